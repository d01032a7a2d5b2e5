/*
 * Shows a record flagged as doubtful, with its module, cause, remark and picture, and lets the
 * user attach replacement photos, upload them and submit them. onCreate reads the extras, builds
 * the views and the photo grid, fills in the data and wires the listeners. Photos picked from the
 * camera or the album go into mData ahead of its trailing add entry and are uploaded on a worker
 * thread through FilePushCommon. The upload callbacks set each picture's status (1 succeeded, 2
 * failed) and its progress, and pushing holds the uploads in flight. The right header button
 * submits only when checkPush finds nothing still uploading. It joins the successful URLs in save,
 * sends them through DoubtModeImpl.replaceDoubtImag and, on success, sets the App flags, returns a
 * result if one was asked for, and finishes.
 */
package com.lordator.bp_road.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.lordator.bp_road.App;
import com.lordator.bp_road.R;
import com.chen.parsecolumnlibrary.adapter.AddNewFollowUpVisitListAdapter;
import com.lordator.bp_road.base.BaseActivity;
import com.lordator.bp_road.base.BaseIMode;
import com.lordator.bp_road.common.SelectHeadTools;
import com.lordator.bp_road.common.Util;
import com.lordator.bp_road.mvp.mode.Impl.DoubtModeImpl;
import com.lordator.bp_road.ui.widget.HeadView;
import com.chen.parsecolumnlibrary.entity.UpdatePic;
import com.chen.parsecolumnlibrary.tools.ALiOssPushListener;
import com.chen.parsecolumnlibrary.tools.FilePushCommon;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.flyco.dialog.widget.NormalDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.UUID;

import me.nereo.multi_image_selector.MultiImageSelector;

