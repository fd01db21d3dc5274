package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.cyrevel.utils.CommonUtils;

import java.io.Serializable;

/**
 * Describes one attached file by its online URL, local path, type, description, progress and
 * state. It can be passed as a Parcelable or through Java serialization. getBrowFileUrl chooses
 * which location to open, and isWebUrl tells whether an online URL is set. The Parcel constructor
 * reads the six fields in the same order writeToParcel writes them.
 */
public class AttachBean implements Parcelable, Serializable {
    private String url = "";//在线文件的URL
    private String discription = "";//描述
    private String fileSdCardPath = "";//本地文件的地址
    private String fileType = "";//文件类型
    /**
     * Stays at -1 until setFileProgress is called.
     */
    private int fileProgress = -1;
    private int fileState = 0;

    /**
     * readString returns null where null was written, so fields that default to empty strings can
     * come back null after a round trip.
     */
    protected AttachBean(Parcel in) {
        url = in.readString();
        discription = in.readString();
        fileSdCardPath = in.readString();
        fileType = in.readString();
        fileProgress = in.readInt();
        fileState = in.readInt();
    }

    public static final Creator<AttachBean> CREATOR = new Creator<AttachBean>() {
        @Override
        public AttachBean createFromParcel(Parcel in) {
            return new AttachBean(in);
        }

        @Override
        public AttachBean[] newArray(int size) {
            return new AttachBean[size];
        }
    };

    public int getFileProgress() {
        return fileProgress;
    }

    public void setFileProgress(int fileProgress) {
        this.fileProgress = fileProgress;
    }

    public int getFileState() {
        return fileState;
    }

    public void setFileState(int fileState) {
        this.fileState = fileState;
    }

    /**
     * Leaves url empty, so getBrowFileUrl falls back to the local path for any type other than
     * sound.
     */
    public AttachBean(String fileType, String fileSdCardpath) {
        this.fileType = fileType;
        this.fileSdCardPath = fileSdCardpath;
    }

    public AttachBean() {

    }

    /**
     * Replaces a null or empty description with the empty string and stores that, so this getter
     * does not return null.
     */
    public String getDiscription() {

        if (TextUtils.isEmpty(discription)) {
            discription = "";
        }

        return discription;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileSdCardPath() {
        return fileSdCardPath;
    }

    public void setFileSdCardPath(String fileSdCardPath) {
        this.fileSdCardPath = fileSdCardPath;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setDiscription(String discription) {
        this.discription = discription;
    }

    /**
     * 声音文件优先用本地路径，其他文件优先用在线URL
     */
    public String getBrowFileUrl() {
        if (fileType.equals("sound")) {
            if (!CommonUtils.nullToString(fileSdCardPath).equals("")) {
                return getFileSdCardPath();
            } else {
                return getUrl();
            }
        } else {
            if (!CommonUtils.nullToString(url).equals("")) {
                return getUrl();
            } else {
                return getFileSdCardPath();
            }
        }

    }

    /**
     * 是线上文件
     */
    public boolean isWebUrl() {

        // Only the url field is checked; the local path plays no part.
        return !TextUtils.isEmpty(CommonUtils.nullToString(url));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(discription);
        dest.writeString(fileSdCardPath);
        dest.writeString(fileType);
        dest.writeInt(fileProgress);
        dest.writeInt(fileState);
    }
}
