package com.selbetix.ubercms_bc_sdk.cmsdata;

import com.selbetix.ubercms_bc_sdk.data.GeneralResponse;

/**
 * The reply of a payment call: on initiation the message is the transaction id, on posting the
 * data is the collection done.
 */
public class PaymentResponse extends GeneralResponse {
    /**
     * Null when the reply carries no "data" object.
     */
    private PaymentResponseModel data;

    public PaymentResponseModel getData() {
        return data;
    }
}
