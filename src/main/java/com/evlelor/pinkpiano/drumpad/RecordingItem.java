/*
 * Holds one recording's full file path and display name, plus a selection flag that the setter can
 * change; Record_Drumpad creates each item with the flag set to false.
 */
package com.evlelor.pinkpiano.drumpad;

public class RecordingItem {
    String path, name;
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
