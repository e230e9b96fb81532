/*
 * Collects a mobile number, operator, circle and amount for a prepaid or postpaid recharge and
 * sends it to the server. On view creation it binds the views, wires the listeners and requests
 * three lists: prepaid operators, postpaid operators and circles. Every server reply comes back
 * through onApiListener, which routes it by request code to a handler that parses it and stores or
 * applies the result. Operator and circle are picked in a single-choice dialog that keeps the
 * selection in the isSelected and isLastSelected flags of the stored list items: OK copies the
 * checked item into the selected* strings, and Cancel restores the flags. Leaving the mobile field
 * with 10 digits asks the server for the number's operator and circle, plan browsing returns an
 * amount through onActivityResult, and the recharge reply clears the form.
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
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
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
import com.obvoria.adapter.SingleChoiceCircleAdapter;
import com.obvoria.adapter.SingleChoiceOperatorAdapter;
import com.obvoria.apicall.APIManager;
import com.obvoria.gson.resp.CircleInfo;
import com.obvoria.gson.resp.CircleResp;
import com.obvoria.gson.resp.CommonResp;
import com.obvoria.gson.resp.OperatorByMNoResp;
import com.obvoria.gson.resp.OperatorInfo;
import com.obvoria.gson.resp.OperatorResp;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.Utils;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the bound views, the three loaded lists and the selected* strings that the click
 * listeners, the dialog and the response handlers all read and write on the main flow of this
 * screen.
 */
public class MobileRechargeFragment extends Fragment {

    @BindView(R.id.segmentGroup)
    public SegmentedGroup segmentGroup;
    @BindView(R.id.tvHeaderTxt)
    public AppCompatTextView tvHeaderTxt;
    /**
     * Whichever of the two radio buttons is checked decides which operator list the dialog, the
     * mobile lookup match and the recharge type use.
     */
    @BindView(R.id.rbtnPrepaid)
    public RadioButton rbtnPrepaid;
    @BindView(R.id.rbtnPostpaid)
    public RadioButton rbtnPostpaid;
    /**
     * The recharge, the plan browser and the operator lookup each accept only exactly 10
     * characters here.
     */
    @BindView(R.id.tvInEditMobileNo)
    public TextInputEditText tvInEditMobileNo;
    @BindView(R.id.tvInLayMobileNo)
    public TextInputLayout tvInLayMobileNo;
    @BindView(R.id.tvInEditOperator)
    public TextInputEditText tvInEditOperator;
    @BindView(R.id.tvInLayOperator)
    public TextInputLayout tvInLayOperator;
    @BindView(R.id.tvInEditCircle)
    public TextInputEditText tvInEditCircle;
    @BindView(R.id.tvInLayCircle)
    public TextInputLayout tvInLayCircle;
    /**
     * Filled either by typing or by the amount returned from the plans activity in
     * onActivityResult.
     */
    @BindView(R.id.tvInEditAmount)
    public TextInputEditText tvInEditAmount;
    @BindView(R.id.tvInLayAmount)
    public TextInputLayout tvInLayAmount;
    @BindView(R.id.btnRecharge)
    public AppCompatButton btnRecharge;
    @BindView(R.id.scrollView)
    public ScrollView scrollView;
    /**
     * Set by getOperatorAllResponseHandle from the request sent with type "0" and null until that
     * reply is parsed; only element 0 is ever read, and its listOperatorInfo items carry the
     * selection flags.
     */
    public List<OperatorResp> prepaidOperators;
    /**
     * Set by getCircleResponseHandle; like the operator lists, only element 0 and its
     * listCircleInfo items are used, and it serves both prepaid and postpaid.
     */
    public List<CircleResp> circles;
    /**
     * Set by getOperatorPostpaidResponseHandle from the request sent with type "2"; same shape and
     * use as prepaidOperators.
     */
    public List<OperatorResp> postpaidOperators;
    /**
     * Kept so processToRechargeResponseHandle can find the form container it clears after a
     * recharge.
     */
    public View rootView;


