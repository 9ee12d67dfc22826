/*
 * A titled box of elements with a type, a class type and an optional menu, read from JSON and
 * editable afterwards through setters for type, title, elements, menu and emptyText. The same
 * class appears in the lists held by Agenda, CalendarDay and CareerDayEventsHome.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BoxType implements Serializable {

    @Expose @SerializedName("title")
    private String title;

    @Expose @SerializedName("type")
    private String type;

    @Expose @SerializedName("class_type")
    private String classType;

    @Expose @SerializedName("menu")
    private MenuItem menuItem;

    @Expose @SerializedName("elements")
    private List<Element> elementList;

    /**
     * Unlike the other fields, carries no Gson annotations; its value is set through setEmptyText.
     */
    private String emptyText;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getClassType() {
        return classType;
    }

    public List<Element> getElementList() {
        return elementList;
    }

    public MenuItem getMenuItem() {
        return menuItem;
    }

    public void setElementList(List<Element> elementList) {
        this.elementList = elementList;
    }

    public void setMenuItem(MenuItem menuItem) {
        this.menuItem = menuItem;
    }

    public String getEmptyText() {
        return emptyText;
    }

    public void setEmptyText(String emptyText) {
        this.emptyText = emptyText;
    }
}
