/*
 * Outcomes: success, or failure from an old API version, stale data, or another cause.
 */
package com.seltevex;

public enum ResultCode {
    SUCCESS,
    FAILED_API_VERSION_OLD,
    FAILED_DATA_NOT_UP_TO_DATE,
    FAILED
}
