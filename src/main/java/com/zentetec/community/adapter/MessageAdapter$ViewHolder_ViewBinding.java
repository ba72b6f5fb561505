/*
 * Wires a message row's ViewHolder to its layout. The constructor looks up each required view by
 * id and stores it in the holder's matching field. For seven clickable views it also installs a
 * debouncing listener that calls the holder's method of the same name. Those seven views are also
 * kept in fields here, so unbind can detach their listeners after it has nulled the holder's
 * fields. unbind may run once per binding; a second call throws.
 */
package com.zentetec.community.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentetec.rhodesisland.R;

public class MessageAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private MessageAdapter.ViewHolder target;

  /**
   * Kept apart from target.newMessage so the listener can still be removed after unbind clears the
   * holder's field.
   */
  private View newMessageView;

  private View senderSocialPhotoContainerView;

  private View senderDeleteView;

  private View sendMessageToSenderView;

  private View mySocialPhotoContainerView;

  private View myDeleteView;

  private View receiverSocialPhotoContainerView;

  public MessageAdapter$ViewHolder_ViewBinding(final MessageAdapter.ViewHolder target, View source) {
    this.target = target;

    // Reused for each clickable view: it is looked up once, assigned to the holder, saved in its
    // own field here and given a listener.
    View view;
    // findRequiredView fails with an error naming the field if the layout lacks the id, so a
    // missing row view surfaces when the holder is created, not on first use.
    target.topMargin = Utils.findRequiredView(source, R.id.top_margin, "field 'topMargin'");
    target.senderMainContainer = Utils.findRequiredView(source, R.id.sender_main_container, "field 'senderMainContainer'");
    view = Utils.findRequiredView(source, R.id.new_message, "field 'newMessage' and method 'newMessage'");
    // castView checks that the found view is a RelativeLayout, the holder's declared type for this
    // field; the plain View fields below need no cast.
    target.newMessage = Utils.castView(view, R.id.new_message, "field 'newMessage'", RelativeLayout.class);
    newMessageView = view;
    // DebouncingOnClickListener drops a click that follows another debounced click too quickly, so
    // a double tap fires the holder's method only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Forwards to the holder, which pushes the row's tagged position into the adapter's stream
        // for this view.
        target.newMessage();
      }
    });
    target.senderContainer = Utils.findRequiredView(source, R.id.sender_container, "field 'senderContainer'");
    view = Utils.findRequiredView(source, R.id.sender_social_photo_container, "field 'senderSocialPhotoContainer' and method 'senderSocialPhotoContainer'");
    target.senderSocialPhotoContainer = view;
    senderSocialPhotoContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.senderSocialPhotoContainer();
      }
    });
    // findRequiredViewAsType does the lookup and the type check in one step, for views that get no
    // listener.
    target.senderSocialPhoto = Utils.findRequiredViewAsType(source, R.id.sender_social_photo, "field 'senderSocialPhoto'", ImageView.class);
    target.senderName = Utils.findRequiredViewAsType(source, R.id.sender_name, "field 'senderName'", TextView.class);
    target.senderContent = Utils.findRequiredViewAsType(source, R.id.sender_content, "field 'senderContent'", TextView.class);
    target.senderCreatedAt = Utils.findRequiredViewAsType(source, R.id.sender_created_at, "field 'senderCreatedAt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sender_delete, "field 'senderDelete' and method 'senderDelete'");
    target.senderDelete = view;
    senderDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.senderDelete();
      }
    });
    view = Utils.findRequiredView(source, R.id.send_message_to_sender, "field 'sendMessageToSender' and method 'sendMessageToSender'");
    target.sendMessageToSender = view;
    sendMessageToSenderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendMessageToSender();
      }
    });
    target.myContainer = Utils.findRequiredView(source, R.id.my_container, "field 'myContainer'");
    view = Utils.findRequiredView(source, R.id.my_social_photo_container, "field 'mySocialPhotoContainer' and method 'mySocialPhotoContainer'");
    target.mySocialPhotoContainer = view;
    mySocialPhotoContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.mySocialPhotoContainer();
      }
    });
    target.mySocialPhoto = Utils.findRequiredViewAsType(source, R.id.my_social_photo, "field 'mySocialPhoto'", ImageView.class);
    target.myName = Utils.findRequiredViewAsType(source, R.id.my_name, "field 'myName'", TextView.class);
    target.myContent = Utils.findRequiredViewAsType(source, R.id.my_content, "field 'myContent'", TextView.class);
    target.myCreatedAt = Utils.findRequiredViewAsType(source, R.id.my_created_at, "field 'myCreatedAt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.my_delete, "field 'myDelete' and method 'myDelete'");
    target.myDelete = view;
    myDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.myDelete();
      }
    });
    view = Utils.findRequiredView(source, R.id.receiver_social_photo_container, "field 'receiverSocialPhotoContainer' and method 'receiverSocialPhotoContainer'");
    target.receiverSocialPhotoContainer = view;
    receiverSocialPhotoContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.receiverSocialPhotoContainer();
      }
    });
    target.receiverSocialPhoto = Utils.findRequiredViewAsType(source, R.id.receiver_social_photo, "field 'receiverSocialPhoto'", ImageView.class);
    target.receiverName = Utils.findRequiredViewAsType(source, R.id.receiver_name, "field 'receiverName'", TextView.class);
    // Twenty-two holder fields are filled in all, seven of them with click listeners.
    target.isRead = Utils.findRequiredViewAsType(source, R.id.is_read, "field 'isRead'", TextView.class);
  }

  @Override
  public void unbind() {
    MessageAdapter.ViewHolder target = this.target;
    // Checking and clearing target before anything else makes a second unbind throw instead of
    // touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topMargin = null;
    target.senderMainContainer = null;
    target.newMessage = null;
    target.senderContainer = null;
    target.senderSocialPhotoContainer = null;
    target.senderSocialPhoto = null;
    target.senderName = null;
    target.senderContent = null;
    target.senderCreatedAt = null;
    target.senderDelete = null;
    target.sendMessageToSender = null;
    target.myContainer = null;
    target.mySocialPhotoContainer = null;
    target.mySocialPhoto = null;
    target.myName = null;
    target.myContent = null;
    target.myCreatedAt = null;
    target.myDelete = null;
    target.receiverSocialPhotoContainer = null;
    target.receiverSocialPhoto = null;
    target.receiverName = null;
    target.isRead = null;

    // Removing the listeners drops the anonymous classes that capture the holder, so these views
    // no longer keep it reachable.
    newMessageView.setOnClickListener(null);
    newMessageView = null;
    senderSocialPhotoContainerView.setOnClickListener(null);
    senderSocialPhotoContainerView = null;
    senderDeleteView.setOnClickListener(null);
    senderDeleteView = null;
    sendMessageToSenderView.setOnClickListener(null);
    sendMessageToSenderView = null;
    mySocialPhotoContainerView.setOnClickListener(null);
    mySocialPhotoContainerView = null;
    myDeleteView.setOnClickListener(null);
    myDeleteView = null;
    receiverSocialPhotoContainerView.setOnClickListener(null);
    receiverSocialPhotoContainerView = null;
  }
}
