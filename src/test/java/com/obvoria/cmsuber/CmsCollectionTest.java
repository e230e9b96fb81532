/*
 * Tests cash collection through the CMS dashboard and the SDK's Bajaj agency and customer flows
 * and its Tata Capital loan and QR flows, against the test CMS server. open() logs in, taps a
 * corporate on the dashboard and keeps the intent that started the SDK screen. home() hands the
 * final screen's result back to the dashboard under that intent. Helpers fill fields, wait for the
 * next screen or an alert, and read OTPs from the server's sentOtps map keyed by mobile. The
 * agent's balance on the server starts at 5000, as the failure cases show, and each success lowers
 * it by the amount collected.
 */
package com.obvoria.cmsuber;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.client.android.Intents;
import com.journeyapps.barcodescanner.CaptureActivity;
import com.obvoria.AppTestSupport;
import com.obvoria.R;
import com.selbetix.ubercms_bc_sdk.CmsBajajAgentScreen;
import com.selbetix.ubercms_bc_sdk.CmsIciciDenominationsScreen;
import com.selbetix.ubercms_bc_sdk.CmsOtpScreen;
import com.selbetix.ubercms_bc_sdk.CmsSuccessScreen;
import com.selbetix.ubercms_bc_sdk.CmsTataCapitalNewScreen;
import com.selbetix.ubercms_bc_sdk.CmsTataCapitalScreen;
import com.selbetix.ubercms_bc_sdk.CmsTataOtpScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Cash collection: the CMS dashboard, the SDK's Bajaj and Tata Capital flows and the stub CMS server. */
@RunWith(RobolectricTestRunner.class)
public class CmsCollectionTest extends AppTestSupport {
    private static final String MOBILE = "9876543210";
    private CMSUberDashActivity dash;
    /**
     * The intent that started the SDK screen. It is kept so a later result can be delivered to the
     * dashboard as the answer to that same request.
     */
    private Intent entry;

    /** Logs agent1 in, picks the corporate on the CMS dashboard and opens the SDK screen it starts. */
    private <T extends Activity> T open(int corporate, Class<T> type) {
        login("agent1", "agent@123");
        dash = Robolectric.buildActivity(CMSUberDashActivity.class).setup().get();
        click(dash.findViewById(corporate));
        T screen = next(type);
        entry = screen.getIntent();
        return screen;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void type(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    private static void assertAlert(String message) {
        // ProgressDialog extends AlertDialog, so a showing loading spinner would otherwise be
        // taken for the alert. The wait skips it until a real alert is up.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
        assertEquals(message, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The alert is dismissed and the looper idled, so any action tied to its button has run
        // before the test goes on.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void lookUp(Activity screen, int field, String id, int shows) {
        type(screen, field, id);
        click(screen.findViewById(R.id.iv_go));
        // The wait ends when the given layout becomes visible, which happens only after the
        // server's lookup answer.
        await(() -> screen.findViewById(shows).isShown());
    }

    private static CmsOtpScreen pay(CmsBajajAgentScreen screen, String amount, String mobile) {
        type(screen, R.id.et_amount, amount);
        type(screen, R.id.et_mobile, mobile);
        ((CheckBox) screen.findViewById(R.id.cb_terms)).setChecked(true);
        click(screen.findViewById(R.id.btn_next));
        return next(CmsOtpScreen.class);
    }

    private static CmsSuccessScreen collect(Activity otpScreen, String otp) {
        type(otpScreen, R.id.et_otp, otp);
        click(otpScreen.findViewById(R.id.btn_collect));
        return next(CmsSuccessScreen.class);
    }

    /** Taps Home on the result screen; its result goes to the dashboard, as FORWARD_RESULT hands it on. */
    private String home(CmsSuccessScreen success) {
        click(success.findViewById(R.id.btn_print_receipt));
        // Home must finish the result screen before its result code and intent are read.
        assertTrue(success.isFinishing());
        shadowOf(dash).receiveResult(entry, shadowOf(success).getResultCode(), shadowOf(success).getResultIntent());
        return dash.tvCmsResult.getText().toString();
    }

    /** Types how many notes of the index-th denomination were counted. */
    private static void count(CmsIciciDenominationsScreen screen, int index, String notes) {
        // Each row of the denominations layout holds the note count EditText as its second child.
        ViewGroup row = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.layout_denominations)).getChildAt(index);
        ((EditText) row.getChildAt(1)).setText(notes);
    }

    private double balance() {
        // The balance is read from the server's agent record and not from any screen.
        return server.agents.byKCode("K10001").Balance;
    }

    @Test
    public void agencyCollectionEndsOnSuccessAndItsResultReachesTheDashboard() {
        CmsBajajAgentScreen screen = open(R.id.btnCmsBajaj, CmsBajajAgentScreen.class);
        assertEquals("Bajaj Finance", text(screen, R.id.tv_screen_name));
        // An agency id lookup reveals the agent layout with the agency's name.
        lookUp(screen, R.id.et_agency_id, "BA1001", R.id.layout_agent);
        assertEquals("Shree Ganesh Distributors", text(screen, R.id.tv_agency_name));
        click(screen.findViewById(R.id.rb_yes));
        CmsOtpScreen otp = pay(screen, "1500", MOBILE);
        // The OTP screen groups the thousands, so 1500 shows as 1,500.
        assertEquals("1,500", text(otp, R.id.tv_amount));
        assertEquals(MOBILE, text(otp, R.id.tv_mob_num));

        CmsSuccessScreen success = collect(otp, server.cms.sentOtps.get(MOBILE));
        assertTrue(text(success, R.id.tv_status_msg).startsWith("Successful deposit of Rs.1,500 to K10001 for Bajaj Finance by BA1001 on "));
        // The success screen asks for notification policy access in settings. Once access is
        // granted and that screen returns, exactly one media player must be created.
        Intent settings = shadowOf(success).getNextStartedActivityForResult().intent;
        shadowOf(success.getSystemService(android.app.NotificationManager.class)).setNotificationPolicyAccessGranted(true);
        int[] players = {0};
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players[0]++);
        shadowOf(success).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(1, players[0]);
        assertTrue(home(success).matches("Collected: Payment successful\nTxn ID: BJ\\d+"));
        // Collecting 1500 from the 5000 starting balance leaves 3500.
        assertEquals(3500.0, balance(), 0.001);
    }

