/*
 * Drives the micro ATM dashboard against the stub server: each test logs in, stores a token, turns
 * Bluetooth on and builds the dashboard, then goes through the card reader prompt and the
 * transaction history screen. onReader carries a tap from the dashboard through the payment
 * screen's Yes/No prompt and hands the payment screen's result back to the dashboard by hand.
 * firstHistoryRow opens the history and builds its first row once the server's list has loaded.
 * The withdrawal test reads the shared history field that firstHistoryRow sets, so that helper
 * must run first.
 */
package com.obvoria.matmyb;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obvoria.AppTestSupport;
import com.obvoria.R;
import com.obvoria.matmyb.resp.MATMYBTransHistoryInfo;
import com.obvoria.utils.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MATMYBTest extends AppTestSupport {
    private MATMDashActivity dash;
    private MATMYBTransHistoryActivity history;

    @Before
    public void openDashboard() {
        login("agent1", "agent@123");
        // The token is stored in the static field before the dashboard is built, so it is already
        // in place while the activity sets itself up.
        Constant.MATM_YB_TOKEN = token(api -> api.getMATMYBToken(0));
        // With Bluetooth on, the payment screen shows the Yes/No prompt at once; the Bluetooth
        // test turns it off to check the enable request that appears instead.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        dash = Robolectric.buildActivity(MATMDashActivity.class).setup().get();
    }

    /** Taps the dashboard's button, answers the reader's prompt and hands the result back. */
    private void onReader(View button, int answer) {
        click(button);
        PaymentTransactionActivity payment = next(PaymentTransactionActivity.class);
        assertEquals(View.VISIBLE, payment.alertYesNoContainer.getVisibility());
        click(payment.findViewById(answer));
        await(payment::isFinishing);
        ShadowActivity shadow = shadowOf(payment);
        // The result code and intent are delivered to the dashboard the way the system would when
        // an activity started for a result finishes.
        shadowOf(dash).receiveResult(payment.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        // Only Yes records a transaction, so only Yes waits for the confirming toast; No returns
        // as soon as the payment screen finishes.
        if (answer == R.id.btnAlertYes) {
            await(() -> "Transaction recorded".equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    /** The history's first row, once the server's list arrived. */
    private View firstHistoryRow() {
        click(dash.findViewById(R.id.btnTransHistory));
        history = next(MATMYBTransHistoryActivity.class);
        // The adapter is empty until the server answers, so building row 0 earlier would fail.
        await(() -> history.transHistoryAdapter.getCount() > 0);
        return history.transHistoryAdapter.getView(0, null, history.lvTransHistory);
    }

    @Test
    public void withdrawalShowsOnDashboardAndInHistory() {
        dash.tvInEditAmount.setText("500");
        onReader(dash.findViewById(R.id.btnWithdraw), R.id.btnAlertYes);
        // The dashboard shows the response as indented JSON, so the test matches quoted key and
        // value pairs including the spaces around the colon.
        assertTrue(dash.tvResponse.getText().toString().contains("\"transactionType\" : \"Withdraw\""));
        assertTrue(dash.tvResponse.getText().toString().contains("\"amount\" : \"500.00\""));
        View withdrawal = firstHistoryRow();
        List<String> row = texts(withdrawal);
        assertEquals("Withdraw", row.get(0));
        assertEquals("Success", row.get(1));
        // The amount entered as 500 comes back formatted with two decimals as 500.00.
        assertTrue(row.contains("500.00"));
        assertTrue(row.contains("652150XXXXXX4321"));

        // An entry parsed from JSON with only a Status field has no amount and no type.
        history.transHistoryAdapter.addAll(new ArrayList<>(Arrays.asList(new Gson().fromJson("{\"Status\":\"Success\"}", MATMYBTransHistoryInfo.class))));
        // The withdrawal row is passed as the recycled view, so the assertion checks that a
        // missing amount overwrites the old 500.00 with " - " and does not keep it.
        View untyped = history.transHistoryAdapter.getView(0, withdrawal, history.lvTransHistory);
        assertEquals(" - ", ((TextView) untyped.findViewById(R.id.tvAmount)).getText().toString());
    }

    @Test
    public void balanceEnquiryShowsBalanceOnDashboardAndInHistory() {
        onReader(dash.findViewById(R.id.btnBalanceEnquiry), R.id.btnAlertYes);
        assertTrue(dash.tvResponse.getText().toString().contains("\"transactionType\" : \"Balance Enquiry\""));
        View row = firstHistoryRow();
        assertEquals("Balance Enquiry", texts(row).get(0));
        // Column 4 of the history row is the balance, and it must equal the accountBalance in the
        // dashboard's JSON.
        assertTrue(dash.tvResponse.getText().toString().contains("\"accountBalance\" : \"" + texts(row).get(4) + "\""));

        row.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("Transaction Receipt - Micro ATM", chooser.getStringExtra(Intent.EXTRA_TITLE));
    }

    @Test
    public void bluetoothTurnedOnFromTheSystemRequestBringsTheReaderPrompt() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        dash.tvInEditAmount.setText("500");
        click(dash.findViewById(R.id.btnWithdraw));
        // The payment screen is built from the intent the dashboard started for a result, so it is
        // created while Bluetooth is still off.
        ActivityController<PaymentTransactionActivity> payment = Robolectric.buildActivity(PaymentTransactionActivity.class, shadowOf(dash).getNextStartedActivityForResult().intent).setup();
        Intent request = shadowOf(payment.get()).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.getAction());
        // While the enable request is pending, the prompt stays hidden.
        assertEquals(View.GONE, payment.get().alertYesNoContainer.getVisibility());

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The result is delivered between pause and resume, the order Android uses, and the prompt
        // is checked only after resuming with Bluetooth now on.
        payment.pause();
        shadowOf(payment.get()).receiveResult(request, Activity.RESULT_OK, null);
        payment.resume();
        assertEquals(View.VISIBLE, payment.get().alertYesNoContainer.getVisibility());
    }

    @Test
    public void noOnReaderPromptClosesTheScreen() {
        onReader(dash.findViewById(R.id.btnBalanceEnquiry), R.id.btnAlertNo);
        // Answering No leaves the response area empty because nothing was recorded.
        assertEquals("", dash.tvResponse.getText().toString());
    }

    @Test
    public void emptyAmountIsRefusedAndEmptyHistorySaysSo() {
        // Drains the activities started for a result during setup, so the assertNull below sees
        // only what the refused click started.
        while (shadowOf(dash).getNextStartedActivityForResult() != null) {
        }
        click(dash.findViewById(R.id.btnWithdraw));
        assertEquals("Please enter the amount", dash.tvInLayAmount.getError().toString());
        // An empty amount shows the field error and starts no payment screen.
        assertNull(shadowOf(dash).getNextStartedActivityForResult());

        click(dash.findViewById(R.id.btnTransHistory));
        MATMYBTransHistoryActivity history = next(MATMYBTransHistoryActivity.class);
        await(() -> history.emptyView.getText().length() > 0);
        assertEquals("No transactions found", history.emptyView.getText().toString());
    }
}
