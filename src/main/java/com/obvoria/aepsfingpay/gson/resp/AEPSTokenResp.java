/*
 * Gson target: a Response list whose entries carry a code and a message.
 */
package com.obvoria.aepsfingpay.gson.resp;

import java.util.List;

public class AEPSTokenResp {
    public List<TokenInfo> Response;

    public static class TokenInfo {
        public String ResponseCode;
        public String ResponseMessage;
    }
}
