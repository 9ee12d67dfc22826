/* Stand-in for SectionedRecyclerViewAdapter 1.x by luizgrp (not served by Maven Central): a section
 * that always shows its content rows (no loading/failed/empty states). */
package io.github.luizgrp.sectionedrecyclerviewadapter;

public abstract class StatelessSection extends Section {

    public StatelessSection(SectionParameters parameters) {
        super(parameters);
    }
}
