/*
 * Supplies a spinner with one text row per string in the given array, inflating R.layout.adapter
 * for new rows and putting pretext[position] into its TextView.
 */
package com.velreria.mynameringtonemaker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velreria.mynameringtonemaker.R;

public class spinner_countries extends BaseAdapter {
    Context mContext;

    private String[] pretext;
    LayoutInflater inflater = null;

    public spinner_countries(Context mContext, String[] pretext) {
        this.mContext = mContext;
        this.pretext = pretext;

        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return pretext.length;
    }

    @Override
    public Object getItem(int position) {
        // Hands back the position as an Integer rather than the string at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;

        // Only a null convertView is inflated; recycled views are reused and just receive new
        // text.
        if (convertView == null)
            vi = inflater.inflate(R.layout.adapter, null);
        TextView text = vi.findViewById(R.id.t);

        for (int j = 0; j <= pretext.length; j++) {
            text.setText(pretext[position]);
        }
        return vi;
    }
}
