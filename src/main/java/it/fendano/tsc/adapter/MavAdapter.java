/*
 * Shows tax bulletins in an AdapterView, one row per bulletin with its amount formatted in euros
 * and its description. setList copies the caller's items into the adapter's own list and asks the
 * view to redraw. getView reuses a recycled row through the holder kept in its tag, fills in the
 * bulletin at that position and alternates the row background.
 */
package it.fendano.tsc.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendano.tsc.R;
import it.fendano.tsc.common.utility.Formatter;
import it.fendano.tsc.network.model.TaxBulletin;

import java.util.ArrayList;
import java.util.List;

public class MavAdapter extends BaseAdapter {

    /**
     * Created lazily by setList; while it is null getCount reports zero, so getView is never asked
     * for a row.
     */
    private List<TaxBulletin> mDataset;

    /**
     * Copies the entries instead of keeping the caller's list, so later edits to that list show
     * only after another setList; null data leaves the list empty.
     */
    public void setList(List<TaxBulletin> data) {
        if (mDataset == null) mDataset = new ArrayList<>();
        mDataset.clear();
        if (data != null) mDataset.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataset != null ? mDataset.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // A new row gets a holder stored as its tag; a recycled row already carries one, so the
        // view lookups are skipped.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_mav, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TaxBulletin bulletin = mDataset.get(position);

        // The amount is formatted together with the euro string resource from the row's context.
        holder.amount.setText(Formatter.formatAmount(bulletin.getValue(), holder.amount.getContext().getString(R.string.euro)));
        holder.description.setText(bulletin.getDescription());

        // Even positions get lightGrey and odd ones lighterGrey, e.g. 0 and 2 light, 1 and 3
        // lighter; both branches set a color, so a recycled row never keeps the previous row's
        // shade.
        if (position % 2 == 0)
            holder.mView.setBackgroundResource(R.color.lightGrey);
        else
            holder.mView.setBackgroundResource(R.color.lighterGrey);

        return convertView;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.list_item_mav_bulletin_amount)
        TextView amount;
        @BindView(R.id.list_item_mav_bulletin_description)
        TextView description;

        /**
         * Keeps the row root so getView can set its background.
         */
        View mView;

        public ViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }
}
