/*
 * Keeps the app's per-user session in one process-wide object. init loads a SessionData record
 * from SharedPreferences, where it is stored as Gson JSON passed through Security.encrypt with the
 * device ID. Each persisting setter changes one field and then rewrites the whole record through
 * storeSession. init must run before any session accessor, because mSessionData stays null until
 * then. A separate unencrypted JSON list of KeyChainUsage entries and a push ID sit in the same
 * preferences file under their own keys, and recent menu items live in a nested settings holder
 * capped at four entries.
 */
package it.fendano.tsc;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import it.fendano.tsc.common.utility.GsonFactory;
import it.fendano.tsc.common.utility.Log;
import it.fendano.tsc.common.utility.Security;
import it.fendano.tsc.network.model.AlumnusInfo;
import it.fendano.tsc.network.model.Badge;
import it.fendano.tsc.network.model.BoxType;
import it.fendano.tsc.network.model.BusInfo;
import it.fendano.tsc.network.model.Career;
import it.fendano.tsc.network.model.Category;
import it.fendano.tsc.network.model.KeyChainUsage;
import it.fendano.tsc.network.model.Keychain;
import it.fendano.tsc.network.model.LabelValue;
import it.fendano.tsc.network.model.MenuItem;
import it.fendano.tsc.network.model.PollingTime;
import it.fendano.tsc.network.model.TypeFeed;
import it.fendano.tsc.network.model.UserProfile;
import it.fendano.tsc.util.Utility;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.solmedex.sdk.api.BlueIDMobileDevice;
import net.solmedex.sdk.api.SdkForAndroid;

public class ApplicationSession {

    /**
     * Preference keys; all three live in the single private preferences file named by
     * SHARED_PREFERENCES.
     */
    private static final String SESSION_DATA = "session_data";
    private static final String PUSH_ID = "push_id";
    private static final String DB_DOOR_OPEN_LOG = "door_open_log";
    private static final String SHARED_PREFERENCES = "application_session";

    /**
     * Lazily creates the one instance on first call; that instance has no context, preferences or
     * session data until init is called on it.
     */
    public static ApplicationSession getInstance() {

        if (instance == null) {
            instance = new ApplicationSession();
        }

        return instance;
    }

