/*
 * Shows queue tickets whose row look and actions depend on both the queue status given to setList
 * and each ticket's own status. While the queue status is "to_start" (in any case), tapping a row
 * toggles the ticket's status between "en_queued" and "missing", redraws and calls onChangeCount.
 * Otherwise the action button opens one of three popups whose items pass the ticket to Callback.
 * Binding reads mQueueStatus and the popups call mCallback directly, so setList and setCallback
 * have to run before rows are bound or menu items are chosen.
 */
package it.fendano.tsc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendano.tsc.R;
import it.fendano.tsc.network.model.QueueTicket;

import java.util.ArrayList;
import java.util.List;

public class QueueTicketAdapter extends RecyclerView.Adapter<QueueTicketAdapter.ViewHolder> {

  private List<QueueTicket> mDataset;
  /**
   * Set only by setList and compared in lower case against "to_start" on every bind and row tap.
   */
  private String mQueueStatus;
  private Callback mCallback;

  public QueueTicketAdapter() {
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.list_item_appelli_participant, parent, false);
    ViewHolder dataObjectHolder = new ViewHolder(view);

    return dataObjectHolder;
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    QueueTicket partecipant = mDataset.get(position);
    Context context = holder.container.getContext();

    // The queue-status check runs at tap time. Exactly "en_queued" becomes "missing", and any
    // other value becomes "en_queued", e.g. "missing" becomes "en_queued".
    holder.container.setOnClickListener(v -> {
      if (mQueueStatus.toLowerCase().equals("to_start")) {
        if (partecipant.getStatus().equals("en_queued")) {
          partecipant.setStatus("missing");
          notifyDataSetChanged();
        } else {
          partecipant.setStatus("en_queued");
          notifyDataSetChanged();
        }

        // The count callback fires after either toggle, but only when a callback was set.
        if (mCallback != null) mCallback.onChangeCount();
      }
    });

    // Name fallback: the owner's profile full name if the whole chain is non-null, else the ticket
    // name, else the matriculation.
    if (partecipant.getOwner() != null && partecipant.getOwner().getProfile() != null && partecipant.getOwner().getProfile().getCompleteName() != null) {
      holder.name.setText(partecipant.getOwner().getProfile().getCompleteName());
    } else if (partecipant.getName() != null) {
      holder.name.setText(partecipant.getName());
    } else {
      holder.name.setText(partecipant.getMatriculation());
    }

    // Even positions get lightGrey and odd ones lighterGrey; the in_serviced case below overrides
    // this with the primary colour.
    if (position % 2 == 0) {
      holder.container.setBackgroundResource(R.color.lightGrey);
    } else {
      holder.container.setBackgroundResource(R.color.lighterGrey);
    }
    holder.number.setText(String.valueOf(partecipant.getOrdinal()));

