/*
 * Gson reply with a status and message, an available balance kept as a string, and an agency name.
 */
package com.obvoria.gson.resp;

public class AvailableBalResp {
    public String StatusCode;
    public String StatusMessage;
    public String AvailableBalance;
    public String AgencyName;
}
