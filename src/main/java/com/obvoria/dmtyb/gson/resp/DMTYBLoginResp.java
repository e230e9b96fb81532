package com.obvoria.dmtyb.gson.resp;

import java.io.Serializable;
import java.util.List;

/**
 * The sender's login and recipients reply: the sender, the month's limit and use, the KYC state
 * ("2" verified) and the beneficiaries.
 */
public class DMTYBLoginResp implements Serializable {
    public String ResponseCode;
    public String ResponseMessage;
    public String senderId;
    public String senderName;
    public String senderaddress;
    public String pincode;
    public String state;
    public String city;
    /**
     * The monthly use and limit stay strings as sent, so convert them before comparing.
     */
    public String senderTotalTransactionDonePerMonth;
    public String senderMonthlyLimit;
    public String senderKYCStatusCode;
    /**
     * Null when the reply has no list.
     */
    public List<DMTYBRecipientInfo> listDMTYBRecipientInfo;
}
