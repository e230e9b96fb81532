/*
 * Robolectric tests of the agent and distributor dashboards against the stub server. Each test
 * logs in through AppTestSupport and waits until the services reply has lit the tiles. It then
 * taps tiles one by one and checks which activity the app starts or which dialog it shows. Some
 * tests change the server's agent records between taps, so the same tile leads somewhere else on
 * the next tap. The server is reset before each test, so these changes stay within the test that
 * made them.
 */
package com.obvoria;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obvoria.activity.MainActivity;
import com.obvoria.fragment.DashBoardAgentFragmentNew;
import com.obvoria.fragment.DashBoardDistributorFragmentNew;
import com.obvoria.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardTilesTest extends AppTestSupport {

    /** The agent's dashboard once the server's services have lit its tiles. */
    private DashBoardAgentFragmentNew dashboard(String userId, String password) {
        MainActivity main = login(userId, password);
        DashBoardAgentFragmentNew dashboard = (DashBoardAgentFragmentNew) main.dashboardFragment;
        // The flight booking tile reaching full alpha is the signal that the services reply has
        // been applied. Tiles for services the agent lacks stay dimmed, as the AEPS tile check
        // below shows.
        await(() -> dashboard.llDashFlightBooking.getAlpha() == 1f);
        return dashboard;
    }

    /** Taps the view and gives the class of the screen that the app then starts. */
    private static String opens(View view) {
        // Clearing the queue first keeps an activity started by an earlier tap from being taken as
        // this tap's result.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(view);
        return opensNext();
    }

    private static String opensNext() {
        Intent[] started = new Intent[1];
        // A lambda can capture only effectively final locals, so the started intent is passed out
        // through a one-element array.
        await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // getShortClassName drops the application package and keeps a leading dot, which is why
        // expected values look like ".activity.RechargeActivity".
        return started[0].getComponent().getShortClassName();
    }

    private static String message() {
        // Waits for a dialog that is both present and showing, then reads the platform's standard
        // message view.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void servicesLightTheirTilesAndEachOpensItsScreen() {
        DashBoardAgentFragmentNew d = dashboard("agent1", "agent@123");
        assertEquals("₹5000.00", d.tvAddLimitAmt.getText().toString());
        assertEquals("Shree Mobile Point", d.tvAgentName.getText().toString());
        assertTrue(d.llDashAEPSICICI.getAlpha() < 1f);
        assertEquals(".activity.RechargeActivity", opens(d.llDashDTH));
        assertEquals(".activity.BBPSWebViewActivity", opens(d.llDashBBPSWebView));
        assertEquals(".activity.BalanceTransferWebViewActivity", opens(d.llDashBalTransfer));
        assertEquals(".activity.HotelBookingActivity", opens(d.llDashHotelBooking));
        assertEquals(".activity.BusBookingActivity", opens(d.llDashBusBooking));
        assertEquals(".activity.FlightBookingActivity", opens(d.llDashFlightBooking));
        assertEquals(".cmsuber.CMSUberDashActivity", opens(d.llDashCMSUber));
        assertEquals(".activity.KYCUpdateWebViewActivity", opens(d.tvDashUpdateKYC));
        assertEquals(".activity.MakePaymentWebViewActivity", opens(d.llAddLimitContainer));
        // The dimmed tile starts nothing: after 300 ms of looper time the started-activity queue
        // is still empty.
        click(d.llDashAEPSICICI);
        idleFor(300);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() == null);
        click(d.llDashIRCTC);
        // For agent1 the IRCTC tile shows a refusal dialog instead of a screen.
        assertEquals("This service is not enabled for you, please contact your distributor", message());
    }

    @Test
    public void tokenTilesOpenTheirServiceWithTheServersToken() {
        DashBoardAgentFragmentNew d = dashboard("agent1", "agent@123");
        assertEquals(".dmt.LoginDMTActivity", opens(d.llDashDMT));
        // Checked after the screen opens, by which time the server's token reply has been stored
        // in the constant.
        assertTrue(Constant.DMT_TOKEN.startsWith("DMT-"));
        assertEquals(".dmtyb.LoginDMTYBActivity", opens(d.llDashDMTYesBank));
        assertEquals(".activity.BBPSCategoryListActivity", opens(d.llDashBBPS));
        assertEquals(".matmyb.MATMDashActivity", opens(d.llDashYBMATM));
        assertEquals(".aadharpay.AadharPayDashboardActivity", opens(d.llAadharPay));
        // Server state is read again on each tap, so with both flags cleared the same llAadharPay
        // tile now opens the e-KYC screen instead of the dashboard.
        server.agents.byKCode("K10001").FingPayOnboarded = false;
        server.agents.byKCode("K10001").FingPayEkycDone = false;
        assertEquals(".aadharpay.AadharPayEKYCActivity", opens(d.llAadharPay));

        // Removing "4" from the agent's Services turns the DMT tile, which opened its login screen
        // above, into a refusal dialog.
        server.agents.byKCode("K10001").Services.remove("4");
        click(d.llDashDMT);
        assertEquals("This service is not enabled for your account, please contact your distributor", message());
    }

    @Test
    public void fingPayOnBoardsTheAgentBeforeItsEKYC() {
        DashBoardAgentFragmentNew d = dashboard("agent3", "agent@789");
        // For agent3 the first tap onboards the agent on the server but still leads to e-KYC. Only
        // after FingPayEkycDone is set does the tile open the dashboard.
        assertEquals(".aepsfingpay.AEPSFingPayEKYCActivity", opens(d.llDashAEPSICICI));
        assertTrue(server.agents.byKCode("K10003").FingPayOnboarded);
        assertEquals(".aepsfingpay.AEPSFingPayEKYCActivity", opens(d.llDashAEPSICICI));
        server.agents.byKCode("K10003").FingPayEkycDone = true;
        assertEquals(".aepsfingpay.AEPSFingPayDashboardActivity", opens(d.llDashAEPSICICI));
        assertEquals(".aeps.AEPSDashboardActivity", opens(d.llDashAEPSYesBank));
        assertEquals(".matm.MATMDashboardActivity", opens(d.llDashMATM));
        assertEquals(".matmfingpay.MATMICICIDashActivity", opens(d.llDashFingPayMATM));
        assertEquals(".activity.IRCTCWebViewActivity", opens(d.llDashIRCTC));
        assertEquals(".activity.AxisBankAccOpenWebViewActivity", opens(d.llAxisBankAccountOpening));
    }

    @Test
    public void distributorTilesOpenTheirScreens() {
        // There is no wait for lit tiles here. opens waits for each started activity instead.
        DashBoardDistributorFragmentNew d = (DashBoardDistributorFragmentNew) login("dist1", "dist@123").dashboardFragment;
        assertEquals(".activity.SalesReportActivity", opens(d.llDashSaleReport));
        assertEquals(".activity.LedgerReportActivity", opens(d.llDashLedgerReport));
        assertEquals(".activity.CreateAgentWebViewActivity", opens(d.llDashCreateAgent));
        assertEquals(".activity.ManualDebitCreditWebViewActivity", opens(d.llDashManualDebitCredit));
        assertEquals(".activity.ManualDebitCreditLedgerWebViewActivity", opens(d.llDashManualDebitCreditLedger));
        assertEquals(".activity.MyPaymentQueueWebViewActivity", opens(d.llMyPaymentQueue));
        assertEquals(".activity.PaymentQueueOfDisMDWebViewActivity", opens(d.llPaymentQueueOfAgents));
        assertEquals(".activity.CollectPaymentWebViewActivity", opens(d.llCollectPayment));
    }

    @Test
    public void bannersFromTheServerFillTheCarousel() {
        DashBoardAgentFragmentNew d = dashboard("agent1", "agent@123");
        // The carousel becomes visible only after the banner list has arrived.
        await(() -> d.cardViewBannerContainer.getVisibility() == View.VISIBLE);
        assertEquals(2, d.bannerUrls.size());
        assertTrue(d.bannerUrls.get(0).endsWith("/image/banner1.png"));

        // Detaching and re-attaching rebuilds the fragment's view. After 1.5 s of looper time the
        // list must still hold exactly 2 URLs, so the banners are not added a second time.
        d.getParentFragmentManager().beginTransaction().detach(d).commitNow();
        d.getParentFragmentManager().beginTransaction().attach(d).commitNow();
        idleFor(1500);
        assertEquals(2, d.bannerUrls.size());
    }

    @Test
    public void menuRequestsTheYesBankAndBalanceTransferTokens() {
        MainActivity main = login("agent1", "agent@123");
        await(() -> ((DashBoardAgentFragmentNew) main.dashboardFragment).llDashFlightBooking.getAlpha() == 1f);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // RoboMenuItem carries only the item ID, which is enough to call onOptionsItemSelected
        // without inflating a menu.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_yb));
        assertEquals(".yesbank.YBLoginActivity", opensNext());
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_bal_transfer));
        assertEquals(".baltransfer.DashboardBalTransActivity", opensNext());
        // The balance transfer token is in place once its screen has opened.
        assertTrue(Constant.BAL_TRANSFER_TOKEN.startsWith("BALTRANSFER-"));
    }
}
