/*
 * Subclasses supply only a title resource, and onCreate then builds the same toolbar screen for
 * each of them.
 */
package com.obvoria.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvoria.R;

/**
 * A screen that shows only its toolbar, titled from a string, whose back arrow closes it.
 */
public class TitledActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    public Toolbar mToolbar;

    private final int titleRes;

    /**
     * Android creates activities through a no-argument constructor, so this class is launched only
     * through subclasses that pass their title here.
     */
    public TitledActivity(int titleRes) {
        this.titleRes = titleRes;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_titled);
        ButterKnife.bind(this);
        mToolbar.setTitle(getString(titleRes));
        // setSupportActionBar must come first, or getSupportActionBar below returns null.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}
