/*
 * Shows a vertical grid of content boxes (BoxType objects, each holding Element rows) as one flat
 * list, with an optional home header showing the user's name, a QR code dialog and a chat button.
 * The host context, reached through DynamicListCallback, is asked for feed pages of 12 from init()
 * and the scroll loader. It returns them through setItems(items, offset), which fills mItems.
 * generateList then flattens mItems into mFeedList, the list the DynamicAdapter draws. init runs
 * from onResume only while settingsAreChanged is true. The view type is kept under KEY_TYPE in the
 * arguments and in saved state so it survives recreation.
 */
package it.fendano.tsc.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.card.MaterialCardView;

import it.fendano.tsc.ApplicationSession;
import it.fendano.tsc.R;
import it.fendano.tsc.activity.FendanoBaseActivity;
import it.fendano.tsc.adapter.DynamicAdapter;
import it.fendano.tsc.adapter.EndlessRecyclerViewScrollListener;
import it.fendano.tsc.network.model.Badge;
import it.fendano.tsc.network.model.BoxType;
import it.fendano.tsc.network.model.Career;
import it.fendano.tsc.network.model.DoorLock;
import it.fendano.tsc.network.model.Element;
import it.fendano.tsc.ui.ItemDecorationSpace;
import it.fendano.tsc.util.Utility;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Also receives row clicks from DynamicAdapter and passes them on to the base activity or to
 * mDynamicListCallback.
 */
public class DynamicListFragment extends PaginatorFragment implements DynamicAdapter.AdapterCallbacks {

    @BindView(R.id.fragment_menu_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty_view)
    TextView mEmptyView;
    @BindView(R.id.activity_home_chat_fab)
    ImageView mChatFab;
    @BindView(R.id.appBar)
    AppBarLayout appBarLayout;
    @BindView(R.id.collapsingToolbar)
    CollapsingToolbarLayout mCollapsingToolbar;
    @BindView(R.id.collapsingToolbar_image)
    MaterialCardView mToolbarImage;
    @BindView(R.id.welcome_name)
    AppCompatTextView mWelcomeName;
    @BindView(R.id.show_qrcode)
    View mQrCode;

    /**
     * onAttach casts the attaching context to this interface, so any host activity must implement
     * it; setCallback can replace it later.
     */
    public interface DynamicListCallback {
        void lockDoor(DoorLock door, ImageView icon);
        void onSettingsOpened();
        void onPostBlacklist(int id, boolean action);
        void startSupport(String chatMessage);
        void chatbotStatus();
        void onRefreshRequested(int type);
        void loadFeed(int typeFeed, int offset, int limit);
    }

    /**
     * Used both as the argument key and as the saved-state key, so onCreate and onActivityCreated
     * read the type back the same way.
     */
    private static final String KEY_TYPE = "it.fendano.tsc.TYPE";
    private GridLayoutManager mLayoutManager;
    private EndlessRecyclerViewScrollListener loadListener;
    private String emptyText;
    /**
     * The adapter keeps this same list instance, so generateDataset clears and refills it in
     * place; init swaps in a new list only together with a new adapter.
     */
    private List<Element> mFeedList;
    private DynamicAdapter mAdapter;
    private String mType;
    private boolean isHome;
    private String screenName;
    private boolean isStar;
    private DynamicListCallback mDynamicListCallback;
    /**
     * Accumulates every page received since the last offset-0 load; its total element count
     * decides whether the scroll loader asks for more.
     */
    private ArrayList<BoxType> mItems;
    private boolean liveChat;
    private String mChatStatusMessage;
    /**
     * While true, the next onResume runs init and then resets it to false.
     */
    private boolean settingsAreChanged;
    /**
     * Offset of the last requested page; the loader advances it by 12 and init resets it to 0.
     */
    private int mCurrentOffset;
    private boolean isInternal;
    /**
     * Written by the app bar offset listener and read by onCreateOptionsMenu to decide whether to
     * inflate the QR code menu.
     */
    private boolean toolbarCollapsed = false;