public class DoubtActivity extends BaseActivity implements AddNewFollowUpVisitListAdapter.OnOperateFollowUpVisitMonitor, AddNewFollowUpVisitListAdapter.OnChongShi, AddNewFollowUpVisitListAdapter.IOcrItem {
    /**
     * Draws mData as a three-column grid and reports taps, adds, deletes and retries back to this
     * activity.
     */
    private AddNewFollowUpVisitListAdapter addFollowUpVisitRecyleryAdapter = null;
    /**
     * Its last element is the add entry created in initViewBase, and picked photos are inserted
     * just before it. So size() - 1 is the number of photos: [a, b, add] holds two.
     */
    private ArrayList<UpdatePic> mData = new ArrayList<>();
    /**
     * Paths returned by the album picker. Set to null after each result, so the picker's origin is
     * null on the next start.
     */
    private ArrayList<String> mSelectPath;
    /**
     * Request code for the album picker, matched in onActivityResult.
     */
    private static final int REQUEST_IMAGE = 2;
    private HeadView mHeadView;
    private static final String  MOUDLE= "MOUDLE";
    private static final String DOUBTFLAG = "DOUBTFLAG";
    private static final String DOUBTCAUSE = "DOUBTCAUSE";
    private static final String DOUBTREMARK = "DOUBTREMARK";
    private static final String DOUBTPICTURE = "DOUBTPICTURE";
    private static final String PATIENTID= "PATIENTID";
    private static final String  DOUBTID= "DOUBTID";
    private static final String  PATIENTNAME= "PATIENTNAME";
    private RecyclerView mPhotoRecycler;
    private TextView tv_tishi,tv_moudle,tv_introduction,tv_introdution_detail;
    private DoubtModeImpl doubtMode;
    private ImageView iv_doubt_picture;
    private String doubtcauseStr;
    private String doubtremarkStr;
    private String doubtpictureStr;
    private String patientidStr;
    private String moudleStr;
    private String doubtidStr;
    private boolean doubtFlagBoo;
    private String patientNameStr;
    /**
     * Static, so it is shared by every instance. Both startActivityResult overloads set it to
     * true, and onRight reads it to decide whether to set a result.
     */
    private static  boolean resultFlag;
    /**
     * URLs of the successfully uploaded pictures, rebuilt by save and returned under EXTRA_RESULT
     * when doubtFlagBoo is true.
     */
    private ArrayList<String> doubtList;
    public static final  String EXTRA_RESULT="EXTRA_RESULT";
    /**
     * Request code under which the caller receives this activity's result.
     */
    public static final int  REQUESTINT=1000;
    private NormalDialog dialogshibai;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The init steps run in this order because initDataBase reads the extras from initKeyBase
        // and the views from initViewBase, and initEventBase attaches listeners to those views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doubt);
        initKeyBase();
        initViewBase();
        initDataBase();
        initEventBase();
    }

    /**
     * Plain start with no result. DOUBTFLAG is not sent, so doubtFlagBoo reads as false.
     */
    public static void startActivity(Context context, String  moudle, String doubtCauseStr,String doubtRemarkStr,String  doubtPictureStr,
                                     String patientidStr,String patientNameStr,String doubtidStr){
        context.startActivity(new Intent(context,DoubtActivity.class)
                .putExtra(MOUDLE,moudle)
                .putExtra(DOUBTCAUSE,doubtCauseStr)
                .putExtra(DOUBTREMARK,doubtRemarkStr)
                .putExtra(DOUBTPICTURE,doubtPictureStr)
                .putExtra(PATIENTID,patientidStr)
                .putExtra(DOUBTID,doubtidStr)
                .putExtra(PATIENTNAME,patientNameStr)
        );
    }
    /**
     * The context is cast to Activity, so passing any other Context throws ClassCastException. No
     * DOUBTFLAG is sent, so a successful submit returns RESULT_OK without data.
     */
    public static void startActivityResult(Context context, String  moudle, String doubtCauseStr,String doubtRemarkStr,String  doubtPictureStr,
                                           String patientidStr,String patientNameStr,String doubtidStr){
        resultFlag=true;;
        ((Activity) context).startActivityForResult(
                new Intent(context,DoubtActivity.class)
                .putExtra(MOUDLE,moudle)
                .putExtra(DOUBTCAUSE,doubtCauseStr)
                .putExtra(DOUBTREMARK,doubtRemarkStr)
                .putExtra(DOUBTPICTURE,doubtPictureStr)
                .putExtra(PATIENTID,patientidStr)
                .putExtra(DOUBTID,doubtidStr)
                .putExtra(PATIENTNAME,patientNameStr),REQUESTINT);
    }
    /**
     * Same as the overload above, but sends doubtFlag. When it is true, a successful submit
     * returns doubtList under EXTRA_RESULT.
     */
    public static void startActivityResult(Context context, String  moudle, String doubtCauseStr,String doubtRemarkStr,String  doubtPictureStr,
                                           String patientidStr,String patientNameStr,String doubtidStr,boolean doubtFlag){
        resultFlag=true;;
        ((Activity) context).startActivityForResult(
                new Intent(context,DoubtActivity.class)
                        .putExtra(MOUDLE,moudle)
                        .putExtra(DOUBTCAUSE,doubtCauseStr)
                        .putExtra(DOUBTREMARK,doubtRemarkStr)
                        .putExtra(DOUBTPICTURE,doubtPictureStr)
                        .putExtra(PATIENTID,patientidStr)
                        .putExtra(DOUBTID,doubtidStr)
                        .putExtra(DOUBTFLAG,doubtFlag)
                        .putExtra(PATIENTNAME,patientNameStr),REQUESTINT);
    }

    @Override
    protected void initKeyBase() {
        // A missing string extra comes back as null, and a missing DOUBTFLAG comes back as false.
        moudleStr = getIntent().getStringExtra(MOUDLE);
        doubtFlagBoo = getIntent().getBooleanExtra(DOUBTFLAG,false);
        doubtcauseStr = getIntent().getStringExtra(DOUBTCAUSE);
        doubtremarkStr = getIntent().getStringExtra(DOUBTREMARK);
        doubtpictureStr = getIntent().getStringExtra(DOUBTPICTURE);
        patientidStr = getIntent().getStringExtra(PATIENTID);
        doubtidStr = getIntent().getStringExtra(DOUBTID);
        patientNameStr=getIntent().getStringExtra(PATIENTNAME);
    }

    @Override
    protected void initViewBase() {
        mPhotoRecycler =  findViewById(R.id.mPhotoRecycler);
        iv_doubt_picture = findViewById(R.id.iv_doubt_picture);
        mHeadView = (HeadView) findViewById(R.id.mHeadView);
        tv_tishi=findViewById(R.id.tv_tishi);
        tv_moudle=findViewById(R.id.tv_moudle);
        tv_introduction=findViewById(R.id.tv_introduction);
        tv_introdution_detail=findViewById(R.id.tv_introdution_detail);
        tv_tishi.setVisibility(View.GONE);

        // Three photo tiles per row.
        mPhotoRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        addFollowUpVisitRecyleryAdapter = new AddNewFollowUpVisitListAdapter(FeedbackAPI.mContext);
        // The one starting entry is the add tile. Every later photo is inserted before it, so it
        // stays last.
        UpdatePic pic = new UpdatePic(1);
        mData.add(pic);
        addFollowUpVisitRecyleryAdapter.setiOcrItem(this);
        addFollowUpVisitRecyleryAdapter.setDoubtIcon(true);
        addFollowUpVisitRecyleryAdapter.setData(mData);
        addFollowUpVisitRecyleryAdapter.setOnOperateFollowUpVisitMonitor(this);
        addFollowUpVisitRecyleryAdapter.setOnChongShi(this);
        mPhotoRecycler.setAdapter(addFollowUpVisitRecyleryAdapter);
    }

    @Override
    protected void initDataBase() {
        // Cleared on entry and set to true only after a successful replaceDoubtImag, so code that
        // runs after this screen closes can tell whether a submit happened.
        App.doubtFlag=false;
        doubtMode= new DoubtModeImpl();
        mHeadView.setTitle(patientNameStr);
        tv_moudle.setText(moudleStr);
        tv_introduction.setText(doubtcauseStr);
        tv_introdution_detail.setText(doubtremarkStr);
        // The default icon shows while the picture loads.
        App.getGlide().load(doubtpictureStr).placeholder(R.mipmap.default_icon).into(iv_doubt_picture);
    }

    @Override
    protected void initEventBase() {
        // Opens the single doubt picture full size in PhotoViewActivity at index 0.
        iv_doubt_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //进入到大图界面
                Intent intent=new Intent(DoubtActivity.this, PhotoViewActivity.class);
                ArrayList<String> list=new ArrayList<String>();
                list.add(doubtpictureStr);
                intent.putStringArrayListExtra("data", list);
                intent.putExtra("position",0);
                intent.putExtra("bigimage","1");
                startActivity(intent);
            }
        });
        mHeadView.setOnHeadViewClickListener(new HeadView.OnHeadViewClickListener() {

            @Override
            public void onLeft(ImageView ivleft) {
                // More than one entry means at least one photo was added besides the add tile, so
                // leaving asks for confirmation first.
                if(mData.size()>1){
                    dialogshibai = new NormalDialog(DoubtActivity.this);
                    dialogshibai.setTitle(R.string.tips);
                    dialogshibai.isTitleShow(false);
                    dialogshibai.content(getString(R.string.some_pics_not_uploaded));
                    dialogshibai.setCanceledOnTouchOutside(false);
                    // The first button, 确定 (OK), finishes the screen; the second, 取消 (Cancel),
                    // only closes the dialog.
                    dialogshibai.btnText("确定","取消");
                    dialogshibai.setOnBtnClickL(new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            finish();
                        }
                    }, new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            dialogshibai.dismiss();
                        }
                    });
                    dialogshibai.show();
                }else{
                    finish();
                }
            }
            // Field of the listener, so it starts at 0 and, once set to 1, stays 1 for later
            // clicks on this screen.
            int isNotImgRecord;
            @Override
            public void onRight(ImageView ivright) {
                // Drops rapid repeat taps so one submit is not sent twice.
                if (Util.isFastClick(ivright)){
                    return;
                }
                // When the cause text is exactly 缺少图片 (missing picture), replaceDoubtImag receives
                // 1 instead of 0.
                if(doubtcauseStr!=null&&doubtcauseStr.equals("缺少图片")){
                    //异常图片的情况
                    isNotImgRecord=1;
                }
                // checkPush passes once every photo has either succeeded or failed. Example: photo
                // statuses 1, 2, 0 give a total of 3 and 1 + 1 = 2 finished, so it returns false
                // and the is_uploading_pic toast shows.
                if(checkPush()){
                        //除加号外至少有一张图片时才给服务器提交数据
                        if(mData.size()>=2){
                            //保存提交的数据
                            save();
                            // img and doubtList were rebuilt by save just before this call.
                            doubtMode.replaceDoubtImag(img,doubtidStr,patientidStr,isNotImgRecord, new BaseIMode.Iinterface<String>() {
                                @Override
                                public void onSuccess(String data) {
                                    // Both App flags are set before finish so they are ready once
                                    // the screen closes.
                                    App.doubtFlag=true;
                                    App.isReplace=true;
                                    if(resultFlag){
                                        //因为如果存在疑问的情况，需要在列表中改变数据
                                        if(!doubtFlagBoo){
                                            Toast.makeText(DoubtActivity.this, data, Toast.LENGTH_SHORT).show();
                                            setResult(RESULT_OK);
                                        }else{
                                            //存在疑问的界面,进行数据缓存在提交修改过有疑问的
                                            Log.e("jsc", "onSuccess: 是有疑问的界面" );
                                            Intent intent=new Intent();
                                            intent.putStringArrayListExtra(EXTRA_RESULT,doubtList);
                                            setResult(RESULT_OK,intent);
                                        }
                                    }
                                    finish();
                                }

                                @Override
                                public void onError(String error) {
                                    // The screen stays open after an error, so the user can try
                                    // submitting again.
                                    Toast.makeText(DoubtActivity.this, error, Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onPageNext(String isOver) {

                                }


                            });
                        }else{
                            Toast.makeText(DoubtActivity.this, R.string.pls_upload_pic, Toast.LENGTH_SHORT).show();
                        }

                }else{
                    Toast.makeText(DoubtActivity.this, R.string.is_uploading_pic, Toast.LENGTH_SHORT).show();
                }

            }
        });



    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK) {
                // This list holds the picker's selected paths.
                mSelectPath = data.getStringArrayListExtra("select_result");
                if (mData == null) {
                    mData = new ArrayList<>();
                }
                for (int i = 0; i < mSelectPath.size(); i++) {
                    String temp =  mSelectPath.get(i);
                    // Each path goes in at size() - 1, ahead of the add tile and in selection
                    // order. Starting from [add] and picking a, b: a goes in at 0 to give [a,
                    // add], then b at 1 to give [a, b, add].
                    mData.add(mData.size() - 1, new UpdatePic(temp));
                }
                addFollowUpVisitRecyleryAdapter.setData(mData);
                // Uploads start off the main thread; pushFile skips pictures already sent or in
                // flight.
                new Thread() {
                    @Override
                    public void run() {
                        pushFile();
                    }
                }.start();


                mSelectPath = null;
            }
        } else if (requestCode == SelectHeadTools.SystemPicture.PHOTO_REQUEST_TAKEPHOTO && resultCode == RESULT_OK) {
            // tempFile is the file named in onAdd when the camera option was chosen.
            String absoluteFilePath = tempFile.getAbsolutePath();
            if (mData == null) {
                mData = new ArrayList<>();
            }
            // Inserts before the add tile, or at 0 if the list is empty.
            mData.add(mData.size() == 0 ? 0 : mData.size() - 1, new UpdatePic(absoluteFilePath));
            addFollowUpVisitRecyleryAdapter.setData(mData);
            new Thread() {
                @Override
                public void run() {
                    pushFile();
                }
            }.start();
        }

    }


    private ActionSheetDialog mUserIconSelector;

    @Override
    public void onDelete(int viewId, int position) {
        // position indexes mData directly, so the adapter's positions must match the list.
        mData.remove(position);
        addFollowUpVisitRecyleryAdapter.setData(mData);
    }

    @Override
    public void onAdd(int viewid, int position) {
        // Item 0 of the sheet takes a photo with the camera; any other item opens the album
        // picker.
        mUserIconSelector = new ActionSheetDialog(this, new String[]{Util.getString(R.string.photo),
                Util.getString(R.string.album_selection)}, null).isTitleShow(false);
        mUserIconSelector.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                try {
                    // Each choice gets a fresh random file name under SampleApp on external
                    // storage. The camera branch writes to photoUri, and onActivityResult reads
                    // tempFile.
                    tempFile = new File(Environment.getExternalStorageDirectory(),
                            "SampleApp" + File.separator + UUID.randomUUID().toString() + ".jpg");
                    photoUri = Uri.fromFile(tempFile);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (position == 0) {

                    SelectHeadTools.startCamearPicCut(DoubtActivity.this, photoUri);

                } else {
                    MultiImageSelector selector = MultiImageSelector.create(DoubtActivity.this);
                    //最多16张图片，减去已选的（不含加号）
                    selector.count(16 - (mData.size() - 1));
                    selector.multi();
                    selector.origin(mSelectPath);
                    selector.start(DoubtActivity.this, REQUEST_IMAGE);
                }
                if (mUserIconSelector != null) {
                    mUserIconSelector.dismiss();
                }
            }
        });
        mUserIconSelector.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the dialog references when the screen is destroyed.
        dialogshibai = null;
        mUserIconSelector = null;
    }
    //用来接收重试的数据
    @Override
    public void onPushZhon(final UpdatePic picture) {
        pushing.add(picture);
        picture.setStatus(0);
        picture.setProgress(0);
        addFollowUpVisitRecyleryAdapter.notifyDataSetChanged();
        FilePushCommon.uploadFile(this, picture.getUrl(), new ALiOssPushListener() {
            @Override
            public void pushSuccess(String url) {
                picture.setUrl(url);
                picture.setValue(url);
                picture.setStatus(1);
                pushing.remove(picture);
                picture.setProgress(100);
                addFollowUpVisitRecyleryAdapter.notifyDataSetChanged();
            }

            @Override
            public void pushFail(String error) {
                picture.setStatus(2);
                pushing.remove(picture);
                picture.setProgress(100);
                //上传失败后切换下一次的上传方式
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
            public void pushProgress(int progress) {
                picture.setProgress(progress);
                addFollowUpVisitRecyleryAdapter.notifyDataSetChanged();
            }
        }, false, picture.fromPushType);
    }
    /**
     * Message code that makes handler redraw the grid.
     */
    private final int SHUAXIN=1000;

    /**
     * Created while the activity is built, so the no-argument Handler runs handleMessage on that
     * thread's looper.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
             if(msg.what==SHUAXIN){
                 addFollowUpVisitRecyleryAdapter.notifyDataSetChanged();
             }
        }
    };

    /**
     * Set in onAdd and read when the camera result arrives.
     */
    private File tempFile = null;
    private Uri photoUri = null;

    //判断是否还有图片在上传
    private int totalImage,currentImage,errorImage;
    /**
     * Counts only pictures of type 0, so the add tile never blocks a submit.
     */
    private boolean checkPush(){
        totalImage=0;currentImage=0;errorImage=0;
        for (int i = 0; i < mData.size(); i++) {
            UpdatePic picture=mData.get(i);
            if(picture.getType()==0){
                totalImage++;
                if(picture.getStatus()==1){
                    currentImage++;
                }else if(picture.getStatus() == 2){
                    errorImage++;
                }
            }
        }
        // Failed pictures count as finished, so only uploads with another status (such as 0, in
        // flight) make this false.
        boolean hashas=(totalImage==currentImage+errorImage);
        return hashas;
    }
    //将加号排除在外，将正确的图片拿出来
    String img="";
    /**
     * Only pictures of type 0 with status 1 are kept. Values u1 (status 1), u2 (status 2) and u3
     * (status 1) give the buffer "u1,u3,", so img is "u1,u3" and doubtList is [u1, u3].
     */
    private void save(){

        // Clears the previous result so a repeat submit does not carry old URLs.
        if(!TextUtils.isEmpty(img)){
            img="";
        }
        StringBuffer buffer=new StringBuffer();
        //将图片转成String ，并且以逗号分开
        if(mData.size()>1){
            // doubtList is replaced only when photos exist; otherwise it keeps its earlier value,
            // which may be null.
            doubtList=new ArrayList<String>();
            for (int i=0;i<mData.size();i++) {
                UpdatePic picture=mData.get(i);
                if(picture.getType()==0&&picture.getStatus()==1){
                    String value=picture.getValue();
                    buffer.append(value +",");
                    doubtList.add(value);
                }
            }
            String s = buffer.toString();
            img=s;
            //截取最后一位逗号去掉
            if (s.lastIndexOf(",") >= 0) {
                img = s.substring(0,s.lastIndexOf(","));
            }

        }
        Log.i("jsc", "onRight: "+img);
    }

    /**
     * Passed to PhotoViewActivity as POTIONTYPE; it is 0 here.
     */
    int typeStr=0;

    /**
     * The set compares entries by identity, so two pictures that are equal by equals are still
     * tracked separately. The synchronized wrapper lets the worker thread and the callbacks add
     * and remove entries without extra locking.
     */
    private final Set<UpdatePic> pushing = Collections.synchronizedSet(
            Collections.newSetFromMap(new IdentityHashMap<UpdatePic, Boolean>()));

    /**
     * Runs on a worker thread. Every picture of type 0 whose status is not 1 and that is not
     * already uploading is sent, including ones that failed before.
     */
    private void pushFile(){
        // Walks mData in order and starts a separate upload for each picture that qualifies.
        for(final UpdatePic updatePic : mData){
            // pushing.add comes last, so a picture is added only once the type and status checks
            // pass, and it returns false for one already in flight, which prevents a second
            // upload.
            if(updatePic.getType()==0&&updatePic.getStatus()!=1&&pushing.add(updatePic))
            FilePushCommon.uploadFile(this, updatePic.getUrl(), new ALiOssPushListener() {
                @Override
                public void pushSuccess(String netUrl) {
                    updatePic.setUrl(netUrl);
                    updatePic.setValue(netUrl);
                    updatePic.setStatus(1);
                    pushing.remove(updatePic);
                    updatePic.setProgress(100);
                    addFollowUpVisitRecyleryAdapter.notifyDataSetChanged();
                }

                @Override
                public void pushFail(String error) {
                    // A failed picture leaves pushing, so a later pushFile pass or a retry can
                    // send it again.
                    updatePic.setStatus(2);
                    pushing.remove(updatePic);
                    updatePic.setProgress(100);
                    //上传失败后切换下一次的上传方式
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
                public void pushProgress(int progress) {
                    // Each progress report redraws the whole grid.
                    updatePic.setProgress(progress);
                    addFollowUpVisitRecyleryAdapter.notifyDataSetChanged();
                }
            },false, updatePic.fromPushType);
        }
    }

    /**
     * 缩放查看图片
     */
    @Override
    public void onItem(ArrayList<UpdatePic> updata, int position) {
        Log.e("DoubtOnItem","DoubtOnItem");
        // Collects the URL of every entry passed in and opens the viewer at the tapped position,
        // for a result under request code 3002.
        Intent intent=new Intent(this, PhotoViewActivity.class);
        ArrayList<String> list=new ArrayList<String>();
        for(int i=0;i<updata.size();i++){
            list.add(updata.get(i).getUrl());
        }
        intent.putStringArrayListExtra("data", list);
        intent.putExtra("position",position);
        intent.putExtra("bigimage","1");
        intent.putExtra("POTIONTYPE",typeStr);
        startActivityForResult(intent,3002);
    }
}
