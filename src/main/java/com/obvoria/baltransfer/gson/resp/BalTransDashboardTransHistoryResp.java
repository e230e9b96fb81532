/*
 * Gson shape of a reply listing the agent's transactions: each ResponseData entry carries a code,
 * a message and the transaction list.
 */
package com.obvoria.baltransfer.gson.resp;

import java.util.List;

public class BalTransDashboardTransHistoryResp {
    public List<ResponseInfo> ResponseData;

    public static class ResponseInfo {
        public String ResponseCode;
        public String ResponseMessage;
        public List<BalTransDashboardTransHistoryInfo> balTransDashboardTransHistoryInfo;
    }
}
