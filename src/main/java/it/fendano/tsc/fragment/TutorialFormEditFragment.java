/*
 * Builds an editable form at runtime from a list of field descriptions and hands the collected
 * values to the tutorial callback. The fields come either from setFields or from a request to the
 * URL in the arguments. createFormFieldHelper flattens the field tree, nested sub forms included,
 * into formStructure. parseForm then inflates one row per helper and attaches listeners that write
 * each edit into jsonRequest through setValueInJson, which also keeps the latest non-null value of
 * each field as a string in fieldsValues. Choice and date fields can depend on another field:
 * fieldsValues decides whether they start enabled and fills the dependency URL, and
 * fieldsForDependency lets a field reach the row it controls. initView must run before any
 * listener fires, because it creates the maps and lists those listeners use.
 */
package it.fendano.tsc.fragment;

import android.app.DatePickerDialog;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.RequestOptions;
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
import it.fendano.tsc.activity.TutorialActivity;
import it.fendano.tsc.common.utility.Formatter;
import it.fendano.tsc.common.utility.GsonFactory;
import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.NetworkRequestListener;
import it.fendano.tsc.network.message.DependencyResponse;
import it.fendano.tsc.network.message.GetProfileFormRequest;
import it.fendano.tsc.network.message.GetProfileFormResponse;
import it.fendano.tsc.network.model.Dependency;
import it.fendano.tsc.network.model.SearchFormField;
import it.fendano.tsc.util.FormFieldHelper;
import it.fendano.tsc.util.GlideApp;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A tutorial page built on TutorialFragment, whose getCallback, getBaseActivity, getAvatarUrl,
 * setAvatarUrl and isSkipVisible it uses without declaring them.
 */
public class TutorialFormEditFragment extends TutorialFragment {

    private Type listType;
    /**
     * Argument keys read in onCreate. FROM_LIST switches the save label, allows back presses and
     * asks the activity to hide its skip control.
     */
    public static final String FROM_LIST = "return_to_list";
    public static final String URL = "section_url";
    public static final String ACTION_URL = "action_url";
    public static final String ARRAY = "array_data";
    public static final String FORM_DATA = "editable_data";
    public static final String TITLE = "section_title";
    public static final String AVATAR = "AVATAR";


    /**
     * The request body is built up by setValueInJson. Top-level fields sit directly in it, and sub
     * form fields sit in a nested object keyed by the sub form's name. initView replaces it with
     * an empty object before any row is built.
     */
    private JSONObject jsonRequest;
    /**
     * These are the fields checkRequiredFields tests for empty text. When an avatar row exists,
     * this list includes the hidden checkAvatar field.
     */
    private List<EditText> requiredFields;
    /**
     * Existing values parsed from FORM_DATA, used to prefill the rows and passed to every helper
     * through setFieldEditable. It stays null when the argument is missing or is not valid JSON.
     */
    private JSONObject objectData;
    /**
     * Existing entries parsed from ARRAY. When this is set, save sends these entries followed by
     * the new one as a single JSON array.
     */
    private JsonArray arrayData;
    private View mView;
    /**
     * Maps a field name to its inflated row, so a dependency listener can find the target's
     * EditText by R.id.form_date.
     */
    private HashMap<String, View> fieldsForDependency;
    /**
     * Holds the string form of the last non-null value written for each field name. The keys carry
     * no parent, so the same name inside two sub forms shares one entry.
     */
    private HashMap<String, String> fieldsValues;
    /**
     * The raw field list, set by setFields or by a successful form response, and read by initView.
     */
    private List<SearchFormField> mFields;
    private boolean isFromList;
    private String formUrl;


    /**
     * The avatar row views are assigned only when parseForm builds an avatar row. While
     * form_avatar is null, setForm_avatar does nothing.
     */
    private ImageView form_avatar;
    private View coverAvatar;
    /**
     * This hidden EditText holds a marker once a photo is chosen, so the required-field check can
     * treat the avatar like any text field.
     */
    private EditText checkAvatar;

    @BindView(R.id.fragment_form_edit_save)
    Button mSave;


    @BindView(R.id.fragment_form_edit_next_button)
    Button mNext;
    /**
     * The activity's inflater, assigned in onCreateView before parseForm uses it to inflate each
     * row.
     */
    private LayoutInflater mInflater;
    @BindView(R.id.sub_form_container)
    LinearLayout formContainer;
    /**
     * The tags entered in cloud choice rows, in entry order. All such rows in the form share this
     * one list. It is created when the first cloud_choice row is built, so null means the form has
     * none.
     */
    private ArrayList<String> tmpTagChoices;
    private ArrayList<String> tagChoices;
    private ArrayList<String> tmpLabelList;
    private ArrayList<String> labelList;
    /**
     * Field helpers in display order, as produced by createFormFieldHelper and consumed by
     * parseForm.
     */
    private List<FormFieldHelper> formStructure;
    private String title;
    private String actionUrl;

    /**
     * Loads the chosen image cropped to a circle, and removes the background and padding, which
     * clears the red error background that checkRequiredFields may have set. It then fills
     * checkAvatar so the required check passes.
     */
    @Override
    public void setForm_avatar(Uri uri) {
        if (form_avatar != null) {
            form_avatar.setBackground(null);
            form_avatar.setPadding(0, 0, 0, 0);
            GlideApp
                    .with(getBaseActivity())
                    .load(uri)
                    .placeholder(R.drawable.scatta)
                    .apply(RequestOptions.circleCropTransform())
                    .into(form_avatar);
            // Only non-emptiness matters here: any text satisfies checkRequiredFields.
            checkAvatar.setText("avatar");
            coverAvatar.setVisibility(View.VISIBLE);
        }
    }

