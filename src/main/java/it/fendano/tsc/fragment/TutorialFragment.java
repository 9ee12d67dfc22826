/*
 * Base class for tutorial step fragments. It holds the per-step values that the host sets (skip
 * visibility, list mode, avatar URL, file, about text). It also holds the OnSaveNextButton
 * callback, which is taken from the host activity in onAttach and cleared in onDetach. Subclasses
 * call getCallback to save and move on, or to skip the step.
 */
package it.fendano.tsc.fragment;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class TutorialFragment extends FendanoBaseFragment {


    public static String DESCRIPTION = "screen_value";
    public static String TITLE = "screen_title";
    private Uri file;
    private OnSaveNextButton mCallback;
    public static String URL = "score_url";
    private boolean isSkipVisible;
    /**
     * Written by both setIsList and setList.
     */
    private boolean isList;
    private String avatarUrl;
    private String sectionAbout;

    public boolean isSkipVisible() {
        return isSkipVisible;
    }

    public void setSkipVisible(boolean isSkipVisible) {
        this.isSkipVisible = isSkipVisible;
    }

    public boolean isList() {
        return isList;
    }

    public void setIsList(boolean isList) {
        this.isList = isList;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setForm_avatar(Uri file) {
    }

    public Uri getFile() {
        return file;
    }

    public String getSectionAbout() {
        return sectionAbout;
    }

    /**
     * Implemented by the host activity; steps call saveGoNextPage with an action, a JSON object
     * and an avatar array, or skipPage to pass over the step.
     */
    public interface OnSaveNextButton {
        public void saveGoNextPage(String action, JsonObject jsonObject, JsonArray avatar);

        public void skipPage();
    }

    public OnSaveNextButton getCallback() {
        return mCallback;
    }

    /**
     * A later onAttach replaces this value with the host activity.
     */
    public void setCallback(OnSaveNextButton callback) {
        mCallback = callback;
    }

    public void setAvatarUrl(String url) {
        avatarUrl = url;
    }

    public void setFile(Uri file) {
        this.file = file;
    }

    public void setSectionAbout(String sectionAbout) {
        this.sectionAbout = sectionAbout;
    }

    public void setList(boolean isList) {
        this.isList = isList;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that getCallback returns null once detached.
        mCallback = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            try {
                mCallback = (OnSaveNextButton) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString()
                        + " must implement OnSaveNextButton");
            }

        }
    }


}
