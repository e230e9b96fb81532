/*
 * Drives the Yes Bank money transfer screens against the stub server: sender login by mobile
 * number, the dashboard with its receivers, two-page registration, adding and deleting a receiver,
 * and OTP verification. openLogin stores the token before building the login screen, and logIn
 * then reaches the dashboard from it. answer waits for an alert dialog whose message contains
 * given text and taps one of its buttons, and page finds a fragment of a type in an activity. OTPs
 * are read from the stub server's sms map for the number, so a test enters the same code the
 * server sent.
 */
package com.obvoria.yesbank;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.obvoria.AppTestSupport;
import com.obvoria.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class YesBankTest extends AppTestSupport {

    private YBLoginActivity openLogin() {
        login("agent1", "agent@123");
        Constant.YB_TOKEN = token(api -> api.getYBToken(0));
        return Robolectric.buildActivity(YBLoginActivity.class).setup().get();
    }

    private YBDashboardActivity logIn(YBLoginActivity login, String mobileNo) {
        login.mobileInput.setText(mobileNo);
        click(login.tvLogin);
        return next(YBDashboardActivity.class);
    }

    /** Waits for the dialog that says the message and taps its button. */
    private static void answer(String message, int button) {
        // The text must be in a showing AlertDialog, so a stale or different dialog is not
        // answered; idling afterwards runs the work the button posts.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().contains(message));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T page(androidx.fragment.app.FragmentActivity activity, Class<T> type) {
        // Returns the first fragment of the type, or fails the test if there is none.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (T) fragment;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static void fill(BeneDetailsFragment page, String name, String mobileNo, String accountNo, String ifsc) {
        page.tvInEditBeneName.setText(name);
        page.tvInEditBeneMobileNo.setText(mobileNo);
        page.tvInEditAccountNo.setText(accountNo);
        page.tvInEditIFSC.setText(ifsc);
        click(page.getView().findViewById(com.obvoria.R.id.btnSubmit));
    }

    @Test
    public void registeredSenderSeesDashboardWithReceivers() {
        YBDashboardActivity dashboard = logIn(openLogin(), "9876543210");
        assertEquals("Ramesh Kumar", dashboard.tvName.getText().toString());
        // The sender 9876543210 is registered on the server with two receivers.
        assertEquals("Available limit: ₹187500", dashboard.tvTransLimit.getText().toString());
        assertEquals(2, dashboard.lvBeneficiary.getAdapter().getCount());
        // Receiver 1 is unverified, which the alert icon marks.
        View unverified = dashboard.beneficiaryAdapter.getView(1, null, dashboard.lvBeneficiary);
        assertEquals("Anita Shah", ((TextView) unverified.findViewById(com.obvoria.R.id.tvBeneName)).getText().toString());
        assertEquals(View.VISIBLE, unverified.findViewById(com.obvoria.R.id.ivAlert).getVisibility());
    }

    @Test
    public void nineDigitNumberIsRefused() {
        YBLoginActivity login = openLogin();
        // Nine digits are refused on the screen and no dashboard opens.
        login.mobileInput.setText("987654321");
        click(login.tvLogin);
        ShadowLooper.idleMainLooper(); // lets ButterKnife take clicks again in the next test
        assertEquals(View.VISIBLE, login.mobileErrorText.getVisibility());
        assertEquals("Please enter a valid 10 digit mobile number", login.mobileErrorText.getText().toString());
    }

    @Test
    public void newSenderRegistersOverTwoPagesThenLogsIn() {
        YBLoginActivity login = openLogin();
        login.mobileInput.setText("9000000001");
        click(login.llNewUserContainer);
        YBRegistrationActivity registration = next(YBRegistrationActivity.class);

        UserDetailsFragment user = page(registration, UserDetailsFragment.class);
        assertEquals("9000000001", user.tvInEditMobileNo.getText().toString());
        // Next without a name keeps the pager on page 0.
        click(user.getView().findViewById(com.obvoria.R.id.btnNext));
        assertEquals("Please enter the name", user.tvInLayName.getError().toString());
        assertEquals(0, registration.viewPager.getCurrentItem());
        user.tvInEditName.setText("Meena Joshi");
        user.tvInEditAddress.setText("4 Station Road, Vadodara");
        click(user.getView().findViewById(com.obvoria.R.id.btnNext));
        assertEquals(1, registration.viewPager.getCurrentItem());

        fill(page(registration, BeneDetailsFragment.class), "Ravi Joshi", "9811122233", "123456789012", "ICIC0001234");
        // Submitting the receiver page registers the sender and closes registration once the
        // dialog is acknowledged.
        answer("The sender is registered", AlertDialog.BUTTON_POSITIVE);
        assertTrue(registration.isFinishing());

        // The number is verified by OTP at the next login, then the login opens the dashboard.
        click(login.tvLogin);
        OTPVerifyActivity otp = next(OTPVerifyActivity.class);
        otp.tvInEditOTP.setText(server.yb.sms.get("9000000001"));
        click(otp.btnVerify);
        answer("verified", AlertDialog.BUTTON_POSITIVE);
        // After verification the same number logs in and the dashboard shows the registered name
        // and first receiver.
        YBDashboardActivity dashboard = logIn(login, "9000000001");
        assertEquals("Meena Joshi", dashboard.tvName.getText().toString());
        assertEquals("Ravi Joshi", dashboard.beneficiaryAdapter.getItem(0).BENE_NAME);
    }

    @Test
    public void receiverIsAddedAndOneDeleted() {
        YBDashboardActivity dashboard = logIn(openLogin(), "9876543210");
        click(dashboard.fabAdd);
        YBAddNewBeneficiary add = next(YBAddNewBeneficiary.class);
        BeneDetailsFragment page = page(add, BeneDetailsFragment.class);
        fill(page, "Kiran Rao", "9700011122", "50100012345678", "HDFC0000123");
        // The account 50100012345678 already belongs to a receiver, so the first submit is refused
        // and the page stays open for a second try.
        answer("already a receiver", AlertDialog.BUTTON_POSITIVE);
        fill(page, "Kiran Rao", "9700011122", "998877665544", "UTIB0000456");
        answer("The receiver is added", AlertDialog.BUTTON_POSITIVE);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(add).getResultCode());
        // The dashboard reloads receivers only when it gets this result, which is delivered by
        // hand; the new receiver comes third at index 2.
        shadowOf(dashboard).receiveResult(new Intent(dashboard, YBAddNewBeneficiary.class), android.app.Activity.RESULT_OK, null);
        await(() -> dashboard.beneficiaryAdapter.getCount() == 3);
        assertEquals("Kiran Rao", dashboard.beneficiaryAdapter.getItem(2).BENE_NAME);

        // Deleting Suresh Patel at index 0 moves Anita Shah to index 0.
        dashboard.beneficiaryAdapter.getView(0, null, dashboard.lvBeneficiary).findViewById(com.obvoria.R.id.tvDelete).performClick();
        answer("Delete the receiver Suresh Patel?", AlertDialog.BUTTON_POSITIVE);
        answer("is deleted", AlertDialog.BUTTON_POSITIVE);
        await(() -> dashboard.beneficiaryAdapter.getCount() == 2);
        assertEquals("Anita Shah", dashboard.beneficiaryAdapter.getItem(0).BENE_NAME);
    }

    @Test
    public void unverifiedReceiverIsVerifiedByOtp() {
        YBDashboardActivity dashboard = logIn(openLogin(), "9876543210");
        // Position 1 is the unverified receiver, and tapping it opens OTP verification.
        dashboard.lvBeneficiary.performItemClick(null, 1, 1);
        OTPVerifyActivity otp = next(OTPVerifyActivity.class);
        // Picks a code that surely differs from the one sent: 111111 when the sent code is 000000,
        // otherwise 000000.
        otp.tvInEditOTP.setText("000000".equals(server.yb.sms.get("9876543210")) ? "111111" : "000000");
        click(otp.btnVerify);
        answer("Invalid OTP", AlertDialog.BUTTON_POSITIVE);
        otp.tvInEditOTP.setText(server.yb.sms.get("9876543210"));
        click(otp.btnVerify);
        answer("Anita Shah is verified", AlertDialog.BUTTON_POSITIVE);
        // The dashboard reloads only on this hand-delivered result, and the flag is awaited
        // because the reload is asynchronous.
        shadowOf(dashboard).receiveResult(new Intent(dashboard, OTPVerifyActivity.class), android.app.Activity.RESULT_OK, null);
        await(() -> dashboard.beneficiaryAdapter.getItem(1).BENE_OTP_VERIFIED);
    }
}
