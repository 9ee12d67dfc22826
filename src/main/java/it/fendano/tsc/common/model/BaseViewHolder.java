package it.fendano.tsc.common.model;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the view holders used by the RecyclerView and sectioned adapters.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
