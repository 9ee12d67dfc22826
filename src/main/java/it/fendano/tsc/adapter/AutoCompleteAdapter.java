/*
 * Supplies an autocomplete field with a list of strings. ListFilter narrows the full list to
 * entries that contain the typed text, ignoring case, and drops any entry whose value in
 * completeDataList is among the selected items. publishResults swaps the shown list for the filter
 * result, and getView bolds each place the search text appears in a row. The first filter pass
 * copies the starting list into dataListAllItems, and later searches filter that copy.
 */
package it.fendano.tsc.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import it.fendano.tsc.R;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AutoCompleteAdapter extends ArrayAdapter implements Filterable {
    /**
     * dataList is what is shown now and is replaced by each filter result. dataListAllItems is the
     * copy taken on the first filter pass. selectedItems holds the values to hide.
     */
    private List<String> selectedItems, dataList, dataListAllItems;
    private Context mContext;
    /**
     * Maps each shown string to the value that is checked against selectedItems.
     */
    private final HashMap<String, String> completeDataList;
    private ListFilter listFilter = new ListFilter();
    /**
     * Holds the last non-empty search, in lower case. It stays null until the first such search,
     * and while it is null getView shows rows without styling.
     */
    private String searchStrLowerCase;
    private int itemLayout;

    public AutoCompleteAdapter(Context context, int layout, List<String> dataList, HashMap<String, String> completeDataList) {
        super(context, layout, dataList);
        this.dataList = dataList;
        this.completeDataList = completeDataList;
        mContext = context;
        itemLayout = layout;
    }

    public int getCount() {
        return dataList.size();
    }

    public String getItem(int position) {
        return dataList.get(position);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(itemLayout, parent, false);

        }

        TextView text = (TextView) convertView.findViewById(R.id.text);
        text.setText(searchStrLowerCase == null ? getItem(position) : highlight(searchStrLowerCase, getItem(position)));
        // Even rows are light grey and odd rows lighter grey. The colour is set on every call
        // because convertView may be a reused row.
        if ( position % 2 == 0 ) {
            text.setBackgroundColor( mContext.getResources().getColor(R.color.lightGrey));
        } else {
            text.setBackgroundColor( mContext.getResources().getColor(R.color.lighterGrey));
        }
        return convertView;
    }

    public Filter getFilter() {
        return listFilter;
    }

    /**
     * The items are copied into a list the adapter owns, so later changes to the caller's list do
     * not affect filtering.
     */
    public void setSelectedItems(ArrayList<String> selectedItems) {
        if ( this.selectedItems == null ) {
            this.selectedItems = new ArrayList<>();
        }
        this.selectedItems.clear();
        this.selectedItems.addAll(selectedItems);
    }

    /**
     * Match positions found in the normalized text are reused as positions in the original, and
     * spans are clamped to the original's length. Example: "caf" in "Café Roma" normalizes to
     * "cafe roma", the match is at 0, and characters 0 to 3 are bolded.
     */
    private CharSequence highlight(String search, String originalText) {
        // ignore case and accents
        // the same thing should have been done for the search text
        String normalizedText = Normalizer.normalize(originalText, Normalizer.Form.NFD)
                .replaceAll("\\p{InCombiningDiacriticalMarks}+", "").toLowerCase();

        int start = normalizedText.indexOf(search.toLowerCase());
        if (start < 0) {
            // not found, nothing to do
            return originalText;
        } else {
            // highlight each appearance in the original text
            // while searching in normalized text
            Spannable highlighted = new SpannableString(originalText);
            while (start >= 0) {
                int spanStart = Math.min(start, originalText.length());
                int spanEnd = Math.min(start + search.length(),originalText.length());

                highlighted.setSpan(new StyleSpan(Typeface.BOLD), spanStart, spanEnd,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The next search starts where the previous match ended, so overlapping
                // occurrences are not bolded twice.
                start = normalizedText.indexOf(search, spanEnd);
            }

            return highlighted;
        }
    }

    public class ListFilter extends Filter {

        private Object lock = new Object();

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            // The copy is taken only once, from whatever dataList holds at the first filter call.
            if (dataListAllItems == null) {
                synchronized (lock) {
                    dataListAllItems = new ArrayList<String>(dataList);
                }
            }

            // A null or empty prefix returns the whole copy, and no selected items are removed.
            if (prefix == null || prefix.length() == 0) {
                synchronized (lock) {
                    results.values = dataListAllItems;
                    results.count = dataListAllItems.size();
                }
            } else {
                String searchStr = prefix.toString().toLowerCase();
                searchStrLowerCase = searchStr;
                ArrayList<String> matchValues = new ArrayList<>();

                // Matching is a plain substring test on lower-cased text, so "ma" matches "Roma".
                // Unlike highlight, accents are not stripped here.
                for (String dataItem : dataListAllItems) {
                    // don't show the selected
                    if (selectedItems.contains(completeDataList.get(dataItem))) {
                        continue;
                    }

                    if (dataItem.toLowerCase().contains(searchStr)) {
                        matchValues.add(dataItem);
                    }
                }

                results.values = matchValues;
                results.count = matchValues.size();
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            if (results.values != null) {
                // The filter's list becomes the adapter's list. A zero count calls
                // notifyDataSetInvalidated instead of notifyDataSetChanged.
                dataList = (ArrayList<String>) results.values;
            } else {
                dataList = null;
            }
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
