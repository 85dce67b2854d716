/*
 * Adapts the shared GalleryItemManager's sparse array into list rows, each row a horizontal
 * ProgressBar that shows one GalleryItem's state. Positions index the array in ascending key
 * order, and the row ids are the array keys.
 */
package com.com.wechat.special.lib;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;

/** One row per gallery item: its download progress, greyed while busy, enabled while downloadable. */
public class GalleryAdapter extends BaseAdapter {
    @Override
    public int getCount() {
        return GalleryItemManager.getInstance().items.size();
    }

    @Override
    public Object getItem(int position) {
        return GalleryItemManager.getInstance().items.valueAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the gameId key rather than the position, so an item keeps its id when other keys
        // are inserted before it.
        return GalleryItemManager.getInstance().items.keyAt(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row as it is; convertView has to be a ProgressBar created here,
        // otherwise the cast throws.
        ProgressBar bar = convertView != null ? (ProgressBar) convertView
                : new ProgressBar(parent.getContext(), null, android.R.attr.progressBarStyleHorizontal);
        GalleryItem item = (GalleryItem) getItem(position);
        bar.setProgress(item.progress);
        bar.setAlpha(item.grayed ? 0.4f : 1f);
        bar.setEnabled(item.downloadable);
        return bar;
    }
}
