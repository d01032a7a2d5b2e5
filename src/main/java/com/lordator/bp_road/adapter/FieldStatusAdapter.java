/*
 * Supplies rows of MenuItem entries to an AdapterView, each row a pop_field_status layout with an
 * icon and a text. getView reuses a recycled row when given one, keeping its looked-up views in a
 * ViewHolder stored as the view's tag. It then fills the row from the item and routes taps to the
 * onIitemClick set with setOnItemClick. setData and setTag both trigger a refresh.
 */
package com.lordator.bp_road.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordator.bp_road.R;
import com.lordator.bp_road.entity.MenuItem;

import java.util.List;

public class FieldStatusAdapter extends BaseAdapter {
   private List<MenuItem> stringList;


   private   LayoutInflater layoutInflater;
   public FieldStatusAdapter(Context context){
      layoutInflater = LayoutInflater.from(context);
       }

   public void setData(List<MenuItem> stringList){
   this.stringList=stringList;
  notifyDataSetChanged();
   }

    public interface onIitemClick {
        void onClick(int position);
    }

    private onIitemClick onIitemClick = null;
    private int tag = 0;

    public void setTag(int tag) {
        this.tag = tag;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {

        return stringList!=null?stringList.size():0;
    }



    @Override
    public Object getItem(int position) {

        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to recycle, so one is inflated and its two
        // child views are looked up once and cached in the tag; recycled rows read the holder back
        // from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.pop_field_status, null);
            holder.textView = (TextView) convertView.findViewById(R.id.tv_pop_item);
            holder.icon =convertView.findViewById(R.id.im_icon);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MenuItem menuItem=stringList.get(position);
     // An item whose getTitleId is 0 shows its plain title and no icon; any other value is set as
     // a string resource, with getResId as the icon drawable. Example: titleId 0 and title "A"
     // shows "A" with the icon cleared.
     if (menuItem.getTitleId()==0&&menuItem.getTitleId()==0){
         holder.textView.setText(menuItem.getTitle());
         // Clearing the drawable stops a recycled row from keeping the previous item's icon.
         holder.icon.setImageDrawable(null);
     }else {
         holder.icon.setImageResource(menuItem.getResId());
        holder.textView.setText(menuItem.getTitleId());

     }
        Log.i("Marshmallow","getView: "+stringList.get(position));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onIitemClick != null) {
                    onIitemClick.onClick(position);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView  icon;
        TextView textView;
    }

    public void setOnItemClick(onIitemClick onIitemClick) {
        this.onIitemClick = onIitemClick;
    }
}
