/*
 * Read-only Gson record of one token reply entry, its code and message, filled by reflection and
 * exposed only through getters.
 */
package com.obvoria.matmfingpay.resp;

public class MATMICICITokenInfo {
    private String ResponseCode;
    private String ResponseMessage;

    public String getResponseCode() {
        return ResponseCode;
    }

    public String getResponseMessage() {
        return ResponseMessage;
    }
}
