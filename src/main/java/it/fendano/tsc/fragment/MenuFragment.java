/*
 * Shows a searchable vertical list of menu entries and, for users whose role is ROLE_USER and who
 * have saved recents, a two-column grid of recently used entries. onCreateView binds the views and
 * calls init, which takes the menu from ApplicationSession, builds the adapters in initMenu,
 * attaches them and wires the search field to filter. A tap in either list reaches onClick, which
 * opens the entry's link through the host activity and, for logged-in users, stores the entry as
 * recent and sets updateMenu. The next onResume reads that flag to refresh or rebuild the recents
 * list.
 */
package it.fendano.tsc.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendano.tsc.ApplicationSession;
import it.fendano.tsc.R;
import it.fendano.tsc.activity.FendanoBaseActivity;
import it.fendano.tsc.adapter.DividerItemDecoration;
import it.fendano.tsc.adapter.MenuEsploraAdapter;
import it.fendano.tsc.adapter.MenuEsploraRecentsAdapter;
import it.fendano.tsc.adapter.OnMenuEsploraItemClick;
import it.fendano.tsc.network.model.AppLink;
import it.fendano.tsc.network.model.MenuItem;
import it.fendano.tsc.ui.ItemDecorationSpace;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click callback of both adapters, so taps in the main list and in the recents grid
 * take the same path.
 */
public class MenuFragment extends FendanoBaseFragment implements OnMenuEsploraItemClick {
    @BindView(R.id.fragment_menu_list)
    RecyclerView recyclerView;
    @BindView(R.id.fragment_menu_list_recents)
    RecyclerView recyclerViewRecents;
    @BindView(R.id.fragment_menu_list_recents_container)
    View mRecentsMenuContainer;
    @BindView(R.id.search_bar)
    View searchLayout;
    @BindView(R.id.search_query)
    EditText searchField;
    @BindView(R.id.search_action)
    View searchAction;
    private MenuEsploraAdapter mMenuAdapter;
    private MenuEsploraRecentsAdapter mMenuRecentsAdapter;
    private TextWatcher searchWatcher;
    /**
     * Full, unfiltered menu; filter works on a copy, so searching never removes entries from this
     * list.
     */
    private List<MenuItem> menuItems;
    /**
     * Set by onClick after a recent item is stored, and cleared by onResume once the recents have
     * been reloaded.
     */
    private boolean updateMenu;


    public MenuFragment() {
    }

