/*
 * Gson wrapper whose Response list holds the token entries; the getter returns null when the key
 * is absent.
 */
package com.obvoria.matmfingpay.resp;

import java.util.List;

public class MATMICICITokenResp {
    private List<MATMICICITokenInfo> Response;

    public List<MATMICICITokenInfo> getResponse() {
        return Response;
    }
}
