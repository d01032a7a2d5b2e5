/*
 * A popup filter panel that shows six groups of options as three-column grids and reports the
 * ticked options when the user confirms. The caller fills each group through its setter with
 * HosBean lists. Each adapter reads its list straight from this dialog's fields. Taps change the
 * isChecked flag on those beans, so the selection is stored in the caller's objects and nowhere
 * else. Confirm gathers the checked beans of every group into new lists for CallBack.onConfirm.
 * The two arrow pairs swap icons and hand the first two lists to onTabCut or onTabCut2.
 */
package com.lordator.bp_road.ui.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordator.bp_road.R;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * The popup's content is built by onCreateContentView, and the constructor then looks up views and
 * attaches adapters, so every adapter field is non-null once construction returns.
 */
public class PopRecFilterDialog extends BasePopupWindow implements View.OnClickListener {
	private Context context;
	/**
	 * Each list is the caller's own instance and is shared with its adapter, and null counts as an
	 * empty group; the setters store the reference without copying it.
	 */
	private List<HosBean> hosList;
	private List<HosBean> visiList;
	private List<HosBean> praList;
	private List<HosBean> groupList;
	private List<HosBean> researchList;
	private List<HosBean> pressureList;
	private HosAdapter hosAdapter;
	private VisiAdapter visiAdapter;
	private PraAdapter praAdapter;
	private GroupAdapter groupAdapter;
	private ResearchAdapter researchAdapter;
	private PressureAdapter pressureAdapter;
	
	/**
	 * Two pairs of arrow icons; in each pair one icon is visible and the other is gone, and
	 * tapping the visible one swaps them.
	 */
	private ImageView xiala;
	private ImageView shang;
	private ImageView txiala;
	private ImageView tshang;
	private RecyclerView rvHos;
	private TextView tvRest;
	private RecyclerView rvVisiStute;
	private TextView tvConfirm;
	/**
	 * May stay null, in which case confirm and the arrow taps only update the views.
	 */
	private CallBack callBack;
	private RecyclerView rvPraStute;
	private RecyclerView rvInGroupStute;
	private RecyclerView rvResearchStute;
	private RecyclerView rvPressureStute;
	private CheckedTextView ctvVisiting;
	private CheckedTextView ctvExit;
	private CheckedTextView ctvLoseVisit;
	private String patientStatus;

	/**
	 * The context is kept because every adapter inflates its item views from it, and init wires
	 * the views as part of construction.
	 */
	public PopRecFilterDialog(Context context) {
		super(context);
		this.context = context;

		init();
	}

	/**
	 * Inflates the filter layout, and initView later looks up its ids with findViewById.
	 */
	@Override
	public View onCreateContentView() {

		return createPopupById(R.layout.layout_filter);
	}

	private void init() {
		setBackgroundColor(android.R.color.transparent);
		// Keeps the soft keyboard hidden when the popup opens, and pans the window rather than
		// resizing it if the keyboard appears.
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		initView();
	}

