/*
 * Form screen built on the shared YB form base. onCreate lays out the form through init and sets
 * up error clearing on its five fields. The overriding submit collects those fields and sends the
 * add-beneficiary request for the sender whose mobile number and id are held in Constant.
 */
package com.obvoria.dmtyb;

import android.os.Bundle;

import butterknife.BindView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.obvoria.R;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Utils;

/** Adds a beneficiary to the logged-in sender; it is verified by OTP from the dashboard's list. */
public class AddBeneDMTYBActivity extends DMTYBFormActivity {
    @BindView(R.id.tvInLayBeneName)
    public TextInputLayout tvInLayBeneName;
    @BindView(R.id.tvInEditBeneName)
    public TextInputEditText tvInEditBeneName;
    @BindView(R.id.tvInLayBeneMobileNo)
    public TextInputLayout tvInLayBeneMobileNo;
    @BindView(R.id.tvInEditBeneMobileNo)
    public TextInputEditText tvInEditBeneMobileNo;
    @BindView(R.id.tvInLayBankName)
    public TextInputLayout tvInLayBankName;
    @BindView(R.id.tvInEditBankName)
    public TextInputEditText tvInEditBankName;
    @BindView(R.id.tvInLayAccNo)
    public TextInputLayout tvInLayAccNo;
    @BindView(R.id.tvInEditAccNo)
    public TextInputEditText tvInEditAccNo;
    @BindView(R.id.tvInLayIFSC)
    public TextInputLayout tvInLayIFSC;
    @BindView(R.id.tvInEditIFSC)
    public TextInputEditText tvInEditIFSC;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception from init or the error wiring is printed, and the screen stays open
        // without the rest of this setup.
        try {
            init(R.layout.activity_dmt_yb_add_bene, R.string.dmt_yb_title_add_bene);
            Utils.clearErrorWhenFilled(tvInLayBeneName, tvInLayBeneMobileNo, tvInLayBankName, tvInLayAccNo, tvInLayIFSC);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void submit() {
        // All five value calls run before the null test, so every field is read whatever the
        // result for the fields before it.
        String name = value(tvInLayBeneName, tvInEditBeneName);
        String mobile = value(tvInLayBeneMobileNo, tvInEditBeneMobileNo);
        String bank = value(tvInLayBankName, tvInEditBankName);
        String accNo = value(tvInLayAccNo, tvInEditAccNo);
        String ifsc = value(tvInLayIFSC, tvInEditIFSC);
        // The request goes only when all five results are non-null.
        if (name != null && mobile != null && bank != null && accNo != null && ifsc != null) {
            apiManager.AddBeneficiaryDMTYB(Constant.GET_DMT_YB_ADD_BENE, Constant.DMT_YB_LOGIN_MOBILE_NO, Constant.DMT_YB_SENDER_ID, name, mobile, bank, accNo, ifsc);
        }
    }
}
