/*
 * Collects a mobile number, an operator and an amount, checks them, and sends a recharge request
 * through APIManager. When the view is created it asks for the operator list, and one API listener
 * routes each success response by request code to a parser. The operator parser fills
 * operatorResponses, and the recharge parser shows the outcome and then resets the form. The
 * operator is picked in a dialog, whose OK and Cancel buttons move the isSelected and
 * isLastSelected flags on each OperatorInfo and copy the committed one into the selectedOperator
 * fields.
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

/**
 * A simple {@link Fragment} subclass.
 */
public class SpecialRechargeFragment extends Fragment {

    public AlertMessages alertMessages;
    @BindView(R.id.tvInLayMobileNo)
    public TextInputLayout tvInLayMobileNo;

    @BindView(R.id.tvInEditMobileNo)
    public TextInputEditText tvInEditMobileNo;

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

    /**
     * The three selectedOperator fields are set only by the dialog's OK button and emptied by
     * clearForm. The recharge click treats an empty name as no operator chosen, but it sends the
     * search value.
     */
    public String selectedOperatorName = "";
    public String selectedOperatorId = "";
    public String selectedOperatorSearch = "";

    public SpecialRechargeFragment() {
        // Required empty public constructor
    }

    public APIManager apiManager;
    /**
     * Stays null until the operator-list response is parsed; every reader uses only element 0.
     */
    public List<OperatorResp> operatorResponses;

