// Stand-in for GalleryPick's GalleryConfig (com.yancy.gallerypick.config): the stand-in picks one
// image without crop or camera, so only the callback and the file path are used.
package com.yancy.gallerypick.config;

import com.yancy.gallerypick.inter.IHandlerCallBack;
import com.yancy.gallerypick.inter.ImageLoader;

import java.util.List;

public class GalleryConfig {

    private IHandlerCallBack iHandlerCallBack;
    private String filePath;

    private GalleryConfig() {
    }

    public IHandlerCallBack getIHandlerCallBack() {
        return iHandlerCallBack;
    }

    public String getFilePath() {
        return filePath;
    }

    public static class Builder {

        private final GalleryConfig config = new GalleryConfig();

        public Builder imageLoader(ImageLoader imageLoader) {
            return this;
        }

        public Builder iHandlerCallBack(IHandlerCallBack iHandlerCallBack) {
            config.iHandlerCallBack = iHandlerCallBack;
            return this;
        }

        public Builder pathList(List<String> pathList) {
            return this;
        }

        /**
         * The flag is ignored, so this stub picks a single image even when it is true; GalleryPick
         * then lets the user choose several.
         */
        public Builder multiSelect(boolean multiSelect) {
            return this;
        }

        public Builder crop(boolean crop) {
            return this;
        }

        public Builder crop(boolean crop, float aspectX, float aspectY, int maxWidth, int maxHeight) {
            return this;
        }

        public Builder isShowCamera(boolean isShowCamera) {
            return this;
        }

        public Builder filePath(String filePath) {
            config.filePath = filePath;
            return this;
        }

        public GalleryConfig build() {
            return config;
        }
    }
}
