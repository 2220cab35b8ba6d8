package com.apps.articles;

/**
 * Works out where the ads stand in the list: the first at the start position, then one every
 * interval rows (list positions start, start + interval, ...), at most maxAds of them, and only
 * between rows of the wrapped list (each ad has a wrapped row after it). Positions are list
 * positions, counting the ads.
 */
class AdPositions {

    private final CountProvider countProvider;
    private int startPosition;
    private int interval = 1;
    private int maxAds;

    AdPositions(CountProvider countProvider) {
        this.countProvider = countProvider;
    }

    void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    /**
     * Must be at least 1; 0 makes the % and / below throw ArithmeticException.
     */
    void setInterval(int interval) {
        this.interval = interval;
    }

    void setMaxAds(int maxAds) {
        this.maxAds = maxAds;
    }

    /** The number of ads shown for the current number of wrapped rows. */
    int getAdCount() {
        int wrapped = countProvider.getWrappedCount();
        int count = 0;
        // ad i has startPosition + i * (interval - 1) wrapped rows before it
        while (count < maxAds && startPosition + count * (interval - 1) < wrapped) {
            count++;
        }
        return count;
    }

    boolean isAdPosition(int position) {
        // The position >= startPosition check comes first, so getAdIndex never sees a position
        // before the first ad.
        return position >= startPosition && (position - startPosition) % interval == 0
                && getAdIndex(position) < getAdCount();
    }

    /** The index of the ad at this list position (0 for the first ad). */
    int getAdIndex(int position) {
        return (position - startPosition) / interval;
    }

    /** The wrapped row shown at this list position: the position less the ads before it. */
    int getOriginalPosition(int position) {
        // Counts only ads strictly before position. With start 2 and interval 4, position 7 has
        // ads at 2 and 6 before it, giving row 5. The min stops counting after the last ad.
        int adsBefore = position <= startPosition ? 0 : (position - startPosition - 1) / interval + 1;
        return position - Math.min(adsBefore, getAdCount());
    }
}
