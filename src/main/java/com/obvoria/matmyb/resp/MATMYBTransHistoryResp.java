package com.obvoria.matmyb.resp;

import java.util.List;

/**
 * The agent's micro-ATM transactions, with the reply's status.
 */
public class MATMYBTransHistoryResp extends MATMYBTokenResp {
    /**
     * Null when the reply has no Data key.
     */
    private List<MATMYBTransHistoryInfo> Data;

    public List<MATMYBTransHistoryInfo> getData() {
        return Data;
    }
}
