/*
 * Serializable value for one selectable entry: an int id, a key, a display name, optional content
 * text and an int drawable.
 */
package com.bellerix.property.vo;

import java.io.Serializable;

/**
 * An entry of a spinner, a choice dialog or the home grid (the permission list of sign-in).
 */
public class BaseSpinnerVO implements Serializable {

    private int id;
    private String key;
    private String name;
    private String content;
    private int drawable;

    /**
     * The no-argument constructor leaves every field null or 0.
     */
    public BaseSpinnerVO() {
    }

    /**
     * With this form content stays null and drawable stays 0; use the four-argument form or
     * setContent to add text.
     */
    public BaseSpinnerVO(int id, String key, String name) {
        this.id = id;
        this.key = key;
        this.name = name;
    }

    public BaseSpinnerVO(int id, String key, String name, String content) {
        this.id = id;
        this.key = key;
        this.name = name;
        this.content = content;
    }

    /**
     * id has no setter, so once the object is constructed, this class offers no way to change it.
     */
    public int getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getDrawable() {
        return drawable;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }
}
