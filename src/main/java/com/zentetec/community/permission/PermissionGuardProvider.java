package com.zentetec.community.permission;

/**
 * Interface to indicates that a
 * {@link PermissionGuard} is available.
 *
 */
public interface PermissionGuardProvider {

	/**
	 * PermissionAspect casts the target of each annotated method to this to find its guard.
	 */
	PermissionGuard getPermissionGuard();

}
