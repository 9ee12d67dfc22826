/*
 * Base row holder for the dynamic list. It holds the container view, which every item layout must
 * have, plus optional title, description and action views. Its bind decides whether tapping the
 * whole row fires the element's menu action. Subclasses call super.bind first and then fill their
 * own views.
 */
package it.fendano.tsc.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendano.tsc.R;
import it.fendano.tsc.adapter.DynamicAdapter;
import it.fendano.tsc.network.model.Element;

public class DynamicViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.item_container)
    View container;

    /**
     * May be null: the binding uses an optional lookup for this id, as it does for description and
     * action.
     */
    @Nullable
    @BindView(R.id.element_title)
    TextView title;

    @Nullable
    @BindView(R.id.element_description)
    TextView description;

    @Nullable
    @BindView(R.id.element_action)
    AppCompatImageView action;


    DynamicViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    public void bind(final Element element, final DynamicAdapter.AdapterCallbacks callbacks) {
        // The else branch clears the listener so a recycled row does not keep an earlier element's
        // action.
        if (element.isContainerAction())
        container.setOnClickListener(view -> {
            // getMenuItem is read at click time, and a null callbacks object makes the tap do
            // nothing.
            if (callbacks != null) callbacks.onActionClicked(element.getMenuItem());
        });
        else container.setOnClickListener(null);
    }
}
