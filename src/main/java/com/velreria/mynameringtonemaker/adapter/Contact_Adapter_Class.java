/*
 * Backs a contact list view in which each row shows a contact's name, number and photo, sized
 * against a 1080×1920 reference screen, with a letter header bar on rows whose type is 0. The
 * adapter holds two references to lists. contact_model_classes_array is what getCount, getItem and
 * getView read, and originalClass is the full list the filter searches. Both start as the same
 * list. publishResults replaces only the displayed reference, so every search runs against the
 * full list and an empty query restores it.
 */
package com.velreria.mynameringtonemaker.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreria.mynameringtonemaker.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * Filterable, so a list with text search can drive it; positions always index the currently
 * displayed list, which changes after each filter run.
 */
public class Contact_Adapter_Class extends BaseAdapter implements Filterable {

    Context mContext;
    /**
     * Public and reassigned by the filter, so a reference taken before a search no longer matches
     * what the list displays afterwards.
     */
    public ArrayList<Contact_Model_Class> contact_model_classes_array;
    ArrayList<Contact_Model_Class> originalClass;

    public Contact_Adapter_Class(Context mContext, ArrayList<Contact_Model_Class> contact_model_classes_array) {
        this.mContext = mContext;
        this.contact_model_classes_array = contact_model_classes_array;
        // Same reference as the displayed list, not a copy; the two diverge only once
        // publishResults assigns a filtered list.
        this.originalClass = contact_model_classes_array;
    }


    @Override
    public int getCount() {
        return contact_model_classes_array.size();
    }

    @Override
    public Object getItem(int position) {
        return contact_model_classes_array.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position in the displayed list, so ids shift whenever filtering
        // changes that list.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflate = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final Contact_Model_Class contact_model_class = contact_model_classes_array.get(position);
        int type = contact_model_classes_array.get(position).getType();
        String name = contact_model_classes_array.get(position).getContact_name();
        // First character of the name, or an empty string for an empty name, because Math.min caps
        // the end index at the length: "Anna" gives "A", "" gives "".
        String character = name.substring(0, Math.min(1, name.length()));

        View view = convertView;
        ViewHolder mViewHolder = null;

        // Inflation, view lookups and sizing happen only for new rows; recycled rows reuse the
        // ViewHolder kept in the tag and keep the layout params set here.
        if (convertView == null) {
            view = inflate.inflate(R.layout.contact_list_items, parent, false);
            mViewHolder = new ViewHolder();
            mViewHolder.contact_photo = view.findViewById(R.id.contact_photo);
            mViewHolder.lay = view.findViewById(R.id.lay);
            mViewHolder.contact_name = view.findViewById(R.id.contact_name);
            mViewHolder.contact_number = view.findViewById(R.id.contact_number);
            mViewHolder.character_name = view.findViewById(R.id.character_name);
            mViewHolder.linear_bar = view.findViewById(R.id.linear_bar);

            //-----------------scaling factor for widgets----------------
            int imageheight = 124;
            int imagewidth = 124;

            int deviceWidth = 1080;
            int deviceHeight = 1920;

            deviceWidth = mContext.getResources().getDisplayMetrics().widthPixels;
            deviceHeight = mContext.getResources().getDisplayMetrics().heightPixels;

            // Sizes are given for a 1080×1920 screen and scaled by the real pixel size,
            // multiplying before the integer division; on 720×1280 the photo becomes 124*720/1080
            // = 82 by 124*1280/1920 = 82.
            int actual_contactphoto_width = imagewidth * deviceWidth / 1080;
            int actual_contactphoto_height = imageheight * deviceHeight / 1920;


            // The row container is 994×176 on the reference screen; on 720×1280 that truncates to
            // 662×117.
            int actual_mainlay_width = 994 * deviceWidth / 1080;
            int actual_mainlay_height = 176 * deviceHeight / 1920;

            LinearLayout.LayoutParams centercontactphoto = new LinearLayout.LayoutParams(actual_contactphoto_width, actual_contactphoto_height);
            // Only a left margin, 10 reference pixels scaled by screen height rather than width.
            centercontactphoto.setMargins(10 * deviceHeight / 1920, 0 * deviceHeight / 1920, 0 * deviceHeight / 1920, 0);
            mViewHolder.contact_photo.setLayoutParams(centercontactphoto);

            LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(actual_mainlay_width, actual_mainlay_height);
            // Only a top gap between rows, 25 reference pixels scaled by screen width.
            lay.setMargins(0 * deviceWidth / 1080, 25 * deviceWidth / 1080, 0 * deviceWidth / 1080, 0);
            lay.gravity = Gravity.CENTER;

            mViewHolder.lay.setLayoutParams(lay);

            // Stores the holder so the else branch can recover it when this view comes back as
            // convertView.
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        if (!contact_model_class.getContact_name().equals("") && contact_model_class.getContact_name() != null) {
            mViewHolder.contact_name.setText(contact_model_class.getContact_name());
        } else {
            mViewHolder.contact_name.setText("No Name");
        }

        if (contact_model_class.getContact_number() != null && !contact_model_class.getContact_number().equals("")) {
            mViewHolder.contact_number.setText(contact_model_class.getContact_number());
        } else {
            mViewHolder.contact_number.setText("No Number");
        }

        // The photo value is used as a file path. When it is null, empty, or decodeFile returns
        // null for an undecodable file, the bundled thumb drawable is shown instead. Every branch
        // sets an image, so a recycled row never keeps the previous contact's photo.
        if (contact_model_class.getContact_photo() != null && !contact_model_class.getContact_photo().equals("")) {
            Bitmap contact_bitmap = BitmapFactory.decodeFile(contact_model_class.getContact_photo());
            if (contact_bitmap != null) {
                mViewHolder.contact_photo.setImageBitmap(contact_bitmap);
            } else {
                Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.thumb);
                mViewHolder.contact_photo.setImageBitmap(bitmap);
            }
        } else {
            Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.thumb);
            mViewHolder.contact_photo.setImageBitmap(bitmap);
        }

