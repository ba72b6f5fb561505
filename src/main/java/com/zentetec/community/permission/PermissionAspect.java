package com.zentetec.community.permission;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

import timber.log.Timber;

/**
 * Aspect implementation for {@link Permission} annotations.
 */
@Aspect
public class PermissionAspect {

	private static final PermissionAspect INSTANCE = new PermissionAspect();

	/**
	 * The singleton accessor that AspectJ's compiler would add; woven callers reach the aspect here.
	 */
	public static PermissionAspect aspectOf() {
		return INSTANCE;
	}

	/**
	 * Binds the Permission annotation of each annotated method execution for the advice.
	 */
	@Pointcut("execution(@com.zentetec.community.permission.Permission * *(..)) && @annotation(permission)")
	public void annotationPointCutDefinition(Permission permission) {
	}

	/**
	 * Runs the annotated method once the required permissions are granted.
	 */
	@Around("annotationPointCutDefinition(permission)")
	public void around(final ProceedingJoinPoint joinPoint,
	                   Permission permission) throws Throwable {

		// The target must implement PermissionGuardProvider, or this cast throws.
		PermissionGuard guard = ((PermissionGuardProvider) joinPoint.getTarget()).getPermissionGuard();

		if (guard.isResultReceived()) {
			// A permission result was already delivered, so no new request is made.
			return;
		}
		guard.request(new Runnable() {
			@Override
			public void run() {
				try {
					// Runs only on the grant path, possibly later; errors are logged, not
					// rethrown.
					joinPoint.proceed();
				} catch (Throwable throwable) {
					Timber.d(throwable.getMessage());
				}
			}
		}, permission.value());
	}

}
