/*
 * Lists exam calls as alternating-colour rows with a formatted type line, a date and time, and
 * status text, passing a tapped call to OnClick. The list set with setList is read directly at
 * bind time.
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
import it.fendano.tsc.common.utility.Formatter;
import it.fendano.tsc.network.model.ExamCall;

import java.util.List;

public class ExamCallAdapter extends RecyclerView.Adapter<ExamCallAdapter.ViewHolder> {

    private List<ExamCall> mList;
    private OnClick mCallback;
    private LayoutInflater inflater;

    /**
     * Keeps the caller's list itself, not a copy, and does not notify the RecyclerView, so rows
     * change only when a refresh is triggered some other way.
     */
    public void setList(List<ExamCall> list) {
        this.mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_exam_test, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ExamCall exam = mList.get(position);
        // R.string.exam_type serves as a format pattern, with the call's type as its argument.
        holder.examType.setText(String.format(holder.examType.getContext().getString(R.string.exam_type), exam.getType()));
        // Missing dates clear the text, so a reused row does not keep an old date.
        if (exam.getDate() != null)
            holder.date.setText(Formatter.formatDateTimeNum(exam.getDate()));
        else
            holder.date.setText("");
        // Even positions get lightGrey and odd ones lighterGrey.
        if (position % 2 == 0) {
            holder.mView.setBackgroundResource(R.color.lightGrey);
        } else {
            holder.mView.setBackgroundResource(R.color.lighterGrey);
        }
        holder.status.setText(exam.getDesc());
        // The callback is looked up on tap, so a null one just ignores the tap.
        holder.mView.setOnClickListener(v -> {
            if (mCallback != null) {
                mCallback.showExam(exam);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (mList != null)
            return mList.size();
        else
            return 0;
    }

    public void setmCallback(OnClick mCallback) {
        this.mCallback = mCallback;
    }

    public interface OnClick {
        void showExam(ExamCall exam);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.list_item_exam_test_type)
        TextView examType;
        @BindView(R.id.list_item_exam_test_date)
        TextView date;
        @BindView(R.id.list_item_exam_test_status)
        TextView status;
        @BindView(R.id.list_item_exam_call)
        View mView;

        public ViewHolder(View itemView) {
            super(itemView);
            // Replaced by ButterKnife.bind on the next line with the view whose id is
            // list_item_exam_call.
            mView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }
}