        // Only type 0 rows show the letter bar. Other types use GONE, so the bar takes no space.
        if (type == 0) {
            // names starting with a digit get the "#" header, others their first letter
            try {
                // A single digit parses to 0–9 and is never -1, so digits reach the else branch
                // and show "#". A letter or any other character makes parseInt throw
                // NumberFormatException, and the catch shows it uppercased. An empty name also
                // throws, which leaves an empty header.
                if (Integer.parseInt(character) == -1) {
                    mViewHolder.linear_bar.setVisibility(View.VISIBLE);
                    mViewHolder.character_name.setText(character.toUpperCase());
                } else {
                    mViewHolder.linear_bar.setVisibility(View.VISIBLE);
                    mViewHolder.character_name.setText("#");
                }
            } catch (Exception e) {
                mViewHolder.linear_bar.setVisibility(View.VISIBLE);
                mViewHolder.character_name.setText(character.toUpperCase());
            }

        } else {
            mViewHolder.linear_bar.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Caches the row's child views so that recycled rows skip findViewById.
     */
    private class ViewHolder {
        CircleImageView contact_photo;
        LinearLayout lay, linear_bar;
        TextView contact_name, contact_number, character_name;
    }

    @Override
    public Filter getFilter() {
        // A new Filter is made on each call; performFiltering runs on a worker thread and
        // publishResults applies the result on the UI thread.
        return new Filter() {

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Swaps only the displayed reference; originalClass keeps the full list for the
                // next query.
                contact_model_classes_array = (ArrayList<Contact_Model_Class>) results.values; // has the filtered values
                notifyDataSetChanged();  // notifies the data with new filtered values
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();        // Holds the results of a filtering operation in values
                ArrayList<Contact_Model_Class> FilteredArrList = new ArrayList<>();

                if (originalClass == null) {
                    originalClass = new ArrayList<>(originalClass);
                }

                /********
                 *
                 *  If constraint(CharSequence that is received) is null returns the originalClass(Original) values
                 *  else does the Filtering and returns FilteredArrList(Filtered)
                 *
                 ********/
                if (constraint == null || constraint.length() == 0) {

                    // set the Original result to return
                    results.count = originalClass.size();
                    // The unfiltered list itself is returned, not a copy, so after an empty query
                    // both fields point at the same list again.
                    results.values = originalClass;
                } else {
                    // The query is lowercased once and each name per comparison, giving a
                    // case-insensitive prefix match: "an" matches "Anna" and "ANDY" but not
                    // "Joan".
                    constraint = constraint.toString().toLowerCase();
                    for (int i = 0; i < originalClass.size(); i++) {
                        String data = originalClass.get(i).getContact_name();
                        if (data.toLowerCase().startsWith(constraint.toString())) {
                            // Matches are new model objects built from id, name, number, photo and
                            // uri, so the displayed list holds copies rather than the original
                            // entries.
                            FilteredArrList.add(new Contact_Model_Class(originalClass.get(i).getContact_id(), originalClass.get(i).getContact_name(),
                                    originalClass.get(i).getContact_number(), originalClass.get(i).getContact_photo(), originalClass.get(i).getContact_uri()));
                        }
                    }
                    // set the Filtered result to return
                    results.count = FilteredArrList.size();
                    results.values = FilteredArrList;
                }
                return results;
            }
        };
    }

}
