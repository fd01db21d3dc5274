// Replacement of the outside library com.waterfairy.widget (not served by any registry): written from the app's calls.
package com.waterfairy.widget.baseView;

/**
 * A point.
 */
public class Coordinate {
    public float x;
    public float y;
}
