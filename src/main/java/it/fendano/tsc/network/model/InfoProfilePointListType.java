/*
 * Profile entry whose value and description are lists of text entries.
 */
package it.fendano.tsc.network.model;

import java.util.ArrayList;

public class InfoProfilePointListType extends InfoProfileBaseType<ArrayList<InfoProfileTextType>>{
}
