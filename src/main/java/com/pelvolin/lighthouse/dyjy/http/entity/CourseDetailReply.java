/*
 * Holds one course's detail fields and makes them Parcelable so the object can travel between
 * Android components in a Parcel. writeToParcel writes each field in a fixed order and the Parcel
 * constructor reads them back in that same order with matching types. CREATOR is how Android
 * rebuilds instances from that Parcel. Adding a field means adding it to both methods at the same
 * position.
 */
package com.pelvolin.lighthouse.dyjy.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

/**
 * Fields are public and set directly, with no accessors or validation.
 */
public class CourseDetailReply extends BaseReplyBean85 implements Parcelable {

    public  String compulsoryFlag;
    /**
     * Duration, hours and score are doubles and go through writeDouble and readDouble; a type
     * change must be made in both methods.
     */
    public  double courseDuration;
    public  double courseHour;
    public  long   courseId;
    public  String courseName;
    /**
     * The field is declared before startTime, but the Parcel order is set by writeToParcel, where
     * startTime comes first.
     */
    public  long   endTime;
    public  String examFlag;
    public  double score;
    public  long   startTime;
    public  String studyStatus;
    public  String versionCourse;
    public  String versionStatistics;
    public  String versionStudyRecord;
    public  String versionUser;
    public  String classificationId;
    public  String classificationName;
    public  String finishStatus;
    public  long   createTime;
    public  String maker;
    public  String format;
    public  String courseDesc;
    public  String screenshotPath;
    public  String hdPath;
    public  String sdPath;
    public  String hdCdnPath;
    public  String sdCdnPath;
    public  String scormFlag;
    public  String scormPath;
    public  long   studyTimes;
    public  String courseDelFlag;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.compulsoryFlag);
        dest.writeDouble(this.courseDuration);
        dest.writeDouble(this.courseHour);
        dest.writeLong(this.courseId);
        dest.writeString(this.courseName);
        // startTime is written before endTime, matching the reads in the Parcel constructor.
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeString(this.examFlag);
        dest.writeDouble(this.score);
        dest.writeString(this.studyStatus);
        dest.writeString(this.versionCourse);
        dest.writeString(this.versionStatistics);
        dest.writeString(this.versionStudyRecord);
        dest.writeString(this.versionUser);
        dest.writeString(this.classificationId);
        dest.writeString(this.classificationName);
        dest.writeString(this.finishStatus);
        dest.writeLong(this.createTime);
        dest.writeString(this.maker);
        dest.writeString(this.format);
        dest.writeString(this.courseDesc);
        dest.writeString(this.screenshotPath);
        dest.writeString(this.hdPath);
        dest.writeString(this.sdPath);
        dest.writeString(this.hdCdnPath);
        dest.writeString(this.sdCdnPath);
        dest.writeString(this.scormFlag);
        dest.writeString(this.scormPath);
        // Written as a long, so the constructor must read it with readLong at the same point.
        dest.writeLong(this.studyTimes);
        dest.writeString(this.courseDelFlag);
    }

    /**
     * Leaves every field at its Java default: null for strings and zero for numbers.
     */
    public CourseDetailReply() {
    }

    /**
     * Reads the fields in exactly the order and types used by writeToParcel; it is reached through
     * CREATOR.
     */
    protected CourseDetailReply(Parcel in) {
        this.compulsoryFlag = in.readString();
        this.courseDuration = in.readDouble();
        this.courseHour = in.readDouble();
        this.courseId = in.readLong();
        this.courseName = in.readString();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.examFlag = in.readString();
        this.score = in.readDouble();
        this.studyStatus = in.readString();
        this.versionCourse = in.readString();
        this.versionStatistics = in.readString();
        this.versionStudyRecord = in.readString();
        this.versionUser = in.readString();
        this.classificationId = in.readString();
        this.classificationName = in.readString();
        this.finishStatus = in.readString();
        this.createTime = in.readLong();
        this.maker = in.readString();
        this.format = in.readString();
        this.courseDesc = in.readString();
        this.screenshotPath = in.readString();
        this.hdPath = in.readString();
        this.sdPath = in.readString();
        this.hdCdnPath = in.readString();
        this.sdCdnPath = in.readString();
        this.scormFlag = in.readString();
        this.scormPath = in.readString();
        this.studyTimes = in.readLong();
        this.courseDelFlag = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero says the object contains no file descriptors, as the Parcelable contract defines.
        return 0;
    }

    /**
     * Android looks this field up by the name CREATOR, so it must stay public, static and final.
     */
    public static final Parcelable.Creator<CourseDetailReply> CREATOR = new Parcelable.Creator<CourseDetailReply>() {
        @Override
        public CourseDetailReply createFromParcel(Parcel source) {
            return new CourseDetailReply(source);
        }

        @Override
        public CourseDetailReply[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null.
            return new CourseDetailReply[size];
        }
    };
}
