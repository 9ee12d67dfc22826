/*
 * Shows the name of each NameIdPair in an AdapterView as a single-text row. getView reuses
 * recycled rows through a holder kept in the view tag. The list set by setList is read directly by
 * getCount and getView.
 */
package it.fendano.tsc.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendano.tsc.R;
import it.fendano.tsc.network.model.NameIdPair;

import java.util.List;

public class NameIdPairAdapter extends BaseAdapter {

    private List<NameIdPair> mList;
    private LayoutInflater inflater;

    /**
     * Stores the given reference itself, not a copy, so later edits to that list reach getCount
     * and getView directly; null gives a count of zero.
     */
    public void setList(List<NameIdPair> content) {
        mList = content;
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // The inflater is taken again from the parent's context on every call.
        inflater = LayoutInflater.from(parent.getContext());

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_name_id_pair, parent, false);
            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        NameIdPair item = mList.get(position);

        holder.name.setText(item.getName());

        return convertView;
    }

    /**
     * A plain holder object whose only role is to sit in the row's tag, so a recycled row skips
     * the view lookup.
     */
    class ViewHolder {

        @BindView(R.id.list_item_name_id_pair_text)
        TextView name;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
