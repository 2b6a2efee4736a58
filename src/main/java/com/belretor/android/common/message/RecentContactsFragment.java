/*
 * Builds one list from two sources: pinned rows, each refreshed separately from a server call or
 * local counters and kept by tag, and IM conversation rows, which are reloaded in full from the IM
 * store whenever the IM service reports a change. Every refresh path ends in refreshList, which
 * puts the pinned rows ahead of the conversations and hands the merged list to the adapter. Server
 * calls share one CompositeDisposable that is cleared in onDestroy, and their callbacks check
 * isAdded before touching the fragment. A tap on a row dispatches on the row's tag.
 */
package com.belretor.android.common.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belretor.android.R;
import com.belretor.android.common.message.session.SessionHelper;
import com.belretor.android.common.net.MddBaseObserver;
import com.belretor.android.common.net.MddRetrofit;
import com.belretor.android.pages.common.AppHomeActivity;
import com.belretor.android.pages.message.MixiaomiListActivity;
import com.belretor.android.pages.message.model.RecommendJobListModel;
import com.belretor.android.pages.message.view.RecommendJobListActivity;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.pages.webpage.ShowWebPageActivity;
import com.cysanix.android.databaseutils.AppCoreInfo;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.recent.RecentTagConstant;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jobs.android.dataitem.DataItemResult;
import jobs.android.dataitem.DataJsonResult;
import jobs.android.statistics.StatisticsClickEvent;

/**
 * 消息列表: the IM conversations of the signed-in account, newest first, under the pinned entries
 * 觅推荐 (recommended jobs), 觅小秘 (assistant messages) and the WeChat account prompt. Lives inside
 * MessageFragment, which signs in to IM and calls the refresh methods.
 */
public class RecentContactsFragment extends Fragment {

    /**
     * The recommend request and RecommendJobListActivity both receive this value, so the list and
     * the page use the same from value.
     */
    private static final String RECOMMEND_FROM = "message|lionrecomlist|lionrecomlist";

    private RecyclerView mRecyclerView;
    private LinearLayout mLlEmpty;
    /**
     * The adapter is created with the fragment, so refreshList can hand it rows whether or not the
     * view exists.
     */
    private final RecentAdapter mAdapter = new RecentAdapter();
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /** pinned rows by tag, IM conversations apart */
    private final Map<Long, Row> mPinnedRows = new HashMap<>();
    /**
     * Rebuilt from scratch on each loadRecentContacts call and kept apart from the pinned rows, so
     * a conversation reload never drops a pinned entry.
     */
    private final List<Row> mContactRows = new ArrayList<>();

