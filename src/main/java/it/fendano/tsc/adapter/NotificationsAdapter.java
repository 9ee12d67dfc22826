/*
 * Lists push notifications in a RecyclerView; each row shows the send time formatted by
 * Formatter.formatDate and the title. A tap on a row passes its PushNotification to the Callback
 * set through setCallback. Rows are inflated with the inflater service of the context given to the
 * constructor. swap replaces the contents and redraws every row.
 */
package it.fendano.tsc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendano.tsc.R;
import it.fendano.tsc.common.utility.Formatter;
import it.fendano.tsc.network.model.PushNotification;

import java.util.List;

public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.ViewHolder> {

    private final Context mContext;
    private Callback mCallback;
    private List<PushNotification> mDataset;

    /**
     * Keeps the given list by reference; a null list counts as zero rows until swap supplies one.
     */
    public NotificationsAdapter(Context context, List<PushNotification> data) {
        this.mDataset = data;
        this.mContext = context;
    }

    private PushNotification getItem(int i) {
        return mDataset.get(i);
    }

    @Override
    public int getItemCount() {
        if (mDataset != null) {
            return mDataset.size();
        } else {
            return 0;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the constructor's context, not the parent's, to get the inflater.
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = inflater.inflate(R.layout.item_notification, parent, false);

        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PushNotification model = getItem(position);

        holder.time.setText(Formatter.formatDate(model.getSentAt()));
        holder.title.setText(model.getTitle());

        // Replaced at every bind, so a recycled row reports its current notification; mCallback is
        // read at tap time.
        holder.view.setOnClickListener(v -> {
            if (mCallback != null) mCallback.onClick(model);
        });
    }

    /**
     * When a list is already held, it is emptied and refilled from data, so the same list object
     * stays in use. When none is held, data itself is adopted. Example: built with null, swap(a)
     * adopts a; a later swap(b) copies b's items into a.
     */
    public void swap(List data) {
        if (mDataset != null) {
            mDataset.clear();
            mDataset.addAll(data);
        } else {
            mDataset = data;
        }
        notifyDataSetChanged();
    }

    /**
     * Static, so it holds no reference to the adapter; the view root is kept to receive the click
     * listener.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        View view;

        @BindView(R.id.notification_time)
        TextView time;
        @BindView(R.id.notification_title)
        TextView title;
        @BindView(R.id.notification_desc)
        TextView description;

        public ViewHolder(View view) {
            super(view);
            this.view = view;
            ButterKnife.bind(this, view);
        }
    }

    public interface Callback {
        void onClick(PushNotification model);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }
}
