/*
 * Runs a data card recharge screen: the user enters a card number, picks an operator from a list
 * fetched from the server, enters an amount and submits. onCreateView binds the views, registers
 * onApiListener and requests the operator list. Server replies come back through onApiSuccess,
 * which routes them by request code to handlers that parse the JSON with Gson. The parsed list in
 * operatorResponses is shared by the picker dialog, the submit path (through
 * selectedOperatorSearch) and clearForm, which resets fields and selection flags after every
 * recharge reply. Field errors are shown on the TextInputLayouts, both on submit and from text
 * watchers on each edit.
 */
package com.obvoria.fragment;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class DataCardRechargeFragment extends Fragment {

    @BindView(R.id.tvInLayDataCardNo)
    public TextInputLayout tvInLayDataCardNo;

    @BindView(R.id.tvInEditDataCardNo)
    public TextInputEditText tvInEditDataCardNo;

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

    public View rootView;
    public AlertMessages alertMessages;
    public APIManager apiManager;

    /**
     * Null until getOperatorAllResponseHandle stores the parsed reply; only element 0 is ever
     * read, for its Status, StatusMsg and listOperatorInfo.
     */
    public List<OperatorResp> operatorResponses;

    /**
     * These three are written only by the picker's OK button; selectedOperatorSearch is the value
     * sent with the recharge request, while the name is what the operator field displays.
     */
    public String selectedOperatorName = "";
    public String selectedOperatorId = "";
    public String selectedOperatorSearch = "";

    public View.OnClickListener onOperatorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                tvInEditDataCardNo.clearFocus();
                // The picker opens only once the list has arrived with a success status and holds
                // at least one operator; before the reply arrives the tap does nothing.
                if (operatorResponses != null && operatorResponses.get(0).Status.equalsIgnoreCase(Constant.SUCCESS)) {

                    if (operatorResponses != null && operatorResponses.get(0).listOperatorInfo.size() > 0) {
                        // Type 1 is the only dialog type handled, and it selects the operator
                        // branch in showListViewDialog.
                        showListViewDialog("Select Operator", 1);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // An empty reply list makes get(0) throw, and that exception's message is shown
                // here.
                alertMessages.showCustomErrorMessage("" + e.getMessage());
            }
        }
    };

    public View.OnClickListener onRechargeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // Checks run in the order card number, operator, amount; only the first failing
                // field gets an error, and the request goes out only when all three pass. The card
                // number must be exactly 10 characters, so "98765" is rejected.
                if (!Utils.isEmpty(tvInEditDataCardNo.getText().toString()) && tvInEditDataCardNo.getText().toString().length() == 10) {
                    if (!Utils.isEmpty(tvInEditOperator.getText().toString())) {
                        // The amount must parse as a double and be at least 1: "0.5" shows the
                        // amount error, and "abc" makes parseDouble throw, which the catch below
                        // reports.
                        if (!Utils.isEmpty(tvInEditAmount.getText().toString()) && !(Double.parseDouble(tvInEditAmount.getText().toString()) < 1)) {
                            // The request code PROCESS_TO_RECHARGE routes the reply to
                            // processToRechargeResponseHandle. The operator is sent as its
                            // OperatorSearch value, not the displayed name.
                            apiManager.processToRecharge(Constant.PROCESS_TO_RECHARGE, "4", tvInEditAmount.getText().toString(), "", selectedOperatorSearch, tvInEditDataCardNo.getText().toString());
                        } else {
                            Utils.setErrorVisibility(tvInLayAmount, tvInEditAmount, getString(R.string.recharge_error_amount), true);
                        }
                    } else {
                        Utils.setErrorVisibility(tvInLayOperator, tvInEditOperator, getString(R.string.recharge_select_operator));
                    }
                } else {
                    Utils.setErrorVisibility(tvInLayDataCardNo, tvInEditDataCardNo, getString(R.string.recharge_enter_data_card_number), true);
                }

            } catch (Exception e) {
                e.printStackTrace();
                alertMessages.showCustomErrorMessage("" + e.getMessage());
            }
        }
    };

    /**
     * Only successful calls are handled, by request code; the finish and failure callbacks have
     * empty bodies, so a failed call shows nothing on this screen.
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
        public void onApiFinish(int requestCode, int statusCode, String response) {

        }

        @Override
        public void onApiFailure(int requestCode, int statusCode, String response) {

        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Created before the try block so the catch can still report errors if inflation or
        // binding fails.
        alertMessages = new AlertMessages(getActivity());
        try {
            rootView = inflater.inflate(R.layout.fragment_datacard_recharge_v2, container, false);
            ButterKnife.bind(this, rootView);
            apiManager = new APIManager(getActivity());
            // The listener is registered before the first request so the operator list reply is
            // delivered to this fragment.
            apiManager.setListner(onApiListener);
            initView();
            // The reply arrives through onApiListener as GETOPERATOR_ALL and is handled by
            // getOperatorAllResponseHandle.
            apiManager.getAllOperator(Constant.GETOPERATOR_ALL, "2");
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    /**
     * Recursively blanks every EditText under group, including the operator field. It then clears
     * both selection flags on every operator and removes the three layout errors. The errors are
     * cleared after the loop, so any errors the text watchers set while the fields were emptied
     * are removed as well.
     */
    private void clearForm(ViewGroup group) {

        tvInEditDataCardNo.clearFocus();
        tvInEditAmount.clearFocus();

        for (int i = 0, count = group.getChildCount(); i < count; ++i) {
            View view = group.getChildAt(i);
            if (view instanceof EditText) {
                ((EditText) view).setText("");
            }

            // The method recurses only into groups that have children; their EditTexts are blanked
            // at every depth.
            if (view instanceof ViewGroup && (((ViewGroup) view).getChildCount() > 0))
                clearForm((ViewGroup) view);
        }

        // Resetting isLastSelected as well means the next picker opens with nothing checked, and
        // its Cancel has no earlier choice to restore.
        for (OperatorInfo operatorInfo : operatorResponses.get(0).listOperatorInfo) {
            operatorInfo.isSelected = false;
            operatorInfo.isLastSelected = false;
        }

        tvInLayDataCardNo.setError(null);
        tvInLayOperator.setError(null);
        tvInLayAmount.setError(null);

    }

    private void initView() {
        try {
            // Autofill is disabled only on API 26 and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){

                Utils.disableAutoFill(getActivity());

            }
            // One watcher class serves all three fields; afterTextChanged tells them apart by view
            // id.
            tvInEditDataCardNo.addTextChangedListener(new GenericTextWatcher(tvInEditDataCardNo));
            tvInEditOperator.addTextChangedListener(new GenericTextWatcher(tvInEditOperator));
            tvInEditAmount.addTextChangedListener(new GenericTextWatcher(tvInEditAmount));

            // The operator field is not typed into; a click on it opens the picker.
            tvInEditOperator.setOnClickListener(onOperatorClickListener);
            btnRecharge.setOnClickListener(onRechargeClickListener);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * The GetOperatorListResult member holds the operator array as JSON text, which Gson parses
     * into a List<OperatorResp>.
     */
    private void getOperatorAllResponseHandle(String response) {
        try {

            JSONObject jsonObjectResult = new JSONObject(response.toString());
            String resultData = jsonObjectResult.getString("GetOperatorListResult");
            Debug.e("onSuccess GetOperatorList DataCard resp:", "-" + resultData.toString());
            Gson gson = new Gson();
            Type type = new TypeToken<List<OperatorResp>>() {
            }.getType();
            operatorResponses = gson.fromJson(resultData, type);

            // On a non-success status the server message is shown, but the list is still stored;
            // the operator click then refuses to open the picker because it checks the same
            // status.
            if (!operatorResponses.get(0).Status.equalsIgnoreCase(Constant.SUCCESS)) {
                alertMessages.showCustomMessage("" + operatorResponses.get(0).StatusMsg);
            }

        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Parsing works like getOperatorAllResponseHandle, but reads the Process_RechargeResult member
     * into a List<CommonResp>.
     */
    private void processToRechargeResponseHandle(String response) {
        try {

            JSONObject jsonObjectResult = new JSONObject(response.toString());
            String resultData = jsonObjectResult.getString("Process_RechargeResult");
            Debug.e("onSuccess processToRecharge resp:", "-" + resultData.toString());
            Gson gson = new Gson();
            Type type = new TypeToken<List<CommonResp>>() {
            }.getType();
            List<CommonResp> commonResps = gson.fromJson(resultData, type);
            // A status matching "success" in any letter case gives a short toast; any other status
            // opens a message dialog with StatusMsg.
            if (commonResps.get(0).Status.equalsIgnoreCase("success")) {
                Toast.makeText(getActivity(), "" + commonResps.get(0).StatusMsg, Toast.LENGTH_SHORT).show();
            } else {
                alertMessages.showCustomMessage("" + commonResps.get(0).StatusMsg);
            }
            // The amount is read before clearForm empties the field.
            Utils.saveGoogleAnalyticsData(getActivity(), "Recharge", "DataCard", tvInEditAmount.getText().toString(), commonResps.get(0).Status);
            // The form is reset after both outcomes, starting from the layout's root view with id
            // rootView.
            clearForm(rootView.findViewById(R.id.rootView));

        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Builds the custom single-choice dialog. Each OperatorInfo carries two flags: isSelected is
     * the choice while the dialog is open, and isLastSelected is the last choice confirmed with
     * OK. OK saves the first into the second, and Cancel restores the first from the second. For
     * example, if A was confirmed and the user then ticks B and cancels, A is ticked again and B
     * is not.
     */
    private void showListViewDialog(String title, int type) {

        try {
            Debug.e("showListViewDialog", "type-" + type);
            Utils.hideSoftKeyboard(btnRecharge, getActivity());
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater = this.getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.view_single_choice_alert_dialog, null);
            builder.setView(dialogView);
            final AlertDialog alertDialog = builder.create();
            // Touching outside does not close it, and the back key acts as Cancel, so the dialog
            // ends only through OK or Cancel, which keep the selection flags consistent.
            alertDialog.setCanceledOnTouchOutside(false);

            AppCompatTextView tvTitle = dialogView.findViewById(R.id.tvTitle);
            ListView listView = dialogView.findViewById(R.id.listView);
            AppCompatTextView tvCancel = dialogView.findViewById(R.id.tvCancel);
            AppCompatTextView tvOK = dialogView.findViewById(R.id.tvOK);


            tvTitle.setText(title);


            if (type == 1) {
                SingleChoiceOperatorAdapter adapter = new SingleChoiceOperatorAdapter(getActivity());
                // The cast works because Gson builds an ArrayList for List-typed fields by
                // default.
                adapter.addAll((ArrayList<OperatorInfo>) operatorResponses.get(0).listOperatorInfo);
                listView.setAdapter(adapter);

            }

            tvOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (type == 1) {
                        // Every operator's confirmed flag is rewritten from its current flag. If
                        // several are selected, the last one in list order sets the fields and the
                        // displayed text. If none is selected, the fields and the operator text
                        // keep their old values.
                        for (OperatorInfo operatorInfo : operatorResponses.get(0).listOperatorInfo) {
                            operatorInfo.isLastSelected = false;
                            if (operatorInfo.isSelected) {
                                operatorInfo.isLastSelected = true;
                                selectedOperatorName = operatorInfo.OperatorName;
                                selectedOperatorId = operatorInfo.OperatorId;
                                selectedOperatorSearch = operatorInfo.OperatorSearch;
                                // Setting the text fires the operator field's watcher, which
                                // refreshes that field's error.
                                tvInEditOperator.setText(selectedOperatorName);
                            }
                        }
                    }
                    alertDialog.dismiss();
                }
            });

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // After dismissing, each current flag is reset to the last confirmed choice,
                    // undoing any ticks made in this session of the dialog.
                    alertDialog.dismiss();

                    if (type == 1) {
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
            alertDialog.setOnCancelListener(d -> tvCancel.performClick());
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * After every edit it calls Utils.setErrorVisibility on the edited field, with that field's
     * own message; the view id passed to the constructor picks the field.
     */
    public class GenericTextWatcher implements TextWatcher {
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
            String text = editable.toString();
            switch (view.getId()) {
                case R.id.tvInEditDataCardNo:
                    Utils.setErrorVisibility(tvInLayDataCardNo, tvInEditDataCardNo, getString(R.string.recharge_enter_data_card_number));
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
