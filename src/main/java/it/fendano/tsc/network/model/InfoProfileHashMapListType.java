/*
 * Profile entry whose value and description are lists of base entries.
 */
package it.fendano.tsc.network.model;

import java.util.List;

public class InfoProfileHashMapListType extends InfoProfileBaseType<List<InfoProfileBaseType>> {
}
