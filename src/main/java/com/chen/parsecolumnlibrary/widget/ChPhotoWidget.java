/*
 * Photo upload field: a four-column grid backed by mData, a list of UpdatePic items that starts
 * with a single type 1 entry created in initView, with photos inserted before the last entry.
 * onAdd checks read-only state and permissions, then calls tabPhoto on the PaserKernelOnLinsener.
 * The resulting paths arrive in setArrayList, which inserts them and starts uploads through
 * FilePushCommon. Upload callbacks set status 1 on success and 2 on failure and update progress,
 * while mPushing lets pushFile skip photos already uploading. getValue joins the uploaded values
 * into one comma-separated string, and checkPush tells whether every type 0 item has status 1 or
 * 2.
 */
package com.chen.parsecolumnlibrary.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chen.parsecolumnlibrary.R;
import com.chen.parsecolumnlibrary.adapter.AddNewFollowUpVisitListAdapter;
import com.chen.parsecolumnlibrary.columnentity.ColumnType;
import com.chen.parsecolumnlibrary.columnentity.ColumnValue;
import com.chen.parsecolumnlibrary.columnentity.Unit;
import com.chen.parsecolumnlibrary.entity.UpdatePic;
import com.chen.parsecolumnlibrary.interfaces.PaserKernelOnLinsener;
import com.chen.parsecolumnlibrary.tools.ALiOssPushListener;
import com.chen.parsecolumnlibrary.tools.CheckPermissionsUtil;
import com.chen.parsecolumnlibrary.tools.FilePushCommon;
import com.chen.parsecolumnlibrary.tools.ToastUntil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Set;

public class ChPhotoWidget extends BaseView implements AddNewFollowUpVisitListAdapter.OnOperateFollowUpVisitMonitor, AddNewFollowUpVisitListAdapter.OnChongShi {

    private RecyclerView mPhotoRecycler;
    //拍照的照片路径
    private ArrayList<String> mSelectPath;

    private String TAG = "ChPhotoWidget";
    /**
     * Set through setView; it receives tabPhoto requests from onAdd and refreshPhoto requests from
     * onPushZhon.
     */
    private PaserKernelOnLinsener paserKernelOnLinsener;
    /**
     * These three counters are rebuilt by each checkPush call: type 0 items, those at status 1 and
     * those at status 2.
     */
    private int totalImage;
    private int currentImage;
    private int errorImage;
    String head_url = "https://oss.example/";

    private AddNewFollowUpVisitListAdapter addFollowUpVisitRecyleryAdapter = null;
    /**
     * Holds the photo entries plus the type 1 entry added in initView, and is handed to the
     * adapter through setData, so changes here appear after a notify.
     */
    private ArrayList<UpdatePic> mData = new ArrayList<>();
    // Photos whose upload has started and not yet reported success or failure.
    private final Set<UpdatePic> mPushing = Collections.newSetFromMap(new IdentityHashMap<UpdatePic, Boolean>());

    //用于拍照或者删除后刷新页面
    private final int SHUAXIN = 1000;
    //初始默认是空的
    private boolean isEmpty = true;
    public static int ChPhotoWidgetResult = 10201;

    @Override
    public void setView(PaserKernelOnLinsener linsener) {
        this.paserKernelOnLinsener = linsener;
    }

    public ChPhotoWidget(Activity context) {
        this(context, null);
    }

