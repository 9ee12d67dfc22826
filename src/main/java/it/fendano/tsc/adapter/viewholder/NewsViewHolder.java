/*
 * Shows a news item with an image, title and description, and picks one of two interactions.
 * Starred items show a button that passes the element's menu item to onActionClicked. Other items
 * hide the button and make the whole container call onNewsClicked.
 */
package it.fendano.tsc.adapter.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendano.tsc.R;
import it.fendano.tsc.adapter.DynamicAdapter;
import it.fendano.tsc.network.model.Element;
import it.fendano.tsc.util.GlideApp;

public class NewsViewHolder extends DynamicViewHolder {

    @BindView(R.id.element_image)
    ImageView image;
    @BindView(R.id.item_go_to_button)
    Button button;

    public NewsViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    @Override
    public void bind(final Element element, final DynamicAdapter.AdapterCallbacks callbacks) {
        super.bind(element, callbacks);
        // The list image takes priority and the plain image is the fallback; the placeholder is
        // shown while loading.
        String imageToLoad = element.getImageList();
        if (imageToLoad == null) imageToLoad = element.getImage();
        GlideApp.with(image.getContext())
                .load(imageToLoad)
                .placeholder(R.drawable.img_placeholder)
                .into(image);

        if (title != null) title.setText(element.getText());
        if (description != null)
            description.setText(element.getDescription().replace("\\n", "\n"));

        // Starred items leave the container listener as the base set it.
        if (element.isStar()) {
            if (button != null) {
                button.setVisibility(View.VISIBLE);
                button.setOnClickListener(view -> {
                    if (callbacks != null) callbacks.onActionClicked(element.getMenuItem());
                });
            }
        } else {
            if (button != null) {
                button.setVisibility(View.GONE);
                button.setOnClickListener(null);
            }
            // Replaces the container listener the base may have set.
            container.setOnClickListener(view -> {
                if (callbacks != null) callbacks.onNewsClicked(element);
            });
        }
    }
}
