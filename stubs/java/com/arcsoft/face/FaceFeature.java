// Stand-in for the ArcSoft face engine's face feature (com.arcsoft.face.FaceFeature): the feature
// bytes an engine extracts from a face.
package com.arcsoft.face;

public class FaceFeature {

    private byte[] featureData;

    public FaceFeature() {
    }

    public byte[] getFeatureData() {
        return featureData;
    }
}
