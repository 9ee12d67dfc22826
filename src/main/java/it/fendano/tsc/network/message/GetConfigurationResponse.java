/*
 * Gson-mapped configuration reply holding two menu lists, a star-bar box, a landing item, version
 * and polling-time objects, a chatbot flag, feed types, role options and curriculum tags. Every
 * field is read from one snake_case JSON key and exposed only through a getter, and there are no
 * setters.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.model.BoxType;
import it.fendano.tsc.network.model.CheckVersion;
import it.fendano.tsc.network.model.LabelValue;
import it.fendano.tsc.network.model.MenuItem;
import it.fendano.tsc.network.model.PollingTime;
import it.fendano.tsc.network.model.TypeFeed;

import java.util.List;

public class GetConfigurationResponse extends GenericResponse {

    /**
     * homeMenu is read from menu_sections, while sideMenu below is read from menu; the Java names
     * do not follow the keys.
     */
    @Expose
    @SerializedName(value = "menu_sections")
    private List<MenuItem> homeMenu;

    @Expose
    @SerializedName(value = "menu")
    private List<MenuItem> sideMenu;

    @Expose
    @SerializedName(value = "menu_star_bar")
    private BoxType menuStar;

    @Expose
    @SerializedName(value = "landing")
    private MenuItem landing;

    @Expose
    @SerializedName(value = "version")
    private CheckVersion version;

    @Expose
    @SerializedName(value = "polling_time")
    private PollingTime pollingTime;

    /**
     * This is false when chatbot_is_active is absent, as happens with any primitive boolean that
     * Gson does not set.
     */
    @Expose
    @SerializedName(value = "chatbot_is_active")
    private boolean chatbotIsActive;

    @Expose
    @SerializedName(value = "type_feed")
    private List<TypeFeed> typeFeed;

    /**
     * acceptedRoles is read from the key role_options.
     */
    @Expose
    @SerializedName(value = "role_options")
    private List<LabelValue> acceptedRoles;

    /**
     * The curricula-info reply uses the same JSON key and parses it into the same LabelValue list
     * type.
     */
    @Expose
    @SerializedName(value = "curriculum_tags")
    private List<LabelValue> curriculumTags;

    public List<MenuItem> getSideMenu() {
        return sideMenu;
    }

    public List<MenuItem> getHomeMenu() {
        return homeMenu;
    }

    public BoxType getMenuStar() {
        return menuStar;
    }

    public MenuItem getLanding() {
        return landing;
    }

    public CheckVersion getVersion() {
        return version;
    }

    public PollingTime getPollingTime() {
        return pollingTime;
    }

    public boolean isChatbotIsActive() {
        return chatbotIsActive;
    }

    public List<TypeFeed> getTypeFeed() {
        return typeFeed;
    }

    public List<LabelValue> getAcceptedRoles() {
        return acceptedRoles;
    }

    public List<LabelValue> getCurriculumTags() {
        return curriculumTags;
    }
}
