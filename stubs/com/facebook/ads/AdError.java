package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's AdError (not served here). The stand-in ads never fail.
 */
public class AdError {
}
