/*
 * Connects a UserInfoActivity to its layout. The constructor looks up each view by resource ID,
 * stores the ones the activity reads in its fields, and wires click handlers that call the
 * matching activity methods. Clickable views are also kept in this object's own fields so that
 * unbind can later detach their listeners, including the three views that have no activity field.
 * The constructor must run after the layout is set, and unbind may run only once; a second call
 * throws.
 */
package com.zentetec.community.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentetec.rhodesisland.R;

public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  private View userPhotoView;
  private View messageSendingView;
  private View userBlockingView;
  private View closeView;
  private View writtenArticlesViewingView;
  private View writtenCommentsViewingView;

  /**
   * Uses the window's decor view as the search root, so the content view must already be set when
   * this runs.
   */
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the ID is absent from the source tree; the description string
    // names the field and the method so the error message points at them.
    view = Utils.findRequiredView(source, R.id.user_photo, "field 'userPhoto' and method 'userPhoto'");
    // castView also checks that the found view is an ImageView before it is assigned.
    target.userPhoto = Utils.castView(view, R.id.user_photo, "field 'userPhoto'", ImageView.class);
    userPhotoView = view;
    // Butter Knife's debouncing listener drops rapid repeat clicks, so userPhoto() does not run
    // twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userPhoto();
      }
    });
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'tvUserName'", TextView.class);
    target.levelImage = Utils.findRequiredViewAsType(source, R.id.level_image, "field 'levelImage'", ImageView.class);
    target.levelName = Utils.findRequiredViewAsType(source, R.id.level_name, "field 'levelName'", TextView.class);
    target.createdAt = Utils.findRequiredViewAsType(source, R.id.created_at, "field 'createdAt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.message_sending, "field 'messageSending' and method 'messageSending'");
    target.messageSending = view;
    messageSendingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.messageSending();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_blocking, "field 'userBlocking' and method 'userBlocking'");
    target.userBlocking = view;
    userBlockingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userBlocking();
      }
    });
    // The activity has no field for this view; closeView is the only reference unbind has for
    // clearing its listener.
    view = Utils.findRequiredView(source, R.id.close, "method 'close'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.written_articles_viewing, "method 'writtenArticlesViewing'");
    writtenArticlesViewingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.writtenArticlesViewing();
      }
    });
    view = Utils.findRequiredView(source, R.id.written_comments_viewing, "method 'writtenCommentsViewing'");
    writtenCommentsViewingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.writtenCommentsViewing();
      }
    });
  }

  @Override
  public void unbind() {
    UserInfoActivity target = this.target;
    // Clearing target first means a second unbind hits this check instead of nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userPhoto = null;
    target.tvUserName = null;
    target.levelImage = null;
    target.levelName = null;
    target.createdAt = null;
    target.messageSending = null;
    target.userBlocking = null;

    userPhotoView.setOnClickListener(null);
    userPhotoView = null;
    messageSendingView.setOnClickListener(null);
    messageSendingView = null;
    userBlockingView.setOnClickListener(null);
    userBlockingView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    writtenArticlesViewingView.setOnClickListener(null);
    writtenArticlesViewingView = null;
    writtenCommentsViewingView.setOnClickListener(null);
    writtenCommentsViewingView = null;
  }
}