    /**
     * Fires on any change to recent conversations and reloads all of them instead of merging only
     * the changed ones.
     */
    private final Observer<List<RecentContact>> mRecentContactObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> recentContacts) {
            requestMessages(false);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate, before any view exists; requestMessages ignores events until
        // onCreateView has set mRecyclerView. It must stay paired with the unregister in
        // onDestroy.
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(mRecentContactObserver, true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recent_contacts, container, false);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mLlEmpty = view.findViewById(R.id.ll_empty);
        ((ImageView) mLlEmpty.findViewById(R.id.iv_empty)).setImageResource(R.drawable.common_news);
        ((TextView) mLlEmpty.findViewById(R.id.tv_empty)).setText(R.string.message_recent_contacts_empty);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The assistant row comes from local storage, so it can be shown at once; the
        // recommended-jobs row and the account row appear only when getMiTuiJianData and
        // reFreshWxFollowData are called.
        getMiXiaoMiData();
        requestMessages(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops the IM service from calling back into a destroyed fragment, and
        // clearing the disposables drops any pending server replies.
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(mRecentContactObserver, false);
        mCompositeDisposable.clear();
    }

    /**
     * Reloads the conversations from the IM store; with delay the load waits 250 ms so a burst of
     * changes is read once.
     */
    public void requestMessages(boolean delay) {
        // Before onCreateView there is no view to post on, so the request is dropped rather than
        // queued.
        if (mRecyclerView == null) {
            return;
        }
        // Even with a 0 ms delay, posting moves the load onto the main looper, so it runs after
        // the current event has finished.
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadRecentContacts();
            }
        }, delay ? 250 : 0);
    }

    private void loadRecentContacts() {
        // A posted load can run after the fragment has been detached, when there is no activity to
        // update.
        if (!isAdded()) {
            return;
        }
        // This query blocks on the main thread; a null result is treated like an empty list.
        List<RecentContact> contacts = NIMClient.getService(MsgService.class).queryRecentContactsBlock();
        mContactRows.clear();
        if (contacts != null) {
            for (RecentContact contact : contacts) {
                // Conversation rows carry tag 0 and the contact id, which onRowClick uses to open
                // the chat.
                Row row = new Row(0, contact.getContactId(), null);
                UserInfo userInfo = NimUIKit.getUserInfoProvider().getUserInfo(contact.getContactId());
                // Falls back to the raw contact id when no user info is available or its name is
                // empty.
                row.title = userInfo != null && !TextUtils.isEmpty(userInfo.getName()) ? userInfo.getName() : contact.getContactId();
                row.content = contact.getContent();
                row.time = contact.getTime();
                row.unread = contact.getUnreadCount();
                mContactRows.add(row);
            }
        }
        // Newest first by last message time; for example, times 300, 100, 200 become 300, 200,
        // 100.
        Collections.sort(mContactRows, (a, b) -> Long.compare(b.time, a.time));
        // The tab badge uses the IM service's total unread count, not a sum over the rows, so the
        // counts on pinned entries are not included.
        int unread = NIMClient.getService(MsgService.class).getTotalUnreadCount();
        if (getActivity() instanceof AppHomeActivity) { // the Messages tab's count
            ((AppHomeActivity) getActivity()).showUnreadPointView(1, unread > 0, AppHomeActivity.UNREAD_TYPE_NUM_POINT, unread);
        }
        // Empty means there are no IM conversations; pinned rows can still be shown while the
        // empty layout is visible.
        showEmptyLayout(mContactRows.isEmpty());
        refreshList();
    }

    public void showEmptyLayout(boolean show) {
        if (mLlEmpty != null) {
            mLlEmpty.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 觅推荐: shown while the server recommends jobs; the first job's name is the preview.
     */
    public void getMiTuiJianData() {
        new RecommendJobListModel().getRecommendJob(RECOMMEND_FROM).subscribe(new MddBaseObserver<DataJsonResult>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Each call adds one disposable to the fragment's set, which is cleared only in
                // onDestroy.
                mCompositeDisposable.add(d);
            }

            @Override
            public void onSuc(DataJsonResult result) {
                // A reply can arrive after the fragment is detached, when getString would throw.
                if (!isAdded()) {
                    return;
                }
                DataItemResult resultbody = result.getChildResult("resultbody");
                // If no jobs are recommended, the row is removed, so a stale preview from an
                // earlier call does not stay pinned.
                if (resultbody == null || resultbody.getDataCount() == 0) {
                    removeMiTuiJianData();
                    return;
                }
                Row row = new Row(RecentTagConstant.RECENT_TAG_ALWAYS_TOP_MIDINGYUE, null, "news_tigerrecom");
                row.title = getString(R.string.message_mi_tuijian_title);
                row.content = resultbody.getItem(0).getString("jobname");
                // This badge is a flag, not a count: it is 1 when UserCoreInfo reports unread
                // recommendations and 0 otherwise.
                row.unread = UserCoreInfo.hasUnreadMiSubscribe() ? 1 : 0;
                // Rows are keyed by tag, so a repeat call replaces the row instead of adding a
                // second one.
                mPinnedRows.put(row.tag, row);
                refreshList();
            }

            // A failed request leaves any existing row as it was.
            @Override
            public void onFail(String errorMsg, boolean hasBackData, DataJsonResult result) {
            }
        });
    }

    public void removeMiTuiJianData() {
        mPinnedRows.remove(RecentTagConstant.RECENT_TAG_ALWAYS_TOP_MIDINGYUE);
        refreshList();
    }

    /**
     * 觅小秘: unread count and latest title as stored by the pass-through push and
     * MixiaomiListActivity.
     */
    public void getMiXiaoMiData() {
        // The method is public, so it can run while the fragment is detached, when getString would
        // throw.
        if (!isAdded()) {
            return;
        }
        Row row = new Row(RecentTagConstant.RECENT_TAG_ALWAYS_TOP_MIXIAOMI, null, "news_mixiaomi");
        row.title = getString(R.string.message_mi_mixiaomi_title);
        // Both values are read under the current account id, so each account shows its own count
        // and title.
        row.content = AppCoreInfo.getCoreDB().getStrValue("CORE_USER_MESSAGE_FRAGMENT_MIXIAOMI_LATEST_TITLE", UserCoreInfo.getAccountid());
        row.unread = AppCoreInfo.getCoreDB().getIntValue("CORE_USER_MESSAGE_FRAGMENT_MIXIAOMI_UNREAD", UserCoreInfo.getAccountid());
        mPinnedRows.put(row.tag, row);
        refreshList();
    }

    /**
     * WeChat account entry: shown while the user does not follow it (status code 0, as in
     * ApplyRecordActivity), with the unread subscribe messages counted by CoreDB.
     */
    public void reFreshWxFollowData() {
        Map<String, Object> params = new HashMap<>();
        params.put("accountid", UserCoreInfo.getAccountid());
        params.put("key", UserCoreInfo.getKey());
        // The threads are set here: the request runs on a new thread and the reply is delivered on
        // the main thread, where the list is changed.
        MddRetrofit.getHttpRequest("https://api.example/app/").getFollowStatus(params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MddBaseObserver<DataJsonResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuc(DataJsonResult result) {
                        if (!isAdded()) {
                            return;
                        }
                        // Status 0 adds or refreshes the row; any other status removes a row that
                        // an earlier call added.
                        if (result.getStatusCode() == 0) {
                            Row row = new Row(RecentTagConstant.RECENT_TAG_ALWAYS_TOP_WECHAT_SUBSRIBE, null, "news_wxfollow");
                            row.title = getString(R.string.message_wechat_subscription_title);
                            row.content = getString(R.string.message_wechat_subscription_hint);
                            row.unread = AppCoreInfo.getCoreDB().getIntValue("CORE_USER_MESSAGE_FRAGMENT_WX_SUBSCRIBE_MESSAGE_UNREAD", UserCoreInfo.getAccountid());
                            mPinnedRows.put(row.tag, row);
                        } else {
                            mPinnedRows.remove(RecentTagConstant.RECENT_TAG_ALWAYS_TOP_WECHAT_SUBSRIBE);
                        }
                        refreshList();
                    }

                    // On failure the row keeps its last state.
                    @Override
                    public void onFail(String errorMsg, boolean hasBackData, DataJsonResult result) {
                    }
                });
    }

    /**
     * Counts a show of each pinned entry while the list is visible.
     */
    public void buryStatisticsClickEvent() {
        // Logs one event for each pinned row present at the time, using the event name the row was
        // built with; conversation rows are not counted.
        for (Row row : mPinnedRows.values()) {
            StatisticsClickEvent.setEvent(row.event);
        }
    }

    private void refreshList() {
        // Copying into a new list lets the sort run without touching the map and gives the adapter
        // a list of its own.
        List<Row> rows = new ArrayList<>(mPinnedRows.values());
        // pinned rows by tag, highest first, then the conversations
        Collections.sort(rows, (a, b) -> Long.compare(b.tag, a.tag));
        // The conversations are already sorted by loadRecentContacts.
        rows.addAll(mContactRows);
        mAdapter.rows = rows;
        // Rebinds everything, since any refresh may add, remove or reorder rows.
        mAdapter.notifyDataSetChanged();
    }

    private void onRowClick(Row row) {
        // A click can arrive after the fragment has left its activity.
        if (getActivity() == null) {
            return;
        }
        if (row.tag == RecentTagConstant.RECENT_TAG_ALWAYS_TOP_MIXIAOMI) {
            MixiaomiListActivity.showActivity(getActivity());
        } else if (row.tag == RecentTagConstant.RECENT_TAG_ALWAYS_TOP_MIDINGYUE) {
            RecommendJobListActivity.showActivity(getActivity(), RECOMMEND_FROM);
        } else if (row.tag == RecentTagConstant.RECENT_TAG_ALWAYS_TOP_WECHAT_SUBSRIBE) {
            ShowWebPageActivity.showWebPage(getActivity(), getString(R.string.message_wechat_subscription_title), ShowWebPageActivity.TYPE_REDIRECT, "wechatguide");
        } else {
            // Any tag not matched above, including the 0 of conversation rows, opens a one-to-one
            // chat with the row's contact id.
            SessionHelper.startP2PSession(getActivity(), row.contactId);
        }
    }

    /**
     * One list entry, either pinned or a conversation: tag, contactId and event are fixed when it
     * is created, and the display fields are filled in afterwards. Pinned rows never set time, so
     * it stays 0.
     */
    private static class Row {
        final long tag;
        final String contactId;
        final String event;
        String title;
        String content;
        long time;
        int unread;

        Row(long tag, String contactId, String event) {
            this.tag = tag;
            this.contactId = contactId;
            this.event = event;
        }
    }

    private class RecentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<Row> rows = new ArrayList<>();

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recent_contact, parent, false);
            // The holder is empty; onBindViewHolder looks up each child view again on every bind.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final Row row = rows.get(position);
            View v = holder.itemView;
            // Conversation rows keep this default head, and each pinned tag gets its own icon.
            int head = R.drawable.common_head_hr;
            if (row.tag == RecentTagConstant.RECENT_TAG_ALWAYS_TOP_MIXIAOMI) {
                head = R.drawable.common_news;
            } else if (row.tag == RecentTagConstant.RECENT_TAG_ALWAYS_TOP_MIDINGYUE) {
                head = R.drawable.news_recommend_none;
            } else if (row.tag == RecentTagConstant.RECENT_TAG_ALWAYS_TOP_WECHAT_SUBSRIBE) {
                head = R.drawable.news_write_wechat;
            }
            ((ImageView) v.findViewById(R.id.iv_head)).setImageResource(head);
            ((TextView) v.findViewById(R.id.tv_nickname)).setText(row.title);
            ((TextView) v.findViewById(R.id.tv_message)).setText(row.content);
            ((TextView) v.findViewById(R.id.tv_date_time)).setText(row.time > 0
                    ? new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(row.time)) : "");
            // The date above is blank when time is 0, as on every pinned row. The badge shows only
            // for positive counts; for example, 3 shows a visible "3".
            TextView unread = v.findViewById(R.id.tv_unread);
            unread.setVisibility(row.unread > 0 ? View.VISIBLE : View.GONE);
            unread.setText(String.valueOf(row.unread));
            // The listener captures the row from this bind, so a recycled view opens the row it
            // currently shows.
            v.setOnClickListener(view -> onRowClick(row));
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }
}
