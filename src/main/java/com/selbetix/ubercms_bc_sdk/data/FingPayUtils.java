/*
 * Returns the relative path of each server call. HttpRequest.postData resolves the path against
 * the cms_base_url resource with java.net.URL. A path without a leading slash replaces whatever
 * follows the base URL's last slash. For example, a base ending in .../api/ gives
 * .../api/bajaj/CmsAgencyDetails, but a base ending in .../api would lose the api segment. OTP
 * sending and resending sit at the top level; every other call sits under a per-corporate folder.
 */
package com.selbetix.ubercms_bc_sdk.data;

/**
 * The CMS server's calls. Each is a path under the CMS base, the cms_base_url setting, against
 * which HttpRequest.postData resolves it.
 */
public class FingPayUtils {
    public static String getBajajCorpAgentReqUrl() {
        return "bajaj/CmsAgencyDetails";
    }

    public static String getBajajCustReqUrl() {
        return "bajaj/CmsCustomerDetails";
    }

    /**
     * There is no corporate folder here; the resend call below also sits at the top level.
     */
    public static String getSendOtpUrl() {
        return "CmsSendOtp";
    }

    public static String getPaymentCustInitiateUrlTag() {
        return "bajaj/CmsCustomerInitiate";
    }

    public static String getBajajCustPostPaymentUrl() {
        return "bajaj/CmsCustomerPostPayment";
    }

    public static String getBajajCorpPostPaymentUrl() {
        return "bajaj/CmsAgencyPostPayment";
    }

    public static String getReSendOtpCmsUrl() {
        return "CmsResendOtp";
    }

    public static String getAmulPostPaymentUrl() {
        return "amul/CmsAmulPostPayment";
    }

    public static String getMuthootPostPaymentUrl() {
        return "muthoot/CmsMuthootPostPayment";
    }

    /**
     * These two paths differ only by the New suffix; the calling screen decides which one is
     * posted.
     */
    public static String getSvatantraPostPaymentNewUrl() {
        return "svatantra/CmsSvatantraPostPaymentNew";
    }

    public static String getSvatantraPostPaymentUrl() {
        return "svatantra/CmsSvatantraPostPayment";
    }

    public static String getSamastaPostPaymentUrl() {
        return "samasta/CmsSamastaPostPayment";
    }

    public static String getTatacapitalDemandFetchURL() {
        return "tatacapital/CmsTataDemandFetch";
    }

    public static String getTataCapitalScanUrl() {
        return "tatacapital/CmsTataScanQr";
    }

    public static String getTataCapitalInitPaymentUrl() {
        return "tatacapital/CmsTataInitPayment";
    }

    public static String getTataCapitalPostPaymentUrl() {
        return "tatacapital/CmsTataPostPayment";
    }
}