    private void setSkipVisibility() {
        if (isSkipVisible()) mNext.setVisibility(View.VISIBLE);
        else mNext.setVisibility(View.GONE);
    }

    /**
     * The bundle should use the key constants above. onCreate reads every one of them, and each
     * may be absent.
     */
    public static TutorialFormEditFragment newInstance(Bundle params) {
        TutorialFormEditFragment newInstance = new TutorialFormEditFragment();
        newInstance.setArguments(params);
        return newInstance;
    }


    /**
     * Reads the arguments into fields before any view exists, so onCreateView can choose between
     * fetching the form and building it from mFields.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            formUrl = getArguments().getString(URL);
            isFromList = getArguments().getBoolean(FROM_LIST);
            String avatarUrl = getArguments().getString(AVATAR);
            title = getArguments().getString(TITLE, "");
            actionUrl = getArguments().getString(ACTION_URL);
            String extraStringArray = getArguments().getString(ARRAY);
            String extraStringFormData = getArguments().getString(FORM_DATA);
            // The URL is passed to setAvatarUrl. createFormFieldHelper adds an avatar row when
            // getAvatarUrl is non-null.
            if (avatarUrl != null) setAvatarUrl(avatarUrl);
            if (extraStringArray != null) {
                // Unlike FORM_DATA, this parse is not guarded, so a non-null ARRAY value must hold
                // a JSON array.
                arrayData = new JsonParser().parse(extraStringArray).getAsJsonArray();
            }
            if (extraStringFormData != null) {
                // A malformed FORM_DATA string is dropped, and the form opens without prefilled
                // values.
                try {
                    objectData = new JSONObject(extraStringFormData);
                } catch (Exception ignored) {
                }
            }
            // When the form is opened from a list, this passes false, asking the activity to hide
            // its skip control.
            if (isFromList) {
                ((TutorialActivity) getActivity()).setSkipVisibility(!isFromList);
            }
            // TITLE defaults to "", so an empty title leaves the toolbar untouched. Otherwise only
            // the first letter is upper case, for example "MY PROFILE" becomes "My profile".
            if (!title.equals("")) {
                title = StringUtils.capitalize(title.toLowerCase());
                getBaseActivity().setToolbarTitle(title);
            }
        }
    }

    /**
     * Binds the views and picks the save label. It then either fetches the form from formUrl,
     * which then builds the view on success, or builds it straight away from mFields. When neither
     * is set, the container stays empty.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = getBaseActivity().getLayoutInflater();
        mView = mInflater.inflate(R.layout.fragment_form_edit, container, false);
        ButterKnife.bind(this, mView);
        if (isFromList) {
            mSave.setText(R.string.save_notification);
        } else {
            mSave.setText(R.string.action_continue);
        }
        listType = new TypeToken<List<SearchFormField>>() {
        }.getType();
        // formUrl takes precedence. Fields passed through setFields are used only when no URL was
        // given.
        if (formUrl != null)
            executeGetProfileFormRequest(formUrl);
        else if (mFields != null) {
            initView();
        }
        return mView;
    }

    /**
     * Sends the form request through the activity's request proxy. GetProfileFormResponseListener
     * stores the fields and action URL and then calls initView.
     */
    public void executeGetProfileFormRequest(String url) {
        GetProfileFormRequest request = new GetProfileFormRequest(url);
        ((FendanoBaseActivity) getBaseActivity()).getRequestProxy()
                .executeGetProfileFormRequest(request, new GetProfileFormResponseListener());
    }

    /**
     * Back navigation is allowed only for forms opened from a list.
     */
    public boolean allowBackPressed() {
        return isFromList;
    }

