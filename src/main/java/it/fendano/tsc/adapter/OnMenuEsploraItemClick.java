/*
 * Callback through which MenuEsploraAdapter and MenuEsploraRecentsAdapter report the MenuItem of a
 * tapped row.
 */
package it.fendano.tsc.adapter;

import it.fendano.tsc.network.model.MenuItem;

public interface OnMenuEsploraItemClick {
    void onClick(MenuItem item);
}
