/*
 * Gson shape of one row of the transfer-history reply; every field is a String, amounts and dates
 * included.
 */
package com.obvoria.baltransfer.gson.resp;

/** One transfer to the agent's bank. */
public class BalTransHistoryInfo {
    public String TransactionID;
    public String AgentID;
    public String Mode;
    public String BTStatus;
    public String BankRequestNumber;
    public String CreatedDate;
    public String Status;
    public String Amount;
}
