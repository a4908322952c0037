package com.brireren.sdk.floatview;

/**
 * One float-ball menu item: its label (type) and the name of its icon drawable (img).
 */
public class FloatMenu {

    private String type;
    /**
     * Holds a drawable name, not a resource id.
     */
    private String img;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
