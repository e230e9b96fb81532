/*
 * Gson shape of a reply whose Response entries carry a code, a message and bank account details.
 */
package com.obvoria.baltransfer.gson.resp;

import java.util.List;

public class GetAgentBankDetailResp {
    public List<ResponseInfo> Response;

    public static class ResponseInfo {
        public String ResponseCode;
        public String ResponseMessage;
        public String AccountHolderName;
        public String AccountNumber;
        public String Ifsc;
    }
}
