/*
 * Collects a receiver's name, mobile number, account number and IFSC, and checks their lengths. It
 * writes them into the YBRegistrationInfo held by the host activity and sends one request. When
 * isAddBene is set, that request is addYBBeneficiary; otherwise it is registerYBSender, which also
 * carries the sender fields filled on the first page. The mode flag is read from the arguments
 * that newInstance sets, so the fragment has to be created through it. The reply arrives in
 * onApiListener, which finishes the host with RESULT_OK only when the outer response code and the
 * bank's RESP_CODE of 200 both mean success.
 */
package com.obvoria.yesbank;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.obvoria.R;
import com.obvoria.apicall.APIManager;
import com.obvoria.gson.resp.YBLoginResp;
import com.obvoria.model.YBRegistrationInfo;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.Utils;

/**
 * A receiver's details: the registration's second page, which registers the sender with this
 * receiver, or (isAddBene) the add-receiver page, which adds it to the logged-in sender.
 */
public class BeneDetailsFragment extends Fragment {

    @BindView(R.id.tvInLayBeneName)
    public TextInputLayout tvInLayBeneName;
    @BindView(R.id.tvInEditBeneName)
    public TextInputEditText tvInEditBeneName;
    @BindView(R.id.tvInLayBeneMobileNo)
    public TextInputLayout tvInLayBeneMobileNo;
    @BindView(R.id.tvInEditBeneMobileNo)
    public TextInputEditText tvInEditBeneMobileNo;
    @BindView(R.id.tvInLayAccountNo)
    public TextInputLayout tvInLayAccountNo;
    @BindView(R.id.tvInEditAccountNo)
    public TextInputEditText tvInEditAccountNo;
    @BindView(R.id.tvInLayIFSC)
    public TextInputLayout tvInLayIFSC;
    @BindView(R.id.tvInEditIFSC)
    public TextInputEditText tvInEditIFSC;

    public boolean isAddBene;
    public AlertMessages alertMessages;
    public APIManager apiManager;

