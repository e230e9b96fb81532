package com.pnsol.sdk.payment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.pnsol.sdk.vo.request.EMI;
import com.pnsol.sdk.vo.response.ICCTransactionResponse;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the card-reader payment SDK's entry point (not served; the reader is a device).
 * Its reader always holds one card, whose account it keeps in memory: "MICROATM" withdraws the
 * amount (declined with "51" past the balance), "BALANCEENQUIRY" reads the balance. It answers
 * through the caller's Handler: -2 with a status text, then 1004 with the card reply, or -1 with
 * a message; the details of a finished transaction come back by reference as 1018 (a list).
 */
public class PaymentInitialization {
    private static final String CARD_NUMBER = "652150XXXXXX4321";
    private static final String CARD_BANK = "State Bank of India";
    private static double cardBalance = 25000.00;
    private static long lastRrn = 410000000000L;
    private static final Map<String, ICCTransactionResponse> done = new HashMap<>();

    public PaymentInitialization(Context context) {
    }

    public void initiateTransaction(Handler handler, String deviceName, String deviceAddress, String amount, String paymentType,
                                    String transactionMode, String cashBackAmount, EMI emi, double latitude, double longitude,
                                    String merchantRefNo, String emailId, int deviceCommMode, String invoiceNo,
                                    String customerMobile, String customerName) {
        send(handler, -2, "Reading card...");
        ICCTransactionResponse reply;
        synchronized (done) {
            if ("MICROATM".equalsIgnoreCase(paymentType)) {
                double value;
                try {
                    value = Double.parseDouble(amount.trim());
                } catch (Exception e) {
                    value = 0;
                }
                if (value <= 0) {
                    send(handler, -1, "Invalid amount");
                    return;
                }
                boolean approved = value <= cardBalance;
                if (approved) {
                    cardBalance -= value;
                }
                reply = reply(approved ? "00" : "51", approved ? "Approved" : "Insufficient funds", merchantRefNo, "Withdraw", value);
            } else if ("BALANCEENQUIRY".equalsIgnoreCase(paymentType)) {
                reply = reply("00", "Approved", merchantRefNo, "Balance Enquiry", 0);
            } else {
                send(handler, -1, "Payment type " + paymentType + " is not supported by this reader");
                return;
            }
            done.put(merchantRefNo, reply);
        }
        send(handler, 1004, reply);
    }

    public void initiateTransactionDetails(Handler handler, String referenceNumber, String transactionId, String paymentType,
                                           String fromDate, String toDate) {
        ICCTransactionResponse reply;
        synchronized (done) {
            reply = done.get(referenceNumber);
        }
        if (reply == null) {
            send(handler, -1, "No transaction found for reference " + referenceNumber);
        } else {
            send(handler, 1018, Collections.singletonList(reply));
        }
    }

    private static ICCTransactionResponse reply(String code, String message, String reference, String type, double amount) {
        return new ICCTransactionResponse(code, message, reference, type, String.format(Locale.US, "%.2f", amount),
                String.format(Locale.US, "%.2f", cardBalance), CARD_NUMBER, CARD_BANK, String.valueOf(++lastRrn));
    }

    private static void send(Handler handler, int what, Object obj) {
        Message.obtain(handler, what, obj).sendToTarget();
    }
}
