/*
 * Shows and edits the etiquette settings: an on/off toggle plus a start and end time, all kept in
 * CommunityPreferences. onCreate restores the toggle and shows both stored times in AM/PM form,
 * and every toggle change is written straight back. Tapping a time row opens a 12-hour
 * TimePickerDialog seeded from the stored value. The picked time is saved as "hour:minute" and
 * shown again through formatTime.
 */
package com.zentetec.community.activity;

import android.annotation.SuppressLint;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentetec.community.preference.CommunityPreferences;
import com.zentetec.rhodesisland.R;

import timber.log.Timber;

import java.text.SimpleDateFormat;

@SuppressLint("SimpleDateFormat")
public class EtiquetteSettingActivity extends BaseActivity {
  @BindView(R.id.etiquette_toggle)
  CheckBox etiquetteToggle;
  @BindView(R.id.start_time)
  TextView tvStartTime;
  @BindView(R.id.end_time)
  TextView tvEndTime;

  /**
   * Turns a 24-hour "H:mm" string into the AM/PM form: "13:5" becomes the locale's PM marker
   * followed by 01:05. Input that fails to parse is returned unchanged.
   */
  private String formatTime(String timeString) {
    try {
      SimpleDateFormat hourFormat = new SimpleDateFormat("HH:mm");
      SimpleDateFormat format = new SimpleDateFormat("a hh:mm");
      return format.format(hourFormat.parse(timeString));
    } catch (Exception e) {
      Timber.d("getTimeAmPmFormat - Exception : " + e.getMessage());
      return timeString;
    }
  }

  private void onEtiquetteToggled(CompoundButton btn, boolean checked) {
    CommunityPreferences.instance().setEnabledEtiquette(this, checked);
  }

  @OnClick(R.id.back)
  void back() {
    finish();
  }

  private void onEndTimeSet(TimePicker picker, int hour, int minute) {
    // The saved value is not zero-padded: 9:05 is stored as "9:5", which both formatTime and the
    // split in setEndTime accept.
    tvEndTime.setText(formatTime(hour + ":" + minute));
    CommunityPreferences.instance().setEtiquetteEndTime(this, hour + ":" + minute);
  }

  private void onStartTimeSet(TimePicker picker, int hour, int minute) {
    tvStartTime.setText(formatTime(hour + ":" + minute));
    CommunityPreferences.instance().setEtiquetteStartTime(this, hour + ":" + minute);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_etiquette_setting);
    ButterKnife.bind(this);
    etiquetteToggle.setChecked(CommunityPreferences.instance().isEnabledEtiquette(this));
    // The listener is attached after setChecked, so restoring the saved state doesn't write it
    // back to preferences.
    etiquetteToggle.setOnCheckedChangeListener((btn, checked) -> onEtiquetteToggled(btn, checked));
    String startTime = CommunityPreferences.instance().getEtiquetteStartTime(this);
    tvStartTime.setText(formatTime(startTime));
    String endTime = CommunityPreferences.instance().getEtiquetteEndTime(this);
    tvEndTime.setText(formatTime(endTime));
  }

  @OnClick(R.id.start_time_container)
  void setStartTime() {
    String startTime = CommunityPreferences.instance().getEtiquetteStartTime(this);
    // Expects the stored value to hold hour and minute separated by a colon, as onStartTimeSet
    // writes it; the final false puts the picker in 12-hour mode.
    int hour = Integer.parseInt(startTime.split(":")[0]);
    int minute = Integer.parseInt(startTime.split(":")[1]);
    new TimePickerDialog(this, (picker, pickedHour, pickedMinute) -> onStartTimeSet(picker, pickedHour, pickedMinute), hour, minute, false).show();
  }

  @OnClick(R.id.end_time_container)
  void setEndTime() {
    String endTime = CommunityPreferences.instance().getEtiquetteEndTime(this);
    // Same colon-separated format as in setStartTime, here read from the end time preference.
    int hour = Integer.parseInt(endTime.split(":")[0]);
    int minute = Integer.parseInt(endTime.split(":")[1]);
    new TimePickerDialog(this, (picker, pickedHour, pickedMinute) -> onEndTimeSet(picker, pickedHour, pickedMinute), hour, minute, false).show();
  }
}
