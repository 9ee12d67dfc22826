/*
 * Shows exams as alternating-colour rows with name, credit count, date and vote, and reports a
 * tapped exam through OnClick. setList copies the given exams into the adapter's own list and
 * redraws. Each bind then reads the exam at that position and rewrites every view, since holders
 * are reused across positions.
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
import it.fendano.tsc.common.utility.Formatter;
import it.fendano.tsc.network.model.Exam;
import it.fendano.tsc.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class ExamAdapter extends RecyclerView.Adapter<ExamAdapter.ViewHolder> {
    /**
     * Created on the first setList; until then getItemCount returns 0 and no bind runs.
     */
    private List<Exam> mDataset;
    private OnClick mCallback;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_exam, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Exam exam = mDataset.get(position);
        holder.examName.setText(exam.getName());
        // The callback is read at tap time, so one set after binding still receives clicks; a null
        // callback ignores taps.
        holder.mView.setOnClickListener(v -> {
            if (mCallback != null)
                mCallback.showExam(exam);
        });
        // Formats the credit value with the R.string.cfu pattern.
        holder.cfu.setText(holder.cfu.getContext().getString(R.string.cfu, exam.getCfu()));

        // The empty text clears a date left over from the exam this reused row showed before.
        if (exam.getExamDate() != null) {
            holder.date.setText(Formatter.formatDate(exam.getExamDate()));
        } else
            holder.date.setText("");
        holder.examVote.setVisibility(View.VISIBLE);
        // Even positions get lightGrey and odd ones lighterGrey, so rows 0, 1, 2 go light,
        // lighter, light.
        if (position % 2 == 0) {
            holder.mView.setBackgroundResource(R.color.lightGrey);
        } else {
            holder.mView.setBackgroundResource(R.color.lighterGrey);
        }
        // Order matters: lode wins over any numeric vote. An integer above 0 is shown as is (28
        // shows 28), and 0 or below hides the view. Other non-empty text shows its first letter in
        // upper case ("abc" shows A), and empty text hides it.
        if (exam.getVote() != null) {
            if (exam.isLode()) {
                holder.examVote.setVisibility(View.VISIBLE);
                holder.examVote.setText(holder.examVote.getContext().getString(R.string.exam_30_lode));
            } else if (Utility.isInt(exam.getVote())) {
                if (Integer.valueOf(exam.getVote()) > 0) {
                    holder.examVote.setVisibility(View.VISIBLE);
                    holder.examVote.setText(String.valueOf(exam.getVote()));
                } else
                    holder.examVote.setVisibility(View.GONE);
            } else if (exam.getVote() != null && exam.getVote().length() > 0) {
                holder.examVote.setVisibility(View.VISIBLE);
                holder.examVote.setText(String.valueOf(exam.getVote().toUpperCase().charAt(0)));
            } else
                holder.examVote.setVisibility(View.GONE);
        } else {
            holder.examVote.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mDataset != null ? mDataset.size() : 0;

    }

    /**
     * Copies the elements, so later changes to the caller's list are not seen; null just empties
     * the adapter. notifyDataSetChanged then rebinds every row.
     */
    public void setList(List<Exam> list) {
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
        void showExam(Exam exam);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.list_item_exam_name)
        TextView examName;
        @BindView(R.id.list_item_exam_cfu)
        TextView cfu;
        @BindView(R.id.list_item_exam_icon)
        ImageView examIcon;
        @BindView(R.id.list_item_exam_date)
        TextView date;
        @BindView(R.id.list_item_exam_vote)
        TextView examVote;
        /**
         * Root view of the row, used for the click listener and the background colour.
         */
        View mView;

        public ViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }
}
