package viewmodel;

/**
 * Kept by the editors next to their DownloadViewModel; it declares nothing yet.
 */
public interface DownloadListener {
}
