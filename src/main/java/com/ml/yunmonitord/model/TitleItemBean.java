/*
 * Holds a row's title, icon, content and type, written only by init, whose overloads all pass
 * through the four-argument form.
 */
package com.ml.yunmonitord.model;

/**
 * A row of a settings list: title, icon (0 = none), content and the row's type.
 */
public class TitleItemBean<T> {
    private String title;
    private int icon;
    private String content;
    private int itemType;

    /**
     * Fills content with an empty string; the no-argument init also sets the title to an empty
     * string and the icon and type to 0.
     */
    public void init(String title, int icon, int itemType) {
        init(title, icon, "", itemType);
    }

    public void init(String title, int icon, String content, int itemType) {
        this.title = title;
        this.icon = icon;
        this.content = content;
        this.itemType = itemType;
    }

    public void init() {
        init("", 0, "", 0);
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public String getContent() {
        return content;
    }

    public int getItemType() {
        return itemType;
    }
}