    @Test
    public void customerCollectionIsHeldToTheOverdueAndEndsOnSuccess() {
        CmsBajajAgentScreen screen = open(R.id.btnCmsBajaj, CmsBajajAgentScreen.class);
        click(screen.findViewById(R.id.rb_customer));
        assertEquals("Application ID", text(screen, R.id.tv_agent_customer_text));
        lookUp(screen, R.id.et_agency_id, "4020001234", R.id.layout_customer);
        assertEquals("Ramesh Patel", text(screen, R.id.tv_cust_name));
        click(screen.findViewById(R.id.rb_cust_yes));
        // Choosing the customer's overdue fills in the total overdue of 2550.00, which caps the
        // amount.
        assertEquals("2550.00", text(screen, R.id.tv_total_overdue));
        type(screen, R.id.et_amount, "2600");
        click(screen.findViewById(R.id.btn_next));
        // 2600 is more than 2550, so the amount is refused before any OTP is sent.
        assertAlert("The amount cannot be more than the total overdue");

        CmsOtpScreen otp = pay(screen, "2550", MOBILE);
        CmsSuccessScreen success = collect(otp, server.cms.sentOtps.get(MOBILE));
        assertTrue(text(success, R.id.tv_status_msg).contains(" for Bajaj Finance by Ramesh Patel on "));
        assertTrue(home(success).startsWith("Collected: Payment successful\n"));
        // Collecting 2550 from 5000 leaves 2450.
        assertEquals(2450.0, balance(), 0.001);
    }