	/**
	 * Registers this class as the click listener for reset, confirm and all four arrows, then
	 * gives each of the six option groups a three-column grid and its own adapter.
	 */
	private void initView() {

		xiala = (ImageView) findViewById(R.id.xiala_arrow);
		shang = (ImageView) findViewById(R.id.shang_arrow);
		txiala = (ImageView) findViewById(R.id.txiala_arrow);
		tshang = (ImageView) findViewById(R.id.tshang_arrow);

		findViewById(R.id.tv_reset).setOnClickListener(this);
		findViewById(R.id.tv_confirm).setOnClickListener(this);

		xiala.setOnClickListener(this);
		shang.setOnClickListener(this);
		txiala.setOnClickListener(this);
		tshang.setOnClickListener(this);




		// --------- 医院处置结果 --------------
		rvHos = (RecyclerView) findViewById(R.id.rv_hospital);
		rvHos.setLayoutManager(new GridLayoutManager(context, 3));
		hosAdapter = new HosAdapter();
		rvHos.setAdapter(hosAdapter);

		// --------- 回访状态 --------------
		rvVisiStute = (RecyclerView) findViewById(R.id.rv_visit_stute);
		rvVisiStute.setLayoutManager(new GridLayoutManager(context, 3));
		visiAdapter = new VisiAdapter();
		rvVisiStute.setAdapter(visiAdapter);

		// --------- 病人状态 --------------
		rvPraStute = (RecyclerView) findViewById(R.id.rv_patient_stute);

		rvPraStute.setLayoutManager(new GridLayoutManager(context, 3));
		praAdapter = new PraAdapter();
		rvPraStute.setAdapter(praAdapter);

		// --------群体入组状态 --------------
		rvInGroupStute = (RecyclerView) findViewById(R.id.rv_ingroup_stute);
		rvInGroupStute.setLayoutManager(new GridLayoutManager(context, 3));
		groupAdapter = new GroupAdapter();
		rvInGroupStute.setAdapter(groupAdapter);

		// --------研究入组状态--------------
		rvResearchStute = (RecyclerView) findViewById(R.id.rv_research_stute);
		rvResearchStute.setLayoutManager(new GridLayoutManager(context, 3));
		researchAdapter = new ResearchAdapter();
		rvResearchStute.setAdapter(researchAdapter);

		// --------压力值状态--------------
		rvPressureStute = (RecyclerView) findViewById(R.id.rv_pressure_stute);
		rvPressureStute.setLayoutManager(new GridLayoutManager(context, 3));
		pressureAdapter = new PressureAdapter();
		rvPressureStute.setAdapter(pressureAdapter);
	}

	/**
	 * The adapter reads hosList on every bind, so assigning the field and then notifying is enough
	 * to redraw the group; passing null shows no items.
	 */
	public void setHosList(List<HosBean> mList){
		this.hosList = mList;
		hosAdapter.notifyDataSetChanged();
	}

	public void setVisiList(List<HosBean> mList){
		this.visiList = mList;
		visiAdapter.notifyDataSetChanged();
	}

	public void setPraList(List<HosBean> mList){
		this.praList = mList;
		praAdapter.notifyDataSetChanged();
	}

	public void setGroupList(List<HosBean> mList){
		this.groupList = mList;
		groupAdapter.notifyDataSetChanged();
	}

	public void setResearchList(List<HosBean> mList){
		this.researchList = mList;
		researchAdapter.notifyDataSetChanged();
	}


	public void setPressureList(List<HosBean> mList){
		this.pressureList = mList;
		pressureAdapter.notifyDataSetChanged();
	}


	/**
	 * Replaces any earlier listener; pass null to stop the reports.
	 */
	public void setCallBack(CallBack callBack) {
		this.callBack = callBack;
	}

	/**
	 * Unticks every bean in every non-null list and then redraws all six grids; it does not call
	 * the callback, so the caller sees empty selections only at the next confirm.
	 */
	public void reset(){
		if(hosList != null){
			for (HosBean bean : hosList){
				bean.setChecked(false);
			}
		}
		if(visiList != null){
			for (HosBean bean : visiList){
				bean.setChecked(false);
			}
		}

		if(praList != null){
			for (HosBean bean : praList){
				bean.setChecked(false);
			}
		}
		if(groupList != null){
			for (HosBean bean : groupList){
				bean.setChecked(false);
			}

		}

		if(researchList != null){
			for (HosBean bean : researchList){
				bean.setChecked(false);
			}

		}

		if(pressureList != null){
			for (HosBean bean : pressureList){
				bean.setChecked(false);
			}

		}

		// The adapters are notified even when their lists are null; this is harmless because
		// getItemCount then returns zero.
		hosAdapter.notifyDataSetChanged();
		visiAdapter.notifyDataSetChanged();
		praAdapter.notifyDataSetChanged();
		groupAdapter.notifyDataSetChanged();
		researchAdapter.notifyDataSetChanged();
		pressureAdapter.notifyDataSetChanged();

	}


