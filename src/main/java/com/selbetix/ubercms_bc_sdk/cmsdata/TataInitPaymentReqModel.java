package com.selbetix.ubercms_bc_sdk.cmsdata;

import java.io.Serializable;
import java.util.Map;

/**
 * A loan repayment: the loan (or the scanned demand's code), what is paid towards the overdue
 * amount and charges, the cash notes counted, the mobile number the OTP goes to and the agent;
 * posted first to initiate it (which sends the OTP), then again with the OTP.
 */
public class TataInitPaymentReqModel implements Serializable {
    /**
     * This travels to the OTP screen as the "postmodel" extra, so every field must stay
     * serializable.
     */
    private String loanAccountNumber;
    private String code;
    /**
     * Boxed fields left null are omitted from the JSON rather than sent as 0.
     */
    private Double amount;
    private Double charges;
    private Double dropAmount;
    /**
     * The Map interface is not itself Serializable. The map set here must be, for example a
     * HashMap, or the extra fails.
     */
    private Map<String, Integer> denominations;
    private String mobileNumber;
    private String emailId;
    private String superMerchantId;
    private String bcLoginId;
    private Double bcLatitude;
    private Double bcLongitude;
    private String imei;
    /**
     * otp is null on the initiating post, so Gson leaves it out. It is set only for the second
     * post.
     */
    private String otp;

    public void setLoanAccountNumber(String loanAccountNumber) {
        this.loanAccountNumber = loanAccountNumber;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public void setCharges(Double charges) {
        this.charges = charges;
    }

    public Double getDropAmount() {
        return dropAmount;
    }

    public void setDropAmount(Double dropAmount) {
        this.dropAmount = dropAmount;
    }

    public void setDenominations(Map<String, Integer> denominations) {
        this.denominations = denominations;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setSuperMerchantId(String superMerchantId) {
        this.superMerchantId = superMerchantId;
    }

    public void setBcLoginId(String bcLoginId) {
        this.bcLoginId = bcLoginId;
    }

    public void setBcLatitude(Double bcLatitude) {
        this.bcLatitude = bcLatitude;
    }

    public void setBcLongitude(Double bcLongitude) {
        this.bcLongitude = bcLongitude;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }
}
