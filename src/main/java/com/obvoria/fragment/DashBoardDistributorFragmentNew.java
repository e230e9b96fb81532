/*
 * Runs the distributor dashboard screen by inflating its layout, binding its views and wiring each
 * tappable tile to a handler. Most handlers start a report or web-view activity directly, while
 * add-limit, create-agent, manual debit/credit and refresh-limit go through methods on the hosting
 * MainActivity. The host pushes data back in through setBalanceDashBoard and setLocationDistance,
 * which write into the bound text views. Those setters depend on onCreateView having bound the
 * views first. Every handler and setter catches its own exceptions and prints them, so a failure
 * leaves the screen as it was rather than crashing.
 */
package com.obvoria.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaiselrahman.filepicker.model.MediaFile;
import com.makeramen.roundedimageview.RoundedImageView;
import com.obvoria.R;
import com.obvoria.activity.CollectPaymentWebViewActivity;
import com.obvoria.activity.KYCUpdateWebViewActivity;
import com.obvoria.activity.LedgerReportActivity;
import com.obvoria.activity.MainActivity;
import com.obvoria.activity.ManualDebitCreditLedgerWebViewActivity;
import com.obvoria.activity.MyPaymentQueueWebViewActivity;
import com.obvoria.activity.PaymentQueueOfDisMDWebViewActivity;
import com.obvoria.activity.SalesReportActivity;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Debug;
import com.obvoria.utils.PreferenceManager;
import com.obvoria.utils.Utils;

import java.io.File;
import java.util.ArrayList;

/**
 * Each public view field is assigned by the binding class when onCreateView binds the layout. The
 * fields stay null before that and after unbinding, so any method that touches them must run
 * between those two points.
 */
public class DashBoardDistributorFragmentNew extends Fragment {

    @BindView(R.id.llAddLimitContainer)
    public LinearLayout llAddLimitContainer;
    @BindView(R.id.llDashSaleReport)
    public LinearLayout llDashSaleReport;
    @BindView(R.id.llDashLedgerReport)
    public LinearLayout llDashLedgerReport;
    @BindView(R.id.llDashCreateAgent)
    public LinearLayout llDashCreateAgent;
    @BindView(R.id.llDashManualDebitCredit)
    public LinearLayout llDashManualDebitCredit;
    @BindView(R.id.llDashManualDebitCreditLedger)
    public LinearLayout llDashManualDebitCreditLedger;
    @BindView(R.id.tvLastSyncTimeShow)
    public AppCompatTextView tvLastSyncTimeShow;
    @BindView(R.id.tvRefreshLimitAmt)
    public AppCompatTextView tvRefreshLimitAmt;
    @BindView(R.id.tvMsgBasedOnTime)
    public AppCompatTextView tvMsgBasedOnTime;
    @BindView(R.id.relProfileContainer)
    public RelativeLayout relProfileContainer;
    @BindView(R.id.ivProfilePic)
    public RoundedImageView ivProfilePic;
    @BindView(R.id.tvAgentName)
    public AppCompatTextView tvAgentName;
    @BindView(R.id.llMyPaymentQueue)
    public LinearLayout llMyPaymentQueue;
    @BindView(R.id.llPaymentQueueOfAgents)
    public LinearLayout llPaymentQueueOfAgents;
    @BindView(R.id.llCollectPayment)
    public LinearLayout llCollectPayment;
    @BindView(R.id.tvDashUpdateKYC)
    public AppCompatTextView tvDashUpdateKYC;
    @BindView(R.id.tvDashDistance)
    public AppCompatTextView tvDashDistance;
    private File PROFILE_FILE;
    /**
     * Holds the inflated layout so the same instance is bound and returned from onCreateView.
     */
    public View rootView;
    /**
     * Created at the start of onCreateView, so it is null until the view is first created. Error
     * paths that show messages rely on it being set by then.
     */
    public AlertMessages alertMessages;

