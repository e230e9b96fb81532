package com.obvoria.aadharpay.gson.resp;

/**
 * One Aadhar Pay transaction of the agent, as the history lists it.
 */
public class AadharPayTransHistoryInfo {
    public String Status;
    public String ClientTransactionID;
    public String RRN;
    public String Type;
    public String ResponseDescription;
    public String Bank;
    public String AadharNumber;
    public String SenderMobileNumber;
    public String CreatedDate;
    public String Amount;
}
