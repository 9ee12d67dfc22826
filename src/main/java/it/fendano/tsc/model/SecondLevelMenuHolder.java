/*
 * Shows a menu item's name in a second-level menu row. A click logs the item's slug and then
 * passes the item to the callback, if one is set.
 */
package it.fendano.tsc.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import it.fendano.tsc.R;
import it.fendano.tsc.adapter.SecondLevelMenuAdapter;
import it.fendano.tsc.common.model.BaseViewHolder;
import it.fendano.tsc.common.utility.Log;
import it.fendano.tsc.network.model.MenuItem;

public class SecondLevelMenuHolder extends BaseViewHolder {

    View view;

    TextView title;
    ImageView icon;


    public SecondLevelMenuHolder(View itemView) {
        super(itemView);
        this.view = itemView;

        title = view.findViewById(R.id.item_menu_name);
        icon = view.findViewById(R.id.item_menu_icon);
    }

    public void bind(MenuItem item, SecondLevelMenuAdapter.Callback mCallback) {
        title.setText(item.getName());

        view.setOnClickListener(v -> {
            // The slug is logged on every click, even when no callback is set.
            Log.log(item.getSlug());
            if (mCallback != null) {
                mCallback.onItemClick(item);
            }
        });
    }
}
