/*
 * Supplies MenuItem rows to an AdapterView. Rows are recycled through a ViewHolder kept in each
 * row's tag. Selected items get a thick outline, and a tap on an item's icon is reported with its
 * position to the listener set through setItemChosenListener.
 */
package com.com.wechat.special.lib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import unnamed.R;

public class VoiceAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<MenuItem> items;
    private ItemChosenListener itemClickListener;

    public VoiceAdapter(Context context, List<MenuItem> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        // The list passed to the constructor must not be null.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        final ViewHolder holder;
        // A row is inflated and its holder built only when there is no view to recycle; recycled
        // rows supply their holder from the tag.
        if (null == convertView) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.change_voice_item, null);

            holder.icon = (ImageView) view
                    .findViewById(R.id.id_index_gallery_item_image);
            holder.title = (TextView) view.findViewById(R.id.textView);
            holder.root=view;
            view.setTag(holder);

        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        MenuItem item=items.get(position);
        holder.icon.setImageDrawable(item.icon);
        holder.title.setText(item.title);
        // The listener is rebuilt on every bind so a recycled row reports its current position.
        // Only the icon reacts to taps, and itemClickListener is read at tap time, so a listener
        // set later still applies.
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null!=itemClickListener){
                    itemClickListener.onItemChosen(v,position);
                }
            }
        });
        // The else branch clears the background, because a recycled row may still carry the
        // outline from an earlier selected item.
        if(item.selected){
            holder.root.setBackground(ShapeDrawables.thickStroke());
        }else{
            holder.root.setBackgroundResource(0);
        }
        return view;
    }
    
    
    /**
     * May be called before or after rows are bound; taps check for a listener when they happen.
     */
    public void setItemChosenListener(ItemChosenListener itemChosenListener) {
		this.itemClickListener = itemChosenListener;
	}

	public static class ViewHolder {
       View root;
       ImageView icon;
       TextView title;
    }
}
