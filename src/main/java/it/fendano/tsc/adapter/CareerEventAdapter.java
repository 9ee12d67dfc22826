/*
 * Lists CareerEvent items in a RecyclerView and lets the user save events with a heart button.
 * Each row is inflated from career_events. Its DataObjectHolder gets its views through ButterKnife
 * and forwards whole-row taps, with the adapter position, to the RecyclerViewClickListener given
 * to the constructor. onBindViewHolder fills logo, title, date, organizer and registration
 * deadline, and sets the reserved marker, heart icon and trailing dummyView from the item's flags.
 * The adapter keeps the caller's list, and swap and addDummyView change that list in place before
 * notifying the RecyclerView.
 */
package it.fendano.tsc.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendano.tsc.R;
import it.fendano.tsc.activity.CareerActivity;
import it.fendano.tsc.activity.FendanoBaseActivity;
import it.fendano.tsc.common.fragment.MessageDialog;
import it.fendano.tsc.network.model.CareerEvent;
import it.fendano.tsc.util.GlideApp;

import java.util.List;

public class CareerEventAdapter extends RecyclerView.Adapter<CareerEventAdapter.DataObjectHolder>
{
    private List<CareerEvent> mDataset;

    private CareerActivity.RecyclerViewClickListener mAdapterListener;

    /**
     * Used for dialog strings and to reach the hosting activity. The saved-item branch casts it to
     * FendanoBaseActivity, so it must be one.
     */
    private final Context mContext;

    public CareerEventAdapter(final Context pContext, final List<CareerEvent> pCareerList,
            CareerActivity.RecyclerViewClickListener pAdapterListener)
    {
        mContext = pContext;
        mDataset = pCareerList;
        mAdapterListener = pAdapterListener;

        // The constructor requires a non-null list, because size() is called on it. With fewer
        // than 10 events the last one is flagged so that its row shows dummyView. For example, 3
        // events flag the third, and 12 events flag none.
        if (mDataset.size() < 10)
        {
            addDummyView();
        }
    }

    @Override
    public CareerEventAdapter.DataObjectHolder onCreateViewHolder(ViewGroup pParent,
            int pViewType)
    {
        View view = LayoutInflater.from(pParent.getContext())
                .inflate(R.layout.career_events, pParent, false);
        return new DataObjectHolder(view, mAdapterListener);
    }

    @Override
    public void onBindViewHolder(CareerEventAdapter.DataObjectHolder pHolder, final int pPosition)
    {
        // The click handler below captures currentItem and pPosition from this bind call.
        final CareerEvent currentItem = mDataset.get(pPosition);

        // The placeholder drawable shows until the logo loads.
        GlideApp.with(pHolder.image.getContext()).load(currentItem.getLogoUrl()).placeholder(
                ContextCompat.getDrawable(pHolder.image.getContext(),
                        R.drawable.img_placeholder_evento
                )
        ).into(pHolder.image);

        // Both dialog buttons only dismiss the dialog, so confirming sends no request from this
        // adapter.
        final MessageDialog.ButtonCallback wButtonCallback = new MessageDialog.ButtonCallback()
        {
            @Override
            public boolean onPositive(MessageDialog dialog)
            {
                dialog.dismiss();
                return false;
            }

            @Override
            public boolean onNegative(MessageDialog dialog)
            {
                dialog.dismiss();
                return false;
            }
        };

        pHolder.preferred.setOnClickListener(v ->
        {
            // A saved event opens a dialog built from four string resources. An unsaved event is
            // saved only when the host is a CareerActivity. With any other host the tap does
            // nothing.
            if (currentItem.isSaved())
            {
                String wAppName = mContext.getResources().getString(R.string.app_name);
                String wDeleteMsg = mContext.getResources().getString(R.string.career_item_delete);
                String wOkName = mContext.getResources().getString(R.string.ok);
                String wCancelName = mContext.getResources().getString(R.string.cancel);

                ((FendanoBaseActivity) mContext).showMessageDialog(wAppName, wDeleteMsg, wOkName,
                        wCancelName, 4, wButtonCallback
                );
            }
            else
            {
                if (mContext instanceof CareerActivity)
                {
                    ((CareerActivity) mContext).executeSaveOfferEventRequest("career_event",
                            currentItem.getEventId(), pPosition
                    );
                }
            }
        });

        // Non-public events show the reserved marker. Both branches set visibility because
        // recycled rows keep the state of the item shown before.
        if (currentItem.isPublic())
        {
            pHolder.reserved.setVisibility(View.GONE);
        }
        else
        {
            pHolder.reserved.setVisibility(View.VISIBLE);
        }

        if (currentItem.getTitle() != null)
        {
            // Title and deadline are rendered from HTML markup. A null value clears the field so a
            // recycled row does not keep the previous item's text.
            pHolder.name.setText(Html.fromHtml(currentItem.getTitle()));
        }
        else
        {
            pHolder.name.setText(null);
        }

        // Start date and owner name are shown as stored, with no formatting.
        pHolder.date.setText(currentItem.getStartAt());
        pHolder.organizer.setText(currentItem.getOwnerName());

        if (currentItem.getRegistrationDeadline() != null)
        {
            pHolder.deadline.setText(Html.fromHtml(currentItem.getRegistrationDeadline()));
        }
        else
        {
            pHolder.deadline.setText(null);
        }

        if (currentItem.isSaved())
        {
            pHolder.preferred.setImageResource(R.drawable.ic_heart_on);
        }
        else
        {
            pHolder.preferred.setImageResource(R.drawable.ic_heart_off);
        }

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
     * Flags the current last item and redraws every row. A null or empty list is left alone. A
     * flag set earlier on another item stays set.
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
     * exists, and, being raw-typed, it must hold CareerEvent objects or the element read in
     * onBindViewHolder fails its cast.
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
     * Holds one row's views. The whole row forwards taps to mListener, while the heart button gets
     * its own listener in onBindViewHolder.
     */
    public class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        @BindView(R.id.event_image)
        ImageView image;

        @BindView(R.id.event_date)
        TextView date;

        @BindView(R.id.event_name)
        TextView name;

        @BindView(R.id.event_organizer)
        TextView organizer;

        @BindView(R.id.event_registration)
        TextView deadline;

        @BindView(R.id.event_preferred)
        ImageView preferred;

        @BindView(R.id.event_reserved)
        View reserved;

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
            // The position may be RecyclerView.NO_POSITION (-1) while the adapter is updating; such
            // a click is ignored.
            int pos = getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION)
            {
                return;
            }
            // mListener is called without a check, so the adapter must be built with a non-null
            // listener.
            mListener.onClick(v, pos);
        }
    }
}
