package com.obvoria.dmt.gson.resp;

import java.io.Serializable;

/**
 * The sender as the DMT login answers it: name, mobile, KYC state and the monthly limits.
 */
public class DMTLoginData implements Serializable {
    /**
     * Serializable so it can be passed in an Intent extra. The limits are kept as text.
     */
    public String name;
    public String mobile;
    public String state;
    public String state_desc;
    public String available_limit;
    public String total_limit;
}
