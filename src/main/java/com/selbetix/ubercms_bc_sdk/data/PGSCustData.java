package com.selbetix.ubercms_bc_sdk.data;

import java.io.Serializable;

/** A loan's demand: the customer and what is overdue on it. */
public class PGSCustData implements Serializable {
    public String customerName;
    /**
     * Amount and charges arrive as text. Parse them before any sum.
     */
    public String odAmount;
    public String odCharges;

    public String getCustomerName() {
        return customerName;
    }

    public String getOdAmount() {
        return odAmount;
    }

    public String getOdCharges() {
        return odCharges;
    }
}
