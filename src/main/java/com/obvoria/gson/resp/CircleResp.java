/*
 * Gson reply wrapping a status, a message and a list of CircleInfo picker entries.
 */
package com.obvoria.gson.resp;

import java.util.List;

public class CircleResp {
    public String Status;
    public String StatusMsg;
    public List<CircleInfo> listCircleInfo;
}
