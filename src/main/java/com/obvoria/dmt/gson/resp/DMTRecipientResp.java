/*
 * Gson shape of a recipient list answer. Its entries carry no response code, only the DMT status,
 * the message and the nested list of recipients.
 */
package com.obvoria.dmt.gson.resp;

import java.util.List;

public class DMTRecipientResp {
    public List<RecipientResponse> Response;

    public static class RecipientResponse {
        public RecipientResponseMsg dmtResponseMsg;
    }

    public static class RecipientResponseMsg {
        public int response_status_id;
        public String message;
        public RecipientData dmpRecipientData;
    }

    public static class RecipientData {
        public List<DMTRecipientInfo> listDMTRecipientInfo;
    }
}
