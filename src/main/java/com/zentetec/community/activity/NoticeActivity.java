/*
 * Shows the notice list from the presenter, with rows that expand on tap and, for admins, a write
 * button that opens NoticeWriteActivity. The adapter's click streams drive onTitleContainerClick
 * and onUpdatingClick until the activity terminates; the latter opens NoticeWriteActivity in
 * update mode. ADDED_NOTICE and UPDATED_NOTICE events from RxBus each clear the shared notices
 * list and fetch again. responseGetNotices appends the result and shows or hides the empty view.
 */
package com.zentetec.community.activity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentetec.community.adapter.NoticeAdapter;
import com.zentetec.community.article.NoticeContract;
import com.zentetec.community.article.NoticePresenter;
import com.zentetec.community.preference.CommunityPreferences;
import com.zentetec.community.network.response.Notice;
import com.zentetec.community.util.CommonUtils;
import com.zentetec.community.util.SnackbarUtils;
import com.zentetec.community.rxbus.Event;
import com.zentetec.community.rxbus.EventType;
import com.zentetec.community.rxbus.RxBus;
import com.zentetec.community.rxbus.RxErrorHandler;
import com.zentetec.rhodesisland.R;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class NoticeActivity extends BaseActivity implements NoticeContract.NoticeView {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.write)
    View write;

    @BindView(R.id.write_icon)
    ImageView writeIcon;

    @BindView(R.id.empty)
    View empty;

    /**
     * The adapter gets this same list, so changes here appear once the adapter is notified.
     */
    private ArrayList<Notice> notices = new ArrayList<>();

    private NoticeAdapter adapter;

    private void onTitleContainerClick(Integer pos) throws Exception {
        Timber.d("noticeListAdapter.onTitleContainerClickObservable() - position : " + pos);

        // Flips the row's expanded flag and redraws only that row.
        notices.get(pos).expandability = !notices.get(pos).expandability;
        adapter.notifyItemChanged(pos);

        // Scrolls to the toggled row 100 ms later, on the main thread where RecyclerView must be
        // called.
        Observable.timer(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(time -> scrollToItem(pos, time));
    }

    private void scrollToItem(Integer pos, Long time) throws Exception {
        recyclerView.scrollToPosition(pos);
    }

    private void onUpdatingClick(Integer pos) throws Exception {
        Timber.d("noticeListAdapter.onUpdatingClickObservable() - position : " + pos);

        Intent intent = new Intent(this, NoticeWriteActivity.class);
        // These extras are what NoticeWriteActivity reads to start in update mode with title and
        // content filled in.
        intent.putExtra("key_is_update_notice", true);
        intent.putExtra("key_notice_id", notices.get(pos).id);
        intent.putExtra("key_notice_title", notices.get(pos).title);
        intent.putExtra("key_notice_content", notices.get(pos).content);
        startActivity(intent);
    }

    private void initAdapter() {
        adapter = new NoticeAdapter(this, notices);
        // takeUntil ends the subscription when the terminate observable emits, so later clicks are
        // not handled.
        adapter.onTitleContainerClickObservable()
                .takeUntil(getTerminateObservable())
                .subscribe(this::onTitleContainerClick, RxErrorHandler.ON_ERROR);
        adapter.onUpdatingClickObservable()
                .takeUntil(getTerminateObservable())
                .subscribe(this::onUpdatingClick, RxErrorHandler.ON_ERROR);
        recyclerView.setAdapter(adapter);

        // The write button keeps its layout visibility unless the stored preferences report an
        // admin.
        if (CommunityPreferences.instance().isAdmin(this)) {
            write.setVisibility(View.VISIBLE);

            Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.ic_pencil);
            writeIcon.setImageBitmap(CommonUtils.getBitmap(bm, 255));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);

        ButterKnife.bind(this);
        initAdapter();

        // Kept local; the RxBus handlers below capture it to fetch again.
        NoticeContract presenter = new NoticePresenter(this, getTerminateObservable());
        presenter.requestGetNotices();

        RxBus.getInstance().asObservable()
                .takeUntil(getTerminateObservable())
                .filter(EventType.ADDED_NOTICE.asFilter())
                .subscribe(event -> onNoticeAdded(presenter, event));

        RxBus.getInstance().asObservable()
                .takeUntil(getTerminateObservable())
                .filter(EventType.UPDATED_NOTICE.asFilter())
                .subscribe(event -> onNoticeUpdated(presenter, event));
    }

    private void onNoticeAdded(NoticeContract presenter, Event event) throws Exception {
        SnackbarUtils.showSnackbar(findViewById(android.R.id.content), getString(R.string.added_notice));

        // Clearing is needed because responseGetNotices appends: with 3 notices shown and one
        // added, the fetch returns 4, giving 4 rows rather than 7.
        notices.clear();
        adapter.notifyDataSetChanged();
        presenter.requestGetNotices();
    }

    private void onNoticeUpdated(NoticeContract presenter, Event event) throws Exception {
        SnackbarUtils.showSnackbar(findViewById(android.R.id.content), getString(R.string.updated_notice));

        // Same clear-then-fetch order as for an added notice, so the edited notice is not listed
        // twice.
        notices.clear();
        adapter.notifyDataSetChanged();
        presenter.requestGetNotices();
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }

    @OnClick(R.id.write)
    void write() {
        startActivity(new Intent(this, NoticeWriteActivity.class));
    }

    @Override
    public void responseGetNotices(ArrayList<Notice> notices) {
        Timber.d("responseGetNotices - notices : " + notices.toString());
        // Appends rather than replaces, which relies on callers clearing the list before each
        // fetch after the first.
        this.notices.addAll(notices);
        adapter.notifyDataSetChanged();
        // The empty view shows only when the list still has no notices after the append.
        empty.setVisibility(this.notices.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
