/*
 * Shows career day companies as rows with stand number, name and sector on alternating
 * backgrounds, and passes the tapped company to an AdapterCallback. setCompanyList copies new data
 * into the held list, while filterList replaces the held list with the one given. Both redraw
 * every row.
 */
package it.fendano.tsc.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendano.tsc.R;
import it.fendano.tsc.network.model.CareerDayCompany;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CareerDayCompaniesListAdapter extends RecyclerView.Adapter<CareerDayCompaniesListAdapter.ViewHolder> {

    /**
     * A null list counts as empty. After filterList this is the caller's filtered list, so a later
     * setCompanyList clears and refills that list.
     */
    private List<CareerDayCompany> mCompaniesList;
    private CareerDayCompaniesListAdapter.AdapterCallback mCallback;

    public CareerDayCompaniesListAdapter(List<CareerDayCompany> mCompaniesList) {
        this.mCompaniesList = mCompaniesList;
    }

    @Override
    public CareerDayCompaniesListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_career_day_company, parent, false);
        return new CareerDayCompaniesListAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CareerDayCompaniesListAdapter.ViewHolder holder, int position) {
        final CareerDayCompany item = mCompaniesList.get(position);

        // The stand is padded to two digits, so stand 7 shows "07" and stand 12 shows "12".
        holder.mCompanyId.setText(String.format(Locale.ITALY, "%02d", item.getStand()));
        holder.mCompanyName.setText(item.getName());
        holder.mCompanySector.setText(item.getSector());

        // Even rows are white and odd rows light grey. The colour is set on each bind because
        // holders are reused.
        if (position % 2 == 0) {
            holder.mItemContainer.setBackgroundResource(R.color.white);
        } else {
            holder.mItemContainer.setBackgroundResource(R.color.lightGrey);
        }

        // A new listener is attached on every bind and captures this row's item, so a reused
        // holder reports the company it currently shows. Nothing happens if no callback is set.
        holder.mItemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onItemClick(item);
                }
            }
        });
    }

    public interface AdapterCallback {
        void onItemClick(CareerDayCompany item);
    }

    public void setCallback(AdapterCallback mCb) {
        this.mCallback = mCb;
    }

    /**
     * Null data leaves the list empty.
     */
    public void setCompanyList(List<CareerDayCompany> data) {
        if (mCompaniesList == null) {
            mCompaniesList = new ArrayList<>();
        }

        mCompaniesList.clear();
        if (data != null) {
            mCompaniesList.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mCompaniesList != null ? mCompaniesList.size() : 0;
    }

    /**
     * Unlike setCompanyList, this keeps a reference to the given list instead of copying it.
     */
    public void filterList(ArrayList<CareerDayCompany> filteredList) {
        mCompaniesList = filteredList;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.company_id)
        TextView mCompanyId;
        @BindView(R.id.company_name)
        TextView mCompanyName;
        @BindView(R.id.company_sector)
        TextView mCompanySector;
        @BindView(R.id.list_item)
        View mItemContainer;


        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

    }
}
