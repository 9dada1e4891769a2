/*
 * Serializable summary row of a HouseBaoxiu record with an id, type name, user, a long createAt,
 * house and content; HouseBaoxiuMainVO holds these rows in its page list.
 */
package com.bellerix.property.vo;

import java.io.Serializable;

public class HouseBaoxiuListVO implements Serializable {

    private int id;
    private String typeName;
    private String userName;
    private long createAt;
    private String houseName;
    private String content;

    public int getId() {
        return id;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getUserName() {
        return userName;
    }

    public long getCreateAt() {
        return createAt;
    }

    public String getHouseName() {
        return houseName;
    }

    public String getContent() {
        return content;
    }
}
