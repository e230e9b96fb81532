/*
 * Shows one notification fetched from the server: a title, a description and an optional image.
 * onCreate reads whether the screen was opened from a notification, sets up the toolbar and
 * autofill, and then asks APIManager for the notification. The success callback parses the JSON
 * response with Gson, fills the views and stores the image URL as the last notification URL.
 * attachBaseContext wraps the context with LocaleHelper before the activity uses it.
 */
package com.obvoria.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.obvoria.R;
import com.obvoria.apicall.APIManager;
import com.obvoria.gson.resp.NotificationInfo;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.LocaleHelper;
import com.obvoria.utils.PreferenceManager;
import com.obvoria.utils.Utils;
import com.squareup.picasso.Picasso;

public class NotificationActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    public Toolbar mToolbar;

    @BindView(R.id.tvTitle)
    public AppCompatTextView tvTitle;

    @BindView(R.id.tvDescription)
    public AppCompatTextView tvDescription;

    @BindView(R.id.ivNotification)
    public ImageView ivNotification;

    /**
     * Read from the intent extra "isFromNotification", false when absent; together with an empty
     * stored KCode it hides the up arrow.
     */
    public boolean fromNotification;

    public APIManager apiManager;
    public AlertMessages alertMessages;

    public NotificationActivity() {
    }

    /**
     * Only a successful GET_NOTIFICATION response is acted on; failures and finish events are
     * ignored, so the views keep their layout defaults.
     */
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {

        @Override
        public void onApiSuccess(int requestCode, int status, String response) {
            if (requestCode == Constant.GET_NOTIFICATION) {
                getNotificationResponseHandle(response);
            }
        }

        @Override
        public void onApiFailure(int requestCode, int error_status, String error_message) {
        }

        @Override
        public void onApiFinish(int requestCode, int status, String response) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        alertMessages = new AlertMessages(this);

        try {
            setContentView(R.layout.activity_notification);
            ButterKnife.bind(this);

            // Read before initToolbar, which uses it to decide whether the up arrow shows.
            fromNotification = getIntent().getBooleanExtra("isFromNotification",false);

            apiManager = new APIManager(this);
            apiManager.setListner(onApiListener);

            initToolbar();
            initView();

            // Sent last, after the listener is registered and the views are bound, so the response
            // has somewhere to go.
            apiManager.getNotification(Constant.GET_NOTIFICATION);

        } catch (Exception e) {
            e.printStackTrace();
            // getMessage() can be null; appending "" turns it into the text "null" instead of
            // passing null on.
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }

    private void initToolbar() {

        mToolbar.setTitle(getString(R.string.notification));
        setSupportActionBar(mToolbar);

        // When the screen was opened from a notification and no KCode is stored, the toolbar shows
        // no up arrow; the navigation click listener is still attached.
        if(fromNotification && Utils.isEmpty(PreferenceManager.getKCode())) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }else {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void initView() {

        try {

            // disable autofill
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(this);
            }

        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }

    @Override
    public void attachBaseContext(Context context) {
        // The context given to super is the one LocaleHelper returns, so this activity's resources
        // resolve through it.
        Context newContext = LocaleHelper.onAttach(context);
        super.attachBaseContext(newContext);
    }

    private void getNotificationResponseHandle(String result) {

        try {

            Gson gson = new Gson();
            // Gson maps the JSON onto NotificationInfo's Title, Description and ImageURL fields; a
            // null result skips all view updates.
            NotificationInfo notificationInfo = gson.fromJson(result, NotificationInfo.class);

            if (notificationInfo != null) {

                Debug.e("call", "Title:" + notificationInfo.Title);

                // A null or empty title or description is shown as blank text.
                tvTitle.setText(Utils.isNotEmpty(notificationInfo.Title) ? notificationInfo.Title : "");
                tvDescription.setText(Utils.isNotEmpty(notificationInfo.Description) ? notificationInfo.Description : "");
                // Picasso refuses an empty path, so a notification without an image loads none.
                if (Utils.isNotEmpty(notificationInfo.ImageURL))
                    Picasso.get().load(notificationInfo.ImageURL).into(ivNotification);

                // An empty string is stored when the notification has no image, replacing any
                // earlier URL.
                PreferenceManager.putLastNotificationURL(Utils.isNotEmpty(notificationInfo.ImageURL) ? notificationInfo.ImageURL : "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }

}
