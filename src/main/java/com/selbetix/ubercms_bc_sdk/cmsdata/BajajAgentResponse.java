package com.selbetix.ubercms_bc_sdk.cmsdata;

import com.selbetix.ubercms_bc_sdk.data.GeneralResponse;

/** The reply of the agency look-up. */
public class BajajAgentResponse extends GeneralResponse {
    /**
     * Gson fills this from the reply's "data" object. It is null when there is none.
     */
    private BajajAgentResponseModel data;

    public BajajAgentResponseModel getData() {
        return data;
    }
}
