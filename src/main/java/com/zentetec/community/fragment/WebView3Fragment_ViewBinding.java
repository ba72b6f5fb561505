/*
 * Connects WebView3Fragment's annotated fields and click handler to views in the inflated layout.
 * The constructor looks up each required view by ID, stores it in the target's fields, and
 * attaches a click listener that calls changeScreenMode. unbind reverses this, nulling the fields
 * and removing the listener; it may run only once.
 */
package com.zentetec.community.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentetec.rhodesisland.R;

public class WebView3Fragment_ViewBinding implements Unbinder {
  private WebView3Fragment target;

  private View screenModeContainer;

  @UiThread
  public WebView3Fragment_ViewBinding(final WebView3Fragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this ID or the view has a different type, naming the field in the
    // message.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    target.screenMode = Utils.findRequiredViewAsType(source, R.id.screen_mode, "field 'screenMode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.screen_mode_container, "method 'changeScreenMode'");
    screenModeContainer = view;
    // The debouncing listener drops quick repeat clicks, so one tap toggles the screen mode once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.changeScreenMode();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WebView3Fragment target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.webView = null;
    target.screenMode = null;

    // Removing the listener lets the view stop holding a reference to the fragment.
    screenModeContainer.setOnClickListener(null);
    screenModeContainer = null;
  }
}
