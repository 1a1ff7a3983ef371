/*
 * A promoted app on the wall that is passed between components as a Parcelable and compared by
 * package name. The Parcel constructor and writeToParcel read and write the same sixteen fields in
 * the same order. The first thirteen fields match the gift table's columns, while installed,
 * iconCached and queued have no column there. Several getters read a stored field under another
 * meaning: getOrder returns index, isExpired returns clicked and isAvailable returns iconCached,
 * so setting one changes the other.
 */
package com.prisario.appwall;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.appwall.util.GiftUtils;

/**
 * One gift of the wall: a row of the gift table plus the states computed on query. Two gifts are
 * equal when they promote the same package.
 */
public class GiftEntity implements Parcelable {
    /**
     * Position on the wall, matching the table's _index column; pickers compare it with their
     * order bounds through getOrder.
     */
    private int index;
    private String packageName;
    private String title;
    private String details;
    private String icon;
    private String poster;
    private String url;
    private String version;
    private boolean clicked;
    private boolean submitted;
    /**
     * rCount, dCount and lCount mirror the r_count, d_count and l_count columns, which default to
     * 0.
     */
    private int rCount;
    private int dCount;
    private int lCount;
    private boolean installed;
    private boolean iconCached;
    private boolean queued;

    public GiftEntity() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so adding, removing or
     * reordering a field in only one of the two shifts every later value. Booleans travel as ints,
     * and any nonzero value reads as true.
     */
    protected GiftEntity(Parcel in) {
        index = in.readInt();
        packageName = in.readString();
        title = in.readString();
        details = in.readString();
        icon = in.readString();
        poster = in.readString();
        url = in.readString();
        version = in.readString();
        clicked = in.readInt() != 0;
        submitted = in.readInt() != 0;
        rCount = in.readInt();
        dCount = in.readInt();
        lCount = in.readInt();
        installed = in.readInt() != 0;
        iconCached = in.readInt() != 0;
        queued = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeString(packageName);
        dest.writeString(title);
        dest.writeString(details);
        dest.writeString(icon);
        dest.writeString(poster);
        dest.writeString(url);
        dest.writeString(version);
        dest.writeInt(clicked ? 1 : 0);
        dest.writeInt(submitted ? 1 : 0);
        dest.writeInt(rCount);
        dest.writeInt(dCount);
        dest.writeInt(lCount);
        dest.writeInt(installed ? 1 : 0);
        dest.writeInt(iconCached ? 1 : 0);
        dest.writeInt(queued ? 1 : 0);
    }

    @Override
    public int describeContents() {
        // Zero, because the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android's Parcelable machinery finds this static field by name to rebuild gifts and arrays
     * of gifts.
     */
    public static final Creator<GiftEntity> CREATOR = new Creator<GiftEntity>() {
        @Override
        public GiftEntity createFromParcel(Parcel in) {
            return new GiftEntity(in);
        }

        @Override
        public GiftEntity[] newArray(int size) {
            return new GiftEntity[size];
        }
    };

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * The gift's place on the wall is its index.
     */
    public int getOrder() {
        return index;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Where the icon is cached.
     */
    public String getIconPath() {
        // Worked out from icon on every call, so it follows setIcon; no path is stored here.
        return GiftUtils.cacheKey(icon);
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean isClicked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    /**
     * A gift the player already clicked is not promoted again.
     */
    public boolean isExpired() {
        // Returns clicked itself, so setClicked(false) makes the gift unexpired again.
        return clicked;
    }

    public boolean isSubmitted() {
        return submitted;
    }

    public void setSubmitted(boolean submitted) {
        this.submitted = submitted;
    }

    public int getRCount() {
        return rCount;
    }

    public void setRCount(int rCount) {
        this.rCount = rCount;
    }

    public int getDCount() {
        return dCount;
    }

    public void setDCount(int dCount) {
        this.dCount = dCount;
    }

    public int getLCount() {
        return lCount;
    }

    public void setLCount(int lCount) {
        this.lCount = lCount;
    }

    public boolean isInstalled() {
        return installed;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    public void setIconCached(boolean iconCached) {
        this.iconCached = iconCached;
    }

    /**
     * A gift can be shown once its icon is cached.
     */
    public boolean isAvailable() {
        // Reads iconCached, which only setIconCached changes, so a new gift stays unavailable, and
        // pickers skip it, until setIconCached(true) is called.
        return iconCached;
    }

    public boolean isQueued() {
        return queued;
    }

    public void setQueued(boolean queued) {
        this.queued = queued;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof also rejects null, so equals(null) is false.
        if (!(o instanceof GiftEntity)) {
            return false;
        }
        String other = ((GiftEntity) o).packageName;
        // Only packageName counts: gifts with different titles or counters but the same package
        // are equal, and two gifts with null package names are equal too.
        return packageName == null ? other == null : packageName.equals(other);
    }

    @Override
    public int hashCode() {
        // Hashes packageName alone to match equals, so gifts behave consistently in hash sets and
        // maps; a null package name hashes to 0.
        return packageName == null ? 0 : packageName.hashCode();
    }
}
