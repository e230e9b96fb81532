/*
 * Gson target for a bare reply: ResponseCode, which is compared with Constant.RESPONSE_CODE, and
 * its message.
 */
package com.obvoria.dmtyb.gson.resp;

public class DMTYBCommonResp {
    public String ResponseCode;
    public String ResponseMessage;
}
