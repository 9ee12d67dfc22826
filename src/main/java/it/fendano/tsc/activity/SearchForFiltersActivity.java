/*
 * Builds a filter screen from a search form fetched from the server. The form is flattened into a
 * list of field descriptions and offered in a right-hand drawer. Each field picked there becomes
 * an input row above a spacer. Row listeners write the row's value into valuesList and a readable
 * label into filterLabels through setValueInJson. Searching joins both maps into
 * "key=value&key=value" strings returned as result extras, and restoreFields parses that format
 * back from the launching intent. The drawer, filterEnabled and restored rows exist only once the
 * form response is handled, since initView runs from the response listeners.
 */
package it.fendano.tsc.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cunoraz.tagview.Tag;
import com.cunoraz.tagview.TagView;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.internal.LinkedTreeMap;

import it.fendano.tsc.ApplicationSession;
import it.fendano.tsc.R;
import it.fendano.tsc.adapter.CareerSearchFiltersAdapter;
import it.fendano.tsc.common.fragment.MessageDialog;
import it.fendano.tsc.common.utility.Formatter;
import it.fendano.tsc.common.utility.GsonFactory;
import it.fendano.tsc.common.utility.Log;
import it.fendano.tsc.fragment.CareerAdvancedDialog;
import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.NetworkRequestListener;
import it.fendano.tsc.network.message.DependencyResponse;
import it.fendano.tsc.network.message.GetAdvancedSearchRequest;
import it.fendano.tsc.network.message.GetCareerEventsSearchRequest;
import it.fendano.tsc.network.message.GetCareerOffersSearchRequest;
import it.fendano.tsc.network.message.GetCareerSearchResponse;
import it.fendano.tsc.network.message.GetProfileFormRequest;
import it.fendano.tsc.network.message.GetProfileFormResponse;
import it.fendano.tsc.network.model.Dependency;
import it.fendano.tsc.network.model.SearchFormField;
import it.fendano.tsc.util.FormFieldHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the extras search_type, search_query and search_filters from its launching intent, and
 * hands back search_query, search_filters and the search type under the CAREER_DETAIL key as its
 * result.
 */
public class SearchForFiltersActivity extends FendanoBaseActivity {
    /**
     * Flat list of every form field in server order; a sub form's own entry is followed by its
     * children. Its indexes are the same as those of filterEnabled and of the drawer adapter's
     * positions, which is how onFilterClick and restoreFields find a field.
     */
    private List<FormFieldHelper> formStructure;

    /**
     * Holds one inflated row per active filter, followed by mDummyView as the last child.
     */
    @BindView(R.id.career_added_filters_container)
    LinearLayout mFiltersContainer;


    @BindView(R.id.career_advance_drawer)
    View drawerView;
    @BindView(R.id.career_advance_drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.career_advance_drawer_reset)
    TextView resetFilters;
    @BindView(R.id.career_open_menu)
    ImageView openMenu;
    @BindView(R.id.career_advance_drawer_list)
    RecyclerView drawerList;
    @BindView(R.id.career_search_button)
    Button searchButton;

    @BindView(R.id.career_advance_tutorial)
    View tutorialView;

    @BindView(R.id.career_advance_tutorial_add)
    ImageView tutorialStartButton;
    @BindView(R.id.filters_scrollView)
    ScrollView scrollView;

    /**
     * Spacer 120dp tall that each addFilter branch removes and adds again, so new rows land above
     * it and it stays last. A child count below 2 therefore means no filter row is shown, which is
     * the test used by the drawer listener, removeFilter and resetFields.
     */
    private View mDummyView;

    /**
     * Parallel to formStructure: true while that drawer entry can still be picked, false while its
     * row is shown. It is created in initNavigationDrawer, so it stays null until the form
     * response has been handled.
     */
    private List<Boolean> filterEnabled;

    private CareerSearchFiltersAdapter mAdapter;

    /**
     * Set from the "search_type" extra; executeAdvancedSearchRequest uses it to pick the form
     * request, and it is echoed back in every result intent.
     */
    private String searchType;
    /**
     * Field name to the value sent in the search query. It is created lazily by restoreFields or
     * setValueInJson, so null means no value has been written yet, which showTutorial checks.
     * Values never contain '&' or '=' because setValueInJson strips them.
     */
    private HashMap<String, String> valuesList;

    /**
     * Field name to the text shown for that filter elsewhere; joined into the search_filters extra
     * in the same "key=value&..." form as the query.
     */
    private HashMap<String, String> filterLabels;

    /**
     * Field name to its row view, so a field's watcher can reach the row of the field it enables
     * and a dependency response can reach the row that asked for it.
     */
    private HashMap<String, View> fieldsForDependency;

    /**
     * Raw search_query extra; a non-empty value counts as something to reset even when no drawer
     * entry is disabled.
     */
    private String query;

    private ArrayList<String> tagChoices;
    /**
     * Tags entered into cloud_choice rows. It is one list for the whole activity, so every
     * cloud_choice row reads and writes the same tags.
     */
    private ArrayList<String> tmpTagChoices = new ArrayList<>();

    /**
     * Used by the reset confirmation: the positive button dismisses and clears every filter
     * through resetFields, the negative one only dismisses.
     */
    final MessageDialog.ButtonCallback dialogCallback = new MessageDialog.ButtonCallback() {

        @Override
        public boolean onPositive(MessageDialog dialog) {
            dialog.dismiss();
            resetFields();
            return false;
        }

        @Override
        public boolean onNegative(MessageDialog dialog) {
            dialog.dismiss();
            return false;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.career_search_advance);
        initActionBar(R.drawable.ic_ab_up);
        setToolbarTitle(R.string.active_filters);

        // Without this extra searchType stays null.
        if (getIntent().hasExtra("search_type")) {
            searchType = getIntent().getStringExtra("search_type");
        }
        // Binds the @BindView fields; every view use happens later, in the form response handler,
        // so binding here is early enough.
        ButterKnife.bind(this);

        // The collections are created before the request is sent because createFormFieldHelper and
        // addFilter write into them from the response callback.
        formStructure = new ArrayList<>();
        fieldsForDependency = new HashMap<>();
        filterLabels = new HashMap<>();

        // The form arrives asynchronously; initView runs only from a successful response, so until
        // then there is no drawer content and no filter row.
        executeAdvancedSearchRequest();

        // Forces onPrepareOptionsMenu, which recolours the reset item.
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_reset, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            // A confirmation is shown only when there is something to clear: a drawer entry
            // already turned into a row, or a restored query. filterEnabled is null until the form
            // has loaded.
            case R.id.search_reset:
                if (filterEnabled.contains(false) || (query != null && !query.equals(""))) {
                    showResetAlert();
                }
                break;
        }

        // Both the reset item (after its break) and any unhandled item fall through to the
        // superclass; only home returns true directly.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Looks the reset item up as a view by id; it is recoloured only when that view exists and is
     * a TextView.
     */
    private void styleMenuButton() {
        View resetButton = findViewById(R.id.search_reset);
        if (resetButton != null && resetButton instanceof TextView) {
            ((TextView) resetButton).setTextColor(Color.parseColor("#ff687b"));
        }
    }

