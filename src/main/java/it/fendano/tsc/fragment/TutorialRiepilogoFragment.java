/*
 * Shows the tutorial's summary page: a round avatar image plus a form built at run time from a
 * field description the server sends. The page reads a title, a form URL and existing values as
 * JSON from its arguments. It requests the form from that URL, or reuses fields already loaded.
 * createFormFieldHelper then turns the fields, including nested sub forms, into a flat list of
 * FormFieldHelper entries, and parseForm inflates one view per entry and wires its listeners. Date
 * and choice fields can depend on each other through fieldsForDependency: one field enables or
 * clears another, and a choice field can load its options from a URL built from another field's
 * value.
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.request.RequestOptions;
import com.cunoraz.tagview.Tag;
import com.cunoraz.tagview.TagView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.internal.LinkedTreeMap;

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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The host activity must be a TutorialActivity, because onCreate and onCreateView cast
 * getActivity() to it. Instances are built through newInstance so that the argument keys below are
 * present.
 */
public class TutorialRiepilogoFragment extends TutorialFragment {
    /**
     * The argument keys read in onCreate and onCreateView: the toolbar title, the URL the form
     * description is fetched from, and the current values as a JSON string.
     */
    public static final String TITLE = "section_title";
    public static final String URL = "section_url";
    public static final String FORM_DATA = "editable_data";

    /**
     * The field description from the server. It stays set on this instance after a successful
     * response, so a later onCreateView without a URL can rebuild the form from it.
     */
    private List<SearchFormField> mFields;
    /**
     * The flat, ordered list parseForm renders. Fields of a sub form follow the sub_form entry
     * itself and carry the sub form's name as their parent.
     */
    private List<FormFieldHelper> formStructure;
    /**
     * Read by the date and choice branches to decide whether a field that depends on another
     * starts enabled, and to fill a dependency URL. A missing entry counts as no value.
     */
    private HashMap<String, String> fieldsValues;
    /**
     * Maps a field name to the root view inflated for it. Dependency handlers look up the other
     * field's form_date EditText through this map, so a lookup only finds fields that parseForm
     * has already added.
     */
    private HashMap<String, View> fieldsForDependency;
    private LayoutInflater mInflater;
    private View mRoot;
    private LinearLayout formContainer;
    /**
     * The parsed FORM_DATA argument, or null when the argument is absent or is not valid JSON.
     */
    private JSONObject objectData;
    /**
     * Tags typed or picked in a cloud choice field. It is a single list for the whole fragment and
     * is created on the first cloud_choice field.
     */
    private ArrayList<String> tmpTagChoices;

