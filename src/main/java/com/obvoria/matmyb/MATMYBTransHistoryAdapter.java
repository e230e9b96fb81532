/*
 * Binds a list of transaction history records to row views for an AdapterView, and lets each row
 * turn its shown fields into a shareable receipt. The owning activity fills or empties the list
 * through addAll and clearAll, and both notify the view so that getView runs again. getView keeps
 * one ViewHolder per inflated row in the view's tag, fills every text field from the record at
 * that position with " - " for empty values, and colours the status badge. It also rebinds the
 * share button, whose click reads the texts back from the holder to build the receipt body.
 */
package com.obvoria.matmyb;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvoria.R;
import com.obvoria.matmyb.resp.MATMYBTransHistoryInfo;
import com.obvoria.utils.Utils;

import java.util.ArrayList;

public class MATMYBTransHistoryAdapter extends BaseAdapter {
    /**
     * Backing list owned by the adapter. Callers' lists are copied into it element by element, so
     * later changes to a caller's list do not reach the rows.
     */
    private ArrayList<MATMYBTransHistoryInfo> data = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Kept as the activity type rather than a plain Context because it supplies drawables, strings
     * and the context for the receipt.
     */
    private MATMYBTransHistoryActivity mContext;

    public MATMYBTransHistoryAdapter(MATMYBTransHistoryActivity activity) {
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContext = activity;
    }

    /**
     * Replaces the contents rather than appending. A null resultList throws inside the try after
     * clear has run, so the list ends up empty and the view is still notified.
     */
    public void addAll(ArrayList<MATMYBTransHistoryInfo> resultList) {
        try {
            data.clear();
            data.addAll(resultList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    /**
     * Empties the list and notifies the view, so getCount becomes 0 and no rows are drawn.
     */
    public void clearAll() {
        try {
            data.clear();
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
    public MATMYBTransHistoryInfo getItem(int position) {
        return data.get(position);
    }

    /**
     * The position itself serves as the id, so ids are stable only while the list is not replaced.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        // Only a fresh row is inflated and bound through ButterKnife; a recycled row brings its
        // holder back from the tag.
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_yb_matm_trans_history, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        try {
            // Concatenating with "" turns a null status into the text "null" instead of throwing.
            holder.tvTransStatus.setText("" + data.get(position).getStatus());
            // Non-empty ids get a "#" prefix. For example, id 4521 shows as "#4521", while an
            // empty or null id shows " - ".
            holder.tvTransID.setText(Utils.isNotEmpty(data.get(position).getClientTransactionID()) ? "#" + data.get(position).getClientTransactionID() : " - ");
            holder.tvRRN.setText(Utils.isNotEmpty(data.get(position).getRRN()) ? data.get(position).getRRN() : " - ");
            holder.tvTransType.setText(Utils.isNotEmpty(data.get(position).getType()) ? data.get(position).getType() : " - ");
            holder.tvDescription.setText(Utils.isNotEmpty(data.get(position).getResponseDescription()) ? data.get(position).getResponseDescription() : " - ");
            holder.tvBank.setText(Utils.isNotEmpty(data.get(position).getBank()) ? data.get(position).getBank() : " - ");
            holder.tvMobileNo.setText(Utils.isNotEmpty(data.get(position).getSenderMobileNumber()) ? data.get(position).getSenderMobileNumber() : " - ");
            holder.tvTransDate.setText(Utils.isNotEmpty(data.get(position).getCreatedDate()) ? data.get(position).getCreatedDate() : " - ");
            holder.tvCardNumber.setText(Utils.isNotEmpty(data.get(position).getCardNumber()) ? data.get(position).getCardNumber() : " - ");
            // Withdraw rows show the amount. Every other type shows the account balance in the
            // same field, a record without a type too.
            holder.tvAmount.setText("Withdraw".equalsIgnoreCase(data.get(position).getType()) ?
                    Utils.isNotEmpty(data.get(position).getAmount()) ? data.get(position).getAmount() : " - "
                    : Utils.isNotEmpty(data.get(position).getAccountBalance()) ? data.get(position).getAccountBalance() : " - ");

            // A null status throws here, and the outer catch then leaves the background and the
            // share listener as they were on this row view.
            if (data.get(position).getStatus().equalsIgnoreCase("Success"))
                holder.tvTransStatus.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_rounded_green));
            else if (data.get(position).getStatus().equalsIgnoreCase("Fail"))
                holder.tvTransStatus.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_rounded_red));
            else
                holder.tvTransStatus.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_rounded_yellow));

            // The listener is set again on every bind because row views are recycled. It captures
            // this position and holder, so it always matches the record just bound.
            holder.btnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // gstHead depends only on the type, compared without case. "withdraw"
                        // gives "WITHDRAWAL", and any other value, null included, gives "BALANCE
                        // ENQUIRY".
                        String heading = "Transaction Receipt - " + mContext.getString(R.string.matm_yb_tbar_matm),
                                gstHead = "Withdraw".equalsIgnoreCase(data.get(position).getType()) ?
                                        "WITHDRAWAL" :
                                        "BALANCE ENQUIRY",
                                canBeShared = "Transaction ID: " + holder.tvTransID.getText().toString() + "\n" +
                                        "Transaction Date: " + holder.tvTransDate.getText().toString() + "\n" +
                                        "Bank Name: " + holder.tvBank.getText().toString() + "\n" +
                                        "RRN: " + holder.tvRRN.getText().toString() + "\n" +
                                        "Card Number: " + holder.tvCardNumber.getText().toString() + "\n" +
                                        "Amount : INR " + Utils.convert2DecimalPoint(mContext, holder.tvAmount.getText().toString()) + "\n" +
                                        "Mobile No: " + holder.tvMobileNo.getText().toString() + "\n" +
                                        "Description: " + holder.tvDescription.getText().toString() + "\n" +
                                        "Status: " + holder.tvTransStatus.getText().toString();
                        // Heading, section title and body go to the shared receipt helper. Any
                        // exception is caught so that a failed share does not crash the list.
                        Utils.createPdfForReceipt(mContext, heading, gstHead, canBeShared);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * One instance per inflated row. Its fields are filled by ButterKnife from the ids in the row
     * layout when it is constructed.
     */
    public class ViewHolder {
        @BindView(R.id.tvTransType)
        public AppCompatTextView tvTransType;
        @BindView(R.id.tvTransStatus)
        public AppCompatTextView tvTransStatus;
        @BindView(R.id.tvTransDate)
        public AppCompatTextView tvTransDate;
        @BindView(R.id.tvTransID)
        public AppCompatTextView tvTransID;
        @BindView(R.id.tvBank)
        public AppCompatTextView tvBank;
        @BindView(R.id.tvRRN)
        public AppCompatTextView tvRRN;
        @BindView(R.id.tvCardNumber)
        public AppCompatTextView tvCardNumber;
        @BindView(R.id.tvAmount)
        public AppCompatTextView tvAmount;
        @BindView(R.id.tvMobileNo)
        public AppCompatTextView tvMobileNo;
        @BindView(R.id.btnShare)
        public AppCompatButton btnShare;
        @BindView(R.id.tvDescription)
        public AppCompatTextView tvDescription;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
