/*
 * Read-only detail of one pass request: the requester's id, avatar, name, role and address, the
 * pass and creation times, reason, content, phone, an int passStatus, the attached images and the
 * request's log.
 */
package com.bellerix.property.vo;

import java.util.List;

public class ReleasePassDetailVO {

    private int id;
    private String headImg;
    private String username;
    private String role;
    private String address;
    /**
     * passTime and createTime are separate longs, and each reads 0 when it was never filled.
     */
    private long passTime;
    private String reason;
    private String content;
    private long createTime;
    private String telephone;
    private int passStatus;
    /**
     * Both lists stay null until filled; passLogList holds ReleasePassLogListVO entries in
     * whatever order they were filled.
     */
    private List<ImageVO> imageList;
    private List<ReleasePassLogListVO> passLogList;

    public int getId() {
        return id;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getUsername() {
        return username;
    }

    public String getRole() {
        return role;
    }

    public String getAddress() {
        return address;
    }

    public long getPassTime() {
        return passTime;
    }

    public String getReason() {
        return reason;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getTelephone() {
        return telephone;
    }

    public int getPassStatus() {
        return passStatus;
    }

    public List<ImageVO> getImageList() {
        return imageList;
    }

    public List<ReleasePassLogListVO> getPassLogList() {
        return passLogList;
    }
}
