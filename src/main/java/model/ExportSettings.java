/*
 * Carries one export request from the export sheet to whoever observes it. The action, format and
 * capture size are fixed at construction, while the per-format sizes and options are filled in
 * afterwards through setters. Only the fields of the chosen format carry meaning, although the
 * sheet copies JPEG quality and PNG compression whatever the format.
 */
package model;

/**
 * The export sheet's choice: the action ("download"), the format ("mp4", "gif", "jpg", "png",
 * "pdfprint", "pdfstandard", "svg"), the capture's size and the chosen format's options. A
 * format's own width and height are 0 unless the user chose another size for it.
 */
public class ExportSettings {
    private final String action;
    private final String format;
    private final int width;
    private final int height;
    /**
     * Per-format sizes stay 0 until their setter runs; ModalBottomSheetFragment calls only the
     * chosen format's setter, and only when the even-rounded size differs from the capture.
     */
    private int mp4Width;
    private int mp4Height;
    private int gifWidth;
    private int gifHeight;
    private int jpgWidth;
    private int jpgHeight;
    private int pngWidth;
    private int pngHeight;
    private int jpgQuality = 90;
    /**
     * These flags default to false; the sheet sets the transparency and flattening flags true only
     * for their own format, so gifTransparent is never true for an SVG export.
     */
    private boolean pngCompressed;
    private boolean gifTransparent;
    private boolean svgTransparent;
    private boolean flattenPdf;

    public ExportSettings(String action, String format, int width, int height) {
        this.action = action;
        this.format = format;
        this.width = width;
        this.height = height;
    }

    public String getAction() {
        return action;
    }

    public String getFormat() {
        return format;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getMp4Width() {
        return mp4Width;
    }

    public int getMp4Height() {
        return mp4Height;
    }

    /**
     * Width and height are set together; the sheet passes even numbers, for example 720 x 1280 for
     * a 721 x 1281 capture at full size.
     */
    public void setMp4Size(int width, int height) {
        mp4Width = width;
        mp4Height = height;
    }

    public int getGifWidth() {
        return gifWidth;
    }

    public int getGifHeight() {
        return gifHeight;
    }

    public void setGifSize(int width, int height) {
        gifWidth = width;
        gifHeight = height;
    }

    public int getJpgWidth() {
        return jpgWidth;
    }

    public int getJpgHeight() {
        return jpgHeight;
    }

    public void setJpgSize(int width, int height) {
        jpgWidth = width;
        jpgHeight = height;
    }

    public int getPngWidth() {
        return pngWidth;
    }

    public int getPngHeight() {
        return pngHeight;
    }

    public void setPngSize(int width, int height) {
        pngWidth = width;
        pngHeight = height;
    }

    /**
     * JPEG quality from 0 to 100; 90 unless set.
     */
    public int getJpgQuality() {
        return jpgQuality;
    }

    public void setJpgQuality(int jpgQuality) {
        this.jpgQuality = jpgQuality;
    }

    public boolean isPngCompressed() {
        return pngCompressed;
    }

    public void setPngCompressed(boolean pngCompressed) {
        this.pngCompressed = pngCompressed;
    }

    public boolean isGifTransparent() {
        return gifTransparent;
    }

    public void setGifTransparent(boolean gifTransparent) {
        this.gifTransparent = gifTransparent;
    }

    public boolean isSvgTransparent() {
        return svgTransparent;
    }

    public void setSvgTransparent(boolean svgTransparent) {
        this.svgTransparent = svgTransparent;
    }

    public boolean isFlattenPdf() {
        return flattenPdf;
    }

    public void setFlattenPdf(boolean flattenPdf) {
        this.flattenPdf = flattenPdf;
    }
}
