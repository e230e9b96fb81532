/*
 * Runs the step screen for adding a new receiver. It seeds a YBRegistrationInfo with the
 * "mobileNo" intent extra, and fragments can read that object through getYBRegistrationInfo. A
 * pager that the user cannot swipe holds the BeneDetailsFragment page. The host changes steps by
 * calling setCurrentItemViewPager, which moves the pager and restyles the step label and the
 * seekbar thumb for the step it was given. onCreate must bind the views before initView runs,
 * because initView uses viewPager.
 */
package com.obvoria.yesbank;

import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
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
import com.obvoria.utils.Utils;
import com.obvoria.view.NonSwipeableViewPager;
import com.warkiz.widget.IndicatorSeekBar;

public class YBAddNewBeneficiary extends BaseActivity {

    @BindView(R.id.tvLblBeneDetails)
    public TextView tvLblBeneDetails;

    @BindView(R.id.viewPager)
    public NonSwipeableViewPager viewPager;

    @BindView(R.id.mIndicatorSeekbar)
    public IndicatorSeekBar mIndicatorSeekbar;

    public Toolbar toolbar;
    public AlertMessages alertMessages;
    public String mobileNo;

    /**
     * Created in onCreate and shared with the pager's fragments through getYBRegistrationInfo;
     * only UMobileNo is set here.
     */
    public YBRegistrationInfo registrationInfo;

    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.yb_tbar_add_new_receiver));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        try {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(this);
            }

            viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));

            // Consume all touches so the pages cannot be swiped by the user
            viewPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // The "" + e.getMessage() concatenation turns a null message into the text "null"
            // instead of passing null on.
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Only position 0 exists, so the pager holds a single page.
            return 1;
        }

        @Override
        public Fragment getItem(int position) {
            // Both branches build the same fragment with the argument true.
            if (position != 0) {
                return BeneDetailsFragment.newInstance(true);
            } else {
                return BeneDetailsFragment.newInstance(true);
            }
        }
    }

    public YBRegistrationInfo getYBRegistrationInfo() {
        return registrationInfo;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yb_add_new_beneficiary);
        // Created before the try block so that the catch can report a failure from binding or
        // setup.
        alertMessages = new AlertMessages(this);
        try {
            // Binding must come before initView, which calls viewPager. If binding throws, the
            // toolbar and pager are never set up and only the error message is shown.
            ButterKnife.bind(this);
            mobileNo = getIntent().getStringExtra("mobileNo");
            registrationInfo = new YBRegistrationInfo();
            registrationInfo.UMobileNo = mobileNo;

            initToolbar();
            initView();
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * ViewPager keeps the index inside its page range, so with one page the pager stays on page 0,
     * while the styling below still follows the requested position. For example, 2 turns the label
     * colorPrimaryDark and fills the thumb, 1 turns the label white, and 0 or 3 leave the label
     * color as it was.
     */
    public void setCurrentItemViewPager(int position) {
        try {
            viewPager.setCurrentItem(position);
            if (position == 0) {
                mIndicatorSeekbar.setThumbDrawable(getResources().getDrawable(R.drawable.ic_unfill_seekbar));
            } else if (position == 1) {
                tvLblBeneDetails.setTextColor(ContextCompat.getColor(this, R.color.white));
                mIndicatorSeekbar.setThumbDrawable(getResources().getDrawable(R.drawable.ic_unfill_seekbar));
            } else if (position == 2) {
                tvLblBeneDetails.setTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
                mIndicatorSeekbar.setThumbDrawable(getResources().getDrawable(R.drawable.ic_fill_seekbar));
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }
}
