/*
 * Shows a paged list of career events in a RecyclerView, with a row of removable keyword chips for
 * the active search and a button that opens the filter screen. Result pages come from the host
 * activity through setmEvents, which appends them. Scrolling near the end asks the host for the
 * next page, and the query string is added when one is set. The host must call setQueryString
 * before initKeywords, because KeywordAdapter reads queryString when it is built. Removing a chip
 * or confirming the reset dialog runs the search again from page 1, and both paths cast the host
 * to CareerActivity.
 */
package it.fendano.tsc.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import it.fendano.tsc.R;
import it.fendano.tsc.activity.CareerActivity;
import it.fendano.tsc.activity.CareerEventDetailActivity;
import it.fendano.tsc.activity.CareerFavoritesActivity;
import it.fendano.tsc.activity.SearchForFiltersActivity;
import it.fendano.tsc.adapter.CareerEventAdapter;
import it.fendano.tsc.adapter.EndlessRecyclerViewScrollListener;
import it.fendano.tsc.common.fragment.MessageDialog;
import it.fendano.tsc.common.utility.Log;
import it.fendano.tsc.network.model.CareerEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own row click listener: initView passes this to the adapter, so taps arrive at
 * onClick with the tapped position.
 */
public class CareerEventsFragment extends PaginatorFragment implements CareerActivity.RecyclerViewClickListener {

    @BindView(R.id.career_recyclerview)
    RecyclerView mRecyclerView;

    @BindView(R.id.dialog_icon)
    ImageView mFilters;

    @BindView(R.id.career_search_advance_keyword)
    LinearLayout keywordContainer;

    @BindView(R.id.career_search_advance_keyword_list)
    RecyclerView keywordList;
    @BindView(R.id.filters_reset)
    TextView filtersReset;


    private CareerActivity.RecyclerViewClickListener clickListener;
    private EndlessRecyclerViewScrollListener loadListener;

    /**
     * Created in initView, so swap, modifyFavourites and modifyApplied need the view to exist
     * before they are called.
     */
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * Page last requested from the host. It starts at 1, grows by one for each load-more request
     * and goes back to 1 on every chip removal or reset.
     */
    private int pageNumber = 1;
    private ArrayList<CareerEvent> mEvents = new ArrayList<>();
    private String type;
    /**
     * Raw "key=value&key=value" parameters of the active search, added after the page number in
     * each request; empty means no filters.
     */
    private String queryString = "";
    /**
     * Display form of the active filters as "key=value" pairs. It is passed to the filter screen
     * and rebuilt from the remaining chips when one is removed.
     */
    private String keywordsString;
    private String resumeId;
    private Unbinder mUnbinder;

    /**
     * A non-empty page is appended through setEventList. A null or empty page still reaches the
     * dummy-view branch below, because both count as fewer than ten. With no adapter yet, the
     * events are kept but no dummy view is added.
     */
    public void setmEvents(List<CareerEvent> mEvents) {


        if (mEvents != null && mEvents.size() > 0) {
            setEventList(mEvents);
        }


        // fewer events than a full page: no more pages to load
        if (mEvents == null || mEvents.size() < 10)
            if (mAdapter != null) {
                ((CareerEventAdapter) mAdapter).addDummyView();
            }
    }

    /**
     * Never returns null, because a missing list is first replaced by an empty one.
     */
    public ArrayList<CareerEvent> getEvents() {
        if (mEvents == null) {
            mEvents = new ArrayList<>();
        }

        return mEvents;
    }

    public void setResumeId(String resumeId) {
        this.resumeId = resumeId;
    }

    /**
     * The query argument becomes the type, which is also kept in the bundle so it survives
     * recreation. Page name lives only in a field.
     */
    public static CareerEventsFragment newInstance(String pageName, String query) {
        CareerEventsFragment f = new CareerEventsFragment();
        Bundle args = new Bundle();
        f.setPageName(pageName);

        f.setType(query);
        args.putString("type", query);
        f.setArguments(args);

        return f;
    }


