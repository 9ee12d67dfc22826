/*
 * Lists payments with their due amount, their period and one date, in a mode chosen together with
 * the data by setList. In Taxes.TO_PAY mode each row shows the expiry date and sends taps to the
 * Callback. In Taxes.PAID mode it shows the payment date and the row is made unclickable. Rows
 * alternate two grey backgrounds.
 */
package it.fendano.tsc.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import it.fendano.tsc.R;
import it.fendano.tsc.common.utility.Formatter;
import it.fendano.tsc.network.model.DomusPayment;
import it.fendano.tsc.network.model.DomusPaymentPayed;
import it.fendano.tsc.network.model.DomusPaymentToPay;
import it.fendano.tsc.network.model.Taxes;

import java.util.ArrayList;
import java.util.List;

public class PaymentAdapter extends RecyclerView.Adapter<PaymentAdapter.ViewHolder> {

    /**
     * Created lazily by setList; a null list counts as zero rows.
     */
    private List<DomusPayment> mDataset;
    private Callback mCallback;
    /**
     * One mode for the whole adapter; onBindViewHolder casts every item to the subclass this mode
     * selects.
     */
    private int mType;

    public interface Callback {
        void onClick(DomusPayment payment);
    }

    public void setmCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.list_item_payments, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DomusPayment item = mDataset.get(position);

        holder.amount.setText(Formatter.formatAmount(item.getDue(), holder.amount.getContext().getString(R.string.euro)));
        holder.month.setText(item.getPeriod());

        // In this mode every item must be a DomusPaymentToPay, or the cast throws
        // ClassCastException.
        if (mType == Taxes.TO_PAY) {
            DomusPaymentToPay paymentToPay = (DomusPaymentToPay) item;
            if (paymentToPay.getExpireDate() != null) {
                holder.date.setText(Formatter.formatDate(paymentToPay.getExpireDate()));
            } else {
                // Blanking the date keeps a recycled row from showing the previous row's date.
                holder.date.setText("");
            }
            // setOnClickListener also makes the view clickable again, undoing setClickable(false)
            // from an earlier paid-mode bind of the same holder.
            holder.mView.setOnClickListener(view -> {
                if (mCallback != null) mCallback.onClick(item);
            });
        } else if (mType == Taxes.PAID) {
            // In this mode every item must be a DomusPaymentPayed, or the cast throws
            // ClassCastException.
            DomusPaymentPayed paymentPayed = (DomusPaymentPayed) item;
            // Removing the listener matters because setList can switch the mode, and holders bound
            // in to-pay mode are then reused for paid rows.
            holder.mView.setOnClickListener(null);
            holder.mView.setClickable(false);
            if (paymentPayed.getPaymentDate() != null) {
                holder.date.setText(Formatter.formatDate(paymentPayed.getPaymentDate()));
            } else {
                holder.date.setText("");
            }
        }

        // Even positions get lightGrey and odd ones lighterGrey, e.g. row 4 light and row 5
        // lighter.
        if (position % 2 == 0)
            holder.mView.setBackgroundResource(R.color.lightGrey);
        else
            holder.mView.setBackgroundResource(R.color.lighterGrey);
    }

    @Override
    public int getItemCount() {
        return mDataset != null ? mDataset.size() : 0;
    }

    /**
     * The mode is stored before notifyDataSetChanged, so every rebind uses the new mode; the items
     * are copied and null data empties the list.
     */
    public void setList(List<DomusPayment> data, int type) {
        mType = type;
        if (mDataset == null) mDataset = new ArrayList<>();
        mDataset.clear();
        if (data != null) mDataset.addAll(data);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView month, date, amount;
        View mView;

        /**
         * Views are looked up by id here, and the row root is kept for the click listener and
         * background.
         */
        public ViewHolder(View v) {
            super(v);
            mView = v;
            month = (TextView) v.findViewById(R.id.item_month);
            date = (TextView) v.findViewById(R.id.item_date);
            amount = (TextView) v.findViewById(R.id.item_amount);
        }
    }
}
