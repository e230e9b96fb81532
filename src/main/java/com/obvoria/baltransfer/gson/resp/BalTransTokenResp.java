/*
 * Gson shape of a reply holding only a Response list of codes and messages.
 */
package com.obvoria.baltransfer.gson.resp;

import java.util.List;

public class BalTransTokenResp {
    public List<ResponseInfo> Response;

    public static class ResponseInfo {
        public String ResponseCode;
        public String ResponseMessage;
    }
}
