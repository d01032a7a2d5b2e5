/*
 * One row per SelectProject domain, with a title and a nested RecyclerView that gets a fresh
 * SelectChildAdapter on each bind. The child adapter reports a position within its domain. The
 * outer adapter adds the project counts of all earlier domains to it before calling the
 * InterfaceLister set by setOnClick. The context is captured when rows are created and used later
 * to build the layout managers.
 */
package com.lordator.bp_road.adapter;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordator.bp_road.App;
import com.lordator.bp_road.R;
import com.lordator.bp_road.entity.Doctor;
import com.lordator.bp_road.entity.SelectProject;
import com.chen.parsecolumnlibrary.widget.SpacesItemDecoration;

import java.util.List;

/**
 * Lists project domains, each row holding a nested list of its projects. A child click is
 * forwarded with the project's position in all the domains' projects, in order.
 */
public class SelectAdapter extends RecyclerView.Adapter<SelectAdapter.PopupViewHolder> {

    /**
     * Also used by the inner SelectChildAdapter for its log lines.
     */
    private String TAG = "SelectAdapter";
    /**
     * Taken from the parent in onCreateViewHolder; RecyclerView creates a holder before binding
     * it, so it is set by the time onBindViewHolder uses it.
     */
    private Context context;
    private List<SelectProject> selectProjectList;
    private InterfaceLister interfaceLister;

    public void setData(List<SelectProject> selectProjectList) {
        this.selectProjectList = selectProjectList;
        notifyDataSetChanged();
    }

    public void setOnClick(InterfaceLister interfaceLister) {
        this.interfaceLister = interfaceLister;
    }


    @Override
    public PopupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selectproject, parent, false);
        PopupViewHolder holder = new PopupViewHolder(view);
        // The spacing decoration is added once, when the row is created.
        int itemSpace = dip2px(context, 1);
        // Adding it in onBindViewHolder instead would stack another decoration on each rebind of a
        // recycled row and widen the spacing each time.
        holder.recyclerView.addItemDecoration(new SpacesItemDecoration(itemSpace));
        return holder;
    }

    @Override
    public void onBindViewHolder(PopupViewHolder holder, int position) {

        holder.tvGroup.setText(selectProjectList.get(position).getProjectDomainName());

        RecyclerView recyclerView = holder.recyclerView;
        // A new layout manager and child adapter are made on every bind, so a recycled row never
        // keeps the previous domain's inner list.
        LinearLayoutManager llm = new LinearLayoutManager(context);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);

        // Offset of this domain's first project in the flat order. With domains of 3, 2 and 4
        // projects, position 2 gives before = 3 + 2 = 5, so its second project (child position 1)
        // is reported as 6.
        int before = 0;
        for (int i = 0; i < position; i++) {
            before += selectProjectList.get(i).getOwnProject().size();
        }
        // Copied into a final local so the anonymous listener below can capture it.
        final int first = before;
        SelectChildAdapter selectChildAdapter = new SelectChildAdapter();
        selectChildAdapter.setData(selectProjectList.get(position).getOwnProject());
        selectChildAdapter.setOnClick(new InterfaceLister() {
            @Override
            public void onItemClick(int position) {
                if (interfaceLister != null) {
                    // Here position is the child's own index within this domain.
                    interfaceLister.onItemClick(first + position);
                }
            }
        });
        recyclerView.setAdapter(selectChildAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

    }

    /**
     * Multiplies by screen density and adds 0.5 before the int cast, rounding to the nearest
     * pixel: 1 dp at density 2.75 gives 3.25, cast to 3.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        Log.i("Marshmallow", "dip2px: " + scale);
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public int getItemCount() {
        return selectProjectList != null ? selectProjectList.size() : 0;
    }

    /**
     * Looks up the title and nested list views once, when the row is created.
     */
    public class PopupViewHolder extends RecyclerView.ViewHolder {

        TextView tvGroup;
        RecyclerView recyclerView;

        public PopupViewHolder(View itemView) {
            super(itemView);
            initView(itemView);

        }

        private void initView(View view) {
            tvGroup = view.findViewById(R.id.tv_group);
            recyclerView = view.findViewById(R.id.mRecyclerView);
        }

    }

    /**
     * Lists the projects of one domain and reports clicks by position within that list; the outer
     * adapter turns that into the flat index.
     */
    public class SelectChildAdapter extends RecyclerView.Adapter<SelectChildAdapter.SelectChildViewHolder> {

        private List<SelectProject.OwnProjectBean> OwnProject;
        private InterfaceLister interfaceLister;

        public void setData(List<SelectProject.OwnProjectBean> OwnProject) {
            // The list must be non-null, because its size is read for the log before it is stored.
            Log.i(TAG, "setData:" + OwnProject.size());
            this.OwnProject = OwnProject;
            notifyDataSetChanged();
        }


        @Override
        public SelectChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_slect_child, parent, false);
            return new SelectChildViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final SelectChildViewHolder holder, final int position) {
            holder.tvTitle.setText(OwnProject.get(position).getProjectName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.i(TAG, "点击的onClick: " + position);

                    if (interfaceLister != null) {
                        // Reports the position captured when this row was bound.
                        interfaceLister.onItemClick(position);
                    }
                }
            });


        }

        /**
         * Scans the current doctor's projects for the given id and stores the matching index in
         * App.project_index. With duplicate ids the last match wins; with no match or a null list
         * the stored index is left unchanged.
         */
        private void setProjectIndex(String selectId) {
            List<Doctor.ProjectBean> projectBeans = App.getDoctor().getProject();
            if (null != projectBeans) {
                for (int i = 0; i < projectBeans.size(); i++) {
                    if (projectBeans.get(i).getId().equals(selectId)) {
                        App.project_index = i;
                    }
                }
            }

        }

        public void setOnClick(InterfaceLister interfaceLister) {
            this.interfaceLister = interfaceLister;
        }


        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return OwnProject != null ? OwnProject.size() : 0;
        }

        public class SelectChildViewHolder extends RecyclerView.ViewHolder {

            private TextView tvTitle;

            private void initView(View view) {
                tvTitle = view.findViewById(R.id.tv_title);
            }

            public SelectChildViewHolder(View itemView) {
                super(itemView);
                initView(itemView);
            }
        }
    }

    /**
     * Used at both levels: the child adapter passes a position within one domain, and the outer
     * adapter passes the flat index across all domains.
     */
    public interface InterfaceLister {
        public void onItemClick(int index);
    }
}