    // Before the queue starts the button is always hidden, so tickets are changed only by tapping
    // the row; only "missing" shows a red dot.
    if (mQueueStatus.toLowerCase().equals("to_start")) {
      switch (partecipant.getStatus().toLowerCase()) {
        case "missing":
          holder.status.setBackgroundResource(R.drawable.red_circle);
          holder.status.setVisibility(View.VISIBLE);
          holder.actionButton.setVisibility(View.GONE);
          break;
        default:
          holder.status.setVisibility(View.GONE);
          holder.actionButton.setVisibility(View.GONE);
      }
    } else {
      // Reset to the blue icon on each bind because in_serviced switches it to white and holders
      // are recycled.
      holder.actionButton.setImageResource(R.drawable.ic_more_blue);
      switch (partecipant.getStatus().toLowerCase()) {
        // The ticket being served is highlighted, and its popup offers remove and skip.
        case "in_serviced":
          holder.container.setBackgroundResource(R.color.colorPrimary);
          holder.actionButton.setImageResource(R.drawable.ic_more_white);

          holder.status.setVisibility(View.GONE);
          holder.actionButton.setVisibility(View.VISIBLE);
          holder.actionButton.setOnClickListener(v -> showPresentFilterPopup(context, partecipant, v));
          break;
        // Served tickets show neither dot nor button, so no action is reachable.
        case "served":
          holder.status.setVisibility(View.GONE);
          holder.actionButton.setVisibility(View.GONE);
          break;
        // Abandoned tickets get a yellow dot and a popup offering add and remove.
        case "abandoned":
          holder.status.setVisibility(View.VISIBLE);
          holder.status.setBackgroundResource(R.drawable.yellow_circle);
          holder.actionButton.setImageResource(R.drawable.ic_more_blue);
          holder.actionButton.setVisibility(View.VISIBLE);
          holder.actionButton.setOnClickListener(v -> showSkippedFilterPopup(context, partecipant, v));
          break;
        // Missing tickets get a red dot and a popup offering add and skip.
        case "missing":
          holder.status.setVisibility(View.VISIBLE);
          holder.status.setBackgroundResource(R.drawable.red_circle);
          holder.actionButton.setImageResource(R.drawable.ic_more_blue);
          holder.actionButton.setVisibility(View.VISIBLE);
          holder.actionButton.setOnClickListener(v -> showAbsentFilterPopup(context, partecipant, v));
          break;
        // Any other status, such as "en_queued", shows no dot and offers remove and skip like
        // in_serviced, but without the highlight.
        default:
          holder.status.setVisibility(View.GONE);
          holder.actionButton.setImageResource(R.drawable.ic_more_blue);
          holder.actionButton.setVisibility(View.VISIBLE);
          holder.actionButton.setOnClickListener(v -> showPresentFilterPopup(context, partecipant, v));
      }
    }

  }

  @Override
  public int getItemCount() {
    return mDataset != null ? mDataset.size() : 0;
  }

  /**
   * Replaces the queue status and copies the tickets into the adapter's own list; a null list
   * leaves it empty. notifyDataSetChanged rebinds every row with the new status.
   */
  public void setList(String queueStatus, List<QueueTicket> context) {
    mQueueStatus = queueStatus;

    if (mDataset == null) {
      mDataset = new ArrayList<>();
    }

    mDataset.clear();

    if (context != null) mDataset.addAll(context);
    notifyDataSetChanged();
  }

  public void setCallback(Callback callback) {
    mCallback = callback;
  }

  private void showSkippedFilterPopup(Context context, QueueTicket ticket, View anchor) {
    PopupMenu popupMenu = new PopupMenu(context, anchor);
    popupMenu.getMenuInflater().inflate(R.menu.menu_queue_action_add, popupMenu.getMenu());
    // Both menus are inflated into one Menu, so the popup lists both items and the listener routes
    // by id.
    popupMenu.getMenuInflater().inflate(R.menu.menu_queue_action_remove, popupMenu.getMenu());
    popupMenu.setOnMenuItemClickListener(item -> {
      switch (item.getItemId()) {
        case R.id.menu_queue_action_add:
          mCallback.onActionAddClick(ticket);
          return true;
        case R.id.menu_queue_action_remove:
          mCallback.onActionRemoveClick(ticket);
          return true;
        default:
          return false;
      }
    });
    popupMenu.show();
  }

  private void showAbsentFilterPopup(Context context, QueueTicket ticket, View anchor) {
    PopupMenu popupMenu = new PopupMenu(context, anchor);
    popupMenu.getMenuInflater().inflate(R.menu.menu_queue_action_add, popupMenu.getMenu());
    popupMenu.getMenuInflater().inflate(R.menu.menu_queue_action_skip, popupMenu.getMenu());
    popupMenu.setOnMenuItemClickListener(item -> {
      switch (item.getItemId()) {
        case R.id.menu_queue_action_add:
          mCallback.onActionAddClick(ticket);
          return true;
        case R.id.menu_queue_action_skip:
          mCallback.onActionSkipClick(ticket);
          return true;
        default:
          return false;
      }
    });
    popupMenu.show();
  }

  private void showPresentFilterPopup(Context context, QueueTicket ticket, View anchor) {
    PopupMenu popupMenu = new PopupMenu(context, anchor);
    popupMenu.getMenuInflater().inflate(R.menu.menu_queue_action_remove, popupMenu.getMenu());
    popupMenu.getMenuInflater().inflate(R.menu.menu_queue_action_skip, popupMenu.getMenu());
    popupMenu.setOnMenuItemClickListener(item -> {
      switch (item.getItemId()) {
        case R.id.menu_queue_action_remove:
          mCallback.onActionRemoveClick(ticket);
          return true;
        case R.id.menu_queue_action_skip:
          mCallback.onActionSkipClick(ticket);
          return true;
        default:
          return false;
      }
    });
    popupMenu.show();
  }

  /**
   * The first three are called from popup items; onChangeCount follows a row tap while the queue
   * is to_start.
   */
  public interface Callback {
    void onActionRemoveClick(QueueTicket ticket);
    void onActionSkipClick(QueueTicket ticket);
    void onActionAddClick(QueueTicket ticket);
    void onChangeCount();
  }

  // Provide a reference to the views for each data item
  // Complex data items may need more than one view per item, and
  // you provide access to all the views for a data item in a view holder
  public class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.list_item_ticket_name)
    TextView name;
    @BindView(R.id.list_item_ticket_status)
    View status;
    @BindView(R.id.list_item_ticket_number)
    TextView number;
    @BindView(R.id.list_item_ticket_action_button)
    ImageView actionButton;
    @BindView(R.id.list_item_ticket_container)
    ViewGroup container;

    public ViewHolder(View itemView) {
      super(itemView);
      // Fills the @BindView fields from itemView once per holder.
      ButterKnife.bind(this, itemView);
    }
  }

}
