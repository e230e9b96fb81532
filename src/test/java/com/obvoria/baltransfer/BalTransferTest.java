/*
 * Tests the balance transfer flow: searching the dashboard's transaction list, ticking
 * transactions into a total and transferring them after bank details and OTP. It also covers
 * reading the transfer history and settling a pending transfer. Each test logs in and stores the
 * balance transfer token in the static Constant field before building the dashboard. The helpers
 * inflate a fresh row and read its ViewHolder from the view's tag. Waits compare adapter counts or
 * dialog contents, because the server answers asynchronously.
 */
package com.obvoria.baltransfer;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.obvoria.AppTestSupport;
import com.obvoria.R;
import com.obvoria.utils.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BalTransferTest extends AppTestSupport {
    private DashboardBalTransActivity dash;

    @Before
    public void open() {
        login("agent1", "agent@123");
        Constant.BAL_TRANSFER_TOKEN = token(api -> api.getBalTransferToken(0));
        dash = Robolectric.buildActivity(DashboardBalTransActivity.class).setup().get();
    }

    /** ButterKnife re-enables clicks by a post to the main looper, which the next test's reset would drop. */
    private BalTransDashboardTransHistoryAdapter.ViewHolder row(int i) {
        // A null convertView inflates a new row, so the holder always shows the adapter's current
        // data for position i.
        return (BalTransDashboardTransHistoryAdapter.ViewHolder) dash.transHistoryAdapter.getView(i, null, dash.lvTransHistory).getTag();
    }

    private void searchMobile(String mobile, int rows) {
        click(dash.rbtnMobileNo);
        dash.tvInEditMobileNo.setText(mobile);
        click(dash.ivSearch);
        // The wait is for an exact count, so a stale list of another size cannot satisfy it.
        await(() -> dash.transHistoryAdapter.getCount() == rows);
    }

    private static Dialog dialogShowing(int viewId) {
        // Besides being showing, the latest dialog must contain viewId. This tells the wanted
        // dialog apart from a progress dialog shown while the server is asked.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void searchByTransIdMobileAndDatesListsTheServersTransactions() {
        dash.tvInEditTransID.setText("MATM250502001");
        click(dash.ivSearch);
        // A transaction id search lists exactly one row, and its bank name includes the product in
        // brackets.
        await(() -> dash.transHistoryAdapter.getCount() == 1);
        assertEquals("TransID : MATM250502001", row(0).tvClientTransId.getText().toString());
        assertEquals("Punjab National Bank (Micro ATM)", row(0).tvBankName.getText().toString());

        // Searching by mobile also hides the transaction id container and shows the mobile one.
        searchMobile("9876543210", 3);
        assertEquals(View.VISIBLE, dash.llMobileNoContainer.getVisibility());
        assertEquals(View.GONE, dash.llTransIdContainer.getVisibility());

        click(dash.rbtnDate);
        dash.tvInEditFromDate.setText("01/05/2025");
        dash.tvInEditToDate.setText("02/05/2025");
        click(dash.ivSearch);
        // The two-day range lists four transactions, and the fourth has failed.
        await(() -> dash.transHistoryAdapter.getCount() == 4);
        assertEquals("Failed", row(3).tvTransStatus.getText().toString());

        dash.tvInEditToDate.setText("01/01/2025");
        dash.tvInEditFromDate.setText("01/01/2025");
        click(dash.ivSearch);
        // An empty result is detected by the message text, since the count is already zero when no
        // rows arrive.
        await(() -> dash.emptyView.getText().toString().equals("No transactions found"));
        assertEquals(0, dash.transHistoryAdapter.getCount());
    }

    @Test
    public void tickingTwoSuccessfulTransactionsShowsTheirTotal() {
        searchMobile("9876543210", 3);
        click(row(0).relMainContainer);
        click(row(1).relMainContainer);
        // Row 2 is already transferred, so tapping it adds neither a tick nor an amount. Rows 0
        // and 1 together make 4000.
        click(row(2).relMainContainer); // already transferred: no tick
        assertEquals(View.GONE, row(2).ivCheckMark.getVisibility());
        assertEquals(View.VISIBLE, dash.llBalTransSummaryContainer.getVisibility());
        assertEquals("₹ 4000", dash.tvTotalBal.getText().toString());

        // Unticking row 0 leaves 2500, so row 0 was 1500 and row 1 2500.
        click(row(0).relMainContainer);
        assertEquals("₹ 2500", dash.tvTotalBal.getText().toString());

        // Row 1 becomes 2500.50, and ticking row 0 again makes 1500 + 2500.50 = 4000.50. The total
        // is recomputed from the data, and decimals appear only when they are not zero.
        dash.transHistoryAdapter.getAllData().get(1).Amount = "2500.50";
        click(row(0).relMainContainer);
        assertEquals("₹ 4000.50", dash.tvTotalBal.getText().toString());

        // Row 0's view is passed back as convertView for row 2. A reused holder must still hide
        // the tick and clear the status background when Status is null.
        View recycled = dash.transHistoryAdapter.getView(0, null, dash.lvTransHistory);
        dash.transHistoryAdapter.getAllData().get(2).Status = null;
        BalTransDashboardTransHistoryAdapter.ViewHolder noStatus = (BalTransDashboardTransHistoryAdapter.ViewHolder) dash.transHistoryAdapter.getView(2, recycled, dash.lvTransHistory).getTag();
        assertEquals(View.GONE, noStatus.ivCheckMark.getVisibility());
        assertNull(noStatus.tvTransStatus.getBackground());
    }

    @Test
    public void bankDetailsAndOtpTransferTheTicksWhichTheHistoryThenShows() {
        searchMobile("9876543210", 3);
        click(row(0).relMainContainer);
        click(row(1).relMainContainer);
        // Proceed opens the bank details dialog, which carries the account and the ticked total of
        // 4000.
        click(dash.btnProceed);
        Dialog bank = dialogShowing(R.id.btnGenerateOTP);
        assertEquals("50100234567891", ((TextView) bank.findViewById(R.id.tvAccNo)).getText().toString());
        assertEquals("4000", ((TextView) bank.findViewById(R.id.tvInEditAmount)).getText().toString());
        click(bank.findViewById(R.id.btnGenerateOTP));

        OTPVerifyBalTransActivity otp = next(OTPVerifyBalTransActivity.class);
        assertEquals("₹ 4000", otp.tvAmount.getText().toString());
        // A wrong OTP is refused with an alert, and the screen stays open for another try.
        otp.tvInEditOTP.setText("111111");
        click(otp.btnVerify);
        AlertDialog refused = (AlertDialog) dialogShowing(android.R.id.message);
        assertEquals("Invalid OTP", ((TextView) refused.findViewById(android.R.id.message)).getText().toString());
        refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        otp.tvInEditOTP.setText("246810");
        click(otp.btnVerify);
        // The wait is for a dialog other than the refusal, so the old alert cannot end it.
        await(() -> ShadowDialog.getLatestDialog() != refused && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Transfer BT1003 of ₹ 4000 to account 50100234567891 by IMPS: Success",
                ((TextView) done.findViewById(android.R.id.message)).getText().toString());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the click's finish and result run before the result code is read.
        ShadowLooper.idleMainLooper();
        assertEquals(Activity.RESULT_OK, shadowOf(otp).getResultCode());

        // The dashboard's result is delivered by hand with request code 1. A successful result
        // must reload the list, and the new list must drop both ticks and hide the summary.
        dash.onActivityResult(1, Activity.RESULT_OK, null);
        await(() -> row(0).ivCheckMark.getVisibility() == View.GONE);
        assertEquals(View.GONE, row(1).ivCheckMark.getVisibility());
        assertEquals(View.GONE, dash.llBalTransSummaryContainer.getVisibility());

        // The menu item opens the history, which now holds three transfers with BT1003 first.
        shadowOf(dash).clickMenuItem(R.id.action_top_trans);
        TransHistoryBalTransActivity history = next(TransHistoryBalTransActivity.class);
        await(() -> history.transHistoryAdapter.getCount() == 3);
        BalTransHistoryAdapter.ViewHolder latest = (BalTransHistoryAdapter.ViewHolder) history.transHistoryAdapter.getView(0, null, history.lvTransHistory).getTag();
        assertEquals("BT1003", latest.tvClientTransId.getText().toString());
        assertEquals("4000", latest.tvAmount.getText().toString());
        assertEquals("IMPS", latest.tvTransType.getText().toString());
        assertEquals("Success", latest.tvTransStatus.getText().toString());
    }

    @Test
    public void fromDateAfterToDateAndEmptyTransIdAreRefused() {
        click(dash.ivSearch);
        assertEquals("Please enter the transaction ID", dash.tvInLayTransID.getError().toString());

        click(dash.rbtnDate);
        dash.tvInEditFromDate.setText("02/05/2025");
        dash.tvInEditToDate.setText("01/05/2025");
        click(dash.ivSearch);
        assertEquals(View.VISIBLE, dash.tvErrDate.getVisibility());
        assertEquals("The from date must not be after the to date", dash.tvErrDate.getText().toString());
    }

    @Test
    public void checkingAPendingTransfersStatusSettlesIt() {
        TransHistoryBalTransActivity history = Robolectric.buildActivity(TransHistoryBalTransActivity.class).setup().get();
        // Opening the history directly lists two transfers, and the first is pending.
        await(() -> history.transHistoryAdapter.getCount() == 2);
        View pendingRow = history.transHistoryAdapter.getView(0, null, history.lvTransHistory);
        BalTransHistoryAdapter.ViewHolder pending = (BalTransHistoryAdapter.ViewHolder) pendingRow.getTag();
        assertEquals("Pending", pending.tvTransStatus.getText().toString());
        // Check Status asks for confirmation, and the positive button sends the status request.
        click(pending.tvCheckStatus);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "Success".equals(history.transHistoryAdapter.getItem(0).Status));
        BalTransHistoryAdapter.ViewHolder settled = (BalTransHistoryAdapter.ViewHolder) history.transHistoryAdapter.getView(0, null, history.lvTransHistory).getTag();
        assertEquals(View.GONE, settled.tvCheckStatus.getVisibility());
        // Once settled, the row hides Check Status and shows a twelve-digit bank reference number.
        assertTrue(settled.tvBankReqNo.getText().toString().matches("\\d{12}"));

        // Refunded is drawn into the recycled pending row and must clear the background that
        // Pending set.
        history.transHistoryAdapter.getItem(1).Status = "Refunded";
        history.transHistoryAdapter.getView(1, pendingRow, history.lvTransHistory);
        assertNull(pending.tvTransStatus.getBackground());
    }
}
