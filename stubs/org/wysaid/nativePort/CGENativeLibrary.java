package org.wysaid.nativePort;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;

/**
 * Stand-in for android-gpuimage-plus's CGENativeLibrary (org.wysaid), whose native GPU engine
 * (libCGE.so) can't run here. filterImage_MultipleEffects applies a rule string to a Bitmap in Java:
 * "@adjust brightness|contrast|saturation|hue|exposure|colorbalance ..." as colour matrices and
 * "@blur lerp v" as a box blur; "#unpack" and unknown rules are skipped.
 */
public class CGENativeLibrary {

    /** Texture-load hook; both methods have defaults, so an empty body is a valid callback. */
    public interface LoadImageCallback {
        default Bitmap loadImage(String name, Object arg) {
            return null;
        }

        default void loadImageOK(Bitmap bmp, Object arg) {
        }
    }

    static LoadImageCallback loadImageCallback;
    static Object callbackArg;

    /**
     * The callback is only stored, and filterImage_MultipleEffects never calls it. The library
     * calls it to load the images that texture rules name, so such rules get no images here.
     */
    public static void setLoadImageCallback(LoadImageCallback callback, Object arg) {
        loadImageCallback = callback;
        callbackArg = arg;
    }

    /**
     * Returns a new ARGB_8888 bitmap of bmp's size: bmp with the rules of config applied, mixed
     * with the original by intensity (1 = full effect).
     */
    public static Bitmap filterImage_MultipleEffects(Bitmap bmp, String config, float intensity) {
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        int[] src = new int[w * h];
        bmp.getPixels(src, 0, w, 0, 0, w, h);
        int[] px = src.clone();
        ColorMatrix matrix = new ColorMatrix();
        boolean pending = false;
        for (String rule : (config == null ? "" : config).split("@")) {
            String[] t = rule.trim().split("\\s+");
            if (t.length >= 3 && t[0].equals("adjust")) {
                ColorMatrix m = adjust(t);
                if (m != null) {
                    matrix.postConcat(m);
                    pending = true;
                }
            } else if (t.length >= 2 && t[0].equals("blur")) {
                if (pending) {
                    applyMatrix(px, matrix);
                    matrix.reset();
                    pending = false;
                }
                float level = Float.parseFloat(t[t.length - 1]);
                boxBlur(px, w, h, Math.max(1, Math.round(Math.min(w, h) * level / 40f)));
            }
        }
        if (pending) applyMatrix(px, matrix);
        if (intensity < 1f) {
            for (int i = 0; i < px.length; i++) px[i] = mix(src[i], px[i], Math.max(0f, intensity));
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }

    private static ColorMatrix adjust(String[] t) {
        float v = Float.parseFloat(t[2]);
        ColorMatrix m = new ColorMatrix();
        switch (t[1]) {
            case "brightness": // -1..1
                m.set(scaleOffset(1f, 1f, 1f, v * 255f, v * 255f, v * 255f));
                return m;
            case "contrast": // 1 = unchanged
                float o = 128f * (1f - v);
                m.set(scaleOffset(v, v, v, o, o, o));
                return m;
            case "saturation": // 0 = grey, 1 = unchanged
                m.setSaturation(v);
                return m;
            case "exposure": // stops
                float s = (float) Math.pow(2, v);
                m.set(scaleOffset(s, s, s, 0f, 0f, 0f));
                return m;
            case "hue": // degrees
                m.set(hueRotation(v));
                return m;
            case "colorbalance": // red green blue shifts, -1..1
                if (t.length < 5) return null;
                m.set(scaleOffset(1f, 1f, 1f, v * 255f, Float.parseFloat(t[3]) * 255f, Float.parseFloat(t[4]) * 255f));
                return m;
            default:
                return null;
        }
    }

    private static float[] scaleOffset(float r, float g, float b, float or, float og, float ob) {
        return new float[]{
                r, 0, 0, 0, or,
                0, g, 0, 0, og,
                0, 0, b, 0, ob,
                0, 0, 0, 1, 0};
    }

    /** The luminance-preserving hue rotation (as in CSS hue-rotate). */
    private static float[] hueRotation(float degrees) {
        double a = Math.toRadians(degrees);
        float c = (float) Math.cos(a);
        float s = (float) Math.sin(a);
        return new float[]{
                0.213f + c * 0.787f - s * 0.213f, 0.715f - c * 0.715f - s * 0.715f, 0.072f - c * 0.072f + s * 0.928f, 0, 0,
                0.213f - c * 0.213f + s * 0.143f, 0.715f + c * 0.285f + s * 0.140f, 0.072f - c * 0.072f - s * 0.283f, 0, 0,
                0.213f - c * 0.213f - s * 0.787f, 0.715f - c * 0.715f + s * 0.715f, 0.072f + c * 0.928f + s * 0.072f, 0, 0,
                0, 0, 0, 1, 0};
    }

    private static void applyMatrix(int[] px, ColorMatrix matrix) {
        float[] m = matrix.getArray();
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            int a = c >>> 24, r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
            int nr = clamp(m[0] * r + m[1] * g + m[2] * b + m[3] * a + m[4]);
            int ng = clamp(m[5] * r + m[6] * g + m[7] * b + m[8] * a + m[9]);
            int nb = clamp(m[10] * r + m[11] * g + m[12] * b + m[13] * a + m[14]);
            int na = clamp(m[15] * r + m[16] * g + m[17] * b + m[18] * a + m[19]);
            px[i] = (na << 24) | (nr << 16) | (ng << 8) | nb;
        }
    }

    /** Two passes (rows, then columns) of a box of the given radius. */
    private static void boxBlur(int[] px, int w, int h, int radius) {
        int[] tmp = new int[px.length];
        blurPass(px, tmp, h, w, radius, 1, w);
        blurPass(tmp, px, w, h, radius, w, 1);
    }

    /** A sliding sum along each line, so the cost does not grow with the radius. */
    private static void blurPass(int[] in, int[] out, int lines, int len, int radius, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            long sa = 0, sr = 0, sg = 0, sb = 0;
            int from = 0, to = -1;
            for (int i = 0; i < len; i++) {
                while (to < Math.min(len - 1, i + radius)) {
                    int c = in[base + ++to * step];
                    sa += c >>> 24; sr += (c >> 16) & 0xff; sg += (c >> 8) & 0xff; sb += c & 0xff;
                }
                while (from < i - radius) {
                    int c = in[base + from++ * step];
                    sa -= c >>> 24; sr -= (c >> 16) & 0xff; sg -= (c >> 8) & 0xff; sb -= c & 0xff;
                }
                int n = to - from + 1;
                out[base + i * step] = (int) (sa / n << 24 | sr / n << 16 | sg / n << 8 | sb / n);
            }
        }
    }

    private static int mix(int a, int b, float t) {
        int out = 0;
        for (int shift = 0; shift <= 24; shift += 8) {
            int ca = (a >>> shift) & 0xff, cb = (b >>> shift) & 0xff;
            out |= clamp(ca + (cb - ca) * t) << shift;
        }
        return out;
    }

    private static int clamp(float v) {
        return v < 0 ? 0 : v > 255 ? 255 : (int) v;
    }
}