    public CareerEventsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Takes type from the arguments only when newInstance has not already set the field, which
        // is the case after the system recreates the fragment from its bundle.
        if (type == null && getArguments() != null)
            type = getArguments().getString("type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_career, container, false);
        // The unbinder is kept so that onDestroyView can clear the bound view fields.
        mUnbinder = ButterKnife.bind(this, rootView);

        initView();
        return rootView;
    }


    public void initView() {
        clickListener = this;
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        // Load-more callback run by the scroll listener. It requests a next page only once at
        // least ten events are held, so a first page shorter than ten never triggers paging.
        // Example: with 10 events, page 1 and queryString "city=Rome", pageNumber becomes 2 and a
        // CareerActivity host receives "2&city=Rome"; a CareerFavoritesActivity host receives just
        // "2".
        EndlessRecyclerViewScrollListener.DataLoader loadItems = () -> {

            Log.log("request");
            if (mEvents.size() >= 10) {
                pageNumber++;
                if (getActivity() instanceof CareerActivity) {
                    StringBuilder request = new StringBuilder();
                    request.append(String.valueOf(pageNumber));
                    String query = queryString;
                    if (query != null && query.length() > 0) {
                        request.append("&");
                        request.append(queryString);
                    }

                    ((CareerActivity) getActivity()).executeGetCareerEventsRequest(request.toString(), false);
                } else if (getActivity() instanceof CareerFavoritesActivity) {
                    ((CareerFavoritesActivity) getActivity()).executeGetFavouritesOffersRequest(String.valueOf(pageNumber), false);
                }
            }
            // Returns true in every case, including when no request was sent.
            return true;
        };
        // The scroll listener needs a LinearLayoutManager, and the cast holds because
        // mLayoutManager was created as one just above.
        loadListener = new EndlessRecyclerViewScrollListener((LinearLayoutManager) mLayoutManager, loadItems);
        mAdapter = new CareerEventAdapter(getActivity(), mEvents, clickListener);
        mRecyclerView.addOnScrollListener(loadListener);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        // Opens the filter screen with the current query and display filters. It is started from
        // the base activity with request code 2054, so the result goes back to that activity, not
        // to this fragment.
        mFilters.setOnClickListener(view -> {
            Intent i = new Intent(getActivity(), SearchForFiltersActivity.class);
            i.putExtra("search_query", queryString);
            i.putExtra("search_filters", keywordsString);
            i.putExtra("search_type", "career_event");
            getBaseActivity().startActivityForResult(i, 2054);
        });
        // type must be non-null here; newInstance sets it, or onCreate restores it. The favourites
        // list gets no filter button.
        if (getType().equals("career_favourites"))
            mFilters.setVisibility(View.GONE);

        filtersReset.setOnClickListener(view -> showResetAlert());
    }

