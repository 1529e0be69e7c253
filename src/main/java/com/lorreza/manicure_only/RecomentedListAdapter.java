/*
 * Adapts a list of maps to list_item_app rows, using the position as the id. A row passed back by
 * the widget is reused. Each map's icon is either loaded by ImageLoader or set from resources,
 * depending on its download flag.
 */
package com.lorreza.manicure_only;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Map;

/**
 * Rows of recommended apps: "text" is the name; "icon" is a drawable id, or an image URL when
 * "download" is true.
 */
public class RecomentedListAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    private final ArrayList<Map<String, Object>> mData;

    public RecomentedListAdapter(Context context, ArrayList<Map<String, Object>> data) {
        mInflater = LayoutInflater.from(context);
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reusing the passed row avoids inflating one per item while scrolling; the title and icon
        // are both set again below, replacing the old row's content.
        View v = convertView != null ? convertView : mInflater.inflate(R.layout.list_item_app, parent, false);
        Map<String, Object> app = mData.get(position);
        ((TextView) v.findViewById(R.id.title)).setText(app.get("text").toString());
        ImageView icon = (ImageView) v.findViewById(R.id.icon);
        // The download flag must be a Boolean, and when it is false the icon must be an Integer
        // resource id.
        if ((Boolean) app.get("download"))
            ImageLoader.getInstance().displayImage(app.get("icon").toString(), icon);
        else
            icon.setImageResource((Integer) app.get("icon"));
        return v;
    }
}
