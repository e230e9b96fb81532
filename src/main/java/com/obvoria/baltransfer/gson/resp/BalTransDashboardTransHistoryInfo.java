package com.obvoria.baltransfer.gson.resp;

import java.io.Serializable;

/** One of the agent's transactions; a successful one not yet transferred can be ticked (isSelected). */
public class BalTransDashboardTransHistoryInfo implements Serializable {
    /**
     * Serializable so the ticked list can pass to the OTP screen as an intent extra.
     */
    public String ClientTransactionID;
    public String SenderMobileNumber;
    public String RRN;
    public String Type;
    public String Bank;
    public String TransactionSource;
    public String CreatedDate;
    public String Status;
    public String Amount;
    public String IsBalanceTransferDone;
    public boolean isSelected;
}
