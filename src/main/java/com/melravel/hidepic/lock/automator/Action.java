package com.melravel.hidepic.lock.automator;

/**
 * An Action is used to define what to do when a Trigger is matched
 */
public abstract class Action {
}
