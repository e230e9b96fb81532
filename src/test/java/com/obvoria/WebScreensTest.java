/*
 * Tests that each web screen loads its page with a valid signature, and checks how the screens
 * handle links, the loading dialog and the server's notification. Each screen is built through its
 * full setup. The test then reads the URL its WebView last loaded and rebuilds the signed parts
 * from the Kcode, ddt, ip and an optional id. It asks the test server whether the checksum matches
 * those parts under the named salt. The default locale is switched to Arabic (Egypt) while the
 * pages load. The ddt must still be fourteen ASCII digits, since the regex class [0-9] matches no
 * other digit forms.
 */
package com.obvoria;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.webkit.WebView;

import com.obvoria.activity.AutoCallWebViewActivity;
import com.obvoria.activity.AxisBankAccOpenWebViewActivity;
import com.obvoria.activity.BalanceTransferWebViewActivity;
import com.obvoria.activity.ManualDebitCreditLedgerWebViewActivity;
import com.obvoria.activity.ManualDebitCreditWebViewActivity;
import com.obvoria.activity.MyPaymentQueueWebViewActivity;
import com.obvoria.activity.NotificationActivity;
import com.obvoria.utils.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest extends AppTestSupport {

    /** The page the screen loads, and whether the server's salt verifies its checksum. */
    private String loadedAndVerified(Class<? extends Activity> screen, String salt, String id) {
        // setup() runs the whole launch, and the WebView's shadow records the URL the screen asked
        // it to load. That URL is read from the R.id.webView of the built screen.
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        Uri url = Uri.parse(shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals("K10001", url.getQueryParameter("Kcode"));
        String ddt = url.getQueryParameter("ddt");
        assertTrue(ddt, ddt.matches("[0-9]{14}"));
        String ip = url.getQueryParameter("ip");
        // The signed parts depend on which parameters are present. With no ip, only Kcode and ddt
        // are signed, and the id argument is ignored. With an ip but no id, three parts are
        // signed. With both, four are signed; for example, the Axis screen signs K10001, the ddt,
        // the ip and "128".
        String[] parts = ip == null ? new String[]{"K10001", ddt}
                : id == null ? new String[]{"K10001", ddt, ip} : new String[]{"K10001", ddt, ip, id};
        assertTrue(screen.getSimpleName(), server.agents.signed(url.getQueryParameter("checksum"), salt, parts));
        // The query is dropped, so callers compare only the page address and not the changing
        // timestamp or checksum.
        return url.getScheme() + "://" + url.getHost() + url.getPath();
    }

    @Test
    public void webScreensLoadTheirSignedPages() {
        // The stored KCode must be set before any screen is built, because the helper expects
        // Kcode=K10001 in every URL.
        PreferenceManager.putKCode("K10001");
        Locale before = Locale.getDefault();
        // This locale has its own native digits, so a timestamp formatted with the default locale
        // would fail the fourteen-digit check in the helper.
        Locale.setDefault(Locale.forLanguageTag("ar-EG"));
        try {
            assertEquals("https://service-portal.example/API/IVR.aspx",
                    loadedAndVerified(AutoCallWebViewActivity.class, "AUTO_CALL_SALT_KEY", null));
            assertEquals("https://service-portal.example/Agent/ServiceLanding.aspx",
                    loadedAndVerified(AxisBankAccOpenWebViewActivity.class, "AUTO_LOGIN_MAKE_PAYMENT_SALT_KEY", "128"));
            assertEquals("https://service-portal.example/Agent/ServiceLandingS.aspx",
                    loadedAndVerified(BalanceTransferWebViewActivity.class, "AUTO_LOGIN_MAKE_PAYMENT_SALT_KEY", "141"));
            assertEquals("https://partner-portal.example/Distributor/ManualDebitCreditLedger.aspx",
                    loadedAndVerified(ManualDebitCreditLedgerWebViewActivity.class, "AUTO_LOGIN_MAKE_PAYMENT_SALT_KEY", null));
            assertEquals("https://partner-portal.example/Distributor/RemoveBalanceNew.aspx",
                    loadedAndVerified(ManualDebitCreditWebViewActivity.class, "AUTO_LOGIN_MAKE_PAYMENT_SALT_KEY", null));
            assertEquals("https://partner-portal.example/Distributor/MakePaymentQueueDist.aspx",
                    loadedAndVerified(MyPaymentQueueWebViewActivity.class, "AUTO_LOGIN_MAKE_PAYMENT_SALT_KEY", null));
        } finally {
            // The previous locale is restored in finally, so a failed assertion does not leave
            // Arabic as the default for later tests.
            Locale.setDefault(before);
        }
    }

    @Test
    public void onlyAMailLinkLeavesThePageAndNoMailAppIsNoCrash() {
        WebView web = Robolectric.buildActivity(MyPaymentQueueWebViewActivity.class).setup().get().findViewById(R.id.webView);
        // With activity checking on, starting an intent that no installed activity resolves
        // throws, as it would on a device with no mail app. The mailto handling must therefore
        // survive that failure.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // A mailto URL must be taken over by the client, which returns true, instead of being
        // loaded in the page.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:help@partner-portal.example"));
        String help = "https://partner-portal.example/Help.aspx?contact=mailto:help@partner-portal.example";
        // The text mailto: inside the query of an https URL must not count as a mail link. This
        // page is still loaded in the WebView, as the next line asserts.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, help);
        assertEquals(help, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aPageStillLoadingTakesItsDialogAlongWhenTheScreenCloses() {
        ActivityController<ManualDebitCreditLedgerWebViewActivity> screen = Robolectric.buildActivity(ManualDebitCreditLedgerWebViewActivity.class).setup();
        WebView web = screen.get().findViewById(R.id.webView);
        // onPageStarted is called by hand because Robolectric's WebView never loads anything
        // itself. This call is what makes the screen show its loading dialog.
        shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // The screen runs down through pause, stop and destroy while the page has not finished.
        // The dialog it opened must be dismissed along the way.
        screen.pause().stop().destroy();
        assertFalse(loading.isShowing());
    }

    @Test
    public void notificationShowsTheServersNotification() {
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        // The notification arrives from the server off the main thread, so the test waits until
        // the title has text.
        await(() -> activity.tvTitle.getText().length() > 0);
        assertEquals("Festival offer", activity.tvTitle.getText().toString());
        assertEquals("Extra commission on every recharge this week.", activity.tvDescription.getText().toString());

        // Giving the server's notification an empty Image makes the second screen store an empty
        // string under LastNotificationURL in obvoria_prefs. A null value is not accepted there.
        server.agents.notification.addProperty("Image", "");
        NotificationActivity withoutImage = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        await(() -> withoutImage.tvTitle.getText().length() > 0);
        assertEquals("", withoutImage.getSharedPreferences("obvoria_prefs", 0).getString("LastNotificationURL", null));
    }
}
