/*
 * Gson shape of a reply whose Response array holds entries with a code and a message.
 */
package com.obvoria.matm.gson.resp;

import java.util.List;

public class MATMTokenResp {
    public List<TokenInfo> Response;

    public static class TokenInfo {
        public String ResponseCode;
        public String ResponseMessage;
    }
}
