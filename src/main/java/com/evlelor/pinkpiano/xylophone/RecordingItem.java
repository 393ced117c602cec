/*
 * Holds one recording's full path, file name and a changeable selection flag. The fields are
 * package-visible, so same-package code can read them without the getters.
 */
package com.evlelor.pinkpiano.xylophone;

public class RecordingItem {
    String path;
    String name;
    boolean selected = false;

    public RecordingItem(String path, String name, boolean selected) {
        this.path = path;
        this.name = name;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
