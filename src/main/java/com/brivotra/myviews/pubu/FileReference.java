/*
 * Carries one file's description (local name and path, pixel size, a count, server id and URL, and
 * three display strings) and can be passed between Android components as a Parcelable.
 * writeToParcel and CREATOR.createFromParcel must handle the ten fields in exactly the same order
 * and with the same types. The no-argument constructor lets the creator fill the fields directly.
 */
package com.brivotra.myviews.pubu;

import android.os.Parcel;
import android.os.Parcelable;

public class FileReference implements Parcelable {
    private String fileName;
    private String filePath;
    private int width;
    private int height;
    private int numbers;
    private String serverId;
    private String serverUrl;
    private String tv_content;
    private String tv_see_num;
    private String tv_show_num;

    public FileReference() {

    }

    /**
     * Sets all ten fields at once; the three tv_ strings are the text that PubuView puts into its
     * content view and its two counter views.
     */
    public FileReference(String fileName, String filePath, int width,
                         int height, int numbers, String serverId, String serverUrl,
                         String tv_content, String tv_see_num, String tv_show_num) {
        super();
        this.fileName = fileName;
        this.filePath = filePath;
        this.width = width;
        this.height = height;
        this.numbers = numbers;
        this.serverId = serverId;
        this.serverUrl = serverUrl;
        this.tv_content = tv_content;
        this.tv_see_num = tv_see_num;
        this.tv_show_num = tv_show_num;

    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getNumbers() {
        return numbers;
    }

    public void setNumbers(int numbers) {
        this.numbers = numbers;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in a fixed order: name, path, width, height, numbers, server id, server
     * URL, then the three display strings. A new field must be appended here and read back at the
     * same position in createFromParcel, or every later value shifts into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeString(filePath);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(numbers);
        dest.writeString(serverId);
        dest.writeString(serverUrl);
        dest.writeString(tv_content);
        dest.writeString(tv_see_num);
        dest.writeString(tv_show_num);

    }

    public static final Parcelable.Creator<FileReference> CREATOR = new Creator<FileReference>() {

        @Override
        public FileReference createFromParcel(Parcel source) {
            FileReference fr = new FileReference();
            fr.fileName = source.readString();
            fr.filePath = source.readString();
            fr.width = source.readInt();
            fr.height = source.readInt();
            fr.numbers = source.readInt();
            fr.serverId = source.readString();
            fr.serverUrl = source.readString();

            fr.tv_content = source.readString();
            fr.tv_see_num = source.readString();
            fr.tv_show_num = source.readString();
            return fr;
        }

        @Override
        public FileReference[] newArray(int size) {
            return new FileReference[size];
        }
    };

    public String getTv_content() {
        return tv_content;
    }

    public void setTv_content(String tv_content) {
        this.tv_content = tv_content;
    }

    public String getTv_see_num() {
        return tv_see_num;
    }

    public void setTv_see_num(String tv_see_num) {
        this.tv_see_num = tv_see_num;
    }

    public String getTv_show_num() {
        return tv_show_num;
    }

    public void setTv_show_num(String tv_show_num) {
        this.tv_show_num = tv_show_num;
    }

}