    public AlertMessages alertMessages;
    public APIManager apiManager;
    /**
     * Checks the fields in the order mobile, operator, circle, amount; the first failing check
     * shows its error and returns, so one click raises at most one error and sends nothing.
     */
    public View.OnClickListener rechargeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {

                // An empty field gets the mobileno2 message and a non-empty one of the wrong
                // length, such as 9 digits, gets mobileno1; the trailing true is passed here but
                // not by the text watcher.
                if (Utils.isEmpty(tvInEditMobileNo.getText().toString()) || tvInEditMobileNo.getText().toString().length() != 10) {
                    Utils.setErrorVisibility(tvInLayMobileNo, tvInEditMobileNo, Utils.isNotEmpty(tvInEditMobileNo.getText().toString()) ? getString(R.string.frgmt_error_mobileno1) : getString(R.string.frgmt_error_mobileno2), true);
                    return;
                }

                if (Utils.isEmpty(tvInEditOperator.getText().toString())) {
                    Utils.setErrorVisibility(tvInLayOperator, tvInEditOperator, getString(R.string.recharge_select_operator));
                    return;
                }

                if (Utils.isEmpty(tvInEditCircle.getText().toString())) {
                    Utils.setErrorVisibility(tvInLayCircle, tvInEditCircle, getString(R.string.recharge_select_circle));
                    return;
                }

                // The amount is parsed as a double, so "0.5" fails the check and "1" passes; text
                // that does not parse as a number throws and ends in the catch below, which shows
                // the exception message.
                if (Utils.isEmpty(tvInEditAmount.getText().toString()) || Double.parseDouble(tvInEditAmount.getText().toString()) < 1) {
                    Utils.setErrorVisibility(tvInLayAmount, tvInEditAmount, getString(R.string.recharge_error_amount), true);
                    return;
                }


                // "0" marks prepaid and "2" postpaid, the same codes onCreateView sends when
                // loading the two operator lists.
                String rechargeType = rbtnPrepaid.isChecked() ? "0" : "2";
                String amount = tvInEditAmount.getText().toString();
                // The request carries the stored selection values, not the field texts; the
                // operator and circle fields were only checked for being non-empty, while these
                // values come from the dialog's OK or the mobile lookup.
                String circleCode = selectedCircleCode;
                String operatorSearch = selectedOperatorSearch;
                String mobileNo = tvInEditMobileNo.getText().toString();

                // The reply arrives in onApiListener under PROCESS_TO_RECHARGE and is handled by
                // processToRechargeResponseHandle.
                apiManager.processToRecharge(Constant.PROCESS_TO_RECHARGE, rechargeType, amount, circleCode, operatorSearch, mobileNo);
            } catch (Exception e) {
                e.printStackTrace();
                alertMessages.showCustomErrorMessage("" + e.getMessage());
            }
        }
    };
    /**
     * Uses the same mobile check as the recharge, but tests the stored selected names instead of
     * the operator and circle field texts before opening the plans screen.
     */
    public View.OnClickListener browsePlansClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                if (Utils.isEmpty(tvInEditMobileNo.getText().toString()) || tvInEditMobileNo.getText().toString().length() != 10) {
                    Utils.setErrorVisibility(tvInLayMobileNo, tvInEditMobileNo, Utils.isNotEmpty(tvInEditMobileNo.getText().toString()) ? getString(R.string.frgmt_error_mobileno1) : getString(R.string.frgmt_error_mobileno2), true);
                    return;
                }

                if (Utils.isEmpty(selectedOperatorName)) {
                    Utils.setErrorVisibility(tvInLayOperator, tvInEditOperator, getString(R.string.recharge_select_operator));
                    return;
                }

                if (Utils.isEmpty(selectedCircleName)) {
                    Utils.setErrorVisibility(tvInLayCircle, tvInEditCircle, getString(R.string.recharge_select_circle));
                    return;
                }

                // The activity is started for a result; request code 1 matches the check in
                // onActivityResult, which reads the "amount" extra it sends back.
                Intent intent = new Intent(getActivity(), RechargeBrowsePlansActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("operatorName", selectedOperatorName);
                intent.putExtra("circleName", selectedCircleName);
                // The mobile number is trimmed here, whereas the recharge sends it untrimmed.
                intent.putExtra("mobileNo", tvInEditMobileNo.getText().toString().trim());
                startActivityForResult(intent, 1);

            } catch (Exception e) {
                e.printStackTrace();
                alertMessages.showCustomErrorMessage("" + e.getMessage());
            }
        }
    };
    /**
     * Opens the operator dialog (type 1) only when the list for the checked recharge type has
     * loaded with a success status in element 0 and holds at least one operator.
     */
    public View.OnClickListener operatorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                // A list that has not arrived yet returns quietly, as one without success does.
                if (rbtnPrepaid.isChecked()) {
                    if (prepaidOperators == null || !prepaidOperators.get(0).Status.equalsIgnoreCase(Constant.SUCCESS))
                        return;


                    if (prepaidOperators == null || prepaidOperators.get(0).listOperatorInfo.size() <= 0) {
                        return;
                    }
                    showListViewDialog(getString(R.string.frgmt_alert_operator), 1);
                } else {
                    if (postpaidOperators == null || !postpaidOperators.get(0).Status.equalsIgnoreCase(Constant.SUCCESS))
                        return;
                    if (postpaidOperators == null || postpaidOperators.get(0).listOperatorInfo.size() <= 0) {
                        return;
                    }
                    showListViewDialog(getString(R.string.frgmt_alert_operator), 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
                alertMessages.showCustomErrorMessage("" + e.getMessage());
            }
        }
    };


    /**
     * Opens the circle dialog (type 2) under the same conditions as the operator dialog, using the
     * single circle list for both recharge types.
     */
    public View.OnClickListener circleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {

                // As with operators, a circle list that has not arrived yet returns quietly.
                if (circles == null || !circles.get(0).Status.equalsIgnoreCase(Constant.SUCCESS))
                    return;

                if (circles == null || circles.get(0).listCircleInfo.size() <= 0) {
                    return;
                }

                showListViewDialog(getString(R.string.frgmt_alert_circle), 2);
            } catch (Exception e) {
                e.printStackTrace();
                alertMessages.showCustomErrorMessage("" + e.getMessage());
            }
        }
    };
    /**
     * Each request code maps to one handler; failure and finish do nothing, so a failed list
     * request leaves its field null and the matching dialog never opens.
     */
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int requestCode, int statusCode, final String response) {
            if (requestCode == Constant.GETOPERATOR_ALL) {
                getOperatorAllResponseHandle(response);
            } else if (requestCode == Constant.GETCIRCLE) {
                getCircleResponseHandle(response);
            } else if (requestCode == Constant.PROCESS_TO_RECHARGE) {
                processToRechargeResponseHandle(response);
            } else if (requestCode == Constant.FIND_OPERATOR_BY_MOBILENO) {
                findOperatorByMobileNoResponseHandle(response);
            } else if (requestCode == Constant.GETOPERATOR_POSTPAID) {
                getOperatorPostpaidResponseHandle(response);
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
     * The selected* strings are written by the dialog's OK, by the mobile lookup and cleared by
     * clearSelectedOperatorData; the recharge sends selectedOperatorSearch and selectedCircleCode,
     * while the plan browser sends the two names.
     */
    public String selectedOperatorName = "";
    public String selectedOperatorId = "";
    public String selectedOperatorSearch="";
    public String selectedCircleName = "";
    public String selectedCircleCode = "";

    public MobileRechargeFragment() {

    }

    /**
     * Walks the view tree under group, recursing only into groups that have children, and blanks
     * every EditText found at any depth; it then resets the flags in all three lists so the next
     * dialog opens with nothing checked.
     */
    private void clearForm(ViewGroup group) {
        // If the mobile field holds focus, clearing it runs its focus listener; this happens
        // before the text is blanked, so a 10-digit number still in the field starts an operator
        // lookup.
        tvInEditMobileNo.clearFocus();
        tvInEditAmount.clearFocus();
        for (int i = 0, count = group.getChildCount(); i < count; ++i) {
            View view = group.getChildAt(i);
            if (view instanceof EditText) {
                ((EditText) view).setText("");
            }

            if (view instanceof ViewGroup && (((ViewGroup) view).getChildCount() > 0))
                clearForm((ViewGroup) view);
        }

        for (OperatorInfo opInfo : prepaidOperators.get(0).listOperatorInfo) {
            opInfo.isSelected = false;
            opInfo.isLastSelected = false;
        }

        for (OperatorInfo opInfo : postpaidOperators.get(0).listOperatorInfo) {
            opInfo.isSelected = false;
            opInfo.isLastSelected = false;
        }

        for (CircleInfo circleInfo : circles.get(0).listCircleInfo) {
            circleInfo.isSelected = false;
            circleInfo.isLastSelected = false;
        }

        // Each setText("") above runs the matching GenericTextWatcher, which may set an error;
        // clearing the errors last leaves the form without messages.
        tvInLayMobileNo.setError(null);
        tvInLayOperator.setError(null);
        tvInLayCircle.setError(null);
        tvInLayAmount.setError(null);
    }

    /**
     * Runs when the recharge type changes, because the chosen operator belongs to the other type's
     * list; the circle selection is kept since one circle list serves both types.
     */
    private void clearSelectedOperatorData() {
        try {

            // A list that has not loaded yet has nothing to clear.
            if (prepaidOperators != null) {
                for (OperatorInfo opInfo : prepaidOperators.get(0).listOperatorInfo) {
                    opInfo.isSelected = false;
                    opInfo.isLastSelected = false;
                }
            }

            if (postpaidOperators != null) {
                for (OperatorInfo opInfo : postpaidOperators.get(0).listOperatorInfo) {
                    opInfo.isSelected = false;
                    opInfo.isLastSelected = false;
                }
            }
            // Blanking the field runs its watcher, so the error is cleared afterwards rather than
            // before.
            tvInEditOperator.setText("");
            tvInLayOperator.setError(null);

            selectedOperatorName = "";
            selectedOperatorId = "";
            selectedOperatorSearch="";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The reply object holds a JSON array as a string under "Find_OperatorResult"; only its first
     * element is parsed, as an OperatorByMNoResp.
     */
    private void findOperatorByMobileNoResponseHandle(String response) {
        try {


            JSONObject obj = new JSONObject(response.toString());
            String responseData = obj.getString("Find_OperatorResult");
            Debug.e("onSuccess find operator by mobile no resp:", "-" + responseData.toString());

            JSONArray array = new JSONArray(responseData);
            Gson gson = new Gson();


            OperatorByMNoResp resp = gson.fromJson(array.get(0).toString(), OperatorByMNoResp.class);
            if (resp == null || !resp.Status.equalsIgnoreCase(Constant.SUCCESS)) {
                alertMessages.showCustomMessage("" + resp.StatusMsg);
                return;
            }

            // The returned code is stored first as name and search value with an empty id; if no
            // list item matches below, the recharge still sends this code, e.g. a returned "ABC"
            // with no matching OperatorName leaves selectedOperatorSearch as "ABC".
            if (Utils.isNotEmpty(resp.OperatorCode)) {
                tvInEditOperator.setText("" + resp.OperatorCode);
                selectedOperatorName = resp.OperatorCode;
                selectedOperatorId = "";
                selectedOperatorSearch=selectedOperatorName;
            }

            // Compares each OperatorName with the returned code ignoring case; the first match is
            // flagged isSelected and supplies the id and search value, while isLastSelected is
            // left as it was.
            if (rbtnPrepaid.isChecked()) {
                for (int i = 0; i < prepaidOperators.get(0).listOperatorInfo.size(); i++) {
                    if (prepaidOperators.get(0).listOperatorInfo.get(i).OperatorName.equalsIgnoreCase(resp.OperatorCode)) {
                        prepaidOperators.get(0).listOperatorInfo.get(i).isSelected = true;
                        selectedOperatorName = resp.OperatorCode;
                        selectedOperatorId = prepaidOperators.get(0).listOperatorInfo.get(i).OperatorId;
                        selectedOperatorSearch=prepaidOperators.get(0).listOperatorInfo.get(i).OperatorSearch;
                        break;
                    }
                }
            } else {
                for (int i = 0; i < postpaidOperators.get(0).listOperatorInfo.size(); i++) {
                    if (postpaidOperators.get(0).listOperatorInfo.get(i).OperatorName.equalsIgnoreCase(resp.OperatorCode)) {
                        postpaidOperators.get(0).listOperatorInfo.get(i).isSelected = true;
                        selectedOperatorName = resp.OperatorCode;
                        selectedOperatorId = postpaidOperators.get(0).listOperatorInfo.get(i).OperatorId;
                        selectedOperatorSearch=postpaidOperators.get(0).listOperatorInfo.get(i).OperatorSearch;
                        break;
                    }
                }
            }


            // The returned circle code serves as both name and code unless a list item's
            // CircleName matches it ignoring case, in which case that item's CircleCode replaces
            // it.
            if (Utils.isNotEmpty(resp.CircleCode)) {
                tvInEditCircle.setText("" + resp.CircleCode);
                selectedCircleName = resp.CircleCode;
                selectedCircleCode = resp.CircleCode;
            }

            for (int i = 0; i < circles.get(0).listCircleInfo.size(); i++) {
                if (circles.get(0).listCircleInfo.get(i).CircleName.equalsIgnoreCase(resp.CircleCode)) {
                    circles.get(0).listCircleInfo.get(i).isSelected = true;
                    selectedCircleName = resp.CircleCode;
                    selectedCircleCode = circles.get(0).listCircleInfo.get(i).CircleCode;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * The list is stored even when element 0 reports a failure status; the circle click listener
     * then sees that status and keeps the dialog closed.
     */
    private void getCircleResponseHandle(String response) {
        try {

            JSONObject obj = new JSONObject(response.toString());
            String responseData = obj.getString("GetCircleListResult");
            Debug.e("onSuccess getCircle MobileRecharge resp:", "-" + responseData.toString());


            Gson gson = new Gson();
            Type type = new TypeToken<List<CircleResp>>() {
            }.getType();

            circles = gson.fromJson(responseData, type);

            if (!circles.get(0).Status.equalsIgnoreCase(Constant.SUCCESS)) {
                alertMessages.showCustomMessage("" + circles.get(0).StatusMsg);
            }

        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * The prepaid reply carries its list under "GetOperatorListResult"; a non-success status shows
     * the server's message but the list is still stored.
     */
    private void getOperatorAllResponseHandle(String response) {
        try {

            JSONObject obj = new JSONObject(response.toString());
            String responseData = obj.getString("GetOperatorListResult");
            Debug.e("onSuccess GetOperatorList MobileRecharge resp:", "-" + responseData.toString());


            Gson gson = new Gson();
            Type type = new TypeToken<List<OperatorResp>>() {
            }.getType();

            prepaidOperators = gson.fromJson(responseData, type);

            if (!prepaidOperators.get(0).Status.equalsIgnoreCase(Constant.SUCCESS)) {
                alertMessages.showCustomMessage("" + prepaidOperators.get(0).StatusMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Same key and handling as the prepaid reply; only the request code routed it here, and the
     * result goes into postpaidOperators.
     */
    private void getOperatorPostpaidResponseHandle(String response) {
        try {

            JSONObject obj = new JSONObject(response.toString());
            String responseData = obj.getString("GetOperatorListResult");
            Debug.e("onSuccess GetOperatorList MobileRecharge postpaid resp:", "-" + responseData.toString());


            Gson gson = new Gson();
            Type type = new TypeToken<List<OperatorResp>>() {
            }.getType();

            postpaidOperators = gson.fromJson(responseData, type);

            if (!postpaidOperators.get(0).Status.equalsIgnoreCase(Constant.SUCCESS)) {
                alertMessages.showCustomMessage("" + postpaidOperators.get(0).StatusMsg);
            }

        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }


    private void initView(View view) {
        try {

            // Autofill exists from API level 26 (Android O), so it is only turned off on those
            // versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(getActivity());
            }


            // Each radio listener acts only when its button becomes checked; the button being
            // unchecked gets false and does nothing, so one type switch clears the operator once.
            rbtnPostpaid.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        tvHeaderTxt.setText(getString(R.string.frgmt_mo_recharge_title_postpaid));
                        clearSelectedOperatorData();
                    }

                }
            });


            rbtnPrepaid.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        tvHeaderTxt.setText(getString(R.string.frgmt_mo_recharge_title_prepaid));
                        clearSelectedOperatorData();
                    }

                }
            });

            // The lookup fires on focus loss, not while typing: the trimmed text must be exactly
            // 10 characters when the field loses focus, e.g. " 9876543210 " qualifies after
            // trimming.
            tvInEditMobileNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (!hasFocus) {
                        if (tvInEditMobileNo.getText().toString().trim().length() == 10) {
                            apiManager.findOperatorByMobileNo(Constant.FIND_OPERATOR_BY_MOBILENO, tvInEditMobileNo.getText().toString().trim());
                        }
                    }
                }
            });

            // One watcher class serves all four fields, telling them apart by view id.
            tvInEditMobileNo.addTextChangedListener(new GenericTextWatcher(tvInEditMobileNo));
            tvInEditOperator.addTextChangedListener(new GenericTextWatcher(tvInEditOperator));
            tvInEditCircle.addTextChangedListener(new GenericTextWatcher(tvInEditCircle));
            tvInEditAmount.addTextChangedListener(new GenericTextWatcher(tvInEditAmount));


            tvInEditOperator.setOnClickListener(operatorClickListener);
            tvInEditCircle.setOnClickListener(circleClickListener);
            // The end icon of the amount layout opens the plan browser, whose chosen amount later
            // fills this field.
            tvInLayAmount.setEndIconOnClickListener(browsePlansClickListener);
            btnRecharge.setOnClickListener(rechargeClickListener);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * The reply holds a list under "Process_RechargeResult"; success shows a toast with the status
     * message and anything else an alert, and in both cases the form is then cleared.
     */
    private void processToRechargeResponseHandle(String response) {
        try {


            JSONObject obj = new JSONObject(response.toString());
            String responseData = obj.getString("Process_RechargeResult");
            Debug.e("onSuccess processToRecharge resp:", "-" + responseData.toString());


            Gson gson = new Gson();
            Type type = new TypeToken<List<CommonResp>>() {
            }.getType();

            List<CommonResp> info = gson.fromJson(responseData, type);

            if (info.get(0).Status.equalsIgnoreCase(Constant.SUCCESS)) {
                Toast.makeText(getActivity(), "" + info.get(0).StatusMsg, Toast.LENGTH_SHORT).show();
            } else {
                alertMessages.showCustomMessage("" + info.get(0).StatusMsg);
            }

            // R.id.rootView names the container inside the inflated layout whose EditTexts
            // clearForm blanks.
            ViewGroup formView = rootView.findViewById(R.id.rootView);
            // The analytics call reads the recharged amount before the form is cleared.
            Utils.saveGoogleAnalyticsData(getActivity(), "Recharge", "MobileRecharge", tvInEditAmount.getText().toString(), info.get(0).Status);

            // Runs after both a successful and a failed recharge, so the user re-enters every
            // field either way.
            clearForm(formView);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * type 1 shows the operator list of the checked recharge type and type 2 the circle list; the
     * adapter receives the stored list itself, and OK and Cancel then read and rewrite the flags
     * on those same items.
     */
    private void showListViewDialog(String title, int type) {
        try {
            Debug.e("showListViewDialog", "type-" + type);
            // The keyboard of the mobile or amount field is hidden before the dialog is built and
            // shown.
            Utils.hideSoftKeyboard(btnRecharge, getActivity());
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.view_single_choice_alert_dialog, null);
            dialogBuilder.setView(dialogView);
            final AlertDialog alertDialog = dialogBuilder.create();
            // Touches outside the dialog are ignored and the back key acts as Cancel, so it closes
            // only through OK or Cancel, each of which settles the selection flags.
            alertDialog.setCanceledOnTouchOutside(false);


            AppCompatTextView tvTitle = dialogView.findViewById(R.id.tvTitle);
            ListView listView = dialogView.findViewById(R.id.listView);
            AppCompatTextView tvCancel = dialogView.findViewById(R.id.tvCancel);
            AppCompatTextView tvOK = dialogView.findViewById(R.id.tvOK);

            tvTitle.setText(title);

            BaseAdapter adapter = null;
            // Any type other than 1 or 2 leaves the list view without an adapter.
            if (type == 1) {
                adapter = new SingleChoiceOperatorAdapter(getActivity());
                ((SingleChoiceOperatorAdapter) adapter).addAll(rbtnPrepaid.isChecked() ? (ArrayList<OperatorInfo>) prepaidOperators.get(0).listOperatorInfo : (ArrayList<OperatorInfo>) postpaidOperators.get(0).listOperatorInfo);
                listView.setAdapter(adapter);
            } else if (type == 2) {
                adapter = new SingleChoiceCircleAdapter(getActivity());
                ((SingleChoiceCircleAdapter) adapter).addAll((ArrayList<CircleInfo>) circles.get(0).listCircleInfo);
                listView.setAdapter(adapter);
            }


            // For each item, isLastSelected is first cleared and then set only if the item is
            // checked, and that item's values fill the selected strings and the field; with
            // several checked the last in list order wins, and with none the strings keep their
            // old values.
            tvOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    if (type == 1) {
                        if (rbtnPrepaid.isChecked()) {

                            for (OperatorInfo opInfo : prepaidOperators.get(0).listOperatorInfo) {
                                opInfo.isLastSelected = false;
                                if (opInfo.isSelected) {
                                    opInfo.isLastSelected = true;
                                    selectedOperatorName = opInfo.OperatorName;
                                    selectedOperatorId = opInfo.OperatorId;
                                    selectedOperatorSearch=opInfo.OperatorSearch;
                                    tvInEditOperator.setText(selectedOperatorName);
                                }
                            }

                        } else {
                            for (OperatorInfo opInfo : postpaidOperators.get(0).listOperatorInfo) {
                                opInfo.isLastSelected = false;
                                if (opInfo.isSelected) {
                                    opInfo.isLastSelected = true;
                                    selectedOperatorName = opInfo.OperatorName;
                                    selectedOperatorId = opInfo.OperatorId;
                                    selectedOperatorSearch=opInfo.OperatorSearch;
                                    tvInEditOperator.setText(selectedOperatorName);
                                }
                            }
                        }
                    } else if (type == 2) {
                        for (CircleInfo circleInfo : circles.get(0).listCircleInfo) {
                            circleInfo.isLastSelected = false;
                            if (circleInfo.isSelected) {
                                circleInfo.isLastSelected = true;
                                selectedCircleName = circleInfo.CircleName;
                                selectedCircleCode = circleInfo.CircleCode;
                                tvInEditCircle.setText(selectedCircleName);
                            }
                        }
                    }


                    alertDialog.dismiss();
                }
            });

            // Copying isLastSelected into isSelected for every item undoes any ticks made since
            // the last OK, so reopening the dialog shows the last confirmed choice.
            tvCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();

                    //--When user clicked Cancel then we set all last selected data
                    if (type == 1) {
                        if (rbtnPrepaid.isChecked()) {
                            for (OperatorInfo opInfo : prepaidOperators.get(0).listOperatorInfo) {
                                if (opInfo.isLastSelected) {
                                    opInfo.isSelected = true;
                                } else {
                                    opInfo.isSelected = false;
                                }
                            }
                        } else {
                            for (OperatorInfo opInfo : postpaidOperators.get(0).listOperatorInfo) {
                                if (opInfo.isLastSelected) {
                                    opInfo.isSelected = true;
                                } else {
                                    opInfo.isSelected = false;
                                }
                            }
                        }
                    } else if (type == 2) {
                        for (CircleInfo circleInfo : circles.get(0).listCircleInfo) {
                            if (circleInfo.isLastSelected) {
                                circleInfo.isSelected = true;
                            } else {
                                circleInfo.isSelected = false;
                            }
                        }
                    }


                }
            });

            // A cancel by the back key is routed through the Cancel label so the same flag restore
            // runs.
            alertDialog.setOnCancelListener(d -> tvCancel.performClick());
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Only a result from request code 1 with RESULT_OK is used; its "amount" extra is written into
     * the amount field, which runs that field's watcher.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Debug.e("call MobileRechargeFrgnt", "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            String amount = data.getStringExtra("amount");
            Debug.e("call getting", "amount:" + amount);
            tvInEditAmount.setText("" + amount);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    /**
     * alertMessages is created before the try so the catch can show errors; views are bound before
     * initView uses them, and the listener is set before the three requests so their replies are
     * routed.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        alertMessages = new AlertMessages(getActivity());
        try {
            rootView = inflater.inflate(R.layout.fragment_mobile_recharge_v2, container, false);
            ButterKnife.bind(this, rootView);

            apiManager = new APIManager(getActivity());
            apiManager.setListner(onApiListener);


            initView(rootView);


            // The three requests are sent one after another; each reply writes only its own field,
            // so they can arrive in any order.
            apiManager.getAllOperator(Constant.GETOPERATOR_ALL, "0");
            apiManager.getAllOperator(Constant.GETOPERATOR_POSTPAID, "2");
            apiManager.getCircle(Constant.GETCIRCLE, "0");
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }

        return rootView;
    }


    @Override
    public void onDestroy() {
        // Lets the APIManager created in onCreateView release its work before the fragment is
        // destroyed.
        apiManager.onDestroy();
        super.onDestroy();
    }

    /**
     * Re-evaluates a field's error after every edit, choosing the layout and message from the id
     * of the view it was built for.
     */
    public class GenericTextWatcher implements TextWatcher {

        private View view;

        private GenericTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String input = editable.toString().trim();


            int id = view.getId();
            switch (id) {
                case R.id.tvInEditMobileNo:
                    // As in the recharge check, the message depends on whether the field is empty,
                    // but the trailing true flag is not passed here.
                    Utils.setErrorVisibility(tvInLayMobileNo, tvInEditMobileNo, Utils.isNotEmpty(tvInEditMobileNo.getText().toString()) ? getString(R.string.frgmt_error_mobileno1) : getString(R.string.frgmt_error_mobileno2));
                    break;
                case R.id.tvInEditOperator:
                    Utils.setErrorVisibility(tvInLayOperator, tvInEditOperator, getString(R.string.recharge_select_operator));
                    break;

                case R.id.tvInEditCircle:
                    Utils.setErrorVisibility(tvInLayCircle, tvInEditCircle, getString(R.string.recharge_select_circle));
                    break;
                case R.id.tvInEditAmount:
                    Utils.setErrorVisibility(tvInLayAmount, tvInEditAmount, getString(R.string.recharge_error_amount));
                    break;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
