/*
 * Wraps a single stream description under BaseModel: a channel name, transport, cdn and start time
 * alongside one string per stream format. Neither class implements Serializable.
 */
package com.bellerix.property.vo;

public class RsVlcVideoVO extends BaseModel {

    private VlcVideoVO data;

    public VlcVideoVO getData() {
        return data;
    }

    public void setData(VlcVideoVO data) {
        this.data = data;
    }

    /**
     * Non-static, so it needs an enclosing RsVlcVideoVO to be created.
     */
    public class VlcVideoVO {

        /**
         * rtmp, flv and hls are named after the RTMP, FLV and HLS streaming formats; each is a
         * plain string stored without validation, null until set.
         */
        private String rtmp;
        private String flv;
        private String channelName;
        private String transport;
        private String cdn;
        private String hls;
        /**
         * Kept as text and never parsed here.
         */
        private String startAt;

        public String getRtmp() {
            return rtmp;
        }

        public void setRtmp(String rtmp) {
            this.rtmp = rtmp;
        }

        public String getFlv() {
            return flv;
        }

        public void setFlv(String flv) {
            this.flv = flv;
        }

        public String getChannelName() {
            return channelName;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public String getTransport() {
            return transport;
        }

        public void setTransport(String transport) {
            this.transport = transport;
        }

        public String getCdn() {
            return cdn;
        }

        public void setCdn(String cdn) {
            this.cdn = cdn;
        }

        public String getHls() {
            return hls;
        }

        public void setHls(String hls) {
            this.hls = hls;
        }

        public String getStartAt() {
            return startAt;
        }

        public void setStartAt(String startAt) {
            this.startAt = startAt;
        }
    }
}
