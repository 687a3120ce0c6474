package com.ml.yunmonitord.view;

/**
 * The state of a video tile and what a tile tells its screen.
 */
public class VideoPlayHelper {

    public enum playStatus {
        NO_PALY, PREPARE, PREPARE_PLAY
    }

    public interface PlayStatusListener {
        /** A swipe on a tile: left for the next channels. */
        void moveVideo(boolean left);

        void changePlayStatus(String id, playStatus playStatus);
    }
}
