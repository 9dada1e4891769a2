/*
 * Reply whose data gives a version string, a url and an int forceUpdate.
 */
package com.bellerix.property.vo;

public class ReUpdateVO extends BaseModel {

    private UpdateVO data;

    public UpdateVO getData() {
        return data;
    }

    public static class UpdateVO {

        private String version;
        private String url;
        /**
         * forceUpdate is an int rather than a boolean, so 0 is both its default and a possible
         * value.
         */
        private int forceUpdate;

        public String getVersion() {
            return version;
        }

        public String getUrl() {
            return url;
        }

        public int getForceUpdate() {
            return forceUpdate;
        }
    }
}
