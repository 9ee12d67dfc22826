/*
 * Displays the entries of one profile section and lets the user add, edit or delete them. The
 * intent supplies the section JSON, its data, a form URL, a title and about text. Each onResume
 * runs a two-step load: the form request yields the field list and submit URL, its success fires
 * the profile request, and that response locates the fresh section, refreshes jsonToEdit and
 * jsonData and swaps in a FormListFragment. Adding or editing stores state in default
 * SharedPreferences and opens FormEditActivity, while deleting and saving post a whole JSON array
 * to submitUrl and then either go back or rerun the load.
 */
package it.fendano.tsc.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;

import it.fendano.tsc.R;
import it.fendano.tsc.common.utility.GsonFactory;
import it.fendano.tsc.fragment.FormEditFragment;
import it.fendano.tsc.fragment.FormListFragment;
import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.NetworkRequestListener;
import it.fendano.tsc.network.message.GetProfileFormRequest;
import it.fendano.tsc.network.message.GetProfileFormResponse;
import it.fendano.tsc.network.message.GetProfileRequest;
import it.fendano.tsc.network.message.GetProfileResponse;
import it.fendano.tsc.network.message.PostProfileFormRequest;
import it.fendano.tsc.network.model.AlumnusSon;
import it.fendano.tsc.network.model.InfoProfileBaseType;
import it.fendano.tsc.network.model.SearchFormField;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FormListActivity extends FendanoBaseActivity implements FormListFragment.OnAddListener, FormEditFragment.OnSaveForm {

    /**
     * Section being shown; replaced by the matching copy found in each profile response, so later
     * reads see server data.
     */
    private InfoProfileBaseType mSection;
    /**
     * Becomes true once FormEditActivity returns RESULT_OK and is handed to the list fragment as
     * "redirect_to_form".
     */
    private boolean mStopRedirectToForm;
    /**
     * JSON handed to the list fragment and the edit screen: the section data after a load, one
     * item while editing, null while adding, and the shortened array after a delete.
     */
    private String jsonToEdit;
    private List<SearchFormField> mFields;
    private String sectionUrl;
    private String title;
    private String submitUrl;
    /**
     * Array received from the list fragment, stored in preferences as "form_list" for the edit
     * screen.
     */
    private JsonArray jsonArray;
    private String aboutMessage;
    /**
     * Full data array of the section as last loaded; saveForm appends to a fresh parse of it, and
     * the add and edit callbacks leave it untouched.
     */
    private String jsonData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form);
        ButterKnife.bind(this);

        initActionBar(R.drawable.ic_ab_up);

        // Both start from the same extra; they later diverge because only jsonToEdit is rewritten
        // by edits and deletes.
        jsonData = jsonToEdit = getIntent().getStringExtra("form_data");
        String jsonSection = getIntent().getStringExtra("form_section");
        sectionUrl = getIntent().getStringExtra("section_url");
        title = getIntent().getStringExtra("section_title");
        aboutMessage = getIntent().getStringExtra("section_about");

        // The profile listener reads mSection without a null check, so the intent is expected to
        // carry this extra.
        if (jsonSection != null) {
            mSection = GsonFactory.getGson().fromJson(jsonSection, InfoProfileBaseType.class);
        }

    }

    /**
     * First step of the load chain; called from onResume and after a post that does not go back.
     */
    public void executeGetProfileFormRequest() {
        GetProfileFormRequest request = new GetProfileFormRequest(sectionUrl);
        getRequestProxy().executeGetProfileFormRequest(request, new GetProfileFormResponseListener());
    }

    public void executeGetProfileDataRequest() {
        GetProfileRequest request = new GetProfileRequest();
        getRequestProxy().executeGetProfileRequest(request, new UpdateUserProfileResponseListener());
    }

    /**
     * Handles the get user profile form request success response event
     */
    public class GetProfileFormResponseListener extends NetworkRequestListener<GetProfileFormResponse> {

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
            // Stores the fields and submit URL before chaining; the list is only built after the
            // second request, so it uses the fields from this response.
            mFields = response.getForm();
            submitUrl = response.getAction();
            executeGetProfileDataRequest();

        }

        @Override
        public void onResponseError(GenericResponse response, int errorCode) {
            handleResponseError(response, errorCode);
        }
    }

    /**
     * Handles the get user profile data request success response event
     */
    public class UpdateUserProfileResponseListener extends NetworkRequestListener<GetProfileResponse> {

        @Override
        public void onNetworkRequestStarted() {
            showProgressDialog();
        }

        @Override
        public void onNetworkRequestFinished() {
            dismissProgressDialog();
        }

        @Override
        public void onResponseSuccess(GetProfileResponse response) {

            // A null response or missing profile goes to the shared error handler with code -1.
            if (response != null && response.getAlumnus_profile() != null) {

                for (InfoProfileBaseType infoProfileBaseType : response.getAlumnus_profile()) {
                    // Top-level sections are matched by their own identifier; nested ones by first
                    // finding the parent entry, then searching its value list. The loops never
                    // break, so a later match overwrites an earlier one, and with no match the
                    // previous section and JSON are kept.
                    if (mSection.getParentIdentifier() == null) {
                        if (infoProfileBaseType.getIdentifier().equals(mSection.getIdentifier())) {
                            mSection = infoProfileBaseType;
                            jsonToEdit = jsonData = GsonFactory.getGson().toJson(infoProfileBaseType.getEditable().getData());
                        }
                    } else {
                        if (infoProfileBaseType.getIdentifier().equals(mSection.getParentIdentifier())) {
                            // Gson leaves the untyped value as a list of LinkedTreeMap, so each
                            // map is turned back into a JsonObject and deserialized as
                            // InfoProfileBaseType to compare identifiers.
                            List<LinkedTreeMap> list = (ArrayList<LinkedTreeMap>) infoProfileBaseType.getValue();
                            for (LinkedTreeMap object : list) {

                                JsonObject profile = GsonFactory.getGson().toJsonTree(object).getAsJsonObject();
                                Type type = new TypeToken<InfoProfileBaseType>() {
                                }.getType();

                                InfoProfileBaseType infoSection = GsonFactory.getGson().fromJson(profile, type);

                                if (infoSection.getIdentifier().equals(mSection.getIdentifier())) {
                                    mSection = infoSection;
                                    jsonToEdit = jsonData = GsonFactory.getGson().toJson(infoSection.getEditable().getData());
                                }

                            }
                        }


                    }
                }

                // Runs whether or not a match was found, so the list is rebuilt from whatever
                // jsonToEdit holds.
                createList();

            } else {
                handleResponseError(response, -1);
            }


        }

        @Override
        public void onResponseError(GenericResponse response, int errorCode) {
            handleResponseError(response, errorCode);
        }
    }

    @Override
    protected void onResume() {
        // Reloads every time the screen returns to the foreground, including after
        // FormEditActivity closes, so saved changes show up in the list.
        super.onResume();
        executeGetProfileFormRequest();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_about, menu);
        // The about item is inflated but hidden; the about branch below shows aboutMessage from
        // the intent when it is selected.
        menu.findItem(R.id.about).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar up arrow behaves like the back button.
                FormListActivity.this.onBackPressed();
                break;
            case R.id.about:
                showMessageDialog(getResources().getString(R.string.app_name), aboutMessage, 3, getResources().getString(R.string.ok));
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAddNewItem(List<SearchFormField> fields, JsonArray asJsonArray) {
        this.mFields = fields;
        jsonToEdit = null;
        jsonArray = asJsonArray;
        createForm(-1);
    }

    @Override
    public void onEditItem(List<SearchFormField> fields, JsonArray asJsonArray, int position, String itemEdited) {
        this.mFields = fields;
        jsonToEdit = itemEdited;
        jsonArray = asJsonArray;
        createForm(position);
    }

    @Override
    public void onSaveList() {
        JsonParser parser = new JsonParser();
        // restituisce un oggetto JsonElement
        JsonArray profile = parser.parse(jsonToEdit).getAsJsonArray();

        executePostProfileFormRequest(submitUrl, profile, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 matches the one used by createForm.
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                mStopRedirectToForm = true;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void createList() {
        // These keys are read by FormListFragment; the fields and section are set on the fragment
        // directly instead of through the bundle.
        Bundle bundle = new Bundle();
        bundle.putString("form_data", jsonToEdit);
        bundle.putString("section_title", title);
        bundle.putBoolean("redirect_to_form", mStopRedirectToForm);

        FormListFragment formListFragment = FormListFragment.newInstance(bundle);
        formListFragment.setFields(mFields);
        formListFragment.setSection(mSection);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        // commit throws IllegalStateException once the activity state has been saved, for example
        // when a response arrives while the screen is in the background; the update is then
        // dropped instead of crashing.
        try {
            fragmentTransaction.replace(R.id.form_container, formListFragment).commit();
        } catch (IllegalStateException e) {
            // Ignored
        }
    }

    private void createForm(int position) {

        // The edit screen receives the item data, field definitions and list through default
        // SharedPreferences instead of the intent; each value is written with its own apply call.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        sp.edit().putString("form_data", jsonToEdit).apply();
        sp.edit().putString("form_fields", GsonFactory.getGson().toJson(mFields)).apply();
        sp.edit().putString("form_list", GsonFactory.getGson().toJson(jsonArray)).apply();

        Bundle bundle = new Bundle();

        bundle.putString("section_title", title);
        bundle.putString("section_title", title);
        bundle.putString("section_about", mSection.getAbout());
        bundle.putString("form_url", submitUrl);
        // -1 for a new item, otherwise the index of the entry being edited.
        bundle.putInt("form_item_position", position);

        Intent intent = new Intent(this, FormEditActivity.class);
        intent.putExtras(bundle);
        // Result code 0 is checked in onActivityResult.
        startActivityForResult(intent, 0);

    }

    @Override
    public void saveForm(String url, JsonObject profile, JsonArray jsonArray) {

        JsonParser parser = new JsonParser();
        // restituisce un oggetto JsonElement
        JsonArray fullProfile = parser.parse(jsonData).getAsJsonArray();

        fullProfile.add(profile);

        executePostProfileFormRequest(submitUrl, fullProfile, true);


    }

    /**
     * Removes the entry at position from jsonToEdit and posts the rest, for example [a, b, c] with
     * position 1 posts [a, c]; the reload that follows rebuilds the list.
     */
    public void deleteItem(int position) {
        JsonParser parser = new JsonParser();
        // restituisce un oggetto JsonElement
        JsonArray fullProfile = parser.parse(jsonToEdit).getAsJsonArray();
        fullProfile.remove(position);
        jsonToEdit = GsonFactory.getGson().toJson(fullProfile);

        onSaveList();


    }

    /**
     * goBackAtSuccess decides what the listener does after a successful post.
     */
    public void executePostProfileFormRequest(String url, JsonArray array, boolean goBackAtSuccess) {
        PostProfileFormRequest request = new PostProfileFormRequest(url, array);
        getRequestProxy().executePostProfileFormRequest(request, new PostProfileFormResponseListener(goBackAtSuccess));

    }

    private class PostProfileFormResponseListener extends NetworkRequestListener<GenericResponse> {

        private boolean mGoBack;

        private PostProfileFormResponseListener(boolean goBackAtSuccess) {
            mGoBack = goBackAtSuccess;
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
        public void onResponseSuccess(GenericResponse response) {
            // Going back closes this screen; otherwise the load chain runs again and replaces the
            // list fragment.
            if (mGoBack) {
                FormListActivity.this.onBackPressed();
            } else {
                executeGetProfileFormRequest();
            }

            Log.d("POST", "form salvato con successo");

        }

        @Override
        public void onResponseError(GenericResponse response, int errorCode) {
            handleResponseError(response, errorCode);
        }
    }

    @Override
    public void addChild(AlumnusSon alumnus_son) {

    }
}
