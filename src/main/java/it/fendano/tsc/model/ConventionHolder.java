/*
 * Shows a convention's title and street in a row. A click anywhere on the row passes the
 * convention to the adapter callback, and with a null callback the click does nothing.
 */
package it.fendano.tsc.model;

import android.view.View;
import android.widget.TextView;

import it.fendano.tsc.R;
import it.fendano.tsc.adapter.ConventionAdapter;
import it.fendano.tsc.common.model.BaseViewHolder;
import it.fendano.tsc.network.model.Convention;

public class ConventionHolder extends BaseViewHolder {

    View view;
    TextView name;
    TextView place;

    public ConventionHolder(View itemView) {
        super(itemView);
        this.view = itemView;
        name = view.findViewById(R.id.convention_name);
        place = view.findViewById(R.id.convention_place);
    }

    public void bind(Convention convention, ConventionAdapter.Callback mCallback) {
        name.setText(convention.getTitle());
        place.setText(convention.getStreet());
        // Each bind replaces the listener, so a click always refers to the convention bound last.
        view.setOnClickListener(v -> {
            if (mCallback != null) {
                mCallback.onItemClick(convention);
            }
        });
    }
}
