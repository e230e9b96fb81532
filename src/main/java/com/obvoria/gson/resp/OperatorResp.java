/*
 * Gson reply wrapping a status, a message and a list of OperatorInfo picker entries.
 */
package com.obvoria.gson.resp;

import java.util.List;

public class OperatorResp {
    public String Status;
    public String StatusMsg;
    public List<OperatorInfo> listOperatorInfo;
}
