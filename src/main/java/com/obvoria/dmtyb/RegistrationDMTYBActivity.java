/*
 * Five-field sender form on DMTYBFormActivity. onCreate builds it through init and fills the
 * mobile number from the mobileNo extra. submit runs value on every field before testing any
 * result and calls send only when all five are filled. send is the single step a subclass
 * replaces, as EditProfileDMTYBActivity does, so the field checks stay shared.
 */
package com.obvoria.dmtyb;

import android.os.Bundle;

import butterknife.BindView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.obvoria.R;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Utils;

/** Registers a new sender under the mobile number the login was given. */
public class RegistrationDMTYBActivity extends DMTYBFormActivity {
    @BindView(R.id.tvInEditMobileNo)
    public TextInputEditText tvInEditMobileNo;
    @BindView(R.id.tvInLayName)
    public TextInputLayout tvInLayName;
    @BindView(R.id.tvInEditName)
    public TextInputEditText tvInEditName;
    @BindView(R.id.tvInLayAddress)
    public TextInputLayout tvInLayAddress;
    @BindView(R.id.tvInEditAddress)
    public TextInputEditText tvInEditAddress;
    @BindView(R.id.tvInLayPincode)
    public TextInputLayout tvInLayPincode;
    @BindView(R.id.tvInEditPincode)
    public TextInputEditText tvInEditPincode;
    @BindView(R.id.tvInLayCity)
    public TextInputLayout tvInLayCity;
    @BindView(R.id.tvInEditCity)
    public TextInputEditText tvInEditCity;
    @BindView(R.id.tvInLayState)
    public TextInputLayout tvInLayState;
    @BindView(R.id.tvInEditState)
    public TextInputEditText tvInEditState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            init(R.layout.activity_dmt_yb_sender, R.string.dmt_yb_title_registration);
            Utils.clearErrorWhenFilled(tvInLayName, tvInLayAddress, tvInLayPincode, tvInLayCity, tvInLayState);
            tvInEditMobileNo.setText(getIntent().getStringExtra("mobileNo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void submit() {
        // The calls are separate statements, not a chain of &&, so none is skipped. If name and
        // city are both empty, both layouts show their error at once.
        String name = value(tvInLayName, tvInEditName);
        String address = value(tvInLayAddress, tvInEditAddress);
        String pincode = value(tvInLayPincode, tvInEditPincode);
        String city = value(tvInLayCity, tvInEditCity);
        String state = value(tvInLayState, tvInEditState);
        if (name != null && address != null && pincode != null && city != null && state != null) {
            // The mobile number is neither trimmed nor checked; it is sent exactly as the field
            // shows it.
            send(tvInEditMobileNo.getText().toString(), name, address, pincode, city, state);
        }
    }

    /**
     * Hook that receives the trimmed, non-empty field values; subclasses override it to send them
     * to a different call.
     */
    protected void send(String mobileNo, String name, String address, String pincode, String city, String state) {
        apiManager.RegisterSenderDMTYB(Constant.GET_DMT_YB_SENDER, mobileNo, name, address, pincode, city, state);
    }
}
