/*
 * Login screen tests against the stub server. Opening the dashboard with nobody logged in sends
 * the user to login. An empty user ID is flagged on its field, and a wrong password brings a
 * dialog without saving a session. A distributor lands on the distributor dashboard with a balance
 * and name taken from the server.
 */
package com.obvoria;

import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.obvoria.activity.LoginActivity;
import com.obvoria.activity.MainActivity;
import com.obvoria.fragment.DashBoardDistributorFragmentNew;
import com.obvoria.utils.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestSupport {

    @Test
    public void noSessionOpensLogin() {
        // MainActivity is started directly, with nobody logged in during this test.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(next(LoginActivity.class) instanceof LoginActivity);
    }

    @Test
    public void emptyFieldAndWrongPasswordAreRefused() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.btnLogin);
        assertEquals("Please enter your user ID", login.tvInLayUserId.getError().toString());

        login.tvInEditUserId.setText("agent1");
        login.tvInEditPassword.setText("wrong");
        click(login.btnLogin);
        // Waits specifically for a showing androidx AlertDialog, so that some other dialog is not
        // read by mistake.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Invalid user ID or password", message.getText().toString());
        // An empty KCode means the refused login stored no session.
        assertEquals("", PreferenceManager.getKCode());
    }

    @Test
    public void distributorSeesDistributorDashboardWithBalance() {
        MainActivity main = login("dist1", "dist@123");
        DashBoardDistributorFragmentNew dashboard = (DashBoardDistributorFragmentNew) main.dashboardFragment;
        // The balance text stays empty until the reply arrives, so the wait ends as soon as it
        // holds any text.
        await(() -> dashboard.tvRefreshLimitAmt.getText().length() > 0);
        assertEquals("₹250000.00", dashboard.tvRefreshLimitAmt.getText().toString());
        assertEquals("Gujarat Distributors", dashboard.tvAgentName.getText().toString());
    }
}
