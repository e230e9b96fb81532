/*
 * Connects the dashboard fragment's fields and click handlers to the views of an inflated layout,
 * and later disconnects them. The constructor looks up each required id in the source view and
 * assigns it to the matching fragment field, failing fast if an id is missing or has the wrong
 * type. For every tappable id it installs a debouncing listener that forwards the click to the
 * fragment's handler, and it keeps that view in a private field. unbind walks the same set in
 * reverse roles: it nulls the fragment's fields, then removes each listener, and it may run only
 * once per binding.
 */
package com.obvoria.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.obvoria.R;

/**
 * One instance serves exactly one fragment and one inflated view tree, from construction until
 * unbind.
 */
public class DashBoardDistributorFragmentNew_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind. Its being null is the signal that the bindings are already gone.
     */
    private DashBoardDistributorFragmentNew target;

    /**
     * These twelve fields keep only the views that received click listeners, so unbind can remove
     * those listeners again without searching the view tree.
     */
    private View addLimitContainerView;
    private View dashSaleReportView;
    private View dashLedgerReportView;
    private View dashCreateAgentView;
    private View dashManualDebitCreditView;
    private View dashManualDebitCreditLedgerView;
    private View profileContainerView;
    private View myPaymentQueueView;
    private View paymentQueueOfAgentsView;
    private View collectPaymentView;
    private View dashUpdateKYCView;
    private View refreshLimitContainerView;

    @UiThread
    public DashBoardDistributorFragmentNew_ViewBinding(final DashBoardDistributorFragmentNew target, View source) {
        this.target = target;

        View view;
        // Throws IllegalStateException if the id is absent from the source. The description string
        // names both the field and the handler method, so the message points straight at the
        // broken binding.
        view = Utils.findRequiredView(source, R.id.llAddLimitContainer, "field 'llAddLimitContainer' and method 'OnClickAddLimit'");
        // The cast is checked against LinearLayout; a layout that declares this id as another view
        // type fails here instead of later at first use.
        target.llAddLimitContainer = Utils.castView(view, R.id.llAddLimitContainer, "field 'llAddLimitContainer'", LinearLayout.class);
        // Kept so unbind can clear this listener.
        addLimitContainerView = view;
        // The debouncing listener filters rapid repeated taps, so a quick double tap does not open
        // the make-payment flow twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickAddLimit();
            }
        });
        view = Utils.findRequiredView(source, R.id.llDashSaleReport, "field 'llDashSaleReport' and method 'OnClickSalesReport'");
        target.llDashSaleReport = Utils.castView(view, R.id.llDashSaleReport, "field 'llDashSaleReport'", LinearLayout.class);
        dashSaleReportView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickSalesReport();
            }
        });
        view = Utils.findRequiredView(source, R.id.llDashLedgerReport, "field 'llDashLedgerReport' and method 'OnClickLedgerReport'");
        target.llDashLedgerReport = Utils.castView(view, R.id.llDashLedgerReport, "field 'llDashLedgerReport'", LinearLayout.class);
        dashLedgerReportView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickLedgerReport();
            }
        });
        view = Utils.findRequiredView(source, R.id.llDashCreateAgent, "field 'llDashCreateAgent' and method 'OnClickCreateAgent'");
        target.llDashCreateAgent = Utils.castView(view, R.id.llDashCreateAgent, "field 'llDashCreateAgent'", LinearLayout.class);
        dashCreateAgentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickCreateAgent();
            }
        });
        view = Utils.findRequiredView(source, R.id.llDashManualDebitCredit, "field 'llDashManualDebitCredit' and method 'OnClickManualDebitCredit'");
        target.llDashManualDebitCredit = Utils.castView(view, R.id.llDashManualDebitCredit, "field 'llDashManualDebitCredit'", LinearLayout.class);
        dashManualDebitCreditView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickManualDebitCredit();
            }
        });
        view = Utils.findRequiredView(source, R.id.llDashManualDebitCreditLedger, "field 'llDashManualDebitCreditLedger' and method 'OnClickManualDebitCreditLedger'");
        target.llDashManualDebitCreditLedger = Utils.castView(view, R.id.llDashManualDebitCreditLedger, "field 'llDashManualDebitCreditLedger'", LinearLayout.class);
        dashManualDebitCreditLedgerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickManualDebitCreditLedger();
            }
        });
        // These views only display text and take no clicks, so lookup and type check happen in one
        // call and no view is kept for unbind.
        target.tvLastSyncTimeShow = Utils.findRequiredViewAsType(source, R.id.tvLastSyncTimeShow, "field 'tvLastSyncTimeShow'", AppCompatTextView.class);
        target.tvRefreshLimitAmt = Utils.findRequiredViewAsType(source, R.id.tvRefreshLimitAmt, "field 'tvRefreshLimitAmt'", AppCompatTextView.class);
        target.tvMsgBasedOnTime = Utils.findRequiredViewAsType(source, R.id.tvMsgBasedOnTime, "field 'tvMsgBasedOnTime'", AppCompatTextView.class);
        // The listener is installed even though the fragment's profile handler has an empty body,
        // so taps here are consumed but have no effect.
        view = Utils.findRequiredView(source, R.id.relProfileContainer, "field 'relProfileContainer' and method 'OnClickProfileContainer'");
        target.relProfileContainer = Utils.castView(view, R.id.relProfileContainer, "field 'relProfileContainer'", RelativeLayout.class);
        profileContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickProfileContainer();
            }
        });
        target.ivProfilePic = Utils.findRequiredViewAsType(source, R.id.ivProfilePic, "field 'ivProfilePic'", RoundedImageView.class);
        target.tvAgentName = Utils.findRequiredViewAsType(source, R.id.tvAgentName, "field 'tvAgentName'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.llMyPaymentQueue, "field 'llMyPaymentQueue' and method 'OnClickMyPaymentQueue'");
        target.llMyPaymentQueue = Utils.castView(view, R.id.llMyPaymentQueue, "field 'llMyPaymentQueue'", LinearLayout.class);
        myPaymentQueueView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickMyPaymentQueue();
            }
        });
        view = Utils.findRequiredView(source, R.id.llPaymentQueueOfAgents, "field 'llPaymentQueueOfAgents' and method 'OnClickPaymentQueueOfAgents'");
        target.llPaymentQueueOfAgents = Utils.castView(view, R.id.llPaymentQueueOfAgents, "field 'llPaymentQueueOfAgents'", LinearLayout.class);
        paymentQueueOfAgentsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickPaymentQueueOfAgents();
            }
        });
        view = Utils.findRequiredView(source, R.id.llCollectPayment, "field 'llCollectPayment' and method 'OnClickCollectPayment'");
        target.llCollectPayment = Utils.castView(view, R.id.llCollectPayment, "field 'llCollectPayment'", LinearLayout.class);
        collectPaymentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickCollectPayment();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvDashUpdateKYC, "field 'tvDashUpdateKYC' and method 'OnClickDashUpdateKYC'");
        target.tvDashUpdateKYC = Utils.castView(view, R.id.tvDashUpdateKYC, "field 'tvDashUpdateKYC'", AppCompatTextView.class);
        dashUpdateKYCView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickDashUpdateKYC();
            }
        });
        target.tvDashDistance = Utils.findRequiredViewAsType(source, R.id.tvDashDistance, "field 'tvDashDistance'", AppCompatTextView.class);
        // This id has a click handler but no fragment field, so the view is held only in
        // refreshLimitContainerView. The description therefore mentions just the method.
        view = Utils.findRequiredView(source, R.id.llRefreshLimitContainer, "method 'OnClickRefreshLimit'");
        refreshLimitContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickRefreshLimit();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DashBoardDistributorFragmentNew target = this.target;
        // A second call fails loudly instead of quietly dereferencing already-nulled views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so the binding counts as released even if a later
        // line throws.
        this.target = null;

        // Nulling these seventeen fields keeps the fragment from holding on to a view tree it no
        // longer displays. Setters such as setBalanceDashBoard then hit a NullPointerException,
        // which they catch.
        target.llAddLimitContainer = null;
        target.llDashSaleReport = null;
        target.llDashLedgerReport = null;
        target.llDashCreateAgent = null;
        target.llDashManualDebitCredit = null;
        target.llDashManualDebitCreditLedger = null;
        target.tvLastSyncTimeShow = null;
        target.tvRefreshLimitAmt = null;
        target.tvMsgBasedOnTime = null;
        target.relProfileContainer = null;
        target.ivProfilePic = null;
        target.tvAgentName = null;
        target.llMyPaymentQueue = null;
        target.llPaymentQueueOfAgents = null;
        target.llCollectPayment = null;
        target.tvDashUpdateKYC = null;
        target.tvDashDistance = null;

        // Removing the listener drops the view's reference back to this binding and its target. A
        // stray click after unbind would otherwise call into a fragment whose fields are already
        // null.
        addLimitContainerView.setOnClickListener(null);
        addLimitContainerView = null;
        dashSaleReportView.setOnClickListener(null);
        dashSaleReportView = null;
        dashLedgerReportView.setOnClickListener(null);
        dashLedgerReportView = null;
        dashCreateAgentView.setOnClickListener(null);
        dashCreateAgentView = null;
        dashManualDebitCreditView.setOnClickListener(null);
        dashManualDebitCreditView = null;
        dashManualDebitCreditLedgerView.setOnClickListener(null);
        dashManualDebitCreditLedgerView = null;
        profileContainerView.setOnClickListener(null);
        profileContainerView = null;
        myPaymentQueueView.setOnClickListener(null);
        myPaymentQueueView = null;
        paymentQueueOfAgentsView.setOnClickListener(null);
        paymentQueueOfAgentsView = null;
        collectPaymentView.setOnClickListener(null);
        collectPaymentView = null;
        dashUpdateKYCView.setOnClickListener(null);
        dashUpdateKYCView = null;
        // The refresh container has no fragment field, so this is the only reference to it that
        // needs clearing.
        refreshLimitContainerView.setOnClickListener(null);
        refreshLimitContainerView = null;
    }
}
