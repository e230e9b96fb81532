/*
 * Gson shape of the transfer-history reply; the history activity reads only the first ResponseData
 * entry.
 */
package com.obvoria.baltransfer.gson.resp;

import java.util.List;

public class BalTransHistoryResp {
    public List<ResponseInfo> ResponseData;

    public static class ResponseInfo {
        public String ResponseCode;
        public String ResponseMessage;
        public List<BalTransHistoryInfo> balTransHistoryInfo;
    }
}
