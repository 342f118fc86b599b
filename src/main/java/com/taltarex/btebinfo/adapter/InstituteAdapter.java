/*
 * Backs a searchable, letter-indexed list of institutes. It keeps two references:
 * origInstituteList, the full list given at construction, and instituteList, the list currently
 * displayed. getCount, getItem, getItemId and getView all read the displayed list. The filter
 * matches name prefixes, ignoring case, against the full list and swaps the displayed list in
 * publishResults, while resetData points it back at the full list. The section methods let a fast
 * scroller jump by first letter through the "#A-Z" sections.
 */
package com.taltarex.btebinfo.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.taltarex.btebinfo.R;
import com.taltarex.btebinfo.models.Institute;

import java.util.ArrayList;

public class InstituteAdapter extends ArrayAdapter<Institute> implements SectionIndexer {

    Context context;
    int textViewResourceId;
    LayoutInflater mInflater;

    private ArrayList<Institute> instituteList;
    private ArrayList<Institute> origInstituteList;
    private Filter instituteFilter;
    private String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";


    public InstituteAdapter(Context context, int textViewResourceId, ArrayList<Institute> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.textViewResourceId = textViewResourceId;
        this.instituteList = objects;
        // Both fields start as the same list object, so they stay identical until a filter
        // publishes a new list.
        this.origInstituteList = objects;
    }

    @Override
    public int getCount() {
        return instituteList.size();
    }

    @Override
    public Institute getItem(int position) {
        return instituteList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids come from Institute.hashCode, so two institutes with equal hashes share an id.
        return instituteList.get(position).hashCode();
    }

    @Override
    public Filter getFilter() {
        if (instituteFilter == null) {
            // Built lazily on first request and reused for every later filtering call.
            instituteFilter = new InstituteFilter();
        }
        return instituteFilter;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View rowView = view;
        // This fresh holder is discarded whenever a recycled row supplies its own tagged one.
        InstituteView holder = new InstituteView();

        if (rowView == null) {
            // The cast requires the adapter's context to be an Activity.
            mInflater = ((Activity) context).getLayoutInflater();
            rowView = mInflater.inflate(R.layout.institute_search_list, null);

            holder.institute_title_search_value = (TextView) rowView
                    .findViewById(R.id.institute_title_search);

            // Tagging the holder lets recycled rows skip findViewById.
            rowView.setTag(holder);
        } else {
            holder = (InstituteView) rowView.getTag();
        }


        Institute target = instituteList.get(position);
        if (target != null) {
            holder.institute_title_search_value.setText(target.getInstituteName());
        }

        return rowView;

    }

    protected static class InstituteView {
        protected TextView institute_title_search_value;
    }

    /*

    custom filter for institute name
     */
    private class InstituteFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults result = new FilterResults();
            // Example: "dh" matches "Dhaka ..." because both sides are uppercased before
            // startsWith; a null or empty constraint returns the full list.
            if (constraint != null && constraint.length() != 0) {
                ArrayList<Institute> filterList = new ArrayList<Institute>();
                for (Institute institute : origInstituteList) {
                    if (institute.getInstituteName().toUpperCase().startsWith(constraint.toString().toUpperCase())) {
                        filterList.add(institute);
                    }
                }
                result.values = filterList;
                result.count = filterList.size();
            } else {
                result.values = origInstituteList;
                result.count = origInstituteList.size();
            }
            return result;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // With zero matches the displayed list is empty and observers are told the data is
            // invalid.
            instituteList = (ArrayList<Institute>) results.values;
            if (results.count == 0)
                notifyDataSetInvalidated();
            else {
                notifyDataSetChanged();
            }
        }
    }

    public void resetData() {
        // Observers are not notified here; the caller has to do that.
        instituteList = origInstituteList;
    }

    public int getPositionForSection(int section) {
        // Walks back from the requested section to earlier ones and returns the first index whose
        // name starts with that letter. Example: if no name starts with "C", section "C" falls
        // back to the first "B" name, then "A", then "#"; returns 0 when nothing matches.
        for (int i = section; i >= 0; i--) {
            for (int j = 0; j < getCount(); j++) {
                String f = instituteList.get(j).getInstituteName().substring(0, 1);
                String temp = f.toUpperCase();
                if (temp.equalsIgnoreCase(String.valueOf(mSections.charAt(i))))
                    return j;
            }

        }
        return 0;
    }

    public int getSectionForPosition(int arg0) {
        // Every position reports section 0, the "#" entry.
        return 0;
    }

    public Object[] getSections() {
        // One single-character string for each character of mSections, 27 in all.
        String[] sections = new String[mSections.length()];

        for (int i = 0; i < mSections.length(); i++)
            sections[i] = String.valueOf(mSections.charAt(i));
        return sections;

    }


}
