package com.melravel.hidepic.lock.automator;

/**
 * A Trigger defines when to start an Action
 */
public abstract class Trigger {
	/**
	 * Determine whether the given tags matches or not
	 * @param tags tags to check
	 * @return true if tags contained matches this trigger
	 */
	public abstract boolean matches(String[] tags);

	/**
	 * Return the type identifier
	 * @return subclass specific type identifier
	 */
	public abstract String getType();
}
