// Stand-in for the Baidu OCR SDK's access token (com.baidu.ocr.sdk.model.AccessToken). The OCR
// stand-in never signs in, so none is made here.
package com.baidu.ocr.sdk.model;

public class AccessToken {

    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
