/*
 * Builds an editable form at runtime from SearchFormField descriptions, pre-filled from JSON
 * passed in the arguments, and hands the result to the host activity through OnSaveForm.
 * createFormFieldHelper flattens fields, including nested sub forms, into formStructure, and
 * parseForm inflates one row per entry into formContainer. Every edit goes through setValueInJson,
 * which updates the JSON request body and the flat fieldsValues map that dependent fields read.
 * Choice options can be loaded from the server through GetDependencyListener. A children block is
 * kept in step by addChild and showPopupMenu, whose positions are view indexes in formContainer.
 */
package it.fendano.tsc.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cunoraz.tagview.Tag;
import com.cunoraz.tagview.TagView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;

import it.fendano.tsc.R;
import it.fendano.tsc.activity.FendanoBaseActivity;
import it.fendano.tsc.adapter.AutoCompleteAdapter;
import it.fendano.tsc.common.utility.Formatter;
import it.fendano.tsc.common.utility.GsonFactory;
import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.NetworkRequestListener;
import it.fendano.tsc.network.message.DependencyResponse;
import it.fendano.tsc.network.message.GetProfileFormRequest;
import it.fendano.tsc.network.model.AlumnusSon;
import it.fendano.tsc.network.model.Dependency;
import it.fendano.tsc.network.model.SearchFormField;
import it.fendano.tsc.util.FormFieldHelper;
import it.fendano.tsc.util.Utility;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * setFields must be called before the view is created, because onCreateView calls initView, which
 * walks mFields straight away. setUrlMethod supplies the url passed back on save.
 */
public class FormEditFragment extends FendanoBaseFragment {

    /**
     * The host activity implements this. saveForm is called either with an object and a null array
     * (form fields) or with a null object and an array (keyword list). addChild gets null from the
     * add button, or an existing son when its row is tapped.
     */
    public interface OnSaveForm {
        void saveForm(String url, JsonObject obj, JsonArray array);
        void addChild(AlumnusSon son);
    }

    @BindView(R.id.form_container)
    ScrollView mScroll;
    @BindView(R.id.fragment_form_edit_next_button)
    Button mNext;
    @BindView(R.id.fragment_form_edit_save)
    Button mSave;
    @BindView(R.id.sub_form_container)
    LinearLayout formContainer;
    private OnSaveForm mCallback;
    /**
     * Field descriptions supplied by setFields. They are read once, when initView builds
     * formStructure.
     */
    private List<SearchFormField> mFields;
    /**
     * objectData holds the stored values when form_data parses as a JSON object, and stays null
     * otherwise. jsonRequest is the body being built for saving. It is created lazily on the first
     * setValueInJson call and cleared by clearAllFields.
     */
    private JSONObject objectData,jsonRequest;
    private String url;
    /**
     * Set in onCreateView and reused by parseForm and addChild, so neither may run before the view
     * exists.
     */
    private LayoutInflater mInflater;
    /**
     * Rendered row for each field name, filled by parseForm. Watchers use it to reach a dependent
     * row, and the dependency response uses it to find the row that receives loaded choices.
     */
    private HashMap<String,View> fieldsForDependency;
    /**
     * Latest value of each field as a string, keyed by field name alone, without the sub form
     * name. Dependent fields read it to decide whether they are enabled and to build their
     * dependency url.
     */
    private HashMap<String,String> fieldsValues;
    /**
     * Flat list in render order. A sub form's own entry comes first, followed by its children, and
     * the synthetic children-add entry directly follows haveKidsInFendano.
     */
    private List<FormFieldHelper> formStructure;
    /**
     * Selected tags shared by the cloud choice fields. It is set only in onCreateView, from
     * form_data when that text is a JSON array of keywords.
     */
    private ArrayList<String> tmpTagChoices;
    /**
     * Row carrying the add-child button. Son rows are inserted directly before it, and its index
     * is used to map view positions to list indexes.
     */
    private View addChildView;
    /**
     * Whether the kids question is currently answered yes. It is set at render time from the
     * stored value and later by the choice watcher from the displayed text.
     */
    private boolean hasChild = false;
    /**
     * Sons shown in the form, in display order, each holding its view index in formContainer as
     * its position. It stays null until the first addChild call, and save sends it as the sons
     * array.
     */
    private ArrayList<AlumnusSon> alumnusSonsList;
    /**
     * Result of the last employer_site check. Save is refused while it is false, even when all
     * required fields are filled.
     */
    private boolean urlIsValid = true;
    /**
     * Inputs whose text must not be blank on save. The renderers add to it, and clearAllFields
     * empties it before rendering again.
     */
    private List<EditText> requiredFields;



