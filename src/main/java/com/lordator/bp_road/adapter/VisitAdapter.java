/*
 * Adapter for a list of MenuItem entries, each row showing the item's title and icon from resource
 * ids. Row views are reused through a ViewHolder kept in the view's tag. A click on a row hands
 * its item and position to the listener set by setOnItemClick.
 */
package com.lordator.bp_road.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordator.bp_road.R;
import com.lordator.bp_road.entity.MenuItem;

import java.util.List;

public class VisitAdapter extends BaseAdapter {

    private List<MenuItem> stringList;
    private LayoutInflater layoutInflater;
    private onIitemClick onIitemClick = null;
    private int tag = 0;

    public VisitAdapter(Context context, List<MenuItem> stringList) {
        this.stringList = stringList;
        this.layoutInflater = LayoutInflater.from(context);
    }


    public void setData(List<MenuItem> stringList) {
        this.stringList = stringList;
        notifyDataSetChanged();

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
        // Returns the position itself, not the MenuItem; the click callback is what hands out the
        // item.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a new row is inflated and searched by id; a reused row takes its holder from the
        // tag, so scrolling does not repeat findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // With a null parent, the layout_* attributes on the layout's root element are not
            // applied.
            convertView = layoutInflater.inflate(R.layout.pop_visit_commit, null);
            viewHolder.textView = convertView.findViewById(R.id.tv_pop_item);
            viewHolder.iv_visit_pop=convertView.findViewById(R.id.iv_visit_pop);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final MenuItem item = stringList.get(position);
        // The title is passed as an int, so setText treats it as a string resource id.
        viewHolder.textView.setText(item.getTitleId());
        viewHolder.iv_visit_pop.setImageResource(item.getResId());
        Log.i("Marshmallow", "getView: " + stringList.get(position));
        //item点击事件
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    if (onIitemClick != null) {
                        onIitemClick.onClick(item, position);
                    }

            }
        });


        return convertView;
    }

    class ViewHolder{
        TextView textView;
        LinearLayout ll_pop_item;
        ImageView iv_visit_pop;
    }
    /**
     * While none is set, row clicks are ignored.
     */
    public void setOnItemClick(onIitemClick onIitemClick) {
        this.onIitemClick = onIitemClick;
    }

    public interface onIitemClick {
        void onClick(MenuItem item,int position);

    }
}
