/*
 * Builds one list row for each entry of the shared Splash.packArr2 list, where an entry is a
 * package id, an underscore and a file name. getView reuses or inflates a row and shows a random
 * frame image. It loads and animates the entry's remote icon with Glide and cuts a title out of
 * the entry. Tapping the button or the row opens the store page for the package id. The adapter
 * keeps no copy of the list.
 */
package com.velreria.mynameringtonemaker;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.Random;

public class AdvicAdapter extends BaseAdapter {
    Activity context;
    int width = 0;

    public AdvicAdapter(Activity context) {
        this.context = context;
        width = context.getResources().getDisplayMetrics().widthPixels / 3;
    }

    @Override
    public int getCount() {
        // Reads the static list on every call, so after it changes the list view needs
        // notifyDataSetChanged to see the new size.
        return Splash.packArr2.size();
    }

    @Override
    public Object getItem(int position) {
        return Splash.packArr2.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // A value of 0, 1 or 2 is chosen anew on every bind, so drawable frm0, frm1 or frm2 is
        // looked up and decoded each time, and a recycled row can show a different frame.
        final int nextInt = new Random().nextInt(3);
        int resources = context.getResources().getIdentifier(context.getPackageName() + ":drawable/" + "frm" + nextInt, null, null);
        Resources res = context.getResources();
        Bitmap icon = BitmapFactory.decodeResource(res, resources);
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // Inflation and view lookups happen only for a new row; recycled rows get their cached
        // holder back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.row_ic_advertize, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = convertView
                    .findViewById(R.id.icon);
            viewHolder.img = convertView
                    .findViewById(R.id.img);

            viewHolder.tvTitle = convertView
                    .findViewById(R.id.title);
            viewHolder.btndownload = convertView
                    .findViewById(R.id.btn_install);
            viewHolder.ll_row = convertView
                    .findViewById(R.id.ll_row);

            convertView.setTag(viewHolder);

        } else
            viewHolder = (ViewHolder) convertView.getTag();

        try {
            // The icon address ends with the icon id string resource and the whole entry, file
            // extension included.
            String url = "http://ads-icons.example/AdsIcon/" + context.getResources().getString(R.string.icon_id_exitscreen) + "/" + Splash.packArr2.get(position);
            Animation anim = AnimationUtils.loadAnimation(context.getApplicationContext(),
                    R.anim.animation);
            Glide.with(context).load(url).into(viewHolder.imageView);
            viewHolder.imageView.startAnimation(anim);

            // A TextView only scrolls a marquee title while it is selected.
            viewHolder.tvTitle.setSelected(true);
            // For example, "com.x.app_My App.png" gives "My App". An entry without "_" or "."
            // throws, and the title is left empty.
            viewHolder.tvTitle.setText("" + Splash.packArr2.get(position).split("_", 2)[1].substring(0, Splash.packArr2.get(position).split("_", 2)[1].lastIndexOf(".")));

        } catch (Exception ignored) {
            // Any exception in the block above lands here, so the title is cleared rather than
            // left over from a recycled row.
            viewHolder.tvTitle.setText("");
        }
        viewHolder.img.setImageBitmap(icon);


        // Listeners are set again on every bind so they capture this call's position; a recycled
        // row would otherwise open the page of the entry it showed before.
        viewHolder.btndownload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    Intent gotomarket = new Intent(Intent.ACTION_VIEW);
                    gotomarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The text before the first underscore is the package id, e.g. "com.x.app_My
                    // App.png" opens the store details for com.x.app; a failure to start the
                    // activity is swallowed.
                    gotomarket.setData(Uri.parse("market://details?id=" + Splash.packArr2.get(position).split("_")[0]));

                    context.startActivityForResult(gotomarket, 159);
                } catch (Exception e) {
                }
            }
        });
        // The whole row starts the same store intent as the button.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    Intent gotomarket = new Intent(Intent.ACTION_VIEW);
                    gotomarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    gotomarket.setData(Uri.parse("market://details?id=" + Splash.packArr2.get(position).split("_")[0]));

                    context.startActivityForResult(gotomarket, 159);
                } catch (Exception e) {
                }
            }
        });


        return convertView;
    }

    /**
     * Holds the row's child views so findViewById runs once per inflated row.
     */
    private class ViewHolder {
        LinearLayout ll_row;
        ImageView imageView;
        ImageView img;
        TextView tvTitle;
        Button btndownload;
    }

}
