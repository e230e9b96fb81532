package com.selbetix.ubercms_bc_sdk.cmsdata;

import com.selbetix.ubercms_bc_sdk.data.GeneralResponse;

/** The reply of the customer (loan application) look-up. */
public class BajajCustomerResponse extends GeneralResponse {
    /**
     * Gson fills this from the reply's "data" object. It is null when there is none.
     */
    private BajajCustomerResponseModel data;

    public BajajCustomerResponseModel getData() {
        return data;
    }
}
