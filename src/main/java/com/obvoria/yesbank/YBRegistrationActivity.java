/*
 * Runs a two-page registration form in a view pager, with a user-details page first and a
 * beneficiary-details page second. onCreate sets the layout, binds the views and reads the mobile
 * number passed in the intent. It then creates one shared registration info object and sets up the
 * toolbar and pager. The pages can read the number and the shared object through the public
 * getters. setCurrentItemViewPager switches pages and updates the step indicator and the two step
 * labels.
 */
package com.obvoria.yesbank;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvoria.R;
import com.obvoria.activity.BaseActivity;
import com.obvoria.model.YBRegistrationInfo;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Debug;
import com.obvoria.utils.Utils;
import com.obvoria.view.NonSwipeableViewPager;
import com.warkiz.widget.IndicatorSeekBar;

public class YBRegistrationActivity extends BaseActivity {

    @BindView(R.id.tvLblDetails)
    public TextView tvLblDetails;
    @BindView(R.id.tvLblBeneDetails)
    public TextView tvLblBeneDetails;
    @BindView(R.id.mIndicatorSeekbar)
    public IndicatorSeekBar mIndicatorSeekbar;
    @BindView(R.id.viewPager)
    public NonSwipeableViewPager viewPager;

    public String mobileNo;
    public AlertMessages alertMessages;

    public Toolbar toolbar;
    public YBRegistrationInfo details;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yb_registration);
        alertMessages = new AlertMessages(this);
        try {
            // Views must be bound before initToolbar and initView run, because both use bound
            // views such as viewPager. A failure in any of these steps is caught and shown as an
            // alert instead of crashing.
            ButterKnife.bind(this);
            // This is null if the caller did not put a "mobileNo" extra.
            mobileNo = getIntent().getStringExtra("mobileNo");
            details = new YBRegistrationInfo();
            initToolbar();
            initView();
        } catch (Exception ex) {
            ex.printStackTrace();
            // Appending "" makes a null exception message show as the text "null".
            alertMessages.showCustomErrorMessage(ex.getMessage() + "");
        }
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.yb_tbar_registration_form));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        try {
            // Autofill settings exist only from Android O (API 26), so older devices skip this
            // call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(this);
            }
            viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        } catch (Exception ex) {
            ex.printStackTrace();
            alertMessages.showCustomErrorMessage(ex.getMessage() + "");
        }
    }

    public String getMobileNoForRegistration() {
        return mobileNo;
    }

    public YBRegistrationInfo getYBRegistrationInfo() {
        return details;
    }

    @Override
    public void onBackPressed() {
        // Back from the second page (index 1) steps to the first page through
        // setCurrentItemViewPager, so the indicator and labels are reset as well. From any other
        // page the activity closes normally.
        if (viewPager.getCurrentItem() == 1) {
            setCurrentItemViewPager(0);
        } else
            super.onBackPressed();
    }

    public void setCurrentItemViewPager(int pos) {
        try {
            Utils.hideSoftKeyboard(tvLblDetails,this);
            viewPager.setCurrentItem(pos);
            // The progress is first set to pos. For pos 0 it is then overwritten with 1.0, so
            // returning to the first page leaves the indicator at 1, not 0.
            mIndicatorSeekbar.setProgress(pos);
            Debug.e("call", "pos" + pos);
            if(pos==0) {
                mIndicatorSeekbar.setProgress(1.0f);
                tvLblDetails.setTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
                tvLblBeneDetails.setTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
                mIndicatorSeekbar.setThumbDrawable(getResources().getDrawable(R.drawable.ic_unfill_seekbar));
            }
            else if(pos==1) {
                tvLblDetails.setTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
                // Only position 1 turns the beneficiary label white. Positions 0, 2 and 3 keep
                // both labels in the dark primary colour.
                tvLblBeneDetails.setTextColor(ContextCompat.getColor(this, R.color.white));
                mIndicatorSeekbar.setThumbDrawable(getResources().getDrawable(R.drawable.ic_unfill_seekbar));
            }
            else if(pos==2) {
                tvLblDetails.setTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
                tvLblBeneDetails.setTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
                mIndicatorSeekbar.setThumbDrawable(getResources().getDrawable(R.drawable.ic_unfill_seekbar));
            }
            else if(pos==3) {
                tvLblDetails.setTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
                tvLblBeneDetails.setTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
                // Position 3 is the only one that switches the thumb to the filled drawable.
                mIndicatorSeekbar.setThumbDrawable(getResources().getDrawable(R.drawable.ic_fill_seekbar));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            alertMessages.showCustomErrorMessage(ex.getMessage() + "");
        }
    }

    /**
     * Supplies the pager's pages. getCount fixes the count at two, so the pager normally asks for
     * positions 0 and 1, and the default branch falls back to a new user-details page.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {
            switch (pos) {
                case 0:
                    return UserDetailsFragment.newInstance();
                case 1:
                    return BeneDetailsFragment.newInstance(false);
                default:
                    return UserDetailsFragment.newInstance();
            }
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
