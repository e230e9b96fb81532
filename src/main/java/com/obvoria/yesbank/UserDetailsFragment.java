/*
 * Validates the sender's mobile number, name and address and writes them into the
 * YBRegistrationInfo owned by YBRegistrationActivity. It then moves that activity's pager to page
 * index 1, where BeneDetailsFragment adds the receiver and sends the registration. Nothing is sent
 * to the server from this page.
 */
package com.obvoria.yesbank;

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
import com.obvoria.R;
import com.obvoria.model.YBRegistrationInfo;
import com.obvoria.utils.Utils;

/**
 * The registration's first page: the sender's mobile number (from the login), name and address.
 */
public class UserDetailsFragment extends Fragment {

    @BindView(R.id.tvInLayMobileNo)
    public TextInputLayout tvInLayMobileNo;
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

    public static UserDetailsFragment newInstance() {
        return new UserDetailsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_yb_user_details, container, false);
        ButterKnife.bind(this, view);
        Utils.clearErrorWhenFilled(tvInLayMobileNo, tvInLayName, tvInLayAddress);
        // Pre-fills the number from the host, which must be YBRegistrationActivity; the user can
        // still edit it before pressing Next.
        tvInEditMobileNo.setText(((YBRegistrationActivity) getActivity()).getMobileNoForRegistration());
        return view;
    }

    @OnClick(R.id.btnNext)
    public void OnClickNext() {
        String mobileNo = tvInEditMobileNo.getText().toString().trim();
        String name = tvInEditName.getText().toString().trim();
        String address = tvInEditAddress.getText().toString().trim();
        // All three errors are set before the check below, so every invalid field is marked on the
        // same tap.
        Utils.setErrorVisibility(tvInLayAddress, tvInEditAddress, getString(R.string.yb_error_address), address.isEmpty());
        Utils.setErrorVisibility(tvInLayName, tvInEditName, getString(R.string.yb_error_name), name.isEmpty());
        // An empty number and a wrong length get different messages; "98765", with length 5, gets
        // the second one.
        Utils.setErrorVisibility(tvInLayMobileNo, tvInEditMobileNo, getString(mobileNo.isEmpty() ? R.string.yb_error_mobileno1 : R.string.yb_error_mobileno2), mobileNo.length() != 10);
        // The values are stored only when all three pass; otherwise the info object keeps whatever
        // it held before.
        if (mobileNo.length() == 10 && !name.isEmpty() && !address.isEmpty()) {
            YBRegistrationActivity activity = (YBRegistrationActivity) getActivity();
            YBRegistrationInfo info = activity.getYBRegistrationInfo();
            info.UMobileNo = mobileNo;
            info.UName = name;
            info.UAddress = address;
            // Index 1 is the second page, BeneDetailsFragment, which reads these values back when
            // it sends registerYBSender.
            activity.setCurrentItemViewPager(1);
        }
    }
}
