package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's AdSettings (not served here): test devices change nothing.
 */
public class AdSettings {
    public static void addTestDevice(String deviceHash) {
    }
}
