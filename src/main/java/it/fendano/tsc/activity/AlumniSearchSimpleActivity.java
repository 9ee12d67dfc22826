/*
 * Searches alumni in two modes. In simple mode the user types free text in the edit box and
 * submits it with the keyboard search action. In advanced mode a query is built in
 * SearchForFiltersActivity and comes back through onActivityResult. Both modes go through
 * executeSearchQuery, which picks the request from enabledSearch. The shared
 * GetSearchResponseListener then replaces alumniList and either shows the results or opens an
 * empty-result dialog. Advanced filters appear as deletable keywords in KeywordAdapter, which
 * rebuilds queryString and keywordsString and reruns the search after each deletion.
 */
package it.fendano.tsc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendano.tsc.ApplicationSession;
import it.fendano.tsc.R;
import it.fendano.tsc.adapter.DividerItemDecoration;
import it.fendano.tsc.adapter.SearchAlumniAdapter;
import it.fendano.tsc.common.fragment.MessageDialog;
import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.NetworkRequestListener;
import it.fendano.tsc.network.message.GetSearchAlumniResponse;
import it.fendano.tsc.network.message.GetSimpleSearchRequest;
import it.fendano.tsc.network.message.SubmitAlumnusSearchRequest;
import it.fendano.tsc.network.model.Alumnus;
import it.fendano.tsc.network.model.MenuItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AlumniSearchSimpleActivity extends FendanoBaseActivity {


    /**
     * QUERY and FILTERS are sent to SearchForFiltersActivity when it is launched, and are read
     * back from its result under the same keys.
     */
    public static final String QUERY = "search_query";
    public static final String FILTERS = "search_filters";
    public static final String LIST = "alumni_list";



    @BindView(R.id.alumni_search_advance)
    ImageView addFiltersButton;

    @BindView(R.id.alumni_search_query)
    EditText mQueryEditText;

    @BindView(R.id.alumni_search_advance_keyword)
    View keywordsContainer;

    @BindView(R.id.alumni_search_advance_keyword_list)
    RecyclerView keywordsList;

    @BindView(R.id.alumni_search_result_list)
    RecyclerView resultList;

    @BindView(R.id.alumni_search_info)
    View infoView;

    private SearchAlumniAdapter mResultAdapter;

    /**
     * These are the values of enabledSearch, which starts at 0, so a fresh screen is in simple
     * mode; executeSearchQuery does nothing beyond clearing the list for any other value.
     */
    private final int SIMPLE_SEARCH = 0;
    private final int ADVANCED_SEARCH = 2;

    /**
     * In simple mode this holds the typed text; in advanced mode it holds the "&"-joined key=value
     * string from the filter screen, which is sent unchanged.
     */
    private String queryString;

    /**
     * Holds the filter string shown as keywords; it is passed back to the filter screen each time
     * that screen is opened.
     */
    private String keywordsString;
    private int enabledSearch;

    /**
     * Stays null until the first successful response, and resetList only replaces it once it is
     * non-null.
     */
    private ArrayList<Alumnus> alumniList;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alumni_search_simple);
        initActionBar(R.drawable.ic_ab_up);

        // The toolbar title comes from the menu item for the section id in the intent, if there is
        // one, and otherwise from the default string.
        MenuItem menuItem = null;
        if (getIntent().hasExtra("it.fendano.tsc.APP_SECTION")){
            String sectionId = getIntent().getStringExtra("it.fendano.tsc.APP_SECTION");
            menuItem = ApplicationSession.getInstance().getMenuItemList(sectionId);
        }

        if (menuItem != null){
            setToolbarTitle(menuItem.getName());
        } else {
            setToolbarTitle(R.string.alumni_search);
        }

        // Binding must come before initView, because initView dereferences the bound views.
        ButterKnife.bind(this);
        initView();

    }

    protected void initView(){

        // The current query is forwarded only in advanced mode, so text typed for a simple search
        // does not seed the filter screen; the filters are always sent, even when null. Request
        // code 2054 is matched in onActivityResult.
        addFiltersButton.setOnClickListener(v -> {
            Intent intent = new Intent(this, SearchForFiltersActivity.class);
            if (queryString != null
                    && enabledSearch == ADVANCED_SEARCH){
                intent.putExtra(QUERY, queryString);
            }
            intent.putExtra(FILTERS, keywordsString);
            intent.putExtra("search_type", "alumni_search");
            startActivityForResult(intent, 2054);
        });

        // Only the IME search action is consumed; returning false leaves every other action to
        // default handling.
        mQueryEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                enabledSearch = SIMPLE_SEARCH;
                executeSearchQuery();
                return true;
            }
            return false;
        });

        resultList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        resultList.setLayoutManager(layoutManager);
        resultList.addItemDecoration(new DividerItemDecoration(ContextCompat.getDrawable(this, R.drawable.line_divider2)));
        // Real results reach the adapter later, through swap in showSearchResults or resetList.
        mResultAdapter = new SearchAlumniAdapter(this, alumniList);
        resultList.setAdapter(mResultAdapter);
        mResultAdapter.notifyDataSetChanged();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_reset, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item){
        // Handle item selection
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                break;
            // The confirmation opens only if there is a committed query or typed text; otherwise
            // the reset item does nothing.
            case R.id.search_reset:
                if ((queryString != null && !queryString.equals("")) || mQueryEditText.getText().length() > 0){
                    showResetAlert();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result from the filter screen is handled. queryString must be assigned
        // before initKeywords, because KeywordAdapter.setKeywords reads this field to fill
        // queryValues.
        if (requestCode == 2054 && resultCode == RESULT_OK){
            enabledSearch = ADVANCED_SEARCH;
            queryString = data.getStringExtra(QUERY);
            keywordsString = data.getStringExtra(FILTERS);
            initKeywords(keywordsString);

            executeSearchQuery();

        }
    }

    /**
     * Confirming closes the dialog and clears everything through reset; cancelling only closes it.
     */
    final MessageDialog.ButtonCallback dialogCallback = new MessageDialog.ButtonCallback() {
        @Override
        public boolean onPositive(MessageDialog dialog) {
            dialog.dismiss();
            reset();
            return false;
        }

        @Override
        public boolean onNegative(MessageDialog dialog) {
            dialog.dismiss();
            return false;
        }
    };

    private void showResetAlert(){

        showMessageDialog(getResources().getString(R.string.app_name),
                getResources().getString(R.string.remove_filters),
                getResources().getString(R.string.ok),
                getResources().getString(R.string.cancel),
                4,
                dialogCallback);
    }

    /**
     * Clears the query, the filters and the view state but leaves enabledSearch as it was.
     */
    private void reset(){
        // An empty string, rather than null, still makes the reset check in onOptionsItemSelected
        // see no committed query.
        queryString = "";
        keywordsString = null;
        mQueryEditText.setText("");
        keywordsContainer.setVisibility(View.GONE);
        infoView.setVisibility(View.VISIBLE);
        resetList();
    }

    /**
     * Swaps in a new empty list instead of clearing the old one; before any response, when
     * alumniList is null, nothing is swapped.
     */
    private void resetList(){
        if (mResultAdapter !=null && alumniList != null){
            alumniList = new ArrayList<>();
            mResultAdapter.swap(alumniList);
        }
    }

    /**
     * Old results are cleared before each request. In simple mode, "ab" only shows a toast, while
     * "abc" sends a request. In advanced mode the edit box is cleared and queryString is sent as
     * is.
     */
    private void executeSearchQuery(){
        resetList();

        switch (enabledSearch){
            case SIMPLE_SEARCH:
                keywordsContainer.setVisibility(View.GONE);
                queryString = mQueryEditText.getText().toString();
                if (queryString.length() >= 3){
                    executeSimpleSearchRequest();
                } else {
                    Toast.makeText(this, R.string.min_char_error, Toast.LENGTH_SHORT).show();
                }

                break;
            case ADVANCED_SEARCH:
                mQueryEditText.setText("");
                infoView.setVisibility(View.GONE);
                executeAdvancedSearchRequest(queryString);
                break;

        }
    }

    /**
     * The parameter hides the field: it receives the filter string used for the displayed
     * keywords, while the adapter reads the field queryString separately. Each call replaces the
     * earlier adapter.
     */
    private void initKeywords(String queryString){
        keywordsContainer.setVisibility(View.VISIBLE);
        KeywordAdapter keywordAdapter = new KeywordAdapter(this, queryString);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        keywordsList.setLayoutManager(layoutManager);
        keywordsList.setAdapter(keywordAdapter);
    }


    /**
     * An empty or null list leaves the list as executeSearchQuery cleared it and shows an
     * attention dialog.
     */
    private void showSearchResults(){
        if (alumniList != null
                && alumniList.size() > 0){
            infoView.setVisibility(View.GONE);
            mResultAdapter.swap(alumniList);
        } else {
            showMessageDialog(getResources().getString(R.string.attention),
                              getResources().getString(R.string.empty_search),
                              2,
                              getResources().getString(R.string.ok));
        }
    }






    /**
     * executeSearchQuery already requires at least three characters before calling this; the guard
     * covers direct callers.
     */
    public void executeSimpleSearchRequest(){
        if (queryString.length() > 0){
            GetSimpleSearchRequest request = new GetSimpleSearchRequest(queryString);
            getRequestProxy().executeGetSimpleSearchRequest(request, new GetSearchResponseListener());
        }
    }



    public void executeAdvancedSearchRequest(String queryString){
        SubmitAlumnusSearchRequest request = new SubmitAlumnusSearchRequest(queryString);
        getRequestProxy().executesubmitAdvancedSearchRequest(request, new GetSearchResponseListener());
    }



    /**
     * Both search modes share this listener, which shows a progress dialog for the whole time the
     * request runs. On success the response's alumni are copied into a new list, which becomes
     * alumniList.
     */
    private class GetSearchResponseListener extends NetworkRequestListener<GetSearchAlumniResponse> {

        @Override
        public void onNetworkRequestStarted() {showProgressDialog(); }

        @Override
        public void onNetworkRequestFinished() { dismissProgressDialog(); }

        @Override
        public void onResponseSuccess(GetSearchAlumniResponse response) {
            alumniList = new ArrayList<>();
            alumniList.addAll(response.getAlumni());
            showSearchResults();

        }

        @Override
        public void onResponseError(GenericResponse errorResponse, int connectionErrorType) {
            handleResponseError(errorResponse, connectionErrorType);
        }

    }


    /**
     * mKeywords maps each field to its displayed value, and fieldKeys keeps those fields in parse
     * order, because a HashMap has none and positions need a stable order. queryValues maps fields
     * to values parsed from the activity's queryString.
     */
    private class KeywordAdapter extends RecyclerView.Adapter<KeywordAdapter.KeywordViewHolder>{

        private final Context mContext;
        private HashMap<String, String> mKeywords;
        private HashMap<String, String> queryValues;
        private ArrayList<String> fieldKeys;

        private KeywordAdapter(Context context, String queryString){
            this.mContext = context;
            mKeywords = new HashMap<>();
            queryValues = new HashMap<>();
            fieldKeys = new ArrayList<>();
            setKeywords(queryString);
        }

        /**
         * Each "&"-separated part is split at "=". For example, "a=1&b=2" gives mKeywords {a=1,
         * b=2} and fieldKeys [a, b]. For "a=x=y" only "x" is stored, and a repeated key keeps its
         * last value and one fieldKeys entry. A part without "=" throws, which clears mKeywords.
         */
        private void setKeywords(String queryString){

            try{
                if (queryString != null
                        && !queryString.equals("")) {
                    String[] parameters = queryString.split("&");

                    for (int i = 0; i < parameters.length; i++) {
                        String[] parts = parameters[i].split("=");
                        mKeywords.put(parts[0], parts[1]);
                        if (!fieldKeys.contains(parts[0])) {
                            fieldKeys.add(parts[0]);
                        }
                    }
                }

            } catch (Exception e){
                if (mKeywords != null)
                    mKeywords.clear();
                e.printStackTrace();
            }

            // The activity's queryString is parsed the same way, independently; a failure here
            // clears only queryValues.
            try{
                if (AlumniSearchSimpleActivity.this.queryString != null
                        && !AlumniSearchSimpleActivity.this.queryString.equals("")) {
                    String[] qvalues = AlumniSearchSimpleActivity.this.queryString.split("&");

                    for (int i = 0; i < qvalues.length; i++) {
                        String[] parts = qvalues[i].split("=");
                        queryValues.put(parts[0], parts[1]);
                    }
                }
            } catch (Exception e){
                if (queryValues != null)
                    queryValues.clear();
                e.printStackTrace();
            }
        }

        /**
         * The count is the number of distinct keys in mKeywords.
         */
        @Override
        public int getItemCount() {
            return mKeywords.size();
        }

        @NonNull
        @Override
        public KeywordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
            LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.list_item_keyword, parent, false);
            return new KeywordViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull KeywordViewHolder viewHolder, int i) {
            // The position is mapped through fieldKeys to a key, and that key's value is
            // displayed.
            final String fieldName = fieldKeys.get(i);
            String values = mKeywords.get(fieldName);
            viewHolder.keyword.setText(values);
            // Deleting a keyword drops its field from all three structures and reruns the advanced
            // search if the rebuilt query is non-empty. For example, deleting a from "a=1&b=2"
            // searches "b=2". Once no keywords remain, reset clears the screen.
            viewHolder.delete.setOnClickListener(v -> {

                queryValues.remove(fieldName);

                fieldKeys.remove(fieldName);
                mKeywords.remove(fieldName);

                String nextQueryString = getQueryString();

                if (nextQueryString != null) {
                    queryString = nextQueryString;
                    if (!queryString.equals("")) {
                        enabledSearch = ADVANCED_SEARCH;
                        executeSearchQuery();
                    }
                }

                notifyDataSetChanged();

                if (mKeywords.size() <= 0){
                    reset();
                }


            });
        }

        /**
         * As a side effect this rewrites the activity's keywordsString from mKeywords; it returns
         * the string rebuilt from queryValues. Pairs follow HashMap iteration order, so they can
         * come back in a different order than they were parsed.
         */
        private String getQueryString(){

            String queryString = null;
            if (mKeywords != null){
                StringBuilder queryBuilder = new StringBuilder();
                int c = 0;
                Iterator iterator = mKeywords.entrySet().iterator();
                while (iterator.hasNext()){
                    Map.Entry pair = (Map.Entry)iterator.next();
                    if (c > 0){
                        queryBuilder.append("&");
                    }
                    queryBuilder.append(String.valueOf(pair.getKey()));
                    queryBuilder.append("=");
                    queryBuilder.append(String.valueOf(pair.getValue()));
                    c ++;
                }
                keywordsString = queryBuilder.toString();
            }

            if (queryValues != null){
                StringBuilder nextQueryBuilder = new StringBuilder();
                int i = 0;
                Iterator iterator = queryValues.entrySet().iterator();
                while (iterator.hasNext()){
                    Map.Entry pair = (Map.Entry)iterator.next();
                    if (i > 0){
                        nextQueryBuilder.append("&");
                    }
                    nextQueryBuilder.append(String.valueOf(pair.getKey()));
                    nextQueryBuilder.append("=");
                    nextQueryBuilder.append(String.valueOf(pair.getValue()));
                    i ++;
                }
                queryString = nextQueryBuilder.toString();
            }

            return queryString;
        }


        /**
         * Caches the keyword text view and its delete view for each row.
         */
        class KeywordViewHolder extends RecyclerView.ViewHolder {
            private TextView keyword;
            private View delete;

            private KeywordViewHolder(View itemView){
                super(itemView);
                keyword = itemView.findViewById(R.id.list_item_keyword_text);
                delete = itemView.findViewById(R.id.list_item_keyword_delete);
            }
        }
    }
}
