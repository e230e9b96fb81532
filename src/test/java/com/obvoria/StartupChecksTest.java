/*
 * Tests the checks the app runs each time it returns to the foreground: the app version, the
 * device, the KYC prompt and location. restart clears the foreground flag and the dialog history
 * before rebuilding an activity, so each restart reruns the checks. After a restart, a null latest
 * dialog means none was shown. Between restarts, each test changes stub server data or the shadow
 * location service to steer the checks down a particular branch.
 */
package com.obvoria;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.obvoria.activity.KYCUpdateWebViewActivity;
import com.obvoria.activity.LoginActivity;
import com.obvoria.activity.MainActivity;
import com.obvoria.utils.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartupChecksTest extends AppTestSupport {

    private static String text(Dialog dialog, int id) {
        // Reads the text of one TextView inside a dialog, by its ID.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void newerBuildPromptsAndItsLinkClearsTheSession() {
        LoginActivity login = restart(LoginActivity.class);
        // With the server's default version, 800 ms of looper time brings no dialog.
        idleFor(800);
        assertNull(ShadowDialog.getLatestDialog());

        // Raising the server's version makes the next restart show the update prompt naming that
        // version.
        server.agents.appVersion.Version = "v122";
        login = restart(LoginActivity.class);
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("A new version (v122) of Obvoria is available", text(dialog, R.id.tvUpdateAppMsg));
        // A KCode is saved just before the tap so that the link's clearing of the session can be
        // observed.
        PreferenceManager.putKCode("K10001");
        dialog.findViewById(R.id.tvPlayStore).performClick();
        // The link starts an ACTION_VIEW intent for exactly the server's download URL.
        Intent opened = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(server.agents.appVersion.DownloadURL, opened.getDataString());
        assertEquals("", PreferenceManager.getKCode());
    }

    @Test
    public void newerBuildWithoutLinkSaysSo() {
        server.agents.appVersion.Version = "v130";
        // With an empty download URL the tap shows an error dialog, which then becomes the latest
        // dialog.
        server.agents.appVersion.DownloadURL = "";
        restart(LoginActivity.class);
        await(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvPlayStore).performClick();
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals("The download link is not available, please contact your distributor", text(error, android.R.id.message));
    }

    @Test
    public void deviceCheckLogsOutWhenAnotherDeviceTookTheAccount() {
        login("agent1", "agent@123");
        restart(MainActivity.class);
        idleFor(800);
        // The device check passed, so the session is kept.
        assertEquals("K10001", PreferenceManager.getKCode());

        // The server now records another device for K10001, so the next restart logs out: login
        // opens and the KCode is cleared.
        server.agents.byKCode("K10001").DeviceIdentifier = "another-device";
        restart(MainActivity.class);
        assertNotNull(next(LoginActivity.class));
        assertEquals("", PreferenceManager.getKCode());
    }

    @Test
    public void skippableKycPromptShowsOncePerDay() {
        login("agent2", "agent@456");
        restart(MainActivity.class);
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Agent2's prompt offers a skip. Skipping dismisses it, and a later restart in the same
        // test shows no prompt again.
        View skip = dialog.findViewById(R.id.tvSkip);
        assertEquals(View.VISIBLE, skip.getVisibility());
        skip.performClick();
        assertFalse(dialog.isShowing());

        restart(MainActivity.class);
        idleFor(800);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void requiredKycPromptOpensTheUpdateScreen() {
        login("dist1", "dist@123");
        MainActivity main = restart(MainActivity.class);
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // For dist1 the skip option is hidden, and Update now opens the KYC update screen.
        assertEquals(View.GONE, dialog.findViewById(R.id.tvSkip).getVisibility());
        dialog.findViewById(R.id.btnUpdateNow).performClick();
        assertEquals(KYCUpdateWebViewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void locationOffAsksForItAndOnShowsTheDistance() {
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Location is off before login, so the check shows its dialog over the dashboard that
        // login returns.
        shadowOf(locationManager).setLocationEnabled(false);
        MainActivity main = login("agent1", "agent@123");
        Dialog alert = ShadowDialog.getLatestDialog();
        alert.findViewById(R.id.tvEnableLocation).performClick();
        // The enable button starts the system location settings for a result. A cancelled result
        // finishes this MainActivity and starts a new one.
        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
        shadowOf(main).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertTrue(main.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // With location on, the permission granted and a fixed GPS location simulated, the
        // restarted dashboard shows no dialog and fills in a distance text.
        shadowOf(locationManager).setLocationEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(23.0225);
        here.setLongitude(72.6714);
        shadowOf(locationManager).simulateLocation(here);
        main = restart(MainActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
        String distance = ((TextView) main.findViewById(R.id.tvDashDistance)).getText().toString();
        // The distance string is passed as the assertion message, so it is shown if the check
        // fails.
        assertTrue(distance, distance.startsWith("Distance : 10.2"));
    }
}
