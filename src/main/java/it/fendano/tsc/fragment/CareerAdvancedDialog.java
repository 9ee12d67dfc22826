/*
 * Shows a non-cancelable dialog with a checklist of options and returns the chosen ones through
 * OnSendRequest. The caller sets the choices, label, preselected values and callback before the
 * dialog's view is created, because init and the row adapter read them then. Labels and values are
 * parallel lists: rows show labels, and selections are kept as row positions in selectedPositions,
 * which the dialog and its adapter share. On confirm, the selected labels and values are joined
 * with commas in selection order and passed on together with the count.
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

public class CareerAdvancedDialog extends BaseDialogFragment {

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

    private OnSendRequest mCallback;

    private AdvanceDialogAdapter mAdapter;
    /**
     * Updated together with selectedPositions, so it equals that list's size; the subtitle shows
     * it.
     */
    private int selectedItemCount = 0;

    private ArrayList<String> mLabels;

    /**
     * Must hold at least as many entries as mLabels, since rows index it by the same position.
     */
    private ArrayList<String> mValues;
    private String label;
    /**
     * Comma-joined values whose rows start checked.
     */
    private String valuesEnabled;
    /**
     * Row positions in the order they were selected; this order decides the order of the submitted
     * strings.
     */
    private ArrayList<Integer> selectedPositions;

    public static CareerAdvancedDialog newInstance() {
        CareerAdvancedDialog fragment = new CareerAdvancedDialog();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    public void setChoices(ArrayList<String> values, ArrayList<String> labels) {
        mValues = values;
        mLabels = labels;
    }

    public void setCallback(OnSendRequest pCallback) {
        mCallback = pCallback;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.AppTheme_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestFeature has to run before the dialog gets its content, which DialogFragment sets
        // from the view returned here.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside touches don't dismiss it; only the close and confirm buttons
        // do.
        getDialog().setCancelable(false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_fendano_advance, null);
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void init() {
        selectedPositions = new ArrayList<>();
        // Closing dismisses first and then reports cancelField, without sending any values.
        closeDialog.setOnClickListener(view -> {
            getDialog().dismiss();
            if (mCallback != null)
                mCallback.cancelField();
        });

        // Example: with labels A,B,C and values a,b,c, selecting C and then A sends "C,A", "c,a"
        // and 2. With nothing selected it sends two empty strings and 0. Without a callback the
        // button neither sends nor dismisses.
        sendRequestButton.setOnClickListener(view -> {
            if (mCallback != null) {
                StringBuilder labels = new StringBuilder();
                StringBuilder values = new StringBuilder();
                for (int i = 0; i < selectedPositions.size(); i++) {
                    labels.append(mLabels.get(selectedPositions.get(i)));
                    values.append(mValues.get(selectedPositions.get(i)));
                    if (i < selectedPositions.size() - 1) {
                        labels.append(",");
                        values.append(",");
                    }
                }
                mCallback.sendRequestValues(labels.toString(), values.toString(), selectedItemCount);
                getDialog().dismiss();
            }
        });
        title.setText(label);

        // Shows a count of 0 until rows are bound or clicked.
        subtitle.setText(getString(R.string.advance_selected_items, selectedItemCount, label));
        choicesList.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        choicesList.setLayoutManager(linearLayoutManager);
        choicesList.addItemDecoration(new DividerItemDecoration(ContextCompat.getDrawable(getBaseActivity(), R.drawable.line_divider)));
        // The adapter shows mLabels; values are looked up in mValues by the same position.
        mAdapter = new AdvanceDialogAdapter(getContext(), mLabels);
        choicesList.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Any exception thrown while showing is swallowed, so the dialog simply doesn't appear.
     */
    public void show(FragmentManager fragmentManager) {
        try {
            super.show(fragmentManager, "career-advanced-dialog");
        } catch (Exception e) {
        }
    }


    public interface OnSendRequest {
        void sendRequestValues(String choices, String values, int selectionNumber);
        void cancelField();

    }

    /**
     * Inner class, so rows can update the dialog's selectedPositions, selectedItemCount and
     * subtitle directly.
     */
    public class AdvanceDialogAdapter extends RecyclerView.Adapter<AdvanceDialogAdapter.DataObjectHolder> {
        private final Context mContext;
        private List<String> mDataset;
        private View view;
        /**
         * Positions already preselected once, so rebinding a recycled row doesn't add its value
         * again.
         */
        private final ArrayList<Integer> preselectedPositions = new ArrayList<>();

        public AdvanceDialogAdapter(Context pContext, List<String> pDataset) {
            mContext = pContext;
            mDataset = pDataset;

        }

        @Override
        public DataObjectHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.career_advance_checkbox, viewGroup, false);

            DataObjectHolder dataObjectHolder = new DataObjectHolder(view);

            return dataObjectHolder;
        }


        @Override
        public void onBindViewHolder(final DataObjectHolder holder, final int position) {

            String option = mDataset.get(position);
            // The checkbox state is read before it is flipped, so isSelected holds the old state.
            holder.row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean isSelected = holder.checkBox.isChecked();
                    holder.checkBox.setChecked(!isSelected);
                    if (isSelected) {
                        // Integer.valueOf makes this remove the position as an element; a plain
                        // int would remove by index.
                        selectedPositions.remove(Integer.valueOf(position));
                        selectedItemCount--;
                    } else {
                        selectedPositions.add(position);
                        selectedItemCount++;
                    }
                    subtitle.setText(getString(R.string.advance_selected_items, selectedItemCount, label));

                }
            });

            holder.title.setText(option);
            // A row starts checked when its value is one of the comma-joined entries of the string
            // passed to setValues.
            if (valuesEnabled != null && Arrays.asList(valuesEnabled.split(",")).contains(mValues.get(position))
                    && !preselectedPositions.contains(position)) {
                // A preselected value enters selectedPositions the first time its row is bound, so
                // the count grows as such rows are bound.
                preselectedPositions.add(position);
                selectedPositions.add(position);
                selectedItemCount++;
                subtitle.setText(getString(R.string.advance_selected_items, selectedItemCount, label));
            }
            // Set on every bind because holders are reused across positions and would otherwise
            // keep another row's check.
            holder.checkBox.setChecked(selectedPositions.contains(position));
        }

        @Override
        public int getItemCount() {
            return mDataset != null ? mDataset.size() : 0;
        }

        /**
         * Views are looked up once per holder and reused for each row bound to it.
         */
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

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Read at bind time, so it must be set before the list is shown.
     */
    public void setValues(String values){
        valuesEnabled = values;
    }

}
