package com.selbetix.ubercms_bc_sdk.data;

/** The reply of the loan demand fetch. */
public class PGSCustDataResponse extends GeneralResponse {
    /**
     * Null when the reply carries no "data" object.
     */
    private PGSCustData data;

    public PGSCustData getData() {
        return data;
    }
}
