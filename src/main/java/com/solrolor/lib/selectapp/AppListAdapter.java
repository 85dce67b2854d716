/*
 * Binds a list of AppInfo rows to selectapp_item views for a ListView, recycling rows through a
 * ViewHolder kept in each view's tag. Only the start button reacts to taps. It forwards the row's
 * position to a listener that may be set at any time, since the field is read on each click.
 */
package com.solrolor.lib.selectapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.com.wechat.special.lib.ItemChosenListener;

import java.util.List;

import unnamed.R;

public class AppListAdapter extends BaseAdapter {
    private List<AppInfo> items;
    private Context context;
    public AppListAdapter(Context c, List<AppInfo> i) {
        items = i;
        context = c;
    }
    @Override
    public int getCount() {
        return items.size();
    }
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they are not stable across list changes.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        View row = view;
        ViewHolder vh = null;
        AppInfo item = items.get(position);
        // A new row is inflated and its three child views are looked up once; recycled rows reuse
        // the holder from their tag and skip findViewById.
        if (row == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            row = inflater.inflate(R.layout.selectapp_item, null);
            vh = new ViewHolder();
            vh.iconView = (ImageView) row.findViewById(R.id.app_img);
            vh.titleView = (TextView) row.findViewById(R.id.app_title);
            vh.startButton = (TextView) row.findViewById(R.id.app_start);
            row.setTag(vh);
        } else {
            vh = (ViewHolder) row.getTag();
        }
        if (item != null) {
            if (item.getIcon() != null)
                vh.iconView.setImageBitmap(item.getIcon());
            vh.titleView.setText(item.getLabel());
            // A fresh listener is attached on every bind, so a recycled row reports its current
            // position rather than the one it was first built for.
            vh.startButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null)
                        clickListener.onItemChosen(v, position);
                }
            });
        }
        return row;
    }

    private ItemChosenListener clickListener;

    public void setItemChosenListener(ItemChosenListener l) {
        clickListener = l;
    }

    final class ViewHolder {
        ImageView iconView;
        TextView titleView;
        TextView startButton;
    }
}