    /**
     * The arguments bundle stays empty because the fragment reads its data from
     * ApplicationSession.
     */
    public static MenuFragment newInstance() {
        MenuFragment fragment = new MenuFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

    }


    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu, container, false);
        mUnbinder = ButterKnife.bind(this, view);

        trackScreen("screen-menu-centrale");

        init();
        return view;
    }

    /**
     * Keeps entries whose name contains the query, ignoring case: with query "lib", "Library" and
     * "E-Lib" stay and "Canteen" is dropped. A null or empty query restores a copy of the full
     * list. Nothing happens until initMenu has created the main adapter.
     */
    private void filter(CharSequence toString) {
        if (mMenuAdapter != null) {
            ArrayList<MenuItem> result = new ArrayList<>();
            ArrayList<MenuItem> menuItems = new ArrayList<>(this.menuItems);
            if (toString != null && toString.toString().length() > 0) {
                for (int i = 0; i < menuItems.size(); i++) {
                    MenuItem menuItem = menuItems.get(i);
                    String name = menuItem.getName();
                    if (name.toLowerCase().contains(toString.toString().toLowerCase())) {
                        result.add(menuItem);
                    }
                }

                mMenuAdapter.setList(result);
            } else {
                mMenuAdapter.setList(menuItems);
            }

            mMenuAdapter.notifyDataSetChanged();
        }
    }

    private void init() {

        menuItems = ApplicationSession.getInstance().getMenuItemList();

        // Two-column grid for the recents list; the main list uses a vertical LinearLayoutManager
        // instead.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));


        recyclerViewRecents.setHasFixedSize(true);
        recyclerViewRecents.setLayoutManager(layoutManager);


        // Must run before the setAdapter calls below because it creates the adapters they attach;
        // mMenuRecentsAdapter stays null when the role or recents check fails.
        initMenu();

        recyclerView.setAdapter(mMenuAdapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(ContextCompat.getDrawable(getBaseActivity(), R.drawable.line_divider)));

        recyclerViewRecents.setAdapter(mMenuRecentsAdapter);
        recyclerViewRecents.addItemDecoration(new ItemDecorationSpace(getBaseActivity(), R.dimen.padding_8));

        searchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        searchField.addTextChangedListener(searchWatcher);
        // Clearing the field after the watcher is attached runs filter with empty text, so the
        // list starts as a copy of the full menu.
        searchField.setText("");
    }

    private void initMenu() {

        // Recents appear only for the ROLE_USER role; for other roles the container keeps the
        // visibility set in the layout.
        if (ApplicationSession.getInstance().getCurrentRole() != null && ApplicationSession.getInstance().getCurrentRole().equals("ROLE_USER")) {
            List<MenuItem> recentItemList = ApplicationSession.getInstance().getRecentItemList();
            // A null or empty recents list hides the whole container instead of showing an empty
            // grid.
            if (recentItemList != null && recentItemList.size() > 0) {

                mRecentsMenuContainer.setVisibility(View.VISIBLE);
                mMenuRecentsAdapter = new MenuEsploraRecentsAdapter();
                mMenuRecentsAdapter.setList(recentItemList);
                mMenuRecentsAdapter.setCallback(this);
                // The spacing decoration is added once per view, by init.
                recyclerViewRecents.setAdapter(mMenuRecentsAdapter);
            } else {
                mRecentsMenuContainer.setVisibility(View.GONE);
            }
        }

        mMenuAdapter = new MenuEsploraAdapter();
        mMenuAdapter.setList(menuItems);
        mMenuAdapter.setCallback(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the recents adapter exists, its data is reloaded from the session. Otherwise initMenu
        // runs again and can create it now that a recent item exists, and the newly built main
        // adapter replaces the old one.
        if (updateMenu) {
            if (mMenuRecentsAdapter != null) {
                List<MenuItem> recentItemList = ApplicationSession.getInstance().getRecentItemList();
                mMenuRecentsAdapter.setList(recentItemList);
                mMenuRecentsAdapter.notifyDataSetChanged();
            } else {
                initMenu();
                recyclerView.setAdapter(mMenuAdapter);
            }
            updateMenu = false;
        }
    }

    /**
     * Replaces the contents of menuItems in place and keeps the same list object; the adapter is
     * not notified here.
     */
    public void setItems(List<MenuItem> items) {
        if (menuItems == null)
            menuItems = new ArrayList<>();

        menuItems.clear();
        menuItems.addAll(items);
    }

    @Override
    public void onClick(MenuItem menuItem) {
        // A click does nothing unless the link has both a url and a type and the host is a
        // FendanoBaseActivity.
        if (menuItem.getLink() != null && menuItem.getLink().getUrl() != null && menuItem.getLink().getType() != null && getBaseActivity() instanceof FendanoBaseActivity) {
            // A missing or empty link title is filled with the entry's name before the link is
            // handled, which changes the AppLink held by the menu entry.
            AppLink link = menuItem.getLink();
            if (link.getTitle() == null || link.getTitle().isEmpty()) {
                link.setTitle(menuItem.getName());
            }
            ((FendanoBaseActivity) getBaseActivity()).handleAppLink(link);

            // Only logged-in users get recents; updateMenu makes the next onResume show the new
            // item.
            if (ApplicationSession.getInstance().isLoggedIn()) {
                ApplicationSession.getInstance().setRecentItem(menuItem);
                updateMenu = true;
            }
        }
    }
}
