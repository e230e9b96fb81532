package com.selbetix.ubercms_bc_sdk.cmsdata;

/** An agency id (or a customer's application id) to look up for a corporate. */
public class BajajAgentReqModel {
    private String agentId;
    /**
     * The corporate scopes the look-up. Left unset, it goes out as 0.
     */
    private int corporateSuperMerchantId;

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public void setCorporateSuperMerchantId(int corporateSuperMerchantId) {
        this.corporateSuperMerchantId = corporateSuperMerchantId;
    }
}
