/*
 * Holds the settings that describe one form field: its name, type and value, its label texts, a
 * list of choices, numeric and year limits, links to another field, and editability data. All
 * state lives in private fields behind getters and setters. The only method with logic is
 * setSingleFieldChoice, which adds one choice to four collections at once so they stay in step.
 * The getters hand back the collections themselves, so a caller who changes them changes this
 * field's state.
 */
package it.fendano.tsc.util;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class FormFieldHelper
{
    /**
     * Each field left unset is null, or 0 for the numeric ones; isRequired starts false.
     */
    private String parentObjectName;
    private String fieldName;
    private String fieldType;
    private Object fieldValue;
    private String fieldLabel;
    private String fielSubLabel;
    private String fieldHint;
    private String fieldInfo;
    /**
     * Maps a choice value to its label; as a HashMap it keeps no order, so fieldChoicesValues and
     * fieldChoicesLabels give the order of display.
     */
    private HashMap<String,String> fieldChoices = new HashMap<>();
    /**
     * Maps a label back to its value. If two values share one label, only the last value added is
     * kept.
     */
    private HashMap<String,String> reverseFieldChoices = new HashMap<>();
    private ArrayList<String> fieldChoicesValues = new ArrayList<>();
    private ArrayList<String>fieldChoicesLabels = new ArrayList<>();
    private boolean isRequired;
    /**
     * Starts false, so a field is enabled until setDisabled(true) is called.
     */
    private boolean isDisabled = false;
    /**
     * minYear, maxYear, minValue and maxValue all default to 0 and are never checked against each
     * other here.
     */
    private int minYear;
    private int maxYear;
    private double minValue;
    private double maxValue;
    private String dependencyFrom;
    private String dependencyTo;
    private String dependencyUrl;
    private JSONObject fieldEditable;//field is Editable

    /**
     * Starts true, unlike the other flags.
     */
    private boolean capSentences = true;


    /**
     * Adds one choice to all four collections in the same call. For example, ("IT", "Italy") puts
     * IT→Italy and Italy→IT and appends to both lists at the same index. If the same value is
     * added twice, the maps keep one entry but each list gets a second item.
     */
    public void setSingleFieldChoice(String fieldChoicesValue, String fieldChoicesLabel) {
        fieldChoices.put(fieldChoicesValue,fieldChoicesLabel);
        reverseFieldChoices.put(fieldChoicesLabel,fieldChoicesValue);
        fieldChoicesValues.add(fieldChoicesValue);
        fieldChoicesLabels.add(fieldChoicesLabel);
    }

    public String getParentObjectName() {
        return parentObjectName;
    }

    public void setParentObjectName(String parentObjectName) {
        this.parentObjectName = parentObjectName;
    }

    public boolean isRequired() {
        return isRequired;
    }

    public void setRequired(boolean required) {
        isRequired = required;
    }

    public boolean isDisabled() {
        return isDisabled;
    }

    public void setDisabled(boolean disabled) {
        isDisabled = disabled;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldType() {
        return fieldType;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public Object getFieldValue() {
        return fieldValue;
    }

    public void setFieldValue(Object fieldValue) {
        this.fieldValue = fieldValue;
    }

    public String getFieldLabel() {
        return fieldLabel;
    }

    public void setFieldLabel(String fieldLabel) {
        this.fieldLabel = fieldLabel;
    }

    public String getFieldHint() {
        return fieldHint;
    }

    public void setFieldHint(String fieldHint) {
        this.fieldHint = fieldHint;
    }

    public String getFieldInfo() {
        return fieldInfo;
    }

    public void setFieldInfo(String fieldInfo) {
        this.fieldInfo = fieldInfo;
    }

    public HashMap<String, String> getFieldChoices() {
        return fieldChoices;
    }

    /**
     * Replaces only this map; the reverse map and the two lists are left as they were, so they no
     * longer match unless the caller sets them too.
     */
    public void setFieldChoices(HashMap<String, String> fieldChoices) {
        this.fieldChoices = fieldChoices;
    }

    public HashMap<String, String> getReverseFieldChoices() {
        return reverseFieldChoices;
    }

    public void setReverseFieldChoices(HashMap<String, String> reverseFieldChoices) {
        this.reverseFieldChoices = reverseFieldChoices;
    }

    public ArrayList<String> getFieldChoicesValues() {
        return fieldChoicesValues;
    }

    public void setFieldChoicesValues(ArrayList<String> fieldChoicesValues) {
        this.fieldChoicesValues = fieldChoicesValues;
    }

    public ArrayList<String> getFieldChoicesLabels() {
        return fieldChoicesLabels;
    }

    public void setFieldChoicesLabels(ArrayList<String> fieldChoicesLabels) {
        this.fieldChoicesLabels = fieldChoicesLabels;
    }

    public int getMinYear() {
        return minYear;
    }

    public void setMinYear(int minYear) {
        this.minYear = minYear;
    }

    public int getMaxYear() {
        return maxYear;
    }

    public void setMaxYear(int maxYear) {
        this.maxYear = maxYear;
    }

    public double getMinValue() {
        return minValue;
    }

    public void setMinValue(double minValue) {
        this.minValue = minValue;
    }

    public double getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
    }

    public String getDependencyFrom() {
        return dependencyFrom;
    }

    public void setDependencyFrom(String dependencyFrom) {
        this.dependencyFrom = dependencyFrom;
    }

    public String getDependencyTo() {
        return dependencyTo;
    }

    public void setDependencyTo(String dependencyTo) {
        this.dependencyTo = dependencyTo;
    }

    public String getDependencyUrl() {
        return dependencyUrl;
    }

    public void setDependencyUrl(String dependencyUrl) {
        this.dependencyUrl = dependencyUrl;
    }

    public JSONObject getFieldEditable() {
        return fieldEditable;
    }

    public void setFieldEditable(JSONObject fieldEditable) {
        this.fieldEditable = fieldEditable;
    }

    public boolean isCapSentences() {
        return capSentences;
    }

    public void setCapSentences(boolean capSentences) {
        this.capSentences = capSentences;
    }

    public String getFielSubLabel() {
        return fielSubLabel;
    }

    public void setFielSubLabel(String fielSubLabel) {
        this.fielSubLabel = fielSubLabel;
    }
}
