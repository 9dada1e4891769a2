// Stand-in for the Baidu OCR SDK's ID-card request (com.baidu.ocr.sdk.model.IDCardParams). The OCR
// stand-in sends no request, so the settings are taken and not kept.
package com.baidu.ocr.sdk.model;

import java.io.File;

public class IDCardParams {

    public static final String ID_CARD_SIDE_FRONT = "front";

    public void setImageFile(File imageFile) {
    }

    public void setIdCardSide(String idCardSide) {
    }

    public void setDetectDirection(boolean detectDirection) {
    }

    public void setImageQuality(int imageQuality) {
    }
}
