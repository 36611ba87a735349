/*
 * Feeds a ListView with rows that pair an image resource with a text label. The ArrayAdapter keeps
 * the labels, and the parallel photos array keeps the images. getView fills one row per position
 * from the given layout.
 */
package com.beltelix.android.anycalculator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Menu rows for home and option: row i shows photos[i] beside scenes[i], built from the given row
 * layout.
 */
public class ListViewAdapter extends ArrayAdapter<String> {
    private final int resource;
    private final int[] photos;

    public ListViewAdapter(Context context, int resource, String[] scenes, int[] photos) {
        super(context, resource, scenes);
        this.resource = resource;
        this.photos = photos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // A recycled row is refilled as it is. photos needs at least as many entries as scenes, or
        // getView throws for the later positions.
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        ((ImageView) row.findViewById(R.id.image)).setImageResource(photos[position]);
        ((TextView) row.findViewById(R.id.label)).setText(getItem(position));
        return row;
    }
}
