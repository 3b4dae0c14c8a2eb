/*
 * Keeps one coordinate on each enum constant, so code anywhere can set an edge and read the
 * window's size as differences between edges.
 */
package b2;

/**
 * The four edges of the crop window (crop.CropOverlayView), in the crop view's pixels. There is
 * one crop window at a time, so the edges are kept here for CropImageView to read.
 */
public enum CropEdge {
    LEFT, TOP, RIGHT, BOTTOM;

    private float coordinate;

    public float getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(float coordinate) {
        this.coordinate = coordinate;
    }

    /**
     * RIGHT minus LEFT, which goes negative if the edges cross, e.g. LEFT 300 and RIGHT 100 give
     * -200.
     */
    public static float getWidth() {
        return RIGHT.coordinate - LEFT.coordinate;
    }

    public static float getHeight() {
        return BOTTOM.coordinate - TOP.coordinate;
    }
}
