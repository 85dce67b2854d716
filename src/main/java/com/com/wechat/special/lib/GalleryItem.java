/*
 * Holds one gallery row's mutable state, which GalleryAdapter reads and GalleryItemManager resets.
 */
package com.com.wechat.special.lib;

public class GalleryItem {
    public boolean downloadable;
    public boolean grayed;
    public int progress;
}
