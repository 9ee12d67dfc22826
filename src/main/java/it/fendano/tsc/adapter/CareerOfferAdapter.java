/*
 * Lists CareerOffer items in a RecyclerView, with a heart button to save or unsave each offer and
 * whole-row taps reported through a RecyclerViewClickListener. onCreateViewHolder inflates
 * career_offers and builds a DataObjectHolder, whose fields ButterKnife fills, and
 * onBindViewHolder then copies one offer into them. Save and delete requests go to the hosting
 * activity. Saving goes only to CareerActivity. Deleting goes to CareerActivity or
 * CareerFavoritesActivity, after the user confirms a dialog. The caller's list is kept and changed
 * in place by swap and addDummyView.
 */
package it.fendano.tsc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendano.tsc.R;
import it.fendano.tsc.activity.CareerActivity;
import it.fendano.tsc.activity.CareerFavoritesActivity;
import it.fendano.tsc.activity.FendanoBaseActivity;
import it.fendano.tsc.common.fragment.MessageDialog;
import it.fendano.tsc.network.model.CareerOffer;
import it.fendano.tsc.util.GlideApp;

import java.util.List;

public class CareerOfferAdapter extends RecyclerView.Adapter<CareerOfferAdapter.DataObjectHolder>
{
    private List<CareerOffer> mDataset;

    private final CareerActivity.RecyclerViewClickListener mAdapterListener;

    private final Context mContext;

    /**
     * Holds the most recently inflated row. Each onCreateViewHolder call overwrites it, and only
     * that method reads it.
     */
    private View view;

    /**
     * Unlike the event adapter, this constructor does not flag the last item, so dummyView shows
     * only after a caller invokes addDummyView.
     */
    public CareerOfferAdapter(final Context pContext, final List<CareerOffer> pCareerList,
            CareerActivity.RecyclerViewClickListener pAdapterListener)
    {
        mContext = pContext;
        mDataset = pCareerList;
        mAdapterListener = pAdapterListener;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup pParent, int pViewType)
    {
        this.view = LayoutInflater.from(pParent.getContext())
                .inflate(R.layout.career_offers, pParent, false);

        return new DataObjectHolder(view, mAdapterListener);
    }

    @Override
    public void onBindViewHolder(DataObjectHolder pHolder, final int pPosition)
    {
        final CareerOffer currentItem = mDataset.get(pPosition);

        // The placeholder drawable shows until the logo loads.
        GlideApp.with(pHolder.logoImage.getContext())
                .load(currentItem.getLogoUrl())
                .placeholder(ContextCompat.getDrawable(pHolder.logoImage.getContext(),
                        R.drawable.img_placeholder_logo_anteprima))
                .into(pHolder.logoImage);

        // Confirming deletes the offer through whichever of the two host activity types the
        // context is, passing the offer id and the position captured at bind time. Any other host
        // only closes the dialog. Cancel only dismisses.
        final MessageDialog.ButtonCallback wButtonCallback = new MessageDialog.ButtonCallback()
        {
            @Override
            public boolean onPositive(MessageDialog dialog)
            {
                dialog.dismiss();
                if (mContext instanceof CareerActivity)
                {
                    ((CareerActivity) mContext).executeDeleteOfferEventRequest("career_offer",
                            currentItem.getOfferId(), pPosition);
                }
                else if (mContext instanceof CareerFavoritesActivity)
                {
                    ((CareerFavoritesActivity) mContext).executeDeleteOfferEventRequest(
                            "career_offer",
                            currentItem.getOfferId(), pPosition);
                }
                return false;
            }

            @Override
            public boolean onNegative(MessageDialog dialog)
            {
                dialog.dismiss();
                return false;
            }
        };

        // A saved offer asks for confirmation before deletion. An unsaved one is saved only when
        // hosted by CareerActivity. The saved branch casts the context to FendanoBaseActivity.
        pHolder.preferred.setOnClickListener(v ->
        {
            if (currentItem.isSaved())
            {
                String wAppName = mContext.getResources().getString(R.string.app_name);
                String wDeleteMsg = mContext.getResources().getString(R.string.career_item_delete);
                String wOkName = mContext.getResources().getString(R.string.ok);
                String wCancelName = mContext.getResources().getString(R.string.cancel);

                ((FendanoBaseActivity) mContext).showMessageDialog(wAppName, wDeleteMsg,
                        wOkName, wCancelName,
                        4, wButtonCallback
                );
            }
            else
            {
                if (mContext instanceof CareerActivity)
                {
                    ((CareerActivity) mContext).executeSaveOfferEventRequest("career_offer",
                            currentItem.getOfferId(), pPosition);
                }
            }
        });

        // Each flag sets both states because holders are reused for other offers.
        if (currentItem.isPublic())
        {
            pHolder.reserved.setVisibility(View.GONE);
        }
        else
        {
            pHolder.reserved.setVisibility(View.VISIBLE);
        }

        // An applied offer shows the applied badge in place of the heart, so it cannot be saved or
        // unsaved from this row.
        if (currentItem.isApplied())
        {
            pHolder.badgeApplied.setVisibility(View.VISIBLE);
            pHolder.preferred.setVisibility(View.GONE);
        }
        else
        {
            pHolder.preferred.setVisibility(View.VISIBLE);
            pHolder.badgeApplied.setVisibility(View.GONE);
        }

        // The icon follows the same isSaved flag that the click handler reads, so the icon shown
        // and the action taken agree.
        if (currentItem.isSaved())
        {
            pHolder.preferred.setImageResource(R.drawable.ic_heart_on);
        }
        else
        {
            pHolder.preferred.setImageResource(R.drawable.ic_heart_off);
        }

        // getPublishedAt must be non-null, because equals is called on it. A value equal to the
        // date_new string goes to dateNew and empties date. Any other value goes to date and
        // empties dateNew, so at most one of the two shows text.
        if (currentItem.getPublishedAt().equals(mContext.getString(R.string.date_new)))
        {
            pHolder.dateNew.setText(currentItem.getPublishedAt());
            pHolder.date.setText("");
        }
        else
        {
            pHolder.dateNew.setText("");
            pHolder.date.setText(currentItem.getPublishedAt());
        }

        // These four fields are set without null checks. A null value leaves the TextView empty.
        pHolder.name.setText(currentItem.getName());
        pHolder.company.setText(currentItem.getCompany());
        pHolder.place.setText(currentItem.getLocation());
        pHolder.type.setText(currentItem.getType());

        // Only the item flagged by addDummyView shows dummyView.
        if (currentItem.isLastItem())
        {
            pHolder.dummyView.setVisibility(View.VISIBLE);
        }
        else
        {
            pHolder.dummyView.setVisibility(View.GONE);
        }
    }

