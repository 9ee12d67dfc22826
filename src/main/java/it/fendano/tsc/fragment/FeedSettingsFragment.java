/*
 * Lists feed settings, each with a favorite flag, in a RecyclerView. newInstance puts the list
 * into the arguments and onCreate reads it back, so the list is there again when the fragment is
 * recreated. initView shows the list through a SettingsAdapter. The host reads the entries marked
 * favorite with getEnabledFeedSettingList, and can set every flag at once with selectAll, which
 * redraws the adapter.
 */
package it.fendano.tsc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import it.fendano.tsc.R;
import it.fendano.tsc.adapter.SettingsAdapter;
import it.fendano.tsc.network.model.FeedSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link PaginatorFragment} subclass.
 * Use the {@link FeedSettingsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FeedSettingsFragment extends PaginatorFragment {

    private SettingsAdapter mAdapter;

    @BindView(R.id.fragment_simple_list)
    RecyclerView mRecyclerView;

    @BindView(R.id.fragment_simple_list_empty_view)
    TextView mEmptyView;

    private List<FeedSettings> mFeedSettingList;

    private Unbinder mUnbinder;

    /**
     * No "feed_settings" key is stored here, so onCreate reads null and initView shows the empty
     * view.
     */
    public static FeedSettingsFragment newInstance(String pageNamed) {

        FeedSettingsFragment fragment = new FeedSettingsFragment();

        Bundle args = new Bundle();

        fragment.setPageName(pageNamed);

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * The list goes both into the field and, as an ArrayList, into the arguments, since a Bundle
     * takes a Serializable and List is not one. onCreate then replaces the field with the value
     * from the arguments.
     */
    public static FeedSettingsFragment newInstance(String pageNamed, List<FeedSettings> feedSettings) {

        FeedSettingsFragment fragment = new FeedSettingsFragment();

        Bundle args = new Bundle();

        fragment.setPageName(pageNamed);
        fragment.setFeedSettingList(feedSettings);
        args.putSerializable("feed_settings", feedSettings == null ? null : new ArrayList<>(feedSettings));

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs non-null arguments, which both factories provide; the cast is unchecked, and a
        // missing key yields null.
        mFeedSettingList = (List<FeedSettings>) getArguments().getSerializable("feed_settings");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_simple_list, container, false);

        mUnbinder = ButterKnife.bind(this, view);

        initView();

        return view;
    }

    /**
     * The empty view is shown for a null or empty list. The list is handed to a new adapter, so
     * the rows show the same FeedSettings objects that selectAll and getEnabledFeedSettingList
     * use.
     */
    protected void initView() {

        if (mFeedSettingList != null && mFeedSettingList.size() > 0) {
            mEmptyView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.VISIBLE);
        }

        mEmptyView.setText(R.string.feed_settings_empty_text);

        //set adapter
        mAdapter = new SettingsAdapter();
        mAdapter.setList(mFeedSettingList);

        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    private void setFeedSettingList(List<FeedSettings> feedSettings) {
        this.mFeedSettingList = feedSettings;
    }

    /**
     * Builds a new list of the entries whose isFavorite is true, keeping their order and the same
     * objects; for [A favorite, B not, C favorite] it returns [A, C]. A null list gives an empty
     * result, never null.
     */
    public List<FeedSettings> getEnabledFeedSettingList() {

        List<FeedSettings> feedSettings = new ArrayList<>();

        if(mFeedSettingList != null) {
            for (FeedSettings feedSetting : mFeedSettingList) {
                if (feedSetting.isFavorite()) {
                    feedSettings.add(feedSetting);
                }
            }
        }

        return feedSettings;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    /**
     * Sets every entry's favorite flag to checker, then redraws. mAdapter is created in initView,
     * so this must run after onCreateView.
     */
    public void selectAll(boolean checker) {
        if (mFeedSettingList != null) {
            for(FeedSettings feedSettings : mFeedSettingList) {
                feedSettings.setIsFavorite(checker);
            }
        }
        mAdapter.notifyDataSetChanged();
    }
}
