/*
 * Around-advice closure: run ignores its argument and passes the stored ArticleWriteActivity
 * (index 0) and join point (index 1) to ArticleWriteActivity.openPhotoPicker.
 */
package com.zentetec.community.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GalleryClosure extends AroundClosure {
  public GalleryClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    ArticleWriteActivity.openPhotoPicker((ArticleWriteActivity) state[0], (JoinPoint) state[1]);
    return null;
  }
}
