/*
 * Base of every sticker: it keeps the box's position, size and rotation plus a tilt matrix, draws
 * the subclass's content through them, and converts points between canvas and box coordinates for
 * hit testing. draw saves and restores the canvas, so one sticker's transforms never reach the
 * next sticker drawn.
 */
package stickers;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

/**
 * One sticker on the sticker canvas (com.xiaopo.flying.sticker.StickerView): a box given by its
 * top-left corner and size, turned by its rotation about the box centre, and a matrix of further
 * transforms (a tilt) in the sticker's own coordinates, where the box runs from (0, 0) to
 * (width, height).
 */
public abstract class StickerItem {
    private float posX;
    private float posY;
    private int width;
    private int height;
    private float rotation;
    /**
     * Final and returned as is by getMatrix, so callers change the tilt by editing this object;
     * draw picks it up on the next frame.
     */
    private final Matrix matrix = new Matrix();

    public float getPosX() {
        return posX;
    }

    public void setPosX(float posX) {
        this.posX = posX;
    }

    public float getPosY() {
        return posY;
    }

    public void setPosY(float posY) {
        this.posY = posY;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    /** The centre of the box in the sticker's own coordinates, the pivot for the matrix. */
    public PointF getCenterPoint() {
        return new PointF(width / 2f, height / 2f);
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public void draw(Canvas canvas) {
        canvas.save();
        // Order matters: translate to the box corner, rotate about the box centre, then apply the
        // tilt in box coordinates; toCanvas and toLocal repeat or undo the first two steps.
        canvas.translate(posX, posY);
        canvas.rotate(rotation, width / 2f, height / 2f);
        canvas.concat(matrix);
        drawContent(canvas);
        canvas.restore();
    }

    /** Draws the sticker into its box, (0, 0) to (width, height). */
    protected abstract void drawContent(Canvas canvas);

    /** A point of the canvas in the box's coordinates (the rotation undone; the matrix aside). */
    public PointF toLocal(float x, float y) {
        float[] point = {x - posX, y - posY};
        Matrix inverse = new Matrix();
        inverse.setRotate(-rotation, width / 2f, height / 2f);
        inverse.mapPoints(point);
        // Example: a 100 x 50 box at (10, 20) turned 180 degrees maps canvas point (110, 70) back
        // to (0, 0), the corner it was drawn from.
        return new PointF(point[0], point[1]);
    }

    /** A point of the box (its own coordinates) on the canvas. */
    public PointF toCanvas(float x, float y) {
        float[] point = {x, y};
        Matrix turn = new Matrix();
        turn.setRotate(rotation, width / 2f, height / 2f);
        turn.mapPoints(point);
        return new PointF(point[0] + posX, point[1] + posY);
    }

    public boolean contains(float x, float y) {
        PointF local = toLocal(x, y);
        // Edges count as inside, so a point exactly on the border is a hit.
        return local.x >= 0 && local.y >= 0 && local.x <= width && local.y <= height;
    }
}
