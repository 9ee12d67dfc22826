/*
 * Shows a paged list of career offers with an optional horizontal row of removable filter chips.
 * Pages arrive through setmOffers or setOfferList, which append to mOffers, the same list the
 * CareerOfferAdapter was built on. Scrolling near the end asks the host activity, chosen by its
 * class, for the next page. The filter icon opens SearchForFiltersActivity with the current query,
 * and setQueryString and initKeywords take a new query and chip string. Removing chips or
 * confirming the reset dialog rebuilds the query and asks CareerActivity for page 1 again. Views
 * are bound by ButterKnife in onCreateView and released in onDestroyView.
 */
package it.fendano.tsc.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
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
import it.fendano.tsc.activity.CareerAppliedActivity;
import it.fendano.tsc.activity.CareerFavoritesActivity;
import it.fendano.tsc.activity.CareerOfferDetailActivity;
import it.fendano.tsc.activity.SearchForFiltersActivity;
import it.fendano.tsc.adapter.CareerOfferAdapter;
import it.fendano.tsc.adapter.EndlessRecyclerViewScrollListener;
import it.fendano.tsc.common.fragment.MessageDialog;
import it.fendano.tsc.common.utility.Log;
import it.fendano.tsc.network.model.CareerOffer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CareerOffersFragment extends PaginatorFragment implements CareerActivity.RecyclerViewClickListener {

    @BindView(R.id.career_search_advance_keyword)
    LinearLayout keywordContainer;
    @BindView(R.id.career_search_advance_keyword_list)
    RecyclerView keywordList;
    @BindView(R.id.filters_reset)
    TextView filtersReset;
    @BindView(R.id.career_recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.dialog_icon)
    ImageView mFilters;
    @BindView(R.id.offers_container)
    LinearLayout offersContainer;
    private String resumeId;
    private String cvTitle;
    private EndlessRecyclerViewScrollListener loadListener;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView.Adapter mAdapter;
    private int pageNumber = 1;
    private ArrayList<CareerOffer> mOffers = new ArrayList<>();
    private View mDummyView;
    private String keywordsString;
    private String queryString = "";
    private String type;
    private CareerActivity.RecyclerViewClickListener clickListener;
    private Unbinder mUnbinder;

    /**
     * Appends a non-empty page. A null page or one under 10 offers also makes the adapter add its
     * dummy view, so a page of 7 appends 7 and adds it, while a page of 10 only appends. The 10
     * matches the threshold in the scroll loader.
     */
    public void setmOffers(ArrayList<CareerOffer> mOffers) {
        if (mOffers != null && mOffers.size() > 0)
            setOfferList(mOffers);

        if (mOffers == null || mOffers.size() < 10) {
            if (mAdapter != null) {
                ((CareerOfferAdapter) mAdapter).addDummyView();
            }
        }
    }

    public ArrayList<CareerOffer> getmOffers() {
        return mOffers;
    }


    /**
     * Kept only to be passed as extras when an offer is opened in onClick.
     */
    public void setResumeId(String resumeId, String cvTitle) {
        this.resumeId = resumeId;
        this.cvTitle = cvTitle;
    }

    /**
     * The arguments bundle holds the type so it survives recreation; page name is kept only in a
     * field on the instance.
     */
    public static CareerOffersFragment newInstance(final String pageName, final String type) {
        final CareerOffersFragment instance = new CareerOffersFragment();
        final Bundle args = new Bundle();

        instance.setPageName(pageName);
        instance.setType(type);
        // The key "type" is what onCreate reads back.
        args.putString("type", type);
        instance.setArguments(args);

        return instance;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment rebuilt by the system has this field null, so the type is restored from the
        // arguments; a type already set on the field wins.
        if (type == null && getArguments() != null)
            type = getArguments().getString("type");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_career, container, false);
        // The unbinder is kept so onDestroyView can clear the bound fields; initView uses those
        // fields, so it must run after this bind.
        mUnbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    public void initView() {
        clickListener = this;
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        // Loads more only once at least 10 offers are held. It bumps pageNumber and calls the
        // host's request method; only CareerActivity also gets the query appended, so page 1 with
        // query "k=v" sends "2&k=v". It always returns true, and for any other host it only bumps
        // the page.
        EndlessRecyclerViewScrollListener.DataLoader loader = () -> {
            Log.log("request");
            if (mOffers.size() >= 10) {
                pageNumber++;
                if (getActivity() instanceof CareerActivity) {
                    StringBuilder param = new StringBuilder();
                    param.append(String.valueOf(pageNumber));
                    if (queryString != null && queryString.length() > 0) {
                        param.append("&");
                        param.append(queryString);
                    }
                    ((CareerActivity) getActivity()).executeGetCareerOffersRequest(param.toString(), false);
                } else if (getActivity() instanceof CareerFavoritesActivity)
                    ((CareerFavoritesActivity) getActivity()).executeGetFavouritesOffersRequest(String.valueOf(pageNumber), false);
                else if (getActivity() instanceof CareerAppliedActivity)
                    ((CareerAppliedActivity) getActivity()).executeGetAppliedOffersRequest(String.valueOf(pageNumber));
            }
            return true;
        };

        // The listener needs the same LinearLayoutManager that is set on the RecyclerView, hence
        // the cast.
        loadListener = new EndlessRecyclerViewScrollListener((LinearLayoutManager) mLayoutManager, loader);
        // The adapter shares mOffers, so anything appended to that list shows after
        // notifyDataSetChanged.
        mAdapter = new CareerOfferAdapter(getActivity(), mOffers, clickListener);
        mRecyclerView.addOnScrollListener(loadListener);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        // Hands the current query and chip string to the filter screen; it is started from the
        // base activity, so its result goes there under request code 2054.
        mFilters.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), SearchForFiltersActivity.class);
            intent.putExtra("search_query", queryString);
            intent.putExtra("search_filters", keywordsString);
            intent.putExtra("search_type", "career_offer");
            getBaseActivity().startActivityForResult(intent, 2054);
        });

        // Only the "career_offer" type offers filtering, so other types hide the icon; type must
        // be set by now for this call.
        if (!getType().equals("career_offer"))
            mFilters.setVisibility(View.GONE);

        filtersReset.setOnClickListener(v -> {
            showResetAlert();
        });

        // The height is 120 dp converted to pixels, e.g. 240 px on a screen with density 2.0.
        mDummyView = new View(getActivity());
        mDummyView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, getResources().getDisplayMetrics())));
    }

    /**
     * Appends rather than replaces, so earlier pages stay and positions keep matching the indexes
     * onClick uses.
     */
    public void setOfferList(List<CareerOffer> mOffers) {
        if (this.mOffers == null)
            this.mOffers = new ArrayList<CareerOffer>();
        this.mOffers.addAll(mOffers);
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        // Runs before unbind, because unbind sets mRecyclerView to null.
        mRecyclerView.removeOnScrollListener(loadListener);
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    @Override
    public void onClick(View v, int position) {
        Intent intent = new Intent(getActivity(), CareerOfferDetailActivity.class);
        intent.putExtra("career_user", resumeId);
        intent.putExtra("career_cv", cvTitle);
        intent.putExtra("career_item_position", position);
        intent.putExtra("it.fendano.tsc.CAREER_DETAIL", mOffers.get(position));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getBaseActivity().startActivityForResult(intent, 2003);
    }

    /**
     * Flips the saved flag on the shared offer object and redraws the whole list; position must be
     * inside mOffers.
     */
    public void modifyFavourites(int position) {
        if (mOffers != null) {
            boolean favourite = mOffers.get(position).isSaved();
            mOffers.get(position).setSaved(!favourite);
            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Flips the applied flag in place; since the adapter holds the same offer objects, a full
     * refresh shows the change.
     */
    public void modifyApplied(int position) {
        if (mOffers != null) {
            boolean applied = mOffers.get(position).isApplied();
            mOffers.get(position).setApplied(!applied);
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
     * Delegates to CareerOfferAdapter's own swap, so initView must have created mAdapter first.
     */
    public void swap(List<CareerOffer> data) {
        ((CareerOfferAdapter) mAdapter).swap(data);
    }

    /**
     * Only hides the chip row on an empty query; showing it is left to initKeywords. Call this
     * before initKeywords, since KeywordAdapter reads queryString when it is built.
     */
    public void setQueryString(String queryString) {
        this.queryString = queryString;
        if (this.queryString.isEmpty())
            keywordContainer.setVisibility(View.GONE);
    }

    /**
     * Builds a new adapter each time, parsing filterString for the chips and the current
     * queryString for the values sent in requests.
     */
    public void initKeywords(String filterString) {
        this.keywordsString = filterString;
        keywordContainer.setVisibility(View.VISIBLE);
        final KeywordAdapter adapter = new KeywordAdapter(getActivity(), filterString);
        keywordList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        keywordList.setAdapter(adapter);
    }

    /**
     * Clears the query and chips, then reloads page 1 with no filters; the host must be a
     * CareerActivity, or the cast throws ClassCastException.
     */
    private void reset() {
        queryString = "";
        keywordContainer.setVisibility(View.GONE);
        pageNumber = 1;
        ((CareerActivity) getActivity()).setFromSearch(true);
        ((CareerActivity) getActivity()).executeGetCareerOffersRequest(String.valueOf(pageNumber), false);

    }

    /**
     * Positive dismisses the dialog and then resets; negative only dismisses.
     */
    final MessageDialog.ButtonCallback dialogCallback = new MessageDialog.ButtonCallback() {
        @Override
        public boolean onPositive(final MessageDialog messageDialog) {
            messageDialog.dismiss();
            reset();
            return false;
        }

        @Override
        public boolean onNegative(final MessageDialog messageDialog) {
            messageDialog.dismiss();
            return false;
        }
    };

    private void showResetAlert() {
        String title = getResources().getString(R.string.app_name);
        String msgString = getResources().getString(R.string.remove_filters);
        String btnText1 = getResources().getString(R.string.ok);
        String btnText2 = getResources().getString(R.string.cancel);
        getBaseActivity().showMessageDialog(title, msgString, btnText1, btnText2, 4, dialogCallback);
    }


    public interface UpdateList {
        public void updateList(String idAnnuncio, int position);
    }

    /**
     * Shows one chip per key=value pair of the filter string. mKeywords maps keys to the text
     * shown, fieldKeys keeps the keys in string order so a position maps to a key, and queryValues
     * holds the pairs parsed from the fragment's queryString that go into requests.
     */
    public class KeywordAdapter extends RecyclerView.Adapter<KeywordAdapter.KeywordViewHolder> {
        private final Context mContext;
        private HashMap<String, String> mKeywords;
        private HashMap<String, String> queryValues;
        private ArrayList<String> fieldKeys;


        private KeywordAdapter(Context mContext, String filters) {
            this.mContext = mContext;
            mKeywords = new HashMap<String, String>();
            queryValues = new HashMap<String, String>();
            fieldKeys = new ArrayList<String>();
            setKeywords(filters);
        }

        /**
         * Each map is filled from "&"-separated "key=value" pairs, so "a=1&b=2" gives a to 1 and b
         * to 2. A pair with no "=" throws out of bounds and the catch empties that map. The two
         * try blocks are separate so a bad filter string does not stop the query from being
         * parsed.
         */
        private void setKeywords(String filters) {
            try {
                if (filters != null && !filters.equals("")) {

                    String[] split = filters.split("&");
                    for (int i = 0; i < split.length; i++) {
                        String[] keyField = split[i].split("=");
                        mKeywords.put(keyField[0], keyField[1]);
                        fieldKeys.add(keyField[0]);
                    }
                }
            } catch (Exception e) {
                if (mKeywords != null)
                    mKeywords.clear();
                e.printStackTrace();
            }
            try {
                if (queryString != null && !queryString.equals("")) {

                    String[] split = queryString.split("&");
                    for (int i = 0; i < split.length; i++) {
                        String[] keyField = split[i].split("=");
                        queryValues.put(keyField[0], keyField[1]);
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
            // Counts map entries, so fieldKeys and mKeywords must stay the same size.
            return mKeywords.size();
        }

        @Override
        public KeywordAdapter.KeywordViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            final LayoutInflater inflater =
                    (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View view = inflater.inflate(R.layout.list_item_keyword, parent, false);

            return new KeywordViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final KeywordViewHolder holder, final int position) {
            // fieldKeys fixes the order, and the map gives the value shown on the chip.
            final String key = fieldKeys.get(position);
            final String value = mKeywords.get(key);
            holder.keyword.setText(value);


            // Removes the chip's key from all three collections before the query is rebuilt from
            // what remains.
            holder.delete.setOnClickListener(v -> {
                queryValues.remove(key);
                mKeywords.remove(key);
                fieldKeys.remove(position);


                // A request is sent only while filters remain; it starts again from page 1 and
                // replaces the list, as a new search does.
                // Removing the last chip leads to reset() below, which reloads page 1 unfiltered.
                final String filters = getQueryString();
                if (filters != null) {
                    queryString = filters;
                    if (!queryString.equals("")) {
                        pageNumber = 1;
                        ((CareerActivity) getActivity()).setFromSearch(true);
                        String filtersParam = String.valueOf(pageNumber).concat("&").concat(queryString);
                        ((CareerActivity) getActivity()).executeGetCareerOffersRequest(filtersParam, false);
                    }
                }

                notifyDataSetChanged();
                if (mKeywords.size() <= 0) {
                    reset();
                }

            });
        }

        /**
         * First rebuilds keywordsString from mKeywords as a side effect, so the filter screen
         * later gets the reduced chip set. Then it returns queryValues joined with "&", so {a=1,
         * b=2} gives "a=1&b=2". HashMap order is not fixed, so the pair order may vary, and an
         * empty map gives "".
         */
        private String getQueryString() {
            if (mKeywords != null) {
                StringBuilder stringBuilder = new StringBuilder();
                int i = 0;
                for (Map.Entry<String, String> entry : mKeywords.entrySet()) {
                    if (i > 0) {
                        stringBuilder.append("&");
                    }
                    stringBuilder.append(entry.getKey());
                    stringBuilder.append("=");
                    stringBuilder.append(entry.getValue());
                    i++;
                }
                keywordsString = stringBuilder.toString();
            }

            if (queryValues != null) {
                StringBuilder stringBuilder = new StringBuilder();
                int i = 0;
                for (Map.Entry<String, String> entry : queryValues.entrySet()) {
                    if (i > 0) {
                        stringBuilder.append("&");
                    }
                    stringBuilder.append(entry.getKey());
                    stringBuilder.append("=");
                    stringBuilder.append(entry.getValue());
                    i++;
                }

                return stringBuilder.toString();
            } else
                return null;
        }

        /**
         * ButterKnife.bind in the constructor fills both fields through the generated binding
         * class.
         */
        class KeywordViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.list_item_keyword_text)
            TextView keyword;

            @BindView(R.id.list_item_keyword_delete)
            View delete;

            private KeywordViewHolder(final View view) {
                super(view);
                ButterKnife.bind(this, view);

            }
        }
    }
}