    @Test
    public void aResentOtpReplacesTheFirstWhichIsThenRefusedWithTheServersMessage() {
        CmsBajajAgentScreen screen = open(R.id.btnCmsBajaj, CmsBajajAgentScreen.class);
        // The lower-case agency id is still found.
        lookUp(screen, R.id.et_agency_id, "ba1002", R.id.layout_agent);
        click(screen.findViewById(R.id.rb_yes));
        CmsOtpScreen otp = pay(screen, "800", MOBILE);
        String first = server.cms.sentOtps.get(MOBILE);
        assertTrue(!otp.findViewById(R.id.btn_resend).isEnabled());
        // The resend button starts disabled. Advancing the main looper 31 seconds lets its
        // countdown end so it can be tapped.
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        com.google.gson.JsonObject[] resent = new com.google.gson.JsonObject[1];
        // The route keeps a copy of the resend request while still passing it to the server's
        // normal handler.
        server.route("CmsResendOtp", r -> server.cms.resendOtp(resent[0] = r));
        click(otp.findViewById(R.id.btn_resend));
        await(() -> !first.equals(server.cms.sentOtps.get(MOBILE)));
        assertTrue(resent[0].get("fingpayTransactionId").getAsString().startsWith("CMS"));

        // The replaced first OTP is refused, and the SDK shows that failure on the result screen
        // with a back button instead of an alert.
        CmsSuccessScreen failed = collect(otp, first);
        assertEquals("Invalid OTP, please try again", text(failed, R.id.tv_status_msg));
        assertTrue(failed.findViewById(R.id.btn_back).isShown());
        assertEquals("Not collected: Invalid OTP, please try again", home(failed));
        // A failed collection leaves the balance at 5000.
        assertEquals(5000.0, balance(), 0.001);
    }

    @Test
    public void emptyAgencyIdNineDigitMobileUnacceptedTermsAndAnUnconfirmedAgencyAreRefused() {
        CmsBajajAgentScreen screen = open(R.id.btnCmsBajaj, CmsBajajAgentScreen.class);
        click(screen.findViewById(R.id.iv_go));
        // Each refusal is checked in the order the screen validates: agency id, then the
        // nine-digit mobile, then the terms, then an agency the server does not know.
        assertAlert("Please enter a valid agency ID");
        lookUp(screen, R.id.et_agency_id, "BA1001", R.id.layout_agent);
        click(screen.findViewById(R.id.rb_yes));
        type(screen, R.id.et_amount, "500");
        type(screen, R.id.et_mobile, "987654321");
        click(screen.findViewById(R.id.btn_next));
        assertAlert("Please enter a valid 10-digit mobile number");
        type(screen, R.id.et_mobile, MOBILE);
        click(screen.findViewById(R.id.btn_next));
        assertAlert("Please accept the terms and conditions");
        type(screen, R.id.et_agency_id, "BA9999");
        click(screen.findViewById(R.id.iv_go));
        assertAlert("Invalid agency ID");
        assertFalse(screen.findViewById(R.id.btn_next).isShown());
        // No refusal may reach the OTP step, so the server sent no OTP at all.
        assertTrue(server.cms.sentOtps.isEmpty());
    }

    @Test
    public void loanLookUpShowsTheOutstandingAndItsCountedRepaymentGoesThroughOtpToSuccess() {
        CmsTataCapitalNewScreen screen = open(R.id.btnCmsTataCapital, CmsTataCapitalNewScreen.class);
        lookUp(screen, R.id.et_loan_id, "TCFPL0001", R.id.layout_agent_ml);
        assertEquals("Sunita Sharma", text(screen, R.id.tv_employee_name));
        assertEquals("3500.00", text(screen, R.id.tv_outstanding_amount));
        assertEquals("250.00", text(screen, R.id.tv_outstanding_charges));
        // The total is the outstanding 3500.00 plus the charges 250.00. It is shown unpadded as
        // 3750.0.
        assertEquals("3750.0", text(screen, R.id.tv_outstanding_total));
        click(screen.findViewById(R.id.rb_agent_yes));
        type(screen, R.id.et_mobile, MOBILE);
        click(screen.findViewById(R.id.btn_next));

        CmsIciciDenominationsScreen notes = next(CmsIciciDenominationsScreen.class);
        assertEquals("3,750.00", text(notes, R.id.tv_amount));
        count(notes, 0, "7");
        click(notes.findViewById(R.id.btn_next));
        // Seven notes of the first denomination add up to the Rs.3,500.00 in the alert, so each is
        // 500. The collection is still 250 short.
        assertAlert("The notes add up to Rs.3,500.00; collect Rs.3,750.00");
        count(notes, 1, "1");
        // One note each of the second and fourth denominations makes up the missing 250, so the
        // counted total matches 3,750.00.
        count(notes, 3, "1");
        click(notes.findViewById(R.id.btn_next));

        CmsTataOtpScreen otp = next(CmsTataOtpScreen.class);
        assertEquals("Tata Capital", text(otp, R.id.tv_screen_name));
        assertEquals("3,750.00", text(otp, R.id.tv_amount));
        CmsSuccessScreen success = collect(otp, server.cms.sentOtps.get(MOBILE));
        assertTrue(text(success, R.id.tv_status_msg).startsWith("Dear Customer, Rs.3,750 has been deposited on "));
        assertTrue(text(success, R.id.tv_status_msg).contains(" hours for Stop ID AHD-014, with Deposit Slip Number DS"));
        assertTrue(home(success).matches("Collected: Repayment successful\nTxn ID: TC\\d+"));
        // Collecting 3750 from 5000 leaves 1250.
        assertEquals(1250.0, balance(), 0.001);
    }

