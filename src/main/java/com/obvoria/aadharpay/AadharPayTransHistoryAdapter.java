/*
 * Backs a ListView of transaction records. The whole list is replaced through addAll or emptied
 * through clearAll, and each change calls notifyDataSetChanged so the list redraws. getView
 * recycles row views through a ViewHolder kept as the row's tag. It fills each text view from the
 * record at that position, showing " - " for empty fields, colours the status badge and wires a
 * share button. The share handler builds the receipt from the text already shown in the row, not
 * from the record, and passes it with the activity to Utils.createPdfForReceipt.
 */
package com.obvoria.aadharpay;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.obvoria.aadharpay.gson.resp.AadharPayTransHistoryInfo;
import com.obvoria.utils.Utils;

import java.util.ArrayList;

public class AadharPayTransHistoryAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Owned by the adapter. addAll copies the caller's elements into it, so later changes to the
     * caller's list do not show until addAll is called again.
     */
    private ArrayList<AadharPayTransHistoryInfo> data = new ArrayList<>();
    /**
     * Typed as the concrete activity so the share handler can pass it to the receipt helper and
     * read its string resources.
     */
    private AadharPayTransHistoryActivity mContext;

    public AadharPayTransHistoryAdapter(AadharPayTransHistoryActivity c) {
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = c;
    }

    /**
     * Static accessor that the anonymous share listener uses to reach the activity through the
     * adapter instance.
     */
    public static AadharPayTransHistoryActivity getActivity(AadharPayTransHistoryAdapter obj) {
        return obj.mContext;
    }

    public void addAll(ArrayList<AadharPayTransHistoryInfo> list) {
        // Clearing happens first, so a null list makes data.addAll throw after the old rows are
        // already gone. The catch only logs this, and the list redraws empty.
        try {
            data.clear();
            data.addAll(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Called outside the try so the list is refreshed even when the copy fails.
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

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public AadharPayTransHistoryInfo getItem(int pos) {
        return data.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // The position doubles as the ID, so IDs are not stable: the same record gets a different
        // ID if addAll reorders the list.
        return pos;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewgroup) {

        final ViewHolder finalHolder;

        // A null view means there is no recycled row. A new one is inflated, its views are bound
        // once, and the holder is stored in the tag so recycled rows skip the lookups.
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_aadharpay_trans_history, null);
            finalHolder = new ViewHolder(view);

            view.setTag(finalHolder);
        } else {
            finalHolder = (ViewHolder) view.getTag();
        }

        // Every field is set on every call, because a recycled row still shows the previous
        // record's values.
        try {
            // The "" + prefix turns a null CreatedDate or Amount into the text "null"; a missing
            // Status shows " - ".
            finalHolder.tvTransStatus.setText(Utils.isNotEmpty(data.get(i).Status) ? data.get(i).Status : " - ");
            // Example: a ClientTransactionID of "1234" shows as "#1234", and the shared receipt
            // then reads "Transaction ID: #1234".
            finalHolder.tvTransID.setText(Utils.isNotEmpty(data.get(i).ClientTransactionID) ? "#" + data.get(i).ClientTransactionID : " - ");
            finalHolder.tvRRN.setText(Utils.isNotEmpty(data.get(i).RRN) ? data.get(i).RRN : " - ");
            finalHolder.tvTransType.setText(Utils.isNotEmpty(data.get(i).Type) ? data.get(i).Type : " - ");
            finalHolder.tvDescription.setText(Utils.isNotEmpty(data.get(i).ResponseDescription) ? data.get(i).ResponseDescription : " - ");

            finalHolder.tvBank.setText(Utils.isNotEmpty(data.get(i).Bank) ? data.get(i).Bank : " - ");
            finalHolder.tvAadharNumber.setText(Utils.isNotEmpty(data.get(i).AadharNumber) ? data.get(i).AadharNumber : " - ");

            finalHolder.tvMobileNo.setText(Utils.isNotEmpty(data.get(i).SenderMobileNumber) ? data.get(i).SenderMobileNumber : " - ");
            finalHolder.tvTransDate.setText("" + data.get(i).CreatedDate);
            finalHolder.tvAmount.setText("" + data.get(i).Amount);

            // Matching is case-insensitive. Any status other than Success or Fail, a missing one
            // too, shows yellow.
            if ("Success".equalsIgnoreCase(data.get(i).Status)) {
                // Every branch sets a background, so a recycled row never keeps another record's
                // colour.
                Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.bg_rounded_green);
                finalHolder.tvTransStatus.setBackgroundDrawable(drawable);
            } else if ("Fail".equalsIgnoreCase(data.get(i).Status)) {
                Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.bg_rounded_red);
                finalHolder.tvTransStatus.setBackgroundDrawable(drawable);
            } else {
                Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.bg_rounded_yellow);
                finalHolder.tvTransStatus.setBackgroundDrawable(drawable);
            }

            //Share
            finalHolder.btnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Built from the displayed text, so empty fields appear as " - " and the
                        // ID keeps its "#" prefix. Only the amount is reformatted, through
                        // convert2DecimalPoint.
                        String strInfo = "" +
                                "Transaction ID: " + finalHolder.tvTransID.getText().toString() +
                                "\nTransaction Date: " + finalHolder.tvTransDate.getText().toString() +
                                "\nBank Name: " + finalHolder.tvBank.getText().toString() +
                                "\nRRN: " + finalHolder.tvRRN.getText().toString() +
                                "\nAmount : " + "INR " + Utils.convert2DecimalPoint(AadharPayTransHistoryAdapter.getActivity(AadharPayTransHistoryAdapter.this), finalHolder.tvAmount.getText().toString()) +
                                "\nMobile No: " + finalHolder.tvMobileNo.getText().toString() +
                                "\nAadhaar Number: " + finalHolder.tvAadharNumber.getText().toString() +
                                "\nDescription: " + finalHolder.tvDescription.getText().toString() +
                                "\nStatus: " + finalHolder.tvTransStatus.getText().toString() +
                                "";

                        // The title joins a fixed prefix with the activity's dash_aadhar_pay
                        // string, and the third argument is a fixed label.
                        Utils.createPdfForReceipt(AadharPayTransHistoryAdapter.getActivity(AadharPayTransHistoryAdapter.this), "Transaction Receipt - " + AadharPayTransHistoryAdapter.getActivity(AadharPayTransHistoryAdapter.this).getString(R.string.dash_aadhar_pay), "WITHDRAWAL", strInfo);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            // A failure while filling the row is only logged. The row is still returned, and
            // fields set before the failure keep their new values while the rest keep older ones.
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Inner class whose fields ButterKnife.bind fills from the annotated IDs, so each ID must
     * exist in list_item_aadharpay_trans_history.
     */
    public class ViewHolder {
        @BindView(R.id.tvTransStatus)
        public AppCompatTextView tvTransStatus;
        @BindView(R.id.tvTransID)
        public AppCompatTextView tvTransID;
        @BindView(R.id.tvRRN)
        public AppCompatTextView tvRRN;
        @BindView(R.id.tvTransType)
        public AppCompatTextView tvTransType;
        @BindView(R.id.tvDescription)
        public AppCompatTextView tvDescription;

        @BindView(R.id.tvMobileNo)
        public AppCompatTextView tvMobileNo;
        @BindView(R.id.tvTransDate)
        public AppCompatTextView tvTransDate;
        @BindView(R.id.tvAmount)
        public AppCompatTextView tvAmount;

        @BindView(R.id.tvBank)
        public AppCompatTextView tvBank;
        @BindView(R.id.tvAadharNumber)
        public AppCompatTextView tvAadharNumber;
        @BindView(R.id.btnShare)
        public AppCompatButton btnShare;

        public ViewHolder(View itemView) {
            // Runs once per inflated row. Recycled rows reuse this holder from the view tag.
            ButterKnife.bind(this, itemView);
        }
    }
}
