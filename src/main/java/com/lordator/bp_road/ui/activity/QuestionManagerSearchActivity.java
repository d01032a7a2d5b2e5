/*
 * Search screen over the query-manager list. Pressing the keyboard search action stores the typed
 * term in tag and starts a SpringView refresh. Pull-to-refresh and load-more only post a message
 * to the handler, which sets the page index and calls requestHttp. Its callbacks replace or extend
 * queryManagerList and hand it to the adapter. Tapping a row turns that list entry into a
 * QuestinoMode and opens FieldListActivity. tag, index and queryManagerList are the state shared
 * by these paths.
 */
package com.lordator.bp_road.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lordator.bp_road.R;
import com.lordator.bp_road.adapter.QueryManagerRecyclerAdapter;
import com.lordator.bp_road.base.BaseActivity;
import com.lordator.bp_road.common.Constant;
import com.lordator.bp_road.entity.FollowItem;
import com.lordator.bp_road.entity.PatientManagerXc;
import com.lordator.bp_road.entity.QueryManagerEntity;
import com.lordator.bp_road.entity.QuestinoMode;
import com.lordator.bp_road.mvp.mode.Impl.FollowItemMode;
import com.lordator.bp_road.mvp.mode.Impl.QueryManagerMode;
import com.lordator.bp_road.mvp.mode.PatientMode;
import com.lordator.bp_road.ui.widget.EmptyDataView;
import com.lordator.bp_road.ui.widget.ErrorView;
import com.chen.parsecolumnlibrary.widget.SpacesItemDecoration;
import com.liaoinstan.springview.container.AliFooter;
import com.liaoinstan.springview.container.AliHeader;
import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

public class QuestionManagerSearchActivity extends BaseActivity {


