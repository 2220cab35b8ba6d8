/*
 * Article kinds, chosen from the feed's "field" value.
 */
package com.apps.articles;

public enum ArticleCategory {
    FORECAST, ALERT, DISASTER, NEWS
}