    /**
     * Runs from onCreateView after binding, because the bound fields are null before then.
     */
    private void initView(View view) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(getActivity());
            }
            // Each field gets its own watcher that holds that view, so afterTextChanged can switch
            // on the view's id.
            tvInEditMobileNo.addTextChangedListener(new GenericTextWatcher(tvInEditMobileNo));
            tvInEditOperator.addTextChangedListener(new GenericTextWatcher(tvInEditOperator));
            tvInEditAmount.addTextChangedListener(new GenericTextWatcher(tvInEditAmount));

            tvInEditOperator.setOnClickListener(operatorClickListener);
            btnRecharge.setOnClickListener(rechargeClickListener);

        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Checks the fields in a fixed order: the mobile number must be non-empty and exactly 10
     * characters, then an operator must be picked, then the amount must be non-empty and not below
     * 1. For example, "0.5" fails and "1" passes. A non-numeric amount makes parseDouble throw
     * NumberFormatException, and the catch below shows its message.
     */
    public View.OnClickListener rechargeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                if (!Utils.isEmpty(tvInEditMobileNo.getText().toString()) && tvInEditMobileNo.getText().toString().length() == 10) {
                    if (Utils.isEmpty(selectedOperatorName)) {
                        Utils.setErrorVisibility(tvInLayOperator, tvInEditOperator, getString(R.string.recharge_select_operator));
                    } else if ((!Utils.isEmpty(tvInEditAmount.getText().toString())) && !(Double.parseDouble(tvInEditAmount.getText().toString()) < 1)) {
                        String amount = tvInEditAmount.getText().toString();
                        String operatorSearch = selectedOperatorSearch;
                        String mobileNo = tvInEditMobileNo.getText().toString();
                        // The "3" is the same value passed to getAllOperator in onCreateView. The
                        // reply comes back through onApiListener under PROCESS_TO_RECHARGE.
                        apiManager.processToRecharge(Constant.PROCESS_TO_RECHARGE, "3", amount, "", operatorSearch, mobileNo);
                    } else {
                        Utils.setErrorVisibility(tvInLayAmount, tvInEditAmount, getString(R.string.recharge_error_amount), true);
                    }
                } else {
                    // A number that is present but not 10 characters long, such as "98765", gets
                    // frgmt_error_mobileno1. An empty field gets frgmt_error_mobileno2.
                    String errorMessage = Utils.isNotEmpty(tvInEditMobileNo.getText().toString()) ? getString(R.string.frgmt_error_mobileno1) : getString(R.string.frgmt_error_mobileno2);

                    Utils.setErrorVisibility(tvInLayMobileNo, tvInEditMobileNo, errorMessage, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
                alertMessages.showCustomErrorMessage("" + e.getMessage());
            }
        }
    };

    /**
     * Only successes are handled. onApiFailure and onApiFinish are empty, so a failed call
     * produces nothing visible here.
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
        public void onApiFailure(int requestCode, int statusCode, String response) {

        }

        @Override
        public void onApiFinish(int requestCode, int statusCode, String response) {

        }
    };

    /**
     * Opens the picker only when the list has loaded, its first status equals SUCCESS (ignoring
     * case), and it holds at least one operator. In any other case the click does nothing.
     */
    public View.OnClickListener operatorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                tvInEditMobileNo.clearFocus();
                if (operatorResponses != null && operatorResponses.get(0).Status.equalsIgnoreCase(Constant.SUCCESS)) {
                    if (operatorResponses != null && operatorResponses.get(0).listOperatorInfo.size() > 0) {
                        showListViewDialog(getString(R.string.frgmt_alert_operator), 1);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                alertMessages.showCustomErrorMessage("" + e.getMessage());
            }
        }
    };
    public View rootView;


    /**
     * The response is a JSON object whose GetOperatorListResult value is a string holding a JSON
     * array, which Gson turns into List<OperatorResp>. A non-success status still stores the list,
     * so the operator click will then refuse to open the picker.
     */
    private void getOperatorAllResponseHandle(String response) {
        try {
            JSONObject object = new JSONObject(response.toString());
            String result = object.getString("GetOperatorListResult");
            Debug.e("onSuccess GetOperatorList SpecialRecharge resp:", "-" + result.toString());

            Gson gson = new Gson();
            Type type = new TypeToken<List<OperatorResp>>() {
            }.getType();
            // Gson builds List fields as ArrayList by default, and the cast in showListViewDialog
            // depends on that.
            operatorResponses = gson.fromJson(result, type);
            if (!operatorResponses.get(0).Status.equalsIgnoreCase(Constant.SUCCESS)) {
                alertMessages.showCustomMessage("" + operatorResponses.get(0).StatusMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }


    /**
     * Parses Process_RechargeResult the same way. On success it shows StatusMsg as a toast, and
     * otherwise as an alert. Either way it logs analytics and clears the form. If parsing throws,
     * both steps are skipped and the form keeps its values.
     */
    private void processToRechargeResponseHandle(String response) {
        try {
            JSONObject object = new JSONObject(response.toString());
            String result = object.getString("Process_RechargeResult");
            Debug.e("onSuccess processToRecharge resp:", "-" + result.toString());

            Gson gson = new Gson();
            Type type = new TypeToken<List<CommonResp>>() {
            }.getType();
            List<CommonResp> commonResp = gson.fromJson(result, type);
            if (commonResp.get(0).Status.equalsIgnoreCase(Constant.SUCCESS)) {
                Toast.makeText(getActivity(), "" + commonResp.get(0).StatusMsg, Toast.LENGTH_SHORT).show();
            } else {
                alertMessages.showCustomMessage("" + commonResp.get(0).StatusMsg);
            }
            // clearForm walks only the subtree under the view with id rootView.
            ViewGroup root = rootView.findViewById(R.id.rootView);
            // Analytics read the amount before clearForm empties the field.
            Utils.saveGoogleAnalyticsData(getActivity(), "Recharge", "SpecialRecharge", tvInEditAmount.getText().toString(), commonResp.get(0).Status);
            clearForm(root);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Walks the view tree recursively and blanks every EditText, including the operator field. It
     * also resets both selection flags on every operator and the selected operator, so the dialog
     * reopens with nothing checked and the next recharge needs an operator picked again.
     */
    private void clearForm(ViewGroup viewGroup) {

        tvInEditMobileNo.clearFocus();
        tvInEditAmount.clearFocus();

        for (int i = 0, count = viewGroup.getChildCount(); i < count; ++i) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof EditText) {
                ((EditText) view).setText("");
            }

            // Recursion goes only into groups that have children, so nested EditTexts at any depth
            // are blanked.
            if (view instanceof ViewGroup && (((ViewGroup) view).getChildCount() > 0))
                clearForm(((ViewGroup) view));
        }
        for (OperatorInfo operatorInfo : operatorResponses.get(0).listOperatorInfo) {
            operatorInfo.isSelected = false;
            operatorInfo.isLastSelected = false;
        }
        selectedOperatorName = "";
        selectedOperatorId = "";
        selectedOperatorSearch = "";
        // Each setText("") above runs a text watcher that sets an error, so the errors are cleared
        // only after the walk has finished.
        tvInLayMobileNo.setError(null);
        tvInLayOperator.setError(null);
        tvInLayAmount.setError(null);
    }

    /**
     * Only type 1, the operator list, is handled. isSelected holds the state while the dialog is
     * open, and isLastSelected holds the committed choice. For example, if A is committed and the
     * user checks B, then Cancel leaves A selected and B unselected, while OK commits B.
     */
    private void showListViewDialog(String title, final int type) {
        try {
            Debug.e("showListViewDialog", "type-" + type);
            Utils.hideSoftKeyboard(btnRecharge, getActivity());
            // custom dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            View dialogView = getLayoutInflater().inflate(R.layout.view_single_choice_alert_dialog, null);
            builder.setView(dialogView);
            final AlertDialog dialog = builder.create();
            // Only OK, Cancel or the back key can close the dialog.
            dialog.setCanceledOnTouchOutside(false);

            AppCompatTextView tvTitle = dialogView.findViewById(R.id.tvTitle);
            ListView listView = dialogView.findViewById(R.id.listView);
            AppCompatTextView tvCancel = dialogView.findViewById(R.id.tvCancel);
            AppCompatTextView tvOk = dialogView.findViewById(R.id.tvOK);

            tvTitle.setText(title);
            if (type == 1) {
                SingleChoiceOperatorAdapter adapter = new SingleChoiceOperatorAdapter(getActivity());
                adapter.addAll((ArrayList<OperatorInfo>) operatorResponses.get(0).listOperatorInfo);
                listView.setAdapter(adapter);
            }

            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type == 1) {
                        // Every isLastSelected is reset first. If more than one operator is
                        // flagged, the last one in list order ends up in the fields.
                        for (OperatorInfo operatorInfo : operatorResponses.get(0).listOperatorInfo) {
                            operatorInfo.isLastSelected = false;
                            if (operatorInfo.isSelected) {
                                operatorInfo.isLastSelected = true;
                                selectedOperatorName = operatorInfo.OperatorName;
                                selectedOperatorId = operatorInfo.OperatorId;
                                selectedOperatorSearch = operatorInfo.OperatorSearch;
                                // Setting the text also runs the operator field's watcher.
                                tvInEditOperator.setText(selectedOperatorName);
                            }
                        }
                    }
                    dialog.dismiss();
                }
            });

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (type == 1) {
                        // Copies isLastSelected back into isSelected, which undoes any toggles
                        // made while the dialog was open.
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
            dialog.setOnCancelListener(d -> tvCancel.performClick());
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Debug.e("call SpecialRechargeFrgnt", "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply with request code 1 is used. Its "amount" extra is written into
        // the amount field, and a missing extra shows as "null".
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                String amount = data.getStringExtra("amount");
                Debug.e("call getting", "amount:" + amount);
                tvInEditAmount.setText("" + amount);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Uses the three-argument setErrorVisibility on each edit, while the recharge click passes an
     * extra true for the mobile and amount fields.
     */
    public class GenericTextWatcher implements TextWatcher {
        private View view;

        private GenericTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            String text = s.toString();
            switch (view.getId()) {
                case R.id.tvInEditMobileNo:
                    // Chooses the message the same way the recharge click does.
                    String errorMessage = Utils.isNotEmpty(tvInEditMobileNo.getText().toString()) ? getString(R.string.frgmt_error_mobileno1) : getString(R.string.frgmt_error_mobileno2);
                    Utils.setErrorVisibility(tvInLayMobileNo, tvInEditMobileNo, errorMessage);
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

    /**
     * alertMessages is created before the try so the catch can use it. The listener is set before
     * getAllOperator so its reply is routed to getOperatorAllResponseHandle.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        alertMessages = new AlertMessages(getActivity());
        try {
            rootView = inflater.inflate(R.layout.fragment_special_recharge_v2, container, false);
            ButterKnife.bind(this, rootView);
            apiManager = new APIManager(getActivity());
            apiManager.setListner(onApiListener);
            initView(rootView);
            apiManager.getAllOperator(Constant.GETOPERATOR_ALL, "3");

        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
        return rootView;
    }

}
