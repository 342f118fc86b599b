/*
 * Spinner adapter that shows a list of strings, optionally with one icon per row taken from a
 * parallel list of drawable resource ids, and uses the last string as a hint. getView and
 * getDropDownView both build rows through getCustomView. getCount hides the last item, so the
 * hint's position equals getCount() and that row is drawn with empty text and the hint. The
 * constructor used decides whether icons are shown and whether icon-less rows are centred.
 */
package com.taltarex.btebinfo.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltarex.btebinfo.R;

import java.util.ArrayList;
import java.util.List;

public class CustomAdapter extends ArrayAdapter<String> implements Filterable {
    /**
     * Same list as the one passed to super, so positions here line up with getItem.
     */
    List<String> textList = new ArrayList<String>();
    /**
     * When non-empty it must hold an entry for every position drawn, since getCustomView indexes
     * it by position.
     */
    List<Integer> imageList = new ArrayList<Integer>();
    boolean isCenter = false;
    int gravity = 0;
    Context context;

    LayoutInflater inflater;

    public CustomAdapter(Context context, int textViewResourceId, List<String> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.textList = objects;
    }

    public CustomAdapter(Context context, int textViewResourceId, List<String> objects, List<Integer> objects2) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.textList = objects;
        this.imageList = objects2;
    }

    public CustomAdapter(Context context, int textViewResourceId, List<String> objects, List<Integer> objects2, int gravity) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.textList = objects;
        this.imageList = objects2;
        this.gravity = gravity;
    }

    public CustomAdapter(Context context, int textViewResourceId, List<String> objects, boolean isCenter) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.textList = objects;
        this.isCenter = isCenter;
    }

    @Override
    public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
        return getCustomView(position, cnvtView, prnt);
    }

    @Override
    public View getView(int pos, View cnvtView, ViewGroup prnt) {
        return getCustomView(pos, cnvtView, prnt);
    }

    @Override
    public int getCount() {
        // Example: for ["A", "B", "Select"] the spinner reports 2 items, and "Select" sits at
        // position 2, one past the shown rows.
        return super.getCount() - 1; // you dont display last item. It is used as hint.
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call; convertView is never reused.
        View myRow = LayoutInflater.from(context).inflate(R.layout.spinner_style, null);
        TextView textView = myRow.findViewById(R.id.spinner_style_text);
        textView.setText(textList.get(position));
        RelativeLayout layout = myRow.findViewById(R.id.spinner_layout);
        textView.setText(textList.get(position));
        ImageView iconImage = myRow.findViewById(R.id.spinner_style_image);

        // The icon is hidden when imageList is empty, and isCenter only matters in that icon-less
        // case.
        if (imageList.size() > 0) {
            iconImage.setImageResource(imageList.get(position));
        } else {
            iconImage.setVisibility(View.GONE);
            if (isCenter) {
                layout.setGravity(Gravity.CENTER);
                layout.setPadding(0, 0, 0, 0);

            }
        }
        // Reached only when the spinner asks for position getCount(), which is the hint; its text
        // is cleared so only the hint shows.
        if (position == getCount()) {
            textView.setText("");
            textView.setHint(getItem(getCount()));
        }
        return myRow;
    }
}
