/*
 * Shows search filters as rows of text, each a field label prefixed with "+ ", and enables or
 * disables each row from a parallel list of booleans. The adapter keeps the two lists it is given
 * and reads both at the same index, so the boolean list must be at least as long as the field
 * list. A tap on a row sends its position to the hosting SearchForFiltersActivity, so the adapter
 * must be built with that activity as its context.
 */
package it.fendano.tsc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import it.fendano.tsc.R;
import it.fendano.tsc.activity.SearchForFiltersActivity;
import it.fendano.tsc.util.FormFieldHelper;

import java.util.List;

public class CareerSearchFiltersAdapter extends RecyclerView.Adapter<CareerSearchFiltersAdapter.DataObjectHolder>{

    private List<FormFieldHelper> filterFields;
    /**
     * Read at the same index as filterFields; a shorter list makes onBindViewHolder throw
     * IndexOutOfBoundsException.
     */
    private List<Boolean> filterEnabled;
    private Context context;
    private View view;

    public class DataObjectHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        TextView name;

        public DataObjectHolder(View itemView) {

            super(itemView);
            // The cast needs the root of list_item_search_advance_filter to be a TextView; any
            // other root type throws ClassCastException here.
            name = (TextView) itemView;
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {

            // getAdapterPosition gives NO_POSITION while a row is being removed or during a
            // pending layout, so such taps are dropped and never reach the activity.
            int pos = getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            ((SearchForFiltersActivity)context).onFilterClick(pos);

        }
    }

    public CareerSearchFiltersAdapter(Context context, List<FormFieldHelper> fields,  List<Boolean> isfieldActived) {
        this.context = context;
        this.filterFields = fields;
        this.filterEnabled = isfieldActived;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public CareerSearchFiltersAdapter.DataObjectHolder onCreateViewHolder(ViewGroup parent,
                                                                          int viewType) {
        // create a new view
        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_search_advance_filter, parent, false);

        CareerSearchFiltersAdapter.DataObjectHolder dataObjectHolder = new CareerSearchFiltersAdapter.DataObjectHolder(view);
        return dataObjectHolder;
    }


    @Override
    public void onBindViewHolder(DataObjectHolder holder, final int position) {
        holder.name.setEnabled(filterEnabled.get(position));
        // For example, a field labelled "City" is shown as "+ City".
        holder.name.setText("+ "+getItem(position).getFieldLabel());
    }

    @Override
    public int getItemCount() {
        // A null field list is shown as an empty list, so getItem is never asked for a row while
        // it would return null.
        return filterFields != null ? filterFields.size() : 0;
    }

    public FormFieldHelper getItem(int position) {
        return filterFields != null ? filterFields.get(position) : null;
    }

}
