/*
 * Gson shape of a reply whose Response array holds entries with a code and a message.
 */
package com.obvoria.gson.resp;

import java.util.List;

public class YBTokenResp {
    public List<ResponseInfo> Response;

    public static class ResponseInfo {
        public String ResponseCode;
        public String ResponseMessage;
    }
}
