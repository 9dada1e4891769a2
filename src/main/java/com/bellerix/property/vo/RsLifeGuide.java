/*
 * Reply whose data is a list of LifeGuideVO entries, each with an id, a name, a long createTime,
 * an address, a description and a list of image strings.
 */
package com.bellerix.property.vo;

import java.util.List;

public class RsLifeGuide extends BaseModel {

    private List<LifeGuideVO> data;

    public List<LifeGuideVO> getData() {
        return data;
    }

    public static class LifeGuideVO {

        private int id;
        private String name;
        private long createTime;
        private String address;
        private String description;
        /**
         * image is a List of strings, unlike the single images String of HouseBaoxiuDetailVO, and
         * it stays null until filled.
         */
        private List<String> image;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getAddress() {
            return address;
        }

        public String getDescription() {
            return description;
        }

        public List<String> getImage() {
            return image;
        }
    }
}
