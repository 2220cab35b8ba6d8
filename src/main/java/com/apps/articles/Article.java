package com.apps.articles;

import java.util.ArrayList;

/**
 * One news article of the lists and article screens. Only setLikeCount and setCommentCount tell the
 * registered Refreshable listeners; other setters change the value quietly.
 */
public class Article {
    /**
     * Only title starts as ""; the other strings stay null until set.
     */
    private String title = "";
    private String thumbnailUrl, countryName, summary, language;
    private String timezone;
    private String[] galleryImages;
    /**
     * Defaults to five comments and five likes.
     */
    private int cityId, commentCount = 5, likeCount = 5; 
    private MediaType forecast;
    private ArticleCategory articleCategory;
    private String cityName, unit;
    private boolean showIcons = true; 
    private String prefix = ""; 
    private boolean enabled = true;
    private String suffix = "";
    
    /**
     * Listeners are held until the article goes; nothing here removes one.
     */
    private ArrayList<Refreshable> listeners = new ArrayList<Refreshable>();
    public ArticleCategory getArticleCategory() {
        return articleCategory;
    }
    
    public int getCityId() {
        return cityId;
    }
    public String getCityName() {
        return cityName;
    }
    public int getLikeCount() {
        return likeCount;
    }
    public String[] getGalleryImages() {
        return galleryImages;
    }
    /**
     * The value replaces the default empty suffix, and a null is kept as it is.
     */
    public void setVideoId(String failedSuffix) {
        this.suffix = failedSuffix;
    }
    /**
     * Returns prefix, which starts as "" and becomes null only if null is set.
     */
    public String getSubCategory() {
        return prefix;
    }
    public String getBodyText() {
        return timezone;
    }
    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
    public String getCountryName() {
        return countryName;
    }
    public MediaType getMedia() {
        return forecast;
    }
    
    public String getVideoId() {
        return suffix;
    }
    public boolean isEnabled() {
        return enabled;
    }
    
    public void setArticleCategory(ArticleCategory articleCategory) {
        this.articleCategory = articleCategory;
    }
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
    /**
     * Sets whether the article takes comments
     * @param showIcons whether comments are allowed
     */
    public void setCommentsAllowed(boolean showIcons) {
        this.showIcons = showIcons;
    }
    /**
     * This sets the city identifier
     * @param cityId the city identifier
     */
    public void setCityId(int cityId) {
        this.cityId = cityId;
    }
    /**
     * Sets the number of likes
     * @param likeCount the number of likes
     */
    public void setLikeCount(int likeCount) {
        // Notifies even when the value is unchanged.
        this.likeCount = likeCount;
        notifyChanged();
    }
    
    /**
     * Listeners are called in the order they were added, on the thread that called the setter.
     */
    public void notifyChanged() {
        for(Refreshable r : listeners) {
            r.refresh();
        }
    }
    /**
     * Sets the unit of display
     * @param unit the unit of display
     */
    public void setUnit(String unit) {
        this.unit = unit;
    }
    /**
     * Sets the language
     * @param language the language
     */
    public void setLanguage(String language) {

        this.language = language;
    }
    public void setSubCategory(String prefix) {

        this.prefix = prefix;
    }
    /**
     * Sets the thumbnail image
     * @param thumbnailUrl the URL of the thumbnail image
     */
    public void setThumbnailUrl(String thumbnailUrl) {

        this.thumbnailUrl = thumbnailUrl;
    }
    /**
     * Sets the country name
     * @param countryName the country name
     */
    public void setCountryName(String countryName) {
        this.countryName = countryName;

    }
    public String getLanguage() {
        return language;
    }

    /**
     * Sets the gallery images
     * @param days the URLs of the gallery images
     */
    public void setGalleryImages(String[] days) {
        // The array is kept as given, so later changes by the caller show through
        // getGalleryImages.
        this.galleryImages = days;
    }
    /**
     * Sets the summary text
     * @param summaryText the summary text
     */
    public void setSummary(String summaryText) {
        this.summary = summaryText;
    }
    /**
     * Registers a {@link Refreshable} object to be notified of changes
     * @param refreshable the listener to notify
     */
    public void addListener(Refreshable refreshable) {
        // Duplicates are not checked, so a listener added twice is refreshed twice.
        this.listeners.add(refreshable);
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }
    /**
     * Sets whether the article is an image or a video
     * @param forecast the media type
     */
    public void setMedia(MediaType forecast) {

        this.forecast = forecast;
    }
    /**
     * Gets the number of comments
     * @return the number of comments
     */
    public int getCommentCount() {
        return commentCount;
    }
    /**
     * Sets the number of comments
     * @param commentCount the number of comments
     */
    public void setCommentCount(int commentCount) {
        // Notifies even when the value is unchanged.
        this.commentCount = commentCount;
        notifyChanged();
    }
    /**
     * Sets the title
     * @param infoTitle the title
     */
    public void setTitle(String infoTitle) {
        this.title = infoTitle;
    }
}
