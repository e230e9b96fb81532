/*
 * Agent dashboard screen: it shows a grid of service tiles, asks the server which services this
 * agent may use, and routes each tile tap either straight to an activity or through a token
 * request whose reply opens the next screen. On view creation, initView sends the agent-services
 * and notification requests. The agent-services reply sets one boolean per service and raises that
 * tile's alpha to full, and OnClickRecharge checks those booleans before acting. Every reply comes
 * back through onApiListener, which dispatches on the request id to a handler that parses JSON
 * with Gson, stores any returned token in a static Constant field or in PreferenceManager, and
 * starts the module's activity. The AEPS ICICI and Aadhar Pay tiles share one token request and
 * are told apart only by the static Constant.isAEPSICICIFingPayModule flag, which is set just
 * before that request.
 */
package com.obvoria.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.jaiselrahman.filepicker.model.MediaFile;
import com.makeramen.roundedimageview.RoundedImageView;
import com.obvoria.R;
import com.obvoria.aadharpay.AadharPayDashboardActivity;
import com.obvoria.aadharpay.AadharPayEKYCActivity;
import com.obvoria.activity.AxisBankAccOpenWebViewActivity;
import com.obvoria.activity.BBPSCategoryListActivity;
import com.obvoria.activity.BBPSWebViewActivity;
import com.obvoria.activity.BalanceTransferWebViewActivity;
import com.obvoria.activity.BusBookingActivity;
import com.obvoria.activity.CreditCardBillPaymtWebViewActivity;
import com.obvoria.activity.EPanCardWebViewActivity;
import com.obvoria.activity.FlightBookingActivity;
import com.obvoria.activity.HotelBookingActivity;
import com.obvoria.activity.ICICICashDepositWebViewActivity;
import com.obvoria.activity.IRCTCWebViewActivity;
import com.obvoria.activity.KYCUpdateWebViewActivity;
import com.obvoria.activity.MainActivity;
import com.obvoria.activity.QRPayWebViewActivity;
import com.obvoria.activity.RechargeActivity;
import com.obvoria.aeps.AEPSDashboardActivity;
import com.obvoria.aepsfingpay.AEPSFingPayDashboardActivity;
import com.obvoria.aepsfingpay.AEPSFingPayEKYCActivity;
import com.obvoria.aepsfingpay.gson.resp.AEPSEKYCStatusResp;
import com.obvoria.aepsfingpay.gson.resp.AEPSTokenResp;
import com.obvoria.apicall.APIManager;
import com.obvoria.baltransfer.DashboardBalTransActivity;
import com.obvoria.baltransfer.gson.resp.BalTransTokenResp;
import com.obvoria.cmsuber.CMSUberDashActivity;
import com.obvoria.dmt.LoginDMTActivity;
import com.obvoria.dmt.gson.resp.DMTTokenResp;
import com.obvoria.dmtyb.LoginDMTYBActivity;
import com.obvoria.dmtyb.gson.resp.DMTYBTokenResp;
import com.obvoria.gson.resp.AgentServiceResp;
import com.obvoria.gson.resp.BBPSTokenResp;
import com.obvoria.gson.resp.NotificationInfo;
import com.obvoria.gson.resp.YBTokenResp;
import com.obvoria.matm.MATMDashboardActivity;
import com.obvoria.matm.gson.resp.MATMTokenResp;
import com.obvoria.matmfingpay.MATMICICIDashActivity;
import com.obvoria.matmfingpay.resp.MATMICICITokenInfo;
import com.obvoria.matmfingpay.resp.MATMICICITokenResp;
import com.obvoria.matmyb.MATMDashActivity;
import com.obvoria.matmyb.resp.MATMYBTokenInfo;
import com.obvoria.matmyb.resp.MATMYBTokenResp;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.PreferenceManager;
import com.obvoria.utils.Utils;
import com.obvoria.yesbank.YBLoginActivity;
import com.squareup.picasso.Picasso;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ViewListener;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

public class DashBoardAgentFragmentNew extends Fragment {

    /**
     * This is created in onCreateView before the try block, so the catch there and every later
     * handler can always show an error through it.
     */
    public AlertMessages alertMessages;
    /**
     * This is created in onCreateView and given onApiListener. Each request on this screen passes
     * an int id from Constant, and the reply is routed back by that same id.
     */
    public APIManager apiManager;
    public View rootView;

