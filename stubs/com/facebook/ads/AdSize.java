package com.facebook.ads;

/**
 * Stand-in of an Audience Network banner size (height in dp).
 */
public enum AdSize {
    BANNER_HEIGHT_50,
    RECTANGLE_HEIGHT_250
}
