package com.selbetix.ubercms_bc_sdk.data;

/** The loan whose demand is fetched. */
public class TataCapitalsDemandFetchReqModel {
    /**
     * Left unset, it is omitted, and the body holds only what postData adds.
     */
    private String loanAccountNumber;

    public void setLoanAccountNumber(String loanAccountNumber) {
        this.loanAccountNumber = loanAccountNumber;
    }
}
