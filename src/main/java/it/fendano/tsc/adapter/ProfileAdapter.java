/*
 * Feeds a RecyclerView with a profile built from a list of InfoProfileBaseType sections. At
 * construction the sections are filtered into sectionEnabled, the mSections indices to show, and
 * into mEditableSections, a flat list of sections and sub-sections the user may edit. Adapter
 * positions map through sectionEnabled, with one extra empty row at the end unless the profile
 * comes from a search. Each row binds as a header card or as a section card whose body
 * getViewFromType builds recursively from the section's type. Edit actions pass state through
 * shared fields to FormEditActivity, after a RequestProxy form fetch, or straight to
 * FormListActivity.
 */
package it.fendano.tsc.adapter;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import it.fendano.tsc.ApplicationSession;
import it.fendano.tsc.R;
import it.fendano.tsc.activity.CompleteProfileActivity;
import it.fendano.tsc.activity.FormEditActivity;
import it.fendano.tsc.activity.FormListActivity;
import it.fendano.tsc.activity.FendanoBaseActivity;
import it.fendano.tsc.activity.PhotoActivity;
import it.fendano.tsc.common.fragment.MessageDialog;
import it.fendano.tsc.common.utility.GsonFactory;
import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.NetworkRequestListener;
import it.fendano.tsc.network.RequestProxy;
import it.fendano.tsc.network.message.GetProfileFormRequest;
import it.fendano.tsc.network.message.GetProfileFormResponse;
import it.fendano.tsc.network.model.InfoProfileBaseType;
import it.fendano.tsc.network.model.InfoProfileIconTextType;
import it.fendano.tsc.network.model.InfoProfileTextType;
import it.fendano.tsc.network.model.SearchFormField;
import it.fendano.tsc.util.GlideApp;
import it.fendano.tsc.util.Utility;

