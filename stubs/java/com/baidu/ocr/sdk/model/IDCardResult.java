// Stand-in for the Baidu OCR SDK's ID-card result (com.baidu.ocr.sdk.model.IDCardResult): the name
// and ID number read from the card. The OCR stand-in never recognises a card, so none is made here.
package com.baidu.ocr.sdk.model;

/**
 * Here getName and getIdNumber give Strings, unlike the Baidu SDK, where they give Word objects
 * whose text is in getWords().
 */
public class IDCardResult {

    private String name;
    private String idNumber;

    public String getName() {
        return name;
    }

    public String getIdNumber() {
        return idNumber;
    }
}
