/*
 * Runs a step-by-step profile setup wizard. onCreate parses a JSON list of profile sections from
 * the intent, and initView (called from onResume) turns it into mFragmentList, one page per
 * section or subsection; pageTutorialPosition picks the page shown in the container. Pages call
 * back through skipPage, saveGoNextPage and onAddNewItem, and each save is posted to the server,
 * whose response listener advances the page, posts a pending avatar, or leaves a list item editor.
 * A picked or cropped image is scaled, JPEG-encoded to Base64 and posted to the avatar URL. Moving
 * past the last page ends in checkAvatar, which closes the activity and redirects to the profile
 * view.
 */
package it.fendano.tsc.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;

import it.fendano.tsc.R;
import it.fendano.tsc.adapter.TestFragmentAdapter;
import it.fendano.tsc.common.fragment.MessageDialog;
import it.fendano.tsc.common.utility.GsonFactory;
import it.fendano.tsc.fragment.CompleteTutorialFragment;
import it.fendano.tsc.fragment.TutorialFormEditFragment;
import it.fendano.tsc.fragment.TutorialFormListFragment;
import it.fendano.tsc.fragment.TutorialFragment;
import it.fendano.tsc.fragment.TutorialRiepilogoFragment;
import it.fendano.tsc.fragment.WelcomeTutorialFragment;
import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.NetworkRequestListener;
import it.fendano.tsc.network.message.PostProfileFormRequest;
import it.fendano.tsc.network.model.InfoProfileBaseType;
import it.fendano.tsc.network.model.InfoProfileTextType;
import it.fendano.tsc.network.model.SearchFormField;
import it.fendano.tsc.util.Utility;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

/**
 * activity page for tutorial
 */

