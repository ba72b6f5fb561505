/*
 * Shows messages in a RecyclerView, each row inflated from one layout that holds both a
 * received-message block and a sent-message block. Only the block matching the message type is
 * left visible. A click on a row's button or photo pushes the position stored in that view's tag
 * at bind time into one PublishSubject per action, and callers subscribe through the
 * get...ClickObservable methods. An unread received message gets a new-message overlay, sized to
 * the sender container by a short main-thread timer that the holder keeps. Each later
 * received-message bind of that holder cancels the timer.
 */
package com.zentetec.community.adapter;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentetec.community.network.response.Message;
import com.zentetec.community.util.CommonUtils;
import com.zentetec.rhodesisland.R;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {
    /**
     * Used during binding to load photos, format dates and read the read/unread strings.
     */
    private Context context;
    /**
     * Held by reference, not copied: getItemCount and onBindViewHolder read it directly, so a
     * caller that changes this list must notify the adapter.
     */
    private ArrayList<Message> messages;
    /**
     * One subject per clickable view. Each emits the position its view carried at its last bind,
     * and, being a PublishSubject, emits only to observers already subscribed when the click
     * happens.
     */
    private final PublishSubject<Integer> senderSocialPhotoClicks = PublishSubject.create();
    private final PublishSubject<Integer> senderDeleteClicks = PublishSubject.create();
    private final PublishSubject<Integer> sendMessageToSenderClicks = PublishSubject.create();
    private final PublishSubject<Integer> mySocialPhotoClicks = PublishSubject.create();
    private final PublishSubject<Integer> myDeleteClicks = PublishSubject.create();
    private final PublishSubject<Integer> receiverSocialPhotoClicks = PublishSubject.create();
    private final PublishSubject<Integer> senderNewMessageClicks = PublishSubject.create();

    public MessageAdapter(Context context, ArrayList<Message> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public Observable<Integer> getMyDeleteClickObservable() {
        // hide returns a plain Observable, so a subscriber can't cast it back to the subject and
        // push events of its own.
        return myDeleteClicks.hide();
    }

    public Observable<Integer> getMySocialPhotoClickObservable() {
        return mySocialPhotoClicks.hide();
    }

    public Observable<Integer> getReceiverSocialPhotoClickObservable() {
        return receiverSocialPhotoClicks.hide();
    }

    public Observable<Integer> getSendMessageToSenderClickObservable() {
        return sendMessageToSenderClicks.hide();
    }

    public Observable<Integer> getSenderDeleteClickObservable() {
        return senderDeleteClicks.hide();
    }

    public Observable<Integer> getSenderNewMessageClickObservable() {
        return senderNewMessageClicks.hide();
    }

    public Observable<Integer> getSenderSocialPhotoClickObservable() {
        return senderSocialPhotoClicks.hide();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Message message = messages.get(position);

        // Reset before the check because holders are recycled: a holder first bound at position 0
        // would otherwise keep the margin when rebound further down. Only the first row shows it.
        holder.topMargin.setVisibility(View.GONE);
        if (position == 0) {
            holder.topMargin.setVisibility(View.VISIBLE);
        }

        // Only the exact string "SENT" selects the sent block; every other value, including "sent"
        // in lower case, is shown as a received message.
        if (message.type.equals("SENT")) {
            bindMyMessage(message, holder, position);
        } else {
            bindSenderMessage(message, holder, position);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Every row uses this one layout regardless of viewType, since onBindViewHolder toggles
        // the two blocks per message.
        View view = inflater.inflate(R.layout.row_message, parent, false);

        return new ViewHolder(view);
    }

    /**
     * Runs on the main thread from the timer set in bindSenderMessage; it declares throws
     * Exception to fit RxJava's Consumer.
     */
    private static void showNewMessage(ViewHolder holder, Long item) throws Exception {
        holder.newMessage.setVisibility(View.VISIBLE);

        // getWidth and getHeight return 0 until the container has been laid out, so they are read
        // after the delay rather than during the bind. For example, a container laid out at 900 by
        // 240 px gives the overlay 900 by 240.
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(holder.senderContainer.getWidth(), holder.senderContainer.getHeight());
        holder.newMessage.setLayoutParams(layoutParams);
    }

    private void bindSenderMessage(Message message, ViewHolder holder, int position) {
        // Both blocks are set on each bind because a recycled holder may last have shown the other
        // kind of message.
        holder.senderMainContainer.setVisibility(View.VISIBLE);
        holder.myContainer.setVisibility(View.GONE);

        CommonUtils.setSocialPhotoUrl(context, holder.senderSocialPhoto, message.sender.socialPhotoUrl);
        holder.senderName.setText(message.sender.name);
        holder.senderContent.setText(message.message);
        holder.senderCreatedAt.setText(CommonUtils.getDateTimeFormat(context, message.createdAt));

        // Hidden on every bind, and the timer of an earlier bind is dropped, so a recycled holder
        // that showed the overlay doesn't carry it onto a read message.
        holder.newMessage.setVisibility(View.GONE);
        if (holder.newMessageTimer != null) {
            holder.newMessageTimer.dispose();
        }
        // Only unread received messages start the timer; read ones keep the overlay hidden by the
        // lines above.
        if (!message.isRead) {
            // Shortly after binding, cover the sender container with the new-message overlay at its size
            holder.newMessageTimer = Observable.timer(50, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(item -> showNewMessage(holder, item));
        }

        // The tags carry the position to the click handlers; this method tags only the views of
        // the received block.
        holder.senderSocialPhotoContainer.setTag(position);
        holder.senderDelete.setTag(position);
        holder.sendMessageToSender.setTag(position);
        holder.newMessage.setTag(position);
    }

    /**
     * A sent message shows the sender's own name and photo, the receiver's name and photo, and a
     * read/unread label in place of the new-message overlay.
     */
    private void bindMyMessage(Message message, ViewHolder holder, int position) {
        holder.myContainer.setVisibility(View.VISIBLE);
        holder.senderMainContainer.setVisibility(View.GONE);

        CommonUtils.setSocialPhotoUrl(context, holder.mySocialPhoto, message.sender.socialPhotoUrl);
        holder.myName.setText(message.sender.name);
        holder.myContent.setText(message.message);
        holder.myCreatedAt.setText(CommonUtils.getDateTimeFormat(context, message.createdAt));

        CommonUtils.setSocialPhotoUrl(context, holder.receiverSocialPhoto, message.receiver.socialPhotoUrl);
        holder.receiverName.setText(message.receiver.name);

        // Here read state is shown as text, whereas for received messages it decides whether the
        // overlay appears.
        holder.isRead.setText(message.isRead ? context.getString(R.string.read) :
                context.getString(R.string.not_read));

        // Sets the positions read back by the three click handlers of the sent block.
        holder.mySocialPhotoContainer.setTag(position);
        holder.myDelete.setTag(position);
        holder.receiverSocialPhotoContainer.setTag(position);
    }

    /**
     * Inner (non-static) so its click methods can reach the adapter's subjects.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.top_margin) View topMargin;

        @BindView(R.id.sender_main_container) View senderMainContainer;
        @BindView(R.id.sender_container) View senderContainer;
        @BindView(R.id.sender_social_photo_container) View senderSocialPhotoContainer;
        @BindView(R.id.sender_social_photo) ImageView senderSocialPhoto;
        @BindView(R.id.sender_name) TextView senderName;
        @BindView(R.id.sender_content) TextView senderContent;
        @BindView(R.id.sender_created_at) TextView senderCreatedAt;
        @BindView(R.id.sender_delete) View senderDelete;
        @BindView(R.id.send_message_to_sender) View sendMessageToSender;

        @BindView(R.id.my_container) View myContainer;
        @BindView(R.id.my_social_photo_container) View mySocialPhotoContainer;
        @BindView(R.id.my_social_photo) ImageView mySocialPhoto;
        @BindView(R.id.my_name) TextView myName;
        @BindView(R.id.my_content) TextView myContent;
        @BindView(R.id.my_created_at) TextView myCreatedAt;
        @BindView(R.id.my_delete) View myDelete;

        @BindView(R.id.receiver_social_photo_container) View receiverSocialPhotoContainer;
        @BindView(R.id.receiver_social_photo) ImageView receiverSocialPhoto;
        @BindView(R.id.receiver_name) TextView receiverName;
        @BindView(R.id.is_read) TextView isRead;

        @BindView(R.id.new_message) RelativeLayout newMessage;
        /**
         * Pending overlay timer from the last received-message bind, kept so the next such bind of
         * this holder can dispose it before it fires.
         */
        Disposable newMessageTimer;

        ViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields and installs the @OnClick listeners for this row.
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.sender_social_photo_container)
        void senderSocialPhotoContainer() {
            // The cast to int relies on the bind having set the tag; the value is the position at
            // that bind, not a fresh adapter position.
            senderSocialPhotoClicks.onNext((int) senderSocialPhotoContainer.getTag());
        }

        @OnClick(R.id.sender_delete)
        void senderDelete() {
            senderDeleteClicks.onNext((int) senderDelete.getTag());
        }

        @OnClick(R.id.send_message_to_sender)
        void sendMessageToSender() {
            sendMessageToSenderClicks.onNext((int) sendMessageToSender.getTag());
        }

        @OnClick(R.id.my_social_photo_container)
        void mySocialPhotoContainer() {
            mySocialPhotoClicks.onNext((int) mySocialPhotoContainer.getTag());
        }

        @OnClick(R.id.my_delete)
        void myDelete() {
            myDeleteClicks.onNext((int) myDelete.getTag());
        }

        @OnClick(R.id.receiver_social_photo_container)
        void receiverSocialPhotoContainer() {
            receiverSocialPhotoClicks.onNext((int) receiverSocialPhotoContainer.getTag());
        }

        @OnClick(R.id.new_message)
        void newMessage() {
            // Clicking the overlay reports the position of the unread message it covers.
            senderNewMessageClicks.onNext((int) newMessage.getTag());
        }
    }
}
