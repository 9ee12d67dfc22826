/*
 * Shows a list of Taxes rows in a RecyclerView, each with an amount in euro, an optional
 * description and a date whose wording depends on the list type. setList must run before rows
 * appear: it stores the type and copies the data, and onBindViewHolder reads both for every row.
 * Rows whose Taxes has a mav code report clicks through the Callback set with setmCallback. Rows
 * alternate between two grey backgrounds.
 */
package it.fendano.tsc.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendano.tsc.R;
import it.fendano.tsc.common.utility.Formatter;
import it.fendano.tsc.network.model.Taxes;

import java.util.ArrayList;
import java.util.List;

public class TaxesAdapter extends RecyclerView.Adapter<TaxesAdapter.ViewHolder> {

    private List<Taxes> mDataset;
    private Callback mCallback;
    /**
     * Holds one of Taxes.EXPIRED, Taxes.PAID or Taxes.TO_PAY, chosen in setList, and picks the
     * date label for every row.
     */
    private int mType;

    public void setmCallback(Callback mCallback) {
        this.mCallback = mCallback;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_taxes, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Taxes taxes = mDataset.get(position);
        // Only an item with a mav and a mav code is clickable. The callback is read at click time,
        // so a callback set after binding still receives clicks.
        if (taxes.getMav() != null && taxes.getMav().getMavCode() != null)
            holder.mView.setOnClickListener(v -> {
                if (mCallback != null)
                    mCallback.onClick(taxes);
            });
        else
            // recycled views must not keep the listener of a previous item
            holder.mView.setOnClickListener(null);

        holder.amount.setText(Formatter.formatAmount(taxes.getDue(), holder.amount.getContext().getString(R.string.euro)));
        // The description shows only for a positive academic year. Otherwise it is cleared so a
        // recycled row does not keep the previous item's text.
        if (taxes.getAcademicYear() > 0)
            holder.description.setText(taxes.getTaxDescription());
        else holder.description.setText("");
        if (mType == Taxes.EXPIRED) {
            if (taxes.getDeadline() != null)
                holder.date.setText(holder.date.getContext().getString(R.string.taxes_expired_date, Formatter.formatDate(taxes.getDeadline())));
            else holder.date.setText("");
        }
        else if (mType == Taxes.PAID) {
            if (taxes.getDeadline() != null)
                holder.date.setText(holder.date.getContext().getString(R.string.taxes_paid_date, Formatter.formatDate(taxes.getDeadline())));
            else holder.date.setText("");
        }
        else if (mType == Taxes.TO_PAY) {
            if (taxes.getDeadline() != null)
                holder.date.setText(holder.date.getContext().getString(R.string.taxes_to_pay_date, Formatter.formatDate(taxes.getDeadline())));
            else holder.date.setText("");
        }

        // Even positions use lightGrey and odd ones lighterGrey, so rows 0, 1 and 2 come out
        // light, lighter, light.
        if (position % 2 == 0)
            holder.mView.setBackgroundResource(R.color.lightGrey);
        else
            holder.mView.setBackgroundResource(R.color.lighterGrey);
    }

    @Override
    public int getItemCount() {
        return (mDataset != null) ? mDataset.size() : 0;
    }

    public void setList(List<Taxes> data, int type) {
        mType = type;
        // The adapter keeps its own list and refills it, so later changes to the caller's list are
        // not seen. Null data leaves it empty.
        if (mDataset == null)
            mDataset = new ArrayList<>();
        mDataset.clear();
        if (data != null)
            mDataset.addAll(data);
        notifyDataSetChanged();
    }

    public interface Callback {
        void onClick(Taxes taxes);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        View mView;
        @BindView(R.id.list_item_taxes_amount)
        TextView amount;
        @BindView(R.id.list_item_taxes_date)
        TextView date;
        @BindView(R.id.list_item_taxes_description)
        TextView description;
        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            mView = v;
        }
    }
}
