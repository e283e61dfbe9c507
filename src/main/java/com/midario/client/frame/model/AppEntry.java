package com.midario.client.frame.model;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

/**
 * APP应用实体类.
 */
public final class AppEntry implements Serializable {

    /**
     * Holds an app's title, summary, icon and selection state. The setters accept any value,
     * including null.
     */
    private String title;
    private String summary;
    private Drawable icon;
    /**
     * Starts unselected until setSelected(true) is called.
     */
    private boolean selected = false;

    /**
     * getter.
     * @return Drawable
     */
    public Drawable getIcon() {
        return icon;
    }

    /**
     * setter.
     * @param icon Drawable
     */
    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    /**
     * setter.
     * @param summary String
     */
    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * setter.
     * @param selected boolean
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * getter.
     * @return String
     */
    public String getSummary() {
        return summary;
    }

    /**
     * setter.
     * @param title String
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * getter.
     * @return String
     */
    public String getTitle() {
        return title;
    }

    /**
     * getter.
     * @return boolean
     */
    public boolean isSelected() {
        return selected;
    }

}
