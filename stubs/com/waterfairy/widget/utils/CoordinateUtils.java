// Replacement of the outside library com.waterfairy.widget (not served by any registry): written from the app's calls.
package com.waterfairy.widget.utils;

import com.waterfairy.widget.baseView.Coordinate;

/**
 * Points on circles and ellipses.
 */
public class CoordinateUtils {
    /**
     * The point at angle degrees (clockwise on screen, 0 pointing right, plus startAngle) on an
     * ellipse with the given radii around (0, 0). Equal radii give a circle; the opposite point
     * is (-x, -y).
     */
    public static Coordinate calcWithRadius(float angle, float radiusX, float radiusY, float startAngle) {
        double radians = Math.toRadians(angle + startAngle);
        Coordinate coordinate = new Coordinate();
        coordinate.x = (float) (radiusX * Math.cos(radians));
        coordinate.y = (float) (radiusY * Math.sin(radians));
        return coordinate;
    }
}
