// Replacement of the outside library com.waterfairy.widget (not served by any registry): written from the app's calls.
package com.waterfairy.widget;

/**
 * One bar of Histogram2View: its value and the label under it.
 */
public class HistogramEntity {
    final float value;
    final String name;

    public HistogramEntity(float value, String name) {
        this.value = value;
        this.name = name;
    }
}
