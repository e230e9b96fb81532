package com.obvoria.dmtyb.gson.resp;

import java.util.List;

/** A transfer's reply: its result and the transaction for the receipt. */
public class DMTYBRecipientResp {
    public String ResponseCode;
    public String ResponseMessage;
    /**
     * Null when the reply carries no list.
     */
    public List<DMTYBTransHistoryInfo> listDMTYBTransHistoryInfo;
}
