/*
 * Builds image rows in code, with no layout file. Each row's height comes from its own map, and
 * Picasso fills the image in asynchronously, showing the tupian placeholder until it has loaded.
 */
package com.example.administrator.jtxcapp.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.administrator.jtxcapp.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The rule images: one row each, "url" loaded at "height" dp, the full width of the list.
 */
public class SerRulerImageViewAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<HashMap<String, String>> list;

    public SerRulerImageViewAdapter(Context context, ArrayList<HashMap<String, String>> list) {
        this.context = context;
        // A null list is replaced by an empty one, so the adapter shows no rows instead of failing
        // on getCount.
        this.list = list == null ? new ArrayList<HashMap<String, String>>() : list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a recycled ImageView is reused; any other kind of view is replaced by a new one.
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        float density = context.getResources().getDisplayMetrics().density;
        // The height in dp is multiplied by the screen density and truncated: "150" at density 2.0
        // gives 300 pixels. A missing or non-numeric "height" throws.
        int height = (int) (Integer.parseInt(list.get(position).get("height")) * density);
        imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        // FIT_XY stretches the image to the full width and the given height, ignoring its aspect
        // ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Picasso.with(context).load(list.get(position).get("url")).placeholder(R.mipmap.tupian).into(imageView);
        return imageView;
    }
}