    /**
     * Maps the type string to a feed id through the session; init treats -1 as a fixed list with
     * no paging.
     */
    public int getFeedType() {
        return ApplicationSession.getInstance().getTypeFeed(getType());
    }

    public List<BoxType> getItems() {
        return mItems;
    }

    public List<Element> getFeedList() {
        return mFeedList;
    }

    /**
     * Items and flags are set on fields, not in arguments, so they are not restored if the system
     * recreates the fragment.
     */
    public static DynamicListFragment newInstance(boolean isHome, boolean isInternal, List<BoxType> items) {
        DynamicListFragment fragment = new DynamicListFragment();
        fragment.setItems(items);
        fragment.setIsHome(isHome);
        fragment.setIsInternal(isInternal);
        return fragment;
    }

    public static DynamicListFragment newInstance(List<BoxType> items, boolean liveChat) {
        DynamicListFragment fragment = new DynamicListFragment();
        fragment.setItems(items);
        fragment.setLiveChat(liveChat);
        return fragment;
    }

    /**
     * Only this factory stores the type in arguments, and it always marks the fragment as
     * internal, which hides the collapsing toolbar.
     */
    public static DynamicListFragment newInstance(String type, String page) {
        DynamicListFragment fragment = new DynamicListFragment();
        fragment.setIsInternal(true);
        Bundle args = new Bundle();
        args.putString(KEY_TYPE, type);
        fragment.setArguments(args);
        fragment.setPageName(page);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the type given by newInstance(type, page); a missing key leaves mType
        // unchanged.
        if (getArguments() != null) {
            String type = getArguments().getString(KEY_TYPE, null);
            if (type != null) {
                setType(type);
            }
        }
        // Forces the first onResume to build the layout manager, the adapter and the first feed
        // request.
        settingsAreChanged = true;
        setHasOptionsMenu(true);
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        this.mType = type;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The settings menu wins when both apply; the QR code menu is shown only on home and only
        // while toolbarCollapsed is false.
        if (isLiveChat() && ApplicationSession.getInstance().isLoggedIn()) {
            inflater.inflate(R.menu.menu_settings_white, menu);
        } else if (isHome && !toolbarCollapsed) {
            inflater.inflate(R.menu.menu_qrcode, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Rethrows with a message naming the context, so a host that does not implement the
            // interface fails at attach time.
            mDynamicListCallback = (DynamicListCallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement DynamicListCallback");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(KEY_TYPE, mType);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Sends the current type to the preferences screen, then tells the host that settings were
        // opened.
        if (item.getItemId() == R.id.menu_settings) {
            Bundle bundle = new Bundle(1);
            bundle.putString(KEY_TYPE, mType);
            ((FendanoBaseActivity) getBaseActivity()).redirectToUserPreferences(bundle);
            if (mDynamicListCallback != null) {
                mDynamicListCallback.onSettingsOpened();
            }
            return true;
        } else if (item.getItemId() == R.id.menu_qrcode) {
            showQrCode();
            return true;
        }
        return false;
    }

    /**
     * Builds the QR code dialog from session data and returns without showing anything when the
     * badge or the QR code is missing.
     */
    private void showQrCode() {
        final Badge badge = ApplicationSession.getInstance().getBadge();
        final String qrcode = ApplicationSession.getInstance().getQrCode();
        final String role = ApplicationSession.getInstance().getCurrentRole();
        final List<Career> careers = ApplicationSession.getInstance().getCareers();
        if (badge == null || qrcode == null) {
            return;
        }

        // Default value read from the badge data; a supervisor gets the identifier label instead,
        // and a user with careers gets the matriculation and course of one career.
        String academicYear = Utility.getValueByLabel(badge.getDataList(), "Anno di immatricolazione");
        String cds = "";
        if (role.equals("ROLE_SUPERVISOR")) {
            academicYear = Utility.getValueByLabel(badge.getDataList(), "Identificativo");
        } else if (role.equals("ROLE_USER")
                && careers != null && careers.size() > 0) {
            // Picks the first career flagged favorite, else index 0; for careers [plain, fav, fav]
            // favorite ends as 1.
            int favorite = 0;
            for (int c = 0; c < careers.size(); c++) {
                if (careers.get(c).isFavorite()) {
                    favorite = c;
                    break;
                }
            }
            academicYear = careers.get(favorite).getMatriculation();
            cds = careers.get(favorite).getCds();
        }

        LazyHeaders.Builder builder = new LazyHeaders.Builder()
                .addHeader("Authorization", "Bearer " + ApplicationSession.getInstance().getUserAuthToken())
                .addHeader("current-role", ApplicationSession.getInstance().getCurrentRole());
        LazyHeaders photoHeaders = builder.build();
        GlideUrl url = new GlideUrl(badge.getAvatar(), photoHeaders);

        // The QR image request carries only the bearer token, without the current-role header.
        builder = new LazyHeaders.Builder()
                .addHeader("Authorization",
                        "Bearer " + ApplicationSession.getInstance().getUserAuthToken());
        LazyHeaders qrHeaders = builder.build();
        GlideUrl qrUrl = new GlideUrl(qrcode, qrHeaders);

        // The dialog gets the badge's "Nome" value, the matriculation or identifier chosen above,
        // the course (empty unless a user career was used) and the QR code image.
        showDialog(new QrCodeDialog()
                .setName(Utility.getValueByLabel(badge.getDataList(), "Nome"))
                .setMatriculation(academicYear)
                .setCourse(cds)
                .setIcon(qrUrl));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_dynamic_list, container, false);
        mUnbinder = ButterKnife.bind(this, v);
        // A new view has no layout manager or adapter yet, so the next onResume runs init.
        settingsAreChanged = true;
        // Screen tracking happens only when setScreenName gave a name.
        if (getScreenName() != null) {
            trackScreen(getScreenName());
        }

        initRecyclerView();

        if (isHome) {
            mToolbarImage.setVisibility(View.VISIBLE);
            initUserInfo();
        } else {
            mToolbarImage.setVisibility(View.GONE);
        }

        // Internal pages hide the collapsing toolbar entirely; home pages also show the avatar
        // card and the welcome name.
        if (isInternal()) {
            mCollapsingToolbar.setVisibility(View.GONE);
        } else {
            mCollapsingToolbar.setVisibility(View.VISIBLE);
        }

        // Visible toolbar height is its height plus the negative offset; with height 600, minimum
        // 100 and offset -450 that is 150, below 200, so the flag becomes false. The menu is
        // rebuilt on every offset change so the QR item follows the flag.
        final AppBarLayout.OnOffsetChangedListener offsetListener = (appBarLayout, verticalOffset) -> {
            int minHeight = ViewCompat.getMinimumHeight(mCollapsingToolbar);
            if (mCollapsingToolbar.getHeight() + verticalOffset < 2 * minHeight ) {
                toolbarCollapsed = false;
            } else {
                toolbarCollapsed = true;
            }
            getActivity().invalidateOptionsMenu();
        };
        appBarLayout.addOnOffsetChangedListener(offsetListener);

        mQrCode.setOnClickListener(v1 -> showQrCode());
        return v;
    }

    /**
     * Sets the name only when both badge and QR code exist, matching the condition showQrCode
     * uses.
     */
    private void initUserInfo() {
        final Badge badge = ApplicationSession.getInstance().getBadge();
        final String qrcode = ApplicationSession.getInstance().getQrCode();
        if (badge == null || qrcode == null) {
            return;
        }

        mWelcomeName.setText(Utility.getValueByLabel(badge.getDataList(), "Nome"));
    }

    /**
     * Runs once per created view; the spacing decoration is added to the new RecyclerView each
     * time.
     */
    private void initRecyclerView() {
        mRecyclerView.addItemDecoration(new ItemDecorationSpace(getBaseActivity()));
    }

    /**
     * Runs after onCreate, so a type from saved state overrides one from arguments.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            String type = savedInstanceState.getString(KEY_TYPE, null);
            if (type != null) {
                setType(type);
            }
        }
    }

    /**
     * Chat state is refreshed on every resume, while the list is rebuilt only when
     * settingsAreChanged is set; the menu is then invalidated so it matches the current state.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (liveChat) {
            checkChat();
        }

        if (settingsAreChanged) {
            init();
            settingsAreChanged = false;
        }

        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }


    /**
     * The fab is shown only when this is not the first login, the user is logged out and the
     * chatbot is active; in every other case it is hidden. The icon still changes with whether a
     * chat has started, and the host is then asked for the chatbot status.
     */
    private void checkChat() {
        if (!ApplicationSession.getInstance().isFirstLogin()) {
            boolean isLoggedIn = ApplicationSession.getInstance().isLoggedIn();
            boolean isChatbotActive = ApplicationSession.getInstance().isChatbotActive();
            if (!isLoggedIn) {
                if (isChatbotActive) {
                    mChatFab.setVisibility(View.VISIBLE);
                } else {
                    mChatFab.setVisibility(View.GONE);
                }
            } else {
                mChatFab.setVisibility(View.GONE);
            }
        } else {
            mChatFab.setVisibility(View.GONE);
        }
        if (ApplicationSession.getInstance().isChatStarted()) {
            mChatFab.setImageResource(R.drawable.ic_float_assistenza_03);
        } else {
            mChatFab.setImageResource(R.drawable.ic_float_assistenza_02);
        }

        if (mDynamicListCallback != null) {
            mDynamicListCallback.chatbotStatus();
        }
    }

    /**
     * The message is read when the fab is clicked, so a later setChatbotMessage takes effect
     * without rebinding the listener.
     */
    private View.OnClickListener getChatFabClickListener() {
        return v -> {
            if (mDynamicListCallback != null) {
                mDynamicListCallback.startSupport(mChatStatusMessage);
            }
        };
    }

    /**
     * Rebuilds the list, the grid and the adapter from scratch, then either shows mItems at once
     * or starts paged loading from offset 0.
     */
    public void init() {
        mFeedList = new ArrayList<>();
        mChatFab.setOnClickListener(getChatFabClickListener());
        mLayoutManager = new GridLayoutManager(getBaseActivity(), 6);
        // On the 6-span grid, view types 3, 5 and 10 take 3 spans (two per row), type 4 takes 2
        // spans (three per row), and every other type takes the full width.
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (mAdapter.getItemViewType(position)) {
                    case 3:
                    case 5:
                    case 10:
                        return 3;
                    case 4:
                        return 2;
                }
                return 6;
            }
        });
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);

        mAdapter = new DynamicAdapter(mFeedList, isHome);
        mAdapter.setCallback(this);
        mRecyclerView.setAdapter(mAdapter);

        // A feed type of -1 shows the items already set through newInstance or setItems; any other
        // value requests pages from the host.
        final int feedType = getFeedType();
        if (feedType == -1) {
            generateList();
        } else {
            // Counts elements across all pages held in mItems, so a first page with 8 elements
            // stops further requests, while 12 or more asks for offset 12, then 24, and so on.
            EndlessRecyclerViewScrollListener.DataLoader loader = () -> {
                int size = Utility.getBoxElementsCount(mItems);
                if (size >= 12) {
                    mCurrentOffset += 12;
                    if (mDynamicListCallback != null) {
                        mDynamicListCallback.loadFeed(feedType, mCurrentOffset, 12);
                    }
                }
                return true;
            };
            // Removes the previous listener so repeated init calls do not stack several loaders on
            // the same RecyclerView.
            if (loadListener != null) {
                mRecyclerView.removeOnScrollListener(loadListener);
            }
            loadListener = new EndlessRecyclerViewScrollListener(mLayoutManager, loader);
            mRecyclerView.addOnScrollListener(loadListener);
            // The first page is requested with offset 0, which makes setItems(items, 0) replace
            // any old items.
            mCurrentOffset = 0;
            if (mDynamicListCallback != null) {
                mDynamicListCallback.loadFeed(feedType, mCurrentOffset, 12);
            }
        }
    }
    /**
     * Offset 0 replaces mItems and any other offset appends to it; null items leave mItems
     * unchanged but the list is still rebuilt.
     */
    public void setItems(List<BoxType> items, int loadOffset) {
        if (items != null) {
            if (mItems == null) {
                mItems = new ArrayList<>();
            }
            if (loadOffset == 0) {
                mItems.clear();
            }
            mItems.addAll(items);
        }
        generateList();
    }

    /**
     * LinkedHashMap keeps the boxes in their received order; each element list is copied, so a
     * null list becomes empty.
     */
    private void generateList() {
        Map<BoxType, List<Element>> data = new LinkedHashMap<>();

        if (mItems != null && mItems.size() > 0) {
            for (BoxType boxType : mItems) {
                List<Element> elements = new ArrayList<>();
                if (boxType.getElementList() != null) {
                    elements.addAll(boxType.getElementList());
                }
                data.put(boxType, elements);
            }
            generateDataset(data);
            mEmptyView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.VISIBLE);
            // The screen-specific news message is set after emptyText and therefore overrides it
            // on that screen.
            if (emptyText != null) {
                mEmptyView.setText(emptyText);
            }

            if (screenName != null) {
                if (screenName.equals("screen-news_eventi-centrale")) {
                    mEmptyView.setText(getString(R.string.error_news));
                }
            }
        }
    }

    /**
     * Always replaces the items but does not rebuild the list; it relies on a later init or
     * generateList to show them.
     */
    public void setItems(List<BoxType> items) {
        if (items != null) {
            if (mItems == null) {
                mItems = new ArrayList<>();
            }
            mItems.clear();
            mItems.addAll(items);
        }
        if (this.getBaseActivity() != null)
            this.getBaseActivity().invalidateOptionsMenu();
    }


    /**
     * Does nothing until init has created mFeedList. A type "A" box with no elements becomes a
     * header plus an "a_empty" placeholder. Otherwise each element is appended, with a header
     * before the first one when the box has a menu item. A type "A" box with exactly one element
     * with a menu item becomes header, element, "double_empty" (3 rows).
     */
    private void generateDataset(Map<BoxType, List<Element>> data) {
        if (mFeedList != null) {
            mFeedList.clear();
            for (Map.Entry<BoxType, List<Element>> entry : data.entrySet()) {
                BoxType boxType = entry.getKey();
                List<Element> elements = entry.getValue();
                if (boxType.getType().equals("A")) {
                    if (elements.size() == 0) {
                        Element header = new Element();
                        header.setType("header");
                        header.setIcon("ic_goto_lessons");
                        header.setText(boxType.getTitle());
                        if(boxType.getMenuItem()!=null) {
                            header.setMenuItem(boxType.getMenuItem());
                            header.setDescription(boxType.getMenuItem().getName());
                        }
                        mFeedList.add(header);

                        Element empty = new Element();
                        empty.setType("a_empty");
                        empty.setText(getString(R.string.no_lessons_home));
                        if (boxType.getEmptyText() != null) {
                            empty.setText(boxType.getEmptyText());
                        }
                        mFeedList.add(empty);
                    }
                }

                for (int i = 0; i < elements.size(); i++) {
                    Element e = elements.get(i);
                    // Overwrites each element's own type with the box type, on the same Element
                    // objects the box holds, because the copied list still shares its elements.
                    e.setType(boxType.getType());

                    if(boxType.getClassType()!=null) {
                        e.setClassType(boxType.getClassType());
                    }

                    if (i == 0 && boxType.getMenuItem() != null) { // adds header
                        Element header = new Element();
                        header.setType("header");
                        if (boxType.getType().equals("A")) {
                            header.setIcon("ic_goto_lessons");
                        } else {
                            header.setIcon("ic_goto_section");
                        }

                        if (isStar) {
                            header.setText(boxType.getTitle());
                        } else {
                            header.setText(boxType.getTitle());
                        }
                        // The header gets a link only for non-SECTION boxes outside star mode; the
                        // box's class type is written into that link's title first.
                        if (boxType.getMenuItem() != null &&
                                !boxType.getType().equals("SECTION") && !isStar ) {
                            if(boxType.getClassType()!=null) {
                                boxType.getMenuItem().getLink().setTitle(boxType.getClassType());
                            }
                            header.setMenuItem(boxType.getMenuItem());
                            header.setDescription(boxType.getMenuItem().getName());
                        }
                        mFeedList.add(header);
                    }

                    // On home, SECTION boxes need a menu item, since it is renamed to the box
                    // title and attached to every element.
                    if (isHome && boxType.getType().equals("SECTION")) {
                        e.setContainerAction(true);
                        boxType.getMenuItem().setName(boxType.getTitle());
                        e.setMenuItem(boxType.getMenuItem());
                    }

                    if (isStar) {
                        e.setMenuItem(boxType.getMenuItem());
                    }

                    e.setStar(isStar);
                    mFeedList.add(e);

                    if (boxType.getType().equals("A") && elements.size() == 1) {
                        Element item = new Element();
                        item.setType("double_empty");
                        item.setIcon("img_no_lesson_grey");
                        item.setText(getString(R.string.no_lessons_more));
                        if (boxType.getEmptyText() != null) {
                            item.setText(boxType.getEmptyText());
                        }
                        mFeedList.add(item);
                    }
                }
            }

            // One full refresh after the whole list has been rebuilt.
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Navigation callbacks act only when the base activity is a FendanoBaseActivity and are
     * otherwise ignored.
     */
    @Override
    public void onNewsClicked(Element e) {
        if (getBaseActivity() instanceof FendanoBaseActivity) {
            ((FendanoBaseActivity) getBaseActivity()).redirectToNewsDetail(e);
        }
    }

    @Override
    public void onEventClicked(Element e) {
        if (getBaseActivity() instanceof FendanoBaseActivity) {
            ((FendanoBaseActivity) getBaseActivity()).redirectToEventDetail(e);
        }
    }

    @Override
    public void onActionClicked(it.fendano.tsc.network.model.MenuItem link) {
        if (getBaseActivity() instanceof FendanoBaseActivity) {
            ((FendanoBaseActivity) getBaseActivity()).handleAppLink(link.getLink());
        }
    }

    /**
     * Door and blacklist events pass straight to the host callback and are dropped while none is
     * set.
     */
    @Override
    public void onDoorLock(DoorLock door, ImageView icon) {
        if (mDynamicListCallback != null) {
            mDynamicListCallback.lockDoor(door, icon);
        }
    }

    @Override
    public void onBlacklistUpdate(int position, boolean isWhitelisted) {
        if (mDynamicListCallback != null) {
            mDynamicListCallback.onPostBlacklist(position, isWhitelisted);
        }
    }

    /**
     * Replaces the callback set from the context in onAttach.
     */
    public void setCallback(DynamicListCallback callback) {
        this.mDynamicListCallback = callback;
    }

    public void setEmptyText(String emptyText) {
        this.emptyText = emptyText;
    }

    public void setIsHome(boolean home) {
        isHome = home;
    }

    public void setChatbotMessage(String message) {
        mChatStatusMessage = message;
    }

    public void setLiveChat(boolean liveChat) {
        this.liveChat = liveChat;
    }

    public boolean isLiveChat() {
        return liveChat;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /**
     * One-way switch; star mode changes header links and element menu items in generateDataset.
     */
    public void setStar() {
        isStar = true;
    }

    /**
     * Passing true makes the next onResume rebuild the list and reload from offset 0.
     */
    public void setOpenSettings(boolean hasOpenSetting) {
        this.settingsAreChanged = hasOpenSetting;
    }

    public void setIsInternal(boolean isInternal) {
        this.isInternal = isInternal;
    }

    public boolean isInternal() {
        return isInternal;
    }

}
