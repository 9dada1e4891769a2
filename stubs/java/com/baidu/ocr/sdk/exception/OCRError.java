// Stand-in for the Baidu OCR SDK's error (com.baidu.ocr.sdk.exception.OCRError): a message.
package com.baidu.ocr.sdk.exception;

public class OCRError extends RuntimeException {

    public OCRError(String message) {
        super(message);
    }
}