    /**
     * Keeps the mode in the arguments bundle rather than only in a field, so it survives the
     * fragment being recreated; onCreateView reads it back under the same key.
     */
    public static BeneDetailsFragment newInstance(boolean isAddBene) {
        BeneDetailsFragment fragment = new BeneDetailsFragment();
        Bundle args = new Bundle();
        args.putBoolean("isAddBene", isAddBene);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_yb_bene_details, container, false);
        ButterKnife.bind(this, view);
        Utils.clearErrorWhenFilled(tvInLayBeneName, tvInLayBeneMobileNo, tvInLayAccountNo, tvInLayIFSC);
        // isAddBene is filled here, so it only holds the real mode once the view has been created;
        // OnClickSubmit always runs after that.
        isAddBene = getArguments().getBoolean("isAddBene");
        alertMessages = new AlertMessages(getActivity());
        apiManager = new APIManager(getActivity());
        // Replies to the requests sent from OnClickSubmit are delivered to onApiListener below.
        apiManager.setListner(onApiListener);
        return view;
    }

    @OnClick(R.id.btnSubmit)
    public void OnClickSubmit() {
        String name = tvInEditBeneName.getText().toString().trim();
        String mobileNo = tvInEditBeneMobileNo.getText().toString().trim();
        String accountNo = tvInEditAccountNo.getText().toString().trim();
        // The IFSC is upper-cased before both the check and the store, so a code typed in lower
        // case is sent in upper case; only its length of 11 is checked.
        String ifsc = tvInEditIFSC.getText().toString().trim().toUpperCase();
        // All four errors are set before the single check below, so every invalid field is marked
        // on the same tap rather than only the first one found.
        Utils.setErrorVisibility(tvInLayIFSC, tvInEditIFSC, getString(R.string.yb_error_ifsc), ifsc.length() != 11);
        Utils.setErrorVisibility(tvInLayAccountNo, tvInEditAccountNo, getString(R.string.yb_error_account), accountNo.length() < 9);
        // An empty number and a number of the wrong length get different messages. For example,
        // "98765" has length 5, so it is flagged with the second message.
        Utils.setErrorVisibility(tvInLayBeneMobileNo, tvInEditBeneMobileNo, getString(mobileNo.isEmpty() ? R.string.yb_error_mobileno1 : R.string.yb_error_mobileno2), mobileNo.length() != 10);
        Utils.setErrorVisibility(tvInLayBeneName, tvInEditBeneName, getString(R.string.yb_error_name), name.isEmpty());
        // Repeats the four conditions used for the errors above; any one of them stops the submit
        // with nothing written to the shared info.
        if (name.isEmpty() || mobileNo.length() != 10 || accountNo.length() < 9 || ifsc.length() != 11) {
            return;
        }
        // The cast follows the mode. The add-receiver page must be hosted by YBAddNewBeneficiary
        // and the registration page by YBRegistrationActivity; otherwise this throws
        // ClassCastException.
        YBRegistrationInfo info = isAddBene ? ((YBAddNewBeneficiary) getActivity()).getYBRegistrationInfo()
                : ((YBRegistrationActivity) getActivity()).getYBRegistrationInfo();
        // The receiver fields are written into the host's shared object before the request, so
        // they stay there even if the request is rejected.
        info.BName = name;
        info.BMobileNo = mobileNo;
        info.BAccountNo = accountNo;
        info.BIFSC = ifsc;
        if (isAddBene) {
            // Uses info.UMobileNo as the host's object already holds it; this page sets only the
            // receiver fields.
            apiManager.addYBBeneficiary(Constant.GET_YB_ADD_BENEFICIARY, info.UMobileNo, info.BName, info.BMobileNo, info.BAccountNo, info.BIFSC);
        } else {
            // Registration sends the sender fields that UserDetailsFragment wrote on the first
            // page, together with the receiver fields just set.
            apiManager.registerYBSender(Constant.GET_YB_REGISTRATION, info.UMobileNo, info.UName, info.UAddress, info.BName, info.BMobileNo, info.BAccountNo, info.BIFSC);
        }
    }

    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int requestCode, int status, String body) {
            try {
                Debug.e("onSuccess YB receiver resp:", "-" + body);
                // Only the first entry of Response is read. Parsing, get(0) and the field reads
                // all sit inside the try, so a malformed or empty body ends in the error dialog
                // instead of a crash.
                YBLoginResp.ResponseInfo info = new Gson().fromJson(body, YBLoginResp.class).Response.get(0);
                // Two levels of status: ResponseCode is compared with Constant.RESPONSE_CODE
                // first, ignoring case, and only then is the bank's own RESP_CODE inside
                // ybResponseMsg checked.
                if (!info.ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                    alertMessages.showCustomMessage("" + info.ResponseMessage);
                } else if (info.ybResponseMsg.RESP_CODE == 200) {
                    // Back to the screen that opened the page: the dashboard reloads, the login waits.
                    alertMessages.showCustomSuccessMessage("" + info.ybResponseMsg.RESP_MSG, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The result is set before finish so that the opener's
                            // onActivityResult receives RESULT_OK.
                            getActivity().setResult(android.app.Activity.RESULT_OK);
                            getActivity().finish();
                        }
                    });
                } else {
                    // Any bank code other than 200 shows the bank's message and leaves the page
                    // open, so the user can correct the fields and submit again.
                    alertMessages.showCustomMessage("" + info.ybResponseMsg.RESP_MSG);
                }
            } catch (Exception e) {
                e.printStackTrace();
                alertMessages.showCustomErrorMessage("" + e.getMessage());
            }
        }

        @Override
        public void onApiFinish(int requestCode, int status, String body) {
        }

        // Finish and failure callbacks are left empty, so a failed request leaves the page as it
        // is with no message from this fragment.
        @Override
        public void onApiFailure(int requestCode, int status, String body) {
        }
    };
}
