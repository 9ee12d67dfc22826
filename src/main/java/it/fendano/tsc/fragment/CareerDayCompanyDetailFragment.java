/*
 * Shows one career-day company's details: stand number, name, sector, logo, and an HTML
 * description followed by the website. Map and rating taps go to a host callback. The company
 * travels through the fragment arguments: newInstance stores it with setCompany, onCreate reads it
 * back, and onCreateView binds the views before initView fills them. updateCompany swaps in a new
 * company and refills the same views. The rating section appears only when the company allows the
 * student to rank it.
 */
package it.fendano.tsc.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import it.fendano.tsc.R;
import it.fendano.tsc.network.model.CareerDayCompany;

import java.util.Locale;

public class CareerDayCompanyDetailFragment extends FendanoBaseFragment implements View.OnClickListener {

    private CareerDayCompany mCompany;

    /**
     * Only newInstance sets this field, and it is not kept in the arguments. onClick calls it
     * without a null check.
     */
    private CompanyDetailCallback mCallback;

    @BindView(R.id.company_id)
    TextView mCompanyId;

    @BindView(R.id.company_image)
    ImageView mCompanyImage;

    @BindView(R.id.company_name)
    TextView mCompanyName;

    @BindView(R.id.company_sector)
    TextView mCompanySector;

    @BindView(R.id.company_ranking_container)
    View mRankCompanyView;

    @BindView(R.id.rank_company_action)
    View mRankCompanyAction;

    @BindView(R.id.company_description)
    TextView mCompanyDescription;

    @BindView(R.id.map_fab)
    ImageView mFabMapButton;

    public CareerDayCompanyDetailFragment(){
    }

    /**
     * Both must be set here before onCreateView, because initView reads mCompany at once. The
     * company is also kept in the arguments, so a fragment the system recreates still has it.
     */
    public static CareerDayCompanyDetailFragment newInstance(CareerDayCompany company, CompanyDetailCallback callback){
        CareerDayCompanyDetailFragment fragment = new CareerDayCompanyDetailFragment();
        // setCompany writes into getArguments(), so the empty Bundle must exist before it is
        // called.
        fragment.setArguments(new Bundle());
        fragment.setCompany(company);
        fragment.setCallback(callback);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same key that setCompany writes, so the company set in newInstance or
        // updateCompany is what gets restored here.
        mCompany = (CareerDayCompany) getArguments().getSerializable("career_day_company");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_career_day_company_detail, container, false);
        // Binding must come before initView, because initView writes to every bound view.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    public void initView(){

        // The stand number is zero-padded to two digits. For example, stand 7 shows "07" and stand
        // 12 shows "12".
        mCompanyId.setText(String.format(Locale.ITALY, "%02d", mCompany.getStand()));
        mCompanyName.setText(mCompany.getName());
        mCompanySector.setText(mCompany.getSector());
        // The two HTML line breaks are turned into a blank line by Html.fromHtml, so any markup in
        // the description is rendered rather than shown as text.
        String description = mCompany.getDescription() + "<br/><br/>" + mCompany.getWebsite();
        mCompanyDescription.setText(Html.fromHtml(description));
        Glide.with(this).load(mCompany.getLogo()).into(mCompanyImage);

        mRankCompanyAction.setOnClickListener(this);
        mFabMapButton.setOnClickListener(this);

        // GONE removes the ranking container from the layout, so the description moves up instead
        // of leaving a gap.
        mRankCompanyView.setVisibility(mCompany.studentCanRank() ? View.VISIBLE : View.GONE);
    }

    public void setCompany(CareerDayCompany company) {
        this.mCompany = company;
        getArguments().putSerializable("career_day_company", company);
    }

    private void setCallback(CompanyDetailCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public void onClick(View v) {
        // Only the two views that initView registers reach this method, and any other id is
        // ignored.
        switch (v.getId()){
            case R.id.map_fab:
                mCallback.goToMap(mCompany);
                break;
            case R.id.rank_company_action:
                mCallback.goToRateCompany(mCompany);
                break;
        }
    }

    /**
     * Calls initView again, so this needs the bound views. Call it only while this fragment's view
     * exists.
     */
    public void updateCompany(CareerDayCompany company) {
        setCompany(company);

        initView();
    }

    public interface CompanyDetailCallback{
        void goToRateCompany(CareerDayCompany company);
        void goToMap(CareerDayCompany company);
    }

}
