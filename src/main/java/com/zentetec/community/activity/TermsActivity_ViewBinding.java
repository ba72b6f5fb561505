/*
 * Butter Knife binding for TermsActivity: it assigns the terms TextView and routes debounced
 * clicks on back to the activity's back(). unbind clears the field and the listener, and throws if
 * it is called a second time.
 */
package com.zentetec.community.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentetec.rhodesisland.R;

public class TermsActivity_ViewBinding implements Unbinder {
  private TermsActivity target;

  private View viewBack;

  public TermsActivity_ViewBinding(TermsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TermsActivity_ViewBinding(final TermsActivity target, View source) {
    this.target = target;

    View view;
    target.terms = Utils.findRequiredViewAsType(source, R.id.terms, "field 'terms'", TextView.class);
    // Throws if the layout has no view with the back id.
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    TermsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.terms = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
