/*
 * Shows, as one tutorial step, the entries of a single profile section as a list, with an add row
 * first, and lets the user add an entry. Each time the fragment resumes with a "section_url"
 * argument, it fetches the form (fields and action URL). On success it fetches the user's profile,
 * swaps the held section for its fresh copy and only then builds the list. The host activity must
 * implement OnAddListener and, through the base class, OnSaveNextButton. setSection must have been
 * called before the profile response arrives, since that response is matched against the held
 * section.
 */
package it.fendano.tsc.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;

import it.fendano.tsc.R;
import it.fendano.tsc.activity.FendanoBaseActivity;
import it.fendano.tsc.activity.TutorialActivity;
import it.fendano.tsc.adapter.DividerItemDecoration;
import it.fendano.tsc.adapter.FormListAdapter;
import it.fendano.tsc.common.utility.GsonFactory;
import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.NetworkRequestListener;
import it.fendano.tsc.network.message.GetProfileFormRequest;
import it.fendano.tsc.network.message.GetProfileFormResponse;
import it.fendano.tsc.network.message.GetProfileRequest;
import it.fendano.tsc.network.message.GetProfileResponse;
import it.fendano.tsc.network.model.InfoProfileBaseType;
import it.fendano.tsc.network.model.SearchFormField;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class TutorialFormListFragment extends TutorialFragment {

    @BindView(R.id.fragment_form_list_rv)
    RecyclerView mList;
    @BindView(R.id.fragment_form_list_continue)
    Button mContinue;

    @BindView(R.id.fragment_form_list_next_button)
    Button mNext;

    /**
     * Taken from the host activity in onAttach and cleared in onDetach, so addItem may only run
     * while the fragment is attached.
     */
    private OnAddListener addListener;
    /**
     * Action URL from the form response; null until the first form request succeeds.
     */
    private String actionUrl;
    /**
     * Form fields from the form response; null until the first form request succeeds, and passed
     * on unchanged by addItem.
     */
    private List<SearchFormField> mFields;

    /**
     * Set by setSection, then replaced by the matching section from the profile response. initView
     * casts its value to an ArrayList of LinkedTreeMap rows.
     */
    private InfoProfileBaseType mSection;
    /**
     * Read from the "section_url" argument; when it is missing, nothing is requested and the list
     * is never built.
     */
    private String formUrl;

    /**
     * The bundle becomes the arguments that onCreate reads: "section_url" and an optional
     * "section_title".
     */
    public static TutorialFormListFragment newInstance(Bundle data) {
        TutorialFormListFragment f = new TutorialFormListFragment();
        f.setArguments(data);
        return f;
    }

    /**
     * Serializes the section's editable data with the shared Gson. It passes that JSON, together
     * with the form fields, action URL and about text, to the host's listener. The adapter gets
     * this fragment in initView.
     */
    public void addItem() {

        String currentObject = GsonFactory.getGson().toJson(mSection.getEditable().getData());
        if (currentObject != null) {
            addListener.onAddNewItem(mFields, currentObject,actionUrl,getSectionAbout());
        } else {
            addListener.onAddNewItem(mFields, null,actionUrl,getSectionAbout());
        }

    }

    public void setSection(InfoProfileBaseType section) {
        mSection = section;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            try {
                addListener = (OnAddListener) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString()
                        + " must implement OnAddListener");
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        addListener = null;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            formUrl = getArguments().getString("section_url");
            // A missing title defaults to "", and an empty title leaves the toolbar unchanged.
            String titleValue = getArguments().getString("section_title", "");
            if (!titleValue.equals("")) {
                // Lowercases the title and then capitalizes its first letter, so "WORK EXPERIENCE"
                // becomes "Work experience".
                titleValue = StringUtils.capitalize(titleValue.toLowerCase());
                getBaseActivity().setToolbarTitle(titleValue);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = getBaseActivity().getLayoutInflater().inflate(R.layout.fragment_form_list, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((TutorialActivity) getActivity()).setSkipVisibility(false);
        ((TutorialActivity) getActivity()).setAboutVisibility(true);
        if (formUrl != null)
            executeGetProfileFormRequest(formUrl);

    }

    /**
     * Runs only after the profile response, once the view exists, so mSection, mFields and
     * actionUrl are all set.
     */
    private void initView() {
        //Gestione del Next/Skip
        setSkipVisibility();

        mNext.setOnClickListener((v) -> {
            getCallback().skipPage();
        });


        // The section's own list is changed in place, so the placeholder row stays in the section
        // data from then on.
        ArrayList<LinkedTreeMap> items = (ArrayList<LinkedTreeMap>) mSection.getValue();
        // The "add" placeholder row is always shown first
        LinkedTreeMap addItem = new LinkedTreeMap<>();
        addItem.put("add", "add");
        // contains compares maps by their entries, so a row holding only add→add is not inserted
        // again when initView runs after a later resume.
        if (!items.contains(addItem))
            items.add(0, addItem);
        FormListAdapter adapter = new FormListAdapter(getActivity(), items, TutorialFormListFragment.this);
        mList.addItemDecoration(new DividerItemDecoration(ContextCompat.getDrawable(getActivity(), R.drawable.line_divider2)));
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mList.setAdapter(adapter);
        mList.setVisibility(View.VISIBLE);

        mContinue.setText(R.string.action_continue);
        // Continue sends no action, object or avatar, only the request to move to the next page.
        mContinue.setOnClickListener((v) -> getCallback().saveGoNextPage(null, null, null));

    }


    /**
     * Implemented by the host activity; it receives the form fields, the current object as JSON,
     * the action URL and the about text.
     */
    public interface OnAddListener {
        public void onAddNewItem(List<SearchFormField> formFields, String currentObject, String actionUrl, String sectionAbout);
    }

    /**
     * The Next button follows the skip flag that the host sets through setSkipVisible.
     */
    private void setSkipVisibility() {
        if (isSkipVisible()) {
            mNext.setVisibility(View.VISIBLE);
        } else {
            mNext.setVisibility(View.GONE);
        }
    }

    /**
     * First stage of the chain; the host must be a FendanoBaseActivity for the request proxy cast.
     */
    private void executeGetProfileFormRequest(String url) {
        GetProfileFormRequest request = new GetProfileFormRequest(url);

        ((FendanoBaseActivity) getBaseActivity()).getRequestProxy()
                .executeGetProfileFormRequest(request, new GetProfileFormResponseListener());
    }

    /**
     * Fetches the whole profile; UpdateUserProfileResponseListener picks the section out of it.
     */
    private void executeGetProfileDataRequest() {
        GetProfileRequest request = new GetProfileRequest();
        ((FendanoBaseActivity) getBaseActivity()).getRequestProxy()
                .executeGetProfileRequest(request, new UpdateUserProfileResponseListener());
    }

    private class GetProfileFormResponseListener extends NetworkRequestListener<GetProfileFormResponse> {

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
            // Stored before the profile request is sent, so both values are set by the time the
            // list can trigger addItem.
            mFields = response.getForm();
            actionUrl = response.getAction();
            // The second request is sent only while an activity is still attached.
            if (getBaseActivity() != null)
                executeGetProfileDataRequest();
        }

        @Override
        public void onResponseError(GenericResponse response, int responseCode) {
            if (getBaseActivity() != null)
                ((FendanoBaseActivity) getBaseActivity()).handleResponseError(response, responseCode);
        }
    }

    private class UpdateUserProfileResponseListener extends NetworkRequestListener<GetProfileResponse> {

        @Override
        public void onNetworkRequestStarted() {
            if (getBaseActivity() != null)
                getBaseActivity().showProgressDialog();
        }

        @Override
        public void onNetworkRequestFinished() {
            if (getBaseActivity() != null)
                getBaseActivity().dismissProgressDialog();
        }

        @Override
        public void onResponseSuccess(GetProfileResponse response) {
            // A null response, or one without profile entries, goes to the activity's error
            // handler with code -1.
            if (response != null && response.getAlumnus_profile() != null) {
                for (InfoProfileBaseType elem : response.getAlumnus_profile()) {

                    // A top-level section is matched by its own identifier among the profile
                    // entries. The loop does not stop early, so the last match wins, and with no
                    // match mSection stays as it was.
                    if (mSection.getParentIdentifier() == null) {
                        if (elem.getIdentifier().equals(mSection.getIdentifier()))
                            mSection = elem;
                    } else {
                        // A nested section is looked for only inside the entry whose identifier
                        // equals the section's parent identifier. That entry's value is a list of
                        // raw maps.
                        if (elem.getIdentifier().equals(mSection.getParentIdentifier())) {
                            ArrayList<LinkedTreeMap> list = (ArrayList<LinkedTreeMap>) elem.getValue();
                            for (LinkedTreeMap subElem : list) {
                                // Each raw map is turned back into a JSON tree and then into an
                                // InfoProfileBaseType so that its identifier can be compared.
                                JsonObject subObject = GsonFactory.getGson().toJsonTree(subElem).getAsJsonObject();
                                Type subObjectType = new TypeToken<InfoProfileBaseType>() {
                                }.getType();
                                InfoProfileBaseType section = GsonFactory.getGson().fromJson(subObject, subObjectType);
                                if (section.getIdentifier().equals(mSection.getIdentifier()))
                                    mSection = section;
                            }
                        }
                    }
                }
                // Both responses have arrived by now, so mFields and actionUrl are set before the
                // list can be used. A fragment whose view is gone has no list to build.
                if (getView() != null)
                    initView();
            } else if (getBaseActivity() != null) {
                ((FendanoBaseActivity) getBaseActivity()).handleResponseError(response, -1);
            }
        }

        @Override
        public void onResponseError(GenericResponse response, int responseCode) {
            if (getBaseActivity() != null)
                ((FendanoBaseActivity) getBaseActivity()).handleResponseError(response, responseCode);
        }

    }

}
