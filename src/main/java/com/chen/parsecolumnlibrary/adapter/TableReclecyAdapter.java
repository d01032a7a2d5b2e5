/*
 * A RecyclerView adapter that shows one table entry's fields as title and value pairs, one field
 * per item. setData fills the list and sorts it, then refreshes. Binding turns each field into
 * text, or into a row of thumbnails when the field holds images. Tapping a thumbnail opens
 * PhotoViewActivity for that image, and a tap on any item goes to CallBack without a position. A
 * status icon appears on the first item only, and only after setRowStatus has set a nonzero id.
 */
package com.chen.parsecolumnlibrary.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.chen.parsecolumnlibrary.R;
import com.chen.parsecolumnlibrary.activity.PhotoViewActivity;
import com.chen.parsecolumnlibrary.columnentity.ColumnInputType;
import com.chen.parsecolumnlibrary.columnentity.ColumnValue;
import com.chen.parsecolumnlibrary.tools.Constant;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TableReclecyAdapter extends RecyclerView.Adapter<TableReclecyAdapter.TableViewHolder> {

    private List<ColumnValue> columnValueList = new ArrayList<>();
    private Context context;
    /**
     * 0 means the status icon is hidden; any other value is resolved through
     * Constant.getColumnDrawable when position 0 is bound.
     */
    private int resoureId = 0;
    /**
     * When true, setData keeps the caller's list object, so the sort in setData reorders the
     * caller's list too. When false, the adapter builds its own list from clones.
     */
    private boolean isFlip = false;
    private RequestManager glide;
    private LayoutInflater inflater;
    private CallBack callBack;

    public TableReclecyAdapter(Context context, boolean isFlip) {
        this.context = context;
        this.isFlip = isFlip;
        inflater = LayoutInflater.from(context);
        glide = Glide.with(context);
    }

    @Override
    public TableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_table_child, parent, false);
        TableViewHolder holder = new TableViewHolder(view);


        return holder;
    }

    public void setRowStatus(int id) {
        this.resoureId = id;
    }

    /**
     * In non-flip mode the clones are added to what the adapter already holds, so entries from
     * earlier calls stay. Two calls with 3 fields each give 6 items.
     */
    public void setData(List<ColumnValue> columnValueList) {
        if (isFlip) {
            this.columnValueList = columnValueList;
        } else {
            List<ColumnValue> columnValueList1 = new ArrayList<>();
            for (int i = 0; i < columnValueList.size(); i++) {
                // Cloning into a separate list means the sort below reorders only the adapter's
                // list, not the caller's.
                columnValueList1.add(columnValueList.get(i).clone());
            }
            this.columnValueList.addAll(columnValueList1);
        }
        // Sorts the held list by ColumnValue's natural ordering (Sort).
        Collections.sort(this.columnValueList);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(TableViewHolder holder, final int position) {
        ColumnValue columnValue = columnValueList.get(position);
        if (position == 0) {
            //需要显示状态
            if (resoureId != 0) {
                // The icon is made visible before the drawable lookup, so if the lookup or
                // setImageResource throws, the exception is only printed and the icon stays
                // visible.
                try {
                    holder.iv_status.setVisibility(View.VISIBLE);
                    holder.iv_status.setImageResource(Constant.getColumnDrawable(resoureId));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                holder.iv_status.setVisibility(View.GONE);
            }
        }
        // A tap anywhere on the item is forwarded without a position; with no callback set it does
        // nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack!=null){
                    callBack.onClick();
                }
            }
        });

        holder.tvTitle.setText(columnValue.getFieldDisplayName());
        String value = "";
        // Radio, check and dropdown fields show their input key and the others their input value,
        // each followed by the current unit. For example, key "A" with unit "kg" shows "Akg". An
        // empty key or value leaves the text empty.
        if (isMultipleSelect(columnValue)) {
            String multipleKey = columnValue.getInputKey();
            if (!TextUtils.isEmpty(multipleKey)) {
                value = multipleKey + columnValue.getCurrentUnit();
            }
        } else {
            value = columnValue.getInputValue();
            if (!TextUtils.isEmpty(value)) {
                value = value + columnValue.getCurrentUnit();
            }
        }
        // Non-image fields show the text and hide the flex box; image fields do the reverse.
        if (columnValue.getFieldInputType()!=ColumnInputType.TYPE_SELECEIMAGES){
            holder.tvValue.setVisibility(View.VISIBLE);
            holder.fbLayout.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(value)) {
                holder.tvValue.setText(value);
            } else {
                holder.tvValue.setText("");
            }
        }else {
            holder.tvValue.setVisibility(View.GONE);
            holder.fbLayout.setVisibility(View.VISIBLE);
            String inputImg = columnValue.getInputImg();
            Log.i("ximg", "inputImg: "+inputImg);
            if (!TextUtils.isEmpty(inputImg)){
                // The image field is a comma-separated list, so "a.jpg,b.jpg" gives two
                // thumbnails, each loaded with Glide.
                String[] imgs = inputImg.split(",");
                Log.i("ximg", "imgs: "+imgs);
                for (String img : imgs) {

                    // The view is inflated against fbLayout without attaching so it gets the flex
                    // layout's params, then added by hand.
                    ImageView imageView = (ImageView) inflater.inflate(R.layout.layout_table_item_img, holder.fbLayout, false);
                    holder.fbLayout.addView(imageView);

                    glide.load(img).into(imageView);

                    // The tag carries this thumbnail's source, so the shared click code knows
                    // which image to pass on as a one-element "data" list.
                    imageView.setTag(img);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, PhotoViewActivity.class);
                            ArrayList<String> img=new ArrayList<>();
                            Object tag = v.getTag();
                            img.add((String) tag);
                            intent.putStringArrayListExtra("data",img);
                            context.startActivity(intent);
                        }
                    });
                }
            }
        }

    }

    private boolean isMultipleSelect(ColumnValue value) {
        return value.getFieldInputType() == ColumnInputType.TYPE_RADIO ||
                value.getFieldInputType() == ColumnInputType.TYPE_CHECK ||
                value.getFieldInputType() == ColumnInputType.TYPE_DROPDOWN;
    }
    private boolean isImageUpload(ColumnValue value) {
        return value.getFieldInputType() == ColumnInputType.TYPE_SELECEIMAGES;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return columnValueList != null ? columnValueList.size() : 0;

    }


    /**
     * Caches the views of R.layout.view_table_child; fbLayout holds the image thumbnails.
     */
    public class TableViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle, tvValue;
        private ImageView iv_status;//状态

        private FlexboxLayout fbLayout;

        public TableViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View view) {
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvValue = (TextView) view.findViewById(R.id.tv_value);
            iv_status = (ImageView) view.findViewById(R.id.iv_status);
            fbLayout=view.findViewById(R.id.fblayout);
        }

    }
    /**
     * Gets one call per tap on any item. Which item was tapped is not passed.
     */
    public interface CallBack{
        void onClick();
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
}
