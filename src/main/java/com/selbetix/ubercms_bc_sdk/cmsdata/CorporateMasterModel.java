package com.selbetix.ubercms_bc_sdk.cmsdata;

/** A corporate the agent collects for, and whether it takes collections from customers too. */
public class CorporateMasterModel {
    private String superMerchantName;
    private boolean customerFlag;

    /**
     * The fields are fixed at construction and there are no setters, so a different pick needs a
     * new model.
     */
    public CorporateMasterModel(String superMerchantName, boolean customerFlag) {
        this.superMerchantName = superMerchantName;
        this.customerFlag = customerFlag;
    }

    public String getSuperMerchantName() {
        return superMerchantName;
    }

    public boolean isCustomerFlag() {
        return customerFlag;
    }
}
