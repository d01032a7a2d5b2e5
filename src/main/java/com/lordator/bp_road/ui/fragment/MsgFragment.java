/*
 * Shows the user's messages in a paged pull-to-refresh list. The messages field holds the list,
 * and both the callbacks and the inner MsgAdapter read it. load first opens any pending JumpUrl in
 * WebViewActivity and then fetches page 1. Refresh and load-more adjust pageIndex and call
 * request. getList replaces the list on page 1 and appends on later pages. Tapping a row marks the
 * message read locally, reports it to the server and shows the full text in a dialog.
 */
package com.lordator.bp_road.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lordator.bp_road.App;
import com.lordator.bp_road.R;
import com.lordator.bp_road.base.BaseFragment;
import com.lordator.bp_road.entity.MessageEntity;
import com.lordator.bp_road.mvp.mode.MessageMode;
import com.lordator.bp_road.ui.activity.WebViewActivity;
import com.lordator.bp_road.ui.widget.EmptyDataView;
import com.liaoinstan.springview.container.AliFooter;
import com.liaoinstan.springview.container.AliHeader;
import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表：分页拉取 MESSAGE_LIST_URL，点开一条消息时标记已读（MESSAGE_READ）并显示内容。
 */
public class MsgFragment extends BaseFragment implements MessageMode.MessageLinsenter {
    /**
     * 推送（HomeActivity.HOME_MSG）带来的网页地址，消息页打开时显示一次后清空
     */
    public static String JumpUrl;
    private SpringView springview;
    private EmptyDataView emptyDataView;
    private final MessageMode messageMode = new MessageMode();
    private final List<MessageEntity> messages = new ArrayList<>();
    private final MsgAdapter adapter = new MsgAdapter();
    /**
     * One-based page of the latest request. It steps back when a later page is empty or fails, so
     * the next load-more asks for that page again.
     */
    private int pageIndex = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.fragment_msg, null);
            springview = (SpringView) findViewById(R.id.springview);
            emptyDataView = (EmptyDataView) findViewById(R.id.view_empty);
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(adapter);
            springview.setType(SpringView.Type.FOLLOW);
            springview.setHeader(new AliHeader(getActivity(), true));
            springview.setFooter(new AliFooter(getActivity(), false));
            springview.setListener(new SpringView.OnFreshListener() {
                @Override
                public void onRefresh() {
                    pageIndex = 1;
                    request();
                }

                @Override
                public void onLoadmore() {
                    pageIndex++;
                    request();
                }
            });
            // The first load runs here, because any load call made before the view existed
            // returned without doing anything.
            load();
        } else {
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null) {
                parent.removeView(mContentView);
            }
        }
        return mContentView;
    }

    /**
     * 重新加载第一页；在页面建立前调用时由 onCreateView 加载
     */
    public void load() {
        // Both guards are needed: request reads the doctor's user id, and the callbacks use views
        // that exist only after onCreateView.
        if (mContentView == null || App.getDoctor() == null) return;
        if (!TextUtils.isEmpty(JumpUrl)) {
            startActivity(new Intent(getActivity(), WebViewActivity.class)
                    .putExtra("url", JumpUrl).putExtra("name", getString(R.string.message)));
            JumpUrl = null;
        }
        pageIndex = 1;
        request();
    }

    private void request() {
        // The page number is sent as text; which callback fires depends on MessageMode, and both
        // of them finish the refresh or load-more animation.
        messageMode.getMessageList(App.getDoctor().getUserId(), String.valueOf(pageIndex), this);
    }

    @Override
    public void getList(List<MessageEntity> messageEntities) {
        springview.onFinishFreshAndLoad();
        // On page 1 the old list is cleared before the new items are added, so a refresh replaces
        // the list. Example: page 2 comes back empty, so pageIndex returns to 1, a toast shows,
        // and the list is unchanged.
        if (pageIndex == 1) {
            messages.clear();
        } else if (messageEntities == null || messageEntities.isEmpty()) {
            pageIndex--;
            Toast.makeText(getContext(), R.string.no_more_data, Toast.LENGTH_SHORT).show();
        }
        // A null result adds nothing. The empty view then reflects the whole held list, so it
        // shows only when no messages are held at all.
        if (messageEntities != null) messages.addAll(messageEntities);
        adapter.notifyDataSetChanged();
        emptyDataView.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void messageEntitysFail(String r) {
        springview.onFinishFreshAndLoad();
        // A failed first page keeps pageIndex at 1; a failed later page steps back by one.
        if (pageIndex > 1) pageIndex--;
        Toast.makeText(getContext(), "" + r, Toast.LENGTH_SHORT).show();
    }

    private void open(MessageEntity entity) {
        // Only messages whose isRead is not 1 trigger the read request. The flag is set locally
        // right away, so the title turns grey without waiting for the server.
        if (entity.getIsRead() != 1) {
            messageMode.sendRead(entity.getId(), this);
            entity.setIsRead(1);
            adapter.notifyDataSetChanged();
        }
        new AlertDialog.Builder(getActivity()).setTitle(entity.getTitle())
                .setMessage(entity.getContent()).setPositiveButton(R.string.confirm, null).show();
    }

    /**
     * Reads the fragment's messages list directly, so every change to that list must be followed
     * by notifyDataSetChanged, as getList and open do.
     */
    class MsgAdapter extends RecyclerView.Adapter<MsgAdapter.Holder> {

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_msg, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            // The entity is captured at bind time, so a tap opens the message this row showed when
            // it was last bound.
            final MessageEntity entity = messages.get(position);
            holder.tvTitle.setText(entity.getTitle());
            holder.tvContent.setText(entity.getContent());
            holder.tvTime.setText(entity.getCreateTime());
            // 未读标题为主题色，已读为灰色
            holder.tvTitle.setTextColor(entity.getIsRead() == 1 ? Color.GRAY : getResources().getColor(R.color.theme_color));
            holder.itemView.setOnClickListener(v -> open(entity));
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }

        /**
         * Holds the title, content and time views, looked up once for each row view.
         */
        class Holder extends RecyclerView.ViewHolder {
            TextView tvTitle;
            TextView tvContent;
            TextView tvTime;

            Holder(View itemView) {
                super(itemView);
                tvTitle = (TextView) itemView.findViewById(R.id.tv_msg_title);
                tvContent = (TextView) itemView.findViewById(R.id.tv_msg_content);
                tvTime = (TextView) itemView.findViewById(R.id.tv_msg_time);
            }
        }
    }
}
