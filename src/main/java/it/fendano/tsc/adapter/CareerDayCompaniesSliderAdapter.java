/*
 * Feeds a RecyclerView with one row per CareerDayCompany, showing logo, stand number, name and
 * sector, and reports row taps to a SliderItemListener. onCreateViewHolder inflates a row and
 * builds a holder whose view fields ButterKnife fills, then onBindViewHolder copies one company
 * into those fields. The list passed to the constructor is kept as is, and setCompanyList refills
 * that same list in place before telling the RecyclerView that all data changed.
 */
package it.fendano.tsc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import it.fendano.tsc.R;
import it.fendano.tsc.network.model.CareerDayCompany;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CareerDayCompaniesSliderAdapter
        extends RecyclerView.Adapter<CareerDayCompaniesSliderAdapter.SliderViewHolder>
{
    private Context mContext;

    private SliderItemListener mCallback;

    private List<CareerDayCompany> mCompaniesList;

    public CareerDayCompaniesSliderAdapter(Context pContext,
            List<CareerDayCompany> pCompaniesList, SliderItemListener pCallback
    )
    {
        this.mContext = pContext;
        this.mCompaniesList = pCompaniesList;
        this.mCallback = pCallback;
    }

    @Override
    public SliderViewHolder onCreateViewHolder(ViewGroup pParent, int pViewType)
    {
        View view = LayoutInflater.from(pParent.getContext())
                .inflate(R.layout.list_item_career_day_company_slider, pParent, false);
        return new SliderViewHolder(view);
    }

    @Override
    public int getItemCount()
    {
        // A null list counts as empty, so the adapter can be built before any data arrives.
        return mCompaniesList != null ? mCompaniesList.size() : 0;
    }

    @Override
    public void onBindViewHolder(SliderViewHolder pHolder, int pPosition)
    {
        final CareerDayCompany wCompany = mCompaniesList.get(pPosition);

        // Glide replaces any earlier load into this recycled ImageView, so a reused row does not
        // keep the previous company's logo once the new one loads.
        Glide.with(mContext).load(wCompany.getLogo()).into(pHolder.mCompanyImage);

        // The stand number is zero-padded to at least two digits: stand 7 shows as 07, stand 123
        // stays 123.
        pHolder.mCompanyId.setText(
                String.format(Locale.getDefault(), "%02d", wCompany.getStand())
        );
        pHolder.mCompanyName.setText(wCompany.getName());
        pHolder.mCompanySector.setText(wCompany.getSector());

        // The listener captures the company bound here, so a tap reports that item. A null
        // callback makes taps do nothing.
        pHolder.mItemContainer.setOnClickListener(view ->
        {
            if (mCallback != null)
            {
                mCallback.onItemClick(wCompany);
            }
        });
    }

    public void setCompanyList(List<CareerDayCompany> pCompaniesList)
    {
        // A list is created only when the adapter was built with null. Otherwise the caller's
        // original list object is cleared and refilled, so it changes too. pCompaniesList must be
        // non-null, since addAll is called on it.
        if (mCompaniesList == null)
        {
            mCompaniesList = new ArrayList<>();
        }

        mCompaniesList.clear();
        mCompaniesList.addAll(pCompaniesList);
        notifyDataSetChanged();
    }

    /**
     * Holds the views of one row. ButterKnife.bind fills the annotated fields in the constructor,
     * so every field is set before any bind call.
     */
    class SliderViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.list_item_container)
        View mItemContainer;

        @BindView(R.id.company_image)
        ImageView mCompanyImage;

        @BindView(R.id.company_id)
        TextView mCompanyId;

        @BindView(R.id.company_name)
        TextView mCompanyName;

        @BindView(R.id.company_sector)
        TextView mCompanySector;

        SliderViewHolder(View pView)
        {
            super(pView);
            ButterKnife.bind(this, pView);
        }
    }

    /**
     * Receives the company of the tapped row.
     */
    public interface SliderItemListener
    {
        void onItemClick(CareerDayCompany item);
    }
}
