package com.apps.views;

/**
 * Size of a day cell: SMALL draws a small label and hides the indicator, LARGE a larger bold label.
 */
public enum DaySize {
	/**
	 * Ordinals follow this order: SMALL is 0, LARGE is 1.
	 */
	SMALL, LARGE
}
