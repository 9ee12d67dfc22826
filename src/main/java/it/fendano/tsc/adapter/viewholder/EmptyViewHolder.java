/*
 * Shows only the element's text. The element_title view is bound here as a required field, so
 * unlike the base's optional title it needs no null check. The base bind still sets or clears the
 * container click first.
 */
package it.fendano.tsc.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendano.tsc.R;
import it.fendano.tsc.adapter.DynamicAdapter;
import it.fendano.tsc.network.model.Element;

public class EmptyViewHolder extends DynamicViewHolder {

    @BindView(R.id.element_title)
    TextView text;

    public EmptyViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    @Override
    public void bind(Element element, final DynamicAdapter.AdapterCallbacks callbacks) {
        super.bind(element, callbacks);
        text.setText(element.getText());
    }
}
