package com.zentetec.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import okhttp3.ResponseBody;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentetec.community.adapter.MessageAdapter;
import com.zentetec.community.article.MessageContract;
import com.zentetec.community.article.MessagePresenter;
import com.zentetec.community.network.CommunityApiClient;
import com.zentetec.community.network.response.Message;
import com.zentetec.community.network.response.User;
import com.zentetec.community.rxbus.Event;
import com.zentetec.community.rxbus.EventType;
import com.zentetec.community.rxbus.RxBus;
import com.zentetec.community.rxbus.RxErrorHandler;
import com.zentetec.community.util.CommunityConstants;
import com.zentetec.rhodesisland.R;
import timber.log.Timber;

import java.util.ArrayList;

/**
 * The inbox: sent and received messages in pages of 20, with read, delete, reply and profile card.
 */
public class MessageActivity extends BaseActivity implements MessageContract.MessageView {

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private ArrayList<Message> messages = new ArrayList<>();

    private MessageAdapter adapter;

    private MessageContract presenter;

    private boolean isLoading;

    private long lastMessageId;

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            if (isLoading) {
                return;
            }

            if (((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() > adapter.getItemCount() - 10) {
                loadMessages(false);
            }
        }
    };

    private void initAdapter() {
        adapter = new MessageAdapter(this, messages);

        adapter.getSenderNewMessageClickObservable()
                .takeUntil(getTerminateObservable())
                .subscribe(pos -> presenter.requestReadMessage(messages.get(pos).id, pos), RxErrorHandler.ON_ERROR);
        adapter.getSenderDeleteClickObservable()
                .takeUntil(getTerminateObservable())
                .subscribe(this::deleteMessage, RxErrorHandler.ON_ERROR);
        adapter.getMyDeleteClickObservable()
                .takeUntil(getTerminateObservable())
                .subscribe(this::deleteMessage, RxErrorHandler.ON_ERROR);
        adapter.getSendMessageToSenderClickObservable()
                .takeUntil(getTerminateObservable())
                .subscribe(this::replyToSender, RxErrorHandler.ON_ERROR);
        adapter.getSenderSocialPhotoClickObservable()
                .takeUntil(getTerminateObservable())
                .subscribe(pos -> openUserInfo(messages.get(pos).sender), RxErrorHandler.ON_ERROR);
        adapter.getMySocialPhotoClickObservable()
                .takeUntil(getTerminateObservable())
                .subscribe(pos -> openUserInfo(messages.get(pos).sender), RxErrorHandler.ON_ERROR);
        adapter.getReceiverSocialPhotoClickObservable()
                .takeUntil(getTerminateObservable())
                .subscribe(pos -> openUserInfo(messages.get(pos).receiver), RxErrorHandler.ON_ERROR);

        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(scrollListener);

        swipeRefreshLayout.setColorSchemeResources(R.color.primary);
        swipeRefreshLayout.setDistanceToTriggerSync(500);
        swipeRefreshLayout.setOnRefreshListener(this::onRefresh);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ButterKnife.bind(this);

        presenter = new MessagePresenter(this, getTerminateObservable());

        initAdapter();
        loadMessages(true);

        // MessageWriteActivity sends this after a message went out.
        RxBus.getInstance().asObservable()
                .takeUntil(getTerminateObservable())
                .filter(EventType.REFRESH_MESSAGE_LIST.asFilter())
                .subscribe(this::onRefreshMessageList);
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }

    private void loadMessages(boolean isProgress) {
        isLoading = true;
        presenter.requestGetMessages(lastMessageId, CommunityConstants.REQUEST_LIMIT_MESSAGE_COUNT, isProgress);
    }

    private void reload() {
        lastMessageId = 0;
        messages.clear();
        adapter.notifyDataSetChanged();
        loadMessages(true);
    }

    private void onRefresh() {
        swipeRefreshLayout.setRefreshing(false);
        reload();
    }

    private void onRefreshMessageList(Event event) throws Exception {
        reload();
    }

    private void deleteMessage(Integer pos) throws Exception {
        Timber.d("deleteMessage - position : " + pos);
        presenter.requestDeleteMessage(messages.get(pos).id, pos);
    }

    private void replyToSender(Integer pos) throws Exception {
        User sender = messages.get(pos).sender;
        Intent intent = new Intent(this, MessageWriteActivity.class);
        intent.putExtra("key_user_id", sender.id);
        intent.putExtra("key_user_name", sender.name);
        intent.putExtra("key_user_social_photo_url", sender.socialPhotoUrl);
        startActivity(intent);
    }

    private void openUserInfo(User user) throws Exception {
        RxBus.getInstance().sendEmptyMessage(EventType.FINISH_USER_INFO_ACTIVITY);

        Intent intent = new Intent(this, UserInfoActivity.class);
        intent.putExtra("key_user_social_photo_url", user.socialPhotoUrl);
        intent.putExtra("key_user_name", user.name);
        intent.putExtra("key_user_level_name", user.level == null ? "" : user.level.name);
        intent.putExtra("key_user_level_image_url", user.level == null ? "" : user.level.image);
        intent.putExtra("key_user_id", user.id);
        intent.putExtra("key_user_created_at", user.createdAt);
        startActivityWithAnimation(intent, R.anim.zoom_in, R.anim.normal_fast);
    }

    /**
     * Asks the server whether unread messages remain, as the list may not hold them all yet.
     */
    private void updateBadge() {
        CommunityApiClient.getInstance().requestExistsNewMessage()
                .takeUntil(getTerminateObservable())
                .subscribe(isExists -> RxBus.getInstance().sendEmptyMessage(isExists ? EventType.SHOW_NEW_BADGE : EventType.HIDE_NEW_BADGE),
                        RxErrorHandler.ON_ERROR);
    }

    @Override
    public void errorGetMessages(Throwable e) {
        // The failed page is asked for again on the next scroll.
        isLoading = false;
    }

    @Override
    public void responseGetMessages(ArrayList<Message> newMessages) {
        Timber.d("responseGetMessages - messages : " + newMessages.size());
        messages.addAll(newMessages);
        adapter.notifyDataSetChanged();

        // A page shorter than 20 is the last one, so loading stays blocked.
        if (newMessages.size() >= CommunityConstants.REQUEST_LIMIT_MESSAGE_COUNT) {
            isLoading = false;
        }

        if (!messages.isEmpty()) {
            lastMessageId = messages.get(messages.size() - 1).id;
        }
    }

    @Override
    public void responseDeleteMessage(ResponseBody response, int adapterPosition) {
        messages.remove(adapterPosition);
        adapter.notifyDataSetChanged();
        updateBadge();
    }

    @Override
    public void responseReadMessage(ResponseBody response, int adapterPosition) {
        messages.get(adapterPosition).isRead = true;
        adapter.notifyItemChanged(adapterPosition);
        updateBadge();
    }
}
