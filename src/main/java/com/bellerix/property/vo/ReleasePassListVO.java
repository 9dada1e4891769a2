/*
 * Serializable summary row of a pass request with an id, a passStatus, the requester's name, role,
 * address and avatar, the content and a long passTime.
 */
package com.bellerix.property.vo;

import java.io.Serializable;

public class ReleasePassListVO implements Serializable {

    private int id;
    private int passStatus;
    private String username;
    private String address;
    private String content;
    private long passTime;
    private String role;
    private String headImg;

    public int getId() {
        return id;
    }

    /**
     * id is the only field with a setter, so a row can be given another id while all its other
     * values stay as they were read.
     */
    public void setId(int id) {
        this.id = id;
    }

    public int getPassStatus() {
        return passStatus;
    }

    public String getUsername() {
        return username;
    }

    public String getAddress() {
        return address;
    }

    public String getContent() {
        return content;
    }

    public long getPassTime() {
        return passTime;
    }

    public String getRole() {
        return role;
    }

    public String getHeadImg() {
        return headImg;
    }
}
