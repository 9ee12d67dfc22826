package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One row of a home, feed or star box (BoxType.elements). Its type picks the row layout in
 * DynamicAdapter and is set from the box type when the list is built; the fragment also adds
 * local rows (headers, empty rows, door rows) built through the setters.
 */
public class Element implements Serializable {

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("class_type")
    private String classType;

    @Expose
    @SerializedName("text")
    private String text;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("label")
    private String label;

    /**
     * Name of a bundled drawable or URL of a remote image.
     */
    @Expose
    @SerializedName("icon")
    private String icon;

    @Expose
    @SerializedName("image")
    private String image;

    @Expose
    @SerializedName("image_list")
    private String imageList;

    @Expose
    @SerializedName("image_detail")
    private String imageDetail;

    /**
     * The news, event or lesson the row shows.
     */
    @Expose
    @SerializedName("entity")
    private Entity entity;

    @Expose
    @SerializedName("menu")
    private MenuItem menuItem;

    @Expose
    @SerializedName("share")
    private Share share;

    /**
     * Start and end time as shown on a progress row, e.g. "09:00" and "11:00".
     */
    @Expose
    @SerializedName("time_progress")
    private TimeProgress timeProgress;

    /**
     * Door of a door box row; set locally from the key chain.
     */
    private DoorLock doorLock;

    /**
     * True when a click on the whole row opens the menu item; set locally.
     */
    private boolean containerAction;

    /**
     * True for rows of the star tab; set locally.
     */
    private boolean star;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getClassType() {
        return classType;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImageList() {
        return imageList;
    }

    public void setImageList(String imageList) {
        this.imageList = imageList;
    }

    public String getImageDetail() {
        return imageDetail;
    }

    public void setImageDetail(String imageDetail) {
        this.imageDetail = imageDetail;
    }

    public Entity getEntity() {
        return entity;
    }

    public void setEntity(Entity entity) {
        this.entity = entity;
    }

    public MenuItem getMenuItem() {
        return menuItem;
    }

    public void setMenuItem(MenuItem menuItem) {
        this.menuItem = menuItem;
    }

    public Share getShare() {
        return share;
    }

    public void setShare(Share share) {
        this.share = share;
    }

    public TimeProgress getTimeProgress() {
        return timeProgress;
    }

    public DoorLock getDoorLock() {
        return doorLock;
    }

    public void setDoorLock(DoorLock doorLock) {
        this.doorLock = doorLock;
    }

    public boolean isContainerAction() {
        return containerAction;
    }

    public void setContainerAction(boolean containerAction) {
        this.containerAction = containerAction;
    }

    public boolean isStar() {
        return star;
    }

    public void setStar(boolean star) {
        this.star = star;
    }

    /**
     * Time range of a progress row as text.
     */
    public static class TimeProgress implements Serializable {

        @Expose
        @SerializedName("start")
        private String start;

        @Expose
        @SerializedName("end")
        private String end;

        public String getStart() {
            return start;
        }

        public String getEnd() {
            return end;
        }
    }
}
