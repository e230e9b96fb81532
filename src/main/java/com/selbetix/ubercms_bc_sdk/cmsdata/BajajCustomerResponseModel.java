package com.selbetix.ubercms_bc_sdk.cmsdata;

/** A loan application found by its id: the customer and what is overdue on it. */
public class BajajCustomerResponseModel {
    private String applId;
    private String custId;
    private String custName;
    /**
     * bflId is boxed, so an absent value stays null rather than 0.
     */
    private Integer bflId;
    /**
     * The overdue amounts arrive as text. Parse them before comparing or adding.
     */
    private String instOver;
    private String penalOver;
    private String totOver;

    public String getApplId() {
        return applId;
    }

    public String getCustId() {
        return custId;
    }

    public String getCustName() {
        return custName;
    }

    public Integer getBflId() {
        return bflId;
    }

    public String getInstOver() {
        return instOver;
    }

    public String getPenalOver() {
        return penalOver;
    }

    public String getTotOver() {
        return totOver;
    }
}
