package com.obvoria.matmyb.resp;

/**
 * One status entry of a micro-ATM (Yes Bank) reply: the token itself, or a call's result.
 */
public class MATMYBTokenInfo {
    /**
     * Field names match the reply's capitalised JSON keys, which Gson maps by field name.
     */
    private String ResponseCode;
    private String ResponseMessage;

    public String getResponseCode() {
        return ResponseCode;
    }

    public String getResponseMessage() {
        return ResponseMessage;
    }
}