    public ChPhotoWidget(Activity context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChPhotoWidget(Activity context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //添加布局
        mRootView = LayoutInflater.from(context).inflate(R.layout.view_layout_photo_widget, this);
        //设置标题
        tv_title = (TextView) mRootView.findViewById(R.id.tv_title);
        //设置主体
        ll_item = (LinearLayout) mRootView.findViewById(R.id.ll_item);
        initView(mRootView);


    }

    @Override
    public void setValue(ColumnValue columnValue) {

        // The image field is preferred; inputValue is used only when it is empty.
        String s = columnValue.getInputImg();

        if (TextUtils.isEmpty(s)) {
            s = columnValue.getInputValue();
        }
        Log.i(TAG, "setValue: " + s);
        // A literal "null" string is treated as no value.
        if (!TextUtils.isEmpty(s) && !"null".equals(s)) {
            Log.i(TAG, "setValue: "+s);
            // split without a limit drops trailing empty parts, so "a.jpg,b.jpg," yields two
            // items.
            String[] split = s.split(",");
            ArrayList<UpdatePic> mDatanew = new ArrayList<>();
            for (int i = 0; i < split.length; i++) {
                // Each part becomes an item whose status is then set to 1, so pushFile treats it
                // as already uploaded and skips it.
                UpdatePic updatePic2 = new UpdatePic(100, "", split[i], split[i], 0);
                updatePic2.setStatus(1);
                mDatanew.add(updatePic2);
            }
            // Inserted at size - 1, i.e. before the last entry, which starts out as the type 1
            // entry.
            mData.addAll(mData.size() - 1, mDatanew);
            addFollowUpVisitRecyleryAdapter.setData(mData);

        }
    }

    @Override
    public ColumnValue getValue() {
        Log.i(TAG, mData.size()+"getValue: " + mData.toString());
        //遍历Recycler  取出其中的图片
        int x = 0;
        String photos = "";
        // contentStr starts empty on each call, so the first non-null value is added without a
        // leading comma.
        contentStr = photos;
        // Joins the photo values with commas, e.g. "a.jpg" and "b.jpg" give "a.jpg,b.jpg". The
        // loop skips null values and stops at the type 1 entry after the first joined value.
        while (x < mData.size()) {
            if (mData.get(x).getValue() == null) {
                x += 1;
                continue;
            }

            if (TextUtils.isEmpty(contentStr)) {
                contentStr += mData.get(x).getValue();
            } else {
                if (mData.get(x).getType() == 1) {
                    break;
                }
                contentStr += "," + mData.get(x).getValue();
            }
            x += 1;

        }
        Log.i(TAG, "getValue: "+contentStr);

        Log.d("valueTag","contentStr:"+contentStr);

        // The joined string fills all three value slots of the ColumnValue. The unit is the name
        // of the first unit, or an empty string when the column has none.
        ColumnValue columnValue =new ColumnValue(viewColumn.getId(), viewColumn.getMapName(), viewColumn.getEnName(),
                viewColumn.getColumnInputType(), contentStr,contentStr, contentStr, (viewColumn.getUnit() != null && viewColumn.getUnit().size() > 0) ? ((Unit) viewColumn.getUnit().get(0)).getUnitName().toString() : "", new ArrayList<ColumnValue.ImagesInfoBean>());
        return columnValue;
    }

    private String clearNull(String s) {
        if (s == null) {
            return s;
        }
        if (s.startsWith("null")) {
            return clearNull(s.replace("null", ""));
        }
        return s;
    }

    private void initView(View mRootView) {
        mPhotoRecycler = (RecyclerView) mRootView.findViewById(R.id.mPhotoRecycler);
        mPhotoRecycler.setLayoutManager(new GridLayoutManager(context, 4));
        //设置adapter
        addFollowUpVisitRecyleryAdapter = new AddNewFollowUpVisitListAdapter(context);
        // Starting entry of type 1; setValue and setArrayList insert photos before the last entry
        // so it stays at the end.
        mData.add(new UpdatePic(1));

        addFollowUpVisitRecyleryAdapter.setData(mData);
        addFollowUpVisitRecyleryAdapter.setOnOperateFollowUpVisitMonitor(this);
        addFollowUpVisitRecyleryAdapter.setOnChongShi(this);
        mPhotoRecycler.setAdapter(addFollowUpVisitRecyleryAdapter);
    }


    @Override
    public void onDelete(int viewId, int position) {
        // Read-only columns refuse deletion with a toast and leave mData untouched.
        if (viewColumn != null && viewColumn.getColumnType() == ColumnType.TYPE_Read_Only) {
            ToastUntil.show(context, viewColumn.getColumnName() + context.getString(R.string.only_read));
            return;
        }
        mData.remove(position);
        // The handler message both notifies the adapter and rechecks whether the field has become
        // empty.
        handler.sendEmptyMessage(SHUAXIN);
    }

    @Override
    public void onAdd(int viewid, int position) {
        Log.e("ChphotoWidget", "ChphotoWidget");

        if (viewColumn != null && viewColumn.getColumnType() == ColumnType.TYPE_Read_Only) {
            ToastUntil.show(context, viewColumn.getColumnName() + context.getString(R.string.only_read));
            return;
        }

        // Stops when requestAllPermission returns false; tabPhoto is called only after it returns
        // true.
        boolean requestAllPermission = CheckPermissionsUtil.requestAllPermission(context);
        Log.d("photoTag","" + requestAllPermission);
        if (!requestAllPermission) {
            return;
        }
        if (paserKernelOnLinsener != null) {
            paserKernelOnLinsener.tabPhoto(this);
        }

    }

    /**
     * Built on the looper of the thread that creates the view, so SHUAXIN messages are handled on
     * that thread.
     */
    Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SHUAXIN) {
                addFollowUpVisitRecyleryAdapter.notifyDataSetChanged();
                boolean isRefresh = false;
                int size = 0;
                Iterator<UpdatePic> iterator = mData.iterator();
                while (iterator.hasNext()) {
                    UpdatePic next1 = iterator.next();
                    // Counts only type 0 items that finished uploading; pending or failed photos
                    // do not count.
                    if (next1.getType() == 0 && next1.getStatus() == 1) {
                        size += 1;
                    }
                }
                if (size == 0) {
                    //说明没有照片  为空
                    isRefresh = true;
                }
                //不相等  说明要刷新下
                if (isEmpty != isRefresh) {
                    // calculateCol runs only when the empty state flips, e.g. from one uploaded
                    // photo to none, or back again.
                    calculateCol();
                }
                isEmpty = isRefresh;


            }

        }
    };

    /**
     * The count includes the type 1 entry, so a field with two photos reports 3 while that entry
     * is present.
     */
    public int getArrayList() {
        if (mData != null) {

            return mData.size();
        }
        return 0;
    }

    @Override
    public void onPushZhon(UpdatePic picture) {
        // Shows the retry toast, then hands the item to the listener's refreshPhoto for a new
        // upload.
        Toast.makeText(context, R.string.retry, Toast.LENGTH_SHORT).show();
        paserKernelOnLinsener.refreshPhoto(this, picture);
    }


    public void refreshPush(FragmentActivity acttivity, UpdatePic picture) {

        // Resets the item to status 0 and zero progress before uploading, so checkPush counts it
        // as pending until a callback arrives.
        picture.setStatus(0);
        picture.setProgress(0);
        addFollowUpVisitRecyleryAdapter.notifyDataSetChanged();
        mPushing.add(picture);
        FilePushCommon.uploadFile(acttivity, picture.getUrl(), new ALiOssPushListener() {
            @Override
            public void pushSuccess(String urlName) {
                // Both callbacks remove the item from mPushing, so a later pushFile may send it
                // again.
                mPushing.remove(picture);
                picture.setUrl(urlName);
                picture.setValue(urlName);
                picture.setStatus(1);
                picture.setProgress(100);
                addFollowUpVisitRecyleryAdapter.notifyDataSetChanged();
            }

            @Override
            public void pushFail(String path) {
                mPushing.remove(picture);
                picture.setStatus(2);
                picture.setProgress(100);
                // Each failure moves fromPushType through 0, 1, 2 and back to 0, and the new value
                // is passed to the next upload attempt.
                if (picture.fromPushType == 1) {
                    picture.fromPushType = 2;
                } else if (picture.fromPushType == 2) {
                    picture.fromPushType = 0;
                } else {
                    picture.fromPushType = 1;
                }
                addFollowUpVisitRecyleryAdapter.notifyDataSetChanged();
            }

            @Override
            public void pushProgress(int j) {
                picture.setProgress(j);
                addFollowUpVisitRecyleryAdapter.notifyDataSetChanged();
            }
        }, false, picture.fromPushType);

    }

    //接受照相回来的图片路径的集合
    public void setArrayList(FragmentActivity acttivity, ArrayList<String> arrayList) {
        // Paths are inserted one by one before the last entry and keep their order: paths p1 and
        // p2 end up as [..., p1, p2, last].
        Log.i(TAG, "setArrayList: "+arrayList.toString());
        mSelectPath = arrayList;

        for (int i = 0; i < mSelectPath.size(); i++) {
            String s = mSelectPath.get(i);
            mData.add(mData.size() - 1, new UpdatePic(s));
        }
        addFollowUpVisitRecyleryAdapter.setData(mData);
        // Pushes every photo not yet at status 1 and not already uploading, including ones that
        // failed earlier.
        pushFile(acttivity);

        // mSelectPath holds the paths only for the length of this call.
        mSelectPath = null;
    }


    /**
     * Returns true when no type 0 item is pending. With 3 photos, 2 at status 1 and 1 at status 2,
     * 3 equals 2 + 1 and the result is true; one item at status 0 makes it false. With no photos,
     * 0 equals 0, so the result is true.
     */
    public boolean checkPush() {
        totalImage = 0;
        currentImage = 0;
        errorImage = 0;
        for (int i = 0; i < mData.size(); i++) {
            UpdatePic updatePic = mData.get(i);
            if (updatePic.getType() == 0) {
                totalImage += 1;
                if (updatePic.getStatus() == 1) {
                    currentImage += 1;
                } else if (updatePic.getStatus() == 2) {
                    errorImage += 1;
                }
            }
        }

        if (totalImage == currentImage + errorImage) {
            return true;
        }
        return false;
    }

    /**
     * 上传图片
     *
     * @param acttivity
     */

    private void pushFile(FragmentActivity acttivity) {

        for (int i = 0; i < mData.size(); i++) {
            UpdatePic updatePic = mData.get(i);

            // mPushing.add returns false for an item already in the set, which skips photos still
            // uploading. The set compares by reference, so two equal but separate items are
            // tracked apart.
            if (updatePic.getType() == 0 && updatePic.getStatus() != 1 && mPushing.add(updatePic)) {
                FilePushCommon.uploadFile(acttivity, updatePic.getUrl(), new ALiOssPushListener() {
                    @Override
                    public void pushSuccess(String urlName) {
                        mPushing.remove(updatePic);
                        updatePic.setUrl(urlName);
                        updatePic.setValue(urlName);
                        updatePic.setStatus(1);
                        updatePic.setProgress(100);
                        addFollowUpVisitRecyleryAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void pushFail(String path) {
                        mPushing.remove(updatePic);
                        updatePic.setStatus(2);
                        updatePic.setProgress(100);
                        // This is the same 0, 1, 2 cycle as in refreshPush; the attempt that just
                        // failed used the value held before this change.
                        if (updatePic.fromPushType == 1) {
                            updatePic.fromPushType = 2;
                        } else if (updatePic.fromPushType == 2) {
                            updatePic.fromPushType = 0;
                        } else {
                            updatePic.fromPushType = 1;
                        }
                        addFollowUpVisitRecyleryAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void pushProgress(int j) {
                        updatePic.setProgress(j);
                        addFollowUpVisitRecyleryAdapter.notifyDataSetChanged();
                    }
                }, false, updatePic.fromPushType);
            }
        }
    }

}