    @OnClick(R.id.llAddLimitContainer)
    public void OnClickAddLimit() {
        try {
            Debug.e("call", "OnClickAddLimit");
            ((MainActivity)getActivity()).startMakePaymentActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.llDashSaleReport)
    public void OnClickSalesReport() {
        try {
            // The intent needs a non-null activity as its context. Before the fragment is attached
            // the failure is caught and the tap does nothing.
            startActivity(new Intent(getActivity(), SalesReportActivity.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

     @OnClick(R.id.llDashLedgerReport)
    public void OnClickLedgerReport() {
        try {
            startActivity(new Intent(getActivity(), LedgerReportActivity.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.llDashCreateAgent)
    public void OnClickCreateAgent() {
        try {
           ((MainActivity)getActivity()).startCreateAgentWebViewActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.llDashManualDebitCredit)
    public void OnClickManualDebitCredit() {
        try {
            ((MainActivity)getActivity()).startManualDebitCreditWebViewActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.llDashManualDebitCreditLedger)
    public void OnClickManualDebitCreditLedger() {
        try {
           startActivity(new Intent(getActivity(), ManualDebitCreditLedgerWebViewActivity.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.llMyPaymentQueue)
    public void OnClickMyPaymentQueue() {
        try {
            startActivity(new Intent(getActivity(), MyPaymentQueueWebViewActivity.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.llPaymentQueueOfAgents)
    public void OnClickPaymentQueueOfAgents() {
        try {
            startActivity(new Intent(getActivity(), PaymentQueueOfDisMDWebViewActivity.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.llCollectPayment)
    public void OnClickCollectPayment() {
        try {
            startActivity(new Intent(getActivity(), CollectPaymentWebViewActivity.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.tvDashUpdateKYC)
    public void OnClickDashUpdateKYC() {
        try {
            startActivity(new Intent(getActivity(), KYCUpdateWebViewActivity.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.relProfileContainer)
    public void OnClickProfileContainer() {
    }

    @OnClick(R.id.llRefreshLimitContainer)
    public void OnClickRefreshLimit() {
        try {
            Debug.e("call", "OnClickRefreshLimit");
            ((MainActivity)getActivity()).callAPIGetAvailableBal();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a successful result carrying request code 22222 is handled. That code must match
        // the one used when the picker was launched, or the result is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 22222) {
            ArrayList<MediaFile> mediaFileList = intent.getParcelableArrayListExtra("MEDIA_FILES");
            // The list may be absent or empty when nothing was picked. Only the first file is
            // shown, so picking three images displays just the first.
            if (mediaFileList != null && mediaFileList.size() > 0) {
                ivProfilePic.setImageURI(mediaFileList.get(0).getUri());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // The final argument is false because the fragment framework attaches the returned view to
        // the container itself.
        rootView = inflater.inflate(R.layout.fragment_dashboard_distributor_v2, container, false);
        // Created before the try block so the catch can still report a failure from binding or
        // initView.
        alertMessages = new AlertMessages(getActivity());
        try {
            // Binding must come before initView, because initView writes to tvMsgBasedOnTime,
            // which is null until binding assigns it.
            ButterKnife.bind(this , rootView);
            initView(rootView);
        }catch (Exception e){
            e.printStackTrace();
            // Concatenating with an empty string turns a null exception message into the text
            // "null", so the alert is never given a null.
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
        return rootView;
    }

    private void initView(View rootView) {
        try {
            // The platform autofill framework exists only from API 26 (O), so older devices skip
            // this call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(getActivity());
            }
            // The greeting text is computed once per view creation and is not refreshed while the
            // view stays on screen.
            tvMsgBasedOnTime.setText("" + Utils.getMessageBasedOnTime(getActivity()));
        }catch (Exception e){
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    public void setBalanceDashBoard(String balance,
                                    String lastSyncTime,
                                    String agentName){
        try {
            tvRefreshLimitAmt.setText(balance);
            tvLastSyncTimeShow.setText(lastSyncTime);
            tvAgentName.setText(agentName);
            // The name row is hidden when Utils.isNotEmpty rejects the name. Balance and sync time
            // are written unconditionally, even when empty.
            tvAgentName.setVisibility(Utils.isNotEmpty(agentName) ? View.VISIBLE : View.GONE);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setLocationDistance(){
        try {
            // Parses four stored coordinates in the order: stored latitude, stored longitude,
            // current latitude, current longitude. If any value is missing or not numeric, the
            // parse throws, the exception is caught, and the previous distance text stays on
            // screen. The result is shown with the label "Distance : " in front and "km" after it.
            tvDashDistance.setText("Distance : " + Utils.getDistance(Double.parseDouble(PreferenceManager.getDatabaseLatitude()),
                    Double.parseDouble(PreferenceManager.getDatabaseLongitude()), Double.parseDouble(PreferenceManager.getCurLatitude())
                    , Double.parseDouble(PreferenceManager.getCurLongitude()), 'K') + "km");
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