    /**
     * Attaches the caller's bundle unchanged, so it should hold the TITLE, URL and FORM_DATA keys.
     */
    public static TutorialRiepilogoFragment newInstance(Bundle args) {
        TutorialRiepilogoFragment fragment = new TutorialRiepilogoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TutorialActivity) getActivity()).showGalleryMenu(false);
        // The title is lowercased and then its first letter is capitalized, so "DATI PERSONALI"
        // becomes "Dati personali". An empty or missing title leaves the toolbar unchanged.
        if (getArguments() != null) {
            String titolo = getArguments().getString(TITLE, "");
            if (!titolo.equals("")) {
                titolo = StringUtils.capitalize(titolo.toLowerCase());
                this.getBaseActivity().setToolbarTitle(titolo);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with the activity's inflater rather than the one passed in.
        // mInflater is kept because parseForm later inflates every field view with it.
        mInflater = getBaseActivity().getLayoutInflater();
        mRoot = mInflater.inflate(R.layout.fragment_tutorial_riepilogo, container, false);

        String url = null;
        if (getArguments() != null) {
            url = getArguments().getString(URL);
            String editableData = getArguments().getString(FORM_DATA);
            Uri imageUri = ((TutorialActivity) getActivity()).getAvatarUriFile();

            // If the JSON cannot be parsed, objectData stays null and the form is built with no
            // starting values.
            if (editableData != null) {
                try {
                    objectData = new JSONObject(editableData);
                } catch (Exception e) {

                }
            }
            // The avatar chosen earlier in the tutorial, if any, replaces the placeholder. The
            // background and padding are cleared so the circle-cropped image fills the view.
            if (imageUri != null) {
                ImageView imageAvatar = mRoot.findViewById(R.id.tutorial_riepilogo_image);
                if(imageAvatar != null) {
                    imageAvatar.setBackground(null);
                    imageAvatar.setPadding(0, 0, 0, 0);

                    GlideApp.with(getActivity()).load(imageUri)
                            .placeholder(R.drawable.scatta)
                            .apply(RequestOptions.circleCropTransform())
                            .into(imageAvatar);
                }
            }
        }
        // A URL always triggers a fresh request, which builds the form when it succeeds. Without a
        // URL, the form is built only when fields are already loaded. With neither, the page shows
        // no form.
        if (url != null) {
            executeGetProfileFormRequest(url);
        } else if (mFields != null) {
            initView();
        }

        return mRoot;
    }

    /**
     * Reloads the avatar into the summary image the same way onCreateView does. mRoot must already
     * exist, so this may only be called after onCreateView.
     */
    @Override
    public void setForm_avatar(Uri uri) {
        ImageView imageAvatar = mRoot.findViewById(R.id.tutorial_riepilogo_image);
        if (imageAvatar != null) {
            imageAvatar.setBackground(null);
            imageAvatar.setPadding(0, 0, 0, 0);
            GlideApp.with(getBaseActivity()).load(uri)
                    .placeholder(R.drawable.scatta)
                    .apply(RequestOptions.circleCropTransform())
                    .into(imageAvatar);
        }
    }

    /**
     * The request goes through the activity's request proxy. The listener below shows a progress
     * dialog while it runs and builds the form on success.
     */
    public void executeGetProfileFormRequest(String url) {
        GetProfileFormRequest request = new GetProfileFormRequest(url);
        ((FendanoBaseActivity) getBaseActivity()).getRequestProxy().executeGetProfileFormRequest(request, new GetProfileFormResponseListener());
    }

    private class GetProfileFormResponseListener extends NetworkRequestListener<GetProfileFormResponse> {

        @Override
        public void onNetworkRequestStarted() {
            getBaseActivity().showProgressDialog();
        }

        @Override
        public void onNetworkRequestFinished() {
            getBaseActivity().dismissProgressDialog();
        }

        @Override
        public void onResponseSuccess(GetProfileFormResponse response) {
            // Stores the fields before building, so the form can later be rebuilt from mFields
            // without another request.
            mFields = response.getForm();
            initView();
        }

        @Override
        public void onResponseError(GenericResponse rawData, int statusCode) {
            ((FendanoBaseActivity) getBaseActivity()).handleResponseError(rawData, statusCode);
        }
    }

    /**
     * The three collections are recreated on every call, so each build starts from an empty
     * structure. The helpers must be created before parseForm reads them.
     */
    private void initView() {
        formContainer = (LinearLayout) mRoot.findViewById(R.id.tutorial_riepilogo_form_container);

        View done = mRoot.findViewById(R.id.tutorial_riepilogo_continue);
        done.setOnClickListener(v -> {
            // The continue button moves to the next tutorial page through the callback, passing
            // null for all three arguments.
            getCallback().saveGoNextPage(null, null, null);
        });

        View add_image = mRoot.findViewById(R.id.tutorial_riepilogo_image);
        add_image.setOnClickListener(v -> {

        });

        formStructure = new ArrayList<FormFieldHelper>();
        fieldsValues = new HashMap<String, String>();
        fieldsForDependency = new HashMap<String, View>();

        // The top-level call has no parent name. Values come from the FORM_DATA JSON.
        createFormFieldHelper(mFields, this.objectData, null);

        parseForm();
    }


    /**
     * Turns each SearchFormField into a FormFieldHelper and appends it to formStructure in order.
     * The field's value is taken from objectValues under the field's name. A field whose type is a
     * Gson map is a sub form: its child fields are appended right after it, through a recursive
     * call with the matching nested JSON values and the sub form's name as parent.
     */
    private void createFormFieldHelper(List<SearchFormField> fields, JSONObject objectValues, String parentName) {

        // When an avatar URL exists, an entry of type avatar is placed ahead of the fields handled
        // by this call.
        if(this.getAvatarUrl() != null) {
            FormFieldHelper fieldHelper = new FormFieldHelper();
            fieldHelper.setFieldType("avatar");
            fieldHelper.setFieldValue(this.getAvatarUrl());
            formStructure.add(fieldHelper);
        }


        for (SearchFormField field : fields) {
            FormFieldHelper fieldHelper = new FormFieldHelper();
            // Gson turns a JSON object into a LinkedTreeMap. An object-valued type therefore marks
            // a sub form, while any other type is kept as its string form, such as "text" or
            // "date".
            if (field.getType() instanceof LinkedTreeMap<?, ?>) {
                fieldHelper.setFieldType("sub_form");
            } else {
                fieldHelper.setFieldType(field.getType().toString());
            }

            fieldHelper.setFieldName(field.getName());
            fieldHelper.setFieldValue(getValue(field.getName(), objectValues));
            fieldHelper.setFieldEditable(objectValues);
            fieldHelper.setParentObjectName(parentName);

            Gson gson = GsonFactory.getGson();
            // Attributes are serialized back to JSON so they can be walked as a JSONArray of
            // single-key objects.
            String jsonAttributes = gson.toJson(field.getAttributes());
            try {
                JSONArray attributes = new JSONArray(jsonAttributes);
                for (int j = 0; j < attributes.length(); j++) {

                    // Each attribute object is expected to hold one key, and only the first key is
                    // examined. Empty objects are skipped.
                    if (!attributes.getJSONObject(j).keys().hasNext()) {
                        continue;
                    }
                    String firstKey = attributes.getJSONObject(j).keys().next();

                    if (firstKey.equalsIgnoreCase("label")) {
                        // The casts to String, boolean and JSONObject throw when the server sends
                        // another type. The outer catch then stops reading the rest of this
                        // field's attributes, but the field is still added with whatever was read
                        // up to that point.
                        fieldHelper.setFieldLabel((String) attributes.getJSONObject(j).get("label"));
                        continue;
                    } else if (firstKey.equalsIgnoreCase("placeholder")) {
                        fieldHelper.setFieldHint((String) attributes.getJSONObject(j).get("placeholder"));
                        continue;
                    } else if (firstKey.equalsIgnoreCase("required")) {
                        fieldHelper.setRequired((boolean) attributes.getJSONObject(j).get("required"));
                        continue;
                    } else if (firstKey.equalsIgnoreCase("disabled")) {
                        fieldHelper.setDisabled((boolean) attributes.getJSONObject(j).get("disabled"));
                        continue;
                    } else if (firstKey.equalsIgnoreCase("label_attr")) {
                        // label_attr can carry an info text, which shows an info icon and dialog,
                        // and a cap_sentences flag. Both are optional.
                        JSONObject label_attr = (JSONObject) attributes.getJSONObject(j).get("label_attr");
                        Object object = label_attr.opt("info");
                        if (object != null) {
                            fieldHelper.setFieldInfo(String.valueOf(object));
                        }
                        object = label_attr.opt("cap_sentences");
                        if (object != null) {
                            fieldHelper.setCapSentences((boolean) object);
                        }
                    } else if (firstKey.equalsIgnoreCase("choices")) {
                        // Each choice is an object with label and value. These become the choice
                        // list the adapter and the chooser show, and the map used to turn a label
                        // back into a value.
                        JSONArray choices = (JSONArray) attributes.getJSONObject(j).get("choices");
                        for (int k = 0; k < choices.length(); k++) {
                            JSONObject value = (JSONObject) choices.get(k);
                            try {
                                // When label and value are both numeric each is truncated to an
                                // int string: "2.0" or "2.7" is stored as "2". Otherwise the catch
                                // stores the value and label as sent.
                                Double labelD = Double.parseDouble(String.valueOf(value.get("label")));
                                Double valueD = Double.parseDouble(String.valueOf(value.get("value")));
                                int labelI = labelD.intValue();
                                int valueI = valueD.intValue();
                                fieldHelper.setSingleFieldChoice(String.valueOf(valueI), String.valueOf(labelI));
                            } catch (Exception e) {
                                String choiceLabel = String.valueOf(value.get("label"));
                                fieldHelper.setSingleFieldChoice(String.valueOf(value.get("value")), choiceLabel);
                            }
                        }
                    } else if (firstKey.equalsIgnoreCase("constraints")) {
                        JSONObject constraints = (JSONObject) attributes.getJSONObject(j).get("constraints");

                        // range holds JSON dates. Only their years are kept, and the date picker
                        // later uses them as whole-year bounds.
                        JSONObject range = (JSONObject) constraints.opt("range");
                        if (range != null) {
                            fieldHelper.setMinYear(Formatter.formatYear(Formatter.parseDateFromJson((String) range.get("min"))));
                            fieldHelper.setMaxYear(Formatter.formatYear(Formatter.parseDateFromJson((String) range.get("max"))));
                        }

                        // dependency_to names a field this one enables and clears. dependency_from
                        // names the field this one waits for, plus an optional URL template whose
                        // options depend on that field's value.
                        JSONObject dependencyTo = (JSONObject) constraints.opt("dependency_to");
                        JSONObject dependencyFrom = (JSONObject) constraints.opt("dependency_from");
                        if (dependencyTo != null) {
                            fieldHelper.setDependencyTo((String) dependencyTo.get("dependency"));
                        }
                        if (dependencyFrom != null) {
                            fieldHelper.setDependencyFrom((String) dependencyFrom.get("dependency"));
                            if (dependencyFrom.opt("url") != null) {
                                fieldHelper.setDependencyUrl((String) dependencyFrom.get("url"));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The helper is added before its sub-fields are expanded. This keeps a sub form's
            // entry ahead of its children in the flat list.
            formStructure.add(fieldHelper);

            if (fieldHelper.getFieldType().equals("sub_form")) {
                // Only the first value of the type map is used. It is a list of maps, each
                // describing one child field.
                LinkedTreeMap<String, ArrayList<LinkedTreeMap>> node = (LinkedTreeMap<String, ArrayList<LinkedTreeMap>>) field.getType();
                List<SearchFormField> subFields = new ArrayList<SearchFormField>();
                if (node.values().iterator().hasNext()) {
                    try {
                        for (LinkedTreeMap value : node.values().iterator().next()) {

                            // Each child map goes through JSONObject and JsonParser and is then
                            // read by Gson as a SearchFormField. A child that fails is logged, and
                            // the loop stops there, so later children are dropped.
                            JSONObject object = new JSONObject(value);

                            JsonParser parser = new JsonParser();
                            JsonElement jsonElement = parser.parse(object.toString());
                            subFields.add(GsonFactory.getGson().fromJson(jsonElement, SearchFormField.class));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The nested values are the member of objectValues named after the sub form. A
                    // missing member gives null, so the children start empty.
                    if (objectValues != null) {
                        createFormFieldHelper(subFields, (JSONObject) objectValues.opt(field.getName()), field.getName());
                    } else {
                        createFormFieldHelper(subFields, null, field.getName());
                    }
                }
            }
        }
    }

    /**
     * Scans every key and keeps the value of the key equal to name. The result is null when
     * objectValues is null or has no such key.
     */
    private Object getValue(String name, JSONObject objectValues) {
        Object result = null;
        if (objectValues != null) {
            Iterator<?> keys = objectValues.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                if (objectValues.opt(key) != null) {
                    if (key.equals(name)) {
                        result = objectValues.opt(key);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Walks formStructure in order and adds one view per entry to formContainer. The supported
     * types are hidden, text, rich_text, phone, integer, url, radio, date, choice, and any type
     * containing cloud_choice. Entries of any other type, including avatar and sub_form, produce
     * no view. Each built view is registered under its field name, so dependency lookups made
     * while the form is built only find fields that come earlier in the list.
     */
    private void parseForm() {
        for (FormFieldHelper formField : formStructure) {
            final String type = formField.getFieldType();
            final String label = formField.getFieldLabel();
            final String label_attr_info = formField.getFieldInfo();
            final String fieldName = formField.getFieldName();
            final String hint = formField.getFieldHint();
            final boolean isRichText = type.equals("rich_text");
            final boolean isPhone = type.equals("phone");
            final boolean isInteger = type.equals("integer");
            final boolean required = formField.isRequired();
            final boolean isEnabled = !formField.isDisabled();
            final Object fieldValue = formField.getFieldValue();
            final String parentFieldName = formField.getParentObjectName();
            final String dependencyFrom = formField.getDependencyFrom();
            final String dependencyTo = formField.getDependencyTo();
            final FormFieldHelper field = formField;
            final boolean capitalizeSentences = formField.isCapSentences();

            // A hidden field gets no view. Its value, when present, is forwarded once through
            // setValueInJson.
            if (type.equals("hidden")) {
                if (formField.getFieldValue() != null) {
                    setValueInJson(fieldName, fieldValue, parentFieldName);
                }
            } else if (type.equals("text") || isRichText || isPhone || isInteger || type.equals("url")) {

                // The five text-like types share one layout. They differ only in input type, line
                // count, and how the typed text is forwarded.
                final View textInput = mInflater.inflate(R.layout.tutorial_type_text, null);
                final TextView labelTextView = textInput.findViewById(R.id.form_label);
                final EditText valueEditText = textInput.findViewById(R.id.form_value);
                final View requiredView = textInput.findViewById(R.id.form_required);
                final ImageView label_info = (ImageView) textInput.findViewById(R.id.field_info);

                // Capitalized sentences are set first. The integer and phone types then replace
                // the whole input type, so the capitalize flag has no effect on them.
                if(capitalizeSentences) {
                    valueEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                }

                valueEditText.setEnabled(isEnabled);
                if (hint != null) {
                    valueEditText.setHint(hint);
                }
                if (required) {
                    requiredView.setVisibility(View.VISIBLE);
                } else {
                    requiredView.setVisibility(View.GONE);
                }
                if (isRichText) {
                    // Rich text becomes a multi-line box showing at least four lines.
                    valueEditText.setSingleLine(false);
                    valueEditText.setMinLines(4);
                }
                if (isInteger) {
                    // The decimal flag lets the keyboard offer a decimal point, while the watcher
                    // forwards only values that Long.parseLong accepts.
                    valueEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                }
                if (isPhone) {
                    valueEditText.setInputType(InputType.TYPE_CLASS_PHONE);
                }

                // The info icon appears only when label_attr carried an info text. Tapping it
                // shows that text in a dialog titled with the field label.
                if (label_attr_info != null) {
                    label_info.setVisibility(View.VISIBLE);
                    label_info.setOnClickListener(v -> {
                        String okLabel = getResources().getString(R.string.ok);
                        getBaseActivity().showMessageDialog(label, label_attr_info, 3, okLabel);
                    });
                } else {
                    label_info.setVisibility(View.GONE);
                }

                labelTextView.setText(label);

                valueEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Empty text is not forwarded, so clearing a text field leaves the last
                        // forwarded value in place. Integer fields forward a long; text that
                        // is not a whole number is not forwarded.
                        if (s.length() > 0) {
                            if (isInteger) {
                                try {
                                    long value = Long.parseLong(s.toString());
                                    setValueInJson(fieldName, value, parentFieldName);
                                } catch (NumberFormatException e) {
                                }
                            } else {
                                setValueInJson(fieldName, s.toString(), parentFieldName);
                            }
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                if (fieldValue != null) {
                    // The stored value (a String or a number) is rendered through Html.fromHtml.
                    // Setting it fires the watcher, which forwards the initial value.
                    valueEditText.setText(Html.fromHtml(String.valueOf(fieldValue)));
                }
                formContainer.addView(textInput);

                // Registered so a date or choice field naming this one in a dependency can find
                // its view. Dependency handlers look for a form_date view inside it.
                fieldsForDependency.put(fieldName, textInput);

            } else if (type.equals("radio")) {
                // A radio field is drawn as a single checkbox. Its value is forwarded as the
                // string "true" or "false" whenever it is toggled.
                final View checkboxInput = mInflater.inflate(R.layout.form_type_checkbox, null);
                final TextView labelTextView = (TextView) checkboxInput.findViewById(R.id.form_label);
                final CheckBox formCheckbox = (CheckBox) checkboxInput.findViewById(R.id.form_checkbox);

                labelTextView.setText(label);
                formCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                        setValueInJson(fieldName, String.valueOf(arg1), parentFieldName);
                    }
                });

                // Only a stored value equal to the string "true" checks the box. Checking it fires
                // the listener above, which forwards the initial state.
                if (fieldValue != null) {
                    formCheckbox.setChecked(fieldValue.equals("true"));
                }

                formContainer.addView(checkboxInput);

                fieldsForDependency.put(fieldName, checkboxInput);
            } else if (type.equals("date")) {
                // A date field is a text box that opens a date picker on tap, with a reset button
                // that clears it.
                final View dateInput = mInflater.inflate(R.layout.form_type_date, null);

                final TextView labelTextView = (TextView) dateInput.findViewById(R.id.form_label);
                final EditText formDate = (EditText) dateInput.findViewById(R.id.form_date);
                final View requiredView = dateInput.findViewById(R.id.form_required);
                final View resetField = dateInput.findViewById(R.id.reset_field);

                formDate.setEnabled(isEnabled);

                // Only an enabled field shows the drop-down arrow. A disabled field has its
                // compound drawables removed.
                if(isEnabled) {
                    formDate.setCompoundDrawablesWithIntrinsicBounds(null, null, ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_down_white, null), null);
                } else {
                    formDate.setCompoundDrawables(null, null, null, null);
                }

                if (hint != null) {
                    formDate.setHint(hint);
                }
                if (required) {
                    requiredView.setVisibility(View.VISIBLE);
                } else {
                    requiredView.setVisibility(View.GONE);
                }

                labelTextView.setText(label);

                // Clearing the text fires the watcher below, which forwards an empty value and
                // clears any field this one enables.
                resetField.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        formDate.setText(null);
                    }
                });

                formDate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The picker opens on today's date, or on the date already in the box when
                        // there is one.
                        Calendar calendar = Calendar.getInstance();
                        if ((formDate.getText() != null) && (!formDate.getText().toString().equals(""))) {
                            calendar = Formatter.parseDate(formDate.getText().toString());
                        }

                        DatePickerDialog datePickerDialog = new DatePickerDialog(
                                getActivity(),
                                R.style.MyDatePickerDialogTheme,
                                new DatePickerDialog.OnDateSetListener() {
                                    @Override
                                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                        // The picked date is at midnight, so choosing today
                                        // compares earlier than the current moment and is
                                        // accepted. Only later days are rejected.
                                        final Calendar newDate = new GregorianCalendar(year, monthOfYear, dayOfMonth);
                                        // controllo che la data selezionata non sia successiva alla data odierna
                                        if (newDate.compareTo(Calendar.getInstance()) == 1) {
                                            Toast.makeText(getActivity(), getString(R.string.check_valid_date), Toast.LENGTH_SHORT).show();
                                        } else {
                                            formDate.setText(Formatter.formatDate(newDate.getTime()));
                                        }
                                    }
                                },
                                calendar.get(Calendar.YEAR),
                                calendar.get(Calendar.MONTH),
                                calendar.get(Calendar.DAY_OF_MONTH));
                        DatePicker datePicker = datePickerDialog.getDatePicker();

                        // The picker's own limits are read so that the year range from the
                        // constraints is applied only when it fits inside them.
                        Calendar min = Calendar.getInstance();
                        min.setTimeInMillis(datePicker.getMinDate());
                        Calendar max = Calendar.getInstance();
                        max.setTimeInMillis(datePicker.getMaxDate());

                        // Skipped when minYear is below the picker's minimum year, when no
                        // positive maxYear is set, or when maxYear exceeds the picker's maximum
                        // year. Otherwise, minYear 1950 and maxYear 2005 limit the picker to 1
                        // January 1950 through 31 December 2005.
                        if (field.getMinYear() < min.get(Calendar.YEAR) || field.getMaxYear() <= 0 || field.getMaxYear() > max.get(Calendar.YEAR)) {
                            // do nothing
                        } else {
                            max.set(field.getMaxYear(), 11, 31);
                            min.set(field.getMinYear(), 0, 1);

                            datePicker.setMinDate(min.getTimeInMillis());
                            datePicker.setMaxDate(max.getTimeInMillis());
                        }

                        datePickerDialog.show();
                    }
                });

                formDate.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // The displayed text is converted to the request date format. If parsing
                        // fails, dateValue stays empty: the reset button hides and an empty value
                        // is forwarded, unlike text fields, which forward nothing when empty.
                        String dateValue = "";
                        try {
                            dateValue = Formatter.formatDateTimeForRequest(Formatter.parseDateFromText(s.toString()));
                        } catch (Exception e) {
                        }
                        if (dateValue != null && !dateValue.equals("") && isEnabled) {
                            resetField.setVisibility(View.VISIBLE);
                        } else {
                            resetField.setVisibility(View.GONE);
                        }
                        setValueInJson(fieldName, dateValue, parentFieldName);

                        // A date field enables the field named by dependency_to while it has text.
                        // When it is emptied, that field is disabled and cleared, and clearing it
                        // fires that field's own watcher in turn.
                        if (dependencyTo != null){
                            View view = fieldsForDependency.get(dependencyTo);
                            if(view != null) {
                                EditText dependent = (EditText) view.findViewById(R.id.form_date);
                                if (s.length() > 0) {
                                    dependent.setEnabled(true);
                                }else{
                                    dependent.setEnabled(false);
                                    dependent.setText("");
                                }
                            }
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });

                if (fieldValue != null) {
                    // The stored value must be a JSON date string. It is shown in display format,
                    // and setting it fires the watcher above.
                    formDate.setText(Formatter.formatDate(Formatter.parseDateFromJson((String) fieldValue)));
                }

                // Runs after the initial value is set. A field waiting on another starts disabled
                // unless fieldsValues holds an entry for that other field.
                if(dependencyFrom != null) {
                    if (fieldsValues.get(dependencyFrom) == null){
                        formDate.setEnabled(false);
                    } else {
                        formDate.setEnabled(true);
                    }
                }

                formContainer.addView(dateInput);
                fieldsForDependency.put(fieldName, dateInput);
            } else if (formField.getFieldType().toString().contains("cloud_choice")) {

                // The one tag list is created lazily and then shared by every cloud_choice field
                // on the page.
                if (tmpTagChoices == null) {
                    tmpTagChoices = new ArrayList<String>();
                }

                final View choiceCloudInput = mInflater.inflate(R.layout.form_type_cloud_choice, null);

                final TextView labelTextView = (TextView) choiceCloudInput.findViewById(R.id.form_label);
                final ImageView addButton = (ImageView) choiceCloudInput.findViewById(R.id.add_choice);
                final AutoCompleteTextView value = (AutoCompleteTextView) choiceCloudInput.findViewById(R.id.form_value);
                final TagView tagGroup = (TagView) choiceCloudInput.findViewById(R.id.tag_group);

                value.setEnabled(isEnabled);

                labelTextView.setText(label);

                // Autocomplete suggestions come from the field's choice labels. Picking one adds
                // it as a tag and empties the input.
                final ArrayAdapter<String> adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, formField.getFieldChoicesLabels());
                value.setAdapter(adapter);
                value.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        String key = adapter.getItem(position).toString();
                        tmpTagChoices.add(key);
                        tagGroup.addTags(refreshTags());
                        value.setText("");
                    }
                });
                // The add button and the keyboard's Next action both add the typed text as a tag,
                // but only when it is not empty.
                addButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!value.getText().toString().equals("")) {
                            tmpTagChoices.add(value.getText().toString());
                            tagGroup.addTags(refreshTags());
                            value.setText("");
                        }
                    }
                });
                value.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        boolean handled = false;
                        if (actionId == EditorInfo.IME_ACTION_NEXT) {
                            if (!value.getText().toString().equals("")) {
                                tmpTagChoices.add(value.getText().toString());
                                tagGroup.addTags(refreshTags());
                                value.setText("");
                            }
                            // Next is always consumed, even on empty input, so focus does not move
                            // on. Other actions fall through to the default handling.
                            handled = true;
                        }
                        return handled;
                    }
                });

                // The tag view is filled from the shared list when it is built, so tags added in
                // another cloud_choice field show here too.
                tagGroup.addTags(refreshTags());
                tagGroup.setOnTagDeleteListener(new TagView.OnTagDeleteListener() {
                    @Override
                    public void onTagDeleted(TagView view, Tag tag, int position) {
                        // The deleted tag's position indexes the shared list, so the tag view and
                        // tmpTagChoices must stay in the same order.
                        String choice = tmpTagChoices.remove(position);
                        tagGroup.addTags(refreshTags());
                    }
                });

                formContainer.addView(choiceCloudInput);

                fieldsForDependency.put(fieldName, choiceCloudInput);
            } else if (formField.getFieldType().equals("choice")) {
                // A choice field reuses the date layout, including its form_date EditText. This
                // lets the dependency handlers treat date and choice fields the same way.
                final View choiceInput = mInflater.inflate(R.layout.form_type_date, null);
                final String dependencyFromName = formField.getDependencyFrom();
                final String dependencyToName = formField.getDependencyTo();

                final TextView labelTextView = (TextView) choiceInput.findViewById(R.id.form_label);
                final EditText value = (EditText) choiceInput.findViewById(R.id.form_date);
                final View requiredView = choiceInput.findViewById(R.id.form_required);
                final View resetField = choiceInput.findViewById(R.id.reset_field);

                value.setEnabled(isEnabled);

                if(isEnabled) {
                    value.setCompoundDrawablesWithIntrinsicBounds(null, null, ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_down_white, null), null);
                } else {
                    value.setCompoundDrawables(null, null, null, null);
                }

                if (hint != null) {
                    value.setHint(hint);
                }
                if (required) {
                    requiredView.setVisibility(View.VISIBLE);
                } else {
                    requiredView.setVisibility(View.GONE);
                }

                labelTextView.setText(label);

                resetField.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        value.setText(null);
                    }
                });
                // Both the click and the focus listener open the chooser, because a first tap can
                // arrive as a focus change rather than a click. A dependency without a url offers
                // the field's own choices.
                value.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The URL template has the placeholder "{name}" replaced by the other
                        // field's current value. For example, "/cities/{province}" with the value
                        // "MI" becomes "/cities/MI". No request is made while that value is
                        // missing or empty.
                        if (dependencyFromName != null && field.getDependencyUrl() != null) {
                            String dependencyValue = fieldsValues.get(dependencyFromName);
                            if (dependencyValue != null && !dependencyValue.equals("")) {
                                String dependencyUrl = field.getDependencyUrl().replace("{" + dependencyFromName + "}", dependencyValue);
                                executeDependencyRequest(dependencyFromName, fieldName, dependencyUrl);
                                Log.d("from: " + fieldName, dependencyFromName);
                            }
                        } else {
                            showChoices(field.getFieldChoicesLabels(), field.getFieldChoicesValues(), value);
                        }
                    }
                });
                // A null input type keeps the keyboard closed, so the text changes only through
                // the chooser or the reset button.
                value.setInputType(InputType.TYPE_NULL);

                value.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            if (dependencyFromName != null && field.getDependencyUrl() != null) {
                                String dependencyValue = fieldsValues.get(dependencyFromName);
                                if (dependencyValue != null && !dependencyValue.equals("")) {
                                    String dependencyUrl = field.getDependencyUrl().replace("{" + dependencyFromName + "}", dependencyValue);
                                    executeDependencyRequest(dependencyFromName, fieldName, dependencyUrl);
                                    Log.d("from: " + fieldName, dependencyFromName);
                                }
                            } else {
                                showChoices(field.getFieldChoicesLabels(), field.getFieldChoicesValues(), value);
                            }
                        }
                    }
                });

                value.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                        if (!s.toString().equals("")) {
                            // The displayed label is turned back into its value through the
                            // reverse choice map before it is forwarded. An empty box forwards an
                            // empty string and hides the reset button.
                            setValueInJson(fieldName, field.getReverseFieldChoices().get(s.toString()), parentFieldName);
                            if(isEnabled) {
                                resetField.setVisibility(View.VISIBLE);
                            } else {
                                resetField.setVisibility(View.GONE);
                            }
                        } else {
                            setValueInJson(fieldName, "", parentFieldName);
                            resetField.setVisibility(View.GONE);
                        }

                        // Same enable-and-clear rule as the date field. Clearing a dependent
                        // choice field here fires its own watcher, so a chain of dependent fields
                        // empties one after another.
                        if (dependencyToName != null){
                            View view = fieldsForDependency.get(dependencyToName);
                            if(view != null) {
                                EditText dependent = (EditText) view.findViewById(R.id.form_date);
                                if (s.length() > 0) {
                                    dependent.setEnabled(true);
                                }else{
                                    dependent.setEnabled(false);
                                    dependent.setText("");
                                }
                            }
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                if (fieldValue != null) {
                    // The box shows the label that belongs to the stored value, while the view's
                    // tag keeps the raw value.
                    value.setText(field.getFieldChoices().get(fieldValue));
                    value.setTag(fieldValue);
                }

                if(dependencyFromName != null) {
                    if (fieldsValues.get(dependencyFromName) == null){
                        value.setEnabled(false);
                    } else {
                        value.setEnabled(true);
                    }
                }

                formContainer.addView(choiceInput);

                fieldsForDependency.put(fieldName, choiceInput);

            }
        }
    }

    /**
     * The dependency URL is wrapped in the same request type as the form request. The listener
     * fills the target field named nameField.
     */
    private void executeDependencyRequest(String dependencyFromName, String nameField, String dependencyUrl) {
        GetProfileFormRequest request = new GetProfileFormRequest(dependencyUrl);
        ((FendanoBaseActivity) getBaseActivity()).getRequestProxy().executeGetDependency(request, new GetDependencyListener(dependencyFromName, nameField));
    }

    private class GetDependencyListener extends NetworkRequestListener<DependencyResponse> {

        /**
         * The name of the field whose chooser is filled with the response's options.
         */
        private String field;

        private GetDependencyListener(String dependency, String field) {
            super();
            this.field = field;
        }

        @Override
        public void onNetworkRequestStarted() {
            getBaseActivity().showProgressDialog();
        }

        @Override
        public void onNetworkRequestFinished() {
            getBaseActivity().dismissProgressDialog();
        }

        @Override
        public void onResponseSuccess(DependencyResponse response) {
            if (response != null) {
                // The response items become two parallel lists, so index i of the labels matches
                // index i of the values.
                List<Dependency> responseValues = response.getValue();
                ArrayList<String> choicesLabel = new ArrayList<String>();
                ArrayList<String> choicesKeys = new ArrayList<String>();
                for (Dependency r : responseValues) {
                    choicesLabel.add(r.getLabel());
                    choicesKeys.add(r.getValue());
                }
                // The target must already be registered in fieldsForDependency and must contain a
                // form_date view, as date and choice layouts do.
                View fieldToFill = fieldsForDependency.get(this.field);
                EditText formDate = (EditText) fieldToFill.findViewById(R.id.form_date);
                if (formDate != null) {
                    showChoices(choicesLabel, choicesKeys, formDate);
                }

                Log.d("response", response.getValue().toString());
            }
        }

        @Override
        public void onResponseError(GenericResponse rawData, int statusCode) {
            ((FendanoBaseActivity) getBaseActivity()).handleResponseError(rawData, statusCode);
        }
    }

    /**
     * Builds a fresh, deletable, rounded Tag for each entry of the shared list, in list order. A
     * null list gives an empty result.
     */
    private ArrayList<Tag> refreshTags() {

        ArrayList<Tag> tags = new ArrayList<>();

        if (tmpTagChoices != null) {
            for (int i = 0; i < tmpTagChoices.size(); i++) {
                Tag tag = new Tag(tmpTagChoices.get(i));
                tag.radius = 10f;
                tag.layoutColor = Color.parseColor("#004379");
                tag.isDeletable = true;
                tags.add(tag);
            }
        }
        return tags;
    }

    private void setValueInJson(String fieldName, Object value, String parentFieldName) {

    }

    /**
     * Shows the labels in a single-choice dialog with nothing preselected. Picking one writes its
     * label into the EditText and closes the dialog, and that text change fires the field's
     * watcher, which does the label-to-value mapping.
     */
    private void showChoices(final ArrayList<String> fieldChoicesLabels, final ArrayList<String> fieldChoicesValues, final EditText field) {

        // Copied into an array because setSingleChoiceItems takes an array. Indexes in the dialog
        // match indexes in fieldChoicesLabels.
        String[] items = new String[fieldChoicesLabels.size()];
        for (int i = 0; i < fieldChoicesLabels.size(); i++) {
            items[i] = fieldChoicesLabels.get(i);
        }

        AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
        b.setSingleChoiceItems(items, -1, (dialog, index) -> {
            String key = fieldChoicesLabels.get(index);
            field.setText(key);
            dialog.dismiss();
        });

        AlertDialog d = b.create();
        d.show();
    }
}
