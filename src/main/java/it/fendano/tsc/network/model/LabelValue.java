package it.fendano.tsc.network.model;

/**
 * A label and value pair (roles, badge data, floors, curriculum tags): the Dependency model
 * ("value", "label") under the name most of the app uses.
 */
public class LabelValue extends Dependency {
}
