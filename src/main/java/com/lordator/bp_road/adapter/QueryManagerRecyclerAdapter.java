/*
 * Shows query entries in a RecyclerView, one card per QueryManagerEntity. Each card holds the
 * patient name, patient number, visit name and column name, plus a question type and status mapped
 * through Constant. ButterKnife binds the views into TestViewHoler. A tap on a card reports its
 * position to the IClickListener when one is set.
 */
package com.lordator.bp_road.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordator.bp_road.R;
import com.lordator.bp_road.common.Constant;
import com.lordator.bp_road.entity.QueryManagerEntity;

import java.util.List;

public class QueryManagerRecyclerAdapter extends
	RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Null until setData is called, and getItemCount then returns zero.
     */
    private List<QueryManagerEntity> queryManagerEntityList;
    private IClickListener iClickListener;
    private Context mContext;

    public QueryManagerRecyclerAdapter(Context context) {
	mContext = context;
    }

    public void setData(List<QueryManagerEntity> queryManagerEntityList) {
	this.queryManagerEntityList = queryManagerEntityList;
	notifyDataSetChanged();
    }

    public void setiClickListener(IClickListener iClickListener){
	this.iClickListener = iClickListener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

	// Inflated against parent without attaching it, so the item layout's own layout params are
	// kept.
	View itemView = LayoutInflater.from(parent.getContext())
		.inflate(R.layout.item_query_manager, parent, false);

	return new TestViewHoler(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
	// onCreateViewHolder only ever creates TestViewHoler, so this check passes and guards the cast
	// below.
	if (holder instanceof TestViewHoler) {
	    QueryManagerEntity queryManagerEntity = queryManagerEntityList.get(position);
	    TestViewHoler testViewHoler = (TestViewHoler) holder;
	    testViewHoler.tvPatentName.setText(queryManagerEntity.getPatientName());
        // A null or empty patient number or visit name shows "- -" instead of a blank field.
        testViewHoler.tvPatientNumber.setText(TextUtils.isEmpty(queryManagerEntity.getPatientNumber()) ? "- -" : queryManagerEntity.getPatientNumber());
	    testViewHoler.tvVisitName.setText(!TextUtils.isEmpty(queryManagerEntity.getVisitName()) ? queryManagerEntity.getVisitName() : "- -");
	    testViewHoler.tvZyzdValue.setText(queryManagerEntity.getColumnName());
	    // Constant maps the raw type and status values to display text. The status also picks the
	    // text color and the background drawable, so all three change together.
	    testViewHoler.tvZylxValue.setText(Constant.getQuestionType(queryManagerEntity.getQuestionType()));
	    testViewHoler.tvStatus.setText(Constant.getQuestionStatus(queryManagerEntity.getQuestionStatus()));
	    testViewHoler.tvStatus.setTextColor(mContext.getResources().getColor(Constant.getQuestionStatusColor(queryManagerEntity.getQuestionStatus())));
	    testViewHoler.tvStatus.setBackgroundResource(Constant.getQuestionStatusDrawable(queryManagerEntity.getQuestionStatus()));
	    // Set again on each bind, so the captured position matches the entity shown.
	    testViewHoler.itemView.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		    if (iClickListener != null){
		        iClickListener.onItemClick(position);
		    }
		}
	    });
	}
    }

    @Override
    public int getItemCount() {
	return queryManagerEntityList != null ? queryManagerEntityList.size() : 0;
    }

    /**
     * The fields are package-private so the ButterKnife binder in this package can assign them
     * during bind.
     */
    public class TestViewHoler extends RecyclerView.ViewHolder {

	@BindView(R.id.tv_patent_name)
        TextView tvPatentName;
	@BindView(R.id.tv_patient_number)
        TextView tvPatientNumber;
	@BindView(R.id.tv_visit_name)
    TextView tvVisitName;
	@BindView(R.id.tv_zyzd_value)
    TextView tvZyzdValue;
	@BindView(R.id.tv_zylx_value)
    TextView tvZylxValue;
	@BindView(R.id.tv_status)
    TextView tvStatus;

	public TestViewHoler(View itemView) {
	    super(itemView);
	    ButterKnife.bind(this, itemView);
	}
    }


    /**
     * Receives the adapter position of the tapped card.
     */
    public interface IClickListener{
	void onItemClick(int position);
    }
}
