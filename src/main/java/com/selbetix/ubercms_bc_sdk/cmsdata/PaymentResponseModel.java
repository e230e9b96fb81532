/*
 * Holds the data of a successful collection reply. Gson reads it by field name, and it has getters
 * only, so any field the reply lacks stays null.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

/** A collection that went through. */
public class PaymentResponseModel {
    /**
     * Boxed, so a reply without the amount yields null here; unboxing that into a double throws.
     */
    private Double dropAmount;
    private String bcLoginId;
    private String superMerchantName;
    private String agentLoginId;
    private String customerName;
    private String transactionTimestamp;
    private String fingpayTransactionId;
    private String merchantTxnId;

    public Double getDropAmount() {
        return dropAmount;
    }

    public String getBcLoginId() {
        return bcLoginId;
    }

    public String getSuperMerchantName() {
        return superMerchantName;
    }

    public String getAgentLoginId() {
        return agentLoginId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getTransactionTimestamp() {
        return transactionTimestamp;
    }

    public String getFingpayTransactionId() {
        return fingpayTransactionId;
    }

    public String getMerchantTxnId() {
        return merchantTxnId;
    }
}
