/*
 * Lists PresenceStudent rows with a name, participation time, a coloured status dot and an action
 * button whose popup lets the user mark the student as found or not found. swap fills the
 * adapter's own list and redraws. onBindViewHolder picks the displayed name, the dot colour and
 * which popup the button opens from the student's status, and each popup forwards the chosen item
 * and student to Callback. The popup handlers call mCallback directly, so setCallback has to be
 * done before a menu item can be chosen.
 */
package it.fendano.tsc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import it.fendano.tsc.R;
import it.fendano.tsc.network.model.PresenceStudent;

import java.util.ArrayList;
import java.util.List;

public class PresenceStudentsAdapter extends RecyclerView.Adapter<PresenceStudentsAdapter.DataObjectHolder> {

  /**
   * Created on the first swap; while null, getItemCount reports zero rows.
   */
  private List<PresenceStudent> mDataset;
  /**
   * Used only to build the popup menus.
   */
  private Context mContext;
  private Callback mCallback;

  public PresenceStudentsAdapter(Context context) {
    mContext = context;
  }

  @Override
  public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.list_item_presence_participant, parent, false);
    DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
    return dataObjectHolder;
  }

  @Override
  public void onBindViewHolder(DataObjectHolder holder, int position) {
    PresenceStudent presenceStudent = mDataset.get(position);

    String name = presenceStudent.getStudentName();

    // Falls back to the matriculation when the name is null or empty.
    if (name == null || name.isEmpty()) {
      name = presenceStudent.getStudentMatriculation();
    }

    holder.name.setText(name);
    holder.time.setText(presenceStudent.getParticipationTime());

    // Status is matched case-insensitively. "present" offers only mark-not-found, "pending" and
    // "absent" offer only mark-found. Any other non-null value clears both the dot and the click
    // listener.
    if (presenceStudent.getStatus() != null) {
      switch (presenceStudent.getStatus().toLowerCase()) {
        case "present":
          holder.status.setBackgroundResource(R.drawable.green_circle);
          holder.actionButton.setOnClickListener(v ->
              showMarkNotFoundStudentPopup(mContext, presenceStudent, holder.actionButton));
          break;
        case "pending":
          holder.status.setBackgroundResource(R.drawable.yellow_circle);
          holder.actionButton.setOnClickListener(v ->
              showMarkFoundStudentPopup(mContext, presenceStudent, holder.actionButton));
          break;
        case "absent":
          holder.status.setBackgroundResource(R.drawable.red_circle);
          holder.actionButton.setOnClickListener(v ->
              showMarkFoundStudentPopup(mContext, presenceStudent, holder.actionButton));
          break;
        default:
          // Holders are recycled, so every branch sets both the dot and the listener; here 0
          // removes any earlier dot and the null listener drops an earlier popup.
          holder.status.setBackgroundResource(0);
          holder.actionButton.setOnClickListener(null);
      }
    } else {
      // A null status shows a yellow dot and a popup offering both marks.
      holder.status.setBackgroundResource(R.drawable.yellow_circle);
      holder.actionButton.setOnClickListener(v ->
          showMarkActionsStudentPopup(mContext, presenceStudent, holder.actionButton));
    }

    // Alternating stripes: positions 0, 2, 4 get lightGrey, and 1, 3, 5 get lighterGrey.
    if (position % 2 == 0) {
      holder.container.setBackgroundResource(R.color.lightGrey);
    } else {
      holder.container.setBackgroundResource(R.color.lighterGrey);
    }
  }

  /**
   * Copies the given elements into the adapter's own list, so later changes to the caller's list
   * are not seen until the next swap; notifyDataSetChanged then rebinds every row.
   */
  public void swap(List<PresenceStudent> context) {
    if (mDataset == null) {
      mDataset = new ArrayList<>();
    }

    mDataset.clear();
    mDataset.addAll(context);
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    return mDataset != null ? mDataset.size() : 0;
  }

  /**
   * Popup with the single mark-found item, used for pending and absent students.
   */
  private void showMarkFoundStudentPopup(Context context, PresenceStudent student, View anchor) {
    PopupMenu popupMenu = new PopupMenu(context, anchor);
    popupMenu.getMenuInflater().inflate(R.menu.menu_queue_action_mark_found, popupMenu.getMenu());
    popupMenu.setOnMenuItemClickListener(item -> {
      switch (item.getItemId()) {
        case R.id.menu_queue_action_mark_found:
          mCallback.onActionMarkFoundClick(student);
          // true marks the click handled; unknown ids return false.
          return true;
        default:
          return false;
      }
    });
    popupMenu.show();
  }

  /**
   * Popup with the single mark-not-found item, used for present students.
   */
  private void showMarkNotFoundStudentPopup(Context context, PresenceStudent student, View anchor) {
    PopupMenu popupMenu = new PopupMenu(context, anchor);
    popupMenu.getMenuInflater().inflate(R.menu.menu_queue_action_mark_not_found, popupMenu.getMenu());
    popupMenu.setOnMenuItemClickListener(item -> {
      switch (item.getItemId()) {
        case R.id.menu_queue_action_mark_not_found:
          mCallback.onActionMarkNotFoundClick(student);
          return true;
        default:
          return false;
      }
    });
    popupMenu.show();
  }

  private void showMarkActionsStudentPopup(Context context, PresenceStudent student, View anchor) {
    PopupMenu popupMenu = new PopupMenu(context, anchor);
    // Both menu resources are inflated into the same Menu, so one popup lists both items and the
    // listener tells them apart by id.
    popupMenu.getMenuInflater().inflate(R.menu.menu_queue_action_mark_found, popupMenu.getMenu());
    popupMenu.getMenuInflater().inflate(R.menu.menu_queue_action_mark_not_found, popupMenu.getMenu());
    popupMenu.setOnMenuItemClickListener(item -> {
      switch (item.getItemId()) {
        case R.id.menu_queue_action_mark_found:
          mCallback.onActionMarkFoundClick(student);
          return true;
        case R.id.menu_queue_action_mark_not_found:
          mCallback.onActionMarkNotFoundClick(student);
          return true;
        default:
          return false;
      }
    });
    popupMenu.show();
  }

  public void setCallback(Callback callback) {
    mCallback = callback;
  }

  public interface Callback {
    void onActionMarkFoundClick(PresenceStudent student);
    void onActionMarkNotFoundClick(PresenceStudent student);
  }

  /**
   * Looks up the five row views once per holder, so binding only sets their contents.
   */
  public class DataObjectHolder extends RecyclerView.ViewHolder {

    TextView name;
    TextView time;
    View actionButton;
    View status;
    View container;

    public DataObjectHolder(View itemView) {
      super(itemView);

      name = itemView.findViewById(R.id.list_item_presence_name);
      time = itemView.findViewById(R.id.list_item_presence_time);
      actionButton = itemView.findViewById(R.id.list_item_presence_action_button);
      status = itemView.findViewById(R.id.list_item_status);
      container = itemView.findViewById(R.id.list_item_container);
    }

  }

}
