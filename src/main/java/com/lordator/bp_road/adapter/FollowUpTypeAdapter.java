/*
 * Feeds PatientFollowDetailJoin entries to an AdapterView as one Button per entry, labeled with
 * getVistName. getView recycles rows through a Holdler kept in the view tag. On each bind it sets
 * a click listener that passes the position and the entry to the OperItem set with setOperItem.
 * setData swaps the list and refreshes.
 */
package com.lordator.bp_road.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.lordator.bp_road.R;
import com.lordator.bp_road.entity.PatientFollowDetailJoin;

import java.util.List;

public class FollowUpTypeAdapter extends BaseAdapter {
    List<PatientFollowDetailJoin> followupVisitConfigs=null;
    private Context context;
    public FollowUpTypeAdapter(Context context){
        this.context=context;
    }
    public void setData(List<PatientFollowDetailJoin> followupVisitConfigs){

        this.followupVisitConfigs=followupVisitConfigs;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return followupVisitConfigs!=null?followupVisitConfigs.size():0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the entry itself; getCount reports zero while the list is null, so no item is
        // requested then.
        return followupVisitConfigs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holdler holdler=null;
        if(convertView==null){
            // Inflated with no parent, so a row is created and its Button looked up only when no
            // recycled view is supplied.
            convertView=View.inflate(context, R.layout.item_followuptype_layout,null);
            holdler=new Holdler(convertView);
            convertView.setTag(holdler);
        }else {
            holdler= (Holdler) convertView.getTag();
        }

        final PatientFollowDetailJoin followUpType=followupVisitConfigs.get(position);
        holdler.btn_sel.setText(followUpType.getVistName());
        // The listener is replaced on each bind, so a recycled Button reports its current position
        // and entry, both captured as finals.
        holdler.btn_sel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(operItem!=null){
                    operItem.onItem(position,followUpType);
                }
            }
        });
        return convertView;
    }


     public class Holdler{
         Button btn_sel;
        public Holdler(View itemview){
            btn_sel=(Button) itemview.findViewById(R.id.btn_sele);

        }
    }

     public interface OperItem{
         void onItem(int pos, PatientFollowDetailJoin followUpType);
    }

    private OperItem operItem=null;
     public  void  setOperItem(OperItem operItem){
        this.operItem=operItem;
     }

}