    /**
     * Runs every time the menu is prepared, so the colour is applied again after each
     * invalidation.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean result = super.onPrepareOptionsMenu(menu);
        styleMenuButton();
        return result;
    }

    /**
     * The positive button leads to resetFields through dialogCallback.
     */
    private void showResetAlert() {
        String title = getResources().getString(R.string.app_name);
        String message = getResources().getString(R.string.remove_filters);
        String positiveButton = getResources().getString(R.string.ok);
        String negativeButton = getResources().getString(R.string.cancel);
        showMessageDialog(title, message, positiveButton, negativeButton, 4, dialogCallback);
    }


    /**
     * Back closes the drawer first; only a second press leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (isDrawerOpen()) {
            closeDrawer();
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Called from the response listeners after createFormFieldHelper has filled formStructure.
     * initNavigationDrawer must run first because it creates filterEnabled, which restoreFields
     * indexes. The spacer is added before restoreFields so restored rows are placed above it.
     */
    protected void initView() {
        initNavigationDrawer();

        // 120dp is converted to pixels for the current screen, e.g. 240px at a density of 2.0.
        mDummyView = new View(this);
        mDummyView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120,
                getResources().getDisplayMetrics())));
        mFiltersContainer.addView(mDummyView);


        restoreFields();

        openMenu.setOnClickListener(v -> openDrawer());
        searchButton.setOnClickListener(v -> executeSearchQuery());

        // Runs after restoreFields so valuesList already shows whether any filter value was
        // restored.
        showTutorial();
    }

    /**
     * The tutorial overlay is shown once: the session flag is cleared as soon as it is displayed,
     * and its button hides it and opens the drawer. Without the overlay, the drawer opens by
     * itself only when no value has been written yet, so a screen restored with filters starts
     * closed.
     */
    private void showTutorial() {
        if (ApplicationSession.getInstance().showCareerTutorial()) {
            ApplicationSession.getInstance().setCareerTutorial(false);
            tutorialView.setVisibility(View.VISIBLE);
            tutorialStartButton.setOnClickListener(v -> {
                tutorialView.setVisibility(View.GONE);
                openDrawer();
            });
        } else {
            tutorialView.setVisibility(View.GONE);
            if (valuesList == null) openDrawer();
        }
    }

    /**
     * The drawer is locked closed so it opens only from code (menu button, tutorial, empty
     * container). The listener unlocks it while open so the user can swipe it shut, and locks it
     * again once closed.
     */
    private void initNavigationDrawer() {
        lockDrawer();
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                unlockDrawer();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                lockDrawer();
                // Closing the drawer while no filter row is shown finishes the activity.
                // onFilterClick adds the row before closing the drawer, so picking a field does
                // not trigger this.
                if (mFiltersContainer.getChildCount() < 2) {
                    finish();
                }

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        resetFilters.setOnClickListener(v -> {
            if (filterEnabled.contains(false) || (query != null && !query.equals(""))) {
                showResetAlert();
            }
        });

        // One true entry per formStructure field, so every field starts available; the size must
        // match formStructure because both are indexed by the same position.
        filterEnabled = new ArrayList<>(formStructure.size());
        for (int i = 0; i < formStructure.size(); i++) {
            filterEnabled.add(true);
        }
        drawerList.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        drawerList.setLayoutManager(mLayoutManager);

        // The adapter is handed the same formStructure and filterEnabled list objects, and each
        // later change to filterEnabled is followed by notifyDataSetChanged.
        mAdapter = new CareerSearchFiltersAdapter(this, formStructure, filterEnabled);
        drawerList.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

    }

    /**
     * Lock the drawer closed
     */
    private void lockDrawer() {
        if (mDrawerLayout != null)
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * Unlock the drawer
     */
    private void unlockDrawer() {
        if (mDrawerLayout != null)
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * Check if Drawer is Open
     */
    private boolean isDrawerOpen() {
        // Checks the bound drawer view specifically rather than any drawer in the layout.
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(drawerView);
    }

    /**
     * Open the content drawer
     */
    private void openDrawer() {
        // The drawer is attached to the right edge; the true argument animates the opening.
        if (mDrawerLayout != null)
            mDrawerLayout.openDrawer(Gravity.RIGHT, true);
    }

    /**
     * Close the content drawer
     */
    private void closeDrawer() {
        if (mDrawerLayout != null)
            mDrawerLayout.closeDrawers();
    }

    /**
     * Takes a drawer position, which is also the index into formStructure and filterEnabled.
     */
    public void onFilterClick(int position) {

        // A field whose row already exists is ignored, so each field has at most one row.
        if (!filterEnabled.get(position)) return;

        filterEnabled.set(position, false);
        mAdapter.notifyDataSetChanged();
        // showDialog true makes choice, date and multi_choice rows open their picker straight
        // away.
        addFilter(formStructure.get(position), true, position);

        // Posted so the scroll runs after the layout pass that places the new row, otherwise it
        // would stop short of it.
        scrollView.post(() -> scrollView.fullScroll(View.FOCUS_DOWN));

        closeDrawer();
    }

    /**
     * Splits search_query on '&' and each piece on the first '=' into valuesList, e.g.
     * "city=5&years=2010,2015" gives city to "5" and years to "2010,2015". Each entry whose name
     * matches a form field sets that field's value, disables its drawer entry and adds its row
     * without a dialog.
     */
    private void restoreFields() {

        try {
            // Restore filters
            query = getIntent().getStringExtra("search_query");
            if (query != null && !query.equals("")) {
                if (valuesList == null)
                    valuesList = new HashMap<>();

                //Split values_key
                String[] queryArray = query.split("&");
                for (int i = 0; i < queryArray.length; i++) {
                    // The limit -1 keeps an empty value, so "name=" gives ["name", ""]. A piece
                    // with no '=' yields one element and indexing [1] throws, which the catch
                    // below turns into clearing every value parsed so far.
                    String[] splittedQuery = queryArray[i].split("=", -1);
                    valuesList.put(splittedQuery[0], splittedQuery[1]);
                }

                // Restore
                for (HashMap.Entry<String, String> entry : valuesList.entrySet()) {
                    FormFieldHelper formFieldHelper;
                    for (int i = 0; i < formStructure.size(); i++) {
                        formFieldHelper = formStructure.get(i);
                        // Only the first field with that name is restored. A key with no matching
                        // field stays in valuesList and is sent again on the next search without a
                        // visible row.
                        if (formFieldHelper.getFieldName().equals(entry.getKey())) {
                            formFieldHelper.setFieldValue(entry.getValue());
                            filterEnabled.set(i, false);
                            drawerList.getAdapter().notifyDataSetChanged();
                            addFilter(formFieldHelper, false, i);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            if (valuesList != null) {
                valuesList.clear();
            }
            e.printStackTrace();
        }

        // Labels are parsed in a separate try so a bad label string does not undo the restored
        // values. Running after the rows are added lets the saved labels overwrite the labels that
        // row setup has just written, e.g. by a text row's watcher.
        try {
            // Restore filters labels
            String labelList = getIntent().getStringExtra("search_filters");
            if (labelList != null && !labelList.equals("")) {
                if (filterLabels == null)
                    filterLabels = new HashMap<>();

                //Split values_key
                String[] queryArray = labelList.split("&");
                for (int i = 0; i < queryArray.length; i++) {
                    String[] splittedQuery = queryArray[i].split("=", -1);
                    filterLabels.put(splittedQuery[0], splittedQuery[1]);
                }
            }
        } catch (Exception e) {
            if (filterLabels != null) {
                filterLabels.clear();
            }
            e.printStackTrace();
        }

    }


    /**
     * Create structure of fields to show
     *
     * @param list        List item of the form
     * @param fieldValues List value of the fields to initialize
     */
    private void createFormFieldHelper(List<SearchFormField> list, JSONObject fieldValues, String objectName) {

        // A type that Gson decoded as a LinkedTreeMap is a JSON object and marks a sub form; any
        // other type is kept as its string form, such as "text" or "choice".
        for (SearchFormField field : list) {
            FormFieldHelper formFieldHelper = new FormFieldHelper();

            if (field.getType() instanceof LinkedTreeMap) {
                formFieldHelper.setFieldType("sub_form");
            } else {
                formFieldHelper.setFieldType(field.getType().toString());
            }
            formFieldHelper.setFieldName(field.getName());
            // The response listeners pass null, and the recursive call passes the nested object
            // taken from that null, so restored values come from restoreFields instead.
            formFieldHelper.setFieldValue(getValue(field.getName(), fieldValues));
            formFieldHelper.setFieldEditable(fieldValues);
            formFieldHelper.setParentObjectName(objectName);
            // Attributes are written back to JSON and parsed with org.json so each entry can be
            // read by key. An array of single-key objects is expected, e.g.
            // [{"label":"City"},{"required":true}]; only the first key of each object is looked
            // at.
            String attributesJson = GsonFactory.getGson().toJson(field.getAttributes());

            try {
                JSONArray jObj = new JSONArray(attributesJson);
                for (int i = 0; i < jObj.length(); i++) {
                    if (jObj.getJSONObject(i).keys().hasNext()) {
                        String attrKey = jObj.getJSONObject(i).keys().next();
                        if (attrKey.equalsIgnoreCase("label")) {
                            formFieldHelper.setFieldLabel((String) jObj.getJSONObject(i).get("label"));
                        } else if (attrKey.equalsIgnoreCase("placeholder")) {
                            formFieldHelper.setFieldHint((String) jObj.getJSONObject(i).get("placeholder"));

                        } else if (attrKey.equalsIgnoreCase("required")) {
                            // A failed cast here or in any branch below jumps to the catch at the
                            // end, so the field's remaining attributes are skipped but the field
                            // itself is still added.
                            formFieldHelper.setRequired((Boolean) jObj.getJSONObject(i).get("required"));

                        } else if (attrKey.equalsIgnoreCase("disabled")) {
                            formFieldHelper.setDisabled((Boolean) jObj.getJSONObject(i).get("disabled"));

                        } else if (attrKey.equalsIgnoreCase("label_attr")) {
                            JSONObject labelAttr = (JSONObject) jObj.getJSONObject(i).get("label_attr");
                            Object infoText = labelAttr.opt("info");
                            if (infoText != null) {
                                formFieldHelper.setFieldInfo(String.valueOf(infoText));
                            }
                        } else if (attrKey.equalsIgnoreCase("choices")) {
                            // Each choice is a {value, label} pair stored through parseValue; a
                            // choice that fails is skipped on its own without stopping the others.
                            JSONArray array = (JSONArray) jObj.getJSONObject(i).get("choices");
                            for (int ind = 0; ind < array.length(); ind++) {
                                JSONObject obj = (JSONObject) array.get(ind);
                                try {
                                    formFieldHelper.setSingleFieldChoice(parseValue(obj.get("value")), parseValue(obj.get("label")));
                                } catch (Exception e) {
                                }
                            }
                        } else if (attrKey.equalsIgnoreCase("constraints")) {

                            JSONObject constraintObj = (JSONObject) jObj.getJSONObject(i).get("constraints");

                            JSONObject constraint = (JSONObject) constraintObj.opt("range");

                            // A range whose min is a string is read as dates and only the years
                            // are kept for the date picker; otherwise min and max are taken as
                            // numbers for min_max_bar rows. Both branches require a max key.
                            if (constraint != null) {
                                if (constraint.get("min") instanceof String) {
                                    formFieldHelper.setMinYear(Formatter.formatYear(Formatter.parseDateFromJson((String) constraint.get("min"))));
                                    formFieldHelper.setMaxYear(Formatter.formatYear(Formatter.parseDateFromJson((String) constraint.get("max"))));
                                } else {
                                    Double min = (Double) constraint.get("min");
                                    formFieldHelper.setMinValue(min);
                                    formFieldHelper.setMaxValue((Double) constraint.get("max"));
                                }

                            }

                            // dependency_to names the field this one enables; dependency_from
                            // names the field this one waits for, plus an optional URL template
                            // containing "{name}" that the choice row fills in when tapped.
                            constraint = (JSONObject) constraintObj.opt("dependency_to");
                            JSONObject constraintFrom = (JSONObject) constraintObj.opt("dependency_from");


                            if (constraint != null) {
                                formFieldHelper.setDependencyTo((String) constraint.get("dependency"));
                            }

                            if (constraintFrom != null) {

                                formFieldHelper.setDependencyFrom((String) constraintFrom.get("dependency"));

                                if (constraintFrom.opt("url") != null)
                                    formFieldHelper.setDependencyUrl((String) constraintFrom.get("url"));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Log.log("ATTRIBUTES ERROR");
                e.printStackTrace();
            }

            // The parent entry is added before its children, so children follow it in
            // formStructure.
            formStructure.add(formFieldHelper);

            if (formFieldHelper.getFieldType().equals("sub_form")) {

                // The sub form's first map value is taken as a list of field maps. Each is turned
                // into a SearchFormField by going through JSONObject text and Gson. A failure
                // keeps the fields converted so far.
                LinkedTreeMap typeMap = (LinkedTreeMap) field.getType();
                List<SearchFormField> fieldsList = new ArrayList<>();
                if (typeMap.values().iterator().hasNext()) {
                    try {
                        for (LinkedTreeMap values : (ArrayList<LinkedTreeMap>) typeMap.values().iterator().next()) {
                            JSONObject jsonObject = new JSONObject(values);
                            JsonElement element = new JsonParser().parse(jsonObject.toString());
                            fieldsList.add(GsonFactory.getGson().fromJson(element, SearchFormField.class));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Children look up their values in the nested object stored under the sub
                    // form's name, and carry that name as their parent object name.
                    if (fieldValues != null) {
                        createFormFieldHelper(fieldsList, (JSONObject) fieldValues.opt(field.getName()), field.getName());
                    } else {
                        createFormFieldHelper(fieldsList, null, field.getName());
                    }
                }
            }
        }
    }

    /**
     * Format value of the choices as an integer when it is numeric
     *
     * @param value Value to format
     * @return valueString  String value
     */
    private String parseValue(Object value) {
        String valueString = String.valueOf(value);
        try {
            Double valueDouble = Double.valueOf(valueString);
            int v = valueDouble.intValue();
            valueString = String.valueOf(v);
        } catch (Exception e) {
        }

        return valueString;
    }

    /**
     * Scans every key and keeps the value of the one equal to key; null when fieldValues is null
     * or the key is absent.
     */
    private Object getValue(String key, JSONObject fieldValues) {
        Object value = null;
        if (fieldValues != null) {
            Iterator<String> keys = fieldValues.keys();
            while (keys.hasNext()) {
                final String name = keys.next();
                if (fieldValues.opt(name) != null && name.equals(key)) {
                    value = fieldValues.opt(name);
                }
            }
        }
        return value;
    }

    /**
     * Builds the row for one field and wires its listeners to valuesList and filterLabels.
     * showDialog is true when the user picked the field from the drawer and false when
     * restoreFields rebuilds it; position is the drawer index a cancelled multi_choice dialog
     * re-enables. Every row-building branch keeps the spacer last and registers the row in
     * fieldsForDependency.
     */
    private void addFilter(FormFieldHelper field, boolean showDialog, int position) {

        String type = field.getFieldType();
        String inputHint = field.getFieldLabel();
        String fieldName = field.getFieldName();
        String placeholder = field.getFieldHint();
        String objectName = field.getParentObjectName();
        Object fieldValue = field.getFieldValue();
        String dependencyLabel = field.getDependencyFrom();
        String dependencyTo = field.getDependencyTo();
        boolean isRequired = field.isRequired();
        boolean isEditable = !field.isDisabled();
        double minValue = field.getMinValue();
        double maxValue = field.getMaxValue();

        // Add hidden field to values list
        if (type.equals("hidden")) {
            if (field.getFieldValue() != null) {
                setValueInJson(fieldName, fieldValue, objectName);
            }
        }
        // Add text field
        if (type.equals("text") || type.equals("rich_text") || type.equals("integer") || type.equals("url")) {

            //Inflate layout
            final View resultView = getLayoutInflater().inflate(R.layout.search_form_type_text, null);
            final TextView text = resultView.findViewById(R.id.form_label);
            final EditText value = resultView.findViewById(R.id.form_value);
            final View required = resultView.findViewById(R.id.form_required);
            final View reset = resultView.findViewById(R.id.reset_field);
            value.requestFocus();

            if (isRequired) {
                required.setVisibility(View.VISIBLE);
            } else {
                required.setVisibility(View.GONE);
            }
            reset.setOnClickListener(v -> {
                removeFilter(field, resultView);
            });
            text.setText(inputHint);
            if (placeholder != null)
                value.setHint(placeholder);

            if (type.equals("rich_text")) {
                value.setSingleLine(false);
                value.setMinLines(4);
            }

            if (type.equals("integer")) {
                value.setInputType(InputType.TYPE_CLASS_NUMBER);
            }

            //setting listener
            value.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // Empty text removes both the value and the label, so an emptied field drops
                    // out of the query instead of being sent as "name=".
                    if (s.length() > 0) {
                        if (type.equals("integer")) {
                            try {
                                // Parsing normalises the number, e.g. "007" is sent and labelled
                                // as "7".
                                filterLabels.put(fieldName, String.valueOf(Integer.parseInt(s.toString())));
                                setValueInJson(fieldName, Integer.parseInt(s.toString()), objectName);
                            } catch (NumberFormatException e) {
                                // More digits than an int holds: treated as no value.
                                filterLabels.remove(fieldName);
                                setValueInJson(fieldName, null, null);
                            }
                        } else {
                            filterLabels.put(fieldName, s.toString());
                            setValueInJson(fieldName, s.toString(), objectName);
                        }
                    } else {
                        filterLabels.remove(fieldName);
                        setValueInJson(fieldName, null, null);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // Set after the watcher is attached so the restored text also writes valuesList and
            // filterLabels. Html.fromHtml decodes markup first: "a &amp; b" shows as "a & b", and
            // setValueInJson then stores "a  b".
            if (fieldValue != null) {
                value.setText(Html.fromHtml((String) fieldValue));
            }

            // The spacer is taken out and put back so the new row sits above it.
            mFiltersContainer.removeView(mDummyView);
            mFiltersContainer.addView(resultView);
            mFiltersContainer.addView(mDummyView);
            fieldsForDependency.put(fieldName, resultView);

        } else if (type.equals("radio")) {//Inflate radio type


            // The input is disabled; the row's value is the field's own label, written as soon as
            // the row is created.
            final View resultView = getLayoutInflater().inflate(R.layout.search_form_type_radio, null);
            final TextView label = resultView.findViewById(R.id.form_label);
            final EditText value = resultView.findViewById(R.id.form_value);
            final View required = resultView.findViewById(R.id.form_required);
            final View reset = resultView.findViewById(R.id.reset_field);
            value.setEnabled(false);

            // Shows the placeholder when one is set, otherwise the label; a restored value below
            // overwrites this text.
            if (placeholder != null && !placeholder.equals(""))
                value.setText(placeholder);
            else
                value.setText(inputHint);

            if (isRequired) {
                required.setVisibility(View.VISIBLE);
            } else {
                required.setVisibility(View.GONE);
            }
            label.setText(inputHint);
            reset.setOnClickListener(v -> {
                removeFilter(field, resultView);
            });

            if (placeholder != null)
                value.setHint(placeholder);

            // Adding a radio row therefore adds fieldName=label to the query at once.
            filterLabels.put(fieldName, inputHint);
            setValueInJson(fieldName, inputHint, objectName);

            if (fieldValue != null) {
                value.setText(Html.fromHtml((String) fieldValue));
            }

            mFiltersContainer.removeView(mDummyView);
            mFiltersContainer.addView(resultView);
            mFiltersContainer.addView(mDummyView);
            fieldsForDependency.put(fieldName, resultView);

        } else if (type.equals("date")) {
            // Date field: tapping it shows a date picker
            final View resultView = getLayoutInflater().inflate(R.layout.search_form_type_date, null);
            final TextView label = resultView.findViewById(R.id.form_label);
            final EditText date = resultView.findViewById(R.id.form_date);
            final View required = resultView.findViewById(R.id.form_required);
            final View reset = resultView.findViewById(R.id.reset_field);

            label.setText(inputHint);
            date.setEnabled(isEditable);
            if (placeholder != null)
                date.setHint(placeholder);


            if (isRequired) {
                required.setVisibility(View.VISIBLE);
            } else {
                required.setVisibility(View.GONE);
            }
            reset.setOnClickListener(v -> {
                removeFilter(field, resultView);
            });

            // When picked from the drawer the picker opens straight away. The box is still empty
            // at this point, because a restored value is set only further down, so the picker
            // starts on today.
            if (showDialog) {

                Calendar calendar = Calendar.getInstance();
                if (date.getText() != null && !date.getText().toString().equals("")) {
                    calendar = Formatter.parseDate(date.getText().toString());
                }

                // date picker dialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.MyDatePickerDialogTheme,

                        (view, year1, monthOfYear, dayOfMonth) -> {

                            GregorianCalendar newdate = new GregorianCalendar(year1, monthOfYear, dayOfMonth);

                            Calendar currentCal = Calendar.getInstance();

                            // compareTo returns 1 when the picked date is after now. The picked
                            // date is at midnight, so today is accepted while tomorrow is rejected
                            // with a toast and leaves the box unchanged.
                            if (newdate.compareTo(currentCal) == 1) {
                                Toast.makeText(SearchForFiltersActivity.this, getString(R.string.check_valid_date), Toast.LENGTH_SHORT).show();

                            } else {
                                date.setText(Formatter.formatDate(newdate.getTime()));

                            }
                        }, calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));

                // The picker's default bounds are read first, and the field's year range is
                // applied only when it fits inside them and a max year is set. E.g. minYear 1990
                // and maxYear 2020 give 1 January 1990 to 31 December 2020; month 11 is December
                // and 0 is January because Calendar months start at zero.
                Calendar minCalendar = Calendar.getInstance();
                minCalendar.setTimeInMillis(datePickerDialog.getDatePicker().getMinDate());
                Calendar maxCalendar = Calendar.getInstance();
                maxCalendar.setTimeInMillis(datePickerDialog.getDatePicker().getMaxDate());

                if (field.getMinYear() >= minCalendar.get(Calendar.YEAR) &&
                        field.getMaxYear() > 0 && field.getMaxYear() <= maxCalendar.get(Calendar.YEAR)) {
                    maxCalendar.set(field.getMaxYear(), 11, 31);
                    minCalendar.set(field.getMinYear(), 0, 1);

                    datePickerDialog.getDatePicker().setMinDate(minCalendar.getTimeInMillis());
                    datePickerDialog.getDatePicker().setMaxDate(maxCalendar.getTimeInMillis());
                }

                datePickerDialog.show();
            }

            // Tapping repeats the same picker, starting from the date currently shown.
            date.setOnClickListener(v -> {
                Calendar calendar = Calendar.getInstance();
                if (date.getText() != null && !date.getText().toString().equals("")) {
                    calendar = Formatter.parseDate(date.getText().toString());
                }
                // date picker dialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.MyDatePickerDialogTheme,
                        (view, year1, monthOfYear, dayOfMonth) -> {

                            GregorianCalendar newdate = new GregorianCalendar(year1, monthOfYear, dayOfMonth);

                            Calendar currentCal = Calendar.getInstance();

                            if (newdate.compareTo(currentCal) == 1) {
                                Toast.makeText(SearchForFiltersActivity.this, getString(R.string.check_valid_date), Toast.LENGTH_SHORT).show();

                            } else {
                                date.setText(Formatter.formatDate(newdate.getTime()));

                            }
                        }, calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));

                Calendar minCalendar = Calendar.getInstance();
                minCalendar.setTimeInMillis(datePickerDialog.getDatePicker().getMinDate());
                Calendar maxCalendar = Calendar.getInstance();
                maxCalendar.setTimeInMillis(datePickerDialog.getDatePicker().getMaxDate());

                if (field.getMinYear() >= minCalendar.get(Calendar.YEAR) &&
                        field.getMaxYear() > 0 && field.getMaxYear() <= maxCalendar.get(Calendar.YEAR)) {
                    maxCalendar.set(field.getMaxYear(), 11, 31);
                    minCalendar.set(field.getMinYear(), 0, 1);

                    datePickerDialog.getDatePicker().setMinDate(minCalendar.getTimeInMillis());
                    datePickerDialog.getDatePicker().setMaxDate(maxCalendar.getTimeInMillis());
                }
                datePickerDialog.show();
            });

            date.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Text that cannot be parsed, including an emptied box, yields "", which is
                    // still stored, so the key stays in the query with an empty value.
                    String formattedDate = "";
                    try {
                        formattedDate = Formatter.formatDateTimeForRequest(Formatter.parseDateFromText(s.toString()));

                    } catch (Exception e) {
                    }

                    filterLabels.put(fieldName, formattedDate);
                    setValueInJson(fieldName, formattedDate, objectName);

                    // The field named by dependency_to is enabled once this date has text;
                    // emptying this date also empties and disables it, which in turn runs that
                    // field's own watcher.
                    if (dependencyTo != null) {
                        View resultDependencyView = fieldsForDependency.get(dependencyTo);
                        if (resultDependencyView != null) {
                            EditText dependencyFieldValue = resultDependencyView.findViewById(R.id.form_date);

                            //Enable-Disable Field
                            if (s.length() > 0) {
                                dependencyFieldValue.setEnabled(true);
                            } else {
                                dependencyFieldValue.setEnabled(false);
                                dependencyFieldValue.setText("");
                            }
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });


            // The JSON date is converted to the display format; setting the text fires the watcher
            // above, which writes the request value.
            if (fieldValue != null) {
                date.setText(Formatter.formatDate(Formatter.parseDateFromJson((String) fieldValue)));
            }

            mFiltersContainer.removeView(mDummyView);
            mFiltersContainer.addView(resultView);
            mFiltersContainer.addView(mDummyView);
            fieldsForDependency.put(fieldName, resultView);

        } else if (type.contains("cloud_choice")) {
            final View resultView = getLayoutInflater().inflate(R.layout.search_form_type_cloud_choice, null);
            final TextView label = resultView.findViewById(R.id.form_label);
            final ImageView addButton = resultView.findViewById(R.id.add_choice);
            final AutoCompleteTextView value = resultView.findViewById(R.id.form_value);
            final TagView group = resultView.findViewById(R.id.tag_group);

            label.setText(inputHint);
            //add suggestion adapter
            final ArrayAdapter<String> adapter;
            // Suggestions are the field's choice labels; text typed freely can also become a tag.
            adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                    field.getFieldChoicesLabels());

            value.setAdapter(adapter);

            // Picking a suggestion, pressing Next or pressing the add button all append a tag and
            // empty the box. The whole tag list is then rebuilt from tmpTagChoices, and the tags go
            // to the query comma-joined, as a multiple choice's values do; with none the filter
            // is dropped.
            Runnable writeTags = () -> {
                setValueInJson(fieldName, tmpTagChoices.isEmpty() ? null : TextUtils.join(",", tmpTagChoices), objectName);
                if (tmpTagChoices.isEmpty()) filterLabels.remove(fieldName);
                else filterLabels.put(fieldName, TextUtils.join(", ", tmpTagChoices));
            };
            // The label of the picked suggestion becomes the tag, not its choice value.
            value.setOnItemClickListener((parent, view, itemPosition, id) -> {
                String selected = adapter.getItem(itemPosition).toString();

                tmpTagChoices.add(selected);
                group.addTags(refreshTags());
                writeTags.run();
                value.setText("");
            });

            value.setOnEditorActionListener((v, actionId, event) -> {
                boolean handled = false;
                // Only the Next action adds a tag; other actions are left unhandled so their
                // default behaviour applies.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {

                    if (!value.getText().toString().equals("")) {
                        tmpTagChoices.add(value.getText().toString());
                        group.addTags(refreshTags());
                        writeTags.run();
                        value.setText("");
                    }
                    handled = true;
                }

                return handled;

            });


            addButton.setOnClickListener(v -> {
                if (!value.getText().toString().equals("")) {
                    tmpTagChoices.add(value.getText().toString());
                    group.addTags(refreshTags());
                    writeTags.run();
                    value.setText("");
                }
            });

            // Shows any tags already in the shared list when the row is created.
            group.addTags(refreshTags());
            group.setOnTagDeleteListener((view, tag, tagPosition) -> {
                // tagPosition indexes tmpTagChoices directly because refreshTags builds the tags
                // in list order.
                String deleted = tmpTagChoices.remove(tagPosition);
                group.addTags(refreshTags());
                writeTags.run();
            });


            mFiltersContainer.removeView(mDummyView);
            mFiltersContainer.addView(resultView);
            mFiltersContainer.addView(mDummyView);
            fieldsForDependency.put(fieldName, resultView);

        } else if (field.getFieldType().equals("choice")) {//Inflate choice type editText and load values to a list dialog
            final View resultView = getLayoutInflater().inflate(R.layout.search_form_type_choice, null);
            final TextView label = resultView.findViewById(R.id.form_label);
            final EditText value = resultView.findViewById(R.id.form_value);
            final View required = resultView.findViewById(R.id.form_required);
            final View reset = resultView.findViewById(R.id.reset_field);

            if (isRequired) {
                required.setVisibility(View.VISIBLE);
            } else {
                required.setVisibility(View.GONE);
            }
            label.setText(inputHint);
            // The dialog offers the static choices, even for a field that depends on another one.
            if (showDialog)
                showChoices(field.getFieldChoicesLabels(), field.getFieldChoicesValues(), value);

            reset.setOnClickListener(v -> {
                removeFilter(field, resultView);
            });

            value.setEnabled(isEditable);
            if (placeholder != null)
                value.setHint(placeholder);
            // Not focusable, so a tap opens the choice dialog instead of the keyboard.
            value.setFocusable(false);

            // show list dialog when tapped
            value.setOnClickListener(v -> {
                // First check if it has a dependency from another field
                if (dependencyLabel != null) {
                    // Check if dependency field has a selection
                    // If not, prevent showing dialog
                    String dependencyValue = valuesList.get(dependencyLabel);
                    if (dependencyValue != null && !dependencyValue.equals("")) {
                        // The parent's value replaces its placeholder in the URL, e.g.
                        // "cities?country={country}" with country "5" becomes "cities?country=5".
                        // If the parent has no value yet, the tap does nothing.
                        String valueLabel = field.getDependencyUrl().replace("{" + dependencyLabel + "}", dependencyValue);
                        executeDependencyRequest(dependencyLabel, fieldName, valueLabel);
                    }
                } else {
                    showChoices(field.getFieldChoicesLabels(), field.getFieldChoicesValues(), value);
                }
            });

            value.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    if (!s.toString().equals("")) {
                        filterLabels.put(fieldName, s.toString());
                        // The shown text is a label; the reverse map turns it back into the value
                        // that goes into the query.
                        Object choiceValue = field.getReverseFieldChoices().get(s.toString());
                        // Choices loaded by a dependency request carry their value in the view's tag.
                        if (choiceValue == null) {
                            choiceValue = value.getTag();
                        }
                        setValueInJson(fieldName, choiceValue, objectName);
                        // The reset button is shown only for editable fields once they hold a
                        // value.
                        if (isEditable) {
                            reset.setVisibility(View.VISIBLE);
                        } else {
                            reset.setVisibility(View.GONE);
                        }

                    } else {
                        filterLabels.remove(fieldName);
                        setValueInJson(fieldName, null, objectName);
                    }

                    // The field named by dependency_to, found through its form_value input, is
                    // enabled once this choice has text; clearing this choice empties and disables
                    // it.
                    if (dependencyTo != null) {
                        View resultDependencyView = fieldsForDependency.get(dependencyTo);
                        if (resultDependencyView != null) {
                            EditText dependencyFieldValue = resultDependencyView.findViewById(R.id.form_value);

                            //Enable-Disable Field
                            if (s.length() > 0) {
                                dependencyFieldValue.setEnabled(true);
                            } else {
                                dependencyFieldValue.setEnabled(false);
                                dependencyFieldValue.setText("");
                            }
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // A restored value is a choice value: its label becomes the text and the value is kept
            // in the tag. Setting the text fires the watcher above, which writes the value again.
            if (fieldValue != null) {
                value.setText((CharSequence) field.getFieldChoices().get(fieldValue));
                value.setTag(fieldValue);
            }

            // A dependent choice stays disabled until its parent field has a value in valuesList.
            if (dependencyLabel != null) {
                if (valuesList == null || valuesList.get(dependencyLabel) == null) {
                    value.setEnabled(false);
                } else {
                    value.setEnabled(true);
                }
            }

            mFiltersContainer.removeView(mDummyView);
            mFiltersContainer.addView(resultView);
            mFiltersContainer.addView(mDummyView);
            fieldsForDependency.put(fieldName, resultView);

        } else if (field.getFieldType().equals("multi_choice")) {

            //Fields
            final View resultView = getLayoutInflater().inflate(R.layout.form_type_multichoice, null);
            final TextView label = resultView.findViewById(R.id.form_label);
            final EditText choice = resultView.findViewById(R.id.form_choice);
            final View required = resultView.findViewById(R.id.form_required);
            final View reset = resultView.findViewById(R.id.reset_field);

            if (isRequired) {
                required.setVisibility(View.VISIBLE);
            } else {
                required.setVisibility(View.GONE);
            }
            label.setText(inputHint);
            reset.setOnClickListener(v -> {
                removeFilter(field, resultView);

            });


            // sendRequestValues shows the chosen text, stores the value list and labels the filter
            // with the count, e.g. "Skills (3)". cancelField drops the row, re-enables its drawer
            // entry and reopens the drawer when no row is left.
            CareerAdvancedDialog.OnSendRequest callback = new CareerAdvancedDialog.OnSendRequest() {
                @Override
                public void sendRequestValues(String values, String valueList, int itemChecked) {
                    choice.setText(values);
                    filterLabels.put(fieldName, inputHint + " (" + String.valueOf(itemChecked) + ")");
                    setValueInJson(fieldName, valueList, objectName);
                }

                @Override
                public void cancelField() {
                    mFiltersContainer.removeView(mDummyView);
                    mFiltersContainer.removeView(resultView);
                    mFiltersContainer.addView(mDummyView);
                    fieldsForDependency.remove(fieldName);

                    filterEnabled.set(position, true);
                    drawerList.getAdapter().notifyDataSetChanged();
                    if (mFiltersContainer.getChildCount() < 2) {
                        openDrawer();
                    }

                }
            };


            // The dialog is preselected from the restored value, or else from what valuesList
            // already holds for this field.
            String values = "";
            if (fieldValue != null) {
                values = (String) fieldValue;
            } else if (valuesList != null && valuesList.get(fieldName) != null) {
                values = valuesList.get(fieldName);
            }

            if (showDialog) {
                CareerAdvancedDialog dialog = new CareerAdvancedDialog();
                dialog.setValues(values);
                dialog.setChoices(field.getFieldChoicesValues(), field.getFieldChoicesLabels());
                dialog.setLabel(field.getFieldLabel());
                dialog.setCallback(callback);

                dialog.show(getSupportFragmentManager());
            }

            choice.setOnClickListener(v -> {

                String selection = "";
                if (fieldValue != null) {
                    selection = (String) fieldValue;
                } else if (valuesList != null && valuesList.get(fieldName) != null) {
                    selection = valuesList.get(fieldName);
                }

                CareerAdvancedDialog dialog = new CareerAdvancedDialog();
                dialog.setValues(selection);
                dialog.setChoices(field.getFieldChoicesValues(), field.getFieldChoicesLabels());
                dialog.setLabel(field.getFieldLabel());
                dialog.setCallback(callback);

                dialog.show(getSupportFragmentManager());


            });
            // Restored values are comma-separated choice values turned into their labels, e.g.
            // "3,7" becomes the labels of choices 3 and 7 joined by a comma.
            if (fieldValue != null) {
                String[] choiceArray = ((String) fieldValue).split(",");
                StringBuilder value = new StringBuilder();
                int ind = 0;
                for (int i = 0; i < choiceArray.length; i++) {
                    if (ind > 0)
                        value.append(",");
                    value.append(field.getFieldChoices().get(choiceArray[i]));
                    ind++;
                }
                choice.setText(value.toString());
            }

            mFiltersContainer.removeView(mDummyView);
            mFiltersContainer.addView(resultView);
            mFiltersContainer.addView(mDummyView);
            fieldsForDependency.put(fieldName, resultView);

        } else if (field.getFieldType().equals("min_max_bar")) {

            // Inflate minmax elements
            final View resultView = getLayoutInflater().inflate(R.layout.search_form_type_minmax, null);
            final TextView labelMin = resultView.findViewById(R.id.form_label_min);
            final TextView labelMax = resultView.findViewById(R.id.form_label_max);
            final EditText min = resultView.findViewById(R.id.form_min);
            final EditText max = resultView.findViewById(R.id.form_max);
            final View feedbackMax = resultView.findViewById(R.id.form_required_max);
            final View feedbackMin = resultView.findViewById(R.id.form_required_min);
            final View reset = resultView.findViewById(R.id.reset_field);

            if (isRequired) {
                feedbackMax.setVisibility(View.VISIBLE);
                feedbackMin.setVisibility(View.VISIBLE);
            } else {
                feedbackMax.setVisibility(View.GONE);
                feedbackMin.setVisibility(View.GONE);
            }

            // The first label combines the field label and its placeholder through the
            // min_max_from string resource.
            labelMin.setText(String.format(getString(R.string.min_max_from), inputHint, placeholder));
            labelMax.setText(getString(R.string.min_max_to));
            reset.setOnClickListener(v -> {
                removeFilter(field, resultView);
            });

            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // Either box writes both ends at once: the label through dash_separator and
                    // the value through comma_separator. The restore code below splits that value
                    // on ',', so the two must stay in step. Emptied text leaves the previous value
                    // in place.
                    if (!s.toString().equals("")) {
                        filterLabels.put(fieldName,
                                String.format(getString(R.string.dash_separator),
                                        min.getText().toString(), max.getText().toString()));
                        setValueInJson(fieldName,
                                String.format(getString(R.string.comma_separator),
                                        min.getText().toString(), max.getText().toString()), objectName);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };

            min.addTextChangedListener(textWatcher);
            max.addTextChangedListener(textWatcher);


            // A restored "20,40" fills 20 and 40; otherwise the range bounds are used, truncated
            // to int. Either way setting the text fires the watcher, so a new row immediately adds
            // its full range as a filter.
            if (fieldValue != null) {
                String[] valueArray = ((String) fieldValue).split(",");
                min.setText(valueArray[0]);
                max.setText(valueArray[1]);
            } else {
                min.setText(String.valueOf((int) minValue));
                max.setText(String.valueOf((int) maxValue));
            }
            // Every integer from the lower to the upper bound, e.g. 18 to 21 gives [18, 19, 20,
            // 21].
            int value = (int) minValue;
            final List<Integer> choices = new ArrayList<>();
            while (value <= maxValue) {
                choices.add(value);
                value++;
            }

            // The min picker offers values from the lower bound up to the current max, e.g. 18 to
            // 20 when max shows 20; subList's end is exclusive, hence the +1.
            min.setOnClickListener(v -> {

                showChoices(choices.subList(choices.indexOf((int) minValue),
                        choices.indexOf(Integer.parseInt(max.getText().toString())) + 1), min);
            });

            // The max picker offers values from the current min up to the upper bound.
            max.setOnClickListener(v -> {
                showChoices(choices.subList(choices.indexOf(Integer.parseInt(min.getText().toString())),
                        choices.indexOf((int) maxValue) + 1), max);
            });

            mFiltersContainer.removeView(mDummyView);
            mFiltersContainer.addView(resultView);
            mFiltersContainer.addView(mDummyView);
            fieldsForDependency.put(fieldName, resultView);

        }

    }

    /**
     * Removes one filter row and its request and label entries. The drawer entry holding this
     * same field is enabled again. When only the spacer is left, the drawer reopens.
     */
    private void removeFilter(FormFieldHelper field, View resultView) {
        if (valuesList != null)
            valuesList.remove(field.getFieldName());
        if (filterLabels != null)
            filterLabels.remove(field.getFieldName());
        mFiltersContainer.removeView(resultView);


        // The row's entry is found by identity; the field always comes from formStructure, so the
        // search stops on it.
        int i = 0;
        while (i < formStructure.size() && formStructure.get(i) != field) {
            i++;
        }
        filterEnabled.set(i, true);
        drawerList.getAdapter().notifyDataSetChanged();
        // Fewer than two children means only the spacer is left.
        if (mFiltersContainer.getChildCount() < 2) {
            openDrawer();
        }

    }

    /**
     * A null value removes the key, so empty fields are not sent. Any other value is stringified
     * and stripped of '&' and '=' so the joined query parses back unambiguously, e.g. "R&D" is
     * stored as "RD".
     */
    private void setValueInJson(String key, Object value, String objectName) {

        if (valuesList == null) {
            valuesList = new HashMap<>();
        }

        if (value != null) {
            // Strip the query separators from the value
            String valueString = String.valueOf(value);
            valueString = valueString.replaceAll("&", "");
            valueString = valueString.replaceAll("=", "");
            valuesList.put(key, valueString);

        } else {
            valuesList.remove(key);
        }
    }

    /**
     * Numbers are used as both label and value, so the box receives the number as text and as tag.
     */
    private void showChoices(List<Integer> choices, EditText value) {
        ArrayList<String> choicesLabels = new ArrayList<>();
        for (Integer item : choices) {
            choicesLabels.add(String.valueOf(item));
        }
        showChoices(choicesLabels, choicesLabels, value);
    }

    /**
     * Shows a single-choice list with nothing preselected.
     */
    private void showChoices(final ArrayList<String> itemsLabel, final ArrayList<String> itemsValue, final EditText value) {

        String[] strings = new String[itemsLabel.size()];
        for (int i = 0; i < itemsLabel.size(); i++)
            strings[i] = itemsLabel.get(i);

        AlertDialog.Builder builder = new AlertDialog.Builder(SearchForFiltersActivity.this);
        builder.setSingleChoiceItems(strings, -1, (dialog, which) -> {

            String selected = itemsLabel.get(which);
            // The tag is set before the text because setting the text fires the choice watcher,
            // which falls back to getTag when the label is not among the field's static choices.
            value.setTag(itemsValue.get(which));
            value.setText(selected);
            dialog.dismiss();
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }


    /**
     * A new Tag is built for each entry on every call, always deletable and in the same order as
     * tmpTagChoices.
     */
    private ArrayList<Tag> refreshTags() {
        ArrayList<Tag> tags = new ArrayList<>();
        for (int i = 0; i < tmpTagChoices.size(); i++) {
            Tag tag = new Tag(tmpTagChoices.get(i));
            tag.radius = 10f;
            tag.layoutColor = Color.parseColor("#004379");
            tag.isDeletable = true;
            tags.add(tag);
        }
        return tags;
    }

    /**
     * value is the parent field's name and field the dependent field's name; the listener shows
     * the returned choices in that field's row.
     */
    private void executeDependencyRequest(String value, String field, String url) {
        GetProfileFormRequest loginRequest = new GetProfileFormRequest(url);

        getRequestProxy().executeGetDependency(loginRequest, new GetDependencyListener(value, field));
    }

    /**
     * Re-enables every drawer entry, clears every row, value and label and each field's restored
     * value, and sets a result carrying an empty search_query.
     */
    private void resetFields() {
        for (int i = 0; i < filterEnabled.size(); i++) {
            filterEnabled.set(i, true);
        }

        drawerList.getAdapter().notifyDataSetChanged();
        // This also removes the spacer, so the count below is 0 and the drawer opens. A later
        // addFilter puts the spacer back, since removing an absent view does nothing.
        mFiltersContainer.removeAllViews();
        fieldsForDependency.clear();
        query = "";
        if (valuesList != null) {
            valuesList.clear();
        }
        filterLabels.clear();
        for (int i = 0; i < formStructure.size(); i++) {
            FormFieldHelper formFieldHelper = formStructure.get(i);
            formFieldHelper.setFieldValue(null);
        }

        Intent result = new Intent();
        result.putExtra("search_query", query);
        result.putExtra("it.fendano.tsc.CAREER_DETAIL", searchType);
        setResult(3322, result);

        if (mFiltersContainer.getChildCount() < 2) {
            openDrawer();
        }
    }

    /**
     * Joins valuesList into "key=value&key=value" in HashMap order, and filterLabels the same way,
     * which is the format restoreFields parses. A key holding an empty value is still sent as
     * "key=".
     */
    private void executeSearchQuery() {
        if (valuesList != null && valuesList.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            int i = 0;
            for (HashMap.Entry<String, String> entry : valuesList.entrySet()) {
                if (i > 0)
                    stringBuilder.append("&");
                stringBuilder.append(entry.getKey());
                stringBuilder.append("=");
                stringBuilder.append(entry.getValue());
                i++;
            }

            StringBuilder stringBuilderLabel = new StringBuilder();
            i = 0;
            for (HashMap.Entry<String, String> entry : filterLabels.entrySet()) {
                if (i > 0)
                    stringBuilderLabel.append("&");
                stringBuilderLabel.append(entry.getKey());
                stringBuilderLabel.append("=");
                stringBuilderLabel.append(entry.getValue());
                i++;
            }

            if (!stringBuilder.toString().equals("")) {
                Log.log(stringBuilder.toString());
                Intent result = new Intent();
                result.putExtra("search_query", stringBuilder.toString());
                result.putExtra("it.fendano.tsc.CAREER_DETAIL", searchType);
                result.putExtra("search_filters", stringBuilderLabel.toString());
                setResult(Activity.RESULT_OK, result);
                finish();
            }
        } else {
            // With no value at all, nothing is returned and a message asks for filters instead.
            showMessageDialog(
                    getResources().getString(R.string.attention),
                    getResources().getString(R.string.add_filters),
                    2,
                    getResources().getString(R.string.ok));
        }
    }


    /**
     * "alumni_search" loads the alumni form, "career_offer" the career offer form, and any other
     * type the career event form; each success builds the form and runs initView.
     */
    public void executeAdvancedSearchRequest() {
        if (searchType.equals("alumni_search")) {
            GetAdvancedSearchRequest loginRequest = new GetAdvancedSearchRequest();

            getRequestProxy().executeGetFormAdvancedSearchRequest(loginRequest, new SearchForFiltersActivity.GetAlumniFormResponseListener());
        } else if (searchType.equals("career_offer")) {
            GetCareerOffersSearchRequest loginRequest = new GetCareerOffersSearchRequest();

            getRequestProxy().executeGetCareerOfferSearchRequest(loginRequest, new SearchForFiltersActivity.GetCareerSearchFormResponseListener());
        } else {
            GetCareerEventsSearchRequest loginRequest = new GetCareerEventsSearchRequest();

            getRequestProxy().executeGetCareerEventSearchRequest(loginRequest, new SearchForFiltersActivity.GetCareerSearchFormResponseListener());
        }
    }

    /**
     * Shows a progress dialog for the request's duration; on success flattens the top-level form
     * with no parent name and then builds the screen.
     */
    private class GetAlumniFormResponseListener extends NetworkRequestListener<GetProfileFormResponse> {

        @Override
        public void onNetworkRequestStarted() {
            showProgressDialog();
        }

        @Override
        public void onNetworkRequestFinished() {
            dismissProgressDialog();
        }

        @Override
        public void onResponseSuccess(GetProfileFormResponse response) {
            List<SearchFormField> list = response.getForm();
            createFormFieldHelper(list, null, null);
            initView();
        }

        @Override
        public void onResponseError(GenericResponse errorResponse, int responseCode) {
            handleResponseError(errorResponse, responseCode);
        }
    }

    /**
     * Same flow as the alumni listener, but the fields sit under values, form and fields in the
     * response.
     */
    private class GetCareerSearchFormResponseListener extends NetworkRequestListener<GetCareerSearchResponse> {

        @Override
        public void onNetworkRequestStarted() {
            showProgressDialog();
        }

        @Override
        public void onNetworkRequestFinished() {
            dismissProgressDialog();
        }

        @Override
        public void onResponseSuccess(GetCareerSearchResponse response) {
            List<SearchFormField> list = response.getValues().getForm().getFields();
            createFormFieldHelper(list, null, null);
            initView();
        }

        @Override
        public void onResponseError(GenericResponse errorResponse, int responseCode) {
            handleResponseError(errorResponse, responseCode);
        }
    }


    /**
     * Carries the names of the parent and dependent fields from executeDependencyRequest to the
     * response.
     */
    private class GetDependencyListener extends NetworkRequestListener<DependencyResponse> {

        private String dependencyFrom;
        private String field;

        private GetDependencyListener(String value, String field) {
            this.dependencyFrom = value;
            this.field = field;
        }

        @Override
        public void onNetworkRequestStarted() {
            showProgressDialog();
        }

        @Override
        public void onNetworkRequestFinished() {
            dismissProgressDialog();
        }

        @Override
        public void onResponseSuccess(DependencyResponse response) {
            if (response != null) {
                List<Dependency> list = response.getValue();

                ArrayList<String> labels = new ArrayList<>();
                ArrayList<String> values = new ArrayList<>();

                // Labels and values are kept at the same index, which showChoices relies on to
                // pair them.
                for (Dependency dependency : list) {
                    labels.add(dependency.getLabel());
                    values.add(dependency.getValue());
                }

                // The dependent field's row is found by name; the chosen item's value goes into
                // its tag, which the choice watcher falls back to because these labels are not in
                // the static choices.
                EditText value = fieldsForDependency.get(field).findViewById(R.id.form_value);
                if (value != null) {
                    showChoices(labels, values, value);
                }
                Log.log("response " + response.getValue().toString());
            }
        }

        @Override
        public void onResponseError(GenericResponse errorResponse, int responseCode) {
            handleResponseError(errorResponse, responseCode);
        }
    }

}
