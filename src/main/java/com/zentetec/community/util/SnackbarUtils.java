/*
 * Shows short snackbars with centred, resized message text and white action text.
 * showSnackbarForSettings adds a confirm action that opens this app's page in the system settings.
 */
package com.zentetec.community.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zentetec.rhodesisland.R;

public class SnackbarUtils {

  private static void openAppSettings(Activity activity, View v) {
    // A "package:" URI built from the app's own package name makes the settings screen open this
    // app's details page.
    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    activity.startActivity(intent);
  }

  private static void styleSnackbar(Snackbar snackbar, View view) {
    TextView textView = (TextView) snackbar.getView().findViewById(android.support.design.R.id.snackbar_text);
    // setTextAlignment exists only from API 17 (JELLY_BEAN_MR1), so older devices centre the text
    // through gravity instead.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
    } else {
      textView.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    // getDimension already returns pixels, so COMPLEX_UNIT_PX applies the size without scaling it
    // a second time.
    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.getResources().getDimension(R.dimen.snackbar_text_size));
    TextView actionText = (TextView) snackbar.getView().findViewById(android.support.design.R.id.snackbar_action);
    actionText.setTextColor(Color.WHITE);
  }

  public static void showSnackbar(View view, String message) {
    Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT);
    styleSnackbar(snackbar, view);
    snackbar.show();
  }

  public static void showSnackbarForSettings(final Activity activity) {
    // android.R.id.content is the activity's content root, so callers only need to pass the
    // activity.
    View contentView = activity.findViewById(android.R.id.content);

    Snackbar snackbar = Snackbar.make(contentView, R.string.permissions_do_not_ask_again, Snackbar.LENGTH_SHORT);
    styleSnackbar(snackbar, contentView);
    snackbar.setAction(R.string.confirm, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openAppSettings(activity, v);
      }
    });

    snackbar.show();
  }
}
