/*
 * Supplies Top10TransHotelInfo records to a list widget for Top10TransactionsHotelActivity.
 * Records are appended by add, replaced wholesale by addAll or removed by clearAll, and each
 * change calls notifyDataSetChanged so the widget re-queries getCount and getView. getView
 * recycles rows through a tagged ViewHolder and writes each record field as text by string
 * concatenation.
 */
package com.obvoria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvoria.R;
import com.obvoria.activity.Top10TransactionsHotelActivity;
import com.obvoria.gson.resp.Top10TransHotelInfo;

import java.util.ArrayList;

public class Top10TransactionsHotelAdapter extends BaseAdapter {

    private ArrayList<Top10TransHotelInfo> data;
    private LayoutInflater inflater;
    /**
     * Stored but not read anywhere in this adapter.
     */
    private Top10TransactionsHotelActivity mContext;

    public Top10TransactionsHotelAdapter(Top10TransactionsHotelActivity context) {
        this.data = new ArrayList<Top10TransHotelInfo>();
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContext = context;
    }

    /**
     * Null records are skipped without a refresh. Any other add refreshes the widget even if it
     * threw.
     */
    public void add(Top10TransHotelInfo mInfo) {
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
     * Replaces, not appends: the list is cleared before copying mList. A null mList changes
     * nothing.
     */
    public void addAll(ArrayList<Top10TransHotelInfo> mList) {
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

    /**
     * Removes every record, then refreshes so the list shows no rows.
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
    public Top10TransHotelInfo getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change meaning whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder mHolder;

        // Only a null convertView causes inflation; otherwise the holder tagged on the recycled
        // row is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_top_10_transaction_hotel_v2, parent, false);
            mHolder = new ViewHolder(convertView);
            convertView.setTag(mHolder);

        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        try {

            // Prefixing "" turns each field into text whatever its type. For example, a Rooms
            // value of 2 becomes "2", because setText here takes a string.
            mHolder.tvConfirmationNo.setText("" + data.get(position).ConfirmationNo);
            mHolder.tvCreatedDate.setText("" + data.get(position).CreatedDateTime);
            mHolder.tvName.setText("" + data.get(position).FirstName);
            mHolder.tvCheckInDate.setText("" + data.get(position).CheckIn);
            mHolder.tvCheckOutDate.setText("" + data.get(position).CheckOut);
            mHolder.tvHotelName.setText("" + data.get(position).HotelName);
            mHolder.tvRooms.setText("" + data.get(position).Rooms);
            mHolder.tvStatus.setText("" + data.get(position).BookingStatus);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Holds the hotel row widgets bound by ButterKnife. Each annotated id must exist in the hotel
     * layout.
     */
    public class ViewHolder {

        @BindView(R.id.tvConfirmationNo)
        public AppCompatTextView tvConfirmationNo;
        @BindView(R.id.tvCreatedDate)
        public AppCompatTextView tvCreatedDate;
        @BindView(R.id.tvName)
        public AppCompatTextView tvName;
        @BindView(R.id.tvHotelName)
        public AppCompatTextView tvHotelName;
        @BindView(R.id.tvRooms)
        public AppCompatTextView tvRooms;
        @BindView(R.id.tvCheckInDate)
        public AppCompatTextView tvCheckInDate;
        @BindView(R.id.tvCheckOutDate)
        public AppCompatTextView tvCheckOutDate;
        @BindView(R.id.tvStatus)
        public AppCompatTextView tvStatus;

        public ViewHolder(View view) {

            ButterKnife.bind(this, view);
        }
    }
}
