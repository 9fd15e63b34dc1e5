package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's Ad (not served here): any ad the listeners hear of.
 */
public interface Ad {
}
