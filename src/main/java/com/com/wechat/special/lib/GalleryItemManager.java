/*
 * Keeps one process-wide map from gameId to GalleryItem. Each item is created on first request and
 * set from whether its plugin file is present.
 */
package com.com.wechat.special.lib;

import android.util.SparseArray;

import com.solrolor.lib.AppUtil;

public class GalleryItemManager {
    private static final GalleryItemManager instance = new GalleryItemManager();
    final SparseArray<GalleryItem> items = new SparseArray<>();

    public static GalleryItemManager getInstance() {
        return instance;
    }

    public GalleryItem getItem(int gameId) {
        GalleryItem item = items.get(gameId);
        if (item == null) {
            item = new GalleryItem();
            items.put(gameId, item);
            // refreshItem calls getItem again; the item is put into the map first, so that nested
            // call finds it instead of recursing.
            refreshItem(gameId);
        }
        return item;
    }

    /** Back to idle; downloadable while the plugin is not on disk. */
    public void refreshItem(int gameId) {
        GalleryItem item = getItem(gameId);
        item.grayed = false;
        item.progress = 0;
        // A plugin path that exists gives downloadable false, and an absent one gives true.
        item.downloadable = !PluginInstaller.isPluginPresent(PluginInstaller.getPluginPath(AppUtil.getContext(), gameId));
    }
}
