/*
 * Plain public fields with no logic. One Creative holds the title, description, icon, button and
 * ad texts, a template type, a list of images each with a width and height, and a video.
 */
package com.sy.adsdk.internal;

import java.util.List;

/** The creative content of one ad (AdInfo2.extraParams): texts, images and video. */
public final class ExtraParams {
    public Creative creative;

    public static final class Creative {
        public List<ImageInfo> images;
        public int templateType;
        public String title;
        public String description;
        public String iconUrl;
        public String buttonText;
        public String adText;
        public Video video;

        public static final class ImageInfo {
            public String url;
            public int width;
            public int height;
        }

        public static final class Video {
            public String url;
            /** Length in seconds. */
            public int duration;
        }
    }
}
