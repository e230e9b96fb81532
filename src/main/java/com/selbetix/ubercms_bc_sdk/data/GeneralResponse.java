package com.selbetix.ubercms_bc_sdk.data;

import com.google.gson.Gson;

/**
 * The reply every CMS call shares: its status flag, status code (10006: the session has ended)
 * and message; the replies that carry data extend it.
 */
public class GeneralResponse {
    /**
     * False when the reply lacks the flag, so a missing status reads as a failure.
     */
    private boolean status;
    /**
     * 0 when the reply has no statusCode.
     */
    private long statusCode;
    private String message;

    public boolean isStatus() {
        return status;
    }

    public long getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
