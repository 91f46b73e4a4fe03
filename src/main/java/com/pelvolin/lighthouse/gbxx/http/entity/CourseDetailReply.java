/*
 * Holds one course's detail as returned by the service and lets it be passed between Android
 * components through a Parcel. writeToParcel and the Parcel constructor move the fields in one
 * fixed sequence, which differs from the declaration order. CREATOR hands parcels back to that
 * constructor so the receiving side rebuilds an equal copy. The parcel carries only the fields
 * declared in this class.
 */
package com.pelvolin.lighthouse.gbxx.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;

public class CourseDetailReply extends BaseReplyBean85 implements Parcelable {
    public String compulsoryFlag, courseName, examFlag, studyStatus,
            versionCourse, versionStatistics, versionStudyRecord, versionUser,
            classificationId, classificationName, finishStatus,
            maker, format, courseDesc, screenshotPath, hdPath, sdPath,
            hdCdnPath, sdCdnPath, scormFlag, scormPath, courseDelFlag;
    public double courseDuration;//课程时长
    public double courseHour;//学时
    public long courseId, startTime, endTime;// 开始结束时间
    public double score;
    public long createTime;//创建时间
    public long studyTimes;

    /**
     * Leaves every string null and every number zero, so a caller can fill the fields one by one.
     */
    public CourseDetailReply() {
    }


    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor or other special object.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel stores values by position with no names, so this sequence must match the reads in
        // the Parcel constructor one for one. A new field must go in at the same position on both
        // sides, otherwise later reads pick up bytes written for other fields.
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
        dest.writeLong(this.studyTimes);
        dest.writeString(this.courseDelFlag);
    }

    protected CourseDetailReply(Parcel in) {
        // Reads in exactly the order writeToParcel wrote; a null string written with writeString
        // comes back as null from readString.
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

    /**
     * Android looks up this static field by name to unparcel the type, so it must stay public,
     * static and named CREATOR.
     */
    public static final Parcelable.Creator<CourseDetailReply> CREATOR = new Parcelable.Creator<CourseDetailReply>() {
        @Override
        public CourseDetailReply createFromParcel(Parcel source) {
            return new CourseDetailReply(source);
        }

        @Override
        public CourseDetailReply[] newArray(int size) {
            // Returns an array of nulls of the requested length for the framework to fill.
            return new CourseDetailReply[size];
        }
    };
}
