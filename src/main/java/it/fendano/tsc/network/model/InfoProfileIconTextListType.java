/*
 * Profile entry whose value and description are lists of icon-text entries.
 */
package it.fendano.tsc.network.model;

import java.util.ArrayList;

public class InfoProfileIconTextListType extends InfoProfileBaseType<ArrayList<InfoProfileIconTextType>> {

}
