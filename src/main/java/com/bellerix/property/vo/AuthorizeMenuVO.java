/*
 * Read-only menu entry with an int id and a name; neither field has a setter.
 */
package com.bellerix.property.vo;

public class AuthorizeMenuVO {

    private int menuId;
    private String menuName;

    public int getMenuId() {
        return menuId;
    }

    public String getMenuName() {
        return menuName;
    }
}