    @BindView(R.id.ivProfilePic)
    public RoundedImageView ivProfilePic;
    @BindView(R.id.tvDashUpdateKYC)
    public AppCompatTextView tvDashUpdateKYC;
    @BindView(R.id.tvLastSyncTimeShow)
    public AppCompatTextView tvLastSyncTimeShow;
    @BindView(R.id.tvDashDistance)
    public AppCompatTextView tvDashDistance;
    @BindView(R.id.relProfileContainer)
    public RelativeLayout relProfileContainer;
    @BindView(R.id.llRefreshLimitContainer)
    public LinearLayout llRefreshLimitContainer;
    @BindView(R.id.llAddLimitContainer)
    public LinearLayout llAddLimitContainer;
    @BindView(R.id.tvAddLimitAmt)
    public AppCompatTextView tvAddLimitAmt;
    @BindView(R.id.llDashRecharge)
    public LinearLayout llDashRecharge;
    @BindView(R.id.llDashDTH)
    public LinearLayout llDashDTH;
    @BindView(R.id.llDashDataCard)
    public LinearLayout llDashDataCard;
    @BindView(R.id.llDashSpecialRecharge)
    public LinearLayout llDashSpecialRecharge;
    @BindView(R.id.llDashAEPSICICI)
    public LinearLayout llDashAEPSICICI;
    @BindView(R.id.llDashAEPSYesBank)
    public LinearLayout llDashAEPSYesBank;
    @BindView(R.id.llDashMATM)
    public LinearLayout llDashMATM;
    @BindView(R.id.llDashYBMATM)
    public LinearLayout llDashYBMATM;
    @BindView(R.id.llDashFingPayMATM)
    public LinearLayout llDashFingPayMATM;
    @BindView(R.id.llDashDMT)
    public LinearLayout llDashDMT;
    @BindView(R.id.llDashDMTYesBank)
    public LinearLayout llDashDMTYesBank;
    @BindView(R.id.llDashBBPS)
    public LinearLayout llDashBBPS;
    @BindView(R.id.llDashBalTransfer)
    public LinearLayout llDashBalTransfer;
    @BindView(R.id.llDashHotelBooking)
    public LinearLayout llDashHotelBooking;
    @BindView(R.id.llDashBusBooking)
    public LinearLayout llDashBusBooking;
    @BindView(R.id.llDashFlightBooking)
    public LinearLayout llDashFlightBooking;
    @BindView(R.id.llDashBBPSWebView)
    public LinearLayout llDashBBPSWebView;
    @BindView(R.id.llDashIRCTC)
    public LinearLayout llDashIRCTC;
    @BindView(R.id.llDashCreditCardBill)
    public LinearLayout llDashCreditCardBill;
    @BindView(R.id.llDashCMSUber)
    public LinearLayout llDashCMSUber;
    @BindView(R.id.tvAgentName)
    public AppCompatTextView tvAgentName;

    /**
     * Each flag starts false and is set true only in getAgentServicesResponseHandle, and nothing
     * here sets it back to false. While a flag is false, OnClickRecharge ignores taps on that
     * tile; only the IRCTC tile shows a message instead. Taps made before the services reply
     * arrives therefore do nothing.
     */
    public boolean rechargeEnabled = false, bbpsEnabled = false, busBookingEnabled = false, hotelBookingEnabled = false, dmtEnabled = false,
            dmtYesBankEnabled = false, aepsIciciEnabled = false, aepsYesBankEnabled = false, matmEnabled = false,
            balTransferEnabled = false, flightBookingEnabled = false, matmYesBankEnabled = false, irctcEnabled = false,
            creditCardBillEnabled = false, matmIciciEnabled = false, cmsUberEnabled = false;

    @BindView(R.id.llAadharPay)
    public LinearLayout llAadharPay;
    public boolean aadharPayEnabled = false;
    @BindView(R.id.llICICICashDeposit)
    public LinearLayout llICICICashDeposit;
    public boolean iciciCashDepositEnabled = false;
    @BindView(R.id.llQRPay)
    public LinearLayout llQRPay;
    public boolean qrPayEnabled = false;
    @BindView(R.id.llEPanCard)
    public LinearLayout llEPanCard;
    public boolean ePanCardEnabled = false;
    @BindView(R.id.llAxisBankAccountOpening)
    public LinearLayout llAxisBankAccountOpening;
    public boolean axisBankAccountEnabled = false;
    private File PROFILE_FILE;

    @BindView(R.id.carouselView)
    public CarouselView carouselView;
    /**
     * This list is filled in getNotificationResponseHandle and read by position in the carousel's
     * ViewListener. The page count is set from this same list's size, which keeps every requested
     * position inside the list.
     */
    public ArrayList<String> bannerUrls = new ArrayList<>();
    @BindView(R.id.tvMsgBasedOnTime)
    public AppCompatTextView tvMsgBasedOnTime;
    @BindView(R.id.cardViewBannerContainer)
    public CardView cardViewBannerContainer;