    /**
     * Appends to the list, so successive pages build up. With no adapter yet, the events stay in
     * mEvents until initView builds one.
     */
    public void setEventList(List<CareerEvent> events) {
        if (mEvents == null)
            mEvents = new ArrayList<>();

        mEvents.addAll(events);

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        // Removes the scroll listener while mRecyclerView is still bound, because unbind sets that
        // field to null.
        mRecyclerView.removeOnScrollListener(loadListener);
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            // Clearing the reference stops a later call from unbinding twice, which the binder
            // rejects with IllegalStateException.
            mUnbinder = null;
        }
    }


    /**
     * Opens the detail screen for the tapped event and passes the event and its position. The
     * request code is 2004, and the result again goes through the base activity.
     */
    @Override
    public void onClick(View view, int position) {
        Intent i = new Intent(getActivity(), CareerEventDetailActivity.class);
        i.putExtra("it.fendano.tsc.CAREER_DETAIL", mEvents.get(position));
        i.putExtra("career_item_position", position);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getBaseActivity().startActivityForResult(i, 2004);
    }

    /**
     * Flips the saved flag of the event at position and redraws the whole list. position must be a
     * valid index and the adapter must already exist.
     */
    public void modifyFavourites(int position) {
        if (mEvents != null) {
            boolean toSave = mEvents.get(position).isSaved();
            mEvents.get(position).setSaved(!toSave);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same toggle as modifyFavourites, applied to the applied flag.
     */
    public void modifyApplied(int position) {
        if (mEvents != null) {
            boolean toSave = mEvents.get(position).isApplied();
            mEvents.get(position).setApplied(!toSave);
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /**
     * Hands the new list to the adapter, so initView must already have run.
     */
    public void swap(List<CareerEvent> offers) {
        ((CareerEventAdapter) mAdapter).swap(offers);

    }

    /**
     * Hides the chip row when the query is empty; a non-empty query leaves visibility to
     * initKeywords. queryString must be non-null and the view must be bound.
     */
    public void setQueryString(String queryString) {
        this.queryString = queryString;


        if (this.queryString.isEmpty())
            keywordContainer.setVisibility(View.GONE);
    }

    /**
     * Shows the chip row and builds a new KeywordAdapter from keywordsString and the current
     * queryString.
     */
    public void initKeywords(String keywordsString) {
        this.keywordsString = keywordsString;
        keywordContainer.setVisibility(View.VISIBLE);
        KeywordAdapter adapter = new KeywordAdapter(getActivity(), keywordsString);
        // A horizontal layout places the chips in a single scrolling row.
        keywordList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        keywordList.setAdapter(adapter);
    }

    /**
     * Adapter for the filter chips. mKeywords maps each key to the text shown, queryValues maps
     * keys to the values sent in requests, and fieldKeys gives the key for each position.
     */
    private class KeywordAdapter extends RecyclerView.Adapter<KeywordAdapter.KeywordViewHolder> {


        private final Context mContext;
        private HashMap<String, String> mKeywords;
        private HashMap<String, String> queryValues;
        private ArrayList<String> fieldKeys;


        private KeywordAdapter(Context context, String keywords) {
            mContext = context;
            mKeywords = new HashMap<>();
            queryValues = new HashMap<>();
            fieldKeys = new ArrayList<>();
            setKeywords(keywords);
        }

        /**
         * Parses each string as "&"-separated "key=value" pairs. Example: "city=Rome&role=dev"
         * gives mKeywords {city: Rome, role: dev} and fieldKeys [city, role]. A pair without "="
         * makes param[1] throw, and the catch then empties mKeywords. A repeated key overwrites
         * its value but is added to fieldKeys again.
         */
        private void setKeywords(String keywords) {
            try {
                if (keywords != null && !keywords.equals("")) {
                    String[] paramsArray = keywords.split("&");
                    for (String pair : paramsArray) {

                        String[] param = pair.split("=");
                        mKeywords.put(param[0], param[1]);
                        fieldKeys.add(param[0]);

                    }
                }
            } catch (Exception e) {
                if (mKeywords != null)
                    mKeywords.clear();
                e.printStackTrace();
            }

            try {
                // queryString is parsed the same way. Its keys let a chip's removal also drop the
                // matching request parameter.
                if (queryString != null && !queryString.equals("")) {
                    String[] paramsArray = queryString.split("&");
                    for (String pair : paramsArray) {
                        String[] param = pair.split("=");
                        queryValues.put(param[0], param[1]);
                    }
                }
            } catch (Exception e) {
                if (queryValues != null)
                    queryValues.clear();
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // The count follows mKeywords, not fieldKeys.
            return mKeywords.size();
        }

        @Override
        public KeywordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.list_item_keyword, parent, false);

            return new KeywordViewHolder(view);
        }

        @Override
        public void onBindViewHolder(KeywordViewHolder holder, int position) {

            // fieldKeys gives the key for this position, and the chip shows that key's display
            // value.
            String currentKey = fieldKeys.get(position);
            String currentValue = mKeywords.get(currentKey);
            holder.keyword.setText(currentValue);

            // The key leaves all three collections; fieldKeys.remove takes the Object overload and
            // drops the first match. A non-empty rebuilt query is requested again from page 1 and
            // replaces the list, as a new search does; the host must be a CareerActivity.
            holder.delete.setOnClickListener(view -> {
                queryValues.remove(currentKey);
                mKeywords.remove(currentKey);
                fieldKeys.remove(currentKey);

                // Rebuilds both strings from the entries that remain and updates keywordsString as
                // a side effect. Example: removing "city" from "city=Rome&role=dev" sends
                // "1&role=dev".
                String query = getQueryString();
                if (query != null) {

                    queryString = query;
                    if (!queryString.equals("")) {
                        pageNumber = 1;
                        ((CareerActivity) getActivity()).setFromSearch(true);
                        String page = String.valueOf(pageNumber);
                        String queryParams = page + "&" + queryString;
                        // get career with new queryParams
                        ((CareerActivity) getActivity()).executeGetCareerEventsRequest(queryParams, false);
                    }
                }

                notifyDataSetChanged();
                // When the last chip goes, reset clears the query and reloads page 1 with no
                // filters.
                if (mKeywords.size() <= 0)
                    reset();
            });
        }

        /**
         * Joins entries with "&" in HashMap iteration order, which need not match the input order,
         * so "a=1&b=2" may come back as "b=2&a=1". It writes the chip pairs to keywordsString and
         * returns the query pairs; an empty map gives "".
         */
        private String getQueryString() {
            if (mKeywords != null) {

                int position = 0;
                StringBuilder queryStringBuilder = new StringBuilder();
                for (Map.Entry<String, String> keyword : mKeywords.entrySet()) {
                    if (position > 0) {
                        queryStringBuilder.append("&");
                    }
                    queryStringBuilder.append(keyword.getKey());
                    queryStringBuilder.append("=");
                    queryStringBuilder.append(keyword.getValue());
                    position++;

                }
                keywordsString = queryStringBuilder.toString();
            }

            if (queryValues != null) {

                int position = 0;
                StringBuilder queryStringBuilder = new StringBuilder();
                for (Map.Entry<String, String> queryParam : queryValues.entrySet()) {
                    if (position > 0) {
                        queryStringBuilder.append("&");
                    }
                    queryStringBuilder.append(queryParam.getKey());
                    queryStringBuilder.append("=");
                    queryStringBuilder.append(queryParam.getValue());
                    position++;
                }
                return queryStringBuilder.toString();
            }

            return null;
        }

        class KeywordViewHolder extends RecyclerView.ViewHolder {

            private TextView keyword;
            private View delete;

            private KeywordViewHolder(View itemView) {
                super(itemView);
                keyword = itemView.findViewById(R.id.list_item_keyword_text);
                delete = itemView.findViewById(R.id.list_item_keyword_delete);
            }
        }
    }

    /**
     * Drops all filters and asks the CareerActivity host for page 1 with no query. It runs after
     * the last chip is removed or when the reset dialog is confirmed.
     */
    private void reset() {
        queryString = "";
        keywordContainer.setVisibility(View.GONE);
        pageNumber = 1;
        ((CareerActivity) getActivity()).setFromSearch(true);
        ((CareerActivity) getActivity()).executeGetCareerEventsRequest(String.valueOf(pageNumber), false);
    }

    /**
     * Asks for confirmation before resetting, and dialogCallback handles the answer.
     */
    private void showResetAlert() {

        String title = getResources().getString(R.string.app_name);
        String message = getResources().getString(R.string.remove_filters);
        String okButton = getResources().getString(R.string.ok);
        String cancelButton = getResources().getString(R.string.cancel);
        getBaseActivity().showMessageDialog(title, message, okButton, cancelButton, 4, dialogCallback);
    }


    /**
     * Created with the fragment and passed to the dialog on each reset prompt. Positive dismisses
     * and then resets; negative only dismisses.
     */
    final MessageDialog.ButtonCallback dialogCallback = new MessageDialog.ButtonCallback() {
        @Override
        public boolean onPositive(MessageDialog dialog) {
            dialog.dismiss();
            CareerEventsFragment.this.reset();
            return false;
        }

        @Override
        public boolean onNegative(MessageDialog dialog) {
            dialog.dismiss();
            return false;
        }
    };
}
