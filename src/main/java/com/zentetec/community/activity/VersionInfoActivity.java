/*
 * Shows the app's version name and offers either an update button or a no-update notice; the
 * update button opens the app's store listing. onCreate sets the layout, binds the views, writes
 * both version labels and picks which of the two views to show from whether the labels match.
 */
package com.zentetec.community.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentetec.community.util.CommonUtils;
import com.zentetec.rhodesisland.R;

public class VersionInfoActivity extends BaseActivity {
  @BindView(R.id.current_version) TextView currentVersion;
  @BindView(R.id.recent_version) TextView recentVersion;
  @BindView(R.id.do_update) View doUpdate;
  @BindView(R.id.do_not_update) View doNotUpdate;

  @OnClick({R.id.back})
  void back()
  {
    finish();
  }

  @OnClick({R.id.do_update})
  void doUpdate() {
    try {
      // Builds a market: URI from this package name; starting it throws ActivityNotFoundException
      // when no app handles it, and the catch below handles that case.
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
      startActivityWithoutAnimation(intent);
    }
    catch (ActivityNotFoundException e) {
      // No store app installed, fall back to the web page
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
      startActivityWithoutAnimation(intent);
    }
  }

  @Override
  @SuppressLint({"SetTextI18n"})
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_version_info);
    ButterKnife.bind(this);
    // Both labels get a leading v, e.g. a version name 1.2.0 shows as v1.2.0; the comparison below
    // works on these displayed strings.
    currentVersion.setText("v" + CommonUtils.getAppVersionName(this));
    recentVersion.setText("v" + CommonUtils.getAppVersionName(this));
    // Exactly one of the two views is visible.
    if (currentVersion.getText().toString().equals(recentVersion.getText().toString())) {
      doUpdate.setVisibility(View.GONE);
      doNotUpdate.setVisibility(View.VISIBLE);
    } else {
      doUpdate.setVisibility(View.VISIBLE);
      doNotUpdate.setVisibility(View.GONE);
    }
  }
}
