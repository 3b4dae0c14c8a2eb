package filters;

/**
 * Stand-in for the template maker's GPU filter type (GPUImage-like, under another name): a rule
 * string that ImageFilterRenderer applies with the Java filter engine (CGENativeLibrary).
 */
public class ImageFilter {
    private final String config;

    public ImageFilter(String config) {
        this.config = config;
    }

    public String getConfig() {
        return config;
    }
}
