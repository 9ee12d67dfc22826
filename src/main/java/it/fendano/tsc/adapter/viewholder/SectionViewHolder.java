/*
 * Fills one list row from an Element with a description, a title, an info line and an icon. The
 * icon is a bundled drawable found by name, or else it is loaded with Glide. The info line is
 * emptied when the element links to one section.
 */
package it.fendano.tsc.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendano.tsc.R;
import it.fendano.tsc.adapter.DynamicAdapter;
import it.fendano.tsc.network.model.Element;
import it.fendano.tsc.util.GlideApp;
import it.fendano.tsc.util.Utility;

public class SectionViewHolder extends DynamicViewHolder {

    @BindView(R.id.element_icon)
    ImageView icon;

    @BindView(R.id.element_info)
    TextView info;

    public SectionViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(Element itemData, DynamicAdapter.AdapterCallbacks callback) {
        super.bind(itemData, callback);
        if (description != null)
            description.setText(itemData.getDescription());
        if (title != null && itemData.getMenuItem() != null)
            title.setText(itemData.getMenuItem().getName());
        // If the label equals the set_up string, or there is no info view, the element text goes
        // into the title instead and replaces the menu item name set above.
        if (info != null && !itemData.getLabel().equals(info.getContext().getString(R.string.set_up))) {
            info.setText(itemData.getText());
        } else {
            if (title != null) title.setText(itemData.getText());
        }
        int id = Utility.getImageIdByName(itemData.getIcon(), icon.getContext());
        // A result of ic_default means no drawable matched the name, so the icon value is passed
        // to Glide as its load source.
        if (id != R.drawable.ic_default) {
            icon.setImageResource(id);
        } else {
            GlideApp.with(icon.getContext()).load(itemData.getIcon()).into(icon);
        }
        // This check runs last so that the empty info text overrides the text set above.
        if (itemData.getMenuItem() != null && itemData.getMenuItem().getLink() != null) {
            String apiSection = itemData.getMenuItem().getLink().getUrl();
            if (apiSection != null && apiSection.equals("career_day_companies") && info != null) {
                info.setText("");
            }
        }
    }
}
