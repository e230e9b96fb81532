/*
 * Reads "rechType" from the intent, then picks the toolbar title and the matching recharge
 * fragment. It places that fragment in the container, with an up arrow that goes back.
 */
package com.obvoria.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvoria.R;
import com.obvoria.fragment.DTHRechargeFragment;
import com.obvoria.fragment.DataCardRechargeFragment;
import com.obvoria.fragment.MobileRechargeFragment;
import com.obvoria.fragment.SpecialRechargeFragment;

/**
 * Hosts the recharge form that the dashboard's tile asks for with the int extra "rechType":
 * 0 mobile, 1 DTH, 2 data card, 3 special.
 */
public class RechargeActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    public Toolbar mToolbar;

    public Fragment rechargeFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        ButterKnife.bind(this);

        int title;
        // A missing extra reads as 0, and any value other than 1, 2 or 3 also lands in the mobile
        // case.
        switch (getIntent().getIntExtra("rechType", 0)) {
            case 1:
                title = R.string.recharge_title_dth;
                rechargeFragment = new DTHRechargeFragment();
                break;
            case 2:
                title = R.string.recharge_title_data_card;
                rechargeFragment = new DataCardRechargeFragment();
                break;
            case 3:
                title = R.string.recharge_title_special;
                rechargeFragment = new SpecialRechargeFragment();
                break;
            default:
                title = R.string.recharge_title_mobile;
                rechargeFragment = new MobileRechargeFragment();
                break;
        }
        mToolbar.setTitle(getString(title));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // commitNow adds the fragment right away, after the toolbar is set up.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, rechargeFragment).commitNow();
    }
}
