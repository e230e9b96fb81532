/*
 * Shared constants and process-wide state for the app. The int request codes go out with each
 * APIManager call and come back to the listener, which chooses its handler by them. The String
 * values are compared with what the server sends: status codes and the merchant IDs of enabled
 * services. The non-final static fields carry tokens and login values from the screen that fetches
 * them to the screens that use them. They live only as long as the app's process, starting empty,
 * false or null.
 */
package com.obvoria.utils;

import com.obvoria.dmtyb.gson.resp.DMTYBLoginResp;

/**
 * Request codes, service merchant IDs, server status values and the tokens and session values
 * that the screens hand to each other through static fields.
 */
public class Constant {
    // Request codes handed to APIManager and back to each listener.
    public static final int APP_VERSION = 1;
    /**
     * Every request code here is distinct, grouped in blocks of ten: 10 to 21 for tokens, 30 to 38
     * for recharge and top transactions, 40 to 48 for DMT, 50 to 59 for DMT Yes Bank, 60 to 64 for
     * Yes Bank, 70 to 75 for balance transfer, and 80 to 82 for transaction history. A listener
     * matches only on the number, so a new code must not reuse a taken value.
     */
    public static final int VERIFY_DEVICE = 2;
    public static final int GET_KYC_STATUS = 3;
    public static final int LOGIN = 4;
    public static final int GET_AVAILABLE_BALANCE = 5;
    public static final int GET_AGENT_SERVICES = 6;
    public static final int GET_NOTIFICATION = 7;
    public static final int GET_AEPS_FINGPAY_TOKEN = 10;
    public static final int GET_AEPS_FINGPAY_EKYC_STATUS = 11;
    public static final int GET_AEPS_FINGPAY_AGENT_AUTO_ON_BOARDING = 12;
    public static final int GET_AEPS_TOKEN = 13;
    public static final int GET_MATM_TOKEN = 14;
    public static final int GET_MATM_ICICI_TOKEN = 15;
    public static final int GET_MATM_YB_TOKEN = 16;
    public static final int GET_DMT_TOKEN = 17;
    public static final int GET_DMT_YB_TOKEN = 18;
    public static final int GET_BBPS_TOKEN = 19;
    public static final int GET_BAL_TRANSFER_TOKEN = 20;
    public static final int GET_YB_TOKEN = 21;
    public static final int GETOPERATOR_ALL = 30;
    public static final int GETOPERATOR_POSTPAID = 31;
    public static final int GETCIRCLE = 32;
    public static final int FIND_OPERATOR_BY_MOBILENO = 33;
    public static final int PROCESS_TO_RECHARGE = 34;
    public static final int GET_RECHARGE_PLANS = 35;
    public static final int GET_TOP10_TRANSACTIONS = 36;
    public static final int GET_TOP10_BUS_TRANSACTIONS = 37;
    public static final int GET_TOP10_HOTEL_TRANSACTIONS = 38;
    public static final int GET_DMT_LOGIN = 40;
    public static final int GET_DMT_RECIPIENTS = 41;
    public static final int DELETE_BENEFICIARY_DMT = 42;
    public static final int GET_DMT_PAY_NOW = 43;
    public static final int REGISTER_SENDER_DMT = 44;
    public static final int VERIFY_OTP_DMT = 45;
    public static final int ADD_BENEFICIARY_DMT = 46;
    public static final int KYC_MANUAL_DMT = 47;
    public static final int KYC_EOFFLINE_DMT = 48;
    public static final int GET_DMT_YB_LOGIN = 50;
    public static final int GET_DMT_YB_RECIPIENTS = 51;
    public static final int GET_DMT_YB_DELETE_BENEFICIARY = 52;
    public static final int GET_DMT_YB_ACTIVE_BENE = 53;
    public static final int GET_DMT_YB_VALIDATE_BENE = 54;
    public static final int GET_DMT_YB_PAY_NOW = 55;
    public static final int GET_DMT_YB_BENE_OTP = 56;
    public static final int GET_DMT_YB_VERIFY_OTP = 57;
    public static final int GET_DMT_YB_ADD_BENE = 58;
    public static final int GET_DMT_YB_SENDER = 59;
    public static final int GET_YB_LOGIN = 60;
    public static final int GET_YB_REGISTRATION = 61;
    public static final int GET_YB_ADD_BENEFICIARY = 62;
    public static final int GET_YB_DELETE_BENEFICIARY = 63;
    public static final int GET_YB_VERIFY_OTP = 64;
    public static final int GET_BAL_TRANS_DASHBOARD_TRANS_HISTORY = 70;
    public static final int GET_AGENT_BANK_DETAIL = 71;
    public static final int GENERATE_OTP_BAL_TRANS = 72;
    public static final int VERIFY_OTP_BAL_TRANS = 73;
    public static final int GET_BAL_TRANS_HISTORY = 74;
    public static final int UPDATE_BAL_TRANS_STATUS = 75;
    public static final int SAVE_MATM_YB_TRANSACTION = 80;
    /**
     * The history screen both sends this code and checks for it in its success callback.
     */
    public static final int GET_MATM_YB_TRANS_HISTORY = 81;
    public static final int GET_AADHAR_PAY_TRANS_HISTORY = 82;

