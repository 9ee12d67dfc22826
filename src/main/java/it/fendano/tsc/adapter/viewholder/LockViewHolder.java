/*
 * Shows a door row with a lock button. When the element has text, tapping the button passes the
 * element's door lock and the animation view to onDoorLock. Without text, the door label is
 * disabled and both the button and the animation are hidden.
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

public class LockViewHolder extends DynamicViewHolder {

    @BindView(R.id.element_animation)
    ImageView anim;
    @BindView(R.id.element_door)
    TextView door;
    /**
     * This field hides the base class's action field of the same name. Inside this class, action
     * means the element_lock_door view, while the base's image view stays bound separately.
     */
    @BindView(R.id.element_lock_door)
    View action;

    public LockViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    @Override
    public void bind(final Element element, final DynamicAdapter.AdapterCallbacks callbacks) {
        super.bind(element, callbacks);
        if (element.getText() != null) {
            door.setEnabled(true);
            door.setText(element.getText());
            action.setVisibility(View.VISIBLE);
            action.setOnClickListener(view -> {
                if (callbacks != null) callbacks.onDoorLock(element.getDoorLock(), anim);
            });
        } else {
            door.setEnabled(false);
            action.setVisibility(View.GONE);
            // Nothing in bind makes the animation visible again; the text branch leaves its
            // visibility as it was.
            anim.setVisibility(View.GONE);
        }
    }
}
