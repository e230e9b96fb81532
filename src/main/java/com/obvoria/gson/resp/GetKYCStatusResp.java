/*
 * Gson reply with two flags, whether a KYC popup is required and whether it may be skipped; absent
 * keys leave both false.
 */
package com.obvoria.gson.resp;

public class GetKYCStatusResp {
    public boolean PopUpRequired;
    public boolean SkipAllowed;
}
