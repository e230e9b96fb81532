/*
 * Gson shape of a transaction receipt answer. Each entry holds a message and a list of transaction
 * details, and every detail field is kept as text as received.
 */
package com.obvoria.dmt.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DMTTransReceiptResp {
    /**
     * The JSON key is Response. The annotation maps it onto this differently named field, which
     * Gson would otherwise match by the field's own name.
     */
    @SerializedName("Response")
    public List<ResponseInfo> responseInfo;

    public static class ResponseInfo {
        public String ResponseMessage;
        public List<TransactionDetailInfo> transactionDetailInfo;
    }

    public static class TransactionDetailInfo {
        public String CreatedDate;
        public String AccountNumber;
        public String BeneficiaryName;
        public String SenderMobileNumber;
        public String BankName;
        public String AgentName;
        public String AgentContactNumber;
        public String ClientTransactionID;
        public String RRN;
        public String BankTransactionStatus;
        public String Amount;
    }
}
