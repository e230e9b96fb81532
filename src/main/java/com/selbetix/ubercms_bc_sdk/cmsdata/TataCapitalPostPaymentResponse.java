package com.selbetix.ubercms_bc_sdk.cmsdata;

import com.selbetix.ubercms_bc_sdk.data.GeneralResponse;

/** The reply of a loan repayment posted with its OTP. */
public class TataCapitalPostPaymentResponse extends GeneralResponse {
    /**
     * Null when the reply carries no "data" object.
     */
    private TataCapitalPostPaymentRespModel data;

    public TataCapitalPostPaymentRespModel getData() {
        return data;
    }
}
