/*
 * Holds one user record as a mutable bean: an int id and an int tag, plus mobile, number, pass and
 * name strings, each with a plain getter and setter. No setter checks or changes its value, so
 * null, empty strings or any int go in and come back out unchanged.
 */
package com.bellerix.property.vo;

public class SUsersinfoVO {

    private int id;
    private int tag;
    private String userMobile;
    private String userNo;
    private String userPass;
    private String userName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public String getUserPass() {
        return userPass;
    }

    public void setUserPass(String userPass) {
        this.userPass = userPass;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
