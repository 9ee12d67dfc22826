/*
 * Shows a company's name, sector and logo next to a rating bar, and passes the chosen whole-number
 * rating to a host callback on confirm. The company is stored in the arguments by newInstance and
 * read back in onCreate. The callback is not part of newInstance and must be given through
 * setCallback before the confirm button is tapped. Confirming with no rating shows a message
 * dialog instead of calling the callback.
 */
package it.fendano.tsc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.willy.ratingbar.BaseRatingBar;

import it.fendano.tsc.R;
import it.fendano.tsc.network.model.CareerDayCompany;

public class CareerDayCompanyRankingFragment extends FendanoBaseFragment {

    @BindView(R.id.company_image)
    ImageView mCompanyImage;

    @BindView(R.id.company_name)
    TextView mCompanyName;

    @BindView(R.id.company_sector)
    TextView mCompanySector;

    @BindView(R.id.company_rating_bar)
    BaseRatingBar mRatingBar;

    @BindView(R.id.confirm_button)
    Button mConfirmButton;

    private CareerDayCompany mCompany;

    /**
     * Set only through setCallback. The confirm listener calls it whenever the rating is above
     * zero.
     */
    private EvaluateCallback mCallback;

    public CareerDayCompanyRankingFragment(){
    }

    public static CareerDayCompanyRankingFragment newInstance(CareerDayCompany company){
        CareerDayCompanyRankingFragment fragment = new CareerDayCompanyRankingFragment();
        // The Bundle must exist before setCompany, which stores the company in the arguments.
        fragment.setArguments(new Bundle());
        fragment.setCompany(company);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same key as setCompany. This restores the company from the arguments when the fragment
        // is created.
        mCompany = (CareerDayCompany) getArguments().getSerializable("career_day_company");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_career_day_company_ranking, container, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    public void initView(){

        mCompanyName.setText(mCompany.getName());
        mCompanySector.setText(mCompany.getSector());
        Glide.with(this).load(mCompany.getLogo()).into(mCompanyImage);

        mConfirmButton.setOnClickListener(view -> {
            // A rating of zero means nothing was chosen, so the dialog below asks the user to pick
            // one.
            if (mRatingBar.getRating() > 0) {
                // The cast drops any fraction, so a rating of 3.5 is sent as 3.
                int rating = (int) mRatingBar.getRating();
                mCallback.executeCompanyEvaluation(rating);
            } else {
                getBaseActivity().showMessageDialog(getString(R.string.app_name), getString(R.string.missing_rating), 0, getString(R.string.ok));
            }
        });
    }

    public void setCompany(CareerDayCompany company) {
        this.mCompany = company;
        getArguments().putSerializable("career_day_company", company);
    }

    public void setCallback(EvaluateCallback callback){
        mCallback = callback;
    }

    public interface EvaluateCallback {
        void executeCompanyEvaluation(int rate);
    }
}
