/*
 * Lists the entries of one profile section and lets the host activity add, edit or save them. The
 * section and field definitions must be supplied through setSection and setFields before the view
 * is created. onCreateView reads the arguments and initView builds the list from the section's
 * value. Add and edit requests serialize the section's editable data into a Gson JsonArray and
 * pass it, with the fields, to the host's OnAddListener.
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

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.internal.LinkedTreeMap;

import it.fendano.tsc.R;
import it.fendano.tsc.adapter.DividerItemDecoration;
import it.fendano.tsc.adapter.FormListAdapter;
import it.fendano.tsc.common.utility.GsonFactory;
import it.fendano.tsc.network.model.InfoProfileBaseType;
import it.fendano.tsc.network.model.SearchFormField;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;

public class FormListFragment extends FendanoBaseFragment {

  /**
   * Argument key. When true, it stops the automatic jump to the add form that otherwise happens
   * when the section has no entries.
   */
  public static final String REDIRECT_TO_FORM = "redirect_to_form";

  @BindView(R.id.fragment_form_list_rv)
  RecyclerView mList;
  @BindView(R.id.fragment_form_list_continue)
  Button mSave;
  @BindView(R.id.fragment_form_list_next_button)
  Button mNext;

  private OnAddListener mCallback;
  /**
   * Required before onCreateView: initView reads its value and addItem and callEditItem read its
   * editable data.
   */
  private InfoProfileBaseType mSection;
  /**
   * Not used for display. It is only passed through to the callback on add and edit.
   */
  private List<SearchFormField> mFields;
  private boolean mStopRedirectToForm;

  public static FormListFragment newInstance(Bundle args) {
    FormListFragment fragment = new FormListFragment();
    fragment.setArguments(args);
    return fragment;
  }


  /**
   * Toggles the save button between visible and gone, so the button takes no layout space while
   * hidden.
   */
  public void submittable(boolean isClickable) {
    if (isClickable)
      mSave.setVisibility(View.VISIBLE);
    else
      mSave.setVisibility(View.GONE);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    LayoutInflater mInflater = getBaseActivity().getLayoutInflater();
    View mView = mInflater.inflate(R.layout.fragment_form_list, container, false);
    ButterKnife.bind(this, mView);
    // Both buttons start hidden. Only submittable can reveal the save button afterwards.
    mSave.setVisibility(View.GONE);
    mNext.setVisibility(View.GONE);
    Bundle arguments = getArguments();

    if (arguments != null) {
      mStopRedirectToForm = arguments.getBoolean(REDIRECT_TO_FORM);
      String formData = arguments.getString("form_data");
      String sectionTitle = arguments.getString("section_title");
      if (sectionTitle != null) {
        sectionTitle = sectionTitle.toLowerCase();
        sectionTitle = StringUtils.capitalize(sectionTitle);

        getBaseActivity().setToolbarTitle(sectionTitle);
      }

      if (formData != null) {
        try {
          JSONArray jsonArray = new JSONArray(formData);
        } catch (Exception e) {
        }
      }
    }

    initView();
    return mView;
  }

  private void initView() {

    // The section value is treated as a list of maps and is modified in place, so the placeholder
    // row below is added to the section's own list.
    List<Map<String, Object>> allFields = (ArrayList<Map<String, Object>>) mSection.getValue();
    // A placeholder {"add": "add"} row goes at index 0. Gson's LinkedTreeMap compares by entries,
    // so contains stops a repeated initView from inserting it twice.
    Map item = new LinkedTreeMap();
    item.put("add", "add");
    if (!allFields.contains(item))
      allFields.add(0, item);
    FormListAdapter mAdapter = new FormListAdapter(getActivity(), (ArrayList) allFields, this);
    mList.addItemDecoration(new DividerItemDecoration(ContextCompat.getDrawable(getBaseActivity(), R.drawable.line_divider2)));
    mList.setLayoutManager(new LinearLayoutManager(getActivity()));
    mList.setAdapter(mAdapter);

    // A size below 2 means only the placeholder is present. For example, an empty section gives
    // size 1, so the list is hidden and the add form is requested at once, unless REDIRECT_TO_FORM
    // was true.
    if (allFields.size() < 2 && !mStopRedirectToForm) {
      mList.setVisibility(View.GONE);
      addItem();
    } else {
      mList.setVisibility(View.VISIBLE);
      // The text and listener are set while the button stays hidden, ready for submittable to show
      // it.
      mSave.setVisibility(View.GONE);
      mSave.setText(R.string.save_notification);
      mSave.setOnClickListener(v -> mCallback.onSaveList());
    }
  }

  public void setFields(List<SearchFormField> fields) {
    this.mFields = fields;
  }

  @Override
  public void onDetach() {
    super.onDetach();
    mCallback = null;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The host activity must implement OnAddListener. Otherwise attaching fails with a
    // ClassCastException naming the activity.
    if (context instanceof Activity) {
      Activity activity = (Activity) context;
      try {
        mCallback = (OnAddListener) activity;
      } catch (ClassCastException e) {
        throw new ClassCastException(activity.toString()
            + " must implement OnAddListener");
      }
    }
  }

  public void addItem() {
    // Serializing with Gson and parsing back gives a fresh JSON tree of the editable data. The
    // data must serialize to a JSON array, or getAsJsonArray throws.
    String data = GsonFactory.getGson().toJson(mSection.getEditable().getData());
    JsonArray jsonArray = new JsonParser().parse(data).getAsJsonArray();
    mCallback.onAddNewItem(mFields, jsonArray);
  }

  public void callEditItem(int position) {
    String data = GsonFactory.getGson().toJson(mSection.getEditable().getData());
    JsonArray jsonArray = new JsonParser().parse(data).getAsJsonArray();
    // The position is used directly as an index into the editable array, and that element is
    // serialized again as the fieldToUpdate string. An out-of-range position throws.
    mCallback.onEditItem(mFields, jsonArray, position, GsonFactory.getGson().toJson(jsonArray.get(position)));
  }

  public void setSection(InfoProfileBaseType section) {
    this.mSection = section;
  }

  /**
   * Implemented by the host activity and bound in onAttach.
   */
  public interface OnAddListener {
    void onAddNewItem(List<SearchFormField> fields, JsonArray jsonArray);

    void onEditItem(List<SearchFormField> fields, JsonArray jsonArray, int itemId, String fieldToUpdate);

    void onSaveList();
  }
}
