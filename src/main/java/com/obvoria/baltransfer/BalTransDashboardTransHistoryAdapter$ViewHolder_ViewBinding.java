/*
 * Looks up each view of one dashboard transaction-history row by its resource id and stores it in
 * the matching public field of the adapter's ViewHolder, so the adapter can fill the row without
 * further lookups. The constructor fills every field, and unbind later sets the same fields back
 * to null; the holder is kept only between these two calls.
 */
package com.obvoria.baltransfer;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoria.R;

public class BalTransDashboardTransHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holds the holder whose fields were filled; set to null by unbind, which is how a second
     * unbind is detected.
     */
    private BalTransDashboardTransHistoryAdapter.ViewHolder target;

    @UiThread
    public BalTransDashboardTransHistoryAdapter$ViewHolder_ViewBinding(BalTransDashboardTransHistoryAdapter.ViewHolder target, View source) {
        this.target = target;

        // Utils.findRequiredViewAsType throws when the id is absent from source or the view is not
        // of the given class; the quoted field name goes into that error message.
        target.relMainContainer = Utils.findRequiredViewAsType(source, R.id.relMainContainer, "field 'relMainContainer'", RelativeLayout.class);
        target.ivCheckMark = Utils.findRequiredViewAsType(source, R.id.ivCheckMark, "field 'ivCheckMark'", AppCompatImageView.class);
        target.tvSenderMobileNo = Utils.findRequiredViewAsType(source, R.id.tvSenderMobileNo, "field 'tvSenderMobileNo'", AppCompatTextView.class);
        target.tvTransStatus = Utils.findRequiredViewAsType(source, R.id.tvTransStatus, "field 'tvTransStatus'", AppCompatTextView.class);
        target.tvClientTransId = Utils.findRequiredViewAsType(source, R.id.tvClientTransId, "field 'tvClientTransId'", AppCompatTextView.class);
        target.tvRRN = Utils.findRequiredViewAsType(source, R.id.tvRRN, "field 'tvRRN'", AppCompatTextView.class);
        target.tvTransType = Utils.findRequiredViewAsType(source, R.id.tvTransType, "field 'tvTransType'", AppCompatTextView.class);
        target.tvBankName = Utils.findRequiredViewAsType(source, R.id.tvBankName, "field 'tvBankName'", AppCompatTextView.class);
        target.tvCreatedDate = Utils.findRequiredViewAsType(source, R.id.tvCreatedDate, "field 'tvCreatedDate'", AppCompatTextView.class);
        target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tvAmount, "field 'tvAmount'", AppCompatTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BalTransDashboardTransHistoryAdapter.ViewHolder target = this.target;
        // Calling unbind twice fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so the binding no longer keeps
        // the holder alive.
        this.target = null;

        target.relMainContainer = null;
        target.ivCheckMark = null;
        target.tvSenderMobileNo = null;
        target.tvTransStatus = null;
        target.tvClientTransId = null;
        target.tvRRN = null;
        target.tvTransType = null;
        target.tvBankName = null;
        target.tvCreatedDate = null;
        target.tvAmount = null;
    }
}
