/*
 * Backs a multi-choice list of Option rows with check boxes and keeps each row's checked state in
 * isSelected, keyed by position. Normal options toggle on their own. An exclusive option, one
 * whose selectData is "无" or "NA" or whose getIsNull() is 1, clears every other choice when
 * tapped. While an exclusive option is selected, the other rows are locked by removing their click
 * listeners on rebind. EditDate restores a saved selection from strings, and rows with a picture
 * open it by broadcasting CheckTool.ACTION_SHOW_IMAGE.
 */
package com.chen.parsecolumnlibrary.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chen.parsecolumnlibrary.R;
import com.chen.parsecolumnlibrary.columnentity.Option;
import com.chen.parsecolumnlibrary.tools.CheckTool;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MulAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    /**
     * Maps position to checked flag; initData puts one false entry per option, and getView unboxes
     * the entry for its position.
     */
    private LinkedHashMap<Integer,Boolean> isSelected;
    private List<Option> optionArrayList;
    private Context context;
    /**
     * isNull is true while an exclusive option is selected, and isNullPosition is then the only
     * row that stays clickable.
     */
    private boolean isNull = false;
    private int isNullPosition = 0;
    private String TAG="MulAdapter";


    public MulAdapter(Context context, List<Option> flowItemEntityArrayList) {
        this.context = context;
        this.optionArrayList = flowItemEntityArrayList;
        inflater = LayoutInflater.from(this.context);
        isSelected = new LinkedHashMap<>();
        initData();
    }


    /**
     * Resets all flags, then marks every option whose selectData equals one of the strings. isNull
     * follows the last string that matched: ["NA","A"] ends false, while ["A","NA"] ends true with
     * isNullPosition at the NA row and A still checked. A null array throws inside the try; the
     * error is printed and the list still refreshes.
     */
    public void EditDate(String[] strings) {
        initData();
        isNull = false;
        try {
            for (String string : strings) {
                for (int i = 0; i < optionArrayList.size(); i++) {
                    if (string.equals(optionArrayList.get(i).getSelectData())) {
                        getIsSelected().put(i, true);
                        if (initNaUc(string)) {
                            isNull = true;
                            isNullPosition = i;
                        } else {
                            isNull = false;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    /**
     * True only for the exact strings NA, ND, UK, UC and 无; this set is wider than the one getView
     * treats as exclusive on tap.
     */
    private boolean initNaUc(String s) {
        Log.i(TAG, "initNaUc: "+ s);
        List<String> strings=new ArrayList<>();
        strings.add("NA");
        strings.add("ND");
        strings.add("UK");
        strings.add("UC");
        strings.add("无");
        if (strings.contains(s)) {
            return true;
        }else {
            return  false;
        }
    }

    /**
     * Does nothing for a null list; otherwise writes false at every position, which both resets
     * existing entries and creates missing ones.
     */
    private void initData() {
        if(optionArrayList==null){
            return;
        }
        for (int i = 0; i < optionArrayList.size(); i++) {
            getIsSelected().put(i, false);
        }
    }

    public static class ViewHolder {
        CheckBox cb;
        ImageView img;
        LinearLayout ll_check;
        TextView tv;
    }

    @Override
    public int getCount() {
        return optionArrayList == null ? 0 : optionArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return optionArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // A one-element array, so the anonymous click listener can reach the holder through an
        // effectively final variable.
        final ViewHolder[] holder = new ViewHolder[1];

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_pop_radio, null);

            holder[0] = new ViewHolder();
            holder[0].cb = (CheckBox) convertView.findViewById(R.id.radioButton);
            holder[0].img = (ImageView) convertView.findViewById(R.id.img);
            holder[0].ll_check = (LinearLayout) convertView.findViewById(R.id.ll_check);
            convertView.setTag(holder[0]);
        } else {
            holder[0] = (ViewHolder) convertView.getTag();
        }

        if (getCount() == 0) {
            return convertView;
        }
        final Option flowItemEntity = optionArrayList.get(position);
        holder[0].cb.setText(flowItemEntity.getSelectData());
        holder[0].cb.setChecked(getIsSelected().get(position));
        holder[0].ll_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping a checked exclusive option clears every row and unlocks the others.
                // Tapping an unchecked one clears every row, checks only this one and locks the
                // rest. notifyDataSetChanged then rebinds all rows, so their check boxes and
                // listeners follow the new state.
                if (flowItemEntity.getSelectData().equals("无") || flowItemEntity.getSelectData().equals("NA") || flowItemEntity.getIsNull()==1) {
                    if (holder[0].cb.isChecked()) {
                        Log.i(TAG, "onClick: "+holder[0].cb.isChecked());
                    isNull = false;
                    initData();
                } else {
                        Log.i("jsc", "2onClick: " +holder[0].cb.isChecked());
                    isNullPosition = position;
                    isNull = true;
                    initData();
                    holder[0].cb.setChecked(true);
                    getIsSelected().put(position, true);
                    }
                    notifyDataSetChanged();
                } else {
                    // A normal option flips only its own box and map entry; no refresh is needed
                    // because no other row changes.
                    if (holder[0].cb.isChecked()) {
                        holder[0].cb.setChecked(false);
                        getIsSelected().put(position, false);
                    } else {
                        holder[0].cb.setChecked(true);
                        getIsSelected().put(position, true);
                    }
                }
            }
        });
        if (!TextUtils.isEmpty(flowItemEntity.getSelectImg())) {
            Glide.with(parent.getContext()).load(flowItemEntity.getSelectImg()).into(holder[0].img);
            holder[0].img.setVisibility(View.VISIBLE);
            // Sends the single picture url with position 0 and flag 0 as a broadcast, instead of
            // starting an activity directly.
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
        //如果isNull是false，说明没有什么单选项目，可以什么都不干，如果是true，那就要开始选择了。如果此时的position与isNullPosition标记的一样，则改变颜色老保留。否则就点击不能操作
        if (isNull && isNullPosition != position) {
            holder[0].ll_check.setOnClickListener(null);
        }

        return convertView;
    }

    public LinkedHashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

}
