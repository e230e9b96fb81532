/*
 * Gson reply with a status code and message, plus a list of merchant entries that each hold only a
 * MerchantID.
 */
package com.obvoria.gson.resp;

import java.util.List;

public class AgentServiceResp {
    public String StatusCode;
    public String StatusMessage;
    public List<MerchantInfo> listMerchantInfo;

    public static class MerchantInfo {
        public String MerchantID;
    }
}
