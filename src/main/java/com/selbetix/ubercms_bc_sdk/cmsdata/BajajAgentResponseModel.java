/*
 * Holds the data of an agency look-up reply. Gson fills the fields from JSON keys of the same
 * names, so renaming a field changes what is read.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

/** An agency found by its id. */
public class BajajAgentResponseModel {
    private String agentId;
    private String agencyId;
    private String agencyName;

    public String getAgentId() {
        return agentId;
    }

    public String getAgencyId() {
        return agencyId;
    }

    public String getAgencyName() {
        return agencyName;
    }
}
