// Stand-in for the yzx (Yunzhixun) TCP/IM SDK's pass-through message body,
// com.yzxtcp.tools.tcp.packet.common.UCSTransStock: the sender supplies the text and the preview
// image data.
package com.yzxtcp.tools.tcp.packet.common;

public abstract class UCSTransStock {

    /** The text of the message. */
    public abstract String onTranslate();

    /** Preview image data sent with the message ("" for none). */
    public abstract String onPreviewImgData();
}
