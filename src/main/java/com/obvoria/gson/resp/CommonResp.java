/*
 * Gson reply with only Status and StatusMsg, for calls that return nothing else.
 */
package com.obvoria.gson.resp;

public class CommonResp {
    public String Status;
    public String StatusMsg;
}
