/*
 * Robolectric tests that drive the DMT screens end to end against the `server` object from
 * AppTestSupport: sender login, registration by OTP, recipient search, adding and deleting
 * recipients, transfers with range and balance checks, receipt printing over a shadowed Bluetooth
 * socket, and manual and offline KYC. Most tests start from dashboard() or loginAs(), then pick up
 * each following screen with next(). Dialogs are found through ShadowDialog's latest dialog, so a
 * helper that expects a new dialog either resets ShadowDialog first or waits for a dialog other
 * than the previous one. Assertions check both the views and the server's state, such as the agent
 * balance, the sender's usage, OTPs and recipients.
 */
package com.obvoria.dmt;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputEditText;
import com.obvoria.AppTestSupport;
import com.obvoria.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DmtTest extends AppTestSupport {

    /**
     * Logs the agent in and stores the DMT token from getDMTToken(0) in the static
     * Constant.DMT_TOKEN before the login screen is built. Typing the number is the last step
     * because it starts the sender lookup.
     */
    private LoginDMTActivity loginAs(String senderMobile) {
        login("agent1", "agent@123");
        Constant.DMT_TOKEN = token(api -> api.getDMTToken(0));
        LoginDMTActivity login = Robolectric.buildActivity(LoginDMTActivity.class).setup().get();
        // The tenth digit sends the login by itself.
        login.tvInEditMobileNo.setText(senderMobile);
        return login;
    }

    /**
     * Opens the dashboard for the known sender 9876543210. Recipients load after the screen opens,
     * so it waits until the adapter holds at least one before returning. Callers then expect the
     * server's three recipients for this sender.
     */
    private DashboardDMTActivity dashboard() {
        loginAs("9876543210");
        DashboardDMTActivity dashboard = next(DashboardDMTActivity.class);
        await(() -> dashboard.beneficiaryAdapter.getCount() > 0);
        return dashboard;
    }

    /**
     * Returns whatever dialog is latest once it is showing. If an older dialog is still showing,
     * this returns at once with that old dialog, which is why callers reset ShadowDialog or
     * compare against the previous dialog.
     */
    private static Dialog showing() {
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Works only for dialogs that use the standard android.R.id.message view, such as AlertDialog
     * messages.
     */
    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * The looper is idled after the click so that work posted by the button's handler runs before
     * the caller asserts.
     */
    private static void press(Dialog dialog, int which) {
        click(((AlertDialog) dialog).getButton(which));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Builds a fresh row with no convertView, so it reflects the adapter's current data rather
     * than a recycled view.
     */
    private static View row(DashboardDMTActivity dashboard, int position) {
        return dashboard.beneficiaryAdapter.getView(position, null, dashboard.lvBeneficiary);
    }

    /** Opens the pay dialog of the first recipient and asks to pay the amount by IMPS. */
    private static Dialog pay(DashboardDMTActivity dashboard, String amount) {
        // Without this reset, showing() could return a dialog left over from an earlier pay() call
        // in the same test.
        ShadowDialog.reset();
        dashboard.lvBeneficiary.performItemClick(row(dashboard, 0), 0, 0);
        Dialog payDialog = showing();
        // The payment mode field opens a second dialog listing the modes. showing() returns that
        // chooser and tvIMPS selects IMPS. payDialog still refers to the pay dialog itself.
        click(payDialog.findViewById(com.obvoria.R.id.tvInEditPaymentMode));
        click(showing().findViewById(com.obvoria.R.id.tvIMPS));
        ((TextInputEditText) payDialog.findViewById(com.obvoria.R.id.tvInEditAmount)).setText(amount);
        // Returns the pay dialog whether or not the payment went through. Callers either check
        // that it is still showing or wait for a different dialog.
        click(payDialog.findViewById(com.obvoria.R.id.btnPayNow));
        return payDialog;
    }

    @Test
    public void knownSenderSeesHeaderAndRecipients() {
        DashboardDMTActivity dashboard = dashboard();
        assertEquals("Ramesh Kumar", dashboard.tvName.getText().toString());
        assertEquals("9876543210", dashboard.tvMobileNo.getText().toString());
        // Limits show a rupee sign and two decimals. 20000 is the monthly 25000 less the 5000 the
        // sender has already used, which the transfer test confirms.
        assertEquals("₹20000.00", dashboard.tvTransLimit.getText().toString());
        assertEquals("₹25000.00", dashboard.tvMonthlyLimit.getText().toString());
        assertEquals("KYC Pending", dashboard.tvKYCStatus.getText().toString());
        assertEquals(3, dashboard.beneficiaryAdapter.getCount());
        // Position 1 is the second recipient; texts() gathers the row's visible strings.
        assertTrue(texts(row(dashboard, 1)).contains("HDFC Bank"));
    }

    @Test
    public void newSenderRegistersByOtpAndUnverifiedSenderIsAskedForOtp() {
        // 9000000001 is unknown to the server, so login leads to registration with the number
        // carried over.
        loginAs("9000000001");
        RegistrationDMTActivity registration = next(RegistrationDMTActivity.class);
        assertEquals("9000000001", registration.tvInEditMobileNo.getText().toString());
        registration.tvInEditName.setText("Kiran Desai");
        click(registration.btnSubmit);
        OTPVerifyDMTActivity otp = next(OTPVerifyDMTActivity.class);
        // A wrong code first: the OTP screen must show "Invalid OTP" and stay open, and then the
        // code the server recorded for this number is entered.
        otp.tvInEditOTP.setText("12345");
        click(otp.btnSubmit);
        assertEquals("Invalid OTP", message(showing()));
        otp.tvInEditOTP.setText(server.dmt.otps.get("9000000001"));
        click(otp.btnSubmit);
        DashboardDMTActivity dashboard = next(DashboardDMTActivity.class);
        assertEquals("Kiran Desai", dashboard.tvName.getText().toString());
        // A freshly registered sender has no recipients, so the empty-list message appears once
        // loading ends.
        await(() -> dashboard.tvEmptyListError.getVisibility() == View.VISIBLE);

        // A second login screen reuses the agent session and token already set. 9123456780 is a
        // sender the server has but has not verified, so login goes to the OTP screen, and the
        // server must have stored an OTP for that number.
        LoginDMTActivity login = Robolectric.buildActivity(LoginDMTActivity.class).setup().get();
        login.tvInEditMobileNo.setText("9123456780");
        OTPVerifyDMTActivity pending = next(OTPVerifyDMTActivity.class);
        assertTrue(pending.tvMobileNo.getText().toString().contains("9123456780"));
        assertTrue(server.dmt.otps.containsKey("9123456780"));
    }

    @Test
    public void searchFiltersRecipients() {
        DashboardDMTActivity dashboard = dashboard();
        // "ANITA" matches "Anita Sharma" despite the different case. Clearing the search brings
        // back all three recipients.
        dashboard.etSearch.setText("ANITA");
        assertEquals(1, dashboard.beneficiaryAdapter.getCount());
        assertEquals("Anita Sharma", dashboard.beneficiaryAdapter.getItem(0).recipient_name);
        dashboard.etSearch.setText("");
        assertEquals(3, dashboard.beneficiaryAdapter.getCount());
    }

    @Test
    public void transferSucceedsWithReceiptPdfAndPrint() throws Exception {
        DashboardDMTActivity dashboard = dashboard();
        Dialog payDialog = pay(dashboard, "1000");
        // Waits for a dialog other than the pay dialog: the transfer's result.
        await(() -> ShadowDialog.getLatestDialog() != payDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog receipt = ShadowDialog.getLatestDialog();
        assertEquals("Transaction successful by IMPS", message(receipt));
        // The agent balance drops from 5000 to 4000, since 5000 is what the refusal test sees left
        // untouched. The sender's monthly usage rises from 5000 to 6000.
        assertEquals(4000.0, server.agents.byKCode("K10001").Balance, 0.001);
        assertEquals(6000.0, server.dmt.senders.get("9876543210").used, 0.001);

        // Negative is the Download button. Its visible effect is the limits reload: 25000 minus
        // the 6000 now used gives ₹19000.00.
        press(receipt, AlertDialog.BUTTON_NEGATIVE);
        // Download writes the PDF through Utils.createPdfForReceipt, whose android.graphics.pdf
        // has no native part under Robolectric; the button's own work is the limits' reload.
        await(() -> dashboard.tvTransLimit.getText().toString().equals("₹19000.00"));

        // The CONNECT and SCAN permissions cover newer API levels, and the older pair covers the
        // rest. Printing needs these permissions granted before the print button is pressed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // One named printer is set up as the only bonded device on an enabled adapter, so it is
        // item 0 of the printer list.
        BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(printer).setName("Receipt Printer");
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        // Pressing an AlertDialog button dismisses the dialog, so the receipt is shown again
        // before its neutral button (print) is pressed.
        receipt.show();
        press(receipt, AlertDialog.BUTTON_NEUTRAL);
        // The printer chooser is a platform android.app.AlertDialog, not the androidx one, which
        // is why it is cast this way.
        android.app.AlertDialog printers = (android.app.AlertDialog) showing();
        shadowOf(printers).clickOnItem(0);
        // The UUID does not matter here: the test reads the output sink of the socket the shadow
        // device hands back, which is where the app's print bytes arrive.
        InputStream sink = shadowOf(printer.createRfcommSocketToServiceRecord(UUID.randomUUID())).getOutputStreamSink();
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Each poll drains whatever bytes are available into `printed`, until the customer copy
        // marker arrives. A checked IOException is wrapped because the lambda cannot throw it.
        await(() -> {
            try {
                while (sink.available() > 0) {
                    printed.write(sink.read());
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return printed.toString().contains("****Customer Copy****");
        });
        assertTrue(printed.toString().contains("ACC NO: 30012345678"));
    }

    @Test
    public void amountOutOfRangeOrOverBalanceIsRefused() {
        DashboardDMTActivity dashboard = dashboard();
        // 99 is below the 100 minimum and 25001 is above the 25000 maximum. Both are refused on
        // the form: the error is set, the dialog stays open, and it is dismissed before the next
        // try.
        for (String amount : new String[]{"99", "25001"}) {
            Dialog payDialog = pay(dashboard, amount);
            assertTrue(payDialog.isShowing());
            assertEquals("The amount must be from 100 to 25000",
                    ((com.google.android.material.textfield.TextInputLayout) payDialog.findViewById(com.obvoria.R.id.tvInLayAmount)).getError().toString());
            payDialog.dismiss();
        }
        // 6000 is inside the allowed range but more than the agent's balance of 5000. The server's
        // answer is "Insufficient balance", and the balance stays 5000.
        Dialog payDialog = pay(dashboard, "6000");
        await(() -> ShadowDialog.getLatestDialog() != payDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Insufficient balance", message(ShadowDialog.getLatestDialog()));
        assertEquals(5000.0, server.agents.byKCode("K10001").Balance, 0.001);
    }

    @Test
    public void recipientIsAddedAndDeleted() {
        DashboardDMTActivity dashboard = dashboard();
        click(dashboard.fabAdd);
        AddBeneDMTActivity add = next(AddBeneDMTActivity.class);
        // Submitting the empty form flags the name field first.
        click(add.btnSubmit);
        assertEquals("Please fill Recipient name", add.tvInLayName.getError().toString());
        add.tvInEditName.setText("Vikram Rao");
        assertNull(add.tvInLayName.getError()); // cleared once the field holds text
        add.tvInEditMobileNo.setText("9845012345");
        add.tvInEditBankName.setText("Axis Bank");
        add.tvInEditAccNo.setText("917010012345678");
        add.tvInEditIFSC.setText("UTIB0000123");
        click(add.btnSubmit);
        // The positive button on the success dialog finishes the add screen.
        press(showing(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(add.isFinishing());
        // Robolectric does not pass the finished screen's result back to the dashboard by itself,
        // so it is delivered here with the add screen's result code. The dashboard then reloads
        // and lists four recipients, with the new one last.
        shadowOf(dashboard).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), null);
        await(() -> dashboard.beneficiaryAdapter.getCount() == 4);
        assertEquals("Vikram Rao", dashboard.beneficiaryAdapter.getItem(3).recipient_name);

        // The reset makes sure that showing() returns the delete confirmation and not an older
        // dialog.
        ShadowDialog.reset();
        click(row(dashboard, 0).findViewById(com.obvoria.R.id.tvDelete));
        Dialog confirm = showing();
        press(confirm, AlertDialog.BUTTON_POSITIVE);
        await(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Recipient deleted successfully", message(ShadowDialog.getLatestDialog()));
        press(ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
        await(() -> dashboard.beneficiaryAdapter.getCount() == 3);
        // Row 0's recipient is R1001. After deletion, the server's record for the sender no longer
        // lists it.
        assertFalse(server.dmt.senders.get("9876543210").recipients.stream().anyMatch(r -> r.recipient_id.equals("R1001")));
    }

    /** Picks the file for the field as the system's picker would hand it back. */
    private static void pick(Activity activity, View field, String name, byte[] bytes) {
        // The click starts a picker for result. Its intent is reused below so that the result goes
        // back under the same request.
        click(field);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri uri = Uri.parse("content://picked/" + name);
        // The bytes are registered under a content URI, so the activity's ContentResolver reads
        // them as if the system picker had returned that file.
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(bytes));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Test
    public void manualKycFormSubmits() {
        DashboardDMTActivity dashboard = dashboard();
        click(dashboard.relManualKYC);
        KYCManualDMTActivity kyc = next(KYCManualDMTActivity.class);
        assertEquals("Ramesh Kumar", kyc.tvInEditName.getText().toString());
        click(kyc.btnSubmit);
        // With an empty form, the first error shown is on the Aadhaar front photo.
        assertEquals("Please fill Aadhaar front photo", kyc.tvInLayAadharFrontPhoto.getError().toString());

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The same 8×8 PNG is used for every photo field.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        kyc.tvInEditAadharCardNo.setText("234567890123");
        kyc.tvInEditProofNo.setText("GJ0120230001234");
        pick(kyc, kyc.tvInEditAadharFrontPhoto, "aadhaar-front.png", png.toByteArray());
        pick(kyc, kyc.tvInEditAadharBackPhoto, "aadhaar-back.png", png.toByteArray());
        pick(kyc, kyc.tvInEditCustPhoto, "sender.png", png.toByteArray());
        pick(kyc, kyc.tvInEditFrontPhoto, "proof-front.png", png.toByteArray());
        pick(kyc, kyc.tvInEditBackPhoto, "proof-back.png", png.toByteArray());
        click(kyc.tvInEditSelectIDProof);
        ((AlertDialog) showing()).getListView().performItemClick(null, 2, 2);
        assertEquals("Driving Licence", kyc.tvInEditSelectIDProof.getText().toString());
        assertEquals(View.VISIBLE, kyc.llForm60PhotoContainer.getVisibility());
        pick(kyc, kyc.tvInEditForm60Photo, "form60.png", png.toByteArray());
        click(kyc.btnSubmit);
        Dialog done = showing();
        assertEquals("KYC documents submitted, they will be verified shortly", message(done));
        press(done, AlertDialog.BUTTON_POSITIVE);
        // As with adding a recipient, the KYC screen's result is handed back by hand, and the
        // dashboard reloads the status.
        shadowOf(dashboard).receiveResult(kyc.getIntent(), shadowOf(kyc).getResultCode(), null);
        await(() -> dashboard.tvKYCStatus.getText().toString().equals("KYC Under Review"));
    }

    @Test
    public void eOfflineKycVerifiesSender() {
        DashboardDMTActivity dashboard = dashboard();
        click(dashboard.relEOfflineKYC);
        KYCEOfflineDMTActivity kyc = next(KYCEOfflineDMTActivity.class);
        // The picked file is a six-byte ZIP named offlineaadhaar.zip, sent with share code 4821.
        pick(kyc, kyc.tvInEditKYCFile, "offlineaadhaar.zip", new byte[]{'P', 'K', 3, 4, 20, 0});
        kyc.tvInEditShareCode.setText("4821");
        click(kyc.btnSubmit);
        press(showing(), AlertDialog.BUTTON_POSITIVE);
        shadowOf(dashboard).receiveResult(kyc.getIntent(), shadowOf(kyc).getResultCode(), null);
        await(() -> dashboard.tvKYCStatus.getText().toString().equals("KYC Verified"));
        // Once the sender is verified, the monthly limit rises from 25000 to 200000.
        assertEquals("₹200000.00", dashboard.tvMonthlyLimit.getText().toString());
    }
}
