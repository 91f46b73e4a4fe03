/*
 * Holds the details of one course as public fields and makes the object parcelable. writeToParcel
 * emits thirty values in a fixed sequence of strings, doubles and longs. The Parcel constructor,
 * reached through CREATOR, reads them back in the same sequence with the matching type for each
 * position.
 */
package com.pelvolin.lighthouse.ebranch.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

public class CourseDetailReply extends BaseReplyBean85 implements Parcelable {

    /**
     * compulsoryFlag : 0
     * courseDuration : 192.0
     * courseHour : 3.2
     * courseId : 8
     * courseName : Python小抄
     * startTime : 0
     * endTime : 0
     * examFlag : 0
     * score : 10.0
     * studyStatus : null
     * versionCourse : 40
     * versionStatistics : 1
     * versionStudyRecord : 8
     * versionUser : 77
     * classificationId : 1537956728339
     * classificationName : 战术武器
     * finishStatus : 2
     * createTime : 1544496471000
     * maker : 阿里云
     * format : pdf
     * courseDesc : Python小抄。用于讲解、培训Python。
     * screenshotPath :
     * hdPath :
     * sdPath :
     * hdCdnPath :
     * sdCdnPath :
     * scormFlag : 0
     * scormPath : null
     * studyTimes : 21
     * courseDelFlag : 0
     */

    public String compulsoryFlag;
    /**
     * Doubles because sample values carry fractions, such as 3.2 for courseHour.
     */
    public double courseDuration;
    public double courseHour;
    /**
     * A long here, while other identifiers such as classificationId are Strings.
     */
    public long courseId;
    public String courseName;
    public long startTime;
    public long endTime;
    public String examFlag;
    public double score;
    /**
     * A String can hold null, as the sample value shows, and writeString and readString carry a
     * null across as null.
     */
    public String studyStatus;
    public String versionCourse;
    public String versionStatistics;
    public String versionStudyRecord;
    public String versionUser;
    public String classificationId;
    public String classificationName;
    public String finishStatus;
    /**
     * Kept as a long because the sample value 1544496471000 is beyond the int range.
     */
    public long createTime;
    public String maker;
    public String format;
    public String courseDesc;
    public String screenshotPath;
    public String hdPath;
    public String sdPath;
    public String hdCdnPath;
    public String sdCdnPath;
    public String scormFlag;
    public String scormPath;
    /**
     * studyTimes is a String despite a numeric sample, so callers must parse it if they need a
     * count.
     */
    public String studyTimes;
    public String courseDelFlag;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Sequence and types together form the wire format. Each writeDouble or writeLong here
        // must meet readDouble or readLong at the same position in the constructor. Otherwise the
        // value is misread, and where the sizes differ every later field shifts.
        dest.writeString(this.compulsoryFlag);
        dest.writeDouble(this.courseDuration);
        dest.writeDouble(this.courseHour);
        dest.writeLong(this.courseId);
        dest.writeString(this.courseName);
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
        dest.writeString(this.studyTimes);
        dest.writeString(this.courseDelFlag);
    }

    public CourseDetailReply() {
    }

    /**
     * Rebuilds the course from a Parcel produced by writeToParcel. Fields inherited from
     * BaseReplyBean85 are not restored here, because writeToParcel does not write them.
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
        this.studyTimes = in.readString();
        this.courseDelFlag = in.readString();
    }

    /**
     * Static CREATOR that Android finds by name; createFromParcel delegates to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<CourseDetailReply> CREATOR = new Parcelable.Creator<CourseDetailReply>() {
        @Override
        public CourseDetailReply createFromParcel(Parcel source) {
            return new CourseDetailReply(source);
        }

        @Override
        public CourseDetailReply[] newArray(int size) {
            return new CourseDetailReply[size];
        }
    };
}
