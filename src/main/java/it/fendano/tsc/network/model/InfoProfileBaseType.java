/*
 * Serves as a generic profile entry decoded by Gson, where T is the type of both value and
 * description. Subclasses fix T to String or to lists of nested entries, so Gson can resolve those
 * two fields when decoding into them. The entries nest: avatar and text are InfoProfileTextType,
 * head is InfoProfileIconTextType, and parentIdentifier holds another entry's identifier as a
 * string.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InfoProfileBaseType<T> implements Serializable {

    @Expose
    @SerializedName("identifier")
    private String identifier;

    @Expose
    @SerializedName("editable")
    private Editable editable;

    /**
     * Declared as Object, so Gson builds whatever matches the JSON shape: maps, lists, numbers as
     * Double, strings or booleans.
     */
    @Expose
    @SerializedName("sellable")
    private Object sellable;

    @Expose
    @SerializedName("label")
    private String label;

    /**
     * Its runtime type depends on the subclass binding T. With the raw base type, Gson decodes it
     * like an Object field.
     */
    @Expose
    @SerializedName("value")
    private T value;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("orientation")
    private String orientation;

    @Expose
    @SerializedName("avatar")
    private InfoProfileTextType avatar;

    @Expose
    @SerializedName("text")
    private InfoProfileTextType text;

    @Expose
    @SerializedName("parent_identifier")
    private String parentIdentifier;

    @Expose
    @SerializedName("value_by")
    private String value_by;

    @Expose
    @SerializedName("head")
    private InfoProfileIconTextType head;

    @Expose
    @SerializedName("about")
    private String about;

    /**
     * Shares T with value, so a subclass's list or string type applies to both.
     */
    @Expose
    @SerializedName("description")
    private T description;

    public String getIdentifier() {
        return identifier;
    }

    public Editable getEditable() {
        return editable;
    }

    public Object getSellable() {
        return sellable;
    }

    public String getLabel() {
        return label;
    }

    public T getValue() {
        return value;
    }

    public String getType() {
        return type;
    }

    public String getOrientation() {
        return orientation;
    }

    public InfoProfileTextType getText() {
        return text;
    }

    public InfoProfileTextType getAvatar() {
        return avatar;
    }

    /**
     * avatar and description are the only fields with setters; the rest are filled only by
     * deserialization.
     */
    public void setAvatar(InfoProfileTextType avatar) {
        this.avatar = avatar;
    }

    public String getParentIdentifier() {
        return parentIdentifier;
    }

    public String getValue_by() {
        return value_by;
    }

    public InfoProfileIconTextType getHead() {
        return head;
    }

    public String getAbout() {
        return about;
    }

    public T getDescription() {
        return description;
    }

    public void setDescription(T description) { this.description = description;}
}
