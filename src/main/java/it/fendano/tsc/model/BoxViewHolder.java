/*
 * Base row holder that finds the shared title and description views once, in the constructor.
 * Subclasses fill them in their own bind methods.
 */
package it.fendano.tsc.model;

import android.view.View;
import android.widget.TextView;

import it.fendano.tsc.R;
import it.fendano.tsc.common.model.BaseViewHolder;

public class BoxViewHolder extends BaseViewHolder {

    TextView title;
    TextView description;
    private final View view;

    public BoxViewHolder(View itemView) {
        super(itemView);
        this.view = itemView;

        title = this.view.findViewById(R.id.element_title);
        description = this.view.findViewById(R.id.element_description);

    }
}
