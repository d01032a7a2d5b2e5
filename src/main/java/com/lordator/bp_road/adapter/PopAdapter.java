/*
 * Backs a popup list of strings, marking one selected row with a highlight background. Row taps
 * are reported by position to an optional listener. setTag chooses which row is highlighted and
 * redraws the list.
 */
package com.lordator.bp_road.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordator.bp_road.R;

import java.util.List;

public class PopAdapter extends BaseAdapter {
    /**
     * Index of the highlighted row. It starts at 0, so the first row is marked until setTag
     * changes it, and a value outside the list marks no row.
     */
    private int tag = 0;
    private List<String> stringList;
    private LayoutInflater layoutInflater;
    private onIitemClick onIitemClick = null;

    public PopAdapter(Context context, List<String> stringList) {
        this.stringList = stringList;
        layoutInflater = LayoutInflater.from(context);
    }

    public interface onIitemClick {
        void onClick(int position);
    }

    public void setTag(int tag) {
        this.tag = tag;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return stringList != null ? stringList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the string at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.pop_item_view, null);
            holder.textView = (TextView) convertView.findViewById(R.id.tv_pop_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches set the background because a recycled row may still carry the highlight of
        // an earlier position.
        if (tag == position) {
            convertView.setBackgroundResource(R.mipmap.pop_list_slelect);
        } else {
            convertView.setBackgroundResource(android.R.color.transparent);
        }

        Log.i("Marshmallow", "getView: " + stringList.get(position));
        // The listener covers the whole row and is reset on each bind, so it reports the current
        // position. It only notifies the listener and does not move the highlight itself.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onIitemClick != null) {
                    onIitemClick.onClick(position);
                }
            }
        });
        holder.textView.setText(stringList.get(position));
        return convertView;
    }

    public void setOnItemClick(onIitemClick onItemClick) {
        this.onIitemClick = onItemClick;
    }


    /**
     * Caches the row's text view so it is looked up once per inflated row.
     */
    class ViewHolder {
        public LinearLayout ll_pop_item;
        public TextView textView;
    }
}
