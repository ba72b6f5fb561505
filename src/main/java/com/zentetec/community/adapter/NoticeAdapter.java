/*
 * Shows notices in a RecyclerView. Each row gets its title, a formatted date and its content, and
 * the content block is shown only when the notice's expandability flag is set. Taps on the title
 * container or the updating label emit the row's bind-time position through two PublishSubjects,
 * exposed as plain Observables. The updating label is made visible only if the user is an admin
 * when a row's holder is created.
 */
package com.zentetec.community.adapter;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.Observable;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentetec.community.network.response.Notice;
import com.zentetec.community.preference.CommunityPreferences;
import com.zentetec.community.util.CommonUtils;
import com.zentetec.rhodesisland.R;

import java.util.ArrayList;

public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.ViewHolder> {
    private Context context;
    private ArrayList<Notice> notices;
    private final PublishSubject<Integer> titleContainerClicks = PublishSubject.create();
    private final PublishSubject<Integer> updatingClicks = PublishSubject.create();

    public NoticeAdapter(Context context, ArrayList<Notice> notices) {
        this.context = context;
        // Held by reference, not copied, so callers that change it must notify the adapter.
        this.notices = notices;
    }

    @Override
    public int getItemCount() {
        return notices.size();
    }

    public Observable<Integer> onTitleContainerClickObservable() {
        // hide keeps subscribers from pushing events into the subject.
        return titleContainerClicks.hide();
    }

    public Observable<Integer> onUpdatingClickObservable() {
        return updatingClicks.hide();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Notice notice = notices.get(position);
        holder.title.setText(notice.title);
        // Only the date is shown, unlike message rows, which format both date and time.
        holder.createdAt.setText(CommonUtils.getDateFormat(context, notice.createdAt));

        holder.content.setText(notice.content);
        // Set both ways on every bind because a recycled holder may still show another notice's
        // expanded state.
        holder.contentContainer.setVisibility(notice.expandability ? View.VISIBLE : View.GONE);

        // Positions read back by the two click handlers.
        holder.titleContainer.setTag(position);
        holder.updating.setTag(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.row_notice, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);

        // Checked once per holder, not per bind, so a holder keeps the visibility it was created
        // with. For non-admins the label keeps whatever visibility the layout gives it.
        if (CommunityPreferences.instance().isAdmin(context)) {
            viewHolder.updating.setVisibility(View.VISIBLE);
        }

        return viewHolder;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title_container) View titleContainer;
        @BindView(R.id.title) TextView title;
        @BindView(R.id.created_at) TextView createdAt;
        @BindView(R.id.content_container) View contentContainer;
        @BindView(R.id.content) TextView content;
        @BindView(R.id.updating) TextView updating;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.title_container)
        void titleContainer() {
            // Emits the position stored at the last bind, so onBindViewHolder must have set the
            // tag first.
            titleContainerClicks.onNext((int) titleContainer.getTag());
        }

        @OnClick(R.id.updating)
        void updating() {
            updatingClicks.onNext((int) updating.getTag());
        }
    }
}
