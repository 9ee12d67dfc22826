/*
 * Lets the user choose a default career from a list passed as JSON in the starting intent, and
 * saves that choice on the server. The adapter reports taps by position, and findIdByPosition
 * turns the position into the career id that the confirm button sends. On success the new badge
 * data is stored in the application session, and the chosen position is returned to the caller
 * before the screen closes.
 */
package it.fendano.tsc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;

import it.fendano.tsc.ApplicationSession;
import it.fendano.tsc.R;
import it.fendano.tsc.adapter.CareerAdapter;
import it.fendano.tsc.common.utility.GsonFactory;
import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.NetworkRequestListener;
import it.fendano.tsc.network.message.GetBadgeResponse;
import it.fendano.tsc.network.message.PutDefaultCareerRequest;
import it.fendano.tsc.network.model.Career;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class SelectCareerActivity extends FendanoBaseActivity implements CareerAdapter.OnSelect {

    private CareerAdapter careerAdapter;

    @BindView(R.id.activity_select_career_list)
    RecyclerView mRecyclerView;

    @BindView(R.id.activity_select_career_button)
    Button mConfirm;

    private ArrayList<Career> mCareers;
    /**
     * Index of the chosen row in mCareers, not a career id. It starts from the CURRENT_CAREER
     * extra, or 0 when that extra is absent.
     */
    private int selectedCareer;
    /**
     * Resolved from the initial position in init and updated when a row is picked through
     * selectCareer.
     */
    private int selectedCareerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_career);
        ButterKnife.bind(this);

        trackScreen("screen-seleziona_carriera");

        // Without the career list there is nothing to show, so the screen closes immediately.
        if (!getIntent().hasExtra("it.fendano.tsc.CAREER_LIST")) {
            finish();
        } else {
            String strObj = getIntent().getStringExtra("it.fendano.tsc.CAREER_LIST");
            // The anonymous TypeToken subclass keeps the generic ArrayList<Career> type, so Gson
            // builds Career objects rather than maps.
            Type type = new TypeToken<ArrayList<Career>>(){}.getType();
            mCareers = GsonFactory.getGson().fromJson(strObj, type);
            selectedCareer = getIntent().getIntExtra("it.fendano.tsc.CURRENT_CAREER", 0);
            initActionBar(R.drawable.ic_ab_up);
            setToolbarTitle(R.string.select_career);
            init();
        }
    }

    private void init(){
        careerAdapter = new CareerAdapter(mCareers, this, selectedCareer);
        careerAdapter.setmCallback(this);
        mRecyclerView.setAdapter(careerAdapter);
        findIdByPosition();
        // The lambda reads selectedCareerId when clicked, so it sends the row picked last, not the
        // one current at init.
        mConfirm.setOnClickListener(v->setDefaultCareer(selectedCareerId));
    }

    public void setDefaultCareer(final int careerId)
    {
        final PutDefaultCareerRequest request = new PutDefaultCareerRequest();

        request.setCareerID(careerId);

        getRequestProxy().executePutDefaultCareerRequest(request, new SetDefaultCareerResponseListener());
    }

    public class SetDefaultCareerResponseListener extends NetworkRequestListener<GetBadgeResponse> {

        @Override
        public void onResponseSuccess(GetBadgeResponse response) {

            ApplicationSession.getInstance().setBadge(response.getBadge(), response.getQrCode(), response.getCareerList(), response.getAlumnusInfo(), response.getSectionProfile());
            Intent intent = new Intent();
            // The result holds the list position, not the career id, matching the extra this
            // screen was started with.
            intent.putExtra("it.fendano.tsc.CURRENT_CAREER", selectedCareer);
            setResult(RESULT_OK, intent);
            finish();
        }

        @Override
        public void onResponseError(GenericResponse response, int errorStatusCode) {

            handleResponseError(response, errorStatusCode);

        }

        /**
         * No progress indicator is shown for this request.
         */
        @Override
        public void onNetworkRequestFinished() {

        }

        @Override
        public void onNetworkRequestStarted() {

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Unlike the other screens, the up arrow does not return true here, so the item also
        // reaches the base class.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void selectCareer(int position) {
        selectedCareer = position;
        findIdByPosition();
    }

    /**
     * Copies the id of the career at index selectedCareer; with three careers and position 1, for
     * example, the id of mCareers.get(1) is used. A position outside the list leaves the previous
     * id unchanged, and an empty list leaves it at its initial 0.
     */
    private void findIdByPosition() {
       for(int i = 0; i<mCareers.size(); i++){
           if(i == selectedCareer)
               selectedCareerId = mCareers.get(i).getId();
       }
    }
}
