/*
 * Lists a patient's picture groups in a RecyclerView, each row showing an upload time above a grid
 * of that group's images. Binding a row builds a fresh PictureGridAdapter for the group. Tapping a
 * grid cell only shows a toast with the cell's index.
 */
package com.lordator.bp_road.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.lordator.bp_road.R;
import com.lordator.bp_road.common.T;
import com.lordator.bp_road.entity.Picture;

import java.util.List;

/**
 * 患者档案 -- 图片
 */
public class PictureAdapter extends RecyclerView.Adapter<PictureAdapter.PictureViewHolder> {
    /**
     * Null until setAdapterData is called, and getItemCount then returns zero.
     */
    private List<Picture> pictureList;
    private Context context;

    public PictureAdapter(Context context) {
        this.context = context;
    }

    public void setAdapterData(List<Picture> pictureList) {
        this.pictureList = pictureList;
        notifyDataSetChanged();
    }

    @Override
    public PictureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the root's layout_ attributes from XML are not applied
        // against the RecyclerView.
        View convertView = LayoutInflater.from(context).inflate(R.layout.patient_picture_item, null);
        return new PictureViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(PictureViewHolder holder, int position) {
        final Picture picture = pictureList.get(position);
        holder.tv_picture_time.setText(picture.getUpTime());
        // A new grid adapter is built on every bind, so nothing from a recycled row's grid carries
        // over.
        PictureGridAdapter gridAdapter = new PictureGridAdapter(context, picture.getPictures());
        holder.gridView.setAdapter(gridAdapter);
        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The toast shows the cell index within this group, not the row position.
                T.showToast(context, "position:" + position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return pictureList != null ? pictureList.size() : 0;
    }


    /**
     * Holds the row's time label and image grid, looked up once for each created view.
     */
    public class PictureViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_picture_time;
        private GridView gridView;

        public PictureViewHolder(View itemView) {
            super(itemView);
            gridView = itemView.findViewById(R.id.gv_patient_picture);
            tv_picture_time = itemView.findViewById(R.id.tv_picture_time);
        }
    }
}
