/*
 * Shows rows of the history item layout in a RecyclerView and reports which row was tapped through
 * IClickListener. setData stores the given list and asks for every row to be redrawn. The row
 * count is fixed at 15, and binding only attaches the click handler.
 */
package com.lordator.bp_road.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.lordator.bp_road.R;
import com.lordator.bp_road.common.T;

import java.util.List;

public class AATestRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private List<T> stringList;

    private IClickListener iClickListener;

    public void setData(List<T> list)
    {
        this.stringList = list;
        notifyDataSetChanged();
    }

    public void setiClickListener(IClickListener iClickListener)
    {
        this.iClickListener = iClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView adds the view itself; the parent is passed
        // only so the layout params resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_fragment, parent, false);
        return new TestViewHoler(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {

        if (holder instanceof TestViewHoler)
        {
            ((TestViewHoler) holder).itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (iClickListener != null)
                    {
                        iClickListener.onItemClick(position);
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount()
    {
        return 15;
    }

    public class TestViewHoler extends RecyclerView.ViewHolder
    {
        public TestViewHoler(View itemView)
        {
            super(itemView);
            // Runs ButterKnife binding against the inflated row view.
            ButterKnife.bind(this, itemView);
        }
    }

    public interface IClickListener
    {
        void onItemClick(int position);
    }
}
