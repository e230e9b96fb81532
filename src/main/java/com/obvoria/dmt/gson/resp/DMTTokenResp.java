/*
 * Gson shape of an answer that carries only a response code and message.
 */
package com.obvoria.dmt.gson.resp;

import java.util.List;

public class DMTTokenResp {
    public List<TokenInfo> Response;

    public static class TokenInfo {
        public String ResponseCode;
        public String ResponseMessage;
    }
}
