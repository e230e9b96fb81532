package com.selbetix.ubercms_bc_sdk.cmsdata;

import com.selbetix.ubercms_bc_sdk.data.GeneralResponse;

/** The reply of a QR scan. */
public class TataCapitalQrResponse extends GeneralResponse {
    /**
     * Null when the reply carries no "data" object.
     */
    private TataCapitalQrResponseModel data;

    public TataCapitalQrResponseModel getData() {
        return data;
    }
}
