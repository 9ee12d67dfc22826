/*
 * Shows a classroom's name and an availability badge, and forwards clicks on the whole row to the
 * adapter callback when one is set.
 */
package it.fendano.tsc.model;

import android.view.View;
import android.widget.TextView;

import it.fendano.tsc.R;
import it.fendano.tsc.adapter.ClassRoomAdapter;
import it.fendano.tsc.common.model.BaseViewHolder;
import it.fendano.tsc.network.model.ClassRoom;

public class ClassRoomHolder extends BaseViewHolder {

    View view;
    TextView mName;
    TextView mFree;

    public ClassRoomHolder(View itemView) {
        super(itemView);
        view = itemView;
        mName = view.findViewById(R.id.classroom_name);
        mFree = view.findViewById(R.id.classrom_free);
    }

    public void bind(ClassRoom classRoom, ClassRoomAdapter.Callback mCallback) {
        mName.setText(classRoom.getName());
        // Both branches set the badge, so a reused holder never keeps the previous classroom's
        // colour. A free classroom gets a green badge with the available text, and any other gets
        // a red one with the not-available text.
        if(classRoom.isFree()) {
            mFree.setBackgroundResource(R.drawable.bg_rounded_green);
            mFree.setText(R.string.available);
        } else {
            mFree.setBackgroundResource(R.drawable.bg_rounded_red);
            mFree.setText(R.string.not_available);
        }
        view.setOnClickListener(v -> {
            if (mCallback != null) {
                mCallback.onItemClick(classRoom);
            }
        });
    }
}
