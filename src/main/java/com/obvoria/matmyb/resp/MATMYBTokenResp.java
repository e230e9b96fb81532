package com.obvoria.matmyb.resp;

import java.util.List;

/**
 * The reply of the micro-ATM (Yes Bank) token call, and the status part of the module's other
 * replies.
 */
public class MATMYBTokenResp {
    /**
     * Callers read only the first entry. This is null when the reply has no Response key.
     */
    private List<MATMYBTokenInfo> Response;

    public List<MATMYBTokenInfo> getResponse() {
        return Response;
    }
}
