/*
 * Carries one image template as final fields that the constructor sets once, with one getter for
 * each. The background is read from three fields together: type decides whether value or color is
 * the one that applies. No argument is checked, so a null name or value is stored and returned as
 * it was passed.
 */
package templates;

/**
 * One image template of the frame database: the category it belongs to, the drawable that
 * previews it, and its background. A background of type "Name" is a drawable named by value,
 * "Path" a picture file at value, and any other type the colour.
 */
public class FrameInfo {
    private final int templateId;
    private final String categoryName;
    private final String imageName;
    private final String type;
    private final int color;
    private final String value;

    public FrameInfo(int templateId, String categoryName, String imageName, String type, int color, String value) {
        this.templateId = templateId;
        this.categoryName = categoryName;
        this.imageName = imageName;
        this.type = type;
        this.color = color;
        this.value = value;
    }

    public int getTemplateId() {
        return templateId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    /**
     * The name of a drawable of this app.
     */
    public String getImageName() {
        return imageName;
    }

    public String getType() {
        return type;
    }

    public int getColor() {
        return color;
    }

    public String getValue() {
        return value;
    }
}
