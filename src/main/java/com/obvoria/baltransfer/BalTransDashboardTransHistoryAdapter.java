/*
 * Shows a list of dashboard transactions, one row per item, and lets the user tick rows that are
 * eligible for balance transfer. The adapter keeps its own list, which addAll replaces and
 * clearAll empties, each followed by a redraw request. getView fills a recycled or newly inflated
 * row through its ViewHolder, picks the status colour and check-mark visibility, and attaches a
 * click handler. A click on an eligible row flips the item's isSelected flag, then asks the owning
 * DashboardBalTransActivity to recalculate via calculateSelectedBalTransferData, and then redraws
 * the list. The same list object is handed out by getAllData.
 */
package com.obvoria.baltransfer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvoria.R;
import com.obvoria.baltransfer.gson.resp.BalTransDashboardTransHistoryInfo;
import com.obvoria.utils.Utils;

import java.util.ArrayList;

public class BalTransDashboardTransHistoryAdapter extends BaseAdapter {
    /**
     * Never null; addAll copies the elements in, so the caller's list object is not kept.
     */
    private ArrayList<BalTransDashboardTransHistoryInfo> data = new ArrayList<>();
    private LayoutInflater inflater;
    private DashboardBalTransActivity mContext;

    /**
     * The activity serves both as the inflater source and as the target of selection callbacks.
     */
    public BalTransDashboardTransHistoryAdapter(DashboardBalTransActivity context) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContext = context;
    }

    /**
     * The old contents are cleared first, so a null argument makes data.addAll throw, which is
     * caught here and leaves the list empty; the redraw request still runs.
     */
    public void addAll(ArrayList<BalTransDashboardTransHistoryInfo> adapterData) {
        try {
            data.clear();
            data.addAll(adapterData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    public void clearAll() {
        try {
            data.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    /**
     * Both paths return the adapter's own list, not a copy, so changes made through it reach the
     * rows only after the next redraw.
     */
    public ArrayList<BalTransDashboardTransHistoryInfo> getAllData() {
        try {
            if (data.size() > 0) {
                return data;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public BalTransDashboardTransHistoryInfo getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so an id names a different item after addAll reorders or
        // replaces the list.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A recycled row already carries its holder in its tag; only new rows are inflated and
        // bound.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_bal_trans_dashboard_trans_history, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            // For example, a ClientTransactionID of "T1" shows "TransID : T1"; when
            // Utils.isNotEmpty rejects the value the text is "TransID : - ".
            holder.tvClientTransId.setText(Utils.isNotEmpty(data.get(position).ClientTransactionID) ? "TransID : " + data.get(position).ClientTransactionID : "TransID : - ");
            holder.tvSenderMobileNo.setText(Utils.isNotEmpty(data.get(position).SenderMobileNumber) ? "" + data.get(position).SenderMobileNumber : " - ");
            holder.tvRRN.setText(Utils.isNotEmpty(data.get(position).RRN) ? "RRN : " + data.get(position).RRN : "RRN : -");
            holder.tvTransType.setText(Utils.isNotEmpty(data.get(position).Type) ? "" + data.get(position).Type : " - ");
            // No emptiness check here: with Bank "X" and TransactionSource "Y" the text is "X
            // (Y)", and a null field is printed as the word "null".
            holder.tvBankName.setText(data.get(position).Bank + " (" + data.get(position).TransactionSource + ")");
            holder.tvCreatedDate.setText(Utils.isNotEmpty(data.get(position).CreatedDate) ? "" + data.get(position).CreatedDate : " - ");
            holder.tvTransStatus.setText(Utils.isNotEmpty(data.get(position).Status) ? "" + data.get(position).Status : " - ");
            holder.tvAmount.setText(Utils.isNotEmpty(data.get(position).Amount) ? "" + data.get(position).Amount : " - ");
            // Set on every bind because a recycled row still shows the previous item's icon.
            holder.ivCheckMark.setImageResource(data.get(position).isSelected ?
                    R.drawable.ic_checked : R.drawable.ic_unchecked);
            // A row counts as selectable only when Status is Success and IsBalanceTransferDone is
            // the string "false"; a null in either field makes it not selectable.
            if ("Success".equalsIgnoreCase(data.get(position).Status) &&
                    "false".equalsIgnoreCase(data.get(position).IsBalanceTransferDone)) {
                holder.ivCheckMark.setVisibility(View.VISIBLE);
            } else {
                holder.ivCheckMark.setVisibility(View.GONE);
            }

            // A status matching none of these branches has no background, as the row is inflated.
            if ("Success".equalsIgnoreCase(data.get(position).Status) &&
                    "false".equalsIgnoreCase(data.get(position).IsBalanceTransferDone)) {
                holder.tvTransStatus.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_rounded_gray));
            } else if ("Success".equalsIgnoreCase(data.get(position).Status) &&
                    "true".equalsIgnoreCase(data.get(position).IsBalanceTransferDone)) {
                holder.tvTransStatus.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_rounded_green));
            } else if ("Failed".equalsIgnoreCase(data.get(position).Status)) {
                holder.tvTransStatus.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_rounded_red));
            } else if ("Pending".equalsIgnoreCase(data.get(position).Status)) {
                holder.tvTransStatus.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_rounded_yellow));
            } else {
                // Cleared explicitly so a recycled row does not keep the colour of the item it
                // showed before.
                holder.tvTransStatus.setBackgroundDrawable(null);
            }

            // A new listener replaces the previous one each time the row is bound, so it always
            // refers to the current position.
            holder.relMainContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The same eligibility test as the check mark, so hidden-mark rows ignore
                    // clicks.
                    if ("Success".equalsIgnoreCase(data.get(position).Status) &&
                            "false".equalsIgnoreCase(data.get(position).IsBalanceTransferDone)) {
                        // The flag is flipped before the activity recalculates, so the activity
                        // sees the new selection; the redraw then updates the icon.
                        data.get(position).isSelected = !data.get(position).isSelected;
                        mContext.calculateSelectedBalTransferData();
                        notifyDataSetChanged();
                    }
                }
            });

        } catch (Exception e) {
            // A failure part-way leaves the row partly filled with the fields set so far, and the
            // row is still returned.
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Fields are public so the binding class can assign them; ButterKnife.bind in the constructor
     * fills them from the row view.
     */
    public class ViewHolder {
        @BindView(R.id.relMainContainer)
        public RelativeLayout relMainContainer;
        @BindView(R.id.ivCheckMark)
        public AppCompatImageView ivCheckMark;

        @BindView(R.id.tvSenderMobileNo)
        public AppCompatTextView tvSenderMobileNo;
        @BindView(R.id.tvTransStatus)
        public AppCompatTextView tvTransStatus;
        @BindView(R.id.tvClientTransId)
        public AppCompatTextView tvClientTransId;
        @BindView(R.id.tvRRN)
        public AppCompatTextView tvRRN;
        @BindView(R.id.tvTransType)
        public AppCompatTextView tvTransType;
        @BindView(R.id.tvBankName)
        public AppCompatTextView tvBankName;
        @BindView(R.id.tvCreatedDate)
        public AppCompatTextView tvCreatedDate;
        @BindView(R.id.tvAmount)
        public AppCompatTextView tvAmount;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
