/*
 * addAll fills the list, getView renders each operator as a row checked from isSelected, and a tap
 * rewrites every flag and triggers a redraw, so the marks always mirror the data.
 */
package com.obvoria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.obvoria.gson.resp.OperatorInfo;

import java.util.ArrayList;

/**
 * The operator picker's rows. A tap marks that operator selected and every other one not, on the
 * objects the fragment holds; the fragment's OK and Cancel then settle the choice.
 */
public class SingleChoiceOperatorAdapter extends BaseAdapter {

    /**
     * Holds references to the caller's OperatorInfo objects, so flags set here are visible to the
     * caller.
     */
    private ArrayList<OperatorInfo> data;
    private LayoutInflater inflater;

    public SingleChoiceOperatorAdapter(Context context) {
        this.data = new ArrayList<OperatorInfo>();
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void addAll(ArrayList<OperatorInfo> mList) {
        // Null leaves the current rows untouched; any other list replaces them entirely.
        if (mList == null)
            return;
        data.clear();
        data.addAll(mList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public OperatorInfo getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // android.R.layout.simple_list_item_single_choice has a CheckedTextView root, so the
            // cast below holds for new and reused views.
            convertView = inflater.inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        }
        CheckedTextView tvName = (CheckedTextView) convertView;
        tvName.setText(data.get(position).OperatorName);
        tvName.setChecked(data.get(position).isSelected);
        // Reattached on each bind because a reused row now stands for a different position.
        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (OperatorInfo info : data) {
                    info.isSelected = false;
                }
                data.get(position).isSelected = true;
                // Triggers getView for every row so the old check clears, e.g. operators A, B and
                // C with A checked and a tap on C end as false, false, true.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
