/*
 * Gson shape of a reply whose Response array holds entries with a code and a message.
 */
package com.obvoria.gson.resp;

import java.util.List;

public class BBPSTokenResp {
    public List<TokenInfo> Response;

    public static class TokenInfo {
        public String ResponseCode;
        public String ResponseMessage;
    }
}
