/*
 * Represents one feed item decoded by Gson from JSON. Its fields cover general content (title,
 * intro, text, images, publication date), event details (start, end, name, place, street,
 * coordinates) and discount bounds. It also carries a single category, the item type and its share
 * data. The class has only getters, so its values come solely from deserialization.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class Feed implements Serializable {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("fendano_id")
    private String fendanoId;

    @Expose
    @SerializedName("pub_date")
    private Date pubDate;

    @Expose
    @SerializedName("language")
    private String language;

    /**
     * Named isSticky with the matching getter isSticky(), bound to the "is_sticky" key.
     */
    @Expose
    @SerializedName("is_sticky")
    private boolean isSticky;

    @Expose
    @SerializedName("is_promote")
    private boolean isPromote;

    @Expose
    @SerializedName("image")
    private String image;

    @Expose
    @SerializedName("image_list")
    private String imageList;

    @Expose
    @SerializedName("image_detail")
    private String imageDetail;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("intro")
    private String intro;

    @Expose
    @SerializedName("text")
    private String text;

    /**
     * One Category object under "category"; Entity instead holds a list under "categories".
     */
    @Expose
    @SerializedName("category")
    private Category category;

    @Expose
    @SerializedName("type")
    private Type type;

    @Expose
    @SerializedName("event_start")
    private Date eventStart;

    @Expose
    @SerializedName("event_end")
    private Date eventEnd;

    @Expose
    @SerializedName("event_name")
    private String eventName;

    @Expose
    @SerializedName("event_place")
    private String eventPlace;

    @Expose
    @SerializedName("street")
    private String street;

    @Expose
    @SerializedName("reserve")
    private String reserve;

    @Expose
    @SerializedName("share")
    private Share share;

    /**
     * Primitive doubles read 0.0 when the coordinates are missing, so an absent location looks
     * like the point 0,0; Entity keeps these as nullable Double.
     */
    @Expose
    @SerializedName("latitude")
    private double latitude;

    @Expose
    @SerializedName("longitude")
    private double longitude;

    /**
     * The "min_value" and "max_value" keys land in minDiscount and maxDiscount. Both are boxed, so
     * each is null when its key is absent.
     */
    @Expose
    @SerializedName("min_value")
    private Double minDiscount;

    @Expose
    @SerializedName("max_value")
    private Double maxDiscount;

    public int getId() {
        return id;
    }

    public String getFendanoId() {
        return fendanoId;
    }

    public Date getPubDate() {
        return pubDate;
    }

    public String getLanguage() {
        return language;
    }

    public boolean isSticky() {
        return isSticky;
    }

    public boolean isPromote() {
        return isPromote;
    }

    public String getImage() {
        return image;
    }

    public String getImageList() {
        return imageList;
    }

    public String getImageDetail() {
        return imageDetail;
    }

    public String getTitle() {
        return title;
    }

    public String getIntro() {
        return intro;
    }

    public String getText() {
        return text;
    }

    public Category getCategory() {
        return category;
    }

    public Type getType() { return type; }

    public Date getEventStart() { return eventStart; }

    public Date getEventEnd() { return eventEnd; }

    public String getEventName() { return eventName; }

    public String getEventPlace() { return eventPlace; }

    public String getStreet() {return street;}

    public String getReserve() {return reserve;}

    public Share getShare() {return share;}

    public double getLatitude() {return latitude;}

    public double getLongitude() {return longitude;}

    public Double getMinDiscount() { return minDiscount; }

    public Double getMaxDiscount() { return maxDiscount; }
}
