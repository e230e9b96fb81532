package com.selbetix.ubercms_bc_sdk.cmsdata;

import java.io.Serializable;

/** The demand a scanned QR stands for: its code, loan, customer and the amount due. */
public class TataCapitalQrResponseModel implements Serializable {
    /**
     * The class is Serializable so it can go in an Intent extra, and any field added must be
     * serializable too.
     */
    private String code;
    private String loanAccountNumber;
    private String customerName;
    /**
     * Boxed, so null when the demand has no amount.
     */
    private Double totalAmount;

    public String getCode() {
        return code;
    }

    public String getLoanAccountNumber() {
        return loanAccountNumber;
    }

    public String getCustomerName() {
        return customerName;
    }

    public Double getTotalAmount() {
        return totalAmount;
    }
}
