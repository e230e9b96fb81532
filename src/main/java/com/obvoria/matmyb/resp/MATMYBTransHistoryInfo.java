/*
 * Holds one transaction row as Gson fills it from the history reply. Each private field is matched
 * by its exact name to a JSON key, and the getters only read the values back.
 */
package com.obvoria.matmyb.resp;

/**
 * One micro-ATM transaction of the agent, as the history lists it.
 */
public class MATMYBTransHistoryInfo {
    /**
     * The capitalised field names are the JSON keys themselves. If a field is renamed, that value
     * is left null after parsing.
     */
    private String Status;
    private String ClientTransactionID;
    private String RRN;
    private String Type;
    private String ResponseDescription;
    private String Bank;
    private String SenderMobileNumber;
    private String CreatedDate;
    private String CardNumber;
    /**
     * Amount and AccountBalance stay as the server's text, and no number parsing happens in this
     * class.
     */
    private String Amount;
    private String AccountBalance;

    public String getStatus() {
        return Status;
    }

    public String getClientTransactionID() {
        return ClientTransactionID;
    }

    public String getRRN() {
        return RRN;
    }

    public String getType() {
        return Type;
    }

    public String getResponseDescription() {
        return ResponseDescription;
    }

    public String getBank() {
        return Bank;
    }

    public String getSenderMobileNumber() {
        return SenderMobileNumber;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public String getCardNumber() {
        return CardNumber;
    }

    public String getAmount() {
        return Amount;
    }

    public String getAccountBalance() {
        return AccountBalance;
    }
}
