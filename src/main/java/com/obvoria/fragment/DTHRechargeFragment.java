/*
 * Drives a DTH recharge form. On view creation it binds the views, registers the API listener and
 * requests the operator list, which arrives through onApiListener and is stored in
 * operatorResponses. Tapping the operator field opens a single-choice dialog over that list, and
 * OK copies the ticked operator's name, id and search key into the fields that the recharge and
 * browse-plans handlers read. The recharge button derives the required number length from the
 * operator name, checks the number, operator and amount, then sends the request; the reply is
 * shown and the form is cleared. Browse plans starts another activity whose result fills the
 * amount.
 */
package com.obvoria.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvoria.R;
import com.obvoria.activity.RechargeBrowsePlansActivity;
import com.obvoria.adapter.SingleChoiceOperatorAdapter;
import com.obvoria.apicall.APIManager;
import com.obvoria.gson.resp.CommonResp;
import com.obvoria.gson.resp.OperatorInfo;
import com.obvoria.gson.resp.OperatorResp;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DTHRechargeFragment extends Fragment {

    /**
     * Inflated layout; clearForm later looks up the R.id.rootView container inside it and empties
     * the EditTexts it holds.
     */
    public View rootView;

    @BindView(R.id.tvInLayDTHNo)
    public TextInputLayout tvInLayDTHNo;
    @BindView(R.id.tvInEditDTHNo)
    public TextInputEditText tvInEditDTHNo;

    @BindView(R.id.tvInLayOperator)
    public TextInputLayout tvInLayOperator;
    @BindView(R.id.tvInEditOperator)
    public TextInputEditText tvInEditOperator;

    @BindView(R.id.tvInLayAmount)
    public TextInputLayout tvInLayAmount;
    @BindView(R.id.tvInEditAmount)
    public TextInputEditText tvInEditAmount;

    @BindView(R.id.btnRecharge)
    public AppCompatButton btnRecharge;

    public AlertMessages alertMessages;
    public APIManager apiManager;
    /**
     * Parsed operator reply, null until the GETOPERATOR_ALL response is handled; only element 0 is
     * read, and its listOperatorInfo both feeds the dialog and carries the isSelected and
     * isLastSelected flags.
     */
    public List<OperatorResp> operatorResponses;
    /**
     * Set together with operatorId and operatorSearch only when OK is pressed in the operator
     * dialog; empty until then.
     */
    public String operatorName = "";
    public String operatorId = "";
    /**
     * Operator key passed as the operator argument of processToRecharge.
     */
    public String operatorSearch = "";

    public DTHRechargeFragment() {
        // Required empty public constructor
    }

    public View.OnClickListener rechargeClickListener = view -> {
        try {

            // Starts as the full name and, when a name is set, is cut down to the text between "("
            // and "Digit ID)". For example, "Some TV (10 Digit ID)" becomes "(10 Digit ID)", then
            // "10 Digit ID)", then "10 ", which trims and parses as 10.
            String callerIdLength =operatorName;


            if (Utils.isNotEmpty(operatorName)) {
                int start = operatorName.indexOf("(");
                int end = operatorName.length();
                callerIdLength =operatorName.substring(start,end);
                Debug.e("call","---:"+callerIdLength);
                callerIdLength =callerIdLength.replace("(","");
                callerIdLength =callerIdLength.replace("Digit ID)","");
                // For operator id 24, "8 or 9" becomes "9" so the text still parses; the
                // exact-length branch below skips that operator, and the 8-or-9 branch checks it
                // instead.
                if(operatorId.equalsIgnoreCase("24")){
                    callerIdLength =callerIdLength.replace("8 or 9","9");
                }
                Debug.e("call","---:"+callerIdLength);
            }



            // The checks run in order and only the first failing one shows its error; the request
            // is sent only when all of them pass.
            if (Utils.isEmpty(tvInEditDTHNo.getText().toString())) {
                Utils.setErrorVisibility(tvInLayDTHNo, tvInEditDTHNo, getString(R.string.recharge_error_dth_number));
            } else if (Utils.isEmpty(tvInEditOperator.getText().toString())) {
                Utils.setErrorVisibility(tvInLayOperator, tvInEditOperator, getString(R.string.recharge_select_operator));
            } else if (Utils.isNotEmpty(operatorName)&& !operatorId.equalsIgnoreCase("24") && Integer.parseInt(callerIdLength.trim()) != tvInEditDTHNo.getText().toString().trim().length()) {
                Utils.setErrorVisibility(tvInLayDTHNo, tvInEditDTHNo, getString(R.string.recharge_error_dth_number1) +" "+callerIdLength.trim() +" "+getString(R.string.recharge_error_dth_number2), true);
            } else if(operatorId.equalsIgnoreCase("24") && (8!=tvInEditDTHNo.getText().toString().trim().length() && 9!=tvInEditDTHNo.getText().toString().trim().length())){
                Utils.setErrorVisibility(tvInLayDTHNo, tvInEditDTHNo, getString(R.string.recharge_error_dth_number1) +" 8 or 9 "+getString(R.string.recharge_error_dth_number2), true);

            } else if (Utils.isEmpty(tvInEditAmount.getText().toString()) || (Double.parseDouble(tvInEditAmount.getText().toString()) < 1)) {
                Utils.setErrorVisibility(tvInLayAmount, tvInEditAmount, getString(R.string.recharge_error_amount), true);
            } else {
                String amount = tvInEditAmount.getText().toString();
                // The circle is fixed, and browse plans sends the same value.
                String circleSearch = "Gujarat";
                String opSearch = operatorSearch;
                String number = tvInEditDTHNo.getText().toString();

                // Quantity is always 1 and is sent as a string.
                int qty = 1;
                // The reply comes back through onApiListener with request code
                // PROCESS_TO_RECHARGE.
                apiManager.processToRecharge(Constant.PROCESS_TO_RECHARGE, String.valueOf(qty), amount, circleSearch, opSearch, number);
            }
        } catch (Exception e) {
            // Any exception in the checks, including a failed number parse, is shown as an error
            // message instead of sending.
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    };

    /**
     * Routes successful replies by request code to the matching parser; failure and finish
     * callbacks do nothing here.
     */
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int requestCode, int statusCode, String response) {
            if (requestCode == Constant.GETOPERATOR_ALL) {
                getOperatorAllResponseHandle(response);
            } else if (requestCode == Constant.PROCESS_TO_RECHARGE) {
                processToRechargeResponseHandle(response);
            }
        }

        @Override
        public void onApiFailure(int requestCode, int statusCode, String failureResponse) {

        }

        @Override
        public void onApiFinish(int requestCode, int statusCode, String failureResponse) {

        }
    };
    public View.OnClickListener operatorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                tvInEditDTHNo.clearFocus();
                // Does nothing until the operator list has arrived.
                if (operatorResponses != null && operatorResponses.get(0).Status.equalsIgnoreCase(Constant.SUCCESS)) {

                    // The dialog opens only when the list holds at least one operator.
                    if (operatorResponses != null && operatorResponses.get(0).listOperatorInfo.size() > 0) {
                        showListViewDialog("Select Operator", 1);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                alertMessages.showCustomErrorMessage("" + e.getMessage());
            }
        }
    };

    /**
     * Handler for the amount field's end icon. It needs a number and an operator, then opens the
     * plans screen with request code 1 so that onActivityResult can match the reply.
     */
    public View.OnClickListener browsePlansClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                if (Utils.isEmpty(tvInEditDTHNo.getText().toString())) {
                    Utils.setErrorVisibility(tvInLayDTHNo, tvInEditDTHNo, getString(R.string.recharge_error_dth_number));
                } else if (Utils.isEmpty(tvInEditOperator.getText().toString())) {
                    Utils.setErrorVisibility(tvInLayOperator, tvInEditOperator, getString(R.string.recharge_select_operator));
                } else {
                    Intent intent=new Intent(getActivity(), RechargeBrowsePlansActivity.class);
                    // Type 1 is sent along with the operator name, the fixed circle and the
                    // trimmed number.
                    intent.putExtra("type",1);
                    intent.putExtra("operatorName",operatorName);
                    intent.putExtra("circleName", "Gujarat");
                    intent.putExtra("mobileNo",tvInEditDTHNo.getText().toString().trim());
                    startActivityForResult(intent,1);
                }
            } catch (Exception e) {
                e.printStackTrace();
                alertMessages.showCustomErrorMessage("" + e.getMessage());
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        Debug.e("call DTHFrgnt","onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 1 is used; its "amount" extra fills the amount field,
        // which also fires that field's text watcher.
        if (resultCode == Activity.RESULT_OK) {

            if(requestCode==1) {
                String amount = data.getStringExtra("amount");

                Debug.e("call getting", "amount:" + amount);


                tvInEditAmount.setText("" + amount);
            }
        }
    }
    /**
     * Empties every EditText under group, recursing into nested layouts. Each recursive call also
     * repeats the flag reset and the error clearing.
     */
    private void clearForm(ViewGroup group) {
        tvInEditDTHNo.clearFocus();
        tvInEditAmount.clearFocus();
        for (int i = 0, count = group.getChildCount(); i < count; ++i) {
            View view = group.getChildAt(i);
            if (view instanceof EditText) {
                ((EditText) view).setText("");
            }

            if (view instanceof ViewGroup && (((ViewGroup) view).getChildCount() > 0))
                clearForm((ViewGroup) view);
        }

        // Clears both flags so the next dialog opens with nothing ticked and Cancel has no earlier
        // choice to restore.
        for (OperatorInfo operatorInfo : operatorResponses.get(0).listOperatorInfo) {
            operatorInfo.isSelected = false;
            operatorInfo.isLastSelected = false;
        }
        // Runs after the fields are emptied, so it replaces whatever the text watchers set while
        // the text was being cleared.
        tvInLayDTHNo.setError(null);
        tvInLayOperator.setError(null);
        tvInLayAmount.setError(null);
    }
    /**
     * The Process_RechargeResult field holds a JSON array string, which Gson turns into CommonResp
     * objects; only the first one is read.
     */
    private void processToRechargeResponseHandle(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response.toString());
            String resultResponse = jsonObject.getString("Process_RechargeResult");
            Debug.e("onSuccess processToRecharge resp:", "-" + resultResponse.toString());
            Gson gson = new Gson();
            Type type = new TypeToken<List<CommonResp>>() {
            }.getType();
            List<CommonResp> commonResps = gson.fromJson(resultResponse, type);

            // Success shows a short toast; any other status shows a message dialog.
            if (commonResps.get(0).Status.equalsIgnoreCase(Constant.SUCCESS)) {
                Toast.makeText(getActivity(), "" + commonResps.get(0).StatusMsg, Toast.LENGTH_SHORT).show();
            } else {
                alertMessages.showCustomMessage("" + commonResps.get(0).StatusMsg);
            }

            // The form is cleared whatever the status, after the analytics call has read the
            // amount.
            Utils.saveGoogleAnalyticsData(getActivity(), "Recharge", "DTH", tvInEditAmount.getText().toString(), commonResps.get(0).Status);
            clearForm(rootView.findViewById(R.id.rootView));


        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * The GetOperatorListResult field holds a JSON array string, and the parsed list replaces
     * operatorResponses. A non-success status shows its message, but the list is still stored, and
     * the operator dialog checks that status before opening.
     */
    private void getOperatorAllResponseHandle(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response.toString());
            String resultResponse = jsonObject.getString("GetOperatorListResult");
            Debug.e("onSuccess GetOperatorList DTH resp:", "-" + resultResponse.toString());
            Gson gson = new Gson();
            Type type = new TypeToken<List<OperatorResp>>() {
            }.getType();
            operatorResponses = gson.fromJson(resultResponse, type);

            if (!operatorResponses.get(0).Status.equalsIgnoreCase(Constant.SUCCESS)){
                alertMessages.showCustomMessage("" + operatorResponses.get(0).StatusMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }

    }

    /**
     * Builds a single-choice dialog from a custom layout; only type 1, the operator list, fills
     * the list and acts on OK or Cancel.
     */
    private void showListViewDialog(String title, int type) {
        try {
            Debug.e("showListViewDialog", "type-" + type);
            Utils.hideSoftKeyboard(btnRecharge, getActivity());

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater = this.getLayoutInflater();
            final View dialogView = inflater.inflate(R.layout.view_single_choice_alert_dialog, null);
            builder.setView(dialogView);

            final AlertDialog alertDialog = builder.create();
            // Touching outside does not close the dialog, so it ends only through OK, Cancel or
            // back.
            alertDialog.setCanceledOnTouchOutside(false);

            AppCompatTextView tvTitle = dialogView.findViewById(R.id.tvTitle);
            ListView listView = dialogView.findViewById(R.id.listView);
            AppCompatTextView tvCancel = dialogView.findViewById(R.id.tvCancel);
            AppCompatTextView tvOk = dialogView.findViewById(R.id.tvOK);

            tvTitle.setText(title);


            if (type == 1) {
                SingleChoiceOperatorAdapter adapter = new SingleChoiceOperatorAdapter(getActivity());
                // The OK and Cancel handlers read and write the flags on operatorResponses' own
                // list.
                adapter.addAll((ArrayList<OperatorInfo>) operatorResponses.get(0).listOperatorInfo);
                listView.setAdapter(adapter);
            }

            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (type == 1) {
                        // Every isLastSelected flag is reset and each ticked operator is marked as
                        // the last choice. If several are ticked, the last one in list order is
                        // left in the fields; if none is ticked, the earlier values stay.
                        for (OperatorInfo operatorInfo : operatorResponses.get(0).listOperatorInfo) {
                            operatorInfo.isLastSelected = false;
                            if (operatorInfo.isSelected) {
                                operatorInfo.isLastSelected = true;
                                operatorName=operatorInfo.OperatorName;
                                operatorId=operatorInfo.OperatorId;
                                operatorSearch=operatorInfo.OperatorSearch;
                                tvInEditOperator.setText(operatorName);
                            }
                        }
                    }

                    alertDialog.dismiss();
                }
            });

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    if (type == 1) {
                        // Rolls isSelected back to the last confirmed choice, undoing ticks made
                        // since the dialog opened.
                        for (OperatorInfo operatorInfo : operatorResponses.get(0).listOperatorInfo) {
                            if (operatorInfo.isLastSelected) {
                                operatorInfo.isSelected = true;
                            } else {
                                operatorInfo.isSelected = false;
                            }
                        }
                    }
                }
            });

            // The back key cancels as Cancel does.
            alertDialog.setOnCancelListener(d -> tvCancel.performClick());
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        alertMessages = new AlertMessages(getActivity());
        try {
            // The view is inflated and bound before initView, which needs the bound fields, and
            // the listener is set before the operator request so the reply is not missed.
            rootView = inflater.inflate(R.layout.fragment_dth_recharge_v2, container, false);
            ButterKnife.bind(this, rootView);
            apiManager = new APIManager(getActivity());
            apiManager.setListner(onApiListener);

            initView(rootView);
            // The reply is handled by getOperatorAllResponseHandle; "1" is passed as given.
            apiManager.getAllOperator(Constant.GETOPERATOR_ALL, "1");
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
        // If inflation threw on the first call, rootView is still null here and null is returned.
        return rootView;
    }

    private void initView(View rootView) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // disable auto fill
                Utils.disableAutoFill(getActivity());
            }

            // Set text change listner
            tvInEditDTHNo.addTextChangedListener(new GenericTextWatcher(tvInEditDTHNo));
            tvInEditOperator.addTextChangedListener(new GenericTextWatcher(tvInEditOperator));
            tvInEditAmount.addTextChangedListener(new GenericTextWatcher(tvInEditAmount));


            tvInEditOperator.setOnClickListener(operatorClickListener);
            // Browse plans is reached through the amount field's end icon, not a separate button.
            tvInLayAmount.setEndIconOnClickListener(browsePlansClickListener);
            btnRecharge.setOnClickListener(rechargeClickListener);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    // Call back listner for chnage
    public class GenericTextWatcher implements TextWatcher {

        /**
         * The field being watched; afterTextChanged uses its id to pick which field's error to
         * refresh.
         */
        private View view;

        private GenericTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            editable.toString();
            // Each edit calls setErrorVisibility again for its own field, using that field's basic
            // message.
            switch (view.getId()) {
                case R.id.tvInEditDTHNo:
                    Utils.setErrorVisibility(tvInLayDTHNo, tvInEditDTHNo, getString(R.string.recharge_error_dth_number));
                    break;

                case R.id.tvInEditOperator:
                    Utils.setErrorVisibility(tvInLayOperator, tvInEditOperator, getString(R.string.recharge_select_operator));
                    break;

                case R.id.tvInEditAmount:
                    Utils.setErrorVisibility(tvInLayAmount, tvInEditAmount, getString(R.string.recharge_error_amount));
                    break;
            }
        }
    }
}
