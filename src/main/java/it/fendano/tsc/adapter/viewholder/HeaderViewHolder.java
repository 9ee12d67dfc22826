/*
 * Shows a section header with a title and, when the element has a description, a tappable action
 * icon that passes the element's menu item to onActionClicked. It declares no views of its own and
 * uses only the base's optional title and action, so it does nothing beyond the base when the
 * layout lacks them.
 */
package it.fendano.tsc.adapter.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import it.fendano.tsc.R;
import it.fendano.tsc.adapter.DynamicAdapter;
import it.fendano.tsc.common.utility.Log;
import it.fendano.tsc.network.model.Element;
import it.fendano.tsc.util.Utility;

public class HeaderViewHolder extends DynamicViewHolder {

    public HeaderViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    @Override
    public void bind(final Element element,
                     final DynamicAdapter.AdapterCallbacks callbacks) {
        super.bind(element, callbacks);
        if (title != null) title.setText(element.getText());
        if (action != null) {
            // The description only decides whether the icon shows; the icon itself is looked up
            // from getIcon.
            if (element.getDescription() != null) {
                int iconResId = Utility.getImageIdByName(element.getIcon(), action.getContext());
                Log.log("HEADER - " + element.getDescription());
                // A result of ic_default is taken as meaning no matching drawable, and
                // ic_goto_section is shown in its place.
                if (iconResId != R.drawable.ic_default) {
                    action.setImageResource(iconResId);
                } else {
                    action.setImageResource(R.drawable.ic_goto_section);
                }
                action.setVisibility(View.VISIBLE);
                action.setOnClickListener(view -> {
                    if (callbacks != null) callbacks.onActionClicked(element.getMenuItem());
                });
            } else action.setVisibility(View.GONE);
        }
    }
}
