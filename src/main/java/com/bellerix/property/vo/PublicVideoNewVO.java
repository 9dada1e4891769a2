/*
 * One device group of video channels with a name, an online flag, a channelCount and a channelList
 * of PublicVideoChannelListVO.
 */
package com.bellerix.property.vo;

import java.util.ArrayList;

public class PublicVideoNewVO {

    private String name;
    private boolean online;
    /**
     * channelCount is stored apart from channelList and nothing keeps the two equal; use
     * channelList.size() for the entries actually present.
     */
    private int channelCount;
    private ArrayList<PublicVideoChannelListVO> channelList;

    public String getName() {
        return name;
    }

    public boolean isOnline() {
        return online;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public ArrayList<PublicVideoChannelListVO> getChannelList() {
        return channelList;
    }
}
