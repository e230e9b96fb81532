/*
 * Drives the agent's recharge screens against the stub server and checks what the server recorded,
 * the agent's balance and the analytics log line. open builds RechargeActivity with a rechType
 * extra (0 mobile, 1 DTH, 2 data card, 3 special, as the casts show) and returns its fragment, and
 * each test then waits until that fragment's operator and circle lists have loaded before touching
 * pickers. pick, toast and message drive and read the dialogs and toasts, while last, balance and
 * analytics read the server's records and the log for agent K10001. The agent starts with a
 * balance of 5000, so each successful recharge is checked as 5000 minus its amount.
 */
package com.obvoria.recharge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obvoria.AppTestSupport;
import com.obvoria.R;
import com.obvoria.activity.RaiseTicketActivity;
import com.obvoria.activity.RechargeActivity;
import com.obvoria.activity.RechargeBrowsePlansActivity;
import com.obvoria.activity.Top10TransactionsActivity;
import com.obvoria.activity.Top10TransactionsBusActivity;
import com.obvoria.activity.Top10TransactionsHotelActivity;
import com.obvoria.fragment.DTHRechargeFragment;
import com.obvoria.fragment.DataCardRechargeFragment;
import com.obvoria.fragment.MobileRechargeFragment;
import com.obvoria.fragment.SpecialRechargeFragment;
import com.obvoria.gson.resp.CircleInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubserver.RechargeRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest extends AppTestSupport {

    /**
     * Kept so that pickedPlanFillsAmount can read the activities started for a result from the
     * screen the fragment lives in.
     */
    private RechargeActivity activity;

    /** The agent's recharge screen as the dashboard's tile opens it. */
    @SuppressWarnings("unchecked")
    private <T extends Fragment> T open(int rechType) {
        login("agent1", "agent@123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RechargeActivity.class).putExtra("rechType", rechType);
        activity = Robolectric.buildActivity(RechargeActivity.class, intent).setup().get();
        return (T) activity.rechargeFragment;
    }

    /** Opens the picker of the field, taps the rows named and confirms with OK. */
    private static void pick(View field, String... names) {
        click(field);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.listView);
        // Rows are tapped in the order the names are given, which lets a test check that the last
        // tap wins; a name with no matching row is skipped without error, and every row matching a
        // name is tapped.
        for (String name : names) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // Each row is built fresh with no recycled view and must be a TextView, or the
                // cast fails.
                View row = list.getAdapter().getView(i, null, list);
                if (name.equals(((TextView) row).getText().toString())) {
                    row.performClick();
                }
            }
        }
        // Nothing takes effect until OK is tapped; the data card test uses Back instead to check
        // that a tapped row is then discarded.
        click(dialog.findViewById(R.id.tvOK));
    }

    private static String toast() {
        // Returns the latest toast once any toast exists, so a test reads whatever was shown last,
        // not a particular one.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static String message() {
        // Waits until a showing dialog has a message view, since the refusal dialog appears only
        // after the server answers.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** What the last recharge told the analytics: category | action | amount | status. */
    private static String analytics() {
        java.util.List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Analytics");
        // With no Analytics log yet, logs.size() - 1 is -1 and get throws, so this is called only
        // after a successful recharge.
        return logs.get(logs.size() - 1).msg;
    }

    private RechargeRoutes.Transaction last() {
        // The first transaction recorded for the agent; it throws NullPointerException if the
        // server has recorded none.
        return server.recharge.transactions.get("K10001").get(0);
    }

    private double balance() {
        return server.agents.byKCode("K10001").Balance;
    }

    @Test
    public void prepaidWithDetectedOperatorAndPickedCircle() {
        MobileRechargeFragment form = open(0);
        // The picker dialogs and the detection of operator and circle from the number both need
        // these three lists.
        await(() -> form.prepaidOperators != null && form.postpaidOperators != null && form.circles != null);
        // The number is typed with focus on its field and focus then moves to the amount, after
        // which the operator and circle are awaited, not assumed.
        form.tvInEditMobileNo.requestFocus();
        form.tvInEditMobileNo.setText("9825012345");
        form.tvInEditAmount.requestFocus();
        await(() -> "Airtel".equals(form.tvInEditOperator.getText().toString()));
        assertEquals("Gujarat", form.tvInEditCircle.getText().toString());

        // Delhi and then Mumbai are tapped in one dialog; only Mumbai stays, and the count below
        // checks that exactly one circle is still flagged.
        pick(form.tvInEditCircle, "Delhi", "Mumbai");
        assertEquals("Mumbai", form.tvInEditCircle.getText().toString());
        int selected = 0;
        for (CircleInfo circle : form.circles.get(0).listCircleInfo) {
            selected += circle.isSelected ? 1 : 0;
        }
        assertEquals(1, selected);

        form.tvInEditAmount.setText("299");
        click(form.btnRecharge);
        assertTrue(toast().contains("successful"));
        // 5000 - 299 = 4701.
        assertEquals(4701, balance(), 0.001);
        // The server's Type codes, as these tests assert them: prepaid "0", DTH "1", postpaid "2",
        // special "3", data card "4".
        assertEquals("0", last().Type);
        assertEquals("Airtel", last().OperatorName);
        // The picked circle reaches the server as a code: Mumbai as MU and, in the postpaid test,
        // Delhi as DL.
        assertEquals("MU", last().CircleId);
        assertTrue(analytics().startsWith("Recharge | MobileRecharge | 299 | "));
        // A successful recharge clears the number field.
        assertEquals("", form.tvInEditMobileNo.getText().toString());
    }

    @Test
    public void postpaidBillReachesServer() {
        MobileRechargeFragment form = open(0);
        await(() -> form.prepaidOperators != null && form.postpaidOperators != null && form.circles != null);
        // Choosing postpaid changes the header, and the operator is then picked by hand, not
        // detected.
        click(form.rbtnPostpaid);
        assertEquals("Postpaid bill payment", form.tvHeaderTxt.getText().toString());
        form.tvInEditMobileNo.setText("9000000001");
        pick(form.tvInEditOperator, "Vi");
        pick(form.tvInEditCircle, "Delhi");
        form.tvInEditAmount.setText("450");
        click(form.btnRecharge);
        assertTrue(toast().contains("successful"));
        assertEquals("2", last().Type);
        assertEquals("Vi", last().OperatorName);
        assertEquals("DL", last().CircleId);
    }

    @Test
    public void dthIdMustHaveTheOperatorsLength() {
        DTHRechargeFragment form = open(1);
        await(() -> form.operatorResponses != null);
        pick(form.tvInEditOperator, "Dish TV (11 Digit ID)");
        form.tvInEditDTHNo.setText("1234567890");
        form.tvInEditAmount.setText("230");
        click(form.btnRecharge);
        // The operator's name says 11 digits, so the 10 digits 1234567890 are refused with a field
        // error and nothing is sent.
        assertEquals("Please enter the 11 digit DTH number", form.tvInLayDTHNo.getError().toString());

        form.tvInEditDTHNo.setText("12345678901");
        click(form.btnRecharge);
        assertTrue(toast().contains("successful"));
        assertEquals("1", last().Type);
        assertEquals("12345678901", last().Number);
        assertTrue(analytics().startsWith("Recharge | DTH | 230 | "));
        // 5000 - 230 = 4770.
        assertEquals(4770, balance(), 0.001);
    }

    @Test
    public void dataCardRechargeReachesServer() {
        DataCardRechargeFragment form = open(2);
        await(() -> form.operatorResponses != null);
        form.tvInEditDataCardNo.setText("9876543210");
        click(form.tvInEditOperator);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        list.getAdapter().getView(0, null, list).performClick();
        // Back dismisses the picker without OK, and idling the looper runs the dismissal before
        // the flags are checked.
        ShadowDialog.getLatestDialog().onBackPressed();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // The row tapped before Back must not stay flagged.
        assertTrue(form.operatorResponses.get(0).listOperatorInfo.stream().noneMatch(operator -> operator.isSelected));
        pick(form.tvInEditOperator, "Jio");
        form.tvInEditAmount.setText("100");
        click(form.btnRecharge);
        assertTrue(toast().contains("successful"));
        assertEquals("4", last().Type);
        assertEquals("Jio", last().OperatorName);
        assertTrue(analytics().startsWith("Recharge | DataCard | 100 | "));
    }

    @Test
    public void specialRechargeIsListedInTop10() {
        SpecialRechargeFragment form = open(3);
        await(() -> form.operatorResponses != null);
        form.tvInEditMobileNo.setText("9426011111");
        pick(form.tvInEditOperator, "BSNL Special");
        form.tvInEditAmount.setText("57");
        click(form.btnRecharge);
        assertTrue(toast().contains("successful"));
        assertEquals("3", last().Type);
        assertTrue(analytics().startsWith("Recharge | SpecialRecharge | 57 | "));
        // After a success the operator is cleared, so the same number and amount entered again are
        // refused for the missing operator.
        form.tvInEditMobileNo.setText("9426011111");
        form.tvInEditAmount.setText("57");
        click(form.btnRecharge);
        assertEquals("Please select the operator", form.tvInLayOperator.getError().toString());

        // Built in the same logged-in session, it lists the one special recharge just made.
        Top10TransactionsActivity top10 = Robolectric.buildActivity(Top10TransactionsActivity.class).setup().get();
        await(() -> top10.adapter.getCount() == 1);
        View row = top10.adapter.getView(0, null, top10.listView);
        // The circle part is empty here because special recharges carry no circle.
        assertTrue(texts(row).contains("Number: 9426011111 (BSNL Special, )"));
        assertTrue(texts(row).contains("Amount: ₹57.00"));
        click(row.findViewById(R.id.btnRaiseComplain));
        assertTrue(next(RaiseTicketActivity.class) instanceof RaiseTicketActivity);
    }

    @Test
    public void pickedPlanFillsAmount() {
        MobileRechargeFragment form = open(0);
        await(() -> form.prepaidOperators != null && form.postpaidOperators != null && form.circles != null);
        form.tvInEditMobileNo.setText("9000000002");
        pick(form.tvInEditOperator, "Jio");
        pick(form.tvInEditCircle, "Gujarat");
        // The amount field's end icon opens the plan browser for a result.
        click(form.tvInLayAmount.findViewById(com.google.android.material.R.id.text_input_end_icon));

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The plan browser is built from the very intent the recharge screen started, so it
        // receives the number, operator and circle picked above.
        RechargeBrowsePlansActivity plans = Robolectric.buildActivity(RechargeBrowsePlansActivity.class, started.intent).setup().get();
        await(() -> plans.listView.getAdapter() != null);
        View plan = plans.listView.getAdapter().getView(0, null, plans.listView);
        assertTrue(((TextView) plan).getText().toString().startsWith("₹189"));
        click(plan);
        assertTrue(plans.isFinishing());
        // The system's delivery of the result is done by hand; the ₹189 plan then fills the amount
        // with 189.
        shadowOf(activity).receiveResult(started.intent, shadowOf(plans).getResultCode(), shadowOf(plans).getResultIntent());
        assertEquals("189", form.tvInEditAmount.getText().toString());
    }

    @Test
    public void emptyNumberAndAmountAboveBalanceAreRefused() {
        MobileRechargeFragment form = open(0);
        await(() -> form.prepaidOperators != null && form.postpaidOperators != null && form.circles != null);
        // With every field empty, the mobile number is the field refused first.
        click(form.btnRecharge);
        assertEquals("Please enter the mobile number", form.tvInLayMobileNo.getError().toString());

        form.tvInEditMobileNo.setText("9825000003");
        form.tvInEditAmount.requestFocus();
        await(() -> "Airtel".equals(form.tvInEditOperator.getText().toString()));
        // 6000 is above the balance of 5000, so the server refuses it: the balance stays 5000 and
        // no transaction list exists for the agent.
        form.tvInEditAmount.setText("6000");
        click(form.btnRecharge);
        assertEquals("Insufficient balance: your available balance is 5000.00", message());
        assertEquals(5000, balance(), 0.001);
        assertNull(server.recharge.transactions.get("K10001"));
    }

    @Test
    public void busAndHotelBookingsAreListed() {
        login("agent1", "agent@123");
        Top10TransactionsBusActivity bus = Robolectric.buildActivity(Top10TransactionsBusActivity.class).setup().get();
        // The stub server holds two bus bookings and one hotel booking for this agent.
        await(() -> bus.adapter.getCount() == 2);
        assertTrue(texts(bus.adapter.getView(0, null, bus.listView)).contains("BS7719042"));
        Top10TransactionsHotelActivity hotel = Robolectric.buildActivity(Top10TransactionsHotelActivity.class).setup().get();
        await(() -> hotel.adapter.getCount() == 1);
        assertTrue(texts(hotel.adapter.getView(0, null, hotel.listView)).contains("Hotel Sapphire, Udaipur"));
    }
}
