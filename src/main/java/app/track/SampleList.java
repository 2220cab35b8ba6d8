/*
 * Holds samples; getSamples returns the live list, so callers change it directly.
 */
package app.track;

import java.util.ArrayList;
import java.util.List;

public class SampleList {

    private List<Sample> samples = new ArrayList<>();

    public List<Sample> getSamples() {
        return samples;
    }
}
