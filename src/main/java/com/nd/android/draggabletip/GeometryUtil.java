/*
 * Static helpers on PointF for distance, linear interpolation, and the two ends of a radius
 * perpendicular to a line.
 */
package com.nd.android.draggabletip;

import android.graphics.PointF;

/**
 * Plane geometry for drawing the stretched bubble.
 */
class GeometryUtil {

    static float getDistanceBetween2Points(PointF p0, PointF p1) {
        return (float) Math.hypot(p1.x - p0.x, p1.y - p0.y);
    }

    /** The point at percent of the way from p1 to p2. */
    static PointF getPointByPercent(PointF p1, PointF p2, float percent) {
        return new PointF(evaluateValue(percent, p1.x, p2.x), evaluateValue(percent, p1.y, p2.y));
    }

    /**
     * Linear interpolation: fraction 0 gives start and 1 gives end, so 0.25 between 10 and 30
     * gives 15. Fractions outside 0..1 extrapolate.
     */
    static float evaluateValue(float fraction, Number start, Number end) {
        return start.floatValue() + (end.floatValue() - start.floatValue()) * fraction;
    }

    /**
     * The two points where the circle (center, radius) meets the line through its centre that is
     * perpendicular to a line of slope lineK (null: a vertical line).
     */
    static PointF[] getIntersectionPoints(PointF pMiddle, float radius, Double lineK) {
        float xOffset;
        float yOffset;
        if (lineK != null) {
            // For a = atan(k), the offsets (sin a·r, cos a·r) form a vector perpendicular to the
            // line direction (cos a, sin a). With k = 0 the two points lie r above and below the
            // centre.
            double radian = Math.atan(lineK);
            xOffset = (float) (Math.sin(radian) * radius);
            yOffset = (float) (Math.cos(radian) * radius);
        } else {
            xOffset = radius;
            yOffset = 0;
        }
        return new PointF[]{new PointF(pMiddle.x + xOffset, pMiddle.y - yOffset),
                new PointF(pMiddle.x - xOffset, pMiddle.y + yOffset)};
    }
}
