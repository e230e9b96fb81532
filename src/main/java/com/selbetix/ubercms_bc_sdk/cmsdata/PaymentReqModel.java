/*
 * Holds the body of a collection, filled through setters and turned into JSON by Gson under these
 * field names. By Gson's default, boxed fields left null are omitted. The primitive amount and
 * dropAmount are always written, as 0.0 when unset.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

import com.google.gson.Gson;

/**
 * A collection: who pays (an agency, or a customer's loan application), how much, the mobile
 * number the OTP goes to, and the agent collecting; then the OTP and the transaction it confirms.
 */
public class PaymentReqModel {
    private double amount;
    /**
     * This field has no setter here, so on a model built through the setters it stays 0.0.
     */
    private double dropAmount;
    private String mobileNumber;
    private String agencyCode;
    /**
     * The field is boxed but its setter takes an int, so once set it is never null; it stays null,
     * and out of the JSON, only if the setter is never called.
     */
    private Integer agencyId;
    private String agencyName;
    private String groupCode;
    private String applId;
    private String custId;
    /**
     * Unlike agencyId, this setter takes an Integer, so callers can set it back to null.
     */
    private Integer bflId;
    private String bcLoginId;
    /**
     * The coordinates stay null when no location is set, and Gson then leaves them out.
     */
    private Double bcLatitude;
    private Double bcLongitude;
    private String date;
    private Integer corporateSuperMerchantId;
    private String otp;
    private String fingpayTransactionId;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getDropAmount() {
        return dropAmount;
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

    public void setAgencyId(int agencyId) {
        this.agencyId = agencyId;
    }

    public void setAgencyName(String agencyName) {
        this.agencyName = agencyName;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public void setApplId(String applId) {
        this.applId = applId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public void setBflId(Integer bflId) {
        this.bflId = bflId;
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

    public void setDate(String date) {
        this.date = date;
    }

    public void setCorporateSuperMerchantId(int corporateSuperMerchantId) {
        this.corporateSuperMerchantId = corporateSuperMerchantId;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setFingpayTransactionId(String fingpayTransactionId) {
        this.fingpayTransactionId = fingpayTransactionId;
    }

    /**
     * Renders the whole model as Gson JSON instead of the default identity string, which is useful
     * when logging it.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