    /**
     * Marks the current last offer and redraws every row. A null or empty list is left alone. A
     * flag set earlier on another offer stays set.
     */
    public void addDummyView()
    {
        if (mDataset != null && mDataset.size() > 0)
        {
            mDataset.get(mDataset.size() - 1).setLastItem(true);
            notifyDataSetChanged();
        }
    }

    /**
     * An existing list is cleared and refilled, so the object the caller first passed changes too.
     * A null list is replaced by pCareerList itself. pCareerList must be non-null when a list
     * exists, and it must hold CareerOffer objects, since the parameter is raw-typed.
     */
    public void swap(List pCareerList)
    {
        if (mDataset != null)
        {
            mDataset.clear();
            mDataset.addAll(pCareerList);
        }
        else
        {
            mDataset = pCareerList;
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount()
    {
        // A null list counts as empty.
        return mDataset != null ? mDataset.size() : 0;
    }

    /**
     * The whole row forwards taps to mListener. The heart button's own listener from
     * onBindViewHolder handles taps on the heart.
     */
    public class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        @BindView(R.id.icon_offer)
        ImageView logoImage;

        @BindView(R.id.time_offer)
        TextView date;

        @BindView(R.id.time_offer_new)
        TextView dateNew;

        @BindView(R.id.offer_name)
        TextView name;

        @BindView(R.id.offer_company)
        TextView company;

        @BindView(R.id.offer_place)
        TextView place;

        @BindView(R.id.offer_type)
        TextView type;

        @BindView(R.id.badge_applied)
        ImageView badgeApplied;

        @BindView(R.id.offer_reserved)
        ImageView reserved;

        @BindView(R.id.offer_preferred)
        ImageButton preferred;

        @BindView(R.id.dummyView)
        View dummyView;

        private CareerActivity.RecyclerViewClickListener mListener;

        public DataObjectHolder(View itemView, CareerActivity.RecyclerViewClickListener pListener)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);

            hookListeners();
            mListener = pListener;
        }

        private void hookListeners()
        {
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
            // The listener must be non-null. The position can be RecyclerView.NO_POSITION (-1)
            // during adapter updates; such a click is ignored.
            int pos = getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION)
            {
                return;
            }
            mListener.onClick(v, pos);
        }
    }
}
