/*
 * Reply whose data is one page object wrapping a list of HouseBaoxiuListVO rows, reached as
 * getData().getList(); either level may be null.
 */
package com.bellerix.property.vo;

import java.util.List;

public class HouseBaoxiuMainVO extends BaseModel {

    private HouseBaoxiuPage data;

    public HouseBaoxiuPage getData() {
        return data;
    }

    public static class HouseBaoxiuPage {

        private List<HouseBaoxiuListVO> list;

        public List<HouseBaoxiuListVO> getList() {
            return list;
        }
    }
}
