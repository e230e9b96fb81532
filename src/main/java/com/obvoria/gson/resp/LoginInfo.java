/*
 * Gson login reply: status, KCode, session id, device and location, and the ShowBalance and
 * UserType values, all as strings.
 */
package com.obvoria.gson.resp;

public class LoginInfo {
    public String StatusCode;
    public String StatusMessage;
    public String KCode;
    public String SessionId;
    public String DeviceIdentifier;
    public String Latitude;
    public String Longitude;
    public String ShowBalance;
    public String UserType;
}
