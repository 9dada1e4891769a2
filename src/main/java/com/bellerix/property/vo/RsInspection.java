/*
 * Reply whose data is a list of InspectionVO points, each with an id, name, address, identifier,
 * coordinates, content, image paths, a normal flag, a createTime string and a select flag. Unlike
 * most records here, nearly every field has a setter, so a point can be built or edited in code as
 * well as read from a reply.
 */
package com.bellerix.property.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RsInspection extends BaseModel {

    private List<InspectionVO> data;

    public List<InspectionVO> getData() {
        return data;
    }

    public static class InspectionVO implements Serializable {

        private int id;
        private String dotName;
        private String address;
        /**
         * identifier has a getter but no setter, so code that builds a point can't set it.
         */
        private String identifier;
        /**
         * longitude and latitude are doubles that default to 0.0, so an unset point reads as 0,0.
         */
        private double longitude;
        private double latitude;
        private String content;
        /**
         * imgPath is typed ArrayList, which is Serializable; setImgPath stores the given list
         * itself, so later changes to that list show here.
         */
        private ArrayList<String> imgPath;
        /**
         * normal defaults to false, so a point that was never set reads as not normal.
         */
        private boolean normal;
        /**
         * createTime is a String here, unlike the long times in other records, so it can't be
         * compared numerically without parsing.
         */
        private String createTime;
        private boolean select;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getDotName() {
            return dotName;
        }

        public void setDotName(String dotName) {
            this.dotName = dotName;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getIdentifier() {
            return identifier;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public ArrayList<String> getImgPath() {
            return imgPath;
        }

        public void setImgPath(ArrayList<String> imgPath) {
            this.imgPath = imgPath;
        }

        public boolean isNormal() {
            return normal;
        }

        public void setNormal(boolean normal) {
            this.normal = normal;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
