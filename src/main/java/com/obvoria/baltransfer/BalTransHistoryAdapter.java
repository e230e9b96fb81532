/*
 * Shows the balance-transfer history list, one row per item, with a coloured status label. The
 * adapter keeps its own list, replaced by addAll and emptied by clearAll, each followed by a
 * redraw request. getView fills each row through its ViewHolder and shows a check-status control
 * only for Pending items. Tapping that control passes the item's TransactionID to
 * TransHistoryBalTransActivity.showUpdateStatusAlertDialog.
 */
package com.obvoria.baltransfer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvoria.R;
import com.obvoria.baltransfer.gson.resp.BalTransHistoryInfo;
import com.obvoria.utils.Utils;

import java.util.ArrayList;

public class BalTransHistoryAdapter extends BaseAdapter {
    /**
     * Never null; addAll copies the elements, so the caller's list object is not kept.
     */
    private ArrayList<BalTransHistoryInfo> data = new ArrayList<>();
    private LayoutInflater inflater;
    private TransHistoryBalTransActivity mContext;

    public BalTransHistoryAdapter(TransHistoryBalTransActivity context) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContext = context;
    }

    /**
     * Clearing comes first, so a null argument leaves the list empty after the caught exception,
     * and the redraw still runs.
     */
    public void addAll(ArrayList<BalTransHistoryInfo> adapterData) {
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
     * Returns the adapter's own list on both paths, not a copy.
     */
    public ArrayList<BalTransHistoryInfo> getAllData() {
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
    public BalTransHistoryInfo getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids equal positions, so they are not stable once the list is replaced.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Recycled rows reuse the holder stored in their tag; only new rows are inflated and
        // bound.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_bal_trans_history, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            // Unlike the other fields there is no label prefix: "T1" shows as "T1", and a value
            // rejected by Utils.isNotEmpty shows " - ".
            holder.tvClientTransId.setText(Utils.isNotEmpty(data.get(position).TransactionID) ? data.get(position).TransactionID : " - ");
            holder.tvAgentID.setText(Utils.isNotEmpty(data.get(position).AgentID) ?
                    "" + data.get(position).AgentID : " - ");
            holder.tvTransType.setText(Utils.isNotEmpty(data.get(position).Mode) ?
                    "" + data.get(position).Mode : " - ");
            holder.tvBTStatus.setText(Utils.isNotEmpty(data.get(position).BTStatus) ?
                    "" + data.get(position).BTStatus : " - ");
            holder.tvBankReqNo.setText(Utils.isNotEmpty(data.get(position).BankRequestNumber) ?
                    "" + data.get(position).BankRequestNumber : " - ");
            holder.tvCreatedDate.setText(Utils.isNotEmpty(data.get(position).CreatedDate) ?
                    "" + data.get(position).CreatedDate : " - ");
            holder.tvTransStatus.setText(Utils.isNotEmpty(data.get(position).Status) ?
                    "" + data.get(position).Status : " - ");
            holder.tvAmount.setText(Utils.isNotEmpty(data.get(position).Amount) ?
                    "" + data.get(position).Amount : " - ");
            // Hidden first on every bind so a recycled row that showed a Pending item does not
            // keep the control visible for another status.
            holder.tvCheckStatus.setVisibility(View.GONE);
            // Any other status, a missing one too, has no background, as the row is inflated.
            if ("Success".equalsIgnoreCase(data.get(position).Status)) {
                //green
                holder.tvTransStatus.setBackgroundResource(R.drawable.bg_rounded_green);
            } else if ("Failed".equalsIgnoreCase(data.get(position).Status)) {
                //red
                holder.tvTransStatus.setBackgroundResource(R.drawable.bg_rounded_red);
            } else if ("Pending".equalsIgnoreCase(data.get(position).Status)) {
                //yellow
                holder.tvTransStatus.setBackgroundResource(R.drawable.bg_rounded_yellow);
                // Only Pending rows expose the control that opens the status-update dialog.
                holder.tvCheckStatus.setVisibility(View.VISIBLE);
            } else {
                // A resource id of 0 removes any background left from a recycled row.
                holder.tvTransStatus.setBackgroundResource(0);
            }
            // Attached on every row, but a view set to GONE cannot be tapped, so in practice only
            // Pending rows react.
            holder.tvCheckStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The item is read at tap time by position, so the id sent is whatever sits at
                    // that position when tapped.
                    mContext.showUpdateStatusAlertDialog(data.get(position).TransactionID);
                }
            });

        } catch (Exception e) {
            // A failure part-way leaves the row partly filled, and it is still returned.
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * ButterKnife.bind in the constructor fills each public field from the view with the matching
     * id in the row layout.
     */
    public class ViewHolder {
        @BindView(R.id.relMainContainer)
        public RelativeLayout relMainContainer;

        @BindView(R.id.tvClientTransId)
        public TextView tvClientTransId;
        @BindView(R.id.tvAgentID)
        public TextView tvAgentID;
        @BindView(R.id.tvTransType)
        public TextView tvTransType;
        @BindView(R.id.tvBTStatus)
        public TextView tvBTStatus;
        @BindView(R.id.tvBankReqNo)
        public TextView tvBankReqNo;
        @BindView(R.id.tvCreatedDate)
        public TextView tvCreatedDate;
        @BindView(R.id.tvTransStatus)
        public TextView tvTransStatus;
        @BindView(R.id.tvAmount)
        public TextView tvAmount;
        @BindView(R.id.tvCheckStatus)
        public TextView tvCheckStatus;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
