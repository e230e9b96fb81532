/*
 * Gson fills these private fields by matching their exact names to the reply's keys, so a renamed
 * field simply stays at its default; the getters are the only way to read them.
 */
package com.obvoria.aepsfingpay.gson.resp;

import java.util.List;

public class AEPSEKYCStatusResp {
    private List<EKYCStatusInfo> Response;

    public List<EKYCStatusInfo> getResponse() {
        return Response;
    }

    public static class EKYCStatusInfo {
        private String ResponseCode;
        private String ResponseMessage;
        /**
         * A key missing from the reply leaves its boolean false.
         */
        private boolean IsOnboardingDone;
        private boolean IsEkycDone;

        public String getResponseCode() {
            return ResponseCode;
        }

        public String getResponseMessage() {
            return ResponseMessage;
        }

        public boolean getIsOnboardingDone() {
            return IsOnboardingDone;
        }

        public boolean getIsEkycDone() {
            return IsEkycDone;
        }
    }
}
