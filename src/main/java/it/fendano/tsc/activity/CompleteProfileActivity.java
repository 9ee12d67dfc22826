/*
 * Shows a profile as a list of sections: the signed-in user's own profile, or another alumnus's
 * when the ALUMNUS extra is present. Each onResume fetches the profile unless a photo upload is in
 * progress, and the response listeners store the sections in mSections and call initView. initView
 * can hand off to TutorialActivity, can send the user home after login, or builds the list adapter
 * and, for the own profile only, a right-hand drawer of editable sections. A photo picked through
 * the adapter returns in onActivityResult, where it is rotated, scaled and posted. A successful
 * post then triggers a fresh own-profile fetch, with refreshPage coordinating these steps.
 */
package it.fendano.tsc.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;

import it.fendano.tsc.ApplicationSession;
import it.fendano.tsc.R;
import it.fendano.tsc.adapter.ProfileAdapter;
import it.fendano.tsc.common.utility.GsonFactory;
import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.NetworkRequestListener;
import it.fendano.tsc.network.message.GetAlumnusProfileRequest;
import it.fendano.tsc.network.message.GetAlumnusProfileResponse;
import it.fendano.tsc.network.message.GetProfileRequest;
import it.fendano.tsc.network.message.GetProfileResponse;
import it.fendano.tsc.network.message.PostProfileFormRequest;
import it.fendano.tsc.network.model.InfoProfileBaseType;
import it.fendano.tsc.network.model.MenuItem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class CompleteProfileActivity extends FendanoBaseActivity
{
    /**
     * Boolean extra. When true, initView still checks for the tutorial, then redirects home and
     * finishes instead of building the list.
     */
    public static final String FROM_LOGIN = "from_login";
    /**
     * String extra. When present, the screen shows that alumnus: it uses the alumnus request, the
     * adapter is told the profile is someone else's, the add button is hidden and no drawer is
     * built.
     */
    public static final String ALUMNUS = "alumnus_identifier";
    public static final String FIELDS = "form_fields";

    /**
     * Extra key under which initView passes every section, serialised as JSON, to
     * TutorialActivity.
     */
    public static final String SECTION = "form_section";
    public static final String URL = "form_url";
    public static final String FORM_DATA = "form_data";
    public static final String POSITION = "form_item_position";

    public static final String LIST = "form_list";

    public static final String SECTION_URL = "section_url";
    public static final String TITLE = "section_title";
    public static final String ABOUT = "section_about";

    /**
     * Key read by showTutorial in the "it.fendano.tsc.SHARED_PREFERENCES" file.
     */
    public static final String COMPLETE_PROFILE_TUTORIAL = "complete_profile_tutorial";

    @BindView(R.id.rv_profileList)
    RecyclerView rv_profileList;

    /**
     * Created only in initView, and only when fromLogin is false. It stays null until the first
     * profile response, so onActivityResult ignores results before then; initNavigationDrawer also
     * reads it.
     */
    private ProfileAdapter mAdapter;
    /**
     * Null means the user's own profile; it is read once in onCreate.
     */
    private String alumnusId;
    private boolean fromLogin;
    /**
     * Cleared while a picked photo is uploaded, so onResume does not reload the profile over it.
     * Set back to true after each profile response, a failed image read or a failed upload.
     */
    boolean refreshPage = true;

    /**
     * Replaced on each successful profile response, before initView runs.
     */
    private List<InfoProfileBaseType> mSections;
    /**
     * Assigned only by initNavigationDrawer, so for another alumnus it stays null and every drawer
     * helper does nothing.
     */
    private DrawerLayout mDrawerLayout;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_profile);
        ButterKnife.bind(this);

        initActionBar(R.drawable.ic_ab_up);

        MenuItem menuItem = null;

        // The toolbar title comes from the session's menu item for this app section; without the
        // extra, or when no item is found, the fixed profile string is used.
        if (getIntent().hasExtra("it.fendano.tsc.APP_SECTION"))
        {
            String appSection = getIntent().getStringExtra("it.fendano.tsc.APP_SECTION");
            menuItem = ApplicationSession.getInstance().getMenuItemList(appSection);
        }

        if (menuItem != null)
        {
            setToolbarTitle(menuItem.getName());
        }
        else
        {
            setToolbarTitle(R.string.alumni_profile);
        }

        alumnusId = getIntent().getStringExtra(CompleteProfileActivity.ALUMNUS);

        if(alumnusId != null) {
            trackScreen("screen-dettaglio_alumnus");
        } else {
            trackScreen("screen-profilo");
        }

        fromLogin = getIntent().getBooleanExtra(FROM_LOGIN, false);
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item)
    {
        if(item.getItemId() == android.R.id.home)
        {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // onResume also runs after returning from the image picker, right after onActivityResult
        // has cleared this flag, so the upload is not overtaken by a reload.
        if(refreshPage) {
            if(alumnusId == null) {
                GetProfileRequest getProfileRequest = new GetProfileRequest();
                getRequestProxy().executeGetProfileRequest(getProfileRequest, new UpdateUserProfileResponseListener());
            } else {
                GetAlumnusProfileRequest getProfileRequest = new GetAlumnusProfileRequest(alumnusId);
                getRequestProxy().executeGetAlumnusProfileRequest(getProfileRequest, new UpdateAlumnusUserProfileResponseListener());
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Any request code with RESULT_OK is treated as a picked photo. The adapter must have
        // recorded the file Uri and upload URL before launching the picker.
        if(mAdapter != null && resultCode == RESULT_OK) {
            refreshPage = false;

            Uri imageUri = mAdapter.getFile();
            String url = mAdapter.getImageUrl();

            try
            {
                Bitmap bitmap = rotateImageIfRequired(imageUri);
                // A null bitmap only comes from a null Uri. Nothing is uploaded, and reloading on
                // resume is re-enabled.
                if (bitmap == null)
                {
                    refreshPage = true;
                    return;
                }
                // Example: a 1200x1600 photo gives a ratio of min(0.4, 0.3) = 0.3, so the upload
                // is 360x480.
                bitmap = scaleDown(bitmap, true);

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                byte[] imageBytes = baos.toByteArray();

                // NO_WRAP keeps the Base64 string on one line before it goes into the JSON
                // "avatar" property.
                String encoded = Base64.encodeToString(imageBytes, Base64.NO_WRAP);

                JsonObject file = new JsonObject();

                file.addProperty("avatar", encoded);

                executePostProfileFormRequest(url, file);

                // The toast appears as soon as the request is queued, before the server answers.
                Toast.makeText(this, getString(R.string.ok_photo_label), Toast.LENGTH_SHORT).show();

            }
            catch (IOException e)
            {
                // Reading the bitmap or its EXIF data failed, so no upload was sent and the next
                // onResume reloads as usual.
                refreshPage = true;
                e.printStackTrace();
            }
        }

    }

    /**
     * Decodes the full image, reads its EXIF orientation tag and returns a rotated copy for 90,
     * 180 or 270 degrees. Any other tag value, including mirrored ones, returns the decoded bitmap
     * unchanged; a null Uri returns null.
     */
    private Bitmap rotateImageIfRequired(Uri imageUri) throws IOException
    {
        Bitmap retList =  null;
        if(imageUri != null) {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
            ExifInterface ei = null;
            // Above API 23, EXIF is read from the content stream, which is closed even if parsing
            // throws. Otherwise the Uri's path is treated as a filesystem path.
            if(android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                InputStream in = getContentResolver().openInputStream(imageUri);
                try {
                    ei = new ExifInterface(in);
                } finally {
                    if (in != null) {
                        in.close();
                    }
                }
            }
            else {
                ei = new ExifInterface(imageUri.getPath());
            }

            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch(orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    retList = rotateImage(bitmap, 90);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    retList = rotateImage(bitmap, 180);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    retList = rotateImage(bitmap, 270);
                    break;

                case ExifInterface.ORIENTATION_NORMAL:
                default:
                    retList = bitmap;
            }
        }
        return retList;
    }

    /**
     * Returns a filtered, rotated copy and recycles the source, so callers must not touch the
     * source afterwards.
     */
    private Bitmap rotateImage(Bitmap source, int angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        Bitmap temp = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        source.recycle();
        return temp;
    }



    @Override
    public void onBackPressed()
    {
        // Back first closes an open drawer and leaves the screen only when no drawer is open.
        if (isDrawerOpen())
        {
            closeDrawer();
        }
        else
        {
            super.onBackPressed();
        }
    }

    /**
     * Runs after every successful profile response; a null or empty section list leaves the screen
     * as it is.
     */
    protected void initView()
    {
        if(mSections != null && mSections.size() > 0) {
            InfoProfileBaseType item = mSections.get(0);

            //controllo se sono il mio profilo e non un altro
            if(alumnusId == null && item != null && item.getType().equals("tutorial")){
                if (item.getValue() != null && (boolean)item.getValue()){
                    //controllo se ho il flag dell'introduzione mostrato
                    Intent intent = new Intent(this, TutorialActivity.class);
                    intent.putExtra(SECTION, GsonFactory.getGson().toJson(mSections));
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    return;
                }
            }
            if(!fromLogin) {
                // A new adapter replaces the old one on each response. Its last argument says
                // whether the profile belongs to another alumnus.
                mAdapter = new ProfileAdapter(this, mSections, getRequestProxy(), alumnusId != null);
                rv_profileList.setAdapter(mAdapter);
                rv_profileList.setLayoutManager(new LinearLayoutManager(this));

                if(alumnusId == null) {
                    findViewById(R.id.complete_profile_add_field).setVisibility(View.VISIBLE);
                    findViewById(R.id.complete_profile_add_field).setOnClickListener(v ->
                    {
                        openDrawer();
                    });
                    // Must follow the adapter assignment, because the drawer lists mAdapter's
                    // editable sections.
                    initNavigationDrawer();
                    showTutorial();
                } else {
                    findViewById(R.id.complete_profile_add_field).setVisibility(View.GONE);
                }

            } else {
                redirectToHome();
                finish();
            }
        }
    }

    /**
     * The drawer starts locked closed, so a swipe cannot open it and only openDrawer can. It
     * unlocks while open so it can be swiped shut, and it locks again once closed.
     */
    private void initNavigationDrawer()
    {
        mDrawerLayout = findViewById(R.id.complete_profile_drawer_layout);

        lockDrawer();
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener()
        {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset)
            {
            }

            @Override
            public void onDrawerOpened(View drawerView)
            {
                unlockDrawer();
            }

            @Override
            public void onDrawerClosed(View drawerView)
            {
                lockDrawer();
            }

            @Override
            public void onDrawerStateChanged(int newState)
            {
            }
        });

        ListView drawerList = findViewById(R.id.complete_profile_drawer_list);
        SectionAdapter mAdapter2 = new SectionAdapter(mAdapter.getEditableSections());

        drawerList.setAdapter(mAdapter2);
        // Position indexes mAdapter's editable-section list, the same list shown by
        // SectionAdapter. Entries not marked editable ignore the tap; otherwise the adapter edits
        // that section and the drawer closes.
        drawerList.setOnItemClickListener((arg0, view, position, id) ->
        {
            if (!mAdapter.getEditableSections().get(position).getEditable().is_editable())
            {
                return;
            }

            mAdapter.editSection(position);

            closeDrawer();
        });
    }

    private boolean isDrawerOpen()
    {
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(findViewById(R.id.complete_profile_drawer));
    }

    private void openDrawer()
    {
        if (mDrawerLayout != null)
        {
            // Opens the right-side drawer with animation; before initNavigationDrawer has run this
            // does nothing.
            mDrawerLayout.openDrawer(Gravity.RIGHT, true);
        }
    }

    private void closeDrawer()
    {
        if (mDrawerLayout != null)
        {
            mDrawerLayout.closeDrawers();
        }
    }

    private void lockDrawer()
    {
        if (mDrawerLayout != null)
        {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    private void unlockDrawer()
    {
        if (mDrawerLayout != null)
        {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    /**
     * The flag defaults to true, so the overlay stays hidden unless false is stored under the key.
     * In that case it is shown once and the flag is set to true. Its add button hides the overlay
     * and opens the drawer.
     */
    private void showTutorial()
    {
        SharedPreferences sharedPreferences = getSharedPreferences("it.fendano.tsc.SHARED_PREFERENCES", MODE_PRIVATE);
        boolean completeProfileTutorialValue = sharedPreferences.getBoolean(COMPLETE_PROFILE_TUTORIAL, true);
        if (completeProfileTutorialValue)
        {
            findViewById(R.id.complete_profile_tutorial).setVisibility(View.GONE);
        }
        else
        {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(COMPLETE_PROFILE_TUTORIAL, true);
            editor.apply();
            findViewById(R.id.complete_profile_tutorial).setVisibility(View.VISIBLE);
            findViewById(R.id.complete_profile_tutorial_add).setOnClickListener(view ->
            {
                findViewById(R.id.complete_profile_tutorial).setVisibility(View.GONE);
                openDrawer();
            });
        }
    }

    /**
     * Posts a form as JSON to the given URL; on success PostProfileFormResponseListener reloads
     * the own profile.
     */
    public void executePostProfileFormRequest(String url, JsonObject form) {
        PostProfileFormRequest request = new PostProfileFormRequest(url, form);
        getRequestProxy().executePostProfileFormRequest(request, new PostProfileFormResponseListener());
    }

    /**
     * Shows a progress dialog while the request runs. A response carrying sections rebuilds the
     * screen; any other success is handled as an error with code -1. Only the success path sets
     * refreshPage back to true.
     */
    private class UpdateUserProfileResponseListener extends NetworkRequestListener<GetProfileResponse>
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
        public void onResponseSuccess(GetProfileResponse responseObj)
        {
            if(responseObj != null && responseObj.getAlumnus_profile() != null) {
                mSections = responseObj.getAlumnus_profile();
                initView();
            } else {
                handleResponseError(responseObj, -1);
            }
            refreshPage = true;
        }

        @Override
        public void onResponseError(GenericResponse error, int errorCode)
        {
            handleResponseError(error, errorCode);
        }
    }

    /**
     * Checks only for a non-null response. A null profile list reaches initView, which then leaves
     * the screen unchanged.
     */
    private class UpdateAlumnusUserProfileResponseListener extends NetworkRequestListener<GetAlumnusProfileResponse>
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
        public void onResponseSuccess(GetAlumnusProfileResponse responseObj)
        {
            if(responseObj != null) {
                mSections = responseObj.getProfile();
                initView();
            } else {
                handleResponseError(responseObj, -1);
            }
            refreshPage = true;
        }

        @Override
        public void onResponseError(GenericResponse error, int errorCode)
        {
            handleResponseError(error, errorCode);
        }
    }

    /**
     * On success it always fetches the own profile, not an alumnus's, and that listener resets
     * refreshPage. On error the flag is reset here so the next onResume reloads.
     */
    private class PostProfileFormResponseListener extends NetworkRequestListener<GenericResponse>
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
        public void onResponseSuccess(GenericResponse responseObj)
        {
            GetProfileRequest getProfileRequest = new GetProfileRequest();
            getRequestProxy().executeGetProfileRequest(getProfileRequest, new UpdateUserProfileResponseListener());
        }

        @Override
        public void onResponseError(GenericResponse error, int errorCode)
        {
            refreshPage = true;
            handleResponseError(error, errorCode);
        }
    }

    /**
     * Feeds the drawer list with the editable sections. Items without a parent identifier are
     * top-level (LEVEL_1) and the rest are children (LEVEL_2); the two use different row layouts.
     */
    private static class SectionAdapter extends BaseAdapter
    {
        private static final int LEVEL_1 = 0;
        private static final int LEVEL_2 = 1;

        private List<InfoProfileBaseType> mSections;

        private SectionAdapter(List<InfoProfileBaseType> sections)
        {
            this.mSections = sections;
        }

        @Override
        public int getCount()
        {
            return mSections != null ? mSections.size() : 0;
        }

        @Override
        public InfoProfileBaseType getItem(int i)
        {
            return mSections != null ? mSections.get(i) : null;
        }

        @Override
        public long getItemId(int i)
        {
            return i;
        }

        @Override
        public int getViewTypeCount()
        {
            return 2;
        }

        @Override
        public int getItemViewType(int i)
        {
            return getItem(i).getParentIdentifier() == null ? LEVEL_1 : LEVEL_2;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup)
        {
            View retView = null;

            // Both cases pass the same layout id, but getLevelView chooses the layout from the
            // view type, not from this argument.
            switch (getItemViewType(i))
            {
                case LEVEL_1:
                    retView = getLevelView(R.layout.list_item_complete_profile_drawer, i, view, viewGroup);
                    break;

                case LEVEL_2:
                    retView = getLevelView(R.layout.list_item_complete_profile_drawer, i, view, viewGroup);
                    break;
                default:
                    throw new RuntimeException("");
            }

            return retView;
        }

        public View getLevelView(int layoutRes, int position, View convertView, ViewGroup parent)
        {
            ViewHolder vh;
            final int viewType = getItemViewType(position);
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view;

            // ListView recycles rows per view type, so a tagged convertView already has the layout
            // that matches this position.
            if (convertView == null || convertView.getTag() == null)
            {
                if (viewType == LEVEL_1)
                {
                    view = inflater.inflate(R.layout.list_item_complete_profile_drawer, parent, false);
                }
                else
                {
                    view = inflater.inflate(R.layout.list_item_complete_profile_drawer2, parent, false);
                }
                vh = new ViewHolder(view);
                view.setTag(vh);
            }
            else
            {
                view = convertView;
                vh = (ViewHolder) convertView.getTag();
            }

            InfoProfileBaseType section = getItem(position);
            // The label must be non-empty. Example: "PERSONAL DATA" becomes "Personal data", or "+
            // Personal data" for a child section.
            String name = section.getLabel().toLowerCase();
            name = name.substring(0, 1).toUpperCase() + name.substring(1);

            if (section.getParentIdentifier() != null)
            {
                name = "+ " + name;
            }

            vh.sectionName.setText(name);

            return view;
        }

        /**
         * Each row's root view is used as the TextView, so both row layouts need a TextView as
         * their root.
         */
        private static class ViewHolder
        {
            private TextView sectionName;

            public ViewHolder(View view)
            {
                this.sectionName = (TextView) view;
            }
        }
    }

    /**
     * One ratio for both sides keeps the aspect ratio and fits the longer side to 480. Smaller
     * images are enlarged: 300x200 gives min(1.6, 2.4) = 1.6, so the result is 480x320.
     */
    private static Bitmap scaleDown(Bitmap realImage, boolean filter) {
        float maxImageSize = 480;

        float ratio = Math.min(
                (float) maxImageSize / realImage.getWidth(),
                (float) maxImageSize / realImage.getHeight());
        int width = Math.round((float) ratio * realImage.getWidth());
        int height = Math.round((float) ratio * realImage.getHeight());

        Bitmap newBitmap = Bitmap.createScaledBitmap(realImage, width,
                height, filter);
        return newBitmap;
    }
}