public class TutorialActivity extends FendanoBaseActivity implements
        TutorialFragment.OnSaveNextButton,
        TutorialFormListFragment.OnAddListener {

    /**
     * Tag of the edit fragment that onAddNewItem stacks on top of a list page; onBackPressed finds
     * it by this tag.
     */
    private static final String TUTORIAL_TAG = "tutorial_TAG";
    public static final String URL = "form_url";

    /**
     * Index into mFragmentList of the page on screen; it starts at 0 and is only ever incremented.
     */
    int pageTutorialPosition;
    /**
     * Cleared by any activity result, so the onResume that follows a picker or crop does not
     * rebuild the pages and lose the file just set on the current fragment.
     */
    boolean refreshPage = true;
    /**
     * The confirmation dialog appears on the first skip only; later skips advance at once.
     */
    private boolean showSkipDialog;
    /**
     * Set by showGalleryMenu and applied in onPrepareOptionsMenu.
     */
    private boolean mShowGalleryMenu;
    /**
     * Parsed once from the "form_section" extra; null or empty leaves the wizard with no pages.
     */
    private List<InfoProfileBaseType> mSections;
    /**
     * Pages in display order; initView replaces it with fresh fragment instances each time it
     * runs.
     */
    private List<TutorialFragment> mFragmentList;

    @BindView(R.id.indicator)
    CircleIndicator mIndicator;
    @BindView(R.id.pager)
    ViewPager mPager;

    /**
     * Last image chosen for the avatar; checkAvatar treats null as "no image picked" and posts an
     * empty avatar instead.
     */
    private Uri avatarUriFile;
    /**
     * Pending avatar body {"avatar": base64}; it is set before the avatar post and cleared when
     * that post succeeds, and while it is non-null a successful form save posts it again.
     */
    private JsonObject avatar;
    /**
     * Taken from the first section that carries an avatar, during initTutorialFragments.
     */
    private String avatarUrl;
    /**
     * Null until onCreateOptionsMenu runs, which is why setAboutVisibility checks it.
     */
    private MenuItem aboutSection;
    private boolean mShowAbout = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tutorial);
        ButterKnife.bind(this);

        initActionBar(R.drawable.ic_ab_up);
        setToolbarTitle(getResources().getString(R.string.menu_user_profile));
        showBackButton(false);

        // The extra holds a JSON array; the TypeToken keeps the generic List element type that
        // erasure would otherwise lose.
        String tutorial = getIntent().getStringExtra("form_section");

        Type infoProfileListType = new TypeToken<List<InfoProfileBaseType>>() {
        }.getType();
        // Gson returns null for a null string, so a missing extra leaves mSections null and
        // initView does nothing.
        mSections = GsonFactory.getGson().fromJson(tutorial, infoProfileListType);

        pageTutorialPosition = 0;
        showSkipDialog = true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_tutorial, menu);
        // Kept so that setAboutVisibility can toggle the item without waiting for a menu rebuild.
        aboutSection = menu.findItem(R.id.about);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.about:
                // Shows the about text of the page currently displayed, if it has one.
                TutorialFragment tutorialFragment = mFragmentList.get(pageTutorialPosition);
                if (tutorialFragment.getSectionAbout() != null) {
                    showMessageDialog(getResources().getString(R.string.app_name), tutorialFragment.getSectionAbout(), 3,
                            getResources().getString(R.string.ok));
                }
                break;
            case R.id.gallery:
                // Request code 6434 marks a gallery pick; onActivityResult takes the chosen image
                // URI from the returned intent.
                Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                galleryIntent.setType("image/*");
                startActivityForResult(galleryIntent, 6434);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Gallery visibility comes from the flag set by showGalleryMenu.
        menu.findItem(R.id.gallery).setVisible(mShowGalleryMenu);
        // invalidateOptionsMenu inflates a fresh menu, so the about state is applied again here.
        menu.findItem(R.id.about).setVisible(mShowAbout);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped after an activity result so that the existing pages, and their state, survive
        // the return.
        if (refreshPage) {
            initView();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cleared before the result check, so even a cancelled picker keeps the current pages on
        // the next resume.
        refreshPage = false;
        if (resultCode != RESULT_OK) {
            return;
        }
        // Null when initView has never built pages, for example because there were no sections.
        if (mFragmentList != null) {
            // 6433: cropped avatar file, 6434: image picked from the gallery
            if (requestCode == 6433 || requestCode == 6434) {
                TutorialFragment tutorialFragment = mFragmentList.get(pageTutorialPosition);
                Uri file = null;
                // A crop result uses the file already stored on the fragment; a gallery result
                // carries the URI in the intent and is stored on the fragment here.
                if (requestCode == 6433) {
                    file = tutorialFragment.getFile();
                } else if (data != null) {
                    file = data.getData();
                    tutorialFragment.setFile(file);
                } else {
                    return;
                }
                avatarUriFile = file;
                try {
                    // The image is rotated to its stored orientation, scaled so its longer side is
                    // 480 px, compressed as JPEG at quality 80 and Base64 encoded with NO_WRAP, so
                    // the string has no line breaks.
                    Bitmap fixedBm = Utility.rotateImageIfRequired(file, getContentResolver());
                    Bitmap avatarBitMap = scaleDown(fixedBm, true);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    avatarBitMap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                    byte[] image = stream.toByteArray();
                    String encodeImage = Base64.encodeToString(image, Base64.NO_WRAP);
                    avatar = new JsonObject();
                    avatar.addProperty("avatar", encodeImage);
                    tutorialFragment.setForm_avatar(file);
                    // Posted at once as an avatar request; on success the listener clears avatar
                    // and does not change the page.
                    executePostProfileFormRequest(avatarUrl, avatar, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

    }

    @Override
    public void onBackPressed() {
        // Only an edit fragment stacked by onAddNewItem is handled; with none present the press is
        // consumed and nothing happens.
        TutorialFormEditFragment fragment = (TutorialFormEditFragment)
                getSupportFragmentManager().findFragmentByTag(TUTORIAL_TAG);
        if (fragment != null) {
            if (fragment.allowBackPressed()) {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.remove(fragment);
                ft.commit();
                // After the item editor is removed, initView rebuilds every page so the list page
                // shows fresh data at the same position.
                fm.popBackStack();
                initView();
            } else {
                super.onBackPressed();
            }
        }
    }

    private void initView() {
        // Needs at least one section; otherwise the container and pager are left untouched.
        if (mSections != null && mSections.size() > 0) {
            initTutorialFragments();

            TutorialFragment fragment = mFragmentList.get(pageTutorialPosition);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.tutorial_container, fragment);
            transaction.commit();
            TestFragmentAdapter adapter = new TestFragmentAdapter(getSupportFragmentManager());
            // The first and last pages get no indicator dot, so the count is two less than the
            // page count; with 6 pages there are 4 dots.
            adapter.setCount(mFragmentList.size() - 2);
            mPager.setAdapter(adapter);
            mIndicator.setViewPager(mPager);

            setPagerIndicator();
        }
    }

    private void initTutorialFragments() {
        // A new list every call; earlier fragment instances are dropped.
        mFragmentList = new ArrayList<>();
        InfoProfileTextType avatarInfo = null;
        for (InfoProfileBaseType section : mSections) {

            // The first section carrying an avatar supplies avatarUrl; avatarInfo holds it until
            // the next "simple" form section takes it.
            if (section.getAvatar() != null && avatarInfo == null) {
                avatarInfo = section.getAvatar();
                avatarUrl = avatarInfo.getEditable().getUrl();
            }

            // Identifiers are compared with equals, so every section must have a non-null
            // identifier.
            if (section.getIdentifier().equals("first_screen")) {
                Bundle data = new Bundle(2);
                // String.valueOf turns a null value into the text "null" rather than failing.
                data.putString(TutorialFragment.DESCRIPTION, String.valueOf(section.getValue()));
                data.putString(TutorialFragment.TITLE, section.getLabel());
                mFragmentList.add(WelcomeTutorialFragment.newInstance(data));
                continue;
            } else if (section.getIdentifier().equals("last_screen")) {
                Bundle data = new Bundle(3);
                data.putString(TutorialFragment.DESCRIPTION, String.valueOf(section.getValue()));
                data.putString(TutorialFragment.TITLE, section.getLabel());
                data.putString(TutorialFragment.URL, section.getValue_by());
                mFragmentList.add(CompleteTutorialFragment.newInstance(data));
                continue;
            } else if (section.getIdentifier().equals("personal")) {
                Bundle data = new Bundle(3);
                data.putString("section_title", getString(R.string.menu_user_profile));
                data.putString("section_url", section.getEditable().getUrl());
                data.putString("editable_data", GsonFactory.getGson().toJson(section.getEditable().getData()));
                TutorialRiepilogoFragment fragment = TutorialRiepilogoFragment.newInstance(data);
                mFragmentList.add(fragment);
                continue;
            }
            // Only sections with an editable URL, or an editable whose level is "very_complex",
            // become pages; any other section is skipped.
            if ((section.getEditable() != null && section.getEditable().getUrl() != null) ||
                    (section.getEditable() != null && section.getEditable().getTypology_level().equals("very_complex"))) {


                // Levels containing "simple" in any case become a single edit form.
                if (section.getEditable().getTypology_level().toLowerCase().contains("simple")) {
                    Bundle data = new Bundle(4);
                    data.putString("editable_data", GsonFactory.getGson().toJson(section.getEditable().getData()));
                    data.putString("section_url", section.getEditable().getUrl());
                    data.putString("section_title", section.getLabel());
                    if(avatarInfo != null) {
                        // The pending avatar is attached to only this one form, then cleared so no
                        // later form repeats it.
                        section.setAvatar(avatarInfo);
                        data.putString("AVATAR", section.getAvatar().getEditable().getUrl());
                        avatarInfo = null;
                    }
                    TutorialFormEditFragment fragment = TutorialFormEditFragment.newInstance(data);
                    fragment.setSectionAbout(section.getAbout());
                    mFragmentList.add(fragment);

                } else if (section.getEditable().getTypology_level().equals("very_complex")) {
                    // Gson parsed the value generically as a list of LinkedTreeMap; each entry is
                    // turned back into a JSON tree and parsed as a typed section, and each one
                    // becomes its own page.
                    ArrayList<LinkedTreeMap> array = (ArrayList<LinkedTreeMap>) section.getValue();
                    for (LinkedTreeMap object : array) {
                        JsonObject infoObject = GsonFactory.getGson().toJsonTree(object).getAsJsonObject();
                        Type infoProfileListType = new TypeToken<InfoProfileBaseType>() {
                        }.getType();
                        InfoProfileBaseType info = GsonFactory.getGson().fromJson(infoObject, infoProfileListType);
                        // "inner_complex" entries become list pages; every other entry becomes an
                        // edit form.
                        if (info.getEditable().getTypology_level().equals("inner_complex")) {
                            Bundle data = new Bundle(2);
                            data.putString("section_url", info.getEditable().getUrl());
                            data.putString("section_title", info.getLabel());
                            TutorialFormListFragment fragment = TutorialFormListFragment.newInstance(data);
                            fragment.setIsList(true);
                            fragment.setSection(info);
                            fragment.setSectionAbout(info.getAbout());
                            mFragmentList.add(fragment);
                        } else {
                            Bundle data = new Bundle(3);
                            data.putString("editable_data", GsonFactory.getGson().toJson(info.getEditable().getData()));
                            data.putString("section_url", info.getEditable().getUrl());
                            data.putString("section_title", info.getLabel());
                            TutorialFormEditFragment fragment = TutorialFormEditFragment.newInstance(data);
                            fragment.setSectionAbout(info.getAbout());
                            mFragmentList.add(fragment);
                        }
                    }


                } else {
                    // Any remaining level shows the whole section as a list page.
                    Bundle data = new Bundle(2);
                    data.putString("section_url", section.getEditable().getUrl());
                    data.putString("section_title", section.getLabel());
                    TutorialFormListFragment fragment = TutorialFormListFragment.newInstance(data);
                    fragment.setIsList(true);
                    fragment.setSection(section);
                    fragment.setSectionAbout(section.getAbout());
                    mFragmentList.add(fragment);
                }

            }
        }
    }

    private void checkAvatar() {
        // With no picked image, an empty avatar is posted with closeActivity set, and the listener
        // closes and redirects only after that post succeeds.
        if (avatarUriFile == null) {
            avatar = new JsonObject();
            avatar.addProperty("avatar", "");
            executePostProfileFormRequest(avatarUrl, avatar, true, true);
        } else {
            finish();

            // Clearing "complete_profile_tutorial" records in the app preferences that the profile
            // tutorial was completed.
            SharedPreferences pref = getSharedPreferences("it.fendano.tsc.SHARED_PREFERENCES", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean("complete_profile_tutorial", false);
            editor.apply();

            redirectToProfileView(false);
        }
    }

    //<editor-fold desc="implement Tutorial Fragment">
    @Override
    public void skipPage() {
        // The flag is cleared as soon as the dialog is shown, whether the user confirms or
        // cancels.
        if (showSkipDialog) {
            MessageDialog.ButtonCallback callback = new MessageDialog.ButtonCallback() {
                @Override
                public boolean onPositive(MessageDialog dialog) {
                    showNextPage();
                    dialog.dismiss();
                    return false;
                }

                @Override
                public boolean onNegative(MessageDialog dialog) {
                    dialog.dismiss();
                    return false;
                }
            };

            showMessageDialog(getResources().getString(R.string.attention), getResources().getString(R.string.skip_desc),
                    getResources().getString(R.string.skip),
                    getResources().getString(R.string.cancel),
                    2,
                    callback);
            showSkipDialog = false;
        } else {
            showNextPage();
        }
    }


    @Override
    public void saveGoNextPage(String mUrl, JsonObject forms, JsonArray array) {
        // A null URL means there is nothing to save, so the page advances at once; otherwise it
        // advances only in the response listener.
        if (mUrl == null) {
            showNextPage();
        } else {
            // A JSON array body takes priority over the form object when both are given.
            if (array != null) {
                executePostProfileFormRequest(mUrl, array, false);
            } else {
                executePostProfileFormRequest(mUrl, forms, false);
            }
        }
    }

    private void showNextPage() {
        // Moving past the last page ends the wizard through checkAvatar instead of advancing.
        if (pageTutorialPosition + 1 < mFragmentList.size()) {
            pageTutorialPosition++;
            TutorialFragment fragment = mFragmentList.get(pageTutorialPosition);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.tutorial_container, fragment);
            transaction.commit();

            setSkipVisibility();
            setAboutVisibility();
            setPagerIndicator();
        } else {
            checkAvatar();
        }
    }

    public void setSkipVisibility(boolean visibility) {
        TutorialFragment fragment = mFragmentList.get(pageTutorialPosition);
        fragment.setSkipVisible(visibility);
    }

    public void setAboutVisibility(boolean about) {
        // The flag is stored as well, because invalidateOptionsMenu builds a new menu and
        // onPrepareOptionsMenu applies the flag again.
        mShowAbout = about;
        if (aboutSection != null) {
            aboutSection.setVisible(about);
        }
    }
    //</editor-fold>

    private void setSkipVisibility() {
        // Skip shows only for positions 2 through size - 2; with 6 pages, that is positions 2, 3
        // and 4.
        if (pageTutorialPosition > 1 && pageTutorialPosition < mFragmentList.size() - 1) {
            setSkipVisibility(true);
        } else {
            setSkipVisibility(false);
        }
    }

    private void setAboutVisibility() {
        if (mFragmentList.get(pageTutorialPosition).getSectionAbout() != null) {
            setAboutVisibility(true);
        } else {
            setAboutVisibility(false);
        }
    }

    private void setPagerIndicator() {
        // Pages 1 to size - 2 map to pager item position - 1; with 6 pages, page 3 selects item 2,
        // and the first and last pages hide the indicator.
        if (pageTutorialPosition > 0 && pageTutorialPosition < mFragmentList.size() - 1) {
            mPager.setCurrentItem(pageTutorialPosition - 1);
            mIndicator.setVisibility(View.VISIBLE);
        } else {
            mIndicator.setVisibility(View.GONE);
        }
    }

    public void showGalleryMenu(boolean showMenu) {
        // invalidateOptionsMenu causes onPrepareOptionsMenu to apply the new flag.
        mShowGalleryMenu = showMenu;
        invalidateOptionsMenu();
    }

    public Uri getAvatarUriFile() {
        return avatarUriFile;
    }

    //<editor-fold desc="implement TutorialFormListFragment">
    @Override
    public void onAddNewItem(List<SearchFormField> field, String data, String url, String about) {
        // The bundle tells the edit fragment to return to the list after saving, and it carries
        // the item data and the URL to post to.
        Bundle bundle = new Bundle(3);
        bundle.putString("action_url", url);
        bundle.putString("array_data", data);
        bundle.putBoolean("return_to_list", true);
        TutorialFormEditFragment editFragment = TutorialFormEditFragment.newInstance(bundle);
        editFragment.setSectionAbout(about);
        editFragment.setFields(field);

        if (about != null) {
            setAboutVisibility(true);
        } else {
            setAboutVisibility(false);
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Added on top of the list page rather than replacing it, with a back-stack entry and
        // TUTORIAL_TAG so that onBackPressed can find and remove it.
        transaction.add(R.id.tutorial_container, editFragment, TUTORIAL_TAG).addToBackStack(null).commit();
    }

    //</editor-fold>


    //<editor-fold desc="POST PROFILE FORM REQUEST">
    public void executePostProfileFormRequest(String requestUrl, Object bodyParams, boolean isAvatar, boolean closeActivity) {
        PostProfileFormRequest request = new PostProfileFormRequest(requestUrl, bodyParams);
        // Each request gets its own listener, carrying whether it posts the avatar and whether
        // success should close the activity.
        getRequestProxy().executePostProfileFormRequest(request, new PostProfileFormResponseListener(isAvatar, closeActivity));
    }

    public void executePostProfileFormRequest(String requestUrl, Object bodyParams, boolean isAvatar) {
        // By default a successful post does not close the activity.
        executePostProfileFormRequest(requestUrl, bodyParams, isAvatar, false);
    }

    private class PostProfileFormResponseListener extends NetworkRequestListener<GenericResponse> {
        boolean isAvatar;
        boolean closeActivity;

        private PostProfileFormResponseListener(boolean isAvatarForm, boolean closeActivity) {
            isAvatar = isAvatarForm;
            this.closeActivity = closeActivity;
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
            // A successful avatar post clears the pending body; it closes the wizard only when the
            // post came from checkAvatar.
            if (isAvatar) {
                avatar = null;
                isAvatar = false;
                if (closeActivity) {
                    finish();
                    redirectToProfileView(false);
                }
            } else {
                // A form save that finds an avatar still pending posts the avatar next, and the
                // page does not advance on that success.
                if (avatar != null) {
                    executePostProfileFormRequest(avatarUrl, avatar, true);
                } else {
                    TutorialFragment fragment1 = mFragmentList.get(pageTutorialPosition);
                    // On a list page the saved item came from the stacked editor, so going back
                    // removes the editor and rebuilds the pages.
                    if (fragment1.isList()) {
                        onBackPressed();
                    } else {
                        // This matches showNextPage, except that on the last page nothing happens
                        // instead of calling checkAvatar.
                        if (pageTutorialPosition + 1 < mFragmentList.size()) {
                            pageTutorialPosition++;
                            TutorialFragment fragment = mFragmentList.get(pageTutorialPosition);
                            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.tutorial_container, fragment);
                            transaction.commit();
                            setSkipVisibility();
                            setAboutVisibility();
                            setPagerIndicator();
                        }
                    }
                }
            }

        }

        @Override
        public void onResponseError(GenericResponse response, int errorCode) {
            // On a list page the stacked item editor is also closed after the error is handled.
            handleResponseError(response, errorCode);
            TutorialFragment fragment = mFragmentList.get(pageTutorialPosition);
            if (fragment.isList()) {
                onBackPressed();
            }
        }
    }
//</editor-fold>


    private static Bitmap scaleDown(Bitmap realImage, boolean filter) {
        // The ratio fits the longer side to 480 px and keeps the aspect ratio; 1920x1080 gives
        // 0.25, so 480x270, and a smaller 240x120 image is enlarged to 480x240.
        float MAX_IMAGE_SIZE = 480;
        float ratio = Math.min(
                MAX_IMAGE_SIZE / realImage.getWidth(),
                MAX_IMAGE_SIZE / realImage.getHeight());
        int width = Math.round(ratio * realImage.getWidth());
        int height = Math.round(ratio * realImage.getHeight());

        Bitmap newBitmap = Bitmap.createScaledBitmap(realImage, width,
                height, filter);
        return newBitmap;
    }

}
