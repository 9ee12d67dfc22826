/*
 * Holds one node of a menu tree read from JSON by Gson: display data, an optional AppLink, nested
 * child items and a slide list. getMenuItem searches this node and its descendants depth-first for
 * the first one whose link URL matches. Equality and hashing depend on the slug alone, so items
 * with the same slug collapse into one entry in sets and maps.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class MenuItem implements Serializable {

    public String getSlug() {
        return slug;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public int getPosition() {
        return position;
    }

    public boolean isStatus() {
        return status;
    }

    public AppLink getLink() {
        return this.link;
    }

    public List<MenuItem> getChildren() {
        return children;
    }

    public List<Slide> getSlideList() {
        return slideList;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setLink(AppLink link) {
        this.link = link;
    }

    public void setChildren(List<MenuItem> children) {
        this.children = children;
    }

    public void setSlideList(List<Slide> slideList) {
        this.slideList = slideList;
    }

    /**
     * Returns the flag read from the ignore_after_first key, which is false when the key is
     * missing.
     */
    public boolean ignoreAfterFirts() {
        return ignoreAfterFirst;
    }

    @Expose
    @SerializedName("slug")
    private String slug;


    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("icon")
    private String icon;

    @Expose
    @SerializedName("position")
    private int position;

    @Expose
    @SerializedName("status")
    private boolean status;

    @Expose
    @SerializedName("ignore_after_first")
    private boolean ignoreAfterFirst;

    @Expose
    @SerializedName("link")
    private AppLink link;

    /**
     * Child items of the same type make the structure recursive; for a leaf this may be null or
     * empty.
     */
    @Expose
    @SerializedName("children")
    private List<MenuItem> children;

    @Expose
    @SerializedName("slides")
    private List<Slide> slideList;

    /**
     * Pre-order, depth-first search: this node is checked before its children, and children are
     * tried in list order. With two matches, the one reached first down the earliest branch wins.
     * Returns null when nothing in the subtree matches.
     */
    public MenuItem getMenuItem(String name, String url) {
        // An item without a link or URL cannot match itself, but its children are still visited.
        if (getLink() != null && getLink().getUrl() != null && getLink().getUrl().equals(url)) {
            return this;
        } else {
            MenuItem menuItem = null;
            if (getChildren() != null && getChildren().size() > 0) {
                for (MenuItem subItem : getChildren()) {
                    // Recurses with the same arguments; the first non-null result ends the loop,
                    // otherwise the next sibling is tried.
                    menuItem = subItem.getMenuItem(name, url);
                    if (menuItem != null)
                        return menuItem;
                }
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof also rejects null, so equals(null) returns false.
        if (!(obj instanceof MenuItem))
            return false;
        MenuItem menuItem = (MenuItem) obj;
        // Only the slug is compared, so two items whose slugs are both null count as equal.
        return Objects.equals(this.getSlug(), menuItem.getSlug());
    }

    @Override
    public int hashCode() {
        // Hashes the same slug that equals compares, which keeps the two consistent; a null slug
        // hashes to 0.
        return Objects.hashCode(getSlug());
    }
}
