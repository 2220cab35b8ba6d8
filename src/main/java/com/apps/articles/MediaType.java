/*
 * Media kinds; the article parser sets IMAGE or VIDEO.
 */
package com.apps.articles;

public enum MediaType {
    IMAGE, VIDEO, FORECAST, ALERT;
}