    /**
     * Wires the skip and save buttons, resets the request and the lookup maps, then flattens and
     * renders the fields. It assumes mFields is non-null and the views are bound.
     */
    private void initView() {
        setSkipVisibility();
        mNext.setOnClickListener((v) -> {
            getCallback().skipPage();
        });
        // The request must exist before parseForm, because hidden fields and prefilled rows write
        // into it while they are being built.
        jsonRequest = new JSONObject();
        mSave.setOnClickListener(view -> {
            // Nothing is sent unless every required field has text. checkRequiredFields has
            // already shown the errors.
            if (checkRequiredFields()) {
                // A form where no field wrote a value sends its tags, as the keyword list.
                if (jsonRequest.length() == 0 && tmpTagChoices != null) {
                    JsonArray jsonArray = new JsonArray();
                    for (String choice : tmpTagChoices) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("description", choice);
                        jsonArray.add(jsonObject);
                    }
                    Log.d("array", String.valueOf(jsonArray));
                    getCallback().saveGoNextPage(actionUrl, null, jsonArray);
                } else {
                    // Converts the org.json object to a Gson JsonObject by reparsing its text,
                    // because the callback takes Gson types.
                    JsonObject jsonObject = (JsonObject) new JsonParser().parse(jsonRequest.toString());
                    Log.d("obj", String.valueOf(jsonObject));
                    // The entry is appended to a copy of arrayData, so a second tap on save does
                    // not add it twice.
                    if (arrayData != null) {
                        JsonArray entries = arrayData.deepCopy();
                        entries.add(jsonObject);
                        getCallback().saveGoNextPage(actionUrl, null, entries);
                    } else {
                        getCallback().saveGoNextPage(actionUrl, jsonObject, null);
                    }
                }
            }
        });
        // These are created before the rows are built, because the watchers fired by prefill
        // already read and write them.
        fieldsForDependency = new HashMap<String, View>();
        fieldsValues = new HashMap<String, String>();
        formStructure = new ArrayList<FormFieldHelper>();
        requiredFields = new ArrayList<>();
        createFormFieldHelper(mFields, objectData, null);
        parseForm();
    }

    /**
     * Marks every empty required field, not just the first. Each one asks for focus, so the last
     * empty field ends up focused. isFilled records that the avatar is among them, and the photo
     * toast then replaces the generic one. For example, an empty avatar plus an empty text field
     * gives the text field an error, shows only the photo toast and returns false. Text made only
     * of spaces counts as filled.
     */
    private boolean checkRequiredFields() {
        boolean isRequiredFieldsValid = true, isFilled = false;
        for (EditText editText : requiredFields) {
            if (editText.getText() == null || editText.getText().toString().equals("")) {
                if (editText.equals(checkAvatar)) {
                    form_avatar.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.user_circle_alpha_red));
                    Toast.makeText(getContext(), R.string.take_photo, Toast.LENGTH_SHORT).show();
                    isFilled = true;
                } else
                    editText.setError("Il campo non può essere vuoto");
                editText.requestFocus();
                isRequiredFieldsValid = false;
            }
        }
        if (!isRequiredFieldsValid && !isFilled) {
            Toast.makeText(getContext(), R.string.required_fields, Toast.LENGTH_SHORT).show();
        }
        return isRequiredFieldsValid;
    }

    /**
     * Flattens the field tree into formStructure depth first. Each sub_form helper is followed at
     * once by its children, and each child carries the sub form's name as its parent. The avatar
     * helper is prepended to the top level whenever getAvatarUrl is non-null.
     */
    private void createFormFieldHelper(List<SearchFormField> fields, JSONObject data, String parent) {
        // The avatar is added only when parent is null, so the recursive calls for sub forms never
        // add it again.
        if (getAvatarUrl() != null && parent == null) {
            FormFieldHelper avatarField = new FormFieldHelper();
            avatarField.setFieldType("avatar");
            avatarField.setFieldValue(getAvatarUrl());
            formStructure.add(avatarField);
        }
        for (SearchFormField field : fields) {
            FormFieldHelper helper = new FormFieldHelper();
            // A type that Gson read as a map is treated as a nested form. Any other type is used
            // by its string form, such as "text" or "date".
            if (field.getType() instanceof LinkedTreeMap) helper.setFieldType("sub_form");
            else
                helper.setFieldType(field.getType().toString());
            helper.setFieldName(field.getName());
            helper.setFieldValue(getValue(field.getName(), data));
            helper.setFieldEditable(data);
            helper.setParentObjectName(parent);
            // The attributes are written back to JSON and read as an array of objects. Only the
            // first key of each object is examined, so each object is expected to carry a single
            // attribute.
            String attributes = GsonFactory.getGson().toJson(field.getAttributes());
            try {
                JSONArray array = new JSONArray(attributes);
                for (int i = 0; i < array.length(); i++) {
                    if (array.getJSONObject(i).keys().hasNext()) {
                        String attribute = array.getJSONObject(i).keys().next();
                        if (attribute.equalsIgnoreCase("label"))
                            helper.setFieldLabel((String) array.getJSONObject(i).get("label"));
                        else if (attribute.equalsIgnoreCase("placeholder"))
                            helper.setFieldHint((String) array.getJSONObject(i).get("placeholder"));
                        else if (attribute.equalsIgnoreCase("required"))
                            helper.setRequired((Boolean) array.getJSONObject(i).get("required"));
                        else if (attribute.equalsIgnoreCase("disabled"))
                            helper.setDisabled((Boolean) array.getJSONObject(i).get("disabled"));
                        else if (attribute.equalsIgnoreCase("label_attr")) {
                            // label_attr may hold an info text, shown behind an info icon, and a
                            // cap_sentences flag. Either key may be absent.
                            JSONObject labelAttr = (JSONObject) array.getJSONObject(i).get("label_attr");
                            Object info = labelAttr.opt("info");
                            if (info != null) helper.setFieldInfo(String.valueOf(info));
                            Object capSentences = labelAttr.opt("cap_sentences");
                            if (capSentences != null)
                                helper.setCapSentences((Boolean) capSentences);
                        } else if (attribute.equalsIgnoreCase("choices")) {
                            JSONArray choices = (JSONArray) array.getJSONObject(i).get("choices");
                            for (int j = 0; j < choices.length(); j++) {
                                JSONObject choice = (JSONObject) choices.get(j);
                                try {
                                    // Numeric labels and values are cut to whole numbers. For
                                    // example, "3.0" becomes "3", and "2.7" becomes "2".
                                    Double label = Double.parseDouble(String.valueOf(choice.get("label")));
                                    Double value = Double.parseDouble(String.valueOf(choice.get("value")));
                                    helper.setSingleFieldChoice(String.valueOf(value.intValue()), String.valueOf(label.intValue()));
                                } catch (Exception e) {
                                    // non-numeric label or value: use label and value as they are
                                    String label = String.valueOf(choice.get("label"));
                                    String value = String.valueOf(choice.get("value"));
                                    helper.setSingleFieldChoice(value, label);
                                }
                            }
                        } else if (attribute.equalsIgnoreCase("constraints")) {
                            // A range of dates is reduced to its minimum and maximum years for the
                            // date picker. dependency_to and dependency_from name the field this
                            // one controls and the field it waits on.
                            JSONObject constraints = (JSONObject) array.getJSONObject(i).get("constraints");
                            JSONObject range = (JSONObject) constraints.opt("range");
                            if (range != null) {
                                helper.setMinYear(Formatter.formatYear(Formatter.parseDateFromJson((String) range.get("min"))));
                                helper.setMaxYear(Formatter.formatYear(Formatter.parseDateFromJson((String) range.get("max"))));
                            }
                            JSONObject depTo = (JSONObject) constraints.opt("dependency_to");
                            JSONObject depFrom = (JSONObject) constraints.opt("dependency_from");

                            if (depTo != null)
                                helper.setDependencyTo((String) depTo.get("dependency"));
                            if (depFrom != null) {
                                helper.setDependencyFrom((String) depFrom.get("dependency"));
                                // The URL is optional. A choice field without one offers its own
                                // choices even though it depends on another field.
                                if (depFrom.opt("url") != null)
                                    helper.setDependencyUrl((String) depFrom.get("url"));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // A failed cast or lookup stops reading the remaining attributes of this field,
                // but the helper is still added with whatever was read so far.
                e.printStackTrace();
            }
            // The helper is added before its children are flattened, so a sub form always comes
            // just before its own fields.
            formStructure.add(helper);
            if (helper.getFieldType().equals("sub_form")) {
                // The map's first value is taken as the list of sub field definitions. Each one
                // goes through JSON text into a SearchFormField. An empty map adds no children.
                LinkedTreeMap field1 = (LinkedTreeMap) field.getType();
                List<SearchFormField> subFields = new ArrayList<SearchFormField>(); // lista sottocampi
                if (field1.values().iterator().hasNext()) {
                    List<LinkedTreeMap> list = null;
                    try {
                        list = (ArrayList) field1.values().iterator().next();
                        for (LinkedTreeMap map : list) {
                            JSONObject subField = new JSONObject(map);
                            JsonElement gsonField = new JsonParser().parse(subField.toString());
                            subFields.add(GsonFactory.getGson().fromJson(gsonField, SearchFormField.class));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The sub fields take their values from the nested object stored under the sub
                    // form's name. The nested data is null when that key is missing.
                    if (data != null) {
                        JSONObject subObject = (JSONObject) data.opt(field.getName());
                        createFormFieldHelper(subFields, subObject, field.getName());
                    } else {
                        createFormFieldHelper(subFields, null, field.getName());
                    }
                }
            }
        }
    }

    /**
     * Walks formStructure in order, appending one row per recognised type to formContainer. Sub
     * forms and unknown types get no row. Order matters: a dependent field's starting state is
     * read from fieldsValues while it is being built, so the field it depends on must appear
     * earlier and already hold a value.
     */
    private void parseForm() {
        for (FormFieldHelper field : formStructure) {
            String type = field.getFieldType();
            String labelText = field.getFieldLabel();
            String name = field.getFieldName();
            String hint = field.getFieldHint();
            String info = field.getFieldInfo();
            String parent = field.getParentObjectName();
            Object value = field.getFieldValue();
            String dependencyFrom = field.getDependencyFrom();
            String dependencyTo = field.getDependencyTo();
            boolean isRequired = field.isRequired();
            boolean isEnabled = !field.isDisabled();
            boolean isCapSentences = field.isCapSentences();

            // A hidden field gets no row. A non-null value is copied straight into the request.
            if (type.equals("hidden")) {
                if (field.getFieldValue() != null) {
                    setValueInJson(name, value, parent);
                }
            }

            // The avatar row is always required through checkAvatar, whatever the field's
            // attributes say. Its own click listener does nothing.
            if (type.equals("avatar")) {
                View viewAvatar = mInflater.inflate(R.layout.form_type_avatar, null);
                form_avatar = (ImageView) viewAvatar.findViewById(R.id.form_avatar);
                checkAvatar = (EditText) viewAvatar.findViewById(R.id.check_avatar);
                coverAvatar = viewAvatar.findViewById(R.id.image_cover_edit);
                requiredFields.add(checkAvatar);
                form_avatar.setOnClickListener(view -> {
                });
                formContainer.addView(viewAvatar);
            } else if (type.equals("text") || type.equals("rich_text") || type.equals("phone") || type.equals("integer") || type.equals("url")) {
                View view = mInflater.inflate(R.layout.form_type_text, null); // qui creo il layout
                TextView label = (TextView) view.findViewById(R.id.form_label);
                EditText et = (EditText) view.findViewById(R.id.form_value);
                View reqView = view.findViewById(R.id.form_required);
                ImageView fieldInfo = (ImageView) view.findViewById(R.id.field_info);

                // Capitalising sentences is set first, so a later integer or phone input type
                // replaces it.
                if (isCapSentences) {
                    et.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_CLASS_TEXT);
                }
                et.setEnabled(isEnabled);
                if (hint != null) {
                    et.setHint(hint);
                }
                if (isRequired) {
                    requiredFields.add(et);
                    reqView.setVisibility(View.VISIBLE);
                } else {
                    reqView.setVisibility(View.GONE);
                }

                if (type.equals("rich_text")) {
                    et.setSingleLine(false);
                    et.setMinLines(4);
                }

                if (type.equals("integer")) {
                    et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                }
                if (type.equals("phone")) {
                    et.setInputType(InputType.TYPE_CLASS_PHONE);
                }

                // The info icon opens a message dialog titled with the field label and showing the
                // info text.
                if (info != null) {
                    fieldInfo.setVisibility(View.VISIBLE);
                    fieldInfo.setOnClickListener(view1 -> {
                        String positiveText = getResources().getString(R.string.ok);
                        getBaseActivity().showMessageDialog(labelText, info, 3, positiveText);
                    });
                } else
                    fieldInfo.setVisibility(View.GONE);


                label.setText(labelText);

                et.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        // Emptying the field writes "".
                        if (charSequence.length() > 0) {
                            if (type.equals("integer")) {
                                // Integer fields are sent as JSON numbers and every other text
                                // type as a string. Text that is not a whole number is not sent.
                                try {
                                    setValueInJson(name, Long.parseLong(charSequence.toString()), parent);
                                } catch (NumberFormatException e) {
                                }
                            } else {
                                setValueInJson(name, charSequence.toString(), parent);
                            }
                        } else setValueInJson(name, "", parent);
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
                // The prefill is set after the watcher is attached, so a stored value is also
                // copied into jsonRequest. Html.fromHtml strips the markup, so the plain text is
                // what gets written back. A whole number read back through Gson arrives as a Double
                // (2021.0), so an integer field shows it as 2021, which the watcher accepts.
                if (value != null) {
                    if (type.equals("integer") && value instanceof Number) {
                        et.setText(String.valueOf(((Number) value).longValue()));
                    } else {
                        et.setText(Html.fromHtml(String.valueOf(value)));
                    }
                }
                formContainer.addView(view);
                // The row is registered by name, so dependency listeners can find it later.
                fieldsForDependency.put(name, view);
            } else if (type.equals("radio")) {
                // A radio field is shown as a single checkbox, and its state is written as the
                // string "true" or "false".
                View view = mInflater.inflate(R.layout.form_type_checkbox, null);
                TextView label = (TextView) view.findViewById(R.id.form_label);
                CheckBox checkBox = (CheckBox) view.findViewById(R.id.form_checkbox);
                label.setText(labelText);
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        setValueInJson(name, String.valueOf(isChecked), parent);
                    }
                });
                // The listener fires only on a real change of state. A prefilled "false" leaves
                // the box unchecked and writes nothing, while "true" checks it and writes "true".
                if (value != null) {
                    checkBox.setChecked(value.equals("true"));
                }
                formContainer.addView(view);
                fieldsForDependency.put(name, view);

            } else if (type.equals("date")) {
                View dateView = mInflater.inflate(R.layout.form_type_date, null);
                TextView label = (TextView) dateView.findViewById(R.id.form_label);
                EditText editText = (EditText) dateView.findViewById(R.id.form_date);
                View requiredView = dateView.findViewById(R.id.form_required);
                View resetField = dateView.findViewById(R.id.reset_field);

                // The arrow icon is shown only on an enabled field. A disabled one has its
                // compound drawables cleared.
                editText.setEnabled(isEnabled);
                if (isEnabled)
                    editText.setCompoundDrawablesWithIntrinsicBounds(null, null, ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_down_white, null), null);
                else editText.setCompoundDrawables(null, null, null, null);
                if (hint != null) {
                    editText.setHint(hint);
                }
                if (isRequired) {
                    requiredFields.add(editText);
                    requiredView.setVisibility(View.VISIBLE);
                } else {
                    requiredView.setVisibility(View.GONE);
                }

                label.setText(labelText);

                // Clearing the text fires the watcher below, which writes an empty date and hides
                // this reset control.
                resetField.setOnClickListener(view -> {
                    editText.setText(null);
                });
                // The picker opens on the date already shown, if there is one, and otherwise on
                // today.
                editText.setOnClickListener(view -> {
                    Calendar cal = Calendar.getInstance();
                    if (editText.getText() != null && !editText.getText().toString().equals(""))
                        cal = Formatter.parseDate(editText.getText().toString());

                    DatePickerDialog dpd = new DatePickerDialog(getActivity(), R.style.MyDatePickerDialogTheme,
                            new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                                    GregorianCalendar newCal = new GregorianCalendar(year, month, dayOfMonth);
                                    // compareTo returns 1 only when the picked day is after now,
                                    // so a future date is rejected with a toast. Today, taken at
                                    // midnight, is still before now and is accepted.
                                    if (newCal.compareTo(Calendar.getInstance()) == 1) {
                                        Toast.makeText(getActivity(), getString(R.string.check_valid_date), Toast.LENGTH_SHORT).show();
                                    } else editText.setText(Formatter.formatDate(newCal.getTime()));
                                }
                            },
                            cal.get(Calendar.YEAR),
                            cal.get(Calendar.MONTH),
                            cal.get(Calendar.DAY_OF_MONTH)
                    );
                    // The field's year range is applied only if it lies inside the picker's own
                    // limits and the maximum year is above zero. For example, years 1920 to 2005
                    // allow 1 January 1920 to 31 December 2005. Anything else keeps the picker's
                    // defaults.
                    Calendar min = Calendar.getInstance(), max = Calendar.getInstance();
                    min.setTimeInMillis(dpd.getDatePicker().getMinDate());
                    max.setTimeInMillis(dpd.getDatePicker().getMaxDate());
                    if (field.getMinYear() >= min.get(Calendar.YEAR) && field.getMaxYear() > 0 && field.getMaxYear() <= max.get(Calendar.YEAR)) {
                        max.set(field.getMaxYear(), 11, 31);
                        min.set(field.getMinYear(), 0, 1);
                        dpd.getDatePicker().setMinDate(min.getTimeInMillis());
                        dpd.getDatePicker().setMaxDate(max.getTimeInMillis());
                    }
                    dpd.show();
                });
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        // The displayed text is converted to the request format. Text that cannot
                        // be parsed sends "", and a null result removes the key from the top level
                        // of jsonRequest.
                        String date = "";
                        try {
                            date = Formatter.formatDateTimeForRequest(Formatter.parseDateFromText(charSequence.toString()));
                        } catch (Exception e) {
                        }

                        if (date == null || date.equals("") || !isEnabled) {
                            resetField.setVisibility(View.GONE);
                        } else resetField.setVisibility(View.VISIBLE);
                        setValueInJson(name, date, parent);
                        // The field this one controls is enabled only while this one has text.
                        // Clearing this field disables the target and empties it, which in turn
                        // runs the target's own watcher.
                        if (dependencyTo != null) {
                            View dateDep = fieldsForDependency.get(dependencyTo);
                            if (dateDep != null) {
                                EditText et = (EditText) dateDep.findViewById(R.id.form_date);
                                if (charSequence.length() > 0) et.setEnabled(true);
                                else {
                                    et.setEnabled(false);
                                    et.setText("");
                                }
                            }
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                    }
                });
                // The prefill runs after the watcher is attached, so a stored value is converted
                // from the JSON format into the shown format and then written back in the request
                // format.
                if (value != null) {
                    editText.setText(Formatter.formatDate(Formatter.parseDateFromJson((String) value)));
                }
                // This overrides the enabled state set above. The field starts enabled only if its
                // source field already wrote a value while the earlier rows were built.
                if (dependencyFrom != null) {
                    if (fieldsValues.get(dependencyFrom) == null) editText.setEnabled(false);
                    else editText.setEnabled(true);
                }
                formContainer.addView(dateView);
                fieldsForDependency.put(name, dateView);
            } else if (type.toString().contains("cloud_choice")) {
                if (tmpTagChoices == null)
                    tmpTagChoices = new ArrayList<String>();
                View viewCloud = mInflater.inflate(R.layout.form_type_cloud_choice, null);
                TextView label = (TextView) viewCloud.findViewById(R.id.form_label);
                ImageView addButton = (ImageView) viewCloud.findViewById(R.id.add_choice);
                AutoCompleteTextView editText = (AutoCompleteTextView) viewCloud.findViewById(R.id.form_value);
                TagView mTagGroup = (TagView) viewCloud.findViewById(R.id.tag_group);
                editText.setEnabled(isEnabled);
                label.setText(labelText);
                // The autocomplete offers the field's choice labels. A picked suggestion, or typed
                // text added with the button or the next action, becomes a tag, and the input is
                // cleared.
                ArrayAdapter adapter = new ArrayAdapter<>(getActivity(),
                        android.R.layout.simple_list_item_1, field.getFieldChoicesLabels());
                editText.setAdapter(adapter);
                editText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String selection = adapter.getItem(i).toString();
                        tmpTagChoices.add(selection);
                        mTagGroup.addTags(refreshTags());
                        editText.setText("");
                    }
                });
                addButton.setOnClickListener(view -> {
                    if (!editText.getText().toString().equals("")) {
                        tmpTagChoices.add(editText.getText().toString());
                        mTagGroup.addTags(refreshTags());
                        editText.setText("");
                    }
                });
                // The next action adds the typed text as a tag and consumes the event, returning
                // true. Other actions are left to the default handling.
                editText.setOnEditorActionListener((textView, actionId, keyEvent) -> {
                    if (actionId == EditorInfo.IME_ACTION_NEXT) {
                        if (!editText.getText().toString().equals("")) {
                            tmpTagChoices.add(editText.getText().toString());
                            mTagGroup.addTags(refreshTags());
                            editText.setText("");
                        }
                        return true;
                    }
                    return false;
                });
                // The tags are drawn from the shared list, including any added by another cloud
                // row.
                mTagGroup.addTags(refreshTags());
                // The delete position is used as an index into tmpTagChoices, which relies on the
                // shown tags being in the same order as the list.
                mTagGroup.setOnTagDeleteListener((view, tag, i) -> {
                    String tagToRemove = tmpTagChoices.remove(i);
                    mTagGroup.addTags(refreshTags());
                });
                formContainer.addView(viewCloud);
                fieldsForDependency.put(name, viewCloud);
            } else if (field.getFieldType().equals("choice")) {
                // A choice field reuses the date layout. Its text view therefore has the same
                // form_date id that the dependency code looks up.
                View dateView = mInflater.inflate(R.layout.form_type_date, null);
                TextView label = (TextView) dateView.findViewById(R.id.form_label);
                EditText editText = (EditText) dateView.findViewById(R.id.form_date);
                View requiredView = dateView.findViewById(R.id.form_required);
                View resetField = dateView.findViewById(R.id.reset_field);
                editText.setEnabled(isEnabled);
                if (isEnabled)
                    editText.setCompoundDrawablesWithIntrinsicBounds(null, null, ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_down_white, null), null);
                else editText.setCompoundDrawables(null, null, null, null);
                if (hint != null) {
                    editText.setHint(hint);
                }
                if (isRequired) {
                    requiredFields.add(editText);
                    requiredView.setVisibility(View.VISIBLE);
                } else {
                    requiredView.setVisibility(View.GONE);
                }
                label.setText(labelText);

                resetField.setOnClickListener(view -> {
                    editText.setText(null);
                });
                // A dependency without a url offers the field's own choices.
                editText.setOnClickListener(view -> {
                    // The source field's value replaces the {name} placeholder. For example, a URL
                    // ending in cities/{province} with province "12" requests cities/12. Nothing
                    // happens while the source is empty.
                    if (dependencyFrom != null && field.getDependencyUrl() != null) {
                        String value1 = fieldsValues.get(dependencyFrom);
                        if (value1 != null && !value1.equals("")) {
                            String depUrl = field.getDependencyUrl();
                            depUrl = depUrl.replace("{" + dependencyFrom + "}", value1);
                            executeDependencyRequest(dependencyFrom, name, depUrl);
                            Log.d("from: " + name, dependencyFrom);
                        }
                    } else {
                        showChoices(field.getFieldChoicesLabels(), field.getFieldChoicesValues(), editText);
                    }
                });
                // With no input type, no keyboard appears. The text changes only through the
                // chooser, the reset control or the prefill.
                editText.setInputType(InputType.TYPE_NULL);
                // The chooser also opens when the field gains focus, so the first tap that focuses
                // the field still brings it up.
                editText.setOnFocusChangeListener((view, hasFocus) -> {
                    if (hasFocus) {
                        if (dependencyFrom != null && field.getDependencyUrl() != null) {
                            String value1 = fieldsValues.get(dependencyFrom);
                            if (value1 != null && !value1.equals("")) {
                                String depUrl = field.getDependencyUrl();
                                depUrl = depUrl.replace("{" + dependencyFrom + "}", value1);
                                executeDependencyRequest(dependencyFrom, name, depUrl);
                                Log.d("from: " + name, dependencyFrom);
                            }
                        } else {
                            showChoices(field.getFieldChoicesLabels(), field.getFieldChoicesValues(), editText);
                        }
                    }
                });
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        if (!charSequence.toString().equals("")) {
                            // The shown label is mapped back to its value through the reverse
                            // choices. A label with no mapping (a choice loaded by a dependency
                            // request) gives the value showChoices put in the tag.
                            String choiceValue = field.getReverseFieldChoices().get(charSequence.toString());
                            setValueInJson(name, choiceValue != null ? choiceValue : editText.getTag(), parent);
                            if (isEnabled) {
                                resetField.setVisibility(View.VISIBLE);
                            } else resetField.setVisibility(View.GONE);
                        } else {
                            setValueInJson(name, "", parent);
                            resetField.setVisibility(View.GONE);
                        }
                        // Enables, or disables and clears, the field this one controls, in the
                        // same way as the date watcher.
                        if (dependencyTo != null) {
                            View dateDep = fieldsForDependency.get(dependencyTo);
                            if (dateDep != null) {
                                EditText et = (EditText) dateDep.findViewById(R.id.form_date);
                                if (charSequence.length() > 0) et.setEnabled(true);
                                else {
                                    et.setEnabled(false);
                                    et.setText("");
                                }
                            }
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                    }
                });


                // The prefill shows the label for the stored value, and the tag holds the raw
                // value. The tag comes first: a value with no label among the field's own choices
                // (picked from a dependency list) shows as it is and the watcher keeps it from the tag.
                if (value != null) {
                    editText.setTag(value);
                    editText.setText((CharSequence) field.getFieldChoices().getOrDefault(value, String.valueOf(value)));
                }
                // As with dates, the field starts enabled only if its source field already holds a
                // value.
                if (dependencyFrom != null) {
                    if (fieldsValues.get(dependencyFrom) == null) editText.setEnabled(false);
                    else editText.setEnabled(true);
                }
                formContainer.addView(dateView);
                fieldsForDependency.put(name, dateView);
            }
        }
    }

    /**
     * Fetches the dependent choices. The listener receives both field names and uses the target
     * name to find the EditText that gets the chooser.
     */
    private void executeDependencyRequest(String from, String name, String url) {
        GetProfileFormRequest request = new GetProfileFormRequest(url);
        ((FendanoBaseActivity) getBaseActivity()).getRequestProxy()
                .executeGetDependency(request, new GetDependencyListener(from, name));
    }

    /**
     * Builds a fresh, deletable Tag for each entered choice, in list order. It returns an empty
     * list when no cloud field exists.
     */
    private ArrayList<Tag> refreshTags() {
        ArrayList<Tag> tagArrayList = new ArrayList<>();
        if (tmpTagChoices != null)
            for (int j = 0; j < tmpTagChoices.size(); j++) {
                Tag mTag = new Tag(tmpTagChoices.get(j));
                mTag.radius = 10f;
                mTag.layoutColor = Color.parseColor("#004379");
                mTag.isDeletable = true;
                tagArrayList.add(mTag);
            }
        return tagArrayList;
    }


    /**
     * Opens a single-choice dialog with nothing preselected. Picking an item puts its value in et's
     * tag and writes its label into et, and et's watcher maps that label to its value, falling back
     * to the tag.
     */
    private void showChoices(ArrayList<String> choices, ArrayList<String> values, EditText et) {
        // Labels and values are parallel lists, and the picked index reads both, so they must have
        // the same size.
        final String[] arr = new String[choices.size()];
        for (int i = 0; i < choices.size(); i++) {
            arr[i] = choices.get(i);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setSingleChoiceItems(arr, -1, (dialogInterface, which) -> {
            String choice = choices.get(which);
            et.setTag(values.get(which));
            et.setText(choice);
            dialogInterface.dismiss();
        });
        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * A non-null value is recorded in fieldsValues and put in the request, with the parent object
     * created on first use. For example, ("city", "12", "address") yields
     * {"address":{"city":"12"}}. A null value only removes the key from the top level of
     * jsonRequest.
     */
    private void setValueInJson(String formField, Object value, String parent) {
        if (jsonRequest == null)
            jsonRequest = new JSONObject();
        if (value != null) {
            fieldsValues.put(formField, String.valueOf(value));
            try {
                if (parent != null) {
                    if (jsonRequest.opt(parent) == null)
                        jsonRequest.put(parent, new JSONObject());
                    ((JSONObject) jsonRequest.get(parent)).put(formField, value);
                } else
                    jsonRequest.put(formField, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else jsonRequest.remove(formField);
    }


    /**
     * Supplies the fields for a form opened without a URL. It must be called before onCreateView
     * so the view can be built from them.
     */
    public void setFields(List<SearchFormField> mFields) {
        this.mFields = mFields;
    }

    /**
     * Scans the keys for an exact, case-sensitive match with name. It returns null when json is
     * null or the name is absent.
     */
    private Object getValue(String name, JSONObject json) {
        Object obj = null;
        if (json != null) {
            for (Iterator<String> iterator = json.keys(); iterator.hasNext(); ) {
                String key = iterator.next();

                if (json.opt(key) != null && key.equals(name)) {
                    obj = json.opt(key);
                }
            }
        }
        return obj;
    }

    /**
     * Shows progress while the form loads. On success it stores the fields and the action URL,
     * then builds the view if the fragment still has one.
     */
    public class GetProfileFormResponseListener extends NetworkRequestListener<GetProfileFormResponse> {
        /**
         * The progress dialog covers the whole fetch. onNetworkRequestFinished dismisses it.
         */
        @Override
        public void onNetworkRequestStarted() {
            getBaseActivity().showProgressDialog();
        }

        @Override
        public void onNetworkRequestFinished() {
            // The fragment's own dismiss skips an activity gone after detach.
            dismissProgressDialog();
        }

        @Override
        public void onResponseSuccess(GetProfileFormResponse response) {
            // The fields and action URL are stored even without a view. In that case onCreateView
            // fetches the form again, because formUrl is still set.
            mFields = response.getForm();
            actionUrl = response.getAction();
            if (getView() != null)
                initView();
        }

        @Override
        public void onResponseError(GenericResponse response, int error) {
            // The error is passed to the activity only while the fragment is attached.
            if (getBaseActivity() != null)
                ((FendanoBaseActivity) getBaseActivity()).handleResponseError(response, error);
        }
    }

    /**
     * Carries the source and target field names for one dependency request, so the response opens
     * its chooser on the target's row.
     */
    public class GetDependencyListener extends NetworkRequestListener<DependencyResponse> {
        private String dependencyFrom;
        private String field;

        public GetDependencyListener(String dependencyFrom, String field) {
            this.dependencyFrom = dependencyFrom;
            this.field = field;
        }

        @Override
        public void onNetworkRequestStarted() {
            // Shows progress until the dependency request finishes.
            getBaseActivity().showProgressDialog();
        }

        @Override
        public void onNetworkRequestFinished() {
            dismissProgressDialog();
        }

        @Override
        public void onResponseSuccess(DependencyResponse response) {
            // Builds parallel label and value lists in response order. The chooser opens on the
            // target field's EditText, unless the activity is gone.
            if (response != null) {
                List<Dependency> dependencies = response.getValue();
                ArrayList<String> labels = new ArrayList<String>(), values = new ArrayList<>();
                for (Dependency dep : dependencies) {
                    labels.add(dep.getLabel());
                    values.add(dep.getValue());
                }
                // The target row was registered in fieldsForDependency when parseForm built it,
                // and its EditText is found through the shared form_date id.
                EditText et = (EditText) fieldsForDependency.get(field).findViewById(R.id.form_date);
                if (et != null && getBaseActivity() != null) showChoices(labels, values, et);
                Log.d("response", response.getValue().toString());
            }
        }

        @Override
        public void onResponseError(GenericResponse response, int error) {
            // As with the form request, errors go to the activity only while it is present.
            if (getBaseActivity() != null)
                ((FendanoBaseActivity) getBaseActivity()).handleResponseError(response, error);
        }
    }
}
