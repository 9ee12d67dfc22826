/*
 * Hosts the profile form editor. It reads saved form data, field definitions and a stored list
 * from default shared preferences, and the URL, title, about text and item position from the
 * intent. onResume attaches a FormEditFragment, reusing one found by tag and reapplying fields and
 * URL to it. The fragment calls saveForm, which posts the fragment's array, or the stored list
 * with the edited item replaced, or the single object. Adding a child pushes FormAddChildFragment
 * on the back stack, and the addingChild flag makes back() pop it instead of finishing with
 * RESULT_OK.
 */
package it.fendano.tsc.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.ButterKnife;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import it.fendano.tsc.R;
import it.fendano.tsc.common.utility.GsonFactory;
import it.fendano.tsc.fragment.FormAddChildFragment;
import it.fendano.tsc.fragment.FormEditFragment;
import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.NetworkRequestListener;
import it.fendano.tsc.network.message.PostProfileFormRequest;
import it.fendano.tsc.network.model.AlumnusSon;
import it.fendano.tsc.network.model.SearchFormField;

import java.lang.reflect.Type;
import java.util.List;

public class FormEditActivity extends FendanoBaseActivity implements FormEditFragment.OnSaveForm, FormAddChildFragment.OnAddChild
{
    public static final int REQUEST_CODE = 0;
    private FormEditFragment formEditFragment;
    private String jsonData, jsonArray, jsonToEdit;
    private int position;
    private String mUrl, title, aboutMessage;
    private boolean addingChild;
    private List<SearchFormField> mFields;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form);
        ButterKnife.bind(this);
        initActionBar(R.drawable.ic_ab_up);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Both start as the stored form data, which is null when nothing was saved.
        jsonToEdit = jsonData = preferences.getString("form_data", null);
        String jsonFields = preferences.getString("form_fields", null);
        jsonArray = preferences.getString("form_list", null);
        mUrl = getIntent().getStringExtra("form_url");
        title = getIntent().getStringExtra("section_title");
        aboutMessage = getIntent().getStringExtra("section_about");
        // -1 means no existing list item is being edited, so saveForm appends instead of
        // replacing.
        position = getIntent().getIntExtra("form_item_position", -1);

        // Without stored field definitions, mFields stays null and is passed to the fragment as
        // null.
        if (jsonFields != null)
        {
            Type listType = new TypeToken<List<SearchFormField>>(){}.getType();
            mFields = GsonFactory.getGson().fromJson(jsonFields, listType);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs on every return to the foreground; the null check keeps the form from
        // being added twice.
        if (formEditFragment == null)
        {
            createForm();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_about, menu);
        // The about item is inflated but hidden.
        menu.findItem(R.id.about).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                back();
                break;
            case R.id.about:
                showMessageDialog(getResources().getString(R.string.app_name),
                        aboutMessage, 3, getResources().getString(R.string.ok));
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed()
    {
        back();
    }

    private void back()
    {
        if (addingChild)
        {
            addingChild = false;
            getSupportFragmentManager().popBackStack();
        }
        else
        {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void createForm()
    {
        // After recreation, the fragment manager restores the fragment under this tag while the
        // field is null. Fields and URL are not in its arguments, so they are set again.
        formEditFragment = (FormEditFragment) getSupportFragmentManager().findFragmentByTag("form_edit");
        if (formEditFragment != null)
        {
            formEditFragment.setFields(mFields);
            formEditFragment.setUrlMethod(mUrl);
            return;
        }
        Bundle args = new Bundle();
        args.putString("form_data", jsonToEdit);
        args.putString("section_title", title);
        formEditFragment = FormEditFragment.newInstance(args);
        formEditFragment.setFields(mFields);
        formEditFragment.setUrlMethod(mUrl);
        getSupportFragmentManager().beginTransaction().add(R.id.form_container, formEditFragment, "form_edit").commit();
    }

    @Override
    public void saveForm(String urlMethod, JsonObject object, JsonArray array)
    {
        // Priority: an array from the fragment wins, then the stored list, then the single object.
        if (array != null)
        {
            executePostProfileFormRequest(mUrl, array);
        }
        else if (jsonArray != null)
        {
            // Replaces the edited item (if any) in the stored list and posts the whole list
            JsonArray arrayObject  = new JsonParser().parse(jsonArray).getAsJsonArray();
            // Example: with a stored list of 3 and position 1, index 1 is removed and the edited
            // object is appended last, so the list still holds 3. With position -1 it grows to 4.
            if (position != -1) {
                arrayObject.remove(position);
            }
            arrayObject.add(object);
            executePostProfileFormRequest(mUrl, arrayObject);
        }
        else
        {
            // Only this branch posts to the fragment's URL; the others use the intent's URL.
            executePostProfileFormRequest(urlMethod, object);
        }
    }

    @Override
    public void addChild(AlumnusSon son)
    {
        Bundle args = new Bundle();
        if (son != null)
        {
            args.putSerializable("form_data", son);
        }
        FormAddChildFragment formAddChildFragment = FormAddChildFragment.newInstance(args);
        // The child form sits above the main form in the same container and is removed by popping
        // the back stack.
        getSupportFragmentManager().beginTransaction().add(R.id.form_container, formAddChildFragment).addToBackStack(null).commit();
        addingChild = true;
    }

    @Override
    public void saveChild(AlumnusSon son)
    {
        // The child form is popped before the child is handed to the main form; clearing the flag
        // lets the next back finish the activity.
        getSupportFragmentManager().popBackStack();
        formEditFragment.addChild(son);
        addingChild = false;
    }

    /*--------- NETWORK BEGIN ---------*/


    public void executePostProfileFormRequest(String url, Object object)
    {
        PostProfileFormRequest request = new PostProfileFormRequest(url, object);
        getRequestProxy().executePostProfileFormRequest(request, new PostProfileFormResponseListener());
    }

    public class PostProfileFormResponseListener extends NetworkRequestListener<GenericResponse>
    {

        @Override
        public void onNetworkRequestStarted()
        {
            showProgressDialog();
        }

        @Override
        public void onNetworkRequestFinished()
        {
            dismissProgressDialog();
        }

        @Override
        public void onResponseSuccess(GenericResponse response)
        {
            // A successful post goes through back(), so it finishes with RESULT_OK unless a child
            // form is open, in which case it only pops that form.
            onBackPressed();


        }

        @Override
        public void onResponseError(GenericResponse response, int errorCode)
        {
            handleResponseError(response, errorCode);
        }
    }

    /*--------- NETWORK END ---------*/
}
