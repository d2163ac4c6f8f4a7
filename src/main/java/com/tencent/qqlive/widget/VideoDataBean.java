/*
 * Holds one widget list item and its episode entries, and moves both across Android Parcels. Each
 * class writes its fields in writeToParcel and reads them back in its Parcel constructor in the
 * same order, so the two methods must change together. If a field is added to one and not the
 * other, every later value shifts. The nested entry list is rebuilt through IndexDataBean's
 * CREATOR, and the ints lastPosition and textSize travel between the strings and the list.
 */
package com.tencent.qqlive.widget;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One item of a widget's list, as the video app's service sends it through IResultListener and as
 * ServiceDataManager caches it in JSON. The setters and the no-argument constructors are there for
 * the JSON reader.
 */
public class VideoDataBean implements Parcelable {
    private String videoTitle;
    private String updateTime;
    private String iconUrl;
    private String typeTips;
    private String videoCoverUrl;
    private String jumpVideoUri;
    private String jumpPipVideoUri;
    /**
     * Stays 0 when no one sets it, since an int cannot be null.
     */
    private int lastPosition;
    /**
     * May be null: writeTypedList and createTypedArrayList carry a null list back as null and an
     * empty list back as empty.
     */
    private List<IndexDataBean> indexDataBeanList;

    public VideoDataBean() {
    }

    /**
     * Reads in the exact order writeToParcel writes: seven strings, then the int, then the entry
     * list.
     */
    protected VideoDataBean(Parcel in) {
        videoTitle = in.readString();
        updateTime = in.readString();
        iconUrl = in.readString();
        typeTips = in.readString();
        videoCoverUrl = in.readString();
        jumpVideoUri = in.readString();
        jumpPipVideoUri = in.readString();
        lastPosition = in.readInt();
        // Each entry is rebuilt by IndexDataBean.CREATOR, so the entries that come back are new
        // objects, not the ones that were written.
        indexDataBeanList = in.createTypedArrayList(IndexDataBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(videoTitle);
        dest.writeString(updateTime);
        dest.writeString(iconUrl);
        dest.writeString(typeTips);
        dest.writeString(videoCoverUrl);
        dest.writeString(jumpVideoUri);
        dest.writeString(jumpPipVideoUri);
        dest.writeInt(lastPosition);
        // Written last, so the constructor must read the list last too.
        dest.writeTypedList(indexDataBeanList);
    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so the contents flags are 0.
        return 0;
    }

    /**
     * Android looks up this public static field by name when it unparcels the class, for example
     * from a Bundle or a binder result.
     */
    public static final Creator<VideoDataBean> CREATOR = new Creator<VideoDataBean>() {
        @Override
        public VideoDataBean createFromParcel(Parcel in) {
            return new VideoDataBean(in);
        }

        @Override
        public VideoDataBean[] newArray(int size) {
            // Every slot starts as null; the Parcel fills them.
            return new VideoDataBean[size];
        }
    };

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getTypeTips() {
        return typeTips;
    }

    public void setTypeTips(String typeTips) {
        this.typeTips = typeTips;
    }

    public String getVideoCoverUrl() {
        return videoCoverUrl;
    }

    public void setVideoCoverUrl(String videoCoverUrl) {
        this.videoCoverUrl = videoCoverUrl;
    }

    public String getJumpVideoUri() {
        return jumpVideoUri;
    }

    public void setJumpVideoUri(String jumpVideoUri) {
        this.jumpVideoUri = jumpVideoUri;
    }

    public String getJumpPipVideoUri() {
        return jumpPipVideoUri;
    }

    public void setJumpPipVideoUri(String jumpPipVideoUri) {
        this.jumpPipVideoUri = jumpPipVideoUri;
    }

    public int getLastPosition() {
        return lastPosition;
    }

    public void setLastPosition(int lastPosition) {
        this.lastPosition = lastPosition;
    }

    public List<IndexDataBean> getIndexDataBeanList() {
        return indexDataBeanList;
    }

    public void setIndexDataBeanList(List<IndexDataBean> indexDataBeanList) {
        this.indexDataBeanList = indexDataBeanList;
    }

    /**
     * 集数
     */
    public static class IndexDataBean implements Parcelable {
        private String text;
        /**
         * In dip.
         */
        private int textSize;
        private String jumpVideoUri;

        public IndexDataBean() {
        }

        /**
         * Reads text, textSize and jumpVideoUri in the order that this class's writeToParcel
         * writes them.
         */
        protected IndexDataBean(Parcel in) {
            text = in.readString();
            textSize = in.readInt();
            jumpVideoUri = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(text);
            dest.writeInt(textSize);
            dest.writeString(jumpVideoUri);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The outer class's createTypedArrayList uses this to rebuild each entry of
         * indexDataBeanList.
         */
        public static final Creator<IndexDataBean> CREATOR = new Creator<IndexDataBean>() {
            @Override
            public IndexDataBean createFromParcel(Parcel in) {
                return new IndexDataBean(in);
            }

            @Override
            public IndexDataBean[] newArray(int size) {
                return new IndexDataBean[size];
            }
        };

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public int getTextSize() {
            return textSize;
        }

        public void setTextSize(int textSize) {
            this.textSize = textSize;
        }

        public String getJumpVideoUri() {
            return jumpVideoUri;
        }

        public void setJumpVideoUri(String jumpVideoUri) {
            this.jumpVideoUri = jumpVideoUri;
        }
    }
}
