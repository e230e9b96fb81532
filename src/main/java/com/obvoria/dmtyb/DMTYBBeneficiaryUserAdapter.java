/*
 * Backs a list view with an in-memory list of DMTYBRecipientInfo. Callers replace the list with
 * clearAll and addAll, or narrow it with filter, and each of these notifies observers so the rows
 * redraw. getView reuses rows through a ViewHolder kept in each row's tag and fills in the name,
 * the account and IFSC, the bank and a status line. It also hands the row's item to the dashboard
 * activity held in mContext when the delete text is tapped.
 */
package com.obvoria.dmtyb;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obvoria.R;
import com.obvoria.dmtyb.gson.resp.DMTYBRecipientInfo;

import java.util.ArrayList;

/**
 * List adapter for the sender's beneficiaries with their state; a row's disable/enable text calls
 * back into the dashboard.
 */
public class DMTYBBeneficiaryUserAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private DashboardDMTYBActivity mContext;

    /**
     * The rows shown. filter clears this list before reading mList, so mList must be a separate
     * list kept by the caller, or filtering would empty both.
     */
    private ArrayList<DMTYBRecipientInfo> data = new ArrayList<>();

    /**
     * The dashboard is used twice: as the Context that supplies the inflater, and as the receiver
     * of the delete callback.
     */
    public DMTYBBeneficiaryUserAdapter(DashboardDMTYBActivity mContext) {
        super();
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContext = mContext;
    }

    public void clearAll() {
        data.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends to what is already shown rather than replacing it, so callers wanting a fresh list
     * call clearAll first.
     */
    public void addAll(ArrayList<DMTYBRecipientInfo> data) {
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public DMTYBRecipientInfo getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it changes whenever filter reorders or drops rows.
        return i;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row already carries its holder in the tag, so findViewById only runs once per
        // inflated row.
        if (v == null) {
            v = inflater.inflate(R.layout.list_item_dmt_yb_bene_user, null);
            viewHolder = new ViewHolder();
            viewHolder.nameText = v.findViewById(R.id.tvBeneName);
            viewHolder.accountNoText = v.findViewById(R.id.tvAccNo);
            viewHolder.bankText = v.findViewById(R.id.tvBankName);
            viewHolder.statusText = v.findViewById(R.id.tvBeneStatus);
            viewHolder.deleteText = v.findViewById(R.id.tvDelete);
            v.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) v.getTag();
        }
        // Any exception while binding is only printed. For example, a null IS_BENEVERIFIED throws
        // at equals, and the row returns part-filled, possibly still showing a recycled row's old
        // text.
        try {
            final DMTYBRecipientInfo item = data.get(position);
            // Concatenating with "" turns a null name into the text "null" rather than throwing.
            viewHolder.nameText.setText("" + item.BeneficiaryName);
            viewHolder.accountNoText.setText("A/c: " + item.AccountNumber + " / " + item.IFSCCode);
            viewHolder.bankText.setText("" + item.BankName);
            // "0" waits for its OTP, "1" is active, "2" disabled.
            int status = item.IS_BENEVERIFIED.equals("0") ? R.string.dmt_yb_bene_otp_pending : item.IS_BENEVERIFIED.equals("2") ? R.string.dmt_yb_bene_disabled : R.string.dmt_yb_bene_active;
            // With IS_BENEVERIFIED "1" and VerifyStatus "1", this reads as the active string, then
            // " · ", then the validated string; any other VerifyStatus adds nothing.
            viewHolder.statusText.setText(mContext.getString(status) + ("1".equals(item.VerifyStatus) ? " · " + mContext.getString(R.string.dmt_yb_bene_validated) : ""));
            // "1" is green, "2" is red, and every other code, "0" included, is yellow.
            viewHolder.statusText.setTextColor(ContextCompat.getColor(mContext, item.IS_BENEVERIFIED.equals("1") ? R.color.green : item.IS_BENEVERIFIED.equals("2") ? R.color.dmt_yb_red : R.color.yellow));
            // "2" offers enable and anything else offers disable, but both labels call the same
            // dashboard method with this row's item.
            viewHolder.deleteText.setText(item.IS_BENEVERIFIED.equals("2") ? R.string.dmt_enable : R.string.dmt_disable);
            // A new listener is set on every bind so a recycled row never keeps the item it showed
            // before.
            viewHolder.deleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mContext.OnClickDeleteBeneficiary(item);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    /** Shows the beneficiaries of mList whose name holds the text, ignoring case; all for none. */
    public void filter(String text, ArrayList<DMTYBRecipientInfo> mList) {
        // Lowercasing both sides makes the match case-insensitive. For example, "Ra" becomes "ra",
        // which matches "Ravi" but not "Arun". Entries with a null name are kept only when the
        // text is empty.
        text = text.toLowerCase();
        data.clear();
        for (DMTYBRecipientInfo item : mList) {
            if (text.length() == 0 || (item.BeneficiaryName != null && item.BeneficiaryName.toLowerCase().contains(text))) {
                data.add(item);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Holds the row's five text views, found once when the row is inflated.
     */
    public class ViewHolder {
        public TextView nameText, accountNoText, bankText, statusText, deleteText;
    }
}
