/*
 * Keeps a 3 x 3 rotation matrix in row-major order, starting as the identity. rotateX and rotateY
 * multiply it on the right by an axis rotation, and save and restore push and pop copies of it on
 * a stack. getMatrix turns it into a 2D perspective Matrix. Turns therefore compose in call order,
 * and only getMatrix reads the state.
 */
package com.ZALVATO.PictureVideoSlideshowMusic.activities;

import android.graphics.Camera;
import android.graphics.Matrix;

import java.util.ArrayDeque;
import java.util.Deque;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric has no native android.graphics.Camera (its calls leave the matrix as it was): this
 * one turns the plane about the x and y axes and projects it as Skia does, from 576 px in front
 * (y up in the camera's space, down on the screen).
 */
@Implements(Camera.class)
public class ShadowGraphicsCamera {
    private static final float DISTANCE = 576f;
    private final Deque<float[]> saved = new ArrayDeque<>();
    private float[] rotation = {1, 0, 0, 0, 1, 0, 0, 0, 1};

    @Implementation
    protected void save() {
        saved.push(rotation.clone());
    }

    @Implementation
    protected void restore() {
        // An unmatched restore keeps the current rotation instead of throwing.
        if (!saved.isEmpty()) {
            rotation = saved.pop();
        }
    }

    @Implementation
    protected void rotateX(float degrees) {
        float c = (float) Math.cos(Math.toRadians(degrees));
        float s = (float) Math.sin(Math.toRadians(degrees));
        // Rotation about x: at 90 degrees c is 0 and s is 1, so the y row gets -1 in the z column.
        turn(new float[]{1, 0, 0, 0, c, -s, 0, s, c});
    }

    @Implementation
    protected void rotateY(float degrees) {
        float c = (float) Math.cos(Math.toRadians(degrees));
        float s = (float) Math.sin(Math.toRadians(degrees));
        turn(new float[]{c, 0, s, 0, 1, 0, -s, 0, c});
    }

    private void turn(float[] by) {
        float[] product = new float[9];
        for (int i = 0; i < 9; i++) {
            for (int k = 0; k < 3; k++) {
                // Row-major product of rotation times by. Entry i is row i / 3 of rotation dotted
                // with column i % 3 of by; for i = 5, row 1 meets column 2. With column vectors
                // the newest turn is applied to a point first.
                product[i] += rotation[i / 3 * 3 + k] * by[k * 3 + i % 3];
            }
        }
        rotation = product;
    }

    @Implementation
    protected void getMatrix(Matrix matrix) {
        float[] r = rotation;
        // Negating r[1], r[3] and r[7] flips y between the camera's up and the screen's down. The
        // bottom row divides r[6] and r[7] by DISTANCE to give the perspective terms, and there is
        // no translation. With no rotation every off-diagonal entry is 0, so the result is the
        // identity.
        matrix.setValues(new float[]{r[0], -r[1], 0, -r[3], r[4], 0, r[6] / DISTANCE, -r[7] / DISTANCE, 1});
    }
}
