/*
 * Mutable record of one sample: its coordinates as floats, a count and a label. The label can be
 * set but has no getter.
 */
package app.track;

public class Sample {

    private float latitude;
    private float longitude;
    private int count;
    private String label;

    public int getCount() {
        return this.count;
    }

    public float getLatitude() {
        return latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }
}
