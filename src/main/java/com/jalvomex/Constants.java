package com.jalvomex;

/**
 * Names shared by the screens: the app's folders on external storage, the concat list file and the
 * intent extra that carries a file path.
 */
public class Constants {
    /**
     * The app folder under the storage root, with a "/" at both ends so that FileUtils can put it
     * between the root and a folder name.
     */
    public static final String videoFolder = "/JalvoMex/";
    public static final String framesFolder = "Frames";
    public static final String imagesFolder = "Images";
    public static final String imagesTmpFolder = "ImagesTemp";
    public static final String myVideosFolder = "MyVideos";
    public static final String videoTmpFolder = "VideoTemp";
    public static final String effectsFolder = "Effects";

    public static final String textFileName = "music_list.txt";
    public static final String newPathKey = "NEW_PATH";
}