    /**
     * A context that is not an Activity leaves mCallback null. Any Activity that is not an
     * OnSaveForm fails here with a message naming it, rather than later on save.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // the host activity must implement OnSaveForm
        if (context instanceof Activity){
            Activity a = (Activity) context;
            // We try to make a call to check if the implementation
            // is correct. If not, an exception is raised
            try {
                mCallback = (OnSaveForm) a;
            } catch (ClassCastException e) {
                throw new ClassCastException(a.toString() + " must implement OnSaveForm");
            }

        }
    }

    // called when our fragment is no more attached to the activity
    // we have to reset the callback
    @Override
    public void onDetach() {
        super.onDetach();
        mCallback = null;
    }

    /**
     * The arguments may carry form_data, which is either a JSON object of stored values or a JSON
     * array of keywords, and section_title. Both are read in onCreateView.
     */
    public static FormEditFragment newInstance(Bundle args) {
        FormEditFragment fragment = new FormEditFragment();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Returns the live map, so the caller sees every later edit, and changes made through it
     * affect dependency checks.
     */
    public HashMap<String, String> getFieldsValues() {
        return fieldsValues;
    }

    public void setFields(List<SearchFormField> fields) {
        mFields = fields;
    }
    public void setUrlMethod(String url){
        this.url = url;
    }
    /**
     * Removes every row and the collected values, then renders again from the kept formStructure.
     * The fields come back with their original stored values rather than the user's edits.
     * formStructure, objectData and tmpTagChoices are left as they are.
     */
    public void clearAllFields(){
        formContainer.removeAllViews();
        requiredFields.clear();
        fieldsForDependency.clear();
        fieldsValues.clear();
        jsonRequest = null;
        alumnusSonsList = null;
        urlIsValid = true;
        parseForm();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater is kept in a field because parseForm and addChild inflate rows long after
        // this call.
        mInflater = getBaseActivity().getLayoutInflater();
        View view = mInflater.inflate(R.layout.fragment_form_edit, container, false);
        ButterKnife.bind(this, view);
        // The next button is always hidden in this form. Only save is used.
        mNext.setVisibility(View.GONE);
        Bundle extras = getArguments();
        if(extras!=null) {
            String formData = extras.getString("form_data");
            String sectionTitle = extras.getString("section_title");
            if(sectionTitle!=null) {
                // The title is lower-cased and then only its first letter is raised, so "CONTACT
                // INFO" becomes "Contact info".
                sectionTitle = StringUtils.capitalize(sectionTitle.toLowerCase());
                getBaseActivity().setToolbarTitle(sectionTitle);
            }

            if(formData != null){
                // The object form is tried first. If parsing fails, objectData stays null and the
                // same text is tried as an array of keywords.
                try {
                    objectData =  new JSONObject(formData);
                } catch (Exception e) {}
                if(objectData == null){
                    try {
                        JSONArray jsonArray = new JSONArray(formData);
                        ArrayList<String> choices = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each element is read by its key property, falling back to
                            // description. So {"description":"music"} yields music, and an element
                            // with neither adds null.
                            JSONObject obj = (JSONObject) jsonArray.opt(i);
                            String choice = (String) obj.opt("key");
                            if(choice == null) {
                                choice = (String) obj.opt("description");
                            }
                            choices.add(choice);
                        }
                        // These keywords become the initial selection shown by the cloud choice
                        // fields and sent back on save.
                        tmpTagChoices = choices;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        }
        // initView must run after objectData and tmpTagChoices are set, because it builds and
        // renders the form from them.
        initView();
        return view;
    }
    /**
     * Sets up the save button and creates the shared collections before building and rendering the
     * form. The collections must exist first, because the renderers add to them and the watchers
     * write to them during parseForm.
     */
    private void initView() {


        mSave.setOnClickListener( v -> {
            if(checkRequiredFields()) {
                // jsonRequest is created lazily by the first setValueInJson call. It is still null
                // only when no field has written a value, and that is treated as the keyword-list
                // case when form_data was an array.
                if (jsonRequest == null && tmpTagChoices != null) {//keywords list
                    // Keywords are sent as [{"description": c}, ...], the same shape that
                    // onCreateView reads back from form_data.
                    JsonArray array = new JsonArray();
                    for (String c : tmpTagChoices) {
                        JsonObject obj = new JsonObject();
                        obj.addProperty("description", c);
                        array.add(obj);
                    }
                    Log.d("array", String.valueOf(array));
                    mCallback.saveForm(url, null, array);
                } else {//all form fields
                    // The org.json body is converted to a Gson JsonObject by reparsing its text,
                    // because saveForm expects the Gson type.
                    JsonParser parser = new JsonParser();
                    if(jsonRequest == null) {
                        jsonRequest = new JSONObject();
                    }
                    // sons is written only once children rows have been added. When the answer is
                    // not yes, an empty array is sent, so existing children are cleared rather
                    // than kept.
                    if(alumnusSonsList!=null){
                        JSONArray fullObject = new JSONArray();
                        if(hasChild) {
                            for (AlumnusSon son : alumnusSonsList) {
                                try {
                                    JSONObject elem = new JSONObject();
                                    elem.put("firstName", son.getName());
                                    elem.put("lastName", son.getLastName());
                                    elem.put("birthDate", Formatter.formatDateTimeForRequest(son.getBirthDate()));
                                    fullObject.put(elem);
                                } catch (Exception ex) {}
                            }
                        }
                        // sons always goes at the top level of the request and replaces any
                        // earlier value written on a previous save.
                        setValueInJson("sons",fullObject,null);
                    }
                    JsonObject obj = (JsonObject) parser.parse(jsonRequest.toString());
                    Log.d("obj", String.valueOf(obj));
                    mCallback.saveForm(url, obj, null);
                }
            }else{
                // Shown when a required field is blank or the employer site check failed. The
                // blank fields already carry their own error marks.
                getBaseActivity().showMessageDialog(getString(R.string.app_name), "I campi inseriti non sono validi", 0, getString(R.string.ok));
            }

        });
        fieldsForDependency = new HashMap<>();
        fieldsValues = new HashMap<>();
        formStructure = new ArrayList<>();
        requiredFields = new ArrayList<>();
        createFormFieldHelper(mFields,objectData,null);
        parseForm();
    }

    /**
     * Every blank required field is marked, not just the first. Focus ends on the last blank one
     * in render order. Text made only of spaces counts as blank.
     */
    private boolean checkRequiredFields(){
        boolean valid = true;
        for (EditText field: requiredFields) {
            if(field.getText()==null || field.getText().toString().trim().isEmpty()){
                field.requestFocus();
                field.setError("Il campo non pu\u00f2 essere vuoto");
                valid = false;
            }
        }
        // Combining with urlIsValid lets a failed employer_site check block saving on its own.
        return valid && urlIsValid;
    }

    /**
     * Recursively turns field descriptions into FormFieldHelper entries appended to formStructure.
     * object holds this level's stored values and may be null. parentObjectName is the enclosing
     * sub form name, or null at the top level, and later decides where edits are written.
     */
    private void createFormFieldHelper(List<SearchFormField> fields, JSONObject object, String parentObjectName) {
        for (SearchFormField f: fields) {
            FormFieldHelper field = new FormFieldHelper();
            // Gson parses a type given as a JSON object into a LinkedTreeMap, and that marks a
            // nested form. Any other type is used by its string name, such as text or date.
            if(f.getType() instanceof LinkedTreeMap){
                field.setFieldType("sub_form");
            }else{
                field.setFieldType(f.getType().toString());
            }
            field.setFieldName(f.getName());
            // The stored value is looked up by the field's exact name in this level's object. It
            // is null when there is no object or no such key.
            field.setFieldValue(getValue(f.getName(),object));
            field.setFieldEditable(object);
            field.setParentObjectName(parentObjectName);
            try {
                // Attributes are reserialised with Gson and read back as an org.json array of
                // small objects. Only the first key of each object is used, as in
                // [{"label":"Name"},{"required":true}].
                String jsonString = GsonFactory.getGson().toJson(f.getAttributes());
                JSONArray att = new JSONArray(jsonString);
                for (int i = 0; i < att.length(); i++) {
                    // Empty attribute objects are skipped. Unknown keys fall through every branch
                    // and are ignored.
                    if (att.getJSONObject(i).keys().hasNext()) {
                        String key = (String) att.getJSONObject(i).keys().next();
                        Log.d("KEY", key);
                        if (key.equalsIgnoreCase("label")) {
                            field.setFieldLabel((String) att.getJSONObject(i).get("label"));
                        }else if (key.equalsIgnoreCase("placeholder")) {
                            field.setFieldHint((String) att.getJSONObject(i).get("placeholder"));
                        }else if (key.equalsIgnoreCase("required")) {
                            // required and disabled must be JSON booleans. Any other type throws
                            // and ends attribute reading for this field.
                            field.setRequired((Boolean) att.getJSONObject(i).get("required"));
                        }else if (key.equalsIgnoreCase("disabled")) {
                            field.setDisabled((Boolean) att.getJSONObject(i).get("disabled"));
                        }else if (key.equalsIgnoreCase("label_attr")) {
                            // label_attr can carry an info text, shown through the row's info
                            // icon, and a cap_sentences flag for text inputs.
                            JSONObject label_attr = (JSONObject) att.getJSONObject(i).get("label_attr");
                            Object info = label_attr.opt("info");
                            if(info!=null){
                                field.setFieldInfo(String.valueOf(info));
                            }
                            Object cap = label_attr.opt("cap_sentences");
                            if(cap!=null){
                                field.setCapSentences((Boolean) cap);
                            }
                        }else if (key.equalsIgnoreCase("choices")) {
                            // setSingleFieldChoice takes the value first and the label second.
                            // Each choice is an object with label and value.
                            JSONArray choicesList = (JSONArray) att.getJSONObject(i).get("choices");
                            for (int j = 0; j < choicesList.length(); j++) {
                                JSONObject choicesObj = (JSONObject) choicesList.get(j);
                                try {
                                    // When both parse as numbers they are stored as whole-number
                                    // strings, so label 1.0 and value 2.0 become "1" and "2". If
                                    // either fails to parse, both are kept as their plain string
                                    // form.
                                    Double a = Double.parseDouble(String.valueOf(choicesObj.get("label")));
                                    Double b = Double.parseDouble(String.valueOf(choicesObj.get("value")));
                                    field.setSingleFieldChoice(String.valueOf(b.intValue()),String.valueOf(a.intValue()));
                                }catch (Exception e){
                                    String key2 = String.valueOf(choicesObj.get("label"));
                                    String value = String.valueOf(choicesObj.get("value"));
                                    field.setSingleFieldChoice(value,key2);
                                }
                            }
                        } else if (key.equalsIgnoreCase("constraints")) {
                            JSONObject constraints = (JSONObject) att.getJSONObject(i).get("constraints");
                            JSONObject range = (JSONObject) constraints.opt("range");
                            if (range != null) {
                                // Only the years of the range are kept. The date picker later
                                // widens them to 1 January of the min year and 31 December of the
                                // max year.
                                Date minDate = Formatter.parseDateFromJson((String) range.get("min"));
                                Date maxDate = Formatter.parseDateFromJson((String) range.get("max"));
                                int minYear = Formatter.formatYear(minDate);
                                int maxYear = Formatter.formatYear(maxDate);
                                field.setMinYear(minYear);
                                field.setMaxYear(maxYear);
                            }
                            // dependency_to names the field that this one enables. dependency_from
                            // names the field this one waits for, and its optional url is where
                            // choices are loaded from.
                            JSONObject deolen = (JSONObject) constraints.opt("dependency_to");
                            JSONObject from = (JSONObject) constraints.opt("dependency_from");
                            if(deolen!=null){
                                field.setDependencyTo((String) deolen.get("dependency"));
                            }
                            if(from!=null){
                                field.setDependencyFrom((String) from.get("dependency"));
                                // The url may contain the source field's name in braces, which the
                                // choice row replaces with the source's current value.
                                if(from.opt("url")!=null){
                                    field.setDependencyUrl((String) from.get("url"));
                                }
                            }
                            JSONObject subList = (JSONObject) constraints.opt("sub-label");
                            if(subList!=null){
                                field.setFielSubLabel(subList.optString("value"));
                            }
                        }
                    }
                }
            } catch (Exception e){
                Log.e("ATTRIBUTES ERROR","");
                e.printStackTrace();
            }
            // A synthetic "haveKidsInFendanoAdd" entry is inserted right after this field and linked
            // both ways. It renders the children block driven by this field's answer.
            if(field.getFieldName().equals("haveKidsInFendano")){
                FormFieldHelper tmpField = new FormFieldHelper();
                tmpField.setFieldName("haveKidsInFendanoAdd");
                field.setDependencyTo(tmpField.getFieldName());
                tmpField.setFieldType("haveKidsInFendano");
                tmpField.setDependencyFrom(field.getFieldName());
                formStructure.add(field);
                formStructure.add(tmpField);

            }else{
                formStructure.add(field);
            }
            // A sub form's entry is added to formStructure, but parseForm has no branch for
            // sub_form, so only its children are rendered. They are taken from the first value of
            // its type map, which is expected to be a list of field descriptions.
            if(field.getFieldType().equals("sub_form")){
                LinkedTreeMap type = (LinkedTreeMap) f.getType();
                List<SearchFormField> res = new ArrayList<>();
                if(type.values().iterator().hasNext()){
                    try {
                        ArrayList<LinkedTreeMap> tree = (ArrayList<LinkedTreeMap>) type.values().iterator().next();
                        for (LinkedTreeMap t : tree) {
                            // Each raw map goes through JSON text so that Gson can build a typed
                            // SearchFormField from it.
                            JSONObject obj2 =new JSONObject(t);
                            JsonElement el = new JsonParser().parse(obj2.toString());
                            SearchFormField fie = GsonFactory.getGson().fromJson(el,SearchFormField.class);
                            res.add(fie);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Children read stored values from the nested object under the sub form's
                    // name, and carry that name, so setValueInJson writes their edits into the
                    // same nested object.
                    if(object!=null){
                        createFormFieldHelper(res,(JSONObject) object.opt(f.getName()),f.getName());
                    }else{
                        createFormFieldHelper(res,null,f.getName());
                    }

                }


            }
        }

    }

    /**
     * Renders each formStructure entry in order into formContainer and registers its row by name.
     * Types with no branch produce no view. Setting stored values fires the watchers, which fill
     * fieldsValues. A source field must come earlier in the list than a field that depends on it,
     * or the dependent field sees no value at render time and starts disabled.
     */
    private void parseForm(){

        for (FormFieldHelper h: formStructure) {
            String fieldType = h.getFieldType();
            String fieldLabel = h.getFieldLabel();
            String fieldSubLabel = h.getFielSubLabel();
            String fieldName = h.getFieldName();
            String fieldHint = h.getFieldHint();
            String info = h.getFieldInfo();
            String parentObjectName = h.getParentObjectName();
            Object fieldValue = h.getFieldValue();
            String from = h.getDependencyFrom();
            String to = h.getDependencyTo();
            boolean isRequired = h.isRequired();
            boolean isEditable = !h.isDisabled();
            boolean capSentences = h.isCapSentences();
            // A hidden field with a stored value is copied into the request unchanged and gets no
            // row. One without a stored value is skipped entirely.
            if(fieldType.equals("hidden") && h.getFieldValue()!=null) {
                setValueInJson(fieldName,fieldValue,parentObjectName);
            }else if(fieldType.equals("text") || fieldType.equals("rich_text") || fieldType.equals("phone")|| fieldType.equals("integer") || fieldType.equals("url")){
                View v = mInflater.inflate(R.layout.form_type_text, null);
				TextView label = (TextView) v.findViewById(R.id.form_label);
				TextView sublabel = (TextView) v.findViewById(R.id.form_sub_label);
				EditText value = (EditText) v.findViewById(R.id.form_value);
				View required = (View) v.findViewById(R.id.form_required);
				ImageView hint = (ImageView) v.findViewById(R.id.field_info);
				// The sentence-capitalisation flag is applied first, so a later integer or phone
				// type replaces it with a number input type.
				if(capSentences){
				    value.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                }
				value.setEnabled(isEditable);
				if(fieldSubLabel!=null){
					sublabel.setText(fieldSubLabel);
				}
				if(fieldHint!=null){
					value.setHint(fieldHint);
				}
				// Only required fields are registered for the blank check on save. The marker view
				// shows the requirement to the user.
				if(isRequired){
				    requiredFields.add(value);
					required.setVisibility(View.VISIBLE);
				}else{
					required.setVisibility(View.GONE);
				}
				// Rich text shows at least four lines and wraps instead of staying on one line.
				if(fieldType.equals("rich_text")){
					value.setSingleLine(false);
					value.setMinLines(4);
				}
				if(fieldType.equals("integer")){
					value.setInputType(InputType.TYPE_CLASS_NUMBER);
				}
                if(fieldType.equals("phone")){
                    value.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
				if(info!=null){
				    hint.setVisibility(View.VISIBLE);
				    // The dialog shows the field's label as its title and the info text as its
				    // body.
				    hint.setOnClickListener(v1 -> {
                        String ok = getResources().getString(R.string.ok);
                        getBaseActivity().showMessageDialog(fieldLabel, info, 3, ok );
                    });
                }else{
                    hint.setVisibility(View.GONE);
                }
				label.setText(fieldLabel);

				value.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Integer text is stored as a Long, so "42" becomes 42. Empty text is
                        // stored as the empty string, and so is every other type's text.
                        if(fieldType.equals("integer") && !s.toString().isEmpty()){
                            setValueInJson(fieldName, Long.parseLong(s.toString()),parentObjectName);

                        }else{
                            setValueInJson(fieldName, s.toString(),parentObjectName);
                        }
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

					@Override
					public void afterTextChanged(Editable s) {}
				});
                // The site is checked only when the field loses focus. A non-empty result from a
                // single ping of its host counts as reachable, and any other outcome marks the
                // field and blocks saving.
                if(fieldName.equals("employer_site")) {
                    value.setOnFocusChangeListener((v1, hasFocus) -> {
                        if (!hasFocus) {
                            if (value.getText() != null && value.getText().length()>0) {
                                String site = value.getText().toString().trim();
                                // An address with a scheme or a path is pinged by its host name.
                                String host = Uri.parse(site.contains("://") ? site : "http://" + site).getHost();
                                String result = null;
                                // only plain host names are passed to the ping command
                                if (host != null && host.matches("[A-Za-z0-9][A-Za-z0-9.-]*")) {
                                    // The ping gets a one-second deadline, and the check runs on
                                    // the thread that delivers focus changes.
                                    int timeout = 1;
                                    String token = "ping -c 1 -w " + timeout + " " + host;
                                    result = Utility.executeCmd(token, false);
                                }
                                if (result != null && !result.isEmpty()) {
                                    value.setError(null);
                                    urlIsValid = true;
                                } else {
                                    value.setError("I dati inviati non sono corretti");
                                    urlIsValid = false;
                                }
                            }else{
                                // Leaving the field empty resets the check, so an optional empty
                                // site never blocks saving.
                                value.setError(null);
                                urlIsValid = true;
                            }
                        }
                    });
                }
				if(fieldValue!=null) {
					// The stored value is treated as HTML, so markup and entities are rendered as
					// text. A whole number read back through Gson arrives as a Double (2021.0), so an
					// integer field shows it as 2021, which the watcher's Long.parseLong accepts.
					if(fieldType.equals("integer") && fieldValue instanceof Number) {
						value.setText(String.valueOf(((Number) fieldValue).longValue()));
					} else {
						value.setText(Html.fromHtml(String.valueOf(fieldValue)));
					}
				}
				formContainer.addView(v);
				// The row is registered by name so that dependency watchers and responses can find
				// it later.
				fieldsForDependency.put(fieldName,v);


            }else if (fieldType.equals("radio")) {
                // A radio type is shown as a single checkbox. Its state is stored as the string
                // "true" or "false".
                View v = mInflater.inflate(R.layout.form_type_checkbox, null);
                TextView label = (TextView) v.findViewById(R.id.form_label);
                CheckBox value = (CheckBox) v.findViewById(R.id.form_checkbox);
                label.setText(fieldLabel);
                value.setOnCheckedChangeListener((buttonView, isChecked) -> setValueInJson(fieldName, String.valueOf(isChecked),parentObjectName));
                if(fieldValue!=null) {
                    // A stored true checks it, as a Boolean or as the string the box writes.
                    value.setChecked(String.valueOf(fieldValue).equals("true"));
                }
                formContainer.addView(v);
                fieldsForDependency.put(fieldName,v);

            }else if(fieldType.equals("date")){
                // Date and choice rows share this layout, and both use form_date as their input.
                // The dependency code relies on that id when it enables or fills a dependent row.
                View v = mInflater.inflate(R.layout.form_type_date, null);
                TextView label = (TextView) v.findViewById(R.id.form_label);
                TextView sublabel = (TextView) v.findViewById(R.id.form_sub_label);
                EditText value = (EditText) v.findViewById(R.id.form_date);
                View required = (View) v.findViewById(R.id.form_required);
                View clearField = (View) v.findViewById(R.id.reset_field);
                // The drop-down arrow appears only on editable rows. A disabled row shows no icon.
                value.setEnabled(isEditable);
                if(isEditable) {
                    value.setCompoundDrawablesWithIntrinsicBounds(null, null, ResourcesCompat.getDrawable(getResources(),R.drawable.ic_arrow_down_white, null), null);
                }else{
                    value.setCompoundDrawables(null,null,null,null);

                }
                if(fieldSubLabel!=null){
                    sublabel.setText(fieldSubLabel);
                }
                if(fieldHint!=null){
                    value.setHint(fieldHint);
                }
                if(isRequired){
                    requiredFields.add(value);
                    required.setVisibility(View.VISIBLE);
                }else{
                    required.setVisibility(View.GONE);
                }
                label.setText(fieldLabel);
                // Clearing sets empty text, which the watcher turns into an empty stored value and
                // a hidden clear button.
                clearField.setOnClickListener( v13 -> {
                    value.setText(null);
                });
                value.setOnClickListener(v12 -> {

                    // The picker opens on today, or on the date already shown, parsed back from
                    // the display format.
                    Calendar cal = Calendar.getInstance();
                    if(value.getText()!=null && !value.getText().toString().equals("")) {
                        cal = Formatter.parseDate(value.getText().toString());
                    }
                    // DateSetListener writes the pick back into this same input, and it refuses
                    // dates in the future.
                    DatePickerDialog datePickDialog2 = new DatePickerDialog(getActivity(), R.style.MyDatePickerDialogTheme, new DateSetListener(this,value), cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
                    Calendar min = Calendar.getInstance();
                    min.setTimeInMillis(datePickDialog2.getDatePicker().getMinDate());

                    Calendar max = Calendar.getInstance();
                    max.setTimeInMillis(datePickDialog2.getDatePicker().getMaxDate());
                    // The field's range is applied only when a max year is set and both years fit
                    // inside the picker's default limits. For example, min 1950 and max 2005 give
                    // 1 January 1950 to 31 December 2005.
                    if(h.getMinYear()>=min.get(Calendar.YEAR) && h.getMaxYear()>0 && h.getMaxYear()<=max.get(Calendar.YEAR)) {
                        // Calendar months start at 0, so 11 is December and 0 is January.
                        max.set(h.getMaxYear(), 11, 31);
                        min.set(h.getMinYear(), 0, 1);
                        datePickDialog2.getDatePicker().setMinDate(min.getTimeInMillis());
                        datePickDialog2.getDatePicker().setMaxDate(max.getTimeInMillis());
                    }
                    datePickDialog2.show();
                });
                value.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // The shown text is reformatted for the request. Text that fails to parse
                        // stores the empty string and hides the clear button, as does a disabled
                        // row.
                        String date = "";
                        try {
                            date = Formatter.formatDateTimeForRequest(Formatter.parseDateFromText(s.toString()));
                        } catch (Exception e) {}
                        if(date==null || date.equals("") || !isEditable)
                            clearField.setVisibility(View.GONE);
                        else
                            clearField.setVisibility(View.VISIBLE);

                        setValueInJson(fieldName, date,parentObjectName);
                        // The dependent row is enabled once this date has text. Clearing this date
                        // disables and empties it, and its own watcher then clears its stored
                        // value too.
                        if(to!=null ){
                            View depForm = fieldsForDependency.get(to);
                            if(depForm!=null){
                                EditText datePicker= (EditText) depForm.findViewById(R.id.form_date);
                                if(s.length()>0){
                                    datePicker.setEnabled(true);
                                }else{
                                    datePicker.setEnabled(false);
                                    datePicker.setText("");
                                }
                            }

                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                    @Override
                    public void afterTextChanged(Editable s) {}
                });
                // Stored dates arrive in the JSON format and are shown in the display format.
                // Setting the text fires the watcher, so the value reaches the request at render
                // time without any edit.
                if(fieldValue!=null) {
                    Date date = Formatter.parseDateFromJson((String) fieldValue);
                    String fDate = Formatter.formatDate(date);
                    value.setText(fDate);
                }
                if(from!=null){// disabled until the field it depends on has a value
                    if(fieldsValues.get(from)==null){
                        value.setEnabled(false);
                    }else{
                        value.setEnabled(true);
                    }
                }
                formContainer.addView(v);
                fieldsForDependency.put(fieldName,v);


            }else if(fieldType.equals("cloud_choice_interest")){
                // The selection here is held as choice keys in tmpTagChoices and shown by their
                // labels. It is never written through setValueInJson. Save sends it as the keyword
                // array only when no field has written to jsonRequest.
                View v = mInflater.inflate(R.layout.form_type_cloud_choice, null);
                TextView label = (TextView) v.findViewById(R.id.form_label);
                AutoCompleteTextView value = (AutoCompleteTextView) v.findViewById(R.id.form_value);
                TagView tagGroup = (TagView) v.findViewById(R.id.tag_group);
                label.setText(fieldLabel);
                AutoCompleteAdapter adapter = new AutoCompleteAdapter(getActivity(), R.layout.autocomplete_list_item, h.getFieldChoicesLabels(),h.getReverseFieldChoices());
                value.setEnabled(isEditable);
                adapter.setSelectedItems(tmpTagChoices);
                value.setAdapter(adapter);
                value.setOnEditorActionListener((v1, actionId, event) -> {

                    boolean handled = false;
                    // The next action only closes the keyboard. Tags are added only by picking a
                    // suggestion.
                    if (actionId == EditorInfo.IME_ACTION_NEXT) {
                        getBaseActivity().forceCloseKeyboard();
                        handled = true;
                    }
                    return handled;
                });
                // The picked label is mapped back to its key before being stored. The tags are
                // then rebuilt from the whole list, and the adapter is told the new selection.
                value.setOnItemClickListener((parent, v12, position, id) -> {
                    String selected = adapter.getItem(position);
                    tmpTagChoices.add(h.getReverseFieldChoices().get(selected));
                    tagGroup.addTags(refreshTags(h.getFieldChoices()));
                    value.setText("");
                    adapter.setSelectedItems(tmpTagChoices);
                });
                tagGroup.addTags(refreshTags(h.getFieldChoices()));
                // The tag's position is used as an index into tmpTagChoices, so the displayed tag
                // order must match the list order.
                tagGroup.setOnTagDeleteListener((view, Tag, position) -> {
                    tmpTagChoices.remove(position);
                    tagGroup.addTags(refreshTags(h.getFieldChoices()));
                    adapter.setSelectedItems(tmpTagChoices);
                });
                formContainer.addView(v);
                fieldsForDependency.put(fieldName,v);

            }else if (fieldType.contains("cloud_choice")) {
				// The contains test would also match cloud_choice_interest, so this branch must
				// stay after it. Here tags are free text, stored and shown exactly as typed or
				// picked.
				View v = mInflater.inflate(R.layout.form_type_cloud_choice, null);
				TextView label = (TextView) v.findViewById(R.id.form_label);
				ImageView addChoice = v.findViewById(R.id.add_choice);
				AutoCompleteTextView value = (AutoCompleteTextView) v.findViewById(R.id.form_value);
				TagView tagGroup = (TagView) v.findViewById(R.id.tag_group);
				label.setText(fieldLabel);
				// The add icon adds the typed text as a tag. Empty text is ignored.
				addChoice.setOnClickListener(v12 -> {
					if(!value.getText().toString().equals("")){
						tmpTagChoices.add(String.valueOf(value.getText()));
						tagGroup.addTags(refreshTags());
						value.setText("");
					}
				});
                AutoCompleteAdapter adapter = new AutoCompleteAdapter(getActivity(), R.layout.autocomplete_list_item, h.getFieldChoicesLabels(),h.getReverseFieldChoices());
                value.setEnabled(isEditable);
                adapter.setSelectedItems(tmpTagChoices);
                value.setAdapter(adapter);

                // A picked suggestion is stored by its label, not mapped to a key as in the
                // interest branch.
                value.setOnItemClickListener((parent, v14, position, id) -> {
                    String selected = adapter.getItem(position);
                    tmpTagChoices.add(selected);
                    tagGroup.addTags(refreshTags());
                    value.setText("");
                    adapter.setSelectedItems(tmpTagChoices);
                });
                // The next action adds the typed text like the add icon does, and always reports
                // the action as handled.
                value.setOnEditorActionListener((v15, actionId, event) -> {
                    boolean handled = false;
                    if (actionId == EditorInfo.IME_ACTION_NEXT) {
                        if(!value.getText().toString().equals("")){
                            tmpTagChoices.add(String.valueOf(value.getText()));
                            tagGroup.addTags(refreshTags());
                            value.setText("");
                        }
                        handled = true;
                    }
                    return handled;
                });

				tagGroup.addTags(refreshTags());
				tagGroup.setOnTagDeleteListener((view, Tag, position) -> {
                    tmpTagChoices.remove(position);
                    tagGroup.addTags(refreshTags());
                    adapter.setSelectedItems(tmpTagChoices);
                });
				formContainer.addView(v);
				fieldsForDependency.put(fieldName,v);
			}else if(fieldType.contains("autocomplete_choice")){
                // An autocomplete field takes typed text or a picked suggestion. A known label is
                // stored as its key, any other text as typed, and empty text as the empty string.
                View v = mInflater.inflate(R.layout.form_type_autocomplete_choice, null);
                TextView label = (TextView) v.findViewById(R.id.form_label);
                TextView sublabel = (TextView) v.findViewById(R.id.form_sub_label);
                View required = (View) v.findViewById(R.id.form_required);
                AutoCompleteTextView value = (AutoCompleteTextView) v.findViewById(R.id.form_value);
                if(isRequired){
                    requiredFields.add(value);
                    required.setVisibility(View.VISIBLE);
                }else{
                    required.setVisibility(View.GONE);
                }
                label.setText(fieldLabel);

                value.setEnabled(isEditable);
                AutoCompleteAdapter adapter = new AutoCompleteAdapter(getActivity(), R.layout.autocomplete_list_item, h.getFieldChoicesLabels(),h.getReverseFieldChoices());
                value.setEnabled(isEditable);
                adapter.setSelectedItems(new ArrayList<>());
                value.setAdapter(adapter);
                // Picking sets the label as the text, so the watcher below does the key lookup.
                value.setOnItemClickListener((parent, v17, position, id) -> {
                    String selected = adapter.getItem(position);
                    value.setText(selected);
                });

                value.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if(!s.toString().equals("")){
                            if(h.getReverseFieldChoices().get(s.toString())!=null){
                                setValueInJson(fieldName, h.getReverseFieldChoices().get(s.toString()), parentObjectName);

                            }else{
                                setValueInJson(fieldName, s, parentObjectName);
                            }
                        }else{
                            setValueInJson(fieldName, "",parentObjectName);
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                    @Override
                    public void afterTextChanged(Editable s) {}
                });
                if(fieldValue!=null) {
                    // A stored value with no label among the choices (typed) shows as it is.
                    value.setText(h.getFieldChoices().getOrDefault(fieldValue, String.valueOf(fieldValue)));
                    value.setTag(fieldValue);
                }

                formContainer.addView(v);
                fieldsForDependency.put(fieldName,v);


            }else if(fieldType.equals("choice")){
                // A choice field reuses the date row as a picker. Tapping or focusing opens a
                // single-choice dialog, and the picked label is shown while its key is stored.
                View v = mInflater.inflate(R.layout.form_type_date, null);
                TextView label = (TextView) v.findViewById(R.id.form_label);
                TextView sublabel = (TextView) v.findViewById(R.id.form_sub_label);
                EditText value = (EditText) v.findViewById(R.id.form_date);
                View required = (View) v.findViewById(R.id.form_required);
                if(isEditable) {
                    value.setCompoundDrawablesWithIntrinsicBounds(null, null, ResourcesCompat.getDrawable(getResources(),R.drawable.ic_arrow_down_white, null), null);
                }else{
                    value.setCompoundDrawables(null,null,null,null);
                }
				if(fieldSubLabel!=null){
                    sublabel.setText(fieldSubLabel);
                }
				if(fieldHint!=null){
                    value.setHint(fieldHint);
                }
				if(isRequired){
				    requiredFields.add(value);
                    required.setVisibility(View.VISIBLE);
                }else{
					required.setVisibility(View.GONE);
                }
                label.setText(fieldLabel);
                value.setEnabled(isEditable);
                value.setOnClickListener(v13 -> {

                    // Focus is taken from whatever view holds it before the options open.
                    View fm = getActivity().getCurrentFocus();
                    if(fm!=null) {
                        fm.clearFocus();
                    }
                    // A dependent choice loads its options from the server, with the source value
                    // put into the URL. Nothing opens while the source is empty. A dependency
                    // without a url offers the field's own choices.
                    if(from!=null && h.getDependencyUrl()!=null) {
                        String factor = fieldsValues.get(from);
                        if(factor!=null && !factor.equals("")) {
                            String url2 = h.getDependencyUrl();
                            // The source's current value is put into the url. With a source named
                            // province holding TO, a url ending in /cities/{province} becomes
                            // /cities/TO.
                            url2 = url2.replace("{"+from+"}",factor);
                            executeDependencyRequest(from,fieldName,url2);
                            Log.d("from: "+fieldName, from);
                        }
                    }else {
                        showChoices(h.getFieldChoicesLabels(), h.getFieldChoicesValues(), value);
                    }
                });
                // Gaining focus opens the same choices as a tap, so moving into the field from the
                // keyboard also shows them.
                value.setOnFocusChangeListener((view, hasFocus) -> {
                    if(hasFocus) {
                        if(from!=null && h.getDependencyUrl()!=null) {
                            String factor = fieldsValues.get(from);
                            if(factor!=null && !factor.equals("")) {
                                String url2 = h.getDependencyUrl();
                                url2 = url2.replace("{"+from+"}",factor);
                                executeDependencyRequest(from,fieldName,url2);
                                Log.d("from: "+fieldName, from);
                            }
                        }
                        else
                            showChoices(h.getFieldChoicesLabels(), h.getFieldChoicesValues(), value);
                    }
                });
                value.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if(!s.toString().equals("")){
                            // The shown label is stored as its key. A label missing from the map
                            // (a choice loaded by a dependency request) is stored as the value
                            // showChoices put in the tag.
                            String key = h.getReverseFieldChoices().get(s.toString());
                            setValueInJson(fieldName, key!=null ? key : value.getTag(),parentObjectName);
                        }else{
                            setValueInJson(fieldName, "",parentObjectName);
                        }
                        // Only a row whose name was given as dependency_to reacts. Its handling
                        // depends on whether it is the children block or another row.
                        if(to!=null ){
                            View depForm = fieldsForDependency.get(to);
                            if(depForm!=null){
                                if(to.equals("haveKidsInFendanoAdd")) {
                                    try {
                                        TextView add= (TextView) depForm.findViewById(R.id.fragment_form_list_add);
                                        // The answer is compared with the displayed text "si". The
                                        // render-time check in the haveKidsInFendano branch compares
                                        // the stored value with "yes".
                                        hasChild = s.length() > 0 && s.toString().equalsIgnoreCase("si");
                                        // Once children rows exist, only their visibility follows
                                        // the answer. They stay in formContainer and in
                                        // alumnusSonsList, and are still sent on save.
                                        if(alumnusSonsList!=null) {
                                            for (AlumnusSon son: alumnusSonsList) {
                                                formContainer.getChildAt(son.getPosition()).setVisibility(hasChild?View.VISIBLE:View.GONE);
                                            }
                                        }else{
                                            // On the first yes with no rows yet, the sons stored
                                            // in objectData are added as rows.
                                            if(hasChild){
                                                Object sons = getValue("sons",objectData);
                                                if(sons!=null){
                                                    JSONArray array = (JSONArray) sons;
                                                    JsonElement el = new JsonParser().parse(array.toString());
                                                    Type listType = new TypeToken<List<AlumnusSon>>(){}.getType();
                                                    List<AlumnusSon> sonsList = GsonFactory.getGson().fromJson(el, listType);
                                                    for (int j = 0; j < sonsList.size(); j++) {
                                                        addChild(sonsList.get(j));
                                                    }
                                                }
                                            }
                                        }
                                        add.setVisibility(hasChild?View.VISIBLE:View.GONE);
                                    } catch (Exception e) {}


                                }else{
                                    // Any other dependent row is treated as a form_date row. It is
                                    // enabled only while this field has text, and it is emptied
                                    // when this field is cleared.
                                    EditText datePicker= (EditText) depForm.findViewById(R.id.form_date);
                                    if(s.length()>0){
                                        datePicker.setEnabled(true);
                                    }else{
                                        datePicker.setEnabled(false);
                                        datePicker.setText("");
                                    }
                                }

                            }

                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                    @Override
                    public void afterTextChanged(Editable s) {}
                });
                if(fieldValue!=null) {
                    // The tag comes first: a stored value with no label among the field's own
                    // choices (picked from a dependency list) shows as it is and the watcher keeps
                    // it from the tag.
                    value.setTag(fieldValue);
                    value.setText(h.getFieldChoices().getOrDefault(fieldValue, String.valueOf(fieldValue)));
                }
                if(from!=null){// disabled until the field it depends on has a value
                    if(fieldsValues.get(from)==null){
                        value.setEnabled(false);
                    }else{
                        value.setEnabled(true);
                    }
                }
                formContainer.addView(v);
                fieldsForDependency.put(fieldName,v);


            }else if(fieldType.equals("haveKidsInFendano")){
				// The row is kept in addChildView because son rows are inserted before it, and
				// list indexes are derived from its position.
				addChildView = mInflater.inflate(R.layout.form_type_children_add, null);
				TextView name = (TextView) addChildView.findViewById(R.id.label);
				TextView surname = (TextView) addChildView.findViewById(R.id.value);
				View remove = addChildView.findViewById(R.id.delete_item);
				TextView addButton = (TextView) addChildView.findViewById(R.id.fragment_form_list_add);
				View childrenInfo = addChildView.findViewById(R.id.item_container);
				childrenInfo.setVisibility(View.GONE);
				// The click handler is attached while the button is shown, and then the button is
				// hidden again. It reappears only for a yes answer.
				addButton.setVisibility(View.VISIBLE);
				addButton.setOnClickListener(v1 -> {
                    if(mCallback!=null) {
                        mCallback.addChild(null);
                    }
                });
				addButton.setVisibility(View.GONE);

				// The synthetic entry always depends on haveKidsInFendano. Its stored value was
				// written by that row's watcher earlier in this pass.
				if(from!=null){
                    String factor = fieldsValues.get(from);
					if(factor!=null && factor.equalsIgnoreCase("yes")) {
                        addButton.setVisibility(View.VISIBLE);
                        hasChild = true;
                    }else{
                        hasChild = false;
                    }
                 }
				formContainer.addView(addChildView);
				fieldsForDependency.put(fieldName,addChildView);
				// A yes answer at render time adds a row for each stored son, converted from the
				// JSON array by Gson.
				if(hasChild){
                    Object sons = getValue("sons",objectData);
                    if(sons!=null){
                        JSONArray array = (JSONArray) sons;
                        JsonElement el = new JsonParser().parse(array.toString());
                        Type listType = new TypeToken<List<AlumnusSon>>(){}.getType();
                        List<AlumnusSon> sonsList = GsonFactory.getGson().fromJson(el, listType);
                        for (int j = 0; j < sonsList.size(); j++) {
                            addChild(sonsList.get(j));
                        }
                    }
                }



			}
		}
	}

    /**
     * Builds one deletable tag per selected key, labelled with that key's value in the map. The
     * tags use the same style as the free-text version below.
     */
    private List<Tag> refreshTags(HashMap<String,String> hashMap) {
		List<Tag> tagsFood = new ArrayList<>();
		for (int i = 0; i< tmpTagChoices.size(); i++) {
			Tag tagFood = new Tag(hashMap.get(tmpTagChoices.get(i)));
			tagFood.isDeletable = true;
			tagFood.background= getResources().getDrawable(R.drawable.blue_stroke_rectangle2);
			tagFood.tagTextSize = 16f;
			tagFood.tagTextColor =Color.parseColor("#004379");
			tagFood.deleteIndicatorSize=16f;
			tagFood.deleteIndicatorColor=Color.parseColor("#004379");
			tagsFood.add(tagFood);
		}
		return tagsFood;
	}
    /**
     * Nothing is sent unless the host is a FendanoBaseActivity.
     */
    private void executeDependencyRequest(String from, String fieldName,String url) {
        // The url is already substituted, and the listener keeps the target field's name so that
        // the response can open choices on that row.
        GetProfileFormRequest request = new GetProfileFormRequest(url);
        if (getBaseActivity() instanceof FendanoBaseActivity) {
            ((FendanoBaseActivity) getBaseActivity()).getRequestProxy().executeGetDependency(request, new GetDependencyListener(from,fieldName));
        }
    }

    /**
     * A son with a null position is new and goes just before the add row. A son with a
     * position replaces the row at that index.
     */
    public void addChild(AlumnusSon son) {
        // Each son row reuses the children layout, with its detail section shown and its own add
        // button hidden.
        View v = mInflater.inflate(R.layout.form_type_children_add, null);
        TextView name = (TextView) v.findViewById(R.id.name);
        TextView surname = (TextView) v.findViewById(R.id.surname);
        TextView date = (TextView) v.findViewById(R.id.date);
        View remove = v.findViewById(R.id.delete_item);
        TextView addButton = (TextView) v.findViewById(R.id.fragment_form_list_add);
        View childrenInfo = v.findViewById(R.id.item_container);
        childrenInfo.setVisibility(View.VISIBLE);
        addButton.setVisibility(View.GONE);
        // Tapping a row passes this same son back to the host's addChild, the entry point for
        // editing it.
        childrenInfo.setOnClickListener(v12 -> {
            if(mCallback!=null) {
                mCallback.addChild(son);
            }
        });
        name.setText(son.getName());
        surname.setText(son.getLastName());
        date.setText(Formatter.formatDate(son.getBirthDate()));
        // The position is read when the icon is tapped, so the shifts made after an earlier
        // removal are taken into account.
        remove.setOnClickListener(v18 -> {
            showPopupMenu(remove, son.getPosition());

        });

        if(alumnusSonsList==null){
            alumnusSonsList = new ArrayList<AlumnusSon>();
        }
        if(son.getPosition()!=null) {
            formContainer.removeViewAt(son.getPosition());
            formContainer.addView(v,son.getPosition());
            // The list index assumes the sons occupy the slots directly before the add row.
            // With the add row at 9 and sons at 7 and 8, 7 maps to 2-(9-7)=0 and 8 maps to 2-(9-8)=1.
            alumnusSonsList.set(alumnusSonsList.size()-(formContainer.indexOfChild(addChildView)-son.getPosition()) ,son);
        }else{
            // A new son takes the add row's current index, and the add row moves down by one when
            // the son's row is inserted there. With the add row at 9, the son gets 9 and the add
            // row moves to 10.
            son.setPosition(formContainer.indexOfChild(addChildView));
            alumnusSonsList.add(son);
            formContainer.addView(v,formContainer.indexOfChild(addChildView));
        }

    }
    /**
     * Offers a single remove item for the son row at pos, which is that row's current index in
     * formContainer.
     */
    private void showPopupMenu(final View v, final Integer pos) {
        PopupMenu popup = new PopupMenu(getActivity(), v);
        popup.getMenu().add(0, 0, 0, getString(R.string.form_edit_remove));
        popup.setOnMenuItemClickListener(item -> {
            // Item id 0 is the only item added, the remove entry.
            if (item.getItemId() == 0) {
                // Uses the same index mapping as addChild, and must run before the view removal
                // that shifts the add row.
                alumnusSonsList.remove(alumnusSonsList.size()-(formContainer.indexOfChild(addChildView)-pos));
                formContainer.removeViewAt(pos);
                // Rows after the removed one each move up by one index, so later sons' positions
                // are decremented to keep them equal to their view indexes.
                for (AlumnusSon s : alumnusSonsList) {
                    if (s.getPosition() > pos) {
                        s.setPosition(s.getPosition() - 1);
                    }
                }
            }
            return true;
        });
        popup.show();
    }

	/**
	 * Builds tags labelled with the tmpTagChoices entries exactly as they are, for free-text cloud
	 * choice fields.
	 */
	private ArrayList<Tag> refreshTags() {
        ArrayList<Tag> tagsFood = new ArrayList<>();
        for (int i = 0; i< tmpTagChoices.size(); i++) {
            Tag tagFood = new Tag(tmpTagChoices.get(i));
            tagFood.isDeletable = true;
            tagFood.background= getResources().getDrawable(R.drawable.blue_stroke_rectangle2);
            tagFood.tagTextSize = 16f;
            tagFood.tagTextColor =Color.parseColor("#004379");
            tagFood.deleteIndicatorSize=16f;
            tagFood.deleteIndicatorColor=Color.parseColor("#004379");
            tagsFood.add(tagFood);
        }
        return tagsFood;
    }
    /**
     * Shows a single-choice dialog built from parallel label and value lists. A picked index
     * selects the matching value.
     */
    private void showChoices(ArrayList<String> labels, ArrayList<String> values, EditText value ){
        String[] items = new String[labels.size()];
        // The label currently shown is preselected. When the text is not among the labels, indexOf
        // gives -1 and nothing is checked.
        int oldIndex = labels.indexOf(value.getText().toString());
        for (int i = 0; i < labels.size(); i++) {
            items[i]=labels.get(i);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getBaseActivity());
        builder.setSingleChoiceItems(items, oldIndex, (dialog, which) -> {
            // user checked an item
            String selected = labels.get(which);
            // The picked value goes in the tag first: setting the label fires the field's watcher,
            // which stores the matching key, or the tag when the label is not among the field's own
            // choices.
            value.setTag(values.get(which));
            value.setText(selected);
            dialog.dismiss();
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Writes a value into jsonRequest, either at the top level or inside an object named
     * parentObjectName that is created on first write. Its string form also goes into fieldsValues
     * under the bare key. A repeated key replaces the earlier value.
     */
    private void setValueInJson(String key, Object value, String parentObjectName){
        if(jsonRequest == null)
            jsonRequest=new JSONObject();
        if(value!=null) {
            // fieldsValues keeps only the string form, so a Long 42 becomes "42" and a Boolean
            // true becomes "true".
            fieldsValues.put(key, String.valueOf(value));
            try {
                // Fields with the same name in different sub forms stay apart in the request but
                // share one fieldsValues entry.
                if (parentObjectName != null) {
                    if(jsonRequest.opt(parentObjectName)==null){
                        JSONObject obj = new JSONObject();
                        jsonRequest.put(parentObjectName,obj);
                    }
                    ((JSONObject)jsonRequest.get(parentObjectName)).put(key, value);
                } else {
                    jsonRequest.put(key, value);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            // A null value removes the key from the top level only. Nested objects and
            // fieldsValues are left unchanged.
            jsonRequest.remove(key);
        }
    }

    private Object getValue(String keyPart, JSONObject object){
        Object val = null;
        if(object!=null) {
            // The scan amounts to a direct lookup of keyPart. It returns null when object is null
            // or the key is absent.
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String k = keys.next();
                if (object.opt(k) != null) {
                    if (k.equals(keyPart)) {
                        val = object.opt(k);
                    }
                }
            }
        }
        return val;
    }

    /**
     * Listener for one dependency request. field names the row whose choices were requested, and
     * that row receives the loaded options.
     */
    private class GetDependencyListener extends NetworkRequestListener<DependencyResponse> {
        private String dependencyFrom;
        private String field;

        private GetDependencyListener(String dependencyFrom, String field) {
            this.dependencyFrom= dependencyFrom;
            this.field= field;
        }
        @Override
        public void onNetworkRequestStarted() {
            // A progress dialog covers the request and is dismissed when it finishes, on success
            // or on error.
            getBaseActivity().showProgressDialog();
        }

        @Override
        public void onNetworkRequestFinished() {
            getBaseActivity().dismissProgressDialog();
        }

        @Override
        public void onResponseSuccess(DependencyResponse response) {
            // Labels and values are built as parallel lists so that showChoices can map a picked
            // label to its value by index.
            if(response!=null){
                List<Dependency> res = response.getValue();
                ArrayList<String> choices = new ArrayList<>();
                ArrayList<String> values = new ArrayList<>();
                for (Dependency d : res) {
                    choices.add(d.getLabel());
                    values.add(d.getValue());
                }
                // The target row is found by name, and its form_date input receives the choices. A
                // row without that input gets no dialog.
                View fromField =fieldsForDependency.get(field);
                EditText view = (EditText) fromField.findViewById(R.id.form_date);
                if(view!=null) {
                    showChoices(choices,values,view);
                }

                Log.d("response", response.getValue().toString());
            }

        }

        @Override
        public void onResponseError(GenericResponse response, int requestErrorCode) {
            // Errors are reported through the activity only when it is a FendanoBaseActivity.
            // Otherwise nothing is shown.
            if (getBaseActivity() instanceof FendanoBaseActivity) {
                ((FendanoBaseActivity) getBaseActivity()).handleResponseError(response, requestErrorCode);
            }
        }
    }

}
