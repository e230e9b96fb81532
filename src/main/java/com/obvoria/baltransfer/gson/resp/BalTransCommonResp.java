package com.obvoria.baltransfer.gson.resp;

import java.util.List;

/** The reply of the OTP verification (the transfer) and of a transfer's status update. */
public class BalTransCommonResp {
    /**
     * Gson fills fields by name, so names must match the reply's keys. Only the first entry is
     * read.
     */
    public List<ResponseInfo> Response;

    public static class ResponseInfo {
        public String ResponseCode;
        public String ResponseMessage;
    }
}
