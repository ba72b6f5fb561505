/*
 * Lists the tab and view pager variants, each pairing a string resource for its title with the
 * layout resource for that variant.
 */
package com.zentetec.community.util;

import com.zentetec.rhodesisland.R;

public enum TabViewPagerType {

  BASIC(R.string.tab_view_pager_title_basic, R.layout.tab_view_pager_basic),

  BASIC2(R.string.tab_view_pager_title_basic2, R.layout.tab_view_pager_basic_title_offset_auto_center),

  SMART_INDICATOR(R.string.tab_view_pager_title_smart_indicator, R.layout.tab_view_pager_smart_indicator),

  ALWAYS_IN_CENTER(R.string.tab_view_pager_title_always_in_center, R.layout.tab_view_pager_always_in_center),

  INDICATOR_TRICK(R.string.tab_view_pager_title_indicator_trick, R.layout.tab_view_pager_indicator_trick);

  /**
   * Public final fields, so callers read the resource ids directly. values() returns the constants
   * in declaration order.
   */
  public final int titleResId;
  public final int layoutResId;

  TabViewPagerType(int titleResId, int layoutResId) {
    this.titleResId = titleResId;
    this.layoutResId = layoutResId;
  }
}
