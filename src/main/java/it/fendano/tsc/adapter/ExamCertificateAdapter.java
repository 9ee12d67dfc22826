/*
 * Lists exam certificates as alternating-colour rows showing each name, and hands a tapped
 * certificate to OnClick.showDocument. setList copies the items into the adapter's own list and
 * redraws all rows. The icon view is bound but never changed here.
 */
package it.fendano.tsc.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendano.tsc.R;
import it.fendano.tsc.network.model.ExamCertifcate;

import java.util.ArrayList;
import java.util.List;

public class ExamCertificateAdapter extends RecyclerView.Adapter<ExamCertificateAdapter.ViewHolder> {

    /**
     * Null until the first setList, which keeps getItemCount at 0.
     */
    private List<ExamCertifcate> mDataset;
    private OnClick mCallback;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_exam_certificate, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ExamCertifcate exam = mDataset.get(position);
        holder.examCertificateName.setText(exam.getName());
        // Set again on every bind because holders move between positions. The callback is read at
        // tap time, and a null one ignores taps.
        holder.mView.setOnClickListener(v -> {
            if (mCallback != null) {
                mCallback.showDocument(exam);
            }
        });
        // Position parity picks the colour: 0 gets lightGrey, 1 lighterGrey, 2 lightGrey.
        if (position % 2 == 0) {
            holder.mView.setBackgroundResource(R.color.lightGrey);
        } else {
            holder.mView.setBackgroundResource(R.color.lighterGrey);
        }
    }

    @Override
    public int getItemCount() {
        return mDataset != null ? mDataset.size() : 0;
    }

    /**
     * Copies the items, so the caller's list can change afterwards without affecting the rows;
     * null empties the adapter.
     */
    public void setList(List<ExamCertifcate> list) {
        if (mDataset == null)
            mDataset = new ArrayList<>();
        mDataset.clear();
        if (list != null)
            mDataset.addAll(list);
        notifyDataSetChanged();
    }

    public void setmCallback(OnClick mCallback) {
        this.mCallback = mCallback;
    }

    public interface OnClick {
        void showDocument(ExamCertifcate exam);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.list_item_exam_certificate_name)
        TextView examCertificateName;
        @BindView(R.id.list_item_exam_certificate_icon)
        ImageView examCertificateIcon;
        /**
         * Row root, used for clicks and the background colour.
         */
        View mView;

        public ViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }
}
