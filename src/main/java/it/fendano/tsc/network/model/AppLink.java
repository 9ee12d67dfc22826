package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Action of a menu item, box or push notification. type is "external" (browser), "internal"
 * (in-app web page or section chosen by slug) or "section" (native screen chosen by url); see
 * FendanoBaseActivity.handleAppLink.
 */
public class AppLink implements Serializable {

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("url")
    private String url;

    @Expose
    @SerializedName("slug")
    private String slug;

    /**
     * Page title of the screen the link opens; callers set it from the item that holds the link.
     */
    @Expose
    @SerializedName("title")
    private String title;

    public AppLink() {
    }

    public AppLink(String type, String url) {
        this.type = type;
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getSlug() {
        return slug;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
