/*
 * Holds the data of a posted-repayment reply. Gson fills it by field name and it is read through
 * getters only.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

/** A loan repayment deposited, with its deposit slip. */
public class TataCapitalPostPaymentRespModel {
    private Double dropAmount;
    private String transactionTimestamp;
    private String stopId;
    /**
     * Keep this spelling: with no annotation, Gson fills the field only from a JSON key spelled
     * exactly the same.
     */
    private String depositeSlipNumber;
    private String merchantTxnId;

    public Double getDropAmount() {
        return dropAmount;
    }

    public String getTransactionTimestamp() {
        return transactionTimestamp;
    }

    public String getStopId() {
        return stopId;
    }

    public String getDepositeSlipNumber() {
        return depositeSlipNumber;
    }

    public String getMerchantTxnId() {
        return merchantTxnId;
    }
}
