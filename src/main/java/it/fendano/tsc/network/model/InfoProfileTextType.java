/*
 * Profile entry that binds value and description to String with no fields of its own.
 */
package it.fendano.tsc.network.model;

public class InfoProfileTextType extends InfoProfileBaseType<String>{
}
