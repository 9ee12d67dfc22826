package it.fendano.tsc.network.model;

/**
 * The signed-in user's own entry of a fit ranking ("user_rank"): a Rank row.
 */
public class UserRank extends Rank {
}
