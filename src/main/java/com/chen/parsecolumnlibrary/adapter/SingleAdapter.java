/*
 * Backs a single-choice list of Option rows and holds the checked state in a boolean array indexed
 * by position. Tapping a row clears the array, checks that row, refreshes the list and reports the
 * position through IOnItemClick. EditDate restores a saved choice by its text. Rows with a picture
 * broadcast it with CheckTool.ACTION_SHOW_IMAGE, and isShowCheckBox chooses between the
 * pop_selector check mark and centered text only.
 */
package com.chen.parsecolumnlibrary.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.chen.parsecolumnlibrary.R;
import com.chen.parsecolumnlibrary.columnentity.Option;
import com.chen.parsecolumnlibrary.tools.CheckTool;

import java.util.ArrayList;
import java.util.List;

public class SingleAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    private List<Option> list;
    private Activity activity;
    /**
     * Sized once from the list in the constructor and left null when that list is null; getView
     * then skips setting the check state.
     */
    private boolean[] checks;
    IOnItemClick iOnItemClick;
    /**
     * 1 draws the pop_selector check mark, 0 removes it and centers the row; it is set through
     * getIsShowCheckBox.
     */
    private int isShowCheckBox = 1;

    public interface IOnItemClick {
       public void onItemClick(int position);
    }





    /**
     * The context is cast to Activity, so any other kind of Context throws ClassCastException
     * here.
     */
    public SingleAdapter(Context context, List<Option> flowItemEntityArrayList) {
        this.activity = (Activity) context;
        this.list = flowItemEntityArrayList;

        if (null != list) {
            checks = new boolean[list.size()];
        }

        inflater = LayoutInflater.from(context);
    }

    /**
     * Swaps the list and refreshes, but does not reallocate checks, so the array keeps the length
     * set in the constructor.
     */
    public void setAdapter(ArrayList<Option> strings) {
        list = strings;

        notifyDataSetChanged();
    }

    public static class ViewHolder {
        CheckBox cb;
        ImageView img;
        LinearLayout ll_check;

    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        final ViewHolder[] holder = new ViewHolder[1];
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_pop_radio, null);
            holder[0] = new ViewHolder();
            holder[0].ll_check = (LinearLayout) convertView.findViewById(R.id.ll_check);
            holder[0].img = (ImageView) convertView.findViewById(R.id.img);

            holder[0].cb = (CheckBox) convertView.findViewById(R.id.radioButton);
            // Applied only when a row view is first inflated; recycled views keep the look they
            // were built with, so a change reaches only rows inflated afterwards.
            if (isShowCheckBox == 0) {
                holder[0].cb.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                holder[0].ll_check.setGravity(Gravity.CENTER);
            } else {
                Drawable drawable = convertView.getResources().getDrawable(R.drawable.pop_selector);
                holder[0].cb.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }
            convertView.setTag(holder[0]);
        } else {
            holder[0] = (ViewHolder) convertView.getTag();
        }
        if (getCount() == 0) {
            return convertView;
        }
        final Option flowItemEntity = list.get(position);
        holder[0].cb.setText(flowItemEntity.getSelectData());
        if (checks != null) {
            holder[0].cb.setChecked(checks[position]);
        }
        if (!TextUtils.isEmpty(flowItemEntity.getSelectImg())) {
            Glide.with(parent.getContext()).load(flowItemEntity.getSelectImg()).into(holder[0].img);
            holder[0].img.setVisibility(View.VISIBLE);
            holder[0].img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> strings = new ArrayList<>();

                    strings.add(flowItemEntity.getSelectImg());

                    Intent intent = new Intent();
                    intent.setAction(CheckTool.ACTION_SHOW_IMAGE);
                    intent.putStringArrayListExtra("data", strings);
                    intent.putExtra("position", 0);
                    intent.putExtra("flag", 0);
                    parent.getContext().sendBroadcast(intent);
                }
            });
        } else {
            holder[0].img.setVisibility(View.GONE);
        }
        holder[0].ll_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears every flag first, so at most one row stays checked, then
                // notifyDataSetChanged redraws all rows before the callback runs.
                initData();
                checks[position] = true;
                notifyDataSetChanged();
                if (iOnItemClick!=null){
                    iOnItemClick.onItemClick(position);
                }
            }
        });

        return convertView;
    }

    /**
     * 数据回填
     * @param strings
     */
    public void EditDate(String strings) {
        try {


                for (int i = 0; i < list.size(); i++) {
                    if (strings.equals(list.get(i).getSelectData())) {
                        checks[i]=true;
                    }
                }

        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }


    private void initData() {
        for (int i = 0; i < checks.length; i++) {
            checks[i] = false;
        }

    }

    public SingleAdapter.IOnItemClick getiOnItemClick() {
        return iOnItemClick;
    }

    public void setiOnItemClick(SingleAdapter.IOnItemClick iOnItemClick) {
        this.iOnItemClick = iOnItemClick;
    }

    /**
     * Stores i in isShowCheckBox and returns it unchanged.
     */
    public int getIsShowCheckBox(int i) {
        isShowCheckBox = i;
        return i;
    }
}
