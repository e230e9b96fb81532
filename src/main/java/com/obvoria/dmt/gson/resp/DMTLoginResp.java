/*
 * Gson shape read by OTP verification: the common answer's fields plus dmpLoginData, the sender's
 * data that is handed on to the dashboard.
 */
package com.obvoria.dmt.gson.resp;

import java.util.List;

public class DMTLoginResp {
    public List<LoginResponse> Response;

    public static class LoginResponse {
        public String ResponseCode;
        public String ResponseMessage;
        public LoginResponseMsg dmtResponseMsg;
    }

    public static class LoginResponseMsg {
        public int response_status_id;
        public String message;
        public DMTLoginData dmpLoginData;
    }
}
