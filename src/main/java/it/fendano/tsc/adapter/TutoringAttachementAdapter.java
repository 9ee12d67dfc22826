/*
 * Lists attachments in a RecyclerView with their name, a size label and a delete icon. A tap on
 * the delete icon goes to the AttachmentAdapterCallback given at construction. The adapter holds
 * the caller's list object itself rather than a copy. setList swaps that reference, and
 * onBindViewHolder reads from whichever list is current.
 */
package it.fendano.tsc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendano.tsc.R;
import it.fendano.tsc.common.utility.Formatter;
import it.fendano.tsc.model.Attachment;

import java.util.List;

public class TutoringAttachementAdapter extends RecyclerView.Adapter<TutoringAttachementAdapter.ViewHolder> {

    private List<Attachment> mList;
    private Context mContext;
    private AttachmentAdapterCallback mCallback;

    public TutoringAttachementAdapter(List<Attachment> list, Context context, AttachmentAdapterCallback callback) {
        mList = list;
        mContext = context;
        mCallback = callback;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_attachment, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A null entry still takes a row, but its views are cleared and delete does nothing.
        final Attachment item = mList.get(position);
        if (item != null){
            holder.attachmentName.setText(item.getName());
            // Formatter converts the size to megabytes, and the result is inserted into the tot_mb
            // string resource.
            holder.attachmentInfo.setText(mContext.getString(R.string.tot_mb, Formatter.formatByteToMb(item.getSize())));
            // The listener captures this row's item, so the callback receives the attachment that
            // was bound, not whatever sits at that position at tap time.
            holder.attachmentDeleteCta.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mCallback != null){
                        mCallback.onDeleteAttachment(item);
                    }
                }
            });
        } else {
            holder.attachmentName.setText(null);
            holder.attachmentInfo.setText(null);
            holder.attachmentDeleteCta.setOnClickListener(null);
        }

    }

    @Override
    public int getItemCount() {
        return (mList != null ? mList.size() : 0);
    }

    public void setList(List<Attachment> list){
        // A null list is ignored and the current one kept, but the view is still told to refresh.
        if (list != null){
            mList = list;
        }
        notifyDataSetChanged();
    }

    /**
     * Receives the attachment whose delete icon was tapped. This adapter does not remove it from
     * its own list.
     */
    public interface AttachmentAdapterCallback {
        void onDeleteAttachment(Attachment item);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        View mView;
        @BindView(R.id.list_item_attachment_name)
        TextView attachmentName;
        @BindView(R.id.list_item_attachment_delete_image)
        ImageView attachmentDeleteCta;
        @BindView(R.id.list_item_attachment_info)
        TextView attachmentInfo;

        public ViewHolder(View v){
            super(v);
            mView = v;
            ButterKnife.bind(this, v);
        }
    }
}
