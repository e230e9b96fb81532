package com.pnsol.sdk.vo.response;

/**
 * Stand-in for the card-reader payment SDK's card transaction reply (not served): what the
 * stand-in reader did with the card, under the merchant's reference. The app serialises it to
 * JSON through its getters.
 */
public class ICCTransactionResponse extends Response {
    private String referenceNumber;
    private String transactionType;
    private String amount;
    private String accountBalance;
    private String cardNumber;
    private String bankName;
    private String rrn;

    public ICCTransactionResponse(String responseCode, String responseMessage, String referenceNumber, String transactionType,
                                  String amount, String accountBalance, String cardNumber, String bankName, String rrn) {
        super(responseCode, responseMessage);
        this.referenceNumber = referenceNumber;
        this.transactionType = transactionType;
        this.amount = amount;
        this.accountBalance = accountBalance;
        this.cardNumber = cardNumber;
        this.bankName = bankName;
        this.rrn = rrn;
    }

    /** The stand-in reader takes no signatures. */
    public boolean isSignatureRequired() {
        return false;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public String getAmount() {
        return amount;
    }

    public String getAccountBalance() {
        return accountBalance;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getBankName() {
        return bankName;
    }

    public String getRrn() {
        return rrn;
    }
}
