// Stand-in for the yzx (Yunzhixun) VoIP engine's parameter blocks, com.gl.softphone.UGoAPIParam:
// the media, video-encoder and video-decoder settings, as public fields.
package com.gl.softphone;

public class UGoAPIParam {

    public static class MediaConfig {
        public int ucEmodelEnable;
    }

    public static class VideoEncConfig {
        public int ucmaxFramerate = 15;
        public int usMinBitrate = 30;
        public int usMaxBitrate = 500;
        public int usStartBitrate = 200;
        public int ucComplexity;
        public int ucFirstSelectedPt;
        public int[][] presets = new int[3][3];
        public int[][] bitrates = new int[3][3];
        public int[][] fps = new int[3][3];
        /** How many payloads ucPlName and enable describe. */
        public int usNum = 2;
        public String[] ucPlName = {"VP8", "H264"};
        public int[] enable = {1, 1};
    }

    public static class VideoDecConfig {
        public int ucmaxFramerate = 15;
    }

    private static UGoAPIParam instance;

    public MediaConfig stMediaCfg = new MediaConfig();
    public VideoEncConfig stVideoEncCfg = new VideoEncConfig();
    public VideoDecConfig stVideodecCfg = new VideoDecConfig();

    public static synchronized UGoAPIParam getInstance() {
        if (instance == null) {
            instance = new UGoAPIParam();
        }
        return instance;
    }
}
