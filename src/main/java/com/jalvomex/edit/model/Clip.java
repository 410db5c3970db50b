package com.jalvomex.edit.model;

/**
 * A named group of drawable ids with an icon drawable that stands for the group.
 */
public class Clip {
    private final String name;
    private final int iconId;
    private final int[] ids;

    public Clip(String name, int iconId, int[] ids) {
        this.name = name;
        this.iconId = iconId;
        this.ids = ids;
    }

    public String getName() {
        return name;
    }

    public int getIconId() {
        return iconId;
    }

    public int[] getIds() {
        return ids;
    }
}
