/*
 * Around-advice closure: run ignores its argument and passes the stored ImageViewActivity (index
 * 0) and join point (index 1) to ImageViewActivity.showDownloadDialog.
 */
package com.zentetec.community.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ImageViewActivityClosure extends AroundClosure {
  public ImageViewActivityClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    ImageViewActivity.showDownloadDialog((ImageViewActivity) state[0], (JoinPoint) state[1]);
    return null;
  }
}
