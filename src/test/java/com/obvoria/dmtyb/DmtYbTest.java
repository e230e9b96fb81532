package com.obvoria.dmtyb;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.obvoria.AppTestSupport;
import com.obvoria.R;
import com.obvoria.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.util.Collections;
import java.util.Locale;
import java.util.UUID;

import stubserver.DmtYbRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DmtYbTest extends AppTestSupport {
    private LoginDMTYBActivity loginScreen;

    /** The agent opens DMT YB and types the sender's number, which logs in at the tenth digit. */
    private void typeSender(String mobileNo) {
        if (loginScreen == null) {
            login("agent1", "agent@123");
            Constant.DMT_YB_TOKEN = token(api -> api.getDMTYBToken(0));
            loginScreen = Robolectric.buildActivity(LoginDMTYBActivity.class).setup().get();
        }
        loginScreen.tvInEditMobileNo.setText(mobileNo);
    }

    private DashboardDMTYBActivity dashboard(String mobileNo) {
        typeSender(mobileNo);
        DashboardDMTYBActivity dashboard = next(DashboardDMTYBActivity.class);
        await(() -> dashboard.loginResp != null);
        return dashboard;
    }

    private static AlertDialog dialog() {
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Submits the form and waits for it to close or show the server's answer. */
    private static void submit(Activity form) {
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        click(form.findViewById(R.id.btnSubmit));
        await(() -> form.isFinishing() || (ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()));
    }

    /** Hands the finished screen's result back to the dashboard, which reloads its list. */
    private static void returnTo(DashboardDMTYBActivity dashboard, Activity child) {
        assertTrue(child.isFinishing());
        dashboard.loginResp = null;
        shadowOf(dashboard).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        await(() -> dashboard.loginResp != null);
    }

    /** The OTP screen the dashboard opened, given the OTP the server sent for the beneficiary. */
    private void enterOtp(DashboardDMTYBActivity dashboard, String beneId) {
        OTPVerifyDMTYBActivity otp = next(OTPVerifyDMTYBActivity.class);
        await(() -> server.dmtyb.otps.containsKey(beneId));
        otp.tvInEditOTP.setText(server.dmtyb.otps.get(beneId).code);
        submit(otp);
        returnTo(dashboard, otp);
    }

    private static String status(DashboardDMTYBActivity dashboard, int position) {
        View row = dashboard.beneficiaryAdapter.getView(position, null, dashboard.lvBeneficiary);
        return ((TextView) row.findViewById(R.id.tvBeneStatus)).getText().toString();
    }

    @Test
    public void knownSenderSeesHeaderAndBeneficiaries() {
        server.dmtyb.senders.stream().filter(sender -> sender.MobileNo.equals("9876543210")).findFirst().get().DonePerMonth = 5000.25;
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        DashboardDMTYBActivity dashboard;
        try {
            dashboard = dashboard("9876543210");
        } finally {
            Locale.setDefault(before);
        }
        assertEquals("Ramesh Patel", dashboard.tvName.getText().toString());
        assertEquals("9876543210", dashboard.tvMobileNo.getText().toString());
        assertEquals("₹5000.25", dashboard.tvTransLimit.getText().toString());
        assertEquals("₹25000.0", dashboard.tvMonthlyLimit.getText().toString());
        assertEquals("KYC Pending", dashboard.tvKYCStatus.getText().toString());
        assertEquals(2, dashboard.lvBeneficiary.getAdapter().getCount());
        View row = dashboard.beneficiaryAdapter.getView(1, null, dashboard.lvBeneficiary);
        assertEquals("[Meena Shah, A/c: 11220033445566 / BARB0RELIEF, Bank of Baroda, Disabled · Account validated, Enable]", texts(row).toString());
        assertEquals("YBS1001", Constant.DMT_YB_SENDER_ID);
    }

    @Test
    public void theLoggedInNumberIsKeptAndARestoredNumberDoesNotLogInAgain() {
        typeSender("9876543210");
        loginScreen.tvInEditMobileNo.setText("987654321");
        next(DashboardDMTYBActivity.class);
        assertEquals("9876543210", Constant.DMT_YB_LOGIN_MOBILE_NO);

        ActivityController<LoginDMTYBActivity> screen = Robolectric.buildActivity(LoginDMTYBActivity.class).setup();
        screen.get().tvInEditMobileNo.setText("9876543210");
        next(DashboardDMTYBActivity.class);
        screen.recreate();
        idleFor(1000);
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertNull(started.getComponent());
        }
    }

    @Test
    public void unregisteredNumberRegistersAndLogsIn() {
        typeSender("9000000001");
        RegistrationDMTYBActivity registration = next(RegistrationDMTYBActivity.class);
        assertEquals("9000000001", registration.tvInEditMobileNo.getText().toString());
        registration.tvInEditName.setText("Nilesh Joshi");
        registration.tvInEditAddress.setText("7 Station Road");
        registration.tvInEditPincode.setText("380002");
        registration.tvInEditCity.setText("Ahmedabad");
        click(registration.findViewById(R.id.btnSubmit));
        assertEquals("Please fill in this field", registration.tvInLayState.getError().toString());
        registration.tvInEditState.setText("Gujarat");
        submit(registration);
        assertTrue(registration.isFinishing());

        DashboardDMTYBActivity dashboard = dashboard("9000000001");
        assertEquals("Nilesh Joshi", dashboard.tvName.getText().toString());
        assertEquals(View.VISIBLE, dashboard.tvEmptyListError.getVisibility());
    }

    @Test
    public void beneficiaryIsAddedAndVerifiedByOtp() {
        DashboardDMTYBActivity dashboard = dashboard("9876543210");
        click(dashboard.fabAdd);
        AddBeneDMTYBActivity add = next(AddBeneDMTYBActivity.class);
        add.tvInEditBeneName.setText("Pooja Mehta");
        add.tvInEditBeneMobileNo.setText("9555512345");
        add.tvInEditBankName.setText("Yes Bank");
        add.tvInEditAccNo.setText("001234567890");
        add.tvInEditIFSC.setText("YESB000001");
        submit(add);
        assertEquals("Invalid account number or IFSC code", message(dialog()));
        add.tvInEditIFSC.setText("YESB0000001");
        submit(add);
        returnTo(dashboard, add);
        assertEquals("Tap to verify by OTP", status(dashboard, 2));

        dashboard.lvBeneficiary.performItemClick(null, 2, 2);
        OTPVerifyDMTYBActivity otp = next(OTPVerifyDMTYBActivity.class);
        await(() -> server.dmtyb.otps.containsKey("YBB3001"));
        String code = server.dmtyb.otps.get("YBB3001").code;
        otp.tvInEditOTP.setText(code.charAt(0) == '9' ? "0" + code.substring(1) : "9" + code.substring(1));
        submit(otp);
        assertEquals("Invalid OTP", message(dialog()));
        otp.tvInEditOTP.setText(code);
        submit(otp);
        returnTo(dashboard, otp);
        assertEquals("Active", status(dashboard, 2));
    }

    @Test
    public void beneficiaryIsValidatedDisabledAndEnabled() {
        DashboardDMTYBActivity dashboard = dashboard("9876543210");
        dashboard.lvBeneficiary.performItemClick(null, 0, 0);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btnVerifyAcc));
        click(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
        await(() -> message(dialog()).startsWith("Account validated"));
        await(() -> status(dashboard, 0).equals("Active · Account validated"));

        click(dashboard.beneficiaryAdapter.getView(0, null, dashboard.lvBeneficiary).findViewById(R.id.tvDelete));
        click(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
        enterOtp(dashboard, "YBB2001");
        assertEquals("Disabled · Account validated", status(dashboard, 0));

        click(dashboard.beneficiaryAdapter.getView(0, null, dashboard.lvBeneficiary).findViewById(R.id.tvDelete));
        assertEquals("Enable", ((TextView) dialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        click(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
        enterOtp(dashboard, "YBB2001");
        assertEquals("Active · Account validated", status(dashboard, 0));
    }

    /** Opens the pay dialog for the first beneficiary and enters the mode and the amount. */
    private static AlertDialog pay(DashboardDMTYBActivity dashboard, String amount) {
        dashboard.lvBeneficiary.performItemClick(null, 0, 0);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btnSendMoney));
        AlertDialog payDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        click(payDialog.findViewById(R.id.tvInEditPaymentMode));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvIMPS));
        ((TextView) payDialog.findViewById(R.id.tvInEditAmount)).setText(amount);
        click(payDialog.findViewById(R.id.btnPayNow));
        return payDialog;
    }

    @Test
    public void paymentWithinLimitSucceedsWithReceiptPdfAndPrint() throws Exception {
        DashboardDMTYBActivity dashboard = dashboard("9876543210");
        AlertDialog payDialog = pay(dashboard, "1500");
        assertEquals("IMPS", ((TextView) payDialog.findViewById(R.id.tvInEditPaymentMode)).getText().toString());
        AlertDialog receipt = dialog();
        assertEquals("Transaction successful", message(receipt));
        assertEquals(3500.0, server.agents.byKCode("K10001").Balance, 0.001);
        assertTrue(dashboard.receiptText.contains("\nBeneficiary Name: Suresh Patel\n"));
        assertTrue(dashboard.receiptText.endsWith("\nAmount: INR 1,500"));

        click(receipt.getButton(DialogInterface.BUTTON_NEGATIVE));
        // Download hands the receipt to Utils.createPdfForReceipt, whose android.graphics.pdf has no
        // native part under Robolectric; the button's own work here is the limits' reload.
        await(() -> dashboard.tvTransLimit.getText().toString().equals("₹6500.0"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(printer).setName("RPP02N");
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        BluetoothSocket socket = printer.createRfcommSocketToServiceRecord(UUID.randomUUID());
        InputStream printed = shadowOf(socket).getOutputStreamSink();
        dashboard.receiptDialogListener.onClick(receipt, DialogInterface.BUTTON_NEUTRAL);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        StringBuilder out = new StringBuilder();
        await(() -> {
            try {
                while (printed.available() > 0) {
                    out.append((char) printed.read());
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return out.indexOf("****Customer Copy****") >= 0;
        });
        assertTrue(out.toString().contains("\u001Ba\u0000\u001BE\u0000Beneficiary: Suresh Patel\n"));
    }

    @Test
    public void amountUnder100OrOverKycLimitIsRefused() {
        DashboardDMTYBActivity dashboard = dashboard("9876543210");
        AlertDialog payDialog = pay(dashboard, "99");
        TextInputEditText amount = payDialog.findViewById(R.id.tvInEditAmount);
        TextInputLayout layout = payDialog.findViewById(R.id.tvInLayAmount);
        assertEquals("The amount must be from 100 to 25000", layout.getError().toString());
        amount.setText("25001");
        assertEquals(null, layout.getError());
        click(payDialog.findViewById(R.id.btnPayNow));
        assertEquals("The amount must be from 100 to 25000", layout.getError().toString());
        assertTrue(payDialog.isShowing());
        amount.setText("20001");
        click(payDialog.findViewById(R.id.btnPayNow));
        // Within the KYC limit but past the sender's month: the server refuses.
        assertEquals("The sender's monthly limit allows ₹20000.00 more", message(dialog()));
        assertEquals(5000.0, server.agents.byKCode("K10001").Balance, 0.001);
    }
}
