/*
 * Builds one row per note value from the cms_notes array, each with a numeric count field. On Next
 * it sums count times value over the filled rows, and that sum must match the loan amount plus
 * charges from the intent extras. When it does, a TataInitPaymentReqModel is filled with the loan,
 * amounts, counted notes, contact, location and login id. The model is handed, with a
 * CmsTataOtpScreen intent, to initPayment from TataPaymentInitScreen. notes and countEts are
 * parallel arrays: index i of one matches index i of the other.
 */
package com.selbetix.ubercms_bc_sdk;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbetix.ubercms_bc_sdk.cmsdata.TataInitPaymentReqModel;
import com.selbetix.ubercms_bc_sdk.data.PGSCustData;
import com.selbetix.ubercms_bc_sdk.datacache.DataSource;
import com.selbetix.ubercms_bc_sdk.utils.Globals;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The cash of a loan repayment counted by notes: the notes must add up to the amount and charges
 * paid; then the repayment is initiated and its OTP asked for on CmsTataOtpScreen.
 */
public class CmsIciciDenominationsScreen extends TataPaymentInitScreen {
    private int[] notes;
    private EditText[] countEts;
    private double total;
    private Intent intent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cms_icici_denominations);
        intent = getIntent();
        PGSCustData customerData = (PGSCustData) intent.getSerializableExtra("TATA_CAPITAL_MODEL");
        // The target is the sum of two string extras parsed as doubles; for OD_AMOUNT "1000" and
        // OD_CHARGES "50" it is 1050.0. A missing extra makes parseDouble throw here, before the
        // layout is filled.
        total = Double.parseDouble(intent.getStringExtra("OD_AMOUNT")) + Double.parseDouble(intent.getStringExtra("OD_CHARGES"));
        ((TextView) findViewById(R.id.tv_screen_name)).setText(Globals.selectedCorporateModel.getSuperMerchantName());
        ((TextView) findViewById(R.id.tv_cust_name)).setText(customerData.getCustomerName());
        ((TextView) findViewById(R.id.tv_loan_num)).setText(intent.getStringExtra("LOAN_ACC_NUM"));
        ((TextView) findViewById(R.id.tv_amount)).setText(Utils.getFormattedPrice(total));
        LinearLayout notesLayout = findViewById(R.id.layout_denominations);
        notes = getResources().getIntArray(R.array.cms_notes);
        // Sized from notes, so the loop below fills every slot and the click listener can index
        // both arrays with the same i.
        countEts = new EditText[notes.length];
        for (int i = 0; i < notes.length; i++) {
            LinearLayout row = new LinearLayout(this);
            TextView noteTv = new TextView(this);
            noteTv.setText(getString(R.string.cms_note_count, notes[i]));
            // Zero width with weight 1 on both views splits each row evenly between the label and
            // the count field.
            row.addView(noteTv, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            countEts[i] = new EditText(this);
            // Number input without sign or decimal flags offers digits only, so the count is read
            // as a whole number.
            countEts[i].setInputType(InputType.TYPE_CLASS_NUMBER);
            row.addView(countEts[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            notesLayout.addView(row);
        }
        findViewById(R.id.btn_next).setOnClickListener(listener);
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // LinkedHashMap keeps the note values in the array's order; each key is the note value
            // as text, such as "500".
            Map<String, Integer> denominations = new LinkedHashMap<>();
            long counted = 0;
            for (int i = 0; i < notes.length; i++) {
                String count = countEts[i].getText().toString().trim();
                // Empty fields and zero counts are skipped, so only the notes actually counted
                // appear in the map.
                if (Utils.isValidString(count) && Integer.parseInt(count) > 0) {
                    denominations.put(String.valueOf(notes[i]), Integer.parseInt(count));
                    // The product is taken as a long so that many high-value notes do not overflow
                    // int; 3 notes of 500 and 2 of 100 give counted = 1700.
                    counted += (long) notes[i] * Integer.parseInt(count);
                }
            }
            // With a total of 1050.0, a counted 1050 passes, while 1000 stops here and shows both
            // figures in the alert.
            if (Math.abs(counted - total) > 0.005) {
                Utils.showSimpleAlert(CmsIciciDenominationsScreen.this, getString(R.string.cms_notes_mismatch,
                        Utils.getFormattedPrice(counted), Utils.getFormattedPrice(total)));
                return;
            }
            TataInitPaymentReqModel model = new TataInitPaymentReqModel();
            model.setLoanAccountNumber(intent.getStringExtra("LOAN_ACC_NUM"));
            // Amount and charges are parsed again from the extras and sent separately, with their
            // sum as the drop amount.
            model.setAmount(Double.parseDouble(intent.getStringExtra("OD_AMOUNT")));
            model.setCharges(Double.parseDouble(intent.getStringExtra("OD_CHARGES")));
            model.setDropAmount(total);
            model.setDenominations(denominations);
            model.setMobileNumber(intent.getStringExtra("MOBILE_NUMBER"));
            model.setEmailId(intent.getStringExtra("EMAIL_ID"));
            model.setSuperMerchantId(intent.getStringExtra("SUPER_MERCHANTID"));
            // The login id comes from stored preferences under USERNAME_PREF, not from the intent.
            model.setBcLoginId(new DataSource(CmsIciciDenominationsScreen.this).sharedPreferences.getValue("USERNAME_PREF"));
            // Missing location extras default to 0.0.
            model.setBcLatitude(intent.getDoubleExtra("LATITUDE", 0.0));
            model.setBcLongitude(intent.getDoubleExtra("LONGITUDE", 0.0));
            model.setImei(intent.getStringExtra("IMEI"));
            Intent otpScreen = new Intent(CmsIciciDenominationsScreen.this, CmsTataOtpScreen.class);
            // These extras give CmsTataOtpScreen the flow flag and the number; initPayment
            // receives both the request and this prepared intent.
            otpScreen.putExtra("IS_FROM_TATA_CAPITAL", true);
            otpScreen.putExtra("MOBILE", intent.getStringExtra("MOBILE_NUMBER"));
            initPayment(model, otpScreen);
        }
    };
}
