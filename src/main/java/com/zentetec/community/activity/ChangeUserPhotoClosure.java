/*
 * Around-advice closure for BaseActivity.changeUserPhoto: run ignores its argument and passes the
 * stored activity (index 0) and join point (index 1) to openPhotoPicker.
 */
package com.zentetec.community.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ChangeUserPhotoClosure extends AroundClosure {
  public ChangeUserPhotoClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    BaseActivity.openPhotoPicker((BaseActivity) state[0], (JoinPoint) state[1]);
    return null;
  }
}
