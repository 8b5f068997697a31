package com.melravel.hidepic.lock.automator;

/**
 * EventManager allows Actions to publish events for Triggers to subscribe to
 */
public class EventManager {
}
