/*
 * Parcelable holder for one navigation entry: name, subtitle, url, version name, sort order, tag,
 * type, an extra string and an icon. The parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, and CREATOR exposes that constructor to the framework. The icon is
 * left out of the parcel, so it is null on any copy rebuilt from a Parcel.
 */
package com.com.wechat.special.lib;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

public class NavigationItem implements Parcelable {
    private String name = null;
    private String subtitle = null;
    private String url = null;
    private String versionName = null;
    /**
     * -1 marks an entry whose sort order has not been set.
     */
    private int sortOrder = -1;
    private String tag = null;
    /**
     * Kept only in memory; writeToParcel skips it, so it does not survive passing through an
     * Intent or Bundle.
     */
    private Drawable icon = null;
    private String extra;
    private int type;

    public NavigationItem() {
    }

    /**
     * Reads must mirror writeToParcel: name, subtitle, url, versionName, sortOrder, tag, type,
     * extra. Changing one order without the other shifts every later value into the wrong field.
     */
    protected NavigationItem(Parcel in) {
        name = in.readString();
        subtitle = in.readString();
        url = in.readString();
        versionName = in.readString();
        sortOrder = in.readInt();
        tag = in.readString();
        // type is read before extra to match the write order, which differs from the order the
        // fields are declared in.
        type = in.readInt();
        extra = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(subtitle);
        dest.writeString(url);
        dest.writeString(versionName);
        dest.writeInt(sortOrder);
        dest.writeString(tag);
        dest.writeInt(type);
        dest.writeString(extra);
    }

    /**
     * Android looks up this public static CREATOR by name when unparcelling NavigationItem values.
     */
    public static final Creator<NavigationItem> CREATOR = new Creator<NavigationItem>() {
        @Override
        public NavigationItem createFromParcel(Parcel in) {
            return new NavigationItem(in);
        }

        @Override
        public NavigationItem[] newArray(int size) {
            // The returned array holds only nulls; the framework fills it through
            // createFromParcel.
            return new NavigationItem[size];
        }
    };

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getUrl() {
        return url;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTag() {
        return tag;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getName() {
        return name;
    }

    public Drawable getIcon() {
        return icon;
    }
}
