/*
 * Stand-in for the image picker's (com.widget.cropimage) ImageConfig and its Builder: the
 * settings ImageSelector.open hands to the picker screen (ImageSelectorActivity).
 * pathList: the list the picker preselects from and, on submit, replaces in place with the
 * selection; without one the config keeps its own list. setContainer: the ViewGroup where the
 * selection is shown as thumbnails, perRow to a row, each with a delete mark when deletable.
 * crop(...) is only stored: the picker returns the chosen files as they are, uncropped.
 * filePath: the directory, under the external storage root, where camera photos are written.
 */
package com.widget.cropimage;

import android.graphics.Color;
import android.view.ViewGroup;

import com.widget.cropimage.container.SimpleImageAdapter;

import java.util.ArrayList;
import java.util.List;

public class ImageConfig {

    private final ImageLoader imageLoader;
    private final SimpleImageAdapter.ISimpleImageListener simpleImageListener;
    private final int steepToolBarColor;
    private final int titleBgColor;
    private final int titleSubmitTextColor;
    private final int titleTextColor;
    private final boolean mutiSelect;
    private final int maxSize;
    private final ViewGroup container;
    private final int rowImageCount;
    private final boolean containerDeletable;
    private final List<String> pathList;
    private final boolean crop;
    private final int aspectX;
    private final int aspectY;
    private final int outputX;
    private final int outputY;
    private final String filePath;
    private final boolean showCamera;
    private final int requestCode;

    private ImageConfig(Builder builder) {
        imageLoader = builder.imageLoader;
        simpleImageListener = builder.simpleImageListener;
        steepToolBarColor = builder.steepToolBarColor;
        titleBgColor = builder.titleBgColor;
        titleSubmitTextColor = builder.titleSubmitTextColor;
        titleTextColor = builder.titleTextColor;
        mutiSelect = builder.mutiSelect;
        maxSize = builder.mutiSelect ? Math.max(1, builder.maxSize) : 1;
        container = builder.container;
        rowImageCount = Math.max(1, builder.rowImageCount);
        containerDeletable = builder.containerDeletable;
        pathList = builder.pathList != null ? builder.pathList : new ArrayList<String>();
        crop = builder.crop;
        aspectX = builder.aspectX;
        aspectY = builder.aspectY;
        outputX = builder.outputX;
        outputY = builder.outputY;
        filePath = builder.filePath;
        showCamera = builder.showCamera;
        requestCode = builder.requestCode;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public SimpleImageAdapter.ISimpleImageListener getSimpleImageListener() {
        return simpleImageListener;
    }

    public int getSteepToolBarColor() {
        return steepToolBarColor;
    }

    public int getTitleBgColor() {
        return titleBgColor;
    }

    public int getTitleSubmitTextColor() {
        return titleSubmitTextColor;
    }

    public int getTitleTextColor() {
        return titleTextColor;
    }

    public boolean isMutiSelect() {
        return mutiSelect;
    }

    /** 1 in single mode. */
    public int getMaxSize() {
        return maxSize;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public int getRowImageCount() {
        return rowImageCount;
    }

    public boolean isContainerDeletable() {
        return containerDeletable;
    }

    /** The selection; the picker and the thumbnails' delete marks change this list in place. */
    public List<String> getPathList() {
        return pathList;
    }

    public String getFilePath() {
        return filePath;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public static class Builder {
        private final ImageLoader imageLoader;
        private SimpleImageAdapter.ISimpleImageListener simpleImageListener;
        private int steepToolBarColor = 0xFF1E88E5;
        private int titleBgColor = 0xFF1E88E5;
        private int titleSubmitTextColor = Color.WHITE;
        private int titleTextColor = Color.WHITE;
        private boolean mutiSelect = true;
        private int maxSize = 9;
        private ViewGroup container;
        private int rowImageCount = 3;
        private boolean containerDeletable;
        private List<String> pathList;
        private boolean crop;
        private int aspectX;
        private int aspectY;
        private int outputX;
        private int outputY;
        private String filePath = "/temp";
        private boolean showCamera;
        private int requestCode = ImageSelector.IMAGE_REQUEST_CODE;

        public Builder(ImageLoader imageLoader) {
            this.imageLoader = imageLoader;
        }

        public Builder setISimpleImageListener(SimpleImageAdapter.ISimpleImageListener listener) {
            this.simpleImageListener = listener;
            return this;
        }

        /** Status bar colour of the picker screen. */
        public Builder steepToolBarColor(int color) {
            this.steepToolBarColor = color;
            return this;
        }

        public Builder titleBgColor(int color) {
            this.titleBgColor = color;
            return this;
        }

        public Builder titleSubmitTextColor(int color) {
            this.titleSubmitTextColor = color;
            return this;
        }

        public Builder titleTextColor(int color) {
            this.titleTextColor = color;
            return this;
        }

        public Builder mutiSelect() {
            this.mutiSelect = true;
            return this;
        }

        public Builder singleSelect() {
            this.mutiSelect = false;
            return this;
        }

        public Builder mutiSelectMaxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public Builder setContainer(ViewGroup container, int rowImageCount, boolean deletable) {
            this.container = container;
            this.rowImageCount = rowImageCount;
            this.containerDeletable = deletable;
            return this;
        }

        public Builder pathList(List<String> pathList) {
            this.pathList = pathList;
            return this;
        }

        /** Stored only; no cropping is done. */
        public Builder crop(int aspectX, int aspectY, int outputX, int outputY) {
            this.crop = true;
            this.aspectX = aspectX;
            this.aspectY = aspectY;
            this.outputX = outputX;
            this.outputY = outputY;
            return this;
        }

        /** Directory for camera photos, relative to the external storage root. */
        public Builder filePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public Builder showCamera() {
            this.showCamera = true;
            return this;
        }

        public Builder requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public ImageConfig build() {
            return new ImageConfig(this);
        }
    }
}
