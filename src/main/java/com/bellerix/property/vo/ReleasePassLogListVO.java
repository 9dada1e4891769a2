/*
 * One read-only log step of a pass request: who acted, their role and avatar, the text, a long
 * createTime and an int status.
 */
package com.bellerix.property.vo;

public class ReleasePassLogListVO {

    private String username;
    private String content;
    private long createTime;
    private String role;
    /**
     * status is a plain int that defaults to 0.
     */
    private int status;
    private String headImg;

    public String getUsername() {
        return username;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getRole() {
        return role;
    }

    public int getStatus() {
        return status;
    }

    public String getHeadImg() {
        return headImg;
    }
}
