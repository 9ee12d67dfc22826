/*
 * Shows any list of objects as single text rows in a ListView-style widget, using each object's
 * toString. Rows are reused through a holder kept in the view's tag, so only new views are
 * inflated and bound.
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

import java.util.List;

public class SimpleObjectAdapter extends BaseAdapter {

    private List<? extends Object> mList;
    private LayoutInflater inflater;

    /**
     * Stores the reference without calling notifyDataSetChanged, so the caller must do that for a
     * visible list to redraw.
     */
    public void setList(List<? extends Object> list) {
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    /**
     * Returns null for every position, so the objects can only be reached through the list given
     * to setList.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        inflater = LayoutInflater.from(viewGroup.getContext());
        ViewHolder holder;
        // A new view is inflated only when none is offered for reuse, and its holder is saved in
        // the tag for the next pass.
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_simple, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        Object obj = mList.get(i);
        holder.text.setText(obj.toString());

        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    class ViewHolder{

        @BindView(R.id.list_item_simple_text)
        TextView text;

        public ViewHolder(View v){
            ButterKnife.bind(this,v);
        }
    }
}
