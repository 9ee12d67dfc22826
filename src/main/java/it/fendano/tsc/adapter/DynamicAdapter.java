/*
 * Turns a list of server elements into a mixed RecyclerView list, choosing a layout and holder for
 * each element from its type string. getItemViewType maps the type string to an int view type, and
 * onCreateViewHolder inflates the layout and holder for that int. onBindViewHolder then hands the
 * element and the shared callback to the holder's bind. Progress-style rows also get their
 * blacklist control toggled by the isHome flag given at construction. Holders report user actions
 * back through the AdapterCallbacks object set with setCallback.
 */
package it.fendano.tsc.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import it.fendano.tsc.R;
import it.fendano.tsc.adapter.viewholder.CalendarProgressViewHolder;
import it.fendano.tsc.adapter.viewholder.CalendarViewHolder;
import it.fendano.tsc.adapter.viewholder.DynamicViewHolder;
import it.fendano.tsc.adapter.viewholder.EmptyViewHolder;
import it.fendano.tsc.adapter.viewholder.HeaderViewHolder;
import it.fendano.tsc.adapter.viewholder.LockViewHolder;
import it.fendano.tsc.adapter.viewholder.MapViewHolder;
import it.fendano.tsc.adapter.viewholder.NewsViewHolder;
import it.fendano.tsc.adapter.viewholder.ProgressViewHolder;
import it.fendano.tsc.adapter.viewholder.SectionViewHolder;
import it.fendano.tsc.network.model.DoorLock;
import it.fendano.tsc.network.model.Element;
import it.fendano.tsc.network.model.MenuItem;

import java.util.List;

public class DynamicAdapter extends RecyclerView.Adapter<DynamicViewHolder> {
    /**
     * View type ids. Each must be distinct, and none may be -1, which getItemViewType returns for
     * unknown element types and onBindViewHolder treats as do-not-bind.
     */
    public static final int TYPE_CALENDAR = 1;
    public static final int TYPE_SINGLE = 2;
    public static final int TYPE_DOUBLE = 3;
    public static final int TYPE_LOCK = 4;
    public static final int TYPE_DOUBLE_PROGRESS = 5;
    public static final int TYPE_DOUBLE_EMPTY = 10;
    public static final int TYPE_MAP = 11;
    private static final int TYPE_PROGRESS = 0;
    private static final int TYPE_EMPTY = 6;
    private static final int TYPE_CALENDAR_PROGRESS = 7;
    private static final int TYPE_SECTION = 8;
    private static final int HEADER = 9;
    /**
     * The caller's list itself, not a copy; null gives zero rows.
     */
    private List<Element> mDataset;
    /**
     * When true, progress rows hide their blacklist control, since showBlacklist receives !isHome.
     */
    private final boolean isHome;
    /**
     * Null until setCallback is called and passed as is to every bind, so holders bound before
     * that get null.
     */
    private AdapterCallbacks mCallback;

    public DynamicAdapter(List<Element> dataset, boolean isHome) {
        this.isHome = isHome;
        this.mDataset = dataset;
    }

    @Override
    public DynamicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Progress and double-progress share one layout and holder, as do the two empty types.
        // Single and double use different layouts with the same holder. Any type without a case
        // here, including -1, gets the empty layout and holder.
        switch (viewType) {
            case TYPE_PROGRESS:
            case TYPE_DOUBLE_PROGRESS:
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_a, parent, false);
                return new ProgressViewHolder(itemView);
            case TYPE_CALENDAR:
                View calendarItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_b, parent, false);
                return new CalendarViewHolder(calendarItemView);
            case TYPE_SINGLE:
                View singleItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_c, parent, false);
                return new NewsViewHolder(singleItemView);
            case TYPE_DOUBLE:
                View doubleItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_d, parent, false);
                return new NewsViewHolder(doubleItemView);
            case TYPE_LOCK:
                View lockItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lock, parent, false);
                return new LockViewHolder(lockItemView);
            case TYPE_EMPTY:
            case TYPE_DOUBLE_EMPTY:
                View emptyItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_empty, parent, false);
                return new EmptyViewHolder(emptyItemView);
            case TYPE_CALENDAR_PROGRESS:
                View progressCalendarItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_f, parent, false);
                return new CalendarProgressViewHolder(progressCalendarItemView);
            case TYPE_SECTION:
                View sectionView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_section, parent, false);
                return new SectionViewHolder(sectionView);
            case TYPE_MAP:
                View mapView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_map, parent, false);
                return new MapViewHolder(mapView);
            case HEADER:
                View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header, parent, false);
                return new HeaderViewHolder(headerView);
            default:
                View unknownView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_empty, parent, false);
                return new EmptyViewHolder(unknownView);
        }
    }

    @Override
    public void onBindViewHolder(DynamicViewHolder holder, int position) {
        // Binding is skipped for a null holder and for rows whose element type was not recognised.
        if (holder != null && getItemViewType(position) != -1) {
            switch (getItemViewType(position)) {
                case TYPE_PROGRESS:
                case TYPE_DOUBLE_PROGRESS:
                    ((ProgressViewHolder) holder).showBlacklist(!isHome);
                    break;
                case TYPE_CALENDAR_PROGRESS:
                    ((CalendarProgressViewHolder) holder).showBlacklist(!isHome);
                    break;
            }
            // Every recognised row, empty ones included, still goes through bind with its element
            // and the current callback.
            holder.bind(mDataset.get(position), mCallback);
        }
    }

    // Maps the element type sent by the server to the view type of this adapter.
    @Override
    public int getItemViewType(int position) {
        // Matching is exact and case-sensitive: "SECTION" gives TYPE_SECTION (8), while "section"
        // falls to -1. A null type makes the string switch throw NullPointerException.
        switch (mDataset.get(position).getType()) {
            case "header":
                return HEADER;
            case "SECTION":
                return TYPE_SECTION;
            case "A":
                return TYPE_DOUBLE_PROGRESS;
            case "B":
                return TYPE_CALENDAR;
            case "C":
                return TYPE_SINGLE;
            case "D":
                return TYPE_DOUBLE;
            case "E":
                return TYPE_CALENDAR_PROGRESS;
            case "F":
                return TYPE_PROGRESS;
            case "LOCK":
                return TYPE_LOCK;
            case "map":
                return TYPE_MAP;
            case "a_empty":
                return TYPE_EMPTY;
            case "double_empty":
                return TYPE_DOUBLE_EMPTY;
            default:
                return -1;
        }
    }

    @Override
    public int getItemCount() {
        return mDataset != null ? mDataset.size() : 0;
    }

    public void setCallback(AdapterCallbacks mCallback) {
        this.mCallback = mCallback;
    }

    /**
     * Actions raised by the holders; the adapter only passes this object to them in bind and calls
     * none of these methods itself.
     */
    public interface AdapterCallbacks {
        void onEventClicked(Element element);

        void onNewsClicked(Element element);

        void onActionClicked(MenuItem menuItem);

        void onDoorLock(DoorLock doorLock, ImageView image);

        void onBlacklistUpdate(int id, boolean value);
    }
}