	/**
	 * Has the same effect on the beans as reset, but it also checks each adapter for null and
	 * redraws only the groups that have a list.
	 */
	public void clearSelect() {
		if(hosAdapter != null && hosList != null){
			for (HosBean bean : hosList){
				bean.setChecked(false);
			}
			hosAdapter.notifyDataSetChanged();

		}

		if(visiAdapter != null && visiList != null){
			for (HosBean bean : visiList){
				bean.setChecked(false);
			}
			visiAdapter.notifyDataSetChanged();

		}

		if(praAdapter != null && praList != null){
			for (HosBean bean : praList){
				bean.setChecked(false);
			}
			praAdapter.notifyDataSetChanged();

		}

		if(groupAdapter != null && groupList != null){
			for (HosBean bean : groupList){
				bean.setChecked(false);
			}
			groupAdapter.notifyDataSetChanged();

		}

		if(researchAdapter != null && researchList != null){
			for (HosBean bean : researchList){
				bean.setChecked(false);
			}
			researchAdapter.notifyDataSetChanged();

		}

		if(pressureAdapter != null && pressureList != null){
			for (HosBean bean : pressureList){
				bean.setChecked(false);
			}
			pressureAdapter.notifyDataSetChanged();

		}


	}


	/**
	 * Dispatches the six buttons the panel registers; taps on the option cells are handled by each
	 * adapter's own listeners instead.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_reset:
				// 重置
				reset();
				break;
			case R.id.tv_confirm:
				// 确认
				List<HosBean> hosListSel = new ArrayList<>();
				// For each group, the checked beans are copied in list order into a fresh list, so
				// onConfirm always receives six non-null lists, possibly empty, holding the same
				// bean objects the caller supplied.
				if(hosList != null){
					for (HosBean bean : hosList){
						if(bean.isChecked){
							hosListSel.add(bean);
						}
					}
				}

				List<HosBean> visiListSel = new ArrayList<>();
				if(visiList != null){
					for (HosBean bean : visiList){
						if(bean.isChecked){
							visiListSel.add(bean);
						}
					}
				}
				List<HosBean> praListSel = new ArrayList<>();
				if(praList != null){
					for (HosBean bean : praList){
						if(bean.isChecked){
							praListSel.add(bean);
						}
					}
				}
				List<HosBean> groupListSel = new ArrayList<>();
				if(groupList != null){
					for (HosBean bean : groupList){
						if(bean.isChecked){
							groupListSel.add(bean);
						}
					}
				}
				List<HosBean> researchListSel = new ArrayList<>();
				if(researchList != null){
					for (HosBean bean : researchList){
						if(bean.isChecked){
							researchListSel.add(bean);
						}
					}
				}
				List<HosBean> pressureListSel = new ArrayList<>();
				if(pressureList != null){
					for (HosBean bean : pressureList){
						if(bean.isChecked){
							pressureListSel.add(bean);
						}
					}
				}

				if (callBack != null) {

					callBack.onConfirm(hosListSel,
							visiListSel,
							praListSel,
							groupListSel,
							researchListSel,
							pressureListSel);
				}
				break;
			// The down arrow reports state "1" for the first group, and the matching up arrow
			// reports "0"; the grid is then redrawn so that changes the callback made to hosList
			// show up.
			case R.id.xiala_arrow:
				xiala.setVisibility(View.GONE);
				shang.setVisibility(View.VISIBLE);

				if (callBack != null) {

					callBack.onTabCut(hosList,"1");
				}

				hosAdapter.notifyDataSetChanged();
				break;
			// The same swap for the second group, reported through onTabCut2 with visiList.
			case R.id.txiala_arrow:
				txiala.setVisibility(View.GONE);
				tshang.setVisibility(View.VISIBLE);

				if (callBack != null) {

					callBack.onTabCut2(visiList,"1");
				}

				visiAdapter.notifyDataSetChanged();

				break;
			case R.id.shang_arrow:

				xiala.setVisibility(View.VISIBLE);
				shang.setVisibility(View.GONE);

				if (callBack != null) {

					callBack.onTabCut(this.hosList,"0");
				}

				hosAdapter.notifyDataSetChanged();

				break;
			case R.id.tshang_arrow:
				txiala.setVisibility(View.VISIBLE);
				tshang.setVisibility(View.GONE);

				if (callBack != null) {

					callBack.onTabCut2(this.visiList,"0");
				}

				visiAdapter.notifyDataSetChanged();

				break;

			default:
				break;
		}
	}

	private void updatePatientStatus(View currStatusView) {
		ctvVisiting.setChecked(false);
		ctvExit.setChecked(false);
		ctvLoseVisit.setChecked(false);
		if (currStatusView != null) {
			((CheckedTextView) currStatusView).setChecked(true);
		}

		if (currStatusView == ctvVisiting) {
			patientStatus = "0";
		} else if (currStatusView == ctvExit) {
			patientStatus = "2";
		} else if (currStatusView == ctvLoseVisit) {
			patientStatus = "1";
		} else {
			patientStatus = null;
		}
	}


	/**
	 * One selectable option: hosName is its label, hosId is compared by the second group, isVisite
	 * controls whether the first two groups show it, and isChecked records the selection.
	 */
	public static class HosBean {
		public HosBean(String hosName, String hosId) {
			this.hosName = hosName;
			this.hosId = hosId;
		}

