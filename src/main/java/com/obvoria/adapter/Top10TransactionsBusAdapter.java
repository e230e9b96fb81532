/*
 * Supplies Top10TransBusInfo records to a list widget for Top10TransactionsBusActivity. Records
 * arrive through add or addAll and are removed by clearAll; each call ends in notifyDataSetChanged
 * so the widget redraws from getCount and getView. Rows are inflated once, cached in a tagged
 * ViewHolder and refilled from the record's getters, with an empty string wherever
 * Utils.isNotEmpty rejects a value.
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
import com.obvoria.activity.Top10TransactionsBusActivity;
import com.obvoria.gson.resp.Top10TransBusInfo;
import com.obvoria.utils.Utils;

import java.util.ArrayList;

public class Top10TransactionsBusAdapter extends BaseAdapter {

    private ArrayList<Top10TransBusInfo> data;
    private LayoutInflater inflater;
    /**
     * Stored but never read by getView, which needs only the inflater and the data.
     */
    private Top10TransactionsBusActivity mContext;

    public Top10TransactionsBusAdapter(Top10TransactionsBusActivity context) {
        this.data = new ArrayList<Top10TransBusInfo>();
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContext = context;
    }

    /**
     * Appends one record. A null is ignored without a refresh; otherwise the widget is always
     * notified, even when the add threw and was printed.
     */
    public void add(Top10TransBusInfo mInfo) {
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
     * Clears and then copies mList, so the result holds exactly mList's records. A null list
     * leaves the rows unchanged and skips the refresh.
     */
    public void addAll(ArrayList<Top10TransBusInfo> mList) {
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
     * Empties the list and refreshes, so getCount then returns 0 and the widget shows no rows.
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
    public Top10TransBusInfo getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions and so are not stable across addAll or clearAll.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder mHolder;

        // Inflates a new row only when nothing is recycled; a recycled row brings its holder back
        // through the tag set here.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_top_10_transaction_bus_v2, parent, false);
            mHolder = new ViewHolder(convertView);
            convertView.setTag(mHolder);

        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        // A failure while binding is printed, and the row is returned partly filled.
        try {

            // Every field is set on every bind, with "" as the fallback, so no text from a
            // recycled row's earlier record can remain.
            mHolder.tvPNR.setText(Utils.isNotEmpty(data.get(position).getPnr()) ? data.get(position).getPnr() : "");
            mHolder.tvCreatedDate.setText(Utils.isNotEmpty(data.get(position).getCreatedDateTime()) ? data.get(position).getCreatedDateTime() : "");
            mHolder.tvName.setText(Utils.isNotEmpty(data.get(position).getPassengerName()) ? data.get(position).getPassengerName() : "");
            mHolder.tvDateOfJourney.setText(Utils.isNotEmpty(data.get(position).getDateOfJourney()) ? data.get(position).getDateOfJourney() : "");
            mHolder.tvRoute.setText(Utils.isNotEmpty(data.get(position).getRoute()) ? data.get(position).getRoute() : "");
            mHolder.tvBusName.setText(Utils.isNotEmpty(data.get(position).getTravels()) ? data.get(position).getTravels() : "");
            mHolder.tvSeats.setText(Utils.isNotEmpty(data.get(position).getSeats()) ? data.get(position).getSeats() : "");
            mHolder.tvStatus.setText(Utils.isNotEmpty(data.get(position).getStatus()) ? data.get(position).getStatus() : "");

        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Caches the row widgets that ButterKnife binds by id. The bus layout must define each of
     * these ids.
     */
    public class ViewHolder {

        @BindView(R.id.tvPNR)
        public AppCompatTextView tvPNR;
        @BindView(R.id.tvName)
        public AppCompatTextView tvName;
        @BindView(R.id.tvDateOfJourney)
        public AppCompatTextView tvDateOfJourney;
        @BindView(R.id.tvRoute)
        public AppCompatTextView tvRoute;
        @BindView(R.id.tvBusName)
        public AppCompatTextView tvBusName;
        @BindView(R.id.tvSeats)
        public AppCompatTextView tvSeats;
        @BindView(R.id.tvCreatedDate)
        public AppCompatTextView tvCreatedDate;
        @BindView(R.id.tvStatus)
        public AppCompatTextView tvStatus;

        public ViewHolder(View view) {

            ButterKnife.bind(this, view);
        }
    }
}
