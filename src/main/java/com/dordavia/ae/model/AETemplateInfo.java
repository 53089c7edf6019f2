/*
 * The object is filled in two steps: the list entry fields by their setters, then dataPath,
 * durationMs and musicPath by parsing. The parcel constructor and writeToParcel must read and
 * write the seven strings and the int in the same order. If they don't, fields land in the wrong
 * place after passing between screens.
 */
package com.dordavia.ae.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.Music;

/**
 * A recorder template: its list entry (url, icon, name, update time) and, once its zip is
 * downloaded and parsed, where it was unpacked, how long it records and its music.
 */
public class AETemplateInfo implements Parcelable {

    private String url, iconPath, name, updatetime, zipFile, dataPath, musicPath;
    /**
     * Template length in milliseconds; 0 until set.
     */
    private int durationMs;

    public AETemplateInfo() {
    }

    protected AETemplateInfo(Parcel in) {
        url = in.readString();
        iconPath = in.readString();
        name = in.readString();
        updatetime = in.readString();
        zipFile = in.readString();
        dataPath = in.readString();
        musicPath = in.readString();
        durationMs = in.readInt();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public void setZipFile(String zipFile) {
        this.zipFile = zipFile;
    }

    /** The unpacked folder; null until parsed. */
    public String getDataPath() {
        return dataPath;
    }

    public void setDataPath(String dataPath) {
        this.dataPath = dataPath;
    }

    public int getDurationMs() {
        return durationMs;
    }

    public void setDurationMs(int durationMs) {
        this.durationMs = durationMs;
    }

    public void setMusicPath(String musicPath) {
        this.musicPath = musicPath;
    }

    /** Null when the template has no music. */
    public Music getMusic() {
        return musicPath == null ? null : new Music(musicPath);
    }

    /**
     * Null strings are fine here: writeString records them and readString gives null back, so
     * unparsed templates cross intact.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(iconPath);
        dest.writeString(name);
        dest.writeString(updatetime);
        dest.writeString(zipFile);
        dest.writeString(dataPath);
        dest.writeString(musicPath);
        dest.writeInt(durationMs);
    }

    @Override
    public int describeContents() {
        // 0: the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Used by the platform to rebuild instances, and arrays of them, from a parcel.
     */
    public static final Creator<AETemplateInfo> CREATOR = new Creator<AETemplateInfo>() {
        @Override
        public AETemplateInfo createFromParcel(Parcel in) {
            return new AETemplateInfo(in);
        }

        @Override
        public AETemplateInfo[] newArray(int size) {
            return new AETemplateInfo[size];
        }
    };
}