    /**
     * Wires the context, preferences and device ID, reads the app version, then loads the stored
     * session record or starts a new one.
     */
    public void init(Context context) {

        mContext = context;
        mPrefs = mContext.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        // This ID is passed to Security for every encrypt and decrypt of the session record.
        mDeviceID = Security.getDeviceID(mContext);

        // Defaults kept when the package lookup below throws and is only logged.
        mVersionName = "";
        mVersionCode = 0;

        try {
            mVersionName = (mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0)).versionName;
            mVersionCode = (mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0)).versionCode;
        } catch (Exception e) {
            Log.log(e);
        }

        try {

            // No stored record yet, as on a first launch: start from SessionData's field defaults.
            if (!mPrefs.contains(SESSION_DATA)) {

                mSessionData = new SessionData();

            } else {

                String encrypted = mPrefs.getString(SESSION_DATA, null);
                String plain = Security.decrypt(mDeviceID, encrypted);
                mSessionData = new Gson().fromJson(plain, SessionData.class);
            }

        } catch (Exception e) {
            Log.log(e);
            mSessionData = new SessionData();
        }
    }

    public String getVersionName() {
        return mVersionName;
    }

    public int getVersionCode() {
        return mVersionCode;
    }

    public String getDeviceID() {
        return mDeviceID;
    }

    /**
     * Ignored before init; apply() updates the in-memory preferences at once and writes to disk in
     * the background, and errors are only logged.
     */
    public void setPushId(int id) {

        if (mPrefs != null) {

            try {
                mPrefs.edit().putInt(PUSH_ID, id).apply();
            } catch (Exception e) {
                Log.log(e);
            }

        }
    }

    /**
     * Returns -1 both when no ID was saved and when init has not run.
     */
    public int getPushId() {

        int id = -1;
        if (mPrefs != null) {
            id = mPrefs.getInt(PUSH_ID, -1);
        }
        return id;
    }

    /**
     * Appends one usage entry by reading the whole stored JSON list, adding to its end and writing
     * it all back, so the list grows with each call until clearRemoteLog; on any error it is
     * logged and the entry is dropped.
     */
    public void addRemoteLog(KeyChainUsage keyChainUsage) {

        if (mPrefs != null) {

            try {

                String serializedList = mPrefs.getString(DB_DOOR_OPEN_LOG, null);

                LinkedList<KeyChainUsage> list;

                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // KeyChainUsage objects in a LinkedList.
                Type type = new TypeToken<LinkedList<KeyChainUsage>>() {
                }.getType();

                if (serializedList != null) {

                    list = GsonFactory.getGson().fromJson(serializedList, type);

                } else {
                    list = new LinkedList<>();
                }

                list.add(keyChainUsage);
                mPrefs.edit().putString(DB_DOOR_OPEN_LOG, GsonFactory.getGson().toJson(list)).apply();

            } catch (Exception e) {
                Log.log(e);
            }
        }
    }

    /**
     * Returns the stored entries in insertion order, or an empty list when nothing was logged yet;
     * it reads mPrefs directly, so init must have run first.
     */
    public List<KeyChainUsage> getRemoteLog() {

        String serializedList = mPrefs.getString(DB_DOOR_OPEN_LOG, null);

        LinkedList<KeyChainUsage> list;

        Type type = new TypeToken<LinkedList<KeyChainUsage>>() {
        }.getType();

        if (serializedList != null) {

            list = GsonFactory.getGson().fromJson(serializedList, type);

        } else {
            list = new LinkedList<>();
        }

        return list;
    }

    public void clearRemoteLog() {

        if (mPrefs != null) {

            try {
                // Stores an empty JSON array rather than removing the key, so getRemoteLog still
                // parses a list and returns it empty.
                mPrefs.edit().putString(DB_DOOR_OPEN_LOG, GsonFactory.getGson().toJson(new LinkedList<KeyChainUsage>())).apply();
            } catch (Exception e) {
                Log.log(e);
            }
        }
    }

    /**
     * Serialises the whole SessionData with a plain Gson, passes it with the device ID to
     * Security.encrypt and saves the result, so one changed field rewrites every field; does
     * nothing before init, and failures are only logged, leaving the previous stored copy in
     * place.
     */
    private void storeSession() {

        if (mPrefs != null) {

            try {
                String plain = new Gson().toJson(mSessionData);
                String encrypted = Security.encrypt(mDeviceID, plain);
                mPrefs.edit().putString(SESSION_DATA, encrypted).apply();
            } catch (Exception e) {
                Log.log(e);
            }
        }
    }

    /**
     * Getters hand out the stored objects themselves, so a caller that changed one in place can
     * persist that change through this call.
     */
    public void notifyApplicationSettingsChaged() {
        storeSession();
    }

    public void setUserProfile(UserProfile userProfile) {
        mSessionData.mUserProfile = userProfile;
        storeSession();
    }

    public UserProfile getUserProfile() {
        return mSessionData.mUserProfile;
    }

    /**
     * Falls back to the literal no-identifier when the profile, its personal info or the account
     * name is missing.
     */
    public String getUserIdentifier() {

        String identifier = "no-identifier";
        if (mSessionData.mUserProfile != null && mSessionData.mUserProfile.getPersonalInfo() != null) {
            if (mSessionData.mUserProfile.getPersonalInfo().getAccountName() != null) {
                identifier = mSessionData.mUserProfile.getPersonalInfo().getAccountName();
            }
        }

        return identifier;
    }

    public String getUserAuthToken() {
        return mSessionData.mUserAuthToken;
    }

    public void setUserAuthToken(String token) {
        mSessionData.mUserAuthToken = token;
        storeSession();
    }

    public String getSystemAuthToken() {
        return mSessionData.mSystemAuthToken;
    }

    public void setSystemAuthToken(String token) {
        mSessionData.mSystemAuthToken = token;
        storeSession();
    }

    public String getSamlToken() {
        return mSessionData.mSamlToken;
    }

    public void setSamlToken(String token) {
        mSessionData.mSamlToken = token;
        storeSession();
    }

    public String getRefreshToken() {
        return mSessionData.mRefreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        mSessionData.mRefreshToken = refreshToken;
        storeSession();
    }

    public Badge getBadge() {
        return mSessionData.mBadge;
    }

    /**
     * When no role is current and the list is non-empty, the first role becomes current, which
     * also empties the recent items through setCurrentRole; e.g. roles [a, b] with no current role
     * make a current. An existing current role is kept even if the new list lacks it.
     */
    public void setRoles(List<String> roles) {
        mSessionData.mRoles = roles;
        if (mSessionData.mCurrentRole == null && roles != null && roles.size() > 0) {
            setCurrentRole(roles.get(0));
        }
        storeSession();
    }

    public void setAcceptedRoles(List<LabelValue> acceptedRoles) {
        mSessionData.mAcceptedRoles = acceptedRoles;
        storeSession();
    }

    /**
     * Replaces the five badge-related fields together with a single write.
     */
    public void setBadge(Badge badge, String qrcode, List<Career> careers, AlumnusInfo alumnusInfo, MenuItem sectionProfile) {
        mSessionData.mBadge = badge;
        mSessionData.mQrCode = qrcode;
        mSessionData.mCareers = careers;
        mSessionData.mAlumnusInfo = alumnusInfo;
        mSessionData.mSectionProfile = sectionProfile;
        storeSession();
    }

    public AlumnusInfo getAlumnusInfo() {
        return mSessionData.mAlumnusInfo;
    }

    /**
     * False when no roles are stored.
     */
    public boolean isRole(String role) {
        if (mSessionData.mRoles != null) {
            return mSessionData.mRoles.contains(role);
        } else {
            return false;
        }
    }

    public String getQrCode() {
        return mSessionData.mQrCode;
    }

    public List<Career> getCareers() {
        return mSessionData.mCareers;
    }

    public List<String> getRoles() {
        return mSessionData.mRoles;
    }

    public List<LabelValue> getAcceptedRoles() {
        return mSessionData.mAcceptedRoles;
    }

    /**
     * Changing role clears the recent menu items, because setRecentItemList(null) replaces them
     * with an empty list; the record is then written again here.
     */
    public void setCurrentRole(String role) {
        mSessionData.mCurrentRole = role;
        setRecentItemList(null);
        storeSession();
    }

    public String getCurrentRole() {
        return mSessionData.mCurrentRole;
    }

    public FendanoSettings getSettings() {
        return mSessionData.mSettings;
    }

    /**
     * Creates the settings holder on demand so the call never fails on a missing holder, though
     * the list inside can still be null.
     */
    public List<MenuItem> getRecentItemList() {

        if (mSessionData.mSettings == null) {
            mSessionData.mSettings = new FendanoSettings();
        }
        return mSessionData.mSettings.getRecentItemList();
    }

    /**
     * Not a plain replace: the holder appends a non-null list to existing items and treats null as
     * clear.
     */
    public void setRecentItemList(List<MenuItem> recentItemList) {

        if (mSessionData.mSettings == null) {
            mSessionData.mSettings = new FendanoSettings();
        }

        mSessionData.mSettings.setRecentItemList(recentItemList);
        storeSession();
    }

    public void setRecentItem(MenuItem menuItem) {

        if (mSessionData.mSettings == null) {
            mSessionData.mSettings = new FendanoSettings();
        }

        mSessionData.mSettings.addRecentItem(menuItem);
        storeSession();
    }

    public boolean isAutologin() {
        return mSessionData.mAutologin;
    }

    public void setAutologin(boolean autoLogin) {
        mSessionData.mAutologin = autoLogin;
        storeSession();
    }

    /**
     * Searches each top-level entry in list order through MenuItem.getMenuItem, passing the
     * entry's own slug and the wanted one, and returns the first hit; null when the list is absent
     * or nothing matches.
     */
    public MenuItem getMenuItemList(String slug) {

        if (mSessionData.mMenuItemList != null) {

            for (MenuItem value : mSessionData.mMenuItemList) {

                MenuItem menuItem = value.getMenuItem(value.getSlug(), slug);

                if (menuItem != null) {
                    return menuItem;
                }
            }
        }

        return null;
    }

    /**
     * Same lookup as getMenuItemList(String), run over the side menu instead.
     */
    public MenuItem getSideMenuItemList(String slug) {

        if (mSessionData.mSideMenu != null) {

            for (MenuItem value : mSessionData.mSideMenu) {

                MenuItem menuItem = value.getMenuItem(value.getSlug(), slug);

                if (menuItem != null) {
                    return menuItem;
                }
            }
        }

        return null;
    }


    public List<MenuItem> getMenuItemList() {
        return mSessionData.mMenuItemList;
    }

    /**
     * Held in memory only: no storeSession here, so the list reaches storage only when a later
     * persisting call rewrites the record; the same holds for the side menu and feed type setters.
     */
    public void setMenuItemList(List<MenuItem> menuItemList) {
        mSessionData.mMenuItemList = menuItemList;
    }

    public List<MenuItem> getSideMenuItemList() {
        return mSessionData.mSideMenu;
    }

    public void setSideMenuItemList(List<MenuItem> menuItemList) {
        mSessionData.mSideMenu = menuItemList;
    }

    public PollingTime getPollingTime() {
        return mSessionData.mPollingTime;
    }

    public void setPollingTime(PollingTime pollingTime) {
        mSessionData.mPollingTime = pollingTime;
        storeSession();
    }

    public Keychain getKeychain() {
        return mSessionData.mKeychain;
    }

    public void setKeychain(Keychain keychain) {
        mSessionData.mKeychain = keychain;
        storeSession();
    }

    public boolean isChatbotActive() {
        return mSessionData.mChatbotActive;
    }

    public void setChatbotActive(boolean chatbotActive) {
        mSessionData.mChatbotActive = chatbotActive;
        storeSession();
    }

    public boolean showCareerTutorial() {
        return mSessionData.careerTutorial;
    }

    public void setCareerTutorial(boolean careerTutorial) {
        mSessionData.careerTutorial = careerTutorial;
        storeSession();
    }

    public List<TypeFeed> getTypeFeedList() {
        return mSessionData.mTypeFeed;
    }

    public void setTypeFeedList(List<TypeFeed> typeFeedList) {
        mSessionData.mTypeFeed = typeFeedList;
    }

    /**
     * Clears tokens, badge data, keychain, careers, settings, roles, profile, current role and
     * mUserNavetta, turns autologin off, then saves once; the system and refresh tokens, menus,
     * polling time, accepted roles, feed types, flags and timestamps are kept.
     */
    public void doLogout() {
        mSessionData.mUserAuthToken = null;
        mSessionData.mSamlToken = null;
        mSessionData.mBadge = null;
        mSessionData.mQrCode = null;
        mSessionData.mKeychain = null;
        mSessionData.mCareers = null;
        mSessionData.mSettings = null;
        mSessionData.mRoles = null;
        mSessionData.mAutologin = false;
        mSessionData.mUserProfile = null;
        mSessionData.mAlumnusInfo = null;
        mSessionData.mCurrentRole = null;
        mSessionData.mUserNavetta = null;

        storeSession();
    }

    /**
     * Removes the stored id through Utility first, then destroys the SDK instance only if one
     * exists and is initialised; SDK errors are logged, and by then the id removal has already
     * happened.
     */
    public void resetBaimos() {

        Utility.removeBaimosId(mContext);

        try {

            BlueIDMobileDevice instance = SdkForAndroid.getInstance(mContext);
            if (null != instance && instance.isInitialized()) {
                instance.destroy();
            }

        } catch (Exception e) {
            Log.log(e);
        }
    }

    public boolean isFirstLogin() {
        return mSessionData.mFirstLogin;
    }

    public void setFirstLogin(boolean firstLogin) {
        mSessionData.mFirstLogin = firstLogin;
        storeSession();
    }

    public boolean isFirstLoginUser() {
        return mSessionData.mFirstLoginUser;
    }

    /**
     * Marking a first-time user drops the settings holder, so recent items start empty.
     */
    public void setFirstLoginUser(boolean firstLoginUser) {
        if (firstLoginUser) {
            mSessionData.mSettings = null;
        }
        mSessionData.mFirstLoginUser = firstLoginUser;
        storeSession();
    }

    /**
     * Login state depends only on a SAML token being present, which doLogout clears.
     */
    public boolean isLoggedIn() {
        return mSessionData.mSamlToken != null;
    }

    /**
     * Linear search by slug; returns -1 when the slug is null, no feed types are stored or none
     * matches.
     */
    public int getTypeFeed(String targetSlug) {

        if (targetSlug != null && mSessionData.mTypeFeed != null) {

            for (TypeFeed value : mSessionData.mTypeFeed) {

                if (value.getSlug().equals(targetSlug)) {
                    return value.getId();
                }
            }
        }

        return -1;
    }

    /**
     * Reverse lookup by id; returns an empty string, not null, when the id is unknown.
     */
    public String getTypeFeed(int id) {

        if (mSessionData.mTypeFeed != null) {

            for (TypeFeed value : mSessionData.mTypeFeed) {

                if (value.getId() == id) {
                    return value.getSlug();
                }
            }
        }

        return "";
    }

    public void setLanding(MenuItem landing) {
        mSessionData.mLanding = landing;
        storeSession();
    }

    public MenuItem getLanding() {
        return mSessionData.mLanding;
    }

    public boolean isChatStarted() {
        return mSessionData.mChatStarted;
    }

    public void setChatStarted(boolean chatStarted) {
        mSessionData.mChatStarted = chatStarted;
        storeSession();
    }

    public void setHasAlumnusTutorial(boolean hasAlumnusTutorial) {
        mSessionData.hasAlumnusTutorial = hasAlumnusTutorial;
        storeSession();
    }

    public boolean hasAlumnusTutorial() {
        return mSessionData.hasAlumnusTutorial;
    }

    public void setMenuStar(BoxType menuStar) {
        mSessionData.mMenuStar = menuStar;
        storeSession();
    }

    public MenuItem getSectionProfile() {
        return mSessionData.mSectionProfile;
    }

    public BoxType getMenuStar() {
        return mSessionData.mMenuStar;
    }

    public void hasFoodDiary(boolean hasFoodDiary) {
        mSessionData.hasFoodDiary = hasFoodDiary;
        storeSession();
    }

    public boolean hasFoodDiary() {
        return mSessionData.hasFoodDiary;
    }

    public long getLastStepsInsertTimestamp() {
        return mSessionData.mLastStepsInsertTimestamp;
    }

    public void setLastStepsInsertTimestamp(long lastStepsInsertTimestamp) {
        mSessionData.mLastStepsInsertTimestamp = lastStepsInsertTimestamp;
        storeSession();
    }

    public long getStartStepsRecordingTimestamp() {
        return mSessionData.mStartStepsRecordingTimestamp;
    }

    public void setStartStepsRecordingTimestamp(long startStepsRecordingTimestamp) {
        mSessionData.mStartStepsRecordingTimestamp = startStepsRecordingTimestamp;
        storeSession();
    }

    /**
     * Only fills the list when none is stored, copying the entries into a new ArrayList; later
     * calls are ignored until resetConventionCategoryList sets it back to null.
     */
    public void setConventionCategoryList(List<Category> conventionCategoryList) {

        if (mSessionData.mConventionCategoryList == null) {
            mSessionData.mConventionCategoryList = new ArrayList<>();
            mSessionData.mConventionCategoryList.addAll(conventionCategoryList);
            storeSession();
        }
    }

    public void resetConventionCategoryList() {
        mSessionData.mConventionCategoryList = null;
        storeSession();
    }

    public List<Category> getConventionCategoryList() {
        return mSessionData.mConventionCategoryList;
    }

    public void setCurriculumTags(List<LabelValue> tags) {
        mSessionData.mCurriculumTags = tags;
        storeSession();
    }

    public List<LabelValue> getCurriculumTags() {
        return mSessionData.mCurriculumTags;
    }

    public void hasCareerDayTutorial(boolean hasCareerDayTutorial) {
        mSessionData.hasCareerDayTutorial = hasCareerDayTutorial;
        storeSession();
    }

    public String getCareerDayMapUrl() {
        return mSessionData.mCareerDayMapUrl;
    }

    public void setCareerDayMapUrl(String careerDayMapUrl) {
        mSessionData.mCareerDayMapUrl = careerDayMapUrl;
        storeSession();
    }

    public BusInfo getUserNavetta() {
        return mSessionData.mUserNavetta;
    }

    public void setUserNavetta(BusInfo userNavetta) {
        mSessionData.mUserNavetta = userNavetta;
        storeSession();
    }

    public boolean hasCareerDayTutorial() {
        return mSessionData.hasCareerDayTutorial;
    }

    private static class SessionData {

        @SerializedName("userAuthToken")
        private String mUserAuthToken;
        @SerializedName("samlToken")
        private String mSamlToken;
        @SerializedName("systemAuthToken")
        private String mSystemAuthToken;
        @SerializedName("refresh_token")
        private String mRefreshToken;
        @SerializedName("badge")
        private Badge mBadge;
        @SerializedName("qrcode")
        private String mQrCode;
        @SerializedName("careers")
        private List<Career> mCareers;
        @SerializedName("settings")
        private FendanoSettings mSettings;
        @SerializedName("roles")
        private List<String> mRoles;
        @SerializedName("autologin")
        private boolean mAutologin = false;
        @SerializedName("menu_sections")
        private List<MenuItem> mMenuItemList;
        @SerializedName("menu")
        private List<MenuItem> mSideMenu;
        @SerializedName("pollingTime")
        private PollingTime mPollingTime;
        @SerializedName("keychain")
        private Keychain mKeychain;
        @SerializedName("user_profile")
        private UserProfile mUserProfile;
        private AlumnusInfo mAlumnusInfo;
        @SerializedName("role_options")
        private List<LabelValue> mAcceptedRoles;
        @SerializedName("feed_type")
        private List<TypeFeed> mTypeFeed;
        private MenuItem mLanding;
        private boolean mChatbotActive;
        private boolean mFirstLogin = false;
        private boolean mFirstLoginUser = false;
        @SerializedName("lastStepsInsertTimestamp")
        private long mLastStepsInsertTimestamp;
        @SerializedName("startStepsRecordingTimestamp")
        private long mStartStepsRecordingTimestamp;
        private List<Category> mConventionCategoryList;
        @SerializedName("user")
        private BusInfo mUserNavetta;
        @SerializedName("careerTutorial")
        private boolean careerTutorial = true;
        private BoxType mMenuStar;
        private String mCurrentRole;
        public MenuItem mSectionProfile;
        /**
         * Gson skips transient fields, so this flag is never stored and reads false after each
         * init even though its setter calls storeSession.
         */
        private transient boolean mChatStarted;
        private boolean hasAlumnusTutorial = false;
        private boolean hasFoodDiary = false;
        private List<LabelValue> mCurriculumTags;
        private boolean hasCareerDayTutorial = false;
        private String mCareerDayMapUrl;

        private SessionData() {

        }
    }

    /**
     * Holds the recent menu items; it is serialised inside SessionData under the settings key.
     */
    private static class FendanoSettings {

        List<MenuItem> recentItemList;

        FendanoSettings() {
        }

        public List<MenuItem> getRecentItemList() {
            return recentItemList;
        }

        /**
         * A null argument clears to an empty list; a non-null one is appended to any existing list
         * rather than replacing it, e.g. existing [A, B] with argument [C] gives [A, B, C].
         */
        public void setRecentItemList(List<MenuItem> recentItemList) {

            if (this.recentItemList == null || recentItemList == null) {
                this.recentItemList = new ArrayList<>();
            }

            if (recentItemList != null) {
                this.recentItemList.addAll(recentItemList);
            }
        }

        // Moves the item to the front, keeping at most four entries
        public void addRecentItem(MenuItem item) {

            if (recentItemList == null) {
                recentItemList = new ArrayList<>();
            }

            // Membership uses MenuItem.equals. A known item moves to the front: [A, B, C, D] plus
            // B gives [B, A, C, D]. A new item in a full list drops the last: [A, B, C, D] plus E
            // gives [E, A, B, C].
            if (recentItemList.contains(item)) {
                recentItemList.remove(item);
            } else if (recentItemList.size() == 4) {
                recentItemList.remove(3);
            }

            recentItemList.add(0, item);

        }
    }

    //region SINGLETON
    private static ApplicationSession instance = null;

    /**
     * Private so that instances come only from getInstance.
     */
    private ApplicationSession() {
    }
    //endregion

    private Context mContext;
    private int mVersionCode;
    private String mDeviceID;
    private String mVersionName;
    /**
     * Null until init, which is why the persisting methods check it before use.
     */
    private SharedPreferences mPrefs;
    /**
     * Replaced wholesale by init; every accessor reads and writes this one object.
     */
    private SessionData mSessionData;
    private String mPushToken;
}
