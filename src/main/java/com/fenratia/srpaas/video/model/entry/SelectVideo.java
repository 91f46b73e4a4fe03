/*
 * Mutable carrier of five integer selection values, each read and written only through its own
 * getter and setter, with no validation or cross-field checks.
 */
package com.fenratia.srpaas.video.model.entry;

public class SelectVideo {

    private int termId;
    private int videoType;
    private int delayType;
    private int replaceterid;
    /**
     * The explicit zero matches the default the other int fields get implicitly, so a new instance
     * reports zero for every value until a setter is called.
     */
    private int cameraVideoId = 0;

    public int getTermId() {
        return termId;
    }

    public void setTermId(int termId) {
        this.termId = termId;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public int getDelayType() {
        return delayType;
    }

    public void setDelayType(int delayType) {
        this.delayType = delayType;
    }

    public int getReplaceterid() {
        return replaceterid;
    }

    public void setReplaceterid(int replaceterid) {
        this.replaceterid = replaceterid;
    }

    public int getCameraVideoId() {
        return cameraVideoId;
    }

    public void setCameraVideoId(int cameraVideoId) {
        this.cameraVideoId = cameraVideoId;
    }

}
