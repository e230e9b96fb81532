/*
 * Opens as the app's entry point: with no stored KCode it hands over to LoginActivity and stops.
 * Otherwise it picks the distributor or agent dashboard fragment by the stored user type, attaches
 * it, and requests the available balance. The balance reply and the device location are both
 * pushed into that fragment, so every callback branches on the fragment's type. The location is
 * read after creation and saved in PreferenceManager, and a permission request re-runs the lookup
 * when access is granted. The toolbar menu shows the agent-only group only for the agent
 * dashboard.
 */
package com.obvoria.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.location.LocationManagerCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.obvoria.R;
import com.obvoria.apicall.APIManager;
import com.obvoria.fragment.DashBoardAgentFragmentNew;
import com.obvoria.fragment.DashBoardDistributorFragmentNew;
import com.obvoria.gson.resp.AvailableBalResp;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.PreferenceManager;
import com.obvoria.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's start: a user with no session goes to login; otherwise the dashboard of the user's
 * type, with its balance and the distance from the shop.
 */
public class MainActivity extends BaseActivity {
    /**
     * Matched in onRequestPermissionsResult to tell this request's result apart from others.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 101;

    @BindView(R.id.toolbar)
    public Toolbar mToolbar;

    public APIManager apiManager;
    public AlertMessages alertMessages;
    /**
     * Stays null when onCreate redirects to login, and later callbacks check for that.
     */
    public Fragment dashboardFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Utils.isEmpty(PreferenceManager.getKCode())) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            // Returning before setContentView leaves every other field unset, so nothing else in
            // onCreate runs for a signed-out user.
            return;
        }
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        mToolbar.setTitle(getString(R.string.app_name));
        setSupportActionBar(mToolbar);
        alertMessages = new AlertMessages(this);
        apiManager = new APIManager(this);
        apiManager.setListner(mainListener);

        // Only the user type "Distributor", in any letter case, gets the distributor dashboard;
        // any other stored value, including none, gets the agent's.
        dashboardFragment = "Distributor".equalsIgnoreCase(PreferenceManager.getUserType())
                ? new DashBoardDistributorFragmentNew() : new DashBoardAgentFragmentNew();
        // commitNow attaches the fragment at once, so the balance reply and the menu below can
        // already use it.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, dashboardFragment).commitNow();
        callAPIGetAvailableBal();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Skips the location lookup when onCreate redirected to login, since no dashboard exists
        // to show the distance.
        if (dashboardFragment != null) {
            updateLocation();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Shows the agent group only for the agent dashboard; distributors never see those items.
        menu.setGroupVisible(R.id.group_agent, dashboardFragment instanceof DashBoardAgentFragmentNew);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_notification) {
            startActivity(new Intent(this, NotificationActivity.class));
        } else if (id == R.id.action_auto_call) {
            startActivity(new Intent(this, AutoCallWebViewActivity.class));
        } else if (id == R.id.action_top10) {
            startActivity(new Intent(this, Top10TransactionsActivity.class));
        } else if (id == R.id.action_top10_bus) {
            startActivity(new Intent(this, Top10TransactionsBusActivity.class));
        } else if (id == R.id.action_top10_hotel) {
            startActivity(new Intent(this, Top10TransactionsHotelActivity.class));
        } else if (id == R.id.action_yb) {
            ((DashBoardAgentFragmentNew) dashboardFragment).apiManager.getYBToken(Constant.GET_YB_TOKEN);
        } else if (id == R.id.action_bal_transfer) {
            ((DashBoardAgentFragmentNew) dashboardFragment).apiManager.getBalTransferToken(Constant.GET_BAL_TRANSFER_TOKEN);
        } else {
            // Unhandled items fall through to the base class, which handles the toolbar's home
            // action.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    public void callAPIGetAvailableBal() {
        // The reply arrives in mainListener under GET_AVAILABLE_BALANCE.
        apiManager.getAvailableBalance(Constant.GET_AVAILABLE_BALANCE);
    }

    public void startMakePaymentActivity() {
        startActivity(new Intent(this, MakePaymentWebViewActivity.class));
    }

    public void startCreateAgentWebViewActivity() {
        startActivity(new Intent(this, CreateAgentWebViewActivity.class));
    }

    public void startManualDebitCreditWebViewActivity() {
        startActivity(new Intent(this, ManualDebitCreditWebViewActivity.class));
    }

    public APIManager.onApiListener mainListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int requestCode, int responseCode, String response) {
            if (requestCode == Constant.GET_AVAILABLE_BALANCE) {
                availableBalResponseHandle(response);
            }
        }

        @Override
        public void onApiFinish(int requestCode, int responseCode, String response) {
        }

        // Balance failures are ignored, so the dashboard keeps whatever it already shows.
        @Override
        public void onApiFailure(int requestCode, int responseCode, String response) {
        }
    };

    private void availableBalResponseHandle(String response) {
        try {
            AvailableBalResp resp = new Gson().fromJson(response, AvailableBalResp.class);
            if (!Constant.STATUS_CODE.equalsIgnoreCase(resp.StatusCode)) {
                alertMessages.showCustomErrorMessage("" + resp.StatusMessage);
                return;
            }
            // Prefixes the Rs_Symbol resource to the server's value: "250.00" becomes that symbol
            // followed by "250.00".
            String balance = getString(R.string.Rs_Symbol) + resp.AvailableBalance;
            // The sync time is the device's local time when the reply is handled, not a time from
            // the server.
            String lastSync = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH).format(new Date());
            if (dashboardFragment instanceof DashBoardDistributorFragmentNew) {
                ((DashBoardDistributorFragmentNew) dashboardFragment).setBalanceDashBoard(balance, lastSync, resp.AgencyName);
            } else {
                ((DashBoardAgentFragmentNew) dashboardFragment).setBalanceDashBoard(balance, lastSync, resp.AgencyName);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Asks for the location service when it is off, else keeps the current position in
     * PreferenceManager for the dashboard's distance from the shop.
     */
    private void updateLocation() {
        try {
            LocationManager locationManager = (LocationManager) getApplicationContext().getSystemService(LOCATION_SERVICE);
            // With the location service off, it only shows the prompt and does not ask for
            // permission or read a position.
            if (!LocationManagerCompat.isLocationEnabled(locationManager)) {
                showLocationEnableAlert();
                return;
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Asks for fine and coarse access together; the answer arrives in
                // onRequestPermissionsResult, which calls this method again.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION_PERMISSION);
                return;
            }
            // Prefers GPS when it is enabled and otherwise uses the network provider, even if that
            // one is off too.
            String provider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                onLocation(location);
            } else {
                // With no cached fix, it waits for one fresh update; a null Looper delivers the
                // callback on the calling thread.
                locationManager.requestSingleUpdate(provider, new LocationListener() {
                    @Override
                    public void onLocationChanged(@NonNull Location location) {
                        onLocation(location);
                    }
                }, null);
            }
        } catch (Exception e) {
            // Location errors are only logged, so the dashboard simply shows no distance.
            e.printStackTrace();
        }
    }

    private void onLocation(Location location) {
        Debug.e("location", location.getLatitude() + "," + location.getLongitude());
        // Positions are stored as strings, for the dashboard's setLocationDistance to read back.
        PreferenceManager.putCurLatitude("" + location.getLatitude());
        PreferenceManager.putCurLongitude("" + location.getLongitude());
        if (dashboardFragment instanceof DashBoardDistributorFragmentNew) {
            ((DashBoardDistributorFragmentNew) dashboardFragment).setLocationDistance();
        } else {
            ((DashBoardAgentFragmentNew) dashboardFragment).setLocationDistance();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant in the first result retries; a denial leaves the location unset without a
        // message.
        if (requestCode == REQUEST_LOCATION_PERMISSION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            updateLocation();
        }
    }
}
