package com.obvoria.gson.resp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The Yes Bank remittance replies: the server's ResponseCode around the bank's own answer
 * (RESP_CODE, RESP_MSG and, for a login, the sender's DATA).
 */
public class YBLoginResp {
    public List<ResponseInfo> Response;

    public static class ResponseInfo {
        public String ResponseCode;
        public String ResponseMessage;
        /**
         * Gson needs the JSON key to be exactly "ybResponseMsg", lowercase start included.
         */
        public YBResponseMsg ybResponseMsg;
    }

    public static class YBResponseMsg {
        /**
         * An int, unlike the string ResponseCode around it. A missing key reads as 0.
         */
        public int RESP_CODE;
        public String RESP_MSG;
        public YBLoginData DATA;
    }

    public static class YBLoginData implements Serializable {
        public String SENDER_NAME;
        public String SENDER_ADDRESS;
        public String SENDER_MOBILENO;
        public boolean KYC_DONE;
        /**
         * Both limits stay strings as sent.
         */
        public String AVAILABLE_LIMIT;
        public String MONTHLY_LIMIT;
        public ArrayList<YBBeneficiaryData> BENEFICIARY;
    }
}
