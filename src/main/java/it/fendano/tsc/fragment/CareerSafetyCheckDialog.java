/*
 * Multi-select dialog that lists labels with checkboxes and returns the chosen entries as
 * comma-joined strings. Before it is shown, the caller supplies labels and parallel values with
 * setChoices, a title with setLabel, values to pre-check with setValues and a listener with
 * setCallback; init reads them when the view is built. The inner adapter keeps selectedPositions,
 * selectedItemCount and the subtitle counter in step as rows are bound and tapped. Confirm hands
 * the labels and values at the selected positions to the callback and closes, while the close
 * button closes and calls cancelField.
 */
package it.fendano.tsc.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendano.tsc.R;
import it.fendano.tsc.adapter.DividerItemDecoration;
import it.fendano.tsc.common.fragment.BaseDialogFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CareerSafetyCheckDialog extends BaseDialogFragment {

    /**
     * sendRequestValues gets the comma-joined labels, the matching values and the selection count;
     * cancelField is called when the dialog is closed with its close button.
     */
    public interface OnSendRequest{
        void sendRequestValues(String labels, String values, int size);
        void cancelField();
    }

    @BindView(R.id.dialog_close_button)
    ImageView closeDialog;

    @BindView(R.id.dialog_title)
    TextView title;

    @BindView(R.id.dialog_subtitle)
    TextView subtitle;

    @BindView(R.id.advanced_recycler_view)
    RecyclerView choicesList;

    @BindView(R.id.dialog_confirm)
    Button sendRequestButton;

    /**
     * Moves with selectedPositions: every add or remove of a position is paired with an increment
     * or decrement here.
     */
    private int selectedItemCount = 0;
    private AdvanceDialogAdapter mAdapter;
    private ArrayList<String> mValues;
    private ArrayList<String> mLabels;

    /**
     * label is the dialog title and is also inserted into the subtitle; valuesEnabled is a
     * comma-joined list of values whose rows start checked.
     */
    private String label, valuesEnabled;

    /**
     * Positions in the order the rows were checked; confirm joins entries in this order, so
     * checking row 2 and then row 0 yields "label2,label0".
     */
    private ArrayList<Integer> selectedPositions;

    /**
     * Rows already pre-checked, so a row bound again while scrolling is neither counted again nor
     * re-checked after the user clears it.
     */
    private ArrayList<Integer> preselectedPositions;

    private OnSendRequest mCallback;

    public static CareerSafetyCheckDialog newInstance() {
        CareerSafetyCheckDialog fragment = new CareerSafetyCheckDialog();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Values and labels are read at the same positions, so they must share one order, and values
     * must be at least as long as labels.
     */
    public void setChoices(ArrayList<String> values, ArrayList<String> labels)
    {
        mValues = values;
        mLabels = labels;
    }

    public void setCallback(OnSendRequest callback) {
        mCallback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title bar is removed and the window made transparent so only the layout's own
        // background shows; setCancelable(false) blocks Back and outside taps, leaving close and
        // confirm as the ways out.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCancelable(false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View rootview = inflater.inflate(R.layout.dialog_fendano_advance, null);
        ButterKnife.bind(this, rootview);
        init();
        return rootview;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void init()
    {
        // Selection lists are rebuilt on each view creation, so earlier choices are not kept.
        selectedPositions = new ArrayList<>();
        preselectedPositions = new ArrayList<>();

        closeDialog.setOnClickListener(view -> {
            getDialog().dismiss();
            if (mCallback != null)
                mCallback.cancelField();
        });

        // Without a callback the button does nothing and the dialog stays open.
        sendRequestButton.setOnClickListener(view -> {
            if (mCallback != null)
            {
                StringBuilder labels = new StringBuilder();
                StringBuilder values = new StringBuilder();
                for (int i = 0; i < selectedPositions.size(); i++)
                {
                    // Example: selections [2, 0] give labels "L2,L0" and values "V2,V0"; commas go
                    // only between entries, and no selection yields two empty strings.
                    labels.append(mLabels.get(selectedPositions.get(i)));
                    values.append(mValues.get(selectedPositions.get(i)));
                    if (i < selectedPositions.size() - 1)
                    {
                        labels.append(",");
                        values.append(",");
                    }
                }

                mCallback.sendRequestValues(labels.toString(), values.toString(), selectedItemCount);
                getDialog().dismiss();
            }
        });

        title.setText(label);
        // The subtitle format takes the selection count and the label.
        subtitle.setText(getString(R.string.advance_selected_items, selectedItemCount, label));

        choicesList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        choicesList.setLayoutManager(layoutManager);
        choicesList.addItemDecoration(new DividerItemDecoration(ContextCompat.getDrawable(getBaseActivity(), R.drawable.line_divider)));
        // Rows are built from the labels; values are looked up only by position.
        mAdapter = new AdvanceDialogAdapter(getContext(), mLabels);
        choicesList.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Shows under a fixed tag; any exception from showing is swallowed, and the dialog then simply
     * does not appear.
     */
    public void show(FragmentManager manager) {
        try {
            super.show(manager, "career-advanced-dialog");
        } catch (Exception e) {

        }
    }

    /**
     * Inner class, so its click and bind code can update the dialog's selection lists, count and
     * subtitle.
     */
    public class AdvanceDialogAdapter extends RecyclerView.Adapter<AdvanceDialogAdapter.DataObjectHolder> {

        private final Context mContext;
        private View view;
        private List<String> mDataset;

        public AdvanceDialogAdapter(Context context, List<String> dataSet) {
            mContext = context;
            mDataset = dataSet;
        }

        @Override
        public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            view = (LayoutInflater.from(parent.getContext())).inflate(R.layout.career_advance_checkbox, parent, false);
            return new DataObjectHolder(view);
        }

        @Override
        public void onBindViewHolder(final DataObjectHolder holder, final int position) {
            final String content = mDataset.get(position);

            // The listener captures the bind-time position. A tap flips the checkbox and adds or
            // removes that position, so the row state comes from selectedPositions rather than
            // from the checkbox itself.
            holder.row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean isChecked = selectedPositions.contains(position);
                    holder.checkBox.setChecked(!isChecked);
                    if (isChecked) {
                        // The Integer cast makes this remove the element equal to position, not
                        // the element at that index.
                        selectedPositions.remove((Integer)position);
                        selectedItemCount--;
                    } else {
                        selectedPositions.add(position);
                        selectedItemCount++;
                    }
                    subtitle.setText(getString(R.string.advance_selected_items, selectedItemCount, label));
                }
            });

            holder.title.setText(content);
            // Rebinding restores the check state from selectedPositions, because a recycled holder
            // keeps the previous row's checkbox state.
            holder.checkBox.setChecked(selectedPositions.contains(position));

            // Pre-checks a row once when its value is one of the comma-joined valuesEnabled entries.
            if (!preselectedPositions.contains(position) && valuesEnabled != null
                    && Arrays.asList(valuesEnabled.split(",")).contains(mValues.get(position)))
            {
                // For valuesEnabled "a,c" and values [a, b, c], rows 0 and 2 are checked on first
                // bind; split does not trim, so "a, c" would match only "a".
                preselectedPositions.add(position);
                holder.checkBox.setChecked(true);
                selectedPositions.add((Integer)position);
                selectedItemCount++;
                subtitle.setText(getString(R.string.advance_selected_items, selectedItemCount, label));
            }
        }

        @Override
        public int getItemCount() {
            // Null labels give an empty list.
            return mDataset != null ? mDataset.size() : 0;
        }

        public class DataObjectHolder extends RecyclerView.ViewHolder {

            View row;
            TextView title;
            CheckBox checkBox;

            public DataObjectHolder(View itemView) {
                super(itemView);
                row = itemView.findViewById(R.id.advance_checkbox_row);
                title = (TextView) itemView.findViewById(R.id.advance_text);
                checkBox = (CheckBox) itemView.findViewById(R.id.advance_checkbox);
            }
        }
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public String getLabel()
    {
        return label;
    }

    /**
     * Comma-joined values whose rows start checked; must be set before rows are bound.
     */
    public void setValues(String values) {
        this.valuesEnabled = values;
    }

}
