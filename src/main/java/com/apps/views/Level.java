/*
 * Three-step level scale, with constants declared from HIGH down to LOW.
 */
package com.apps.views;

public enum Level {
	HIGH, MEDUIM, LOW
}
