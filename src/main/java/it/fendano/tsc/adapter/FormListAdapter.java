/*
 * Shows form entries, each a Gson LinkedTreeMap, where an entry with an "add" key renders as an
 * add button and the rest as label/value rows. Each instance is built for either a regular or a
 * tutorial form fragment, and which one is set decides where edit and add clicks go and whether
 * delete is shown. Deleting goes through a popup menu that removes the entry from the shared list,
 * refreshes the rows and tells the hosting activity which index to drop.
 */
package it.fendano.tsc.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.internal.LinkedTreeMap;

import it.fendano.tsc.R;
import it.fendano.tsc.activity.FormListActivity;
import it.fendano.tsc.fragment.FormListFragment;
import it.fendano.tsc.fragment.TutorialFormListFragment;

import java.util.ArrayList;

public class FormListAdapter extends RecyclerView.Adapter<FormListAdapter.ViewHolder> {
    private final Context mContext;
    /**
     * Kept by reference, so removals made here change the caller's list too.
     */
    private ArrayList<LinkedTreeMap> mDataset;
    private final int ITEM_TYPE = 0;
    private final int ADD_TYPE = 1;
    /**
     * When true, the add button stays hidden and delete indices reach the activity unshifted.
     */
    private boolean inEditMode;
    private FormListFragment fragment;
    private TutorialFormListFragment tutorialFragment;

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.label) TextView label;
        @BindView(R.id.value) TextView value;
        @BindView(R.id.delete_item) View delete;
        @BindView(R.id.fragment_form_list_add) TextView add;
        @BindView(R.id.item_container) View itemContainer;


        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Exactly one of the two fragment fields is set per instance; the other stays null, and
     * binding branches on which one is present.
     */
    public FormListAdapter(Context context, ArrayList<LinkedTreeMap> myDataset,
                           FormListFragment formFragment) {
        mDataset = myDataset;
        fragment = formFragment;
        mContext = context;
    }

    public FormListAdapter(Context context, ArrayList<LinkedTreeMap> myDataset,
                           TutorialFormListFragment formFragment) {
        mDataset = myDataset;
        tutorialFragment = formFragment;
        mContext = context;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public FormListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                         int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.form_list_item, parent, false);
        FormListAdapter.ViewHolder vh = new FormListAdapter.ViewHolder(v);
        return vh;
    }

    private LinkedTreeMap getItem(int position) {
        return mDataset.get(position);
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any non-null value under "add" marks the add row; a missing key or a null value makes it
        // a normal item.
        return getItem(position).get("add") != null ? ADD_TYPE : ITEM_TYPE;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        LinkedTreeMap item = getItem(position);
        String label = null;
        String value = null;
        String description = null;
        String icon = null;
        // Tutorial lists hide the delete control but keep its space, since INVISIBLE still takes
        // part in layout, unlike GONE.
        if (tutorialFragment != null) {
            holder.delete.setVisibility(View.INVISIBLE);
        }
        if (getItemViewType(position) == ITEM_TYPE) {
            label = (String) item.get("label");
            value = (String) item.get("value");
            description = (String) item.get("description");
            icon = (String) item.get("icon");

            // Holders are recycled between the two row kinds, so each branch resets the visibility
            // of both the item container and the add button.
            holder.itemContainer.setVisibility(View.VISIBLE);
            holder.add.setVisibility(View.GONE);
            if (label != null) {
                holder.label.setVisibility(View.VISIBLE);
                holder.label.setText(Html.fromHtml(label));
            }
            else {
                holder.label.setVisibility(View.GONE);
            }
            // The value text falls back to the description when there is no value. If both are
            // null, the text is cleared.
            if (value != null) {
                holder.value.setText(Html.fromHtml(value));
            }
            else if (description != null){
                holder.value.setText(Html.fromHtml(description));
            }
            else {
                holder.value.setText(null);
            }
            // Uses the bound position minus one, so tapping adapter row 3 edits index 2; with only
            // a tutorial fragment the tap does nothing.
            holder.itemContainer.setOnClickListener(v -> {
                if (fragment != null) {
                    fragment.callEditItem(position - 1);
                }

            });
            holder.delete.setOnClickListener(v -> {
                // Reads the holder's current position at click time and ignores the tap while the
                // holder has none, such as mid-removal.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                showPopupMenu(pos, holder.delete);
            });
        }
        else {
            holder.itemContainer.setVisibility(View.GONE);
            if (inEditMode) {
                holder.add.setVisibility(View.GONE);
            }
            else {
                holder.add.setVisibility(View.VISIBLE);
                // Add taps go to whichever fragment this adapter was built with.
                holder.add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (fragment != null) {
                            fragment.addItem();
                        }
                        else if (tutorialFragment != null) {
                            tutorialFragment.addItem();
                        }

                    }
                });
            }
        }
    }

    private void showPopupMenu(final int position, View anchor) {
        PopupMenu popup = new PopupMenu(mContext, anchor);
        // The single entry has id 0, the id the click handler checks for.
        popup.getMenu().add(Menu.NONE, 0, 0, mContext.getString(R.string.form_edit_remove));
        popup.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == 0) {
                // Context must be a FormListActivity, or the cast throws after the entry is
                // already removed. Outside edit mode the activity gets the position minus one, so
                // removing adapter row 4 deletes index 3.
                mDataset.remove(position);
                notifyItemRemoved(position);
                // Rows after the removed one are marked changed so their click handlers rebind
                // with shifted positions, then every row is refreshed.
                notifyItemRangeChanged(position, mDataset.size());
                notifyDataSetChanged();
                ((FormListActivity) mContext).deleteItem(inEditMode ? position : position - 1);
            }
            return true;
        });
        popup.show();
    }
}
