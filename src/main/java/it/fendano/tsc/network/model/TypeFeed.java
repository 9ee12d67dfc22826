package it.fendano.tsc.network.model;

/**
 * A feed type of the configuration ("type_feed"): the same id, slug and name as a feed item's
 * Type. The session maps slugs to ids with it.
 */
public class TypeFeed extends Type {
}
