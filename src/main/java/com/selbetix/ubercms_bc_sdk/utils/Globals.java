package com.selbetix.ubercms_bc_sdk.utils;

import com.selbetix.ubercms_bc_sdk.cmsdata.CorporateMasterModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.PaymentReqModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.PaymentResponse;
import com.selbetix.ubercms_bc_sdk.cmsdata.SendOtpModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.TataCapitalPostPaymentResponse;

/**
 * The SDK's shared state: the corporate picked by the host, the collection in progress across
 * the screens, its replies, and the last error for the screen's dialog.
 */
public class Globals {
    /**
     * Empty means no error. Screens set this during a call, check it with Utils.isValidString
     * afterwards, and clear it once it has been shown.
     */
    public static String lastErrMsg = "";
    /**
     * These statics live only as long as the process. If Android restarts it, all of them are back
     * to null or 0 and must be set again before a screen reads them.
     */
    public static int selectedCorporate;
    public static CorporateMasterModel selectedCorporateModel;
    public static PaymentReqModel paymentReqModel;
    public static SendOtpModel otpModel;
    public static PaymentResponse paymentResponse;
    public static TataCapitalPostPaymentResponse tataCapitalPostPaymentResponse;
    public static String fingpayTransactionId;
    public static PaymentReqModel samastaPaymentReqModel;
    public static PaymentReqModel svatantraPaymentRequestFromDeviceDataModel;
    public static PaymentResponse svatantraInitiateResnewModel;
    public static PaymentReqModel bajajPaymentReqModel;
    public static PaymentReqModel mahindraPaymentReqModel;
    public static PaymentReqModel svatantraPaymentReqModel;
    public static PaymentReqModel muthootPaymentReqModel;
    public static PaymentReqModel heroPaymentReqModel;
}
