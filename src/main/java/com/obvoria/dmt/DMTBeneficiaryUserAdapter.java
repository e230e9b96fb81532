/*
 * Backs a list view with the recipients held in data. The dashboard fills it through clearAll and
 * addAll or narrows it with filter, and each of these calls notifyDataSetChanged so the list
 * redraws. getView recycles row views through a ViewHolder stored in the view's tag and ties each
 * row's delete label to its own recipient, handing the click back to DashboardDMTActivity.
 */
package com.obvoria.dmt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvoria.R;
import com.obvoria.dmt.gson.resp.DMTRecipientInfo;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The sender's recipients on the DMT dashboard; a row's delete asks the dashboard to delete it.
 */
public class DMTBeneficiaryUserAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Kept as the dashboard type rather than a plain Context so that a delete click can call its
     * OnClickDeleteBeneficiary.
     */
    private DashboardDMTActivity mContext;

    /**
     * The rows currently shown. filter replaces its contents, so it can hold a subset of the full
     * list passed in.
     */
    private ArrayList<DMTRecipientInfo> data = new ArrayList<>();

    public DMTBeneficiaryUserAdapter(DashboardDMTActivity mContext) {
        super();
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContext = mContext;
    }

    public void clearAll() {
        data.clear();
        notifyDataSetChanged();
    }

    public void addAll(ArrayList<DMTRecipientInfo> data) {
        // Appends without clearing, so clearAll must come first when the whole list is replaced.
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public DMTRecipientInfo getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift whenever filter changes the rows.
        return i;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a newly inflated row looks up its views; a recycled row reuses the holder kept in
        // its tag.
        if (v == null) {
            v = inflater.inflate(R.layout.list_item_dmt_bene_user, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.nameText = v.findViewById(R.id.tvBeneName);
            viewHolder.accountNoText = v.findViewById(R.id.tvAccNo);
            viewHolder.bankText = v.findViewById(R.id.tvBankName);
            viewHolder.deleteText = v.findViewById(R.id.tvDelete);
            v.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) v.getTag();
        }
        final DMTRecipientInfo recipient = data.get(position);
        viewHolder.nameText.setText("" + recipient.recipient_name);
        viewHolder.accountNoText.setText("A/c: " + recipient.account + " / " + recipient.ifsc);
        viewHolder.bankText.setText("" + recipient.bank);
        // Set again on every bind, because a recycled row would otherwise keep deleting the
        // recipient it showed before.
        viewHolder.deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.OnClickDeleteBeneficiary(recipient);
            }
        });
        return v;
    }

    /**
     * Shows the entries of mList whose name contains the text, ignoring case; empty text shows
     * them all.
     */
    public void filter(String text, ArrayList<DMTRecipientInfo> mList) {
        // Lowercasing both sides with a fixed locale makes the match independent of the device
        // language. Empty text is contained in every name, so it keeps every entry.
        text = text.toLowerCase(Locale.ENGLISH);
        data.clear();
        for (DMTRecipientInfo recipient : mList) {
            // The "" + prefix gives a string even when the name is null, so toLowerCase cannot
            // throw here.
            if (("" + recipient.recipient_name).toLowerCase(Locale.ENGLISH).contains(text)) {
                data.add(recipient);
            }
        }
        notifyDataSetChanged();
    }

    public class ViewHolder {
        public TextView nameText, accountNoText, bankText, deleteText;
    }
}
