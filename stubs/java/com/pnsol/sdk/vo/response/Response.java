package com.pnsol.sdk.vo.response;

/**
 * Stand-in for the card-reader payment SDK's reply (not served): a response code ("00" approved)
 * and its message.
 */
public class Response {
    private String responseCode;
    private String responseMessage;

    public Response(String responseCode, String responseMessage) {
        this.responseCode = responseCode;
        this.responseMessage = responseMessage;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }
}
