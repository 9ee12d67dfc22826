/* Stand-in for TagView by Cutta, com.cunoraz.tagview (not served by Maven Central): one tag of a
 * TagView and how it looks. The app sets the public fields after new Tag(text). */
package com.cunoraz.tagview;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

public class Tag {

    public String text;
    /** Text colour and size (sp). */
    public int tagTextColor = Color.WHITE;
    public float tagTextSize = 14f;
    /** Fill colour and corner radius (dp) used when no background drawable is given. */
    public int layoutColor = Color.parseColor("#AED6F1");
    public float radius = 5f;
    /** When set, replaces the rounded fill made from layoutColor and radius. */
    public Drawable background;
    /** A deletable tag shows a delete mark that reports OnTagDeleteListener.onTagDeleted. */
    public boolean isDeletable;
    public int deleteIndicatorColor = Color.WHITE;
    public float deleteIndicatorSize = 14f;
    public String deleteIcon = "\u00D7";

    public Tag(String text) {
        this.text = text;
    }
}
