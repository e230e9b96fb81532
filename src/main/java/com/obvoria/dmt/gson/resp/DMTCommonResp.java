/*
 * Gson shape of a DMT form answer: a response list whose first entry is read for its response
 * code, plus the DMT status and message.
 */
package com.obvoria.dmt.gson.resp;

import java.util.List;

public class DMTCommonResp {
    public List<CommonResponse> Response;

    public static class CommonResponse {
        public String ResponseCode;
        public String ResponseMessage;
        public CommonResponseMsg dmtResponseMsg;
    }

    public static class CommonResponseMsg {
        public int response_status_id;
        public String message;
    }
}