    /**
     * This opens the KYC web view without checking any service flag. A failure to start the
     * activity is only logged.
     */
    @OnClick(R.id.tvDashUpdateKYC)
    public void OnClickDashUpdateKYC() {
        try {
            startActivity(new Intent(getActivity(), KYCUpdateWebViewActivity.class));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @OnClick({R.id.llAgentListContainer})
    public void OnClickProfileContainer() {
    }

    /**
     * One handler serves every service tile and the add-limit box, chosen by the tapped view's id.
     * Direct-launch services build an Intent that is started once after the switch. Token-based
     * services only send an apiManager request here, and their screen opens later from the
     * matching response handler, so the Intent stays null for them.
     */
    @OnClick({R.id.llDashAEPSICICI, R.id.llDashAEPSYesBank, R.id.llDashMATM, R.id.llDashYBMATM,
            R.id.llDashDMT, R.id.llDashDMTYesBank, R.id.llDashRecharge, R.id.llDashDTH, R.id.llDashDataCard, R.id.llDashSpecialRecharge,
            R.id.llDashBBPS, R.id.llDashBBPSWebView, R.id.llDashBalTransfer, R.id.llDashHotelBooking, R.id.llDashBusBooking, R.id.llDashFlightBooking
            , R.id.llDashIRCTC, R.id.llDashCreditCardBill, R.id.llDashFingPayMATM, R.id.llDashCMSUber, R.id.llAadharPay, R.id.llICICICashDeposit,
            R.id.llQRPay, R.id.llEPanCard, R.id.llAxisBankAccountOpening, R.id.llAddLimitContainer})
    public void OnClickRecharge(View llContainer) {
        try {
            // The Intent stays null for token requests, for the add-limit and hotel cases, and for
            // any disabled tile, so the launch step below skips them.
            Intent it = null;
            switch (llContainer.getId()) {
                // Add-limit hands off to MainActivity. With any other host the cast throws a
                // ClassCastException, which is caught below and shown as an error.
                case R.id.llAddLimitContainer:
                    ((MainActivity) getActivity()).startMakePaymentActivity();
                    break;
                // All four recharge tiles share rechargeEnabled and RechargeActivity, and they
                // differ only by rechType: 0 for this tile, 1 for DTH, 2 for data card and 3 for
                // special recharge.
                case R.id.llDashRecharge:
                    if (rechargeEnabled) {
                        it = new Intent(getActivity(), RechargeActivity.class);
                        it.putExtra("rechType", 0);
                    }
                    break;
                case R.id.llDashDTH:
                    if (rechargeEnabled) {
                        it = new Intent(getActivity(), RechargeActivity.class);
                        it.putExtra("rechType", 1);
                    }
                    break;
                case R.id.llDashDataCard:
                    if (rechargeEnabled) {
                        it = new Intent(getActivity(), RechargeActivity.class);
                        it.putExtra("rechType", 2);
                    }
                    break;
                case R.id.llDashSpecialRecharge:
                    if (rechargeEnabled) {
                        it = new Intent(getActivity(), RechargeActivity.class);
                        it.putExtra("rechType", 3);
                    }
                    break;
                // The static flag is set to true before the token request. The FingPay token, eKYC
                // status and auto-onboarding handlers read it later to choose the AEPS FingPay
                // screens over the Aadhar Pay screens.
                case R.id.llDashAEPSICICI:
                    if (aepsIciciEnabled) {
                        Constant.isAEPSICICIFingPayModule = true;
                        apiManager.getAEPSFingPayToken(Constant.GET_AEPS_FINGPAY_TOKEN);
                    }
                    break;
                // This tile, and the mATM, DMT and BBPS tiles that follow it, do not launch
                // anything here. The launch happens in the response handler that matches the
                // request id passed.
                case R.id.llDashAEPSYesBank:
                    if (aepsYesBankEnabled) {
                        apiManager.getAEPSToken(Constant.GET_AEPS_TOKEN);
                    }
                    break;
                case R.id.llDashMATM:
                    if (matmEnabled) {
                        apiManager.getMATMToken(Constant.GET_MATM_TOKEN);
                    }
                    break;
                case R.id.llDashFingPayMATM:
                    if (matmIciciEnabled) {
                        apiManager.getMATMICICIToken(Constant.GET_MATM_ICICI_TOKEN);
                    }
                    break;
                case R.id.llDashYBMATM:
                    if (matmYesBankEnabled) {
                        apiManager.getMATMYBToken(Constant.GET_MATM_YB_TOKEN);
                    }
                    break;
                case R.id.llDashDMT:
                    if (dmtEnabled) {
                        apiManager.getDMTToken(Constant.GET_DMT_TOKEN);
                    }
                    break;
                case R.id.llDashDMTYesBank:
                    if (dmtYesBankEnabled) {
                        apiManager.getDMTYBToken(Constant.GET_DMT_YB_TOKEN);
                    }
                    break;
                // The native BBPS tile and the BBPS web-view tile share bbpsEnabled. Only the
                // native tile needs a token before its screen opens.
                case R.id.llDashBBPS:
                    if (bbpsEnabled) {
                        apiManager.getBBPSToken(Constant.GET_BBPS_TOKEN);
                    }
                    break;
                case R.id.llDashBBPSWebView:
                    if (bbpsEnabled) {
                        it = new Intent(getActivity(), BBPSWebViewActivity.class);
                    }
                    break;
                case R.id.llDashBalTransfer:
                    if (balTransferEnabled) {
                        it = new Intent(getActivity(), BalanceTransferWebViewActivity.class);
                    }
                    break;
                // This tile is started directly with request code 1 instead of through the Intent
                // variable. onActivityResult uses that code to react when the screen comes back
                // with RESULT_OK.
                case R.id.llDashHotelBooking:
                    if (hotelBookingEnabled) {
                        startActivityForResult(new Intent(getActivity(), HotelBookingActivity.class), 1);
                    }
                    break;
                case R.id.llDashBusBooking:
                    if (busBookingEnabled) {
                        it = new Intent(getActivity(), BusBookingActivity.class);
                    }
                    break;
                case R.id.llDashFlightBooking:
                    if (flightBookingEnabled) {
                        it = new Intent(getActivity(), FlightBookingActivity.class);
                    }
                    break;
                // This is the only tile that tells the user something when its service is not
                // enabled; the other tiles ignore the tap silently.
                case R.id.llDashIRCTC:
                    if (irctcEnabled) {
                        it = new Intent(getActivity(), IRCTCWebViewActivity.class);
                    } else {
                        alertMessages.showCustomMessage(getString(R.string.please_contact_to_distributor));
                    }
                    break;
                case R.id.llDashCreditCardBill:
                    if (creditCardBillEnabled) {
                        it = new Intent(getActivity(), CreditCardBillPaymtWebViewActivity.class);
                    }
                    break;
                case R.id.llDashCMSUber:
                    if (cmsUberEnabled) {
                        it = new Intent(getActivity(), CMSUberDashActivity.class);
                    }
                    break;
                // This uses the same request id as the AEPS ICICI tile but sets the module flag to
                // false. Every later step in the FingPay chain then picks the Aadhar Pay
                // activities.
                case R.id.llAadharPay:
                    if (aadharPayEnabled) {
                        Constant.isAEPSICICIFingPayModule = false;
                        apiManager.getAEPSFingPayToken(Constant.GET_AEPS_FINGPAY_TOKEN);
                    }
                    break;
                case R.id.llICICICashDeposit:
                    if (iciciCashDepositEnabled) {
                        it = new Intent(getActivity(), ICICICashDepositWebViewActivity.class);
                    }
                    break;
                case R.id.llQRPay:
                    if (qrPayEnabled) {
                        it = new Intent(getActivity(), QRPayWebViewActivity.class);
                    }
                    break;
                case R.id.llEPanCard:
                    if (ePanCardEnabled) {
                        it = new Intent(getActivity(), EPanCardWebViewActivity.class);
                    }
                    break;
                case R.id.llAxisBankAccountOpening:
                    if (axisBankAccountEnabled) {
                        it = new Intent(getActivity(), AxisBankAccOpenWebViewActivity.class);
                    }
                    break;
            }

            // Only the direct-launch branches reach this point with a non-null Intent.
            if (it != null) {
                startActivity(it);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Appending "" turns a null exception message into the text "null" rather than passing
            // null to the dialog.
            alertMessages.showCustomErrorMessage(ex.getMessage() + "");
        }
    }

    /**
     * Balance refresh is delegated entirely to the hosting MainActivity. A cast or call failure is
     * only logged.
     */
    @OnClick({R.id.llRefreshLimitContainer})
    public void OnClickRefreshLimit() {
        try {
            ((MainActivity) getActivity()).callAPIGetAvailableBal();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the hotel booking launch. performClick runs OnClickRecharge again, so
        // HotelBookingActivity reopens as long as hotelBookingEnabled is still true.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            llDashHotelBooking.performClick();
        }

        // For request code 22222, the result carries a MediaFile list under "MEDIA_FILES". Only
        // the first file's URI is shown in the profile picture, and an empty or absent list leaves
        // the picture unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 22222) {
            ArrayList<MediaFile> imgList = data.getParcelableArrayListExtra("MEDIA_FILES");
            if (imgList != null && imgList.size() > 0) {
                ivProfilePic.setImageURI(imgList.get(0).getUri());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        rootView = inflater.inflate(R.layout.fragment_dashboard_agent_v2, container, false);
        // The message helper is built outside the try block so that the catch below can use it
        // even when binding fails.
        alertMessages = new AlertMessages(getActivity());
        try {
            // Binding must come before initView, because initView uses carouselView and the
            // handlers it triggers use the bound tiles.
            ButterKnife.bind(this, rootView);

            apiManager = new APIManager(getActivity());
            // The listener is attached before initView sends its two requests, so their replies
            // are routed to this fragment's handlers.
            apiManager.setListner(onApiListener);
            initView();

            // Appending "" keeps the call from passing a null to setText when the helper returns
            // null.
            tvMsgBasedOnTime.setText(Utils.getMessageBasedOnTime(getActivity()) + "");
        } catch (Exception err) {
            err.printStackTrace();
            alertMessages.showCustomErrorMessage(err.getMessage() + "");
        }
        return rootView;
    }


    /**
     * The three strings are written exactly as given, with no formatting. If this is called before
     * binding, the views are null, and the resulting exception is only logged.
     */
    public void setBalanceDashBoard(String balance, String lastSyncTime, String agencyName) {
        try {
            tvAddLimitAmt.setText(balance);
            tvLastSyncTimeShow.setText(lastSyncTime);

            tvAgentName.setText(agencyName);


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * This computes the distance between the coordinates stored in PreferenceManager from the
     * database and the current coordinates, using Utils.getDistance with the unit argument 'K'.
     * The raw double is shown, so a result of 2.5 reads "Distance : 2.5km". A missing or
     * non-numeric coordinate throws a NumberFormatException, which is caught and leaves the
     * previous text in place.
     */
    public void setLocationDistance() {
        try {
            double distanceKM = Utils.getDistance(Double.parseDouble(PreferenceManager.getDatabaseLatitude()), Double.parseDouble(PreferenceManager.getDatabaseLongitude()),
                    Double.parseDouble(PreferenceManager.getCurLatitude()), Double.parseDouble(PreferenceManager.getCurLongitude()), 'K');

            tvDashDistance.setText("Distance : " + distanceKM + "km");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Success replies are dispatched by request id to one handler each, and ids not listed here
     * are ignored. The failure and finish callbacks take no action in this fragment.
     */
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int apiTokenId, int statusCode, String result) {

            if (apiTokenId == Constant.GET_BBPS_TOKEN) {
                getBBPSTokenResponseHandle(result);
            } else if (apiTokenId == Constant.GET_AEPS_TOKEN) {
                getAEPSTokenResponseHandle(result);
            } else if (apiTokenId == Constant.GET_AEPS_FINGPAY_TOKEN) {
                getAEPSFingPayTokenResponseHandle(result);
            } else if (apiTokenId == Constant.GET_MATM_TOKEN) {
                getMATMTokenResponseHandle(result);
            } else if (apiTokenId == Constant.GET_DMT_TOKEN) {
                getDMTTokenResponseHandle(result);
            } else if (apiTokenId == Constant.GET_DMT_YB_TOKEN) {
                getDMTYBTokenResponseHandle(result);
            } else if (apiTokenId == Constant.GET_AGENT_SERVICES) {
                getAgentServicesResponseHandle(result);
            } else if (apiTokenId == Constant.GET_BAL_TRANSFER_TOKEN) {
                getBalTransferTokenResponseHandle(result);
            } else if (apiTokenId == Constant.GET_NOTIFICATION) {
                getNotificationResponseHandle(result);
            } else if (apiTokenId == Constant.GET_MATM_YB_TOKEN) {
                getMATMYBTokenResponseHandle(result);
            } else if (apiTokenId == Constant.GET_AEPS_FINGPAY_EKYC_STATUS) {
                GetAEPSFingPayEKYCStatusResponseHandle(result);
            } else if (apiTokenId == Constant.GET_AEPS_FINGPAY_AGENT_AUTO_ON_BOARDING) {
                GetAEPSFingPayAgentAutoOnBoardingResponseHandle(result);
            } else if (apiTokenId == Constant.GET_MATM_ICICI_TOKEN) {
                getMATMICICITokenResponseHandle(result);
            } else if (apiTokenId == Constant.GET_YB_TOKEN) {
                getYBTokenResponseHandle(result);
            }
        }

        @Override
        public void onApiFailure(int apiTokenId, int statusCode, String result) {

        }

        @Override
        public void onApiFinish(int apiTokenId, int statusCode, String result) {

        }
    };

    /**
     * On success this opens the eKYC screen of the module that asked, AEPS FingPay or Aadhar Pay,
     * as isAEPSICICIFingPayModule says.
     */
    private void GetAEPSFingPayAgentAutoOnBoardingResponseHandle(String result) {
        try {
            Debug.e("onSuccess Fingpay AutoOnBoarding resp:", "-" + result);
            AEPSEKYCStatusResp resp = new Gson().fromJson(result, AEPSEKYCStatusResp.class);
            // A missing or empty response list leaves the screen as it is and shows no message.
            if (resp.getResponse() != null && resp.getResponse().size() > 0) {
                // The code is compared case-insensitively with Constant.RESPONSE_CODE. Any other
                // code shows the server's message and opens no screen.
                if (resp.getResponse().get(0).getResponseCode().equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                    startActivity(new Intent(getActivity(), Constant.isAEPSICICIFingPayModule ? AEPSFingPayEKYCActivity.class : AadharPayEKYCActivity.class));
                } else {
                    alertMessages.showCustomMessage(resp.getResponse().get(0).getResponseMessage());
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            alertMessages.showCustomErrorMessage(ex.getMessage() + "");
        }
    }

    /**
     * This is the second step of the FingPay chain and has three outcomes. If onboarding is not
     * done, it sends the auto-onboarding request, whose reply opens the eKYC screen. If both
     * onboarding and eKYC are done, it opens the module's dashboard. If onboarding is done but
     * eKYC is not, it opens the module's eKYC screen. The module flag set at tap time picks the
     * AEPS or the Aadhar Pay activity in each case.
     */
    private void GetAEPSFingPayEKYCStatusResponseHandle(String result) {
        try {

            Debug.e("onSuccess Fingpay/AadharPay", "isAEPSICICIFingPayModule==>" + Constant.isAEPSICICIFingPayModule);

            Debug.e("onSuccess  Fingpay/AadharPay EKYC Status resp:", "-" + result);
            AEPSEKYCStatusResp resp = new Gson().fromJson(result, AEPSEKYCStatusResp.class);
            if (resp.getResponse() != null && resp.getResponse().size() > 0) {
                if (resp.getResponse().get(0).getResponseCode().equalsIgnoreCase(Constant.RESPONSE_CODE)) {

                    // A null Boolean from the parsed reply would throw on unboxing here; the
                    // exception is caught and its message is shown.
                    if (!resp.getResponse().get(0).getIsOnboardingDone()) {
                        apiManager.getAEPSFingPayAgentAutoOnBoarding(Constant.GET_AEPS_FINGPAY_AGENT_AUTO_ON_BOARDING);
                    } else {
                        Intent it = null;
                        // This branch is reached only after onboarding was found done, so in
                        // effect this test checks the eKYC state alone.
                        if (resp.getResponse().get(0).getIsOnboardingDone() && resp.getResponse().get(0).getIsEkycDone()) {
                            it = new Intent(getActivity(), Constant.isAEPSICICIFingPayModule ? AEPSFingPayDashboardActivity.class : AadharPayDashboardActivity.class);
                        } else {
                            it = new Intent(getActivity(), Constant.isAEPSICICIFingPayModule ? AEPSFingPayEKYCActivity.class : AadharPayEKYCActivity.class);
                        }
                        startActivity(it);
                    }

                } else {
                    alertMessages.showCustomMessage(resp.getResponse().get(0).getResponseMessage());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            alertMessages.showCustomErrorMessage(ex.getMessage() + "");
        }
    }

    /**
     * This handler, like the other token handlers below, reads only the first entry of the
     * Response list. An empty list throws an IndexOutOfBoundsException, which is caught and shown
     * as an error.
     */
    private void getMATMYBTokenResponseHandle(String result) {
        try {
            Debug.e("onSuccess MATM YB Token resp:", "-" + result);
            MATMYBTokenResp resp = new Gson().fromJson(result, MATMYBTokenResp.class);
            if (resp != null && resp.getResponse().get(0).getResponseCode().equalsIgnoreCase(Constant.RESPONSE_CODE)) {//Success
                // The token is stored in the static field before startActivity, so it is already
                // set when the mATM dashboard is created.
                Constant.MATM_YB_TOKEN = resp.getResponse().get(0).getResponseMessage();
                startActivity(new Intent(getActivity(), MATMDashActivity.class));
            } else {
                alertMessages.showCustomMessage("" + resp.getResponse().get(0).getResponseMessage());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            alertMessages.showCustomErrorMessage(ex.getMessage() + "");
        }
    }


    /**
     * bannerUrls is refilled from each notification reply, so a repeated reply adds no duplicate
     * pages. The page count is set from the list size before play starts, and the banner card
     * shows only when at least one banner arrived.
     */
    private void getNotificationResponseHandle(String result) {
        try {
            NotificationInfo resp = new Gson().fromJson(result, NotificationInfo.class);
            if (resp != null) {
                // A missing or empty banner list keeps the previous banners, page count and card
                // visibility unchanged.
                if (resp.listBannerImageData != null && resp.listBannerImageData.size() > 0) {

                    bannerUrls.clear();
                    for (NotificationInfo.BannerImageData data : resp.listBannerImageData) {
                        bannerUrls.add(data.BannerImage);
                    }

                    // The page count must be set before playCarousel, so that the view listener is
                    // asked only for positions below bannerUrls.size().
                    carouselView.setPageCount(bannerUrls.size());
                    carouselView.playCarousel();
                    cardViewBannerContainer.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            alertMessages.showCustomErrorMessage(ex.getMessage() + "");
        }
    }

    /**
     * On success, this stores the balance-transfer token statically and opens its dashboard. On a
     * non-success code, it shows the first entry's message.
     */
    private void getBalTransferTokenResponseHandle(String result) {
        try {
            Debug.e("onSuccess Bal transfer Token resp:", "-" + result);
            BalTransTokenResp resp = new Gson().fromJson(result, BalTransTokenResp.class);
            if (resp != null && resp.Response.get(0).ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {//Success
                Constant.BAL_TRANSFER_TOKEN = resp.Response.get(0).ResponseMessage;
                startActivity(new Intent(getActivity(), DashboardBalTransActivity.class));
            } else {
                alertMessages.showCustomMessage("" + resp.Response.get(0).ResponseMessage);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            alertMessages.showCustomErrorMessage(ex.getMessage() + "");
        }
    }

    /**
     * The services reply enables tiles one merchant entry at a time. Each MerchantID is compared
     * case-insensitively with the MID constants in order, and the first match sets that service's
     * flag and full alpha. An id that matches no constant changes no service tile. Because flags
     * are never cleared, a repeated reply can only add services.
     */
    private void getAgentServicesResponseHandle(String result) {
        try {
            Debug.e("getAgent Services", " resp:" + result);

            AgentServiceResp resp = new Gson().fromJson(result, AgentServiceResp.class);
            if (resp != null) {
                // A non-success status shows the server's StatusMessage as an error and enables
                // nothing.
                if (resp.StatusCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {

                    if (resp.listMerchantInfo != null && resp.listMerchantInfo.size() > 0) {

                        for (AgentServiceResp.MerchantInfo merchantInfo : resp.listMerchantInfo) {
                            if (merchantInfo.MerchantID.equalsIgnoreCase(Constant.RECHARGE_MID)) {
                                // The four recharge tiles are all enabled by a single recharge
                                // merchant id.
                                llDashRecharge.setAlpha(1.0f);
                                llDashDTH.setAlpha(1.0f);
                                llDashDataCard.setAlpha(1.0f);
                                llDashSpecialRecharge.setAlpha(1.0f);
                                rechargeEnabled = true;
                            } else if (merchantInfo.MerchantID.equalsIgnoreCase(Constant.HOTEL_BOOK_MID)) {
                                llDashHotelBooking.setAlpha(1.0f);
                                hotelBookingEnabled = true;
                            } else if (merchantInfo.MerchantID.equalsIgnoreCase(Constant.BUS_BOOK_MID)) {
                                llDashBusBooking.setAlpha(1.0f);
                                busBookingEnabled = true;
                            } else if (merchantInfo.MerchantID.equalsIgnoreCase(Constant.DMT_MID)) {
                                llDashDMT.setAlpha(1.0f);
                                dmtEnabled = true;
                            } else if (merchantInfo.MerchantID.equalsIgnoreCase(Constant.BBPS_MID)) {
                                llDashBBPS.setAlpha(1.0f);
                                llDashBBPSWebView.setAlpha(1.0f);
                                bbpsEnabled = true;
                            } else if (merchantInfo.MerchantID.equalsIgnoreCase(Constant.MATM_MID)) {
                                llDashMATM.setAlpha(1.0f);
                                matmEnabled = true;
                            } else if (merchantInfo.MerchantID.equalsIgnoreCase(Constant.AEPS_ICICI_MID)) {
                                llDashAEPSICICI.setAlpha(1.0f);
                                aepsIciciEnabled = true;
                            } else if (merchantInfo.MerchantID.equalsIgnoreCase(Constant.AEPS_YES_BANK_MID)) {
                                llDashAEPSYesBank.setAlpha(1.0f);
                                aepsYesBankEnabled = true;
                            } else if (merchantInfo.MerchantID.equalsIgnoreCase(Constant.DMT_YES_BANK_MID)) {
                                llDashDMTYesBank.setAlpha(1.0f);
                                dmtYesBankEnabled = true;
                            } else if (merchantInfo.MerchantID.equalsIgnoreCase(Constant.DIGITAL_TRANSFER_MID)) {
                                llDashBalTransfer.setAlpha(1.0f);
                                balTransferEnabled = true;
                            } else if (merchantInfo.MerchantID.equalsIgnoreCase(Constant.MATM_YB_MID)) {
                                llDashYBMATM.setAlpha(1.0f);
                                matmYesBankEnabled = true;
                            } else if (merchantInfo.MerchantID.equalsIgnoreCase(Constant.IRCTC_MID)) {
                                llDashIRCTC.setAlpha(1.0f);
                                irctcEnabled = true;
                            } else if (merchantInfo.MerchantID.equalsIgnoreCase(Constant.CREDIT_CARD_BILL_MID)) {
                                llDashCreditCardBill.setAlpha(1.0f);
                                creditCardBillEnabled = true;
                            } else if (merchantInfo.MerchantID.equalsIgnoreCase(Constant.MATM_ICICI_MID)) {
                                llDashFingPayMATM.setAlpha(1.0f);
                                matmIciciEnabled = true;
                            } else if (merchantInfo.MerchantID.equalsIgnoreCase(Constant.AADHAR_PAY_MID)) {
                                llAadharPay.setAlpha(1.0f);
                                aadharPayEnabled = true;
                            } else if (merchantInfo.MerchantID.equalsIgnoreCase(Constant.ICICI_CASH_DEPOSIT_MID)) {
                                llICICICashDeposit.setAlpha(1.0f);
                                iciciCashDepositEnabled = true;
                            } else if (merchantInfo.MerchantID.equalsIgnoreCase(Constant.QR_PAY_MID)) {
                                llQRPay.setAlpha(1.0f);
                                qrPayEnabled = true;
                            } else if (merchantInfo.MerchantID.equalsIgnoreCase(Constant.EPAN_CARD_MID)) {
                                llEPanCard.setAlpha(1.0f);
                                ePanCardEnabled = true;
                            } else if (merchantInfo.MerchantID.equalsIgnoreCase(Constant.AXIS_BANK_ACC_OPEN_MID)) {
                                llAxisBankAccountOpening.setAlpha(1.0f);
                                axisBankAccountEnabled = true;
                            } else if (merchantInfo.MerchantID.equalsIgnoreCase(Constant.CMS_UBER_MID)) {
                                llDashCMSUber.setAlpha(1.0f);
                                cmsUberEnabled = true;
                            }

                            // These two lines sit inside the loop but outside the id chain, so
                            // they run for every merchant entry. Any non-empty list therefore
                            // enables flight booking, whatever ids it contains.
                            llDashFlightBooking.setAlpha(1.0f);
                            flightBookingEnabled = true;
                        }
                    }

                } else {
                    alertMessages.showCustomErrorMessage(resp.StatusMessage);
                }
            }
        } catch (Exception ex) {
            // Unlike the other handlers, a parse or view failure here is only logged and no
            // message is shown.
            ex.printStackTrace();
        }
    }

    /**
     * On success, this stores the DMT token in Constant.DMT_TOKEN and opens the DMT login screen.
     * Otherwise it shows the first entry's ResponseMessage.
     */
    private void getDMTTokenResponseHandle(String result) {
        try {
            Debug.e("onSuccess DMT Token resp:", "-" + result);
            DMTTokenResp resp = new Gson().fromJson(result, DMTTokenResp.class);
            if (resp != null && resp.Response.get(0).ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {//Success
                Constant.DMT_TOKEN = resp.Response.get(0).ResponseMessage;
                startActivity(new Intent(getActivity(), LoginDMTActivity.class));
            } else {
                alertMessages.showCustomMessage("" + resp.Response.get(0).ResponseMessage);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            alertMessages.showCustomErrorMessage(ex.getMessage() + "");
        }
    }

    /**
     * This follows the same flow as the DMT handler, but stores the token in Constant.DMT_YB_TOKEN
     * and opens LoginDMTYBActivity.
     */
    private void getDMTYBTokenResponseHandle(String result) {
        try {
            Debug.e("onSuccess DMT YB Token resp:", "-" + result);
            DMTYBTokenResp resp = new Gson().fromJson(result, DMTYBTokenResp.class);
            if (resp != null && resp.Response.get(0).ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {//Success
                Constant.DMT_YB_TOKEN = resp.Response.get(0).ResponseMessage;
                startActivity(new Intent(getActivity(), LoginDMTYBActivity.class));
            } else {
                alertMessages.showCustomMessage("" + resp.Response.get(0).ResponseMessage);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            alertMessages.showCustomErrorMessage(ex.getMessage() + "");
        }
    }

    /**
     * Unlike the other token handlers, this one stores its token through PreferenceManager instead
     * of a static Constant field, before it opens the mATM dashboard.
     */
    private void getMATMICICITokenResponseHandle(String result) {
        try {
            Debug.e("onSuccess MATM ICICI Token resp:", "-" + result);
            MATMICICITokenResp resp = new Gson().fromJson(result, MATMICICITokenResp.class);
            if (resp != null && resp.getResponse().get(0).getResponseCode().equalsIgnoreCase(Constant.RESPONSE_CODE)) {//Success
                PreferenceManager.putMATM_ICICI_TOKEN(resp.getResponse().get(0).getResponseMessage());
                startActivity(new Intent(getActivity(), MATMICICIDashActivity.class));
            } else {
                alertMessages.showCustomMessage("" + resp.getResponse().get(0).getResponseMessage());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            alertMessages.showCustomErrorMessage(ex.getMessage() + "");
        }
    }

    /**
     * On success, this stores the token in Constant.MATM_TOKEN before it opens
     * MATMDashboardActivity. Otherwise it shows the server's message.
     */
    private void getMATMTokenResponseHandle(String result) {
        try {
            Debug.e("onSuccess MATM Token resp:", "-" + result);
            MATMTokenResp resp = new Gson().fromJson(result, MATMTokenResp.class);
            if (resp != null && resp.Response.get(0).ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {//Success
                Constant.MATM_TOKEN = resp.Response.get(0).ResponseMessage;
                startActivity(new Intent(getActivity(), MATMDashboardActivity.class));
            } else {
                alertMessages.showCustomMessage("" + resp.Response.get(0).ResponseMessage);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            alertMessages.showCustomErrorMessage(ex.getMessage() + "");
        }
    }

    /**
     * It sends the token both as a static field and as the "ybToken" extra.
     */
    private void getYBTokenResponseHandle(String result) {
        try {
            Debug.e("onSuccess YS Token resp:", "" + "" + result + "-");
            YBTokenResp resp = new Gson().fromJson(result, YBTokenResp.class);
            // Only the first Response entry is checked; its ResponseMessage holds the token on
            // success and the error text otherwise.
            if (resp != null && resp.Response.get(0).ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {//Success
                Constant.YB_TOKEN = resp.Response.get(0).ResponseMessage;
                Intent it = new Intent(getActivity(), YBLoginActivity.class);
                it.putExtra("ybToken", Constant.YB_TOKEN);
                startActivity(it);
            } else {
                alertMessages.showCustomMessage("" + resp.Response.get(0).ResponseMessage);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            alertMessages.showCustomErrorMessage(ex.getMessage() + "");
        }
    }

    /**
     * The BBPS token is stored in Constant.BBPS_TOKEN before the category list opens, which is why
     * the native BBPS tile goes through this request.
     */
    private void getBBPSTokenResponseHandle(String result) {
        try {
            Debug.e("onSuccess BBPS Token resp:", "-" + result);
            BBPSTokenResp resp = new Gson().fromJson(result, BBPSTokenResp.class);
            if (resp != null && resp.Response.get(0).ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {//Success
                Constant.BBPS_TOKEN = resp.Response.get(0).ResponseMessage;
                startActivity(new Intent(getActivity(), BBPSCategoryListActivity.class));
            } else {
                alertMessages.showCustomMessage("" + resp.Response.get(0).ResponseMessage);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            alertMessages.showCustomErrorMessage(ex.getMessage() + "");
        }
    }

    /**
     * This is the first step of the FingPay chain, shared by the AEPS ICICI and Aadhar Pay tiles.
     * Instead of opening a screen, it stores the token and then sends the eKYC status request, so
     * the token is in place before that request goes out.
     */
    private void getAEPSFingPayTokenResponseHandle(String result) {
        try {
            Debug.e("onSuccess AEPS Fingpay Token resp:", "-" + result);
            AEPSTokenResp resp = new Gson().fromJson(result, AEPSTokenResp.class);
            if (resp != null && resp.Response.get(0).ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {//Success
                Constant.AEPS_FINGPAY_TOKEN = resp.Response.get(0).ResponseMessage;
                apiManager.getAEPSFingPayEKYCStatus(Constant.GET_AEPS_FINGPAY_EKYC_STATUS);
            } else {
                alertMessages.showCustomMessage("" + resp.Response.get(0).ResponseMessage);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            alertMessages.showCustomErrorMessage(ex.getMessage() + "");
        }
    }

    /**
     * On success, this stores the token in Constant.AEPS_TOKEN and opens the AEPS dashboard.
     * Otherwise it shows the first entry's message.
     */
    private void getAEPSTokenResponseHandle(String result) {
        try {
            Debug.e("onSuccess AEPS Token resp:", "-" + result);
            AEPSTokenResp resp = new Gson().fromJson(result, AEPSTokenResp.class);
            if (resp != null && resp.Response.get(0).ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {//Success
                Constant.AEPS_TOKEN = resp.Response.get(0).ResponseMessage;
                startActivity(new Intent(getActivity(), AEPSDashboardActivity.class));
            } else {
                alertMessages.showCustomMessage("" + resp.Response.get(0).ResponseMessage);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            alertMessages.showCustomErrorMessage(ex.getMessage() + "");
        }
    }

    /**
     * This builds the signed agent-services request and the notification request, then wires the
     * banner carousel. It runs once per view creation, after binding and listener setup.
     */
    private void initView() {
        try {
            // The autofill framework exists only from API 26 (O) onward, so older devices skip
            // this call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(getActivity());
            }


            Debug.e("call", "ShowBal:" + PreferenceManager.getShowBalance());

            // Each call makes a fresh random UUID. The hashed input is the agent code, the UUID
            // and the decrypted resource string joined with "|"; for example, code K1 and token t
            // give "K1|t|" followed by that string. The plain token and the SHA-512 hash of the
            // joined string are both sent, so every request carries a different hash.
            String token = UUID.randomUUID().toString();
            String originalStr = Utils.GetDecryptStr(getString(R.string.APP_VERSION_SALT_KEY));
            originalStr = PreferenceManager.getKCode() + "|" + token + "|" + originalStr;
            Debug.e("call SHA512", "Agent Services:" + Utils.getSHA512(originalStr));
            originalStr = Utils.getSHA512(originalStr);
            apiManager.getAgentService(Constant.GET_AGENT_SERVICES, token, originalStr);

            // The notification reply fills the banner list and shows the banner card; it arrives
            // through onApiListener like every other reply.
            apiManager.getNotification(Constant.GET_NOTIFICATION);

            // The listener builds a new ImageView for each requested page and reads the URL from
            // bannerUrls by position. It depends on the notification handler having set the page
            // count from that list's size.
            carouselView.setViewListener(new ViewListener() {
                @Override
                public View setViewForPosition(int position) {
                    Debug.e("call", "carouselView ViewListener:" + position);
                    ImageView imageView = new ImageView(getActivity());
                    // Picasso loads the image asynchronously, so the view is returned empty and
                    // fills in once the download finishes.
                    Picasso.get().load(bannerUrls.get(position)).into(imageView);
                    return imageView;
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            alertMessages.showCustomErrorMessage(ex.getMessage() + "");
        }
    }
}