    @Test
    public void scannedDemandIsPaidThroughOtp() {
        CmsTataCapitalNewScreen screen = open(R.id.btnCmsTataCapital, CmsTataCapitalNewScreen.class);
        click(screen.findViewById(R.id.btn_scan_qr));
        Intent scan = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // The scanner is started for a result and answered with a JSON payload holding the
        // demand's QR code.
        shadowOf(screen).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "{\"qr\":\"TCQR7002\"}"));

        CmsTataCapitalScreen demand = next(CmsTataCapitalScreen.class);
        assertEquals("Imran Qureshi", text(demand, R.id.tv_cust_name));
        assertEquals("1,200.00", text(demand, R.id.tv_amount));
        type(demand, R.id.et_mobile, MOBILE);
        click(demand.findViewById(R.id.btn_next));
        CmsTataOtpScreen otp = next(CmsTataOtpScreen.class);
        // The OTP screen shows the scanned text exactly as it was received, JSON included.
        assertEquals("{\"qr\":\"TCQR7002\"}", text(otp, R.id.tv_code));
        assertTrue(home(collect(otp, server.cms.sentOtps.get(MOBILE))).startsWith("Collected: Repayment successful\n"));
    }

    @Test
    public void wrongOtpForALoanStaysOnTheOtpScreenAndAnEndedSessionClosesTheCollection() {
        CmsTataCapitalNewScreen screen = open(R.id.btnCmsTataCapital, CmsTataCapitalNewScreen.class);
        lookUp(screen, R.id.et_loan_id, "TCFPL0002", R.id.layout_agent_ml);
        click(screen.findViewById(R.id.rb_agent_yes));
        type(screen, R.id.et_mobile, MOBILE);
        click(screen.findViewById(R.id.btn_next));
        CmsIciciDenominationsScreen notes = next(CmsIciciDenominationsScreen.class);
        count(notes, 0, "2");
        count(notes, 1, "1");
        click(notes.findViewById(R.id.btn_next));
        CmsTataOtpScreen otp = next(CmsTataOtpScreen.class);
        // An OTP is chosen that cannot equal the one sent, so the collection is refused.
        type(otp, R.id.et_otp, "000000".equals(server.cms.sentOtps.get(MOBILE)) ? "111111" : "000000");
        click(otp.findViewById(R.id.btn_collect));
        assertAlert("Invalid OTP, please try again");
        // For a loan the wrong OTP is an alert, and the OTP screen stays open.
        assertTrue(!otp.isFinishing());
        String first = server.cms.sentOtps.get(MOBILE);
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        click(otp.findViewById(R.id.btn_resend));
        await(() -> !first.equals(server.cms.sentOtps.get(MOBILE)));
        // Resending must not write any JSON carrying an "otp" key to the log.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("\"otp\"")));

        // Changing the agent's session id on the server makes the next request fail as an expired
        // session, even with the correct OTP.
        server.agents.byKCode("K10001").SessionId = "ended";
        type(otp, R.id.et_otp, server.cms.sentOtps.get(MOBILE));
        click(otp.findViewById(R.id.btn_collect));
        assertAlert("Your session has expired, please login again");
        assertTrue(otp.isFinishing());
        // Neither the wrong OTP nor the ended session collected anything, so the balance stays at
        // 5000.
        assertEquals(5000.0, balance(), 0.001);
    }
}
