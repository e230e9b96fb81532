/*
 * Tests the Aadhar Pay transaction history screen: searching by transaction id, mobile number and
 * date range; rendering rows and sharing a receipt; and refusing bad input. Before each test the
 * agent logs in and the AEPS token is fetched into the static Constant field. The dashboard's
 * first options menu item then starts the history screen, which next() captures. The search helper
 * depends on the adapter being cleared first. Its wait then ends only when new rows appear or the
 * empty-list message changes.
 */
package com.obvoria.aadharpay;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obvoria.AppTestSupport;
import com.obvoria.R;
import com.obvoria.utils.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AadharPayTransHistoryTest extends AppTestSupport {
    private AadharPayTransHistoryActivity history;

    @Before
    public void openHistory() {
        login("agent1", "agent@123");
        // The token goes into a static field before the dashboard is built, because the screens
        // read it from there when they call the server.
        Constant.AEPS_FINGPAY_TOKEN = token(api -> api.getAEPSFingPayToken(0));
        AadharPayDashboardActivity dashboard = Robolectric.buildActivity(AadharPayDashboardActivity.class).setup().get();
        RoboMenu menu = new RoboMenu(dashboard);
        dashboard.onCreateOptionsMenu(menu);
        // Item 0 of the dashboard's own menu is what starts the history screen. The menu is
        // inflated into a RoboMenu so it can be selected without a toolbar.
        dashboard.onOptionsItemSelected(menu.getItem(0));
        history = next(AadharPayTransHistoryActivity.class);
    }

    /** Searches and hands back the transaction ids listed, once the server's answer arrived. */
    private List<String> search() {
        // The current empty message is remembered, so a search that finds nothing still ends the
        // wait once the message changes.
        String before = history.emptyView.getText().toString();
        // Clearing first keeps rows from the previous search from satisfying the wait on count >
        // 0.
        history.transHistoryAdapter.clearAll();
        click(history.ivSearch);
        await(() -> history.transHistoryAdapter.getCount() > 0 || !before.equals(history.emptyView.getText().toString()));
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < history.transHistoryAdapter.getCount(); i++) {
            ids.add(history.transHistoryAdapter.getItem(i).ClientTransactionID);
        }
        return ids;
    }

    @Test
    public void findsByEachKeyAndSharesReceipt() {
        history.tvInEditTransID.setText("AP24111802");
        assertEquals(List.of("AP24111802"), search());

        // Checking the mobile radio button must switch the visible input to the mobile container.
        history.rbtnMobileNo.setChecked(true);
        assertEquals(View.VISIBLE, history.llMobileNoContainer.getVisibility());
        history.tvInEditMobileNo.setText("9876543210");
        assertEquals(List.of("AP24110501", "AP24120203"), search());

        history.rbtnDate.setChecked(true);
        history.tvInEditFromDate.setText("10/11/2024");
        history.tvInEditToDate.setText("02/12/2024");
        // The date range finds AP24111802 and AP24120203 but not AP24110501, which the mobile
        // search listed. The result is therefore filtered by date and not just by agent.
        assertEquals(List.of("AP24111802", "AP24120203"), search());

        // A fresh row is inflated with a null convertView, and the first date result is expected
        // to show Fail.
        View row = history.transHistoryAdapter.getView(0, null, history.lvTransHistory);
        assertTrue(texts(row).contains("Fail"));
        row.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(history).getNextStartedActivity();
        assertEquals("Transaction Receipt - Aadhar Pay", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Sharing wraps a PDF send intent in a chooser titled for Aadhar Pay.
        assertEquals("application/pdf", send.getType());

        // A null Status must render as " - ", and sharing must still start the chooser instead of
        // failing on the missing value.
        history.transHistoryAdapter.getItem(1).Status = null;
        View noStatus = history.transHistoryAdapter.getView(1, null, history.lvTransHistory);
        assertEquals(" - ", ((TextView) noStatus.findViewById(R.id.tvTransStatus)).getText().toString());
        noStatus.findViewById(R.id.btnShare).performClick();
        assertEquals("Transaction Receipt - Aadhar Pay", shadowOf(history).getNextStartedActivity().getStringExtra(Intent.EXTRA_TITLE));
    }

    @Test
    public void wrongKeysAreRefused() {
        history.rbtnDate.setChecked(true);
        // A from date one day after the to date must be refused under the date error view, with no
        // search sent.
        history.tvInEditFromDate.setText("03/12/2024");
        history.tvInEditToDate.setText("02/12/2024");
        click(history.ivSearch);
        assertEquals(View.VISIBLE, history.tvErrDate.getVisibility());
        assertEquals("The from date must not be after the to date", history.tvErrDate.getText().toString());

        history.rbtnMobileNo.setChecked(true);
        // Five digits fall short of the ten that mobile search requires, so the error appears on
        // the input layout.
        history.tvInEditMobileNo.setText("98765");
        click(history.ivSearch);
        assertEquals("Please enter a valid 10 digit mobile number", history.tvInLayMobileNo.getError().toString());

        history.rbtnTransId.setChecked(true);
        history.tvInEditTransID.setText("AP00000000");
        // A well-formed id the server does not know ends with an empty list and the
        // no-transactions message.
        assertEquals(List.of(), search());
        assertEquals("No transactions found", history.emptyView.getText().toString());
    }
}