import java.io.File;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ProfileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used as a plain Context, but also cast to CompleteProfileActivity by the camera path and to
     * FendanoBaseActivity by the request and dialog paths, so it must be an activity of the
     * matching type when those paths run.
     */
    Context mContext;
    private List<InfoProfileBaseType> mSections;
    private List<InfoProfileBaseType> mEditableSections;
    private LayoutInflater mInflater;
    /**
     * View types returned by getItemViewType; EMPTY_TYPE is used only for the trailing row that
     * exists when mFromSearch is false.
     */
    private final int HEADER_TYPE = 0;
    private final int CHILDREN_TYPE = 1;
    private final int EMPTY_TYPE = 2;
    /**
     * Edit URL of the avatar, taken from the header section each time the header is bound and
     * exposed through getImageUrl.
     */
    private String imageUrl;
    private final RequestProxy mRequestProxy;
    /**
     * Ascending mSections indices of the rows to display; adapter position p shows
     * mSections.get(sectionEnabled.get(p)).
     */
    private ArrayList<Integer> sectionEnabled;
    /**
     * State of the edit in progress: editForm sets jsonData and selectedSection, the form response
     * sets selectedFields and selectedUrl, and createForm or createList read them, so they only
     * describe the most recently started edit.
     */
    private List<SearchFormField> selectedFields;
    private String jsonData;
    private boolean mFromSearch;
    private String selectedUrl;
    private InfoProfileBaseType selectedSection;

    /**
     * Content URI of the file the camera is asked to write into; set by changeImage and read back
     * through getFile once the capture returns.
     */
    private Uri file;

    public List<InfoProfileBaseType> getEditableSections() {
        return mEditableSections;
    }

    /**
     * position indexes mEditableSections, where a non-editable section is followed by its own
     * sub-sections, so it matches neither mSections indices nor visible row positions.
     */
    public void editSection (int position) {
        editForm(mEditableSections.get(position));
    }

    public Uri getFile() {
        return file;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * sections is kept by reference and scanned once here; sectionEnabled and mEditableSections
     * are not recomputed afterwards.
     */
    public ProfileAdapter(Context context, List<InfoProfileBaseType> sections, RequestProxy requestProxy, boolean fromSearch) {
        mContext = context;
        mSections = sections;
        mRequestProxy = requestProxy;
        mFromSearch = fromSearch;
        mInflater = LayoutInflater.from(mContext);
        initSectionEnabled();
    }

    private void initSectionEnabled() {
        // Headers are always shown. Every other section is recorded as editable. An editable one
        // is shown only when its value list is non-empty, and a non-editable one when
        // checkChildrenHasChild finds content, after which its sub-sections are appended as well.
        // For example, [header, A editable with [], B editable with [x], C non-editable with
        // content] gives sectionEnabled [0, 2, 3] and mEditableSections [A, B, C, then C's
        // children].
        sectionEnabled = new ArrayList<>(mSections.size());
        mEditableSections = new ArrayList<>(mSections.size());
        for (int el = 0; el < mSections.size(); el++) {
            InfoProfileBaseType section = getItem(el);
            if (section.getType()!=null && section.getType().equals("header")) {
                sectionEnabled.add(el);
            } else {
                mEditableSections.add(section);
                // A non-header section must carry an editable block, and an editable section's
                // value must be a List, or these calls and casts throw.
                if (section.getEditable().is_editable()) {
                    List<Object> value = (List<Object>)section.getValue();
                    if (value.size() != 0)
                        sectionEnabled.add(el);
                } else {
                    if (checkChildrenHasChild(section))
                        sectionEnabled.add(el);
                    checkChildEditable(section);
                }
            }
        }
    }

    // Tells whether a non-editable section has content worth showing.
    private boolean checkChildrenHasChild(InfoProfileBaseType parent) {
        ArrayList<LinkedTreeMap<String, String>> children;
        try {
            children = (ArrayList<LinkedTreeMap<String, String>>)parent.getValue();
        } catch (ClassCastException e) {

            // Reached when the value is not an ArrayList at all, such as a single string; then any
            // non-null value counts as content. A null value passes the cast above and ends in the
            // false return below.
            if (parent.getValue() != null)
                return true;
            else
                return false;
        }

        if (children!=null) {
            Gson gson = GsonFactory.getGson();
            for (LinkedTreeMap<String, String> object : children) {
                // Gson leaves nested objects as LinkedTreeMap, so each child is round-tripped
                // through a JSON tree to get a typed InfoProfileBaseType.
                InfoProfileBaseType section = gson.fromJson(gson.toJsonTree(object).getAsJsonObject(),
                        new TypeToken<InfoProfileBaseType>() {}.getType());

                // Children are checked in order, and the first one that decides ends the scan. A
                // child without an editable block returns whether it has a value or description.
                // An editable child returns true on a non-empty value list. A non-editable child
                // returns true when its own children have content. Otherwise the next child is
                // tried.
                if (section.getEditable() == null) {
                    return section.getValue()!=null || section.getDescription() != null;
                } else if (section.getEditable().is_editable()) {
                    List<Object> value = (List<Object>)section.getValue();
                    if (value.size() != 0)
                        return true;
                } else {
                    if (checkChildrenHasChild(section))
                        return true;
                }
            }
        }

        return false;
    }

    private void checkChildEditable(InfoProfileBaseType parent) {
        // Appends every child, shown or not, to mEditableSections right after its parent so
        // showPopupMenu can find them by parent identifier; only one level is expanded.
        ArrayList<LinkedTreeMap<String, String>> children = (ArrayList<LinkedTreeMap<String, String>>)parent.getValue();

        if (children!=null) {
            Gson gson = GsonFactory.getGson();
            for (LinkedTreeMap<String, String> object : children) {
                InfoProfileBaseType section = gson.fromJson(gson.toJsonTree(object).getAsJsonObject(),
                        new TypeToken<InfoProfileBaseType>() {}.getType());
                mEditableSections.add(section);
            }
        }
    }

    private InfoProfileBaseType getItem(int position) {
        return mSections.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Without search, the position one past the last shown section is the trailing empty row;
        // with sectionEnabled [0, 2, 3], position 3 is EMPTY_TYPE and the count is 4.
        if (!mFromSearch && position == sectionEnabled.size())
            return EMPTY_TYPE;
        if (getItem(sectionEnabled.get(position)).getType() != null && getItem(sectionEnabled.get(position)).getType().equals("header"))
            return HEADER_TYPE;
        else
            return CHILDREN_TYPE;
    }

    @Override
    public int getItemCount() {
        // Search results get no trailing empty row.
        if (mFromSearch)
            return sectionEnabled.size();
        else
            return sectionEnabled.size()+1;
    }

    public void changeImage() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Nothing starts when the picture directory cannot be created. Otherwise the file is
        // exposed through the FileProvider authority formed from the package name plus .provider,
        // which must be declared for the app. The camera writes its image to that URI, and the
        // result returns to CompleteProfileActivity under request code 6433, where getFile yields
        // the URI.
        File file = getOutputMediaFile();
        if (file != null) {
            this.file = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".provider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, getFile());
            ((CompleteProfileActivity) mContext).startActivityForResult(intent, 6433);
        }
    }

    private static File getOutputMediaFile(){
        // Creates the directory on first use; a failed mkdirs returns null and the caller skips
        // the capture.
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),"CameraDemo");
        if (!mediaStorageDir.exists()){
            if (!mediaStorageDir.mkdirs()){
                return null;
            }
        }

        // The name is IMG_ plus the local time to the second and .jpg, so two captures within the
        // same second share a name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        return new File(mediaStorageDir.getPath() + File.separator + "IMG_"+ timeStamp + ".jpg");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == HEADER_TYPE) {
            View view =  inflater.inflate(R.layout.type_header, parent, false);
            holder = new ViewHolderHeader(view);
        } else if (viewType == CHILDREN_TYPE) {
            View view =  inflater.inflate(R.layout.item_card_profile, parent, false);
            holder = new ViewHolderChildren(view);
        } else {
            // Any other view type, which here is EMPTY_TYPE, gets the empty-card layout.
            View view =  inflater.inflate(R.layout.item_card_profile_empty, parent, false);
            holder = new ViewHolderEmpty(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The trailing empty row has no section behind it and keeps its static layout.
        if (!mFromSearch && position == sectionEnabled.size())
            return;

        // Maps the adapter position to the mSections index. The view type is then re-derived from
        // the adapter position.
        final int newPosition = sectionEnabled.get(position);
        final InfoProfileBaseType section = getItem(newPosition);

        if (getItemViewType(position) == HEADER_TYPE) {
            ViewHolderHeader header = (ViewHolderHeader) holder;
            InfoProfileTextType name = section.getText();
            InfoProfileTextType photo = section.getAvatar();
            InfoProfileIconTextType head = section.getHead();

            // Labels and values arrive as HTML markup and are rendered through Html.fromHtml.
            header.name.setText(Html.fromHtml(section.getLabel()));
            if (head != null) {
                header.head.setVisibility(View.VISIBLE);
                header.head.setText(Html.fromHtml(head.getValue()));
                // The index icon is a drawable looked up by name: a head icon value x resolves
                // drawable ic_profile_x.
                int resourceId = mContext.getResources().getIdentifier("ic_profile_"+head.getIcon(), "drawable",
                        mContext.getPackageName());
                header.index.setImageResource(resourceId);
            } else {
                header.head.setVisibility(View.GONE);
            }
            // The header's text and avatar parts are dereferenced without checks, so a header must
            // carry both, and the avatar must carry an editable block.
            header.desc.setText(Html.fromHtml(name.getValue()));
            imageUrl = section.getAvatar().getEditable().getUrl();
            if (photo.getValue()!=null) {
                // With a photo present, the view's background and padding are dropped so the
                // circle-cropped image fills it.
                header.image.setBackground(null);
                header.image.setPadding(0, 0, 0, 0);

                LazyHeaders.Builder builder = new LazyHeaders.Builder();
                // The avatar URL is fetched with the session's bearer token and current role as
                // request headers, so Glide is handed a GlideUrl that carries them.
                builder.addHeader("Authorization", "Bearer " + ApplicationSession.getInstance().getUserAuthToken());
                builder.addHeader("current-role", ApplicationSession.getInstance().getCurrentRole());
                LazyHeaders requestHeaders = builder.build();

                GlideUrl uri = new GlideUrl(section.getAvatar().getValue(), requestHeaders);

                GlideApp.with(mContext)
                        .load(uri)
                        .apply(RequestOptions.circleCropTransform())
                        .into(header.image);
            }
            header.image.setOnClickListener(v -> {
                // An editable avatar is replaced through the camera once camera and storage
                // permissions are granted; a read-only one with a photo opens PhotoActivity with
                // the photo URL.
                if (photo.getEditable().is_editable()) {
                    String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    Permissions.check(mContext, permissions, null, null, new PermissionHandler() {
                        @Override
                        public void onGranted() {
                            changeImage();
                        }

                        @Override
                        public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                            Toast.makeText(mContext, mContext.getString(R.string.profile_image_permissions), Toast.LENGTH_LONG).show();
                        }
                    });
                } else {
                    if (photo.getValue() != null) {
                        Intent intent = new Intent(mContext, PhotoActivity.class);
                        intent.putExtra("profile_photo", photo.getValue());
                        mContext.startActivity(intent);
                    }
                }
            });
        } else {
            ViewHolderChildren children = (ViewHolderChildren) holder;
            children.sectionName.setText(Html.fromHtml(section.getLabel()));
            // In search results the edit control is hidden. Otherwise an editable section opens
            // its form directly, and a non-editable one lists its sub-sections in a popup.
            if (!mFromSearch) {
                children.sectionEdit.setVisibility(View.VISIBLE);
                children.sectionEdit.setOnClickListener(v -> {
                    if (section.getEditable().is_editable()) {
                        editForm(section);
                    } else {
                        showPopupMenu(section, children.sectionEdit);
                    }
                });
            } else {
                children.sectionEdit.setVisibility(View.GONE);
            }
            // isMain true suppresses a text body's own label, since the card title already shows
            // it in sectionName.
            View view = getViewFromType(section, true, children.sectionContainer);

            // Holders are recycled, so the previous section's view is removed first; when the type
            // yields no view, the container is hidden.
            children.sectionContainer.removeAllViews();
            if (view != null) {
                children.sectionContainer.setVisibility(View.VISIBLE);
                children.sectionContainer.addView(view);
            } else {
                children.sectionContainer.setVisibility(View.GONE);
            }
        }
    }

    private void showPopupMenu(InfoProfileBaseType parent, View editView) {
        PopupMenu popup = new PopupMenu(mContext, editView);

        // Collects the sections whose parentIdentifier equals this section's identifier;
        // checkChildEditable put them into mEditableSections.
        ArrayList<InfoProfileBaseType> children = new ArrayList<>(mEditableSections.size()-1);
        for (int c=0; c<mEditableSections.size(); c++) {
            InfoProfileBaseType child = mEditableSections.get(c);
            if (child.getParentIdentifier() != null && child.getParentIdentifier().equals(parent.getIdentifier())) {
                children.add(child);
            }
        }
        for (int c=0; c<children.size(); c++) {
            // Each item's id is its index in children, which the click listener uses to find the
            // section to edit; for example, the third child gets id 2.
            popup.getMenu().add(Menu.NONE, c, c, children.get(c).getLabel());
        }
        popup.setOnMenuItemClickListener(item -> {
            editForm(children.get(item.getItemId()));
            return true;
        });
        popup.show();
    }

    private void editForm(InfoProfileBaseType section) {
        // jsonData and selectedSection are set before any request because the response path reads
        // them later. A typology_level containing "simple" in any letter case, e.g. "Simple",
        // fetches the form definition first; any other level goes straight to the list screen.
        // typology_level must be non-null.
        jsonData = GsonFactory.getGson().toJson(section.getEditable().getData());
        selectedSection = section;

        if (section.getEditable().getTypology_level().toLowerCase().contains("simple")) {
            executeGetProfileFormRequest(section.getEditable().getUrl(), section.getEditable().getTypology_level(),
                    section.getLabel());
        } else {
            createList(section.getEditable().getUrl(), section.getLabel());
        }
    }

    private void executeGetProfileFormRequest(String url, String level, String sectionTitle) {

        // The listener carries the section URL, level and title so initView can route once the
        // form arrives.
        GetProfileFormRequest request = new GetProfileFormRequest(url);
        mRequestProxy.executeGetProfileFormRequest(request, new GetProfileFormResponseListener(url, level, sectionTitle));
    }

    private void initView(String sectionUrl, String level, String sectionTitle) {
        // Runs only when jsonData is set. The level here is the one editForm already matched on
        // "simple", so this path reaches createForm.
        if (jsonData!=null) {
            if (level.toLowerCase().contains("simple"))
                createForm(sectionTitle);
            else
                createList(sectionUrl, sectionTitle);
        }
    }

    /**
     * Receives the form definition for a "simple" section. mContext must be a FendanoBaseActivity
     * for the progress dialog and error handling.
     */
    private class GetProfileFormResponseListener extends NetworkRequestListener<GetProfileFormResponse> {

        /**
         * Values from editForm's section, held until onResponseSuccess hands them to initView.
         */
        private String url;
        private String title;
        private String level;

        private GetProfileFormResponseListener(String sectionUrl, String level, String title) {
            this.url = sectionUrl;
            this.level = level;
            this.title = title;
        }

        @Override
        public void onNetworkRequestStarted() {
            ((FendanoBaseActivity) mContext).showProgressDialog();
        }

        @Override
        public void onNetworkRequestFinished() {
            ((FendanoBaseActivity) mContext).dismissProgressDialog();
        }

        @Override
        public void onResponseSuccess(GetProfileFormResponse response) {
            // The form fields and submit action are stored on the adapter before routing, because
            // createForm reads them from there.
            selectedFields = response.getForm();
            selectedUrl = response.getAction();
            initView(url, level, title);
        }

        @Override
        public void onResponseError(GenericResponse response, int responseCode) {
            ((FendanoBaseActivity) mContext).handleResponseError(response, responseCode);
        }
    }

    private void createForm(String title) {
        // The data and field definitions travel through default SharedPreferences under form_data
        // and form_fields, and any form_list entry is removed. Only the title, about text and
        // submit URL go in the intent. apply updates the in-memory preferences at once, so the
        // values are there when the activity reads them.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        sp.edit().putString("form_data", jsonData).apply();
        sp.edit().putString("form_fields", GsonFactory.getGson().toJson(selectedFields)).apply();
        sp.edit().remove("form_list").apply();

        Intent intent = new Intent(mContext, FormEditActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("section_title", title);
        intent.putExtra("section_about", selectedSection.getAbout());
        intent.putExtra("form_url", selectedUrl);

        mContext.startActivity(intent);
    }

    private void createList(String sectionUrl, String title) {
        // Unlike createForm, everything travels as intent extras, including the whole selected
        // section serialized to JSON.
        Intent intent = new Intent(mContext, FormListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("form_data", jsonData);
        intent.putExtra("section_title", title);
        intent.putExtra("section_about", selectedSection.getAbout());
        intent.putExtra("form_section", GsonFactory.getGson().toJson(selectedSection));
        intent.putExtra("section_url", sectionUrl);

        mContext.startActivity(intent);
    }

    /**
     * Nested hashMapList entries are parsed as InfoProfileBaseType for every type string passed.
     */
    private Type getClassFromType(String type) {
        return new TypeToken<InfoProfileBaseType>(){}.getType();
    }

    /**
     * Returns null when there is nothing to show: an empty value list, a type with no rendering
     * branch, or a plain list whose entries all render to null. The caller hides the container on
     * null. The section's type must be non-null.
     */
    private View getViewFromType(Object value, boolean isMain, ViewGroup parentViewGroup) {
        View view = null;
        Gson gson = GsonFactory.getGson();
        InfoProfileBaseType object = (InfoProfileBaseType) value;

        String type = object.getType();
        if (type.equals("text")) {
            view = mInflater.inflate(R.layout.type_text, parentViewGroup, false);
            // A nested text entry shows its own non-empty label; the main one relies on the card
            // title.
            if (!isMain && object.getLabel() != null && !object.getLabel().equals("")) {
                TextView label = view.findViewById(R.id.label);
                label.setVisibility(View.VISIBLE);
                label.setText(Html.fromHtml(object.getLabel()));
            } else {
                view.findViewById(R.id.label).setVisibility(View.GONE);
            }
            TextView textValue = view.findViewById(R.id.value);
            textValue.setText(Html.fromHtml((String) object.getValue()));
        } else if (type.equals("hashMapList")) {
            LinearLayout layout = new LinearLayout(mContext);
            LinearLayout.LayoutParams parentLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setLayoutParams(parentLayoutParams);
            // An inner_complex list gets a title row with its label and a hidden edit button. That
            // row counts as a child, so the layout is returned even if no entry renders.
            if (object.getEditable().getTypology_level().equals("inner_complex")) {
                View typeInnerComplex = mInflater.inflate(R.layout.type_innercomplex_editable, parentViewGroup, false);
                ((TextView) typeInnerComplex.findViewById(R.id.label)).setText(object.getLabel());
                typeInnerComplex.findViewById(R.id.section_edit).setVisibility(View.GONE);
                layout.addView(typeInnerComplex);
            }
            ArrayList<LinkedTreeMap<String, Object>> values = (ArrayList<LinkedTreeMap<String, Object>>) object.getValue();

            if (values.size() == 0)
                return null;

            // Each entry becomes a typed section rendered with isMain false, so nested text and
            // point lists show their labels; entries that render to null are skipped.
            for (LinkedTreeMap<String, Object> map : values) {
                InfoProfileBaseType section = gson.fromJson(gson.toJsonTree(map).getAsJsonObject(),
                        getClassFromType(type));

                View childView = getViewFromType(section, false, layout);
                if (childView !=null)
                    layout.addView(childView);
            }
            if (layout.getChildCount()>0)
                view = layout;
        }  else if (type.equals("iconTextList")) {
            // Orientation "horizontal" turns the entries into a row of tappable icons; any other
            // or null orientation shows them through an IconTextAdapter list.
            if (object.getOrientation() != null && object.getOrientation().equals("horizontal")) {
                view = mInflater.inflate(R.layout.type_point_list_horizontal, parentViewGroup, false);
                LinearLayout container = view.findViewById(R.id.horizontal_container);

                ((TextView)view.findViewById(R.id.label)).setText(Html.fromHtml(object.getLabel()));
                view.findViewById(R.id.section_edit).setVisibility(View.GONE);
                ArrayList<LinkedTreeMap<String, String>> values = (ArrayList<LinkedTreeMap<String, String>>)object.getValue();
                // An empty list returns null and discards the inflated view.
                if (values.size() == 0)
                    return null;

                List<InfoProfileIconTextType> points = new ArrayList<>();
                for (LinkedTreeMap<String, String> map : values) {
                    InfoProfileIconTextType point = gson.fromJson(gson.toJsonTree(map).getAsJsonObject(),
                            new TypeToken<InfoProfileIconTextType>(){}.getType());
                    points.add(point);
                }

                if (points.size() > 0) {
                    // Removes any children the inflated row declares so only the entries' icons
                    // remain.
                    container.removeAllViews();
                }
                for (InfoProfileIconTextType iconText : points) {
                    ImageView image = new ImageView(mContext);
                    // 60dp converted to pixels for the screen density, e.g. 120 px at density 2.0.
                    // Each icon gets equal weight and a right margin of 10 raw pixels.
                    int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, mContext.getResources().getDisplayMetrics());

                    LinearLayout.LayoutParams pars = new LinearLayout.LayoutParams(size, size,  1.0f);
                    pars.setMargins(0, 0, 10, 0);
                    image.setLayoutParams(pars);
                    // An entry without a value shows the icon's _off variant; icon name mail with
                    // a null value resolves mail_off.
                    String suffix = iconText.getValue() == null? "_off" : "";
                    int resourceId = Utility.getIconIdByName(iconText.getIcon() + suffix, mContext);
                    image.setImageResource(resourceId);
                    // Tapping an icon runs that entry's call to action.
                    image.setOnClickListener(v -> callToAction(iconText));
                    container.addView(image);
                }
            } else {
                view = mInflater.inflate(R.layout.type_point_list, parentViewGroup, false);
                ((TextView)view.findViewById(R.id.label)).setText(Html.fromHtml(object.getLabel()));
                view.findViewById(R.id.section_edit).setVisibility(View.GONE);
                ArrayList<LinkedTreeMap<String, String>> values = (ArrayList<LinkedTreeMap<String, String>>)object.getValue();
                if (values.size() == 0)
                    return null;

                List<InfoProfileIconTextType> points = new ArrayList<>();
                for (LinkedTreeMap<String, String> map : values) {
                    InfoProfileIconTextType point = gson.fromJson(gson.toJsonTree(map).getAsJsonObject(),
                            new TypeToken<InfoProfileIconTextType>(){}.getType());
                    points.add(point);
                }
                IconTextAdapter pointAdapter = new IconTextAdapter(mContext, points);
                RecyclerView pointList = view.findViewById(R.id.rv_pointList);
                pointList.setAdapter(pointAdapter);
                pointList.setLayoutManager(new LinearLayoutManager(mContext));
            }
        } else if (type.equals("pointList")) {
            // Point lists read their items from the editable block's data rather than the value,
            // taking each entry's description. As the main card body the list has no label and is
            // dropped when empty; nested, it shows its label and returns null when empty.
            if (isMain) {
                ArrayList<LinkedTreeMap<String, String>> values = (ArrayList<LinkedTreeMap<String, String>>) object.getEditable().getData();
                List<String> pointsValue = new ArrayList<>();
                for (LinkedTreeMap<String, String> map : values) {
                    pointsValue.add(map.get("description"));
                }
                if (pointsValue.size() > 0) {
                    view = mInflater.inflate(R.layout.type_point_list, parentViewGroup, false);
                    view.findViewById(R.id.label).setVisibility(View.GONE);
                    RecyclerView pointList = view.findViewById(R.id.rv_pointList);
                    PointAdapter pointAdapter = new PointAdapter(mContext, pointsValue);
                    pointList.setAdapter(pointAdapter);
                    pointList.setLayoutManager(new LinearLayoutManager(mContext));
                }
            } else {
                view = mInflater.inflate(R.layout.type_point_list, parentViewGroup, false);
                ((TextView)view.findViewById(R.id.label)).setText(Html.fromHtml(object.getLabel()));
                view.findViewById(R.id.section_edit).setVisibility(View.GONE);
                ArrayList<LinkedTreeMap<String, String>> values = (ArrayList<LinkedTreeMap<String, String>>) object.getEditable().getData();
                if (values.size() == 0)
                    return null;
                List<String> pointsValue = new ArrayList<>();
                for (LinkedTreeMap<String, String> map : values) {
                    pointsValue.add(map.get("description"));
                }
                if (pointsValue.size() > 0) {
                    RecyclerView pointList = view.findViewById(R.id.rv_pointList);
                    PointAdapter pointAdapter = new PointAdapter(mContext, pointsValue);
                    pointList.setAdapter(pointAdapter);
                    pointList.setLayoutManager(new LinearLayoutManager(mContext));
                }
            }
        } else if (type.equals("iconText")) {

        } else if (type.equals("avatar")) {

        }

        return  view;
    }

    /**
     * Opens the channel named by the entry's call-to-action type. Nothing happens when the type or
     * value is null or the type is unknown. mContext must be a FendanoBaseActivity for the dialog
     * cases.
     */
    private void callToAction(InfoProfileIconTextType cta) {
        String type = cta.getCallToAction();
        String value = cta.getValue();
        if (type != null && value != null) {
            switch (type) {
                case "email":
                    // The chooser lets the user pick a mail app; when none can handle the intent,
                    // the toast is shown instead.
                    String[] recipient = {value};
                    Intent intentMail = new Intent(Intent.ACTION_SEND);
                    intentMail.setData(Uri.parse("mailto:"));
                    intentMail.setType("text/plain");
                    intentMail.putExtra(Intent.EXTRA_EMAIL, recipient);
                    try {
                        mContext.startActivity(Intent.createChooser(intentMail, "Send mail..."));
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(mContext, "There is no email client installed.", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case "phone":
                    // A confirmation dialog comes first. On OK, the CALL_PHONE permission is
                    // requested and the call is placed only if it is granted; a denial does
                    // nothing. Both buttons dismiss the dialog themselves.
                    MessageDialog.ButtonCallback callback = new MessageDialog.ButtonCallback() {
                        @Override
                        public boolean onPositive(MessageDialog dialog) {
                            String[] permission = new String[]{Manifest.permission.CALL_PHONE};
                            Permissions.check(mContext, permission, null, null, new PermissionHandler() {
                                @Override
                                public void onGranted() {
                                    Intent intent = new Intent(Intent.ACTION_CALL);
                                    intent.setData(Uri.parse("tel:" + value));
                                    mContext.startActivity(intent);
                                }

                                @Override
                                public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                                }
                            });
                            dialog.dismiss();

                            return false;
                        }

                        @Override
                        public boolean onNegative(MessageDialog dialog) {
                            dialog.dismiss();

                            return false;
                        }
                    };
                    String title = mContext.getResources().getString(R.string.app_name);
                    String message = String.format(mContext.getResources().getString(R.string.call_message), value);
                    String positive = mContext.getResources().getString(R.string.ok);
                    String negative = mContext.getResources().getString(R.string.cancel);
                    ((FendanoBaseActivity) mContext).showMessageDialog(title, message, positive, negative, 4, callback);
                    break;
                case "twitter":
                    Intent twitter;
                    try {
                        // The app URI scheme is tried first; any exception from startActivity,
                        // such as no app handling it, falls back to the web profile.
                        twitter = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name="+value));
                        mContext.startActivity(twitter);
                    } catch (Exception e) {
                        twitter = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/"+value));
                        mContext.startActivity(twitter);
                    }
                    break;
                case "facebook":
                    Intent intentAppPlayser;
                    String fbUrl = "https://www.facebook.com/" + value;

                    Uri uri = Uri.parse(fbUrl);
                    try {
                        // The web URL is used unless the app package is installed and enabled, in
                        // which case the same URL is wrapped in the app's scheme;
                        // NameNotFoundException keeps the web URL.
                        ApplicationInfo info = mContext.getPackageManager().getApplicationInfo(
                                "com.facebook.katana", 0 );
                        if (info.enabled) {
                            uri = Uri.parse( "fb://facewebmodal/f?href=" + fbUrl);
                        }
                    } catch (PackageManager.NameNotFoundException ignored) {
                    }

                    intentAppPlayser = new Intent(Intent.ACTION_VIEW, uri);
                    mContext.startActivity(intentAppPlayser);
                    break;
                case "instagram":
                    Uri instagramUri = Uri.parse("http://instagram.com/_u/" + value);
                    Intent instagram = new Intent(Intent.ACTION_VIEW, instagramUri);
                    // Pinning the package makes startActivity throw ActivityNotFoundException when
                    // the app is absent, which triggers the web fallback.
                    instagram.setPackage("com.instagram.android");

                    try {
                        mContext.startActivity(instagram);
                    } catch (ActivityNotFoundException e) {
                        instagram = new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/" + value));
                        mContext.startActivity(instagram);
                    }
                    break;
                case "linkedin":
                    Intent intentLink = new Intent(Intent.ACTION_VIEW, Uri.parse("linkedin://profile/" + value));
                    // Queries for a handler of the app URI up front and switches to the web URL
                    // when none is found, so no exception path is needed.
                    if (mContext.getPackageManager().queryIntentActivities(intentLink, PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
                        intentLink = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://www.linkedin.com/in/"+value));
                    }
                    mContext.startActivity(intentLink);
                    break;
                case "address":
                    // Create a Uri from an intent string. Use the result to create an Intent.
                    Uri gmmIntentUri = Uri.parse("geo:0,0?q=" +  Uri.encode(value));

                    // Create an Intent from gmmIntentUri. Set the action to ACTION_VIEW
                    Intent intent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                    // Make the Intent explicit by setting the Google Maps package
                    intent.setPackage("com.google.android.apps.maps");

                    // Attempt to start an activity that can handle the Intent
                    mContext.startActivity(intent);
                    break;
                // Shows the number in a message dialog instead of opening an app.
                case "whatsapp":
                    ((FendanoBaseActivity) mContext).showMessageDialog(type.toUpperCase(), "Il mio numero whatsapp è:\n" + value,
                            3, "OK");
                    break;
                case "skype":
                    try {
                        // Any failure to open the skype: URI shows the username in an AlertDialog
                        // instead.
                        Intent skype = new Intent("android.intent.action.VIEW");
                        skype.setData(Uri.parse("skype:" + value));
                        mContext.startActivity(skype);
                    } catch (Exception e) {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
                        alertDialogBuilder.setTitle(type.toUpperCase());
                        alertDialogBuilder.setMessage("Il mio username skype è:\n" + value)
                                .setCancelable(true)
                                .setPositiveButton("OK" , (dialog, which) -> dialog.cancel());
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();
                    }
                    break;
            }
        }
    }

    /**
     * Holds the trailing empty card; nothing is bound to it.
     */
    private static class ViewHolderEmpty extends RecyclerView.ViewHolder {

        private ViewHolderEmpty(View itemView) {
            super(itemView);
        }
    }

    /**
     * Fields are package-visible so the generated ProfileAdapter$ViewHolderChildren_ViewBinding
     * can assign them when ButterKnife.bind runs in the constructor.
     */
    public class ViewHolderChildren extends RecyclerView.ViewHolder {

        @BindView(R.id.section_name) TextView sectionName;
        @BindView(R.id.section_edit) View sectionEdit;
        @BindView(R.id.section_container) FrameLayout sectionContainer;

        private ViewHolderChildren(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Bound the same way through ProfileAdapter$ViewHolderHeader_ViewBinding; every view must
     * exist in type_header or binding fails.
     */
    public class ViewHolderHeader extends RecyclerView.ViewHolder {

        @BindView(R.id.profile_image) ImageView image;
        @BindView(R.id.head_value) TextView head;
        @BindView(R.id.profile_name) TextView name;
        @BindView(R.id.profile_desc) TextView desc;
        @BindView(R.id.profile_index) ImageView index;

        private ViewHolderHeader(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
