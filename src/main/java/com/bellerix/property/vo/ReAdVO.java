/*
 * Reply whose data is a list of AdVO entries, each holding one PICURL string.
 */
package com.bellerix.property.vo;

import java.util.List;

public class ReAdVO extends BaseModel {

    private List<AdVO> data;

    public List<AdVO> getData() {
        return data;
    }

    public static class AdVO {

        private String PICURL;

        public String getPICURL() {
            return PICURL;
        }
    }
}