    // The app type of this build: the code compares these with "MD".
    public static final String AGENT = "AG";
    public static final String DISTRIBUTOR = "MD";
    /**
     * "M" and "MD" are different strings, so an equality test against "MD" does not match "M".
     */
    public static final String MASTER_DISTRIBUTOR = "M";

    // Status values that the server answers with.
    public static final String RESPONSE_CODE = "1";
    /**
     * The history screen compares RESPONSE_CODE with the first status entry using
     * equalsIgnoreCase. STATUS_CODE has the same value but is a separate constant.
     */
    public static final String STATUS_CODE = "1";
    /**
     * Lower case, so a case-sensitive comparison needs the server to send exactly this text.
     */
    public static final String SUCCESS = "success";

    // Merchant IDs of the services the server enables for an agent.
    public static final String RECHARGE_MID = "1";
    /**
     * These IDs are strings, so a match needs the exact text: "1" and "01" differ. They share
     * digits with the request codes, but they are a separate kind of value.
     */
    public static final String HOTEL_BOOK_MID = "2";
    public static final String BUS_BOOK_MID = "3";
    public static final String DMT_MID = "4";
    public static final String BBPS_MID = "5";
    public static final String MATM_MID = "6";
    public static final String AEPS_ICICI_MID = "7";
    public static final String AEPS_YES_BANK_MID = "8";
    public static final String DMT_YES_BANK_MID = "9";
    public static final String DIGITAL_TRANSFER_MID = "10";
    public static final String MATM_YB_MID = "11";
    public static final String IRCTC_MID = "12";
    public static final String CREDIT_CARD_BILL_MID = "13";
    public static final String MATM_ICICI_MID = "14";
    public static final String AADHAR_PAY_MID = "15";
    public static final String ICICI_CASH_DEPOSIT_MID = "16";
    public static final String QR_PAY_MID = "17";
    public static final String EPAN_CARD_MID = "18";
    public static final String AXIS_BANK_ACC_OPEN_MID = "19";
    public static final String CMS_UBER_MID = "20";

    // Tokens and values that one screen stores and the next one reads.
    public static String AEPS_FINGPAY_TOKEN = "";
    /**
     * Each token starts empty and holds a value only after the screen that fetches it has stored
     * it.
     */
    public static String AEPS_TOKEN = "";
    public static String MATM_TOKEN = "";
    public static String MATM_YB_TOKEN = "";
    public static String DMT_TOKEN = "";
    public static String DMT_YB_TOKEN = "";
    public static String BBPS_TOKEN = "";
    public static String BAL_TRANSFER_TOKEN = "";
    public static String YB_TOKEN = "";
    /**
     * false until a screen sets it, like DMT_OTP_SMALL_DOTS.
     */
    public static boolean isAEPSICICIFingPayModule;
    public static String DMT_LOGIN_MOBILE_NO = "";
    public static String DMT_LOGIN_NAME = "";
    public static String DMT_LOGIN_KYC_STATE = "";
    public static boolean DMT_OTP_SMALL_DOTS;
    public static String DMT_YB_LOGIN_MOBILE_NO = "";
    public static String DMT_YB_SENDER_ID = "";
    /**
     * null until the DMT Yes Bank login reply has been stored.
     */
    public static DMTYBLoginResp dmtybLoginResp;
    public static String YB_LOGIN_MOBILE_NO = "";
}
