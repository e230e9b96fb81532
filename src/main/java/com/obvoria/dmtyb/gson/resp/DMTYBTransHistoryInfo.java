/*
 * One DMT YB transaction as Gson reads it from JSON. Every value, amounts and dates included, is
 * kept as a string, so callers must parse any they need as numbers.
 */
package com.obvoria.dmtyb.gson.resp;

public class DMTYBTransHistoryInfo {
    public String CreatedDate;
    public String AccountNumber;
    public String BeneficiaryName;
    public String SenderMobileNumber;
    public String BankName;
    public String AgentName;
    public String AgentContactNumber;
    public String ClientTransactionID;
    public String RRN;
    public String BankTransactionStatus;
    public String Amount;
}
