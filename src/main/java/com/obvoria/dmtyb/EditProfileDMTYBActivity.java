package com.obvoria.dmtyb;

import android.os.Bundle;

import com.obvoria.R;
import com.obvoria.dmtyb.gson.resp.DMTYBLoginResp;
import com.obvoria.utils.Constant;

/** Changes the logged-in sender's details, filled in from the ones the dashboard keeps. */
public class EditProfileDMTYBActivity extends RegistrationDMTYBActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // super.onCreate already set the registration title, so this must come after it to
            // replace it.
            getSupportActionBar().setTitle(R.string.dmt_yb_title_edit_profile);
            DMTYBLoginResp sender = Constant.dmtybLoginResp;
            tvInEditMobileNo.setText(Constant.DMT_YB_LOGIN_MOBILE_NO);
            // With no login kept in Constant this throws. The mobile number is then filled and the
            // other fields stay empty.
            tvInEditName.setText(sender.senderName);
            tvInEditAddress.setText(sender.senderaddress);
            tvInEditPincode.setText(sender.pincode);
            tvInEditCity.setText(sender.city);
            tvInEditState.setText(sender.state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void send(String mobileNo, String name, String address, String pincode, String city, String state) {
        // Uses the same request code as registration, with the kept sender id added.
        apiManager.UpdateSenderDMTYB(Constant.GET_DMT_YB_SENDER, mobileNo, Constant.DMT_YB_SENDER_ID, name, address, pincode, city, state);
    }
}
