/*
 * Records what an OTP was sent for, filled through setters. Only mobileNumber and agencyCode can
 * be read back in this class; the other fields have setters only.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

/** What the OTP of a collection was sent for, kept for the OTP screen. */
public class SendOtpModel {
    /**
     * A primitive, so it defaults to 0.0 when never set.
     */
    private double amount;
    private String mobileNumber;
    private String agencyCode;
    private String loanId;
    private String bcId;
    private String date;
    /**
     * Primitives default to 0 and false, so an unset id or flag cannot be told apart from a real 0
     * or false.
     */
    private int corporateSuperMerchantId;
    private boolean customerFlag;

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getAgencyCode() {
        return agencyCode;
    }

    public void setAgencyCode(String agencyCode) {
        this.agencyCode = agencyCode;
    }

    public void setLoanId(String loanId) {
        this.loanId = loanId;
    }

    public void setBcId(String bcId) {
        this.bcId = bcId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setCorporateSuperMerchantId(int corporateSuperMerchantId) {
        this.corporateSuperMerchantId = corporateSuperMerchantId;
    }

    public void setCustomerFlag(boolean customerFlag) {
        this.customerFlag = customerFlag;
    }
}