    public static final String Follow="FOLLOW";
    @BindView(R.id.et_express)
    EditText etExpress;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.text_cacanl)
    TextView textCacanl;

    private QueryManagerMode queryManagerMode = new QueryManagerMode();
    /**
     * The only adapter the list uses; adapter at initView refers to this same object, and item
     * clicks are wired on it in initEvent.
     */
    private QueryManagerRecyclerAdapter queryManagerRecyclerAdapter = new QueryManagerRecyclerAdapter(this);
    private QuestinoMode questinoMode;
    private String tag;
    private  RecyclerView.Adapter adapter ;
    private PatientMode patientMode;
    private FollowItemMode followItemMode;

    @BindView(R.id.springview)
    SpringView springview;
    @BindView(R.id.view_empty)
    EmptyDataView viewEmpty;
    private EmptyDataView emptyDataView;
    private ErrorView errorView;
    /**
     * Message codes for the handler: TYPE_LOAD asks for page 1 again, TYPE_MORE asks for the next
     * page.
     */
    private final int TYPE_LOAD= 1;
    private final int TYPE_MORE = 2;
    /**
     * Page number sent with each request. TYPE_MORE raises it before requesting, onError gives it
     * back, and TYPE_LOAD and onSuccess put it back to 1. Example: two load-mores make it 3, and
     * if that request fails it returns to 2.
     */
    private int index=1;
    private int patientIndex=1;
    private List<PatientManagerXc> patientManagerList;
    /**
     * Backs the adapter. Item clicks read it by position, so it has to hold exactly the rows the
     * adapter shows.
     */
    private List<QueryManagerEntity> queryManagerList=new ArrayList<>();
    private String visitStr="";
    private List<FollowItem> followItem;
    private String visitName="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_search);
        ButterKnife.bind(this);

        // The "VISIT" extra is the query list's visit filter, a visit name, which every request
        // sends as visitName. It is null if the caller did not put it in the intent.
        visitStr=getIntent().getStringExtra("VISIT");
        visitName=visitStr;
        // initView must run first: it configures the SpringView and looks up errorView, which
        // showRecycleView and the listeners set in initEvent rely on.
        initView();
        initData();
        initEvent();

    }


    private void initData() {


    }

    private void  initView(){
        springview.setType(SpringView.Type.FOLLOW);
        AliHeader header = new AliHeader(this, true);
        springview.setHeader(header);
        springview.setFooter(new AliFooter(this, false));
        // Same id as the ButterKnife-bound viewEmpty, so both fields point at the one empty view
        // in this layout.
        emptyDataView = (EmptyDataView) findViewById(R.id.view_empty);
        // Not bound by ButterKnife, so this lookup is what keeps the show* helpers from reaching a
        // null errorView.
        errorView = (ErrorView) findViewById(R.id.view_error);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // Gap between rows: 9 dp converted to pixels for this screen's density.
        int spacingInPixels = Constant.dip2px(this, 9.0F);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
        adapter = queryManagerRecyclerAdapter;
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        showRecycleView();
        etExpress.setHint(R.string.input_name_or_code);
    }

    @OnClick(R.id.text_cacanl)
    public void onClick(){
        finish();
    }
    private void initEvent() {
        springview.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // Neither gesture requests directly. Each posts a code to the handler, which sets
                // index before requestHttp reads it.
                handler.sendEmptyMessage(TYPE_LOAD);
            }

            @Override
            public void onLoadmore() {

                handler.sendEmptyMessage(TYPE_MORE);
            }
        });
        etExpress.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed. Returning false for other actions leaves
                // them to the default editor handling.
                if (actionId==EditorInfo.IME_ACTION_SEARCH){
                    showRecycleView();
                    // Kept in a field because every later refresh or load-more sends tag, so
                    // paging keeps using the last searched term even if the input has changed
                    // since.
                    tag =etExpress.getText().toString();
                    if (!TextUtils.isEmpty(tag))
                    {
                        // Starts the refresh programmatically, which reaches onRefresh and so
                        // loads page 1 for the new term.
                        springview.callFresh();
                    }
                    else {
                        Toast.makeText(QuestionManagerSearchActivity.this, R.string.input_search_content, Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                return false;
            }
        });

        queryManagerRecyclerAdapter.setiClickListener(new QueryManagerRecyclerAdapter.IClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes queryManagerList, which is the same list last given to the
                // adapter.
                QueryManagerEntity queryManagerEntity = queryManagerList.get(position);
                questinoMode = new QuestinoMode();
                questinoMode.setMoudleId(queryManagerEntity.getModuleID());
                questinoMode.setVisitId(queryManagerEntity.getVisitID());
                // The visit name comes from this screen's VISIT extra, not from the clicked entry.
                questinoMode.setVisitName(visitName);
                questinoMode.setMoudleName(queryManagerEntity.getModuleName());
                questinoMode.setVisitId(queryManagerEntity.getVisitID());

                questinoMode.setDataId(queryManagerEntity.getDataStatusInfoID());
                questinoMode.setPatientId(queryManagerEntity.getPatientId());
                questinoMode.setMongoId(queryManagerEntity.getMongoId());
                questinoMode.setEditStatus(queryManagerEntity.getEditStatus());
                questinoMode.setColumnValueImg("");
                FieldListActivity.startActivity(QuestionManagerSearchActivity.this, questinoMode,true,"",0);

            }
        });

    }

    public void requestHttp(){
        // Sends the visit value twice (visitStr and visitName hold the same extra), tag as the
        // search term, index as the page, and the localized R.string.all text.
        queryManagerMode.getPatientFollowDetail(visitStr, visitName, tag, "", index, this.getString(R.string.all), "", new QueryManagerMode.IQueryManagerListener() {
            @Override
            public void onSuccess(List<QueryManagerEntity> result) {
                // Each of the three callbacks ends the refresh or load-more first, so the header
                // or footer never stays spinning.
                springview.onFinishFreshAndLoad();
                // Replaces the list reference. Later pages are appended to this same list by
                // onPageNext.
                queryManagerList=result;
                index=1;
                // An empty result still clears the adapter so old rows don't stay behind. The
                // empty view then takes the SpringView's place until the next search or load shows
                // the list again.
                if (queryManagerList.size() == 0) {
                    queryManagerRecyclerAdapter.setData(queryManagerList);
                    viewEmpty.setVisibility(View.VISIBLE);
                    springview.setVisibility(View.GONE);
                } else {
                    viewEmpty.setVisibility(View.GONE);
                    springview.setVisibility(View.VISIBLE);
                    queryManagerRecyclerAdapter.setData(queryManagerList);
                }
            }

            @Override
            public void onPageNext(List<QueryManagerEntity> list) {
                springview.onFinishFreshAndLoad();
                // An empty next page leaves the list untouched and only tells the user there is no
                // more data.
                if (list.size()>0){
                    queryManagerList.addAll(list);
                    queryManagerRecyclerAdapter.setData(queryManagerList);
                }else {
                    Toast.makeText(QuestionManagerSearchActivity.this, R.string.hava_no_data, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String msg) {
                springview.onFinishFreshAndLoad();
                // A failed load-more gives back its page number so the next attempt asks for it again.
                if (index > 1) {
                    index--;
                }
                // Concatenating with "" always hands the toast a String, even when msg is null.
                Toast.makeText(QuestionManagerSearchActivity.this, ""+msg, Toast.LENGTH_SHORT).show();
            }


        });
    }
    /**
     * Created while the activity is constructed, so it runs on the main thread's looper and its
     * handling can touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.i("jsc", "handler");
            // Every load first shows the list again, undoing an empty view left by an earlier
            // search.
            showRecycleView();
            switch (msg.what) {
                case TYPE_LOAD://下拉
                    index = 1;
                    requestHttp();
                    break;
                case TYPE_MORE://上啦 加载更多
                    index++;
                    requestHttp();
                    break;
            }
        }
    };
    private void showErrorView() {
        springview.setVisibility(View.GONE);
        emptyDataView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    private void showEmptyView() {
        springview.setVisibility(View.GONE);
        emptyDataView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    private void showRecycleView() {
        springview.setVisibility(View.VISIBLE);
        emptyDataView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }


}
