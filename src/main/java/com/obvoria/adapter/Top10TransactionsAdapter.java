/*
 * Supplies Top10TransInfo records to a list widget for Top10TransactionsActivity. The activity
 * fills the adapter through add or addAll, and each call triggers notifyDataSetChanged so the
 * widget calls getCount and getView again. getView reuses recycled rows through a ViewHolder kept
 * in the view tag and fills it from the record at that position. The IsComplainRaised field
 * decides whether a row offers a raise-complaint button, which calls back into the activity, or
 * shows the complaint status block.
 */
package com.obvoria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvoria.R;
import com.obvoria.activity.Top10TransactionsActivity;
import com.obvoria.gson.resp.Top10TransInfo;
import com.obvoria.utils.Utils;

import java.util.ArrayList;

public class Top10TransactionsAdapter extends BaseAdapter {

    private ArrayList<Top10TransInfo> data;
    private LayoutInflater inflater;
    /**
     * This is kept as the concrete activity type because rows read the Rs_Symbol string from it
     * and call its startRaiseTicketActivity.
     */
    private Top10TransactionsActivity mContext;

    public Top10TransactionsAdapter(Top10TransactionsActivity context) {
        this.data = new ArrayList<Top10TransInfo>();
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContext = context;
    }

    /**
     * Appends one record. A null record is ignored with no refresh; otherwise the widget is
     * notified even if the add threw.
     */
    public void add(Top10TransInfo mInfo) {
        if (mInfo == null)
            return;
        try {
            data.add(mInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the contents rather than appending, so calling it with 10 records after 3 rows
     * leaves 10 rows. A null list keeps the current rows and skips the refresh, while an empty
     * list clears them.
     */
    public void addAll(ArrayList<Top10TransInfo> mList) {
        if (mList == null)
            return;
        try {
            data.clear();
            data.addAll(mList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Top10TransInfo getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id points to a different record after addAll.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder mHolder;

        // With no recycled row, inflate one without attaching it (the list attaches it) and tag it
        // with a new holder. Otherwise reuse the tagged holder, which assumes every recycled view
        // came from this method.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_top_10_transaction, parent, false);
            mHolder = new ViewHolder(convertView);
            convertView.setTag(mHolder);

        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        // An exception while binding is only printed, and the row is returned with whatever fields
        // were already set.
        try {

            mHolder.tvOrderId.setText(Utils.isNotEmpty(data.get(position).OrderId) ? "Order ID: " + data.get(position).OrderId : "Order ID: -");
            mHolder.tvTransId.setText(Utils.isNotEmpty(data.get(position).TransId) ? "Transaction ID: " + data.get(position).TransId : "Transaction ID: -");
            mHolder.tvNumber.setText("Number: " + data.get(position).Number + " (" + data.get(position).OperatorName + ", " + data.get(position).CircleId + ")");
            // An amount of "150" shows as "Amount: " followed by the Rs_Symbol string and "150";
            // an amount rejected by isNotEmpty shows "0" instead.
            mHolder.tvAmount.setText(Utils.isNotEmpty(data.get(position).Amount) ? "Amount: " + mContext.getString(R.string.Rs_Symbol) + data.get(position).Amount : "Amount: " + mContext.getString(R.string.Rs_Symbol) + "0");
            mHolder.tvDateTime.setText("" + data.get(position).CreatedDateTime);
            mHolder.tvRespMsg.setText(Utils.isNotEmpty(data.get(position).ResponseMsg) ? data.get(position).ResponseMsg : "");
            mHolder.tvComplainStatus.setText(Utils.isNotEmpty(data.get(position).ComplainStatus) ? data.get(position).ComplainStatus : " - ");

            // "0" means no complaint was raised. Both branches set both views because a recycled
            // row keeps its previous visibility.
            if (data.get(position).IsComplainRaised.equalsIgnoreCase("0")) {

                mHolder.btnRaiseComplain.setVisibility(View.VISIBLE);
                mHolder.llComplainStatusContainer.setVisibility(View.GONE);

            } else {

                mHolder.btnRaiseComplain.setVisibility(View.GONE);
                mHolder.llComplainStatusContainer.setVisibility(View.VISIBLE);
            }

            // The comment is hidden rather than blanked when absent, so a recycled row cannot show
            // an earlier row's comment.
            if (Utils.isNotEmpty(data.get(position).ComplainComment)) {

                mHolder.tvComplainComment.setVisibility(View.VISIBLE);
                mHolder.tvComplainComment.setText("" + data.get(position).ComplainComment);

            } else {

                mHolder.tvComplainComment.setVisibility(View.GONE);
            }

            if (Utils.isNotEmpty(data.get(position).ComplainResolvedComment)) {

                mHolder.tvComplainResolvedComment.setVisibility(View.VISIBLE);
                mHolder.tvComplainResolvedComment.setText("" + data.get(position).ComplainResolvedComment);

            } else {

                mHolder.tvComplainResolvedComment.setVisibility(View.GONE);
            }


            // Each bind replaces the listener. It reads data.get(position) at click time, so it
            // passes whichever record is at that index then.
            mHolder.btnRaiseComplain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    mContext.startRaiseTicketActivity(data.get(position));
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Holds the row's widgets, which ButterKnife looks up once by id. The inflated layout must
     * contain every annotated id.
     */
    public class ViewHolder {

        @BindView(R.id.tvOrderId)
        public AppCompatTextView tvOrderId;
        @BindView(R.id.tvTransId)
        public AppCompatTextView tvTransId;
        @BindView(R.id.tvNumber)
        public AppCompatTextView tvNumber;
        @BindView(R.id.tvAmount)
        public AppCompatTextView tvAmount;
        @BindView(R.id.tvDateTime)
        public AppCompatTextView tvDateTime;
        @BindView(R.id.tvRespMsg)
        public AppCompatTextView tvRespMsg;
        @BindView(R.id.btnRaiseComplain)
        public AppCompatButton btnRaiseComplain;
        @BindView(R.id.tvComplainStatus)
        public AppCompatTextView tvComplainStatus;
        @BindView(R.id.llComplainStatusContainer)
        public LinearLayout llComplainStatusContainer;
        @BindView(R.id.tvComplainComment)
        public AppCompatTextView tvComplainComment;
        @BindView(R.id.tvComplainResolvedComment)
        public AppCompatTextView tvComplainResolvedComment;

        public ViewHolder(View view) {

            ButterKnife.bind(this, view);
        }
    }
}
