/*
 * Holds one content item decoded by Gson from JSON, with each field bound to its JSON key through
 * @SerializedName and marked with @Expose for Gson setups that skip fields without that
 * annotation. A single type carries the fields of several kinds of item: news with title, intro
 * and images; events with start, end, place and coordinates; and lessons with teacher, students
 * and subject. For any given item, most fields therefore stay null. Getters cover every field, but
 * setters cover only part of them, so the rest are filled only by deserialization.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class Entity implements Serializable {


    /**
     * Boxed so that a missing "id" stays null; setId takes a primitive int, which is autoboxed
     * when stored.
     */
    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("fendano_id")
    private String fendanoId;

    @Expose
    @SerializedName("language")
    private String language;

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
     * The event fields keep the JSON snake_case spelling in their own names and in their getter
     * and setter names, unlike the camelCase fields around them.
     */
    @Expose
    @SerializedName("event_start")
    private Date event_start;

    @Expose
    @SerializedName("event_end")
    private Date event_end;

    @Expose
    @SerializedName("event_name")
    private String event_name;

    @Expose
    @SerializedName("event_place")
    private String event_place;

    @Expose
    @SerializedName("event_registration")
    private String event_registration;

    /**
     * Boxed Double, so coordinates absent from the JSON stay null and callers must check them
     * before unboxing or doing arithmetic.
     */
    @Expose
    @SerializedName("latitude")
    private Double latitude;

    @Expose
    @SerializedName("longitude")
    private Double longitude;

    /**
     * The field is spelled tilte but is bound to the "title" key; getTitle and getTilte both
     * return it, and setTitle writes it.
     */
    @Expose
    @SerializedName("title")
    private String tilte;

    @Expose
    @SerializedName("text")
    private String text;

    @Expose
    @SerializedName("intro")
    private String intro;

    @Expose
    @SerializedName("reserve")
    private String reserve;

    @Expose
    @SerializedName("share")
    private Share share;

    /**
     * Primitive booleans default to false when their key is missing, so an absent flag and an
     * explicit false cannot be told apart.
     */
    @Expose
    @SerializedName("is_sticky")
    private boolean sticky;

    @Expose
    @SerializedName("is_promote")
    private boolean promote;

    @Expose
    @SerializedName("pub_date")
    private Date pubDate;

    /**
     * start, end, description and the lesson fields below have getters but no setters, so only
     * deserialization fills them.
     */
    @Expose
    @SerializedName("start")
    private Date start;

    @Expose
    @SerializedName("end")
    private Date end;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("teacher")
    private String teacher;

    @Expose
    @SerializedName("students")
    private String students;

    @Expose
    @SerializedName("place")
    private String place;

    @Expose
    @SerializedName("location")
    private String location;

    /**
     * Boxed Boolean that is null when "is_blacklist" is absent; isBlacklist() returns it as is, so
     * using the result directly in a condition throws NullPointerException in that case.
     */
    @Expose
    @SerializedName("is_blacklist")
    private Boolean isBlacklist;

    @Expose
    @SerializedName("subject")
    private String subject;

    @Expose
    @SerializedName("photo")
    private String photo;

    /**
     * Null when the "categories" key is missing; the getter returns this same list instance, so a
     * caller's changes to it show up here.
     */
    @Expose
    @SerializedName("categories")
    private List<Category> categoryList;

    @Expose
    @SerializedName("type")
    private Type type;

    /**
     * Read through getRegistered(), which may return null when the key is absent.
     */
    @Expose
    @SerializedName("is_registered")
    private Boolean isRegistered;

    @Expose
    @SerializedName("possible_minutes")
    private List<KeyLabel> possibleMinutes;

    public Integer getId() {
        return id;
    }

    public String getFendanoId() {
        return fendanoId;
    }

    public String getLanguage() {
        return language;
    }

    public String getTitle() {
        return tilte;
    }

    public String getText() {
        return text;
    }

    public boolean isSticky() {
        return sticky;
    }

    public boolean isPromote() {
        return promote;
    }

    public List<Category> getCategoryList() {
        return categoryList;
    }

    public Type getType() {
        return type;
    }

    public Date getPubDate() {
        return pubDate;
    }

    public String getImageList() {
        return imageList;
    }

    public String getImageDetail() {
        return imageDetail;
    }

    public String getIntro() { return intro; }

    public String getImage() { return image; }

    public Date getEvent_start() { return event_start; }

    public Date getEvent_end() { return event_end; }

    public String getEvent_name() { return event_name; }

    public String getEvent_place() {return event_place; }

    public String getEvent_registration() {return event_registration; }

    public Double getLatitude() {return latitude;}

    public Double getLongitude() {return longitude;}


    /**
     * Takes int, so an id cannot be reset to null through this setter.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setTitle(String tilte) {
        this.tilte = tilte;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setSticky(boolean sticky) {
        this.sticky = sticky;
    }

    public void setPromote(boolean promote) {
        this.promote = promote;
    }

    public void setCategoryList(List<Category> categoryList) {
        this.categoryList = categoryList;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void setPubDate(Date pubDate) {
        this.pubDate = pubDate;
    }

    public void setImageList(String imageList) {
        this.imageList = imageList;
    }

    public void setImageDetail(String imageDetail) {
        this.imageDetail = imageDetail;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setEvent_start(Date event_start) {
        this.event_start = event_start;
    }

    public void setEvent_end(Date event_end) {
        this.event_end = event_end;
    }

    public void setEvent_name(String event_name) {
        this.event_name = event_name;
    }

    public void setEvent_place(String event_place) {
        this.event_place = event_place;
    }

    public void setEvent_registration(String event_registration) {
        this.event_registration = event_registration;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getReserve() { return reserve; }

    public void setReserve(String reserve) { this.reserve = reserve; }

    public Share getShare() {
        return share;
    }

    public void setShare(Share share) {
        this.share = share;
    }

    /**
     * Returns the same field as getTitle().
     */
    public String getTilte() {
        return tilte;
    }

    public Date getStart() {
        return start;
    }

    public Date getEnd() {return end;}

    public String getSubject() {
        return subject;
    }

    public String getStudents() {
        return students;
    }

    public String getTeacher() {
        return teacher;
    }

    public String getLocation() {
        return location;
    }

    /**
     * The returned Boolean can be null, unlike the primitive isSticky() and isPromote().
     */
    public Boolean isBlacklist() { return isBlacklist; }

    public String getDescription() { return description; }

    public String getPlace() { return place; }

    public String getPhoto() { return photo; }

    public Boolean getRegistered() { return isRegistered; }

    public List<KeyLabel> getPossibleMinutes() { return possibleMinutes; }
}
