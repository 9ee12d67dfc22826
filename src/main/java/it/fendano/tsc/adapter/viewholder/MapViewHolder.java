/*
 * Shows a map picture for an element by having Glide load the element's image into a required
 * image view. The base bind still decides the container click.
 */
package it.fendano.tsc.adapter.viewholder;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendano.tsc.R;
import it.fendano.tsc.adapter.DynamicAdapter;
import it.fendano.tsc.network.model.Element;
import it.fendano.tsc.util.GlideApp;

public class MapViewHolder extends DynamicViewHolder {

    @BindView(R.id.element_map)
    AppCompatImageView image;

    public MapViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    @Override
    public void bind(final Element element, final DynamicAdapter.AdapterCallbacks callbacks) {
        super.bind(element, callbacks);
        // With a null image, nothing is loaded and any earlier image is cleared.
        if (element.getImage() != null) {
            // Glide ties the request to the view, so a new load replaces any request still pending
            // from the row's previous element.
            GlideApp.with(image.getContext())
                    .load(element.getImage())
                    .into(image);
        } else {
            GlideApp.with(image.getContext()).clear(image);
        }
    }
}
