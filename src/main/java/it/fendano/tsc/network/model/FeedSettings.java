package it.fendano.tsc.network.model;

/**
 * A feed category or app setting the user turns on or off: the Category model (id, name, slug,
 * "is_favorite") under the name the settings screens use.
 */
public class FeedSettings extends Category {

    public void setIsFavorite(boolean isFavorite) {
        setFavorite(isFavorite);
    }
}