		public String hosName;
		public String hosId;
		/**
		 * Options start visible and unticked.
		 */
		public boolean isVisite = true;
		public boolean isChecked = false;
		public void setChecked(boolean checked) {
			isChecked = checked;
		}
		public void setVisite(boolean visite) {
			isVisite = visite;
		}
	}

	/**
	 * Single-choice grid over hosList in which tapping the ticked option clears the group. For
	 * example, with A ticked, tapping B unticks A and ticks B, and tapping B again leaves nothing
	 * ticked.
	 */
	private class HosAdapter extends RecyclerView.Adapter<HosAdapter.Holder> {

		@Override
		public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new Holder(LayoutInflater.from(context).inflate(R.layout.item_filter_hos, parent, false));
		}

		@Override
		public void onBindViewHolder(Holder holder, int position) {
			HosBean hosBean = hosList.get(position);
			CheckedTextView ctv = holder.ctv;
			ctv.setText(hosBean.hosName);
			ctv.setChecked(hosBean.isChecked);

			// The bound position is stored on the view, and the click handler reads it back to
			// find its bean.
			ctv.setTag(position);
			// Both branches are needed because holders are recycled, so a view hidden for one bean
			// would otherwise stay hidden when it is rebound to a visible one.
			if(!hosBean.isVisite){
				ctv.setVisibility(View.GONE);
			}else {
				ctv.setVisibility(View.VISIBLE);
			}
			ctv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int currPosition = (int) v.getTag();
					// The old state is read before the loop below clears it; if it were read
					// afterwards it would always be false, and tapping a ticked option could never
					// untick it.
					boolean isChecked = hosList.get(currPosition).isChecked;

					// 点击的时候 将别的都取消
					for (HosBean bean: hosList){
						bean.setChecked(false);
					}

					hosList.get(currPosition).setChecked(!isChecked);
					// A full redraw is used because clearing the group can change any cell, not
					// only the one that was tapped.
					notifyDataSetChanged();
				}
			});
		}

		@Override
		public int getItemCount() {
			// A null list gives an empty grid, so the adapter can be attached before setHosList is
			// called.
			return hosList == null ? 0 : hosList.size();
		}

		class Holder extends RecyclerView.ViewHolder {
			private CheckedTextView ctv;

			Holder(View itemView) {
				super(itemView);
				ctv = (CheckedTextView) itemView.findViewById(R.id.ctv);
			}
		}
	}


	/**
	 * Multi-choice grid over visiList, except that the option whose hosId is "3" cannot be ticked
	 * together with any other option; it hides options the same way as the first group.
	 */
	private class VisiAdapter extends RecyclerView.Adapter<VisiAdapter.Holder> {

		@Override
		public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new Holder(LayoutInflater.from(context).inflate(R.layout.item_filter_hos, parent, false));
		}

		@Override
		public void onBindViewHolder(Holder holder, int position) {
			HosBean hosBean = visiList.get(position);
			CheckedTextView ctv = holder.ctv;
			ctv.setText(hosBean.hosName);
			ctv.setChecked(hosBean.isChecked);

			ctv.setTag(position);

			if(!hosBean.isVisite){
				ctv.setVisibility(View.GONE);
			}else {
				ctv.setVisibility(View.VISIBLE);
			}
			ctv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int currPosition = (int) v.getTag();
					// With 1 and 2 ticked, tapping 3 clears everything and then ticks 3. Tapping 1
					// after that clears only 3 and ticks 1. Tapping 2 then adds it, giving 1 and
					// 2. The comparison calls equals on each hosId, so each bean in this group
					// needs a non-null id.
					boolean isChecked = visiList.get(currPosition).isChecked;
					// 选项3与其他选项互斥
					if(hosBean.hosId.equals("3")){
						for (HosBean bean: visiList){
							bean.setChecked(false);
						}

					}else {
						//不等于3的选项，取消掉3
						for (HosBean bean: visiList){
							if(bean.hosId.equals("3")){
								bean.setChecked(false);
							}
						}
					}


					// This toggles only the tapped option, so in the non-"3" branch the other
					// ticks are kept, while in the "3" branch the whole group has already been
					// cleared.
					visiList.get(currPosition).setChecked(!isChecked);
					notifyDataSetChanged();
				}
			});
		}

		@Override
		public int getItemCount() {
			return visiList == null ? 0 : visiList.size();
		}

		class Holder extends RecyclerView.ViewHolder {
			private CheckedTextView ctv;

			Holder(View itemView) {
				super(itemView);
				ctv = (CheckedTextView) itemView.findViewById(R.id.ctv);
			}
		}
	}

	/**
	 * Single-choice grid over praList that works like the first group's grid, but it ignores
	 * isVisite and shows every option.
	 */
	private class PraAdapter extends RecyclerView.Adapter<PraAdapter.Holder> {

		@Override
		public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new Holder(LayoutInflater.from(context).inflate(R.layout.item_filter_hos, parent, false));
		}

		@Override
		public void onBindViewHolder(Holder holder, int position) {
			HosBean hosBean = praList.get(position);
			CheckedTextView ctv = holder.ctv;
			ctv.setText(hosBean.hosName);
			ctv.setChecked(hosBean.isChecked);
			ctv.setTag(position);
			ctv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int currPosition = (int) v.getTag();
					boolean isChecked = praList.get(currPosition).isChecked;

					// Clearing the group before toggling makes this a choice of one or none: with
					// X ticked, tapping Y moves the tick to Y, and tapping X again leaves nothing
					// ticked.
					for (HosBean bean: praList){
						bean.setChecked(false);
					}
					praList.get(currPosition).setChecked(!isChecked);
					notifyDataSetChanged();
				}
			});
		}

		@Override
		public int getItemCount() {
			return praList == null ? 0 : praList.size();
		}

		class Holder extends RecyclerView.ViewHolder {
			private CheckedTextView ctv;

			Holder(View itemView) {
				super(itemView);
				ctv = (CheckedTextView) itemView.findViewById(R.id.ctv);
			}
		}
	}

	/**
	 * Single-choice grid over groupList that uses the same clear-then-toggle rule, and it shows
	 * every option whatever isVisite says.
	 */
	private class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.Holder> {

		@Override
		public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new Holder(LayoutInflater.from(context).inflate(R.layout.item_filter_hos, parent, false));
		}

		@Override
		public void onBindViewHolder(Holder holder, int position) {
			HosBean hosBean = groupList.get(position);
			CheckedTextView ctv = holder.ctv;
			ctv.setText(hosBean.hosName);
			ctv.setChecked(hosBean.isChecked);
			ctv.setTag(position);
			ctv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int currPosition = (int) v.getTag();
					boolean isChecked = groupList.get(currPosition).isChecked;


					for (HosBean bean: groupList){
						bean.setChecked(false);
					}

					groupList.get(currPosition).setChecked(!isChecked);
					notifyDataSetChanged();
				}
			});
		}

		@Override
		public int getItemCount() {
			return groupList == null ? 0 : groupList.size();
		}

		class Holder extends RecyclerView.ViewHolder {
			private CheckedTextView ctv;

			Holder(View itemView) {
				super(itemView);
				ctv = (CheckedTextView) itemView.findViewById(R.id.ctv);
			}
		}
	}

	/**
	 * Single-choice grid over researchList with the same rule: tapping a new option moves the
	 * single tick to it, and tapping the ticked one clears the group.
	 */
	private class ResearchAdapter extends RecyclerView.Adapter<ResearchAdapter.Holder> {

		@Override
		public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new Holder(LayoutInflater.from(context).inflate(R.layout.item_filter_hos, parent, false));
		}

		@Override
		public void onBindViewHolder(Holder holder, int position) {
			HosBean hosBean = researchList.get(position);
			CheckedTextView ctv = holder.ctv;
			ctv.setText(hosBean.hosName);
			ctv.setChecked(hosBean.isChecked);
			ctv.setTag(position);
			ctv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int currPosition = (int) v.getTag();
					boolean isChecked = researchList.get(currPosition).isChecked;


					for (HosBean bean: researchList){
						bean.setChecked(false);
					}

					researchList.get(currPosition).setChecked(!isChecked);
					notifyDataSetChanged();
				}
			});
		}

		@Override
		public int getItemCount() {
			return researchList == null ? 0 : researchList.size();
		}

		class Holder extends RecyclerView.ViewHolder {
			private CheckedTextView ctv;

			Holder(View itemView) {
				super(itemView);
				ctv = (CheckedTextView) itemView.findViewById(R.id.ctv);
			}
		}
	}

	/**
	 * Single-choice grid over pressureList that follows the same one-or-none rule and shows every
	 * option.
	 */
	private class PressureAdapter extends RecyclerView.Adapter<PressureAdapter.Holder> {

		@Override
		public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new Holder(LayoutInflater.from(context).inflate(R.layout.item_filter_hos, parent, false));
		}

		@Override
		public void onBindViewHolder(Holder holder, int position) {
			HosBean hosBean = pressureList.get(position);
			CheckedTextView ctv = holder.ctv;
			ctv.setText(hosBean.hosName);
			ctv.setChecked(hosBean.isChecked);
			ctv.setTag(position);
			ctv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int currPosition = (int) v.getTag();
					boolean isChecked = pressureList.get(currPosition).isChecked;


					for (HosBean bean: pressureList){
						bean.setChecked(false);
					}

					pressureList.get(currPosition).setChecked(!isChecked);
					notifyDataSetChanged();
				}
			});
		}

		@Override
		public int getItemCount() {
			return pressureList == null ? 0 : pressureList.size();
		}

		class Holder extends RecyclerView.ViewHolder {
			private CheckedTextView ctv;

			Holder(View itemView) {
				super(itemView);
				ctv = (CheckedTextView) itemView.findViewById(R.id.ctv);
			}
		}
	}

	/**
	 * The receiver of the panel's results. onConfirm gets six selection lists in the order of the
	 * setters, and the two tab methods get the list they concern together with "1" or "0",
	 * depending on which arrow was tapped.
	 */
	public interface CallBack {
		void onConfirm(List<HosBean> hosListSel,
					   List<HosBean> visiListSel,
					   List<HosBean> praListSel,
					   List<HosBean> groupListSel,
					   List<HosBean> researchListSel,
					   List<HosBean> pressureListSel);
		/**
		 * These lists are the dialog's own instances, so the implementation may change the beans
		 * (for example their isVisite flags), and the dialog redraws that grid right after the
		 * call returns.
		 */
		void onTabCut(List<HosBean> hosList,String state);
		void onTabCut2(List<HosBean> visiList,String state);
	}
}
