/*
 * Backs the beneficiary list on YBDashboardActivity. The adapter keeps its own list, which is
 * either replaced wholesale by addAll or rebuilt by filter from a master list the caller passes
 * in. Each row shows a letter avatar, an alert icon while BENE_OTP_VERIFIED is false, the name and
 * the account number. A tap on the row's delete text passes that row's item to the activity's
 * OnClickDeleteBeneficiary.
 */
package com.obvoria.yesbank;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvoria.R;
import com.obvoria.gson.resp.YBBeneficiaryData;
import com.obvoria.textdrawable.ColorGenerator;
import com.obvoria.textdrawable.TextDrawable;

import java.util.ArrayList;

public class YBBeneficiaryUserAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private YBDashboardActivity mContext;

    /**
     * The adapter keeps its own list; callers' lists are copied into it by addAll or filter, never
     * stored.
     */
    private ArrayList<YBBeneficiaryData> data = new ArrayList<>();

    public void addAll(ArrayList<YBBeneficiaryData> data) {
        try {
            // The list is cleared before adding, so the call replaces the rows. A null argument
            // makes addAll throw after the clear, which leaves an empty list, and
            // notifyDataSetChanged still runs.
            this.data.clear();
            this.data.addAll(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    private TextDrawable.IBuilder mDrawableBuilder;
    private ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;

    public YBBeneficiaryUserAdapter(YBDashboardActivity mContext) {
        super();
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContext = mContext;
        mDrawableBuilder = TextDrawable.builder().round();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public YBBeneficiaryData getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is just the position, so ids change whenever filter or addAll reorders the
        // rows.
        return i;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated only when there is no recycled view; its child lookups are cached
        // in a ViewHolder kept in the view's tag.
        if (v == null) {
            v = inflater.inflate(R.layout.list_item_yb_bene_user, null);
            viewHolder = new ViewHolder();
            viewHolder.profileImage = v.findViewById(R.id.ivBeneProfile);
            viewHolder.alertIcon = v.findViewById(R.id.ivAlert);
            viewHolder.nameText = v.findViewById(R.id.tvBeneName);
            viewHolder.accountNoText = v.findViewById(R.id.tvAccNo);
            viewHolder.deleteText = v.findViewById(R.id.tvDelete);

            v.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) v.getTag();
        }
        try {
            // The avatar uses the first character of BENE_NAME. An empty name throws here, and the
            // catch then leaves the recycled row showing the previous item's content.
            TextDrawable drawable = mDrawableBuilder.build(String.valueOf(data.get(position).BENE_NAME.charAt(0)), mColorGenerator.getColor(data.get(position)));
            viewHolder.profileImage.setImageDrawable(drawable);
            viewHolder.alertIcon.setVisibility((data.get(position).BENE_OTP_VERIFIED ? View.GONE : View.VISIBLE));
            viewHolder.nameText.setText("" + data.get(position).BENE_NAME);
            viewHolder.accountNoText.setText("" + data.get(position).BANK_ACCOUNTNO);

            // The listener is set again on every bind, so a recycled row deletes the item now at
            // its position, not the one it first showed.
            viewHolder.deleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.OnClickDeleteBeneficiary(data.get(position));
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    /**
     * Matches a case-insensitive substring in BENE_NAME: "ra" keeps "Rahul" and "Kiran". Empty
     * text restores the whole of mList. A null entry gets an empty name, which never contains
     * non-empty text, so it is dropped.
     */
    public void filter(String text, ArrayList<YBBeneficiaryData> mList) {
        text = text.toLowerCase();
        data.clear();
        if (text.length() == 0) {
            data.addAll(mList);
        } else {
            Log.e("adapter", "" + data.size());
            for (int i = 0; i < mList.size(); i++) {
                String beneName = "";
                if (mList.get(i) == null) {
                    beneName = "";
                } else {
                    beneName = mList.get(i).BENE_NAME.toLowerCase();
                }
                if (beneName.contains(text)) {
                    data.add(mList.get(i));
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Holds the child views found once per inflated row, so later binds of that row skip
     * findViewById.
     */
    public class ViewHolder {
        public ImageView profileImage, alertIcon;
        public TextView nameText, accountNoText, deleteText;
    }

}
