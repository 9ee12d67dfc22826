/*
 * Shows one dining building's address, opening times and its lunch and dinner menus as a page, and
 * opens a calendar screen for that building when the button is pressed. A factory method packs the
 * building, and optionally a showDetail flag, into the arguments. onCreate reads them back, and
 * onCreateView inflates the layout, binds the view fields and calls initView, which fills the
 * views through setDiningBuilding. The bindings live from onCreateView until onDestroyView
 * releases them, so the view fields can only be used in between.
 */
package it.fendano.tsc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import it.fendano.tsc.R;
import it.fendano.tsc.activity.DiningHallCalendarActivity;
import it.fendano.tsc.network.model.DiningBuilding;
import it.fendano.tsc.network.model.DiningMenu;

public class DiningHallFragment extends PaginatorFragment implements View.OnClickListener {

    @BindView(R.id.fragment_dining_hall_location) TextView mLocation;
    @BindView(R.id.fragment_dining_hall_time_range) TextView mTimeRange;
    @BindView(R.id.fragment_dining_hall_launch_primi) LinearLayout mLaunchPrimi;
    @BindView(R.id.fragment_dining_hall_launch_secondi) LinearLayout mLaunchSecondi;
    @BindView(R.id.fragment_dining_hall_launch_contorni) LinearLayout mLaunchContorni;
    @BindView(R.id.fragment_dining_hall_lunch) LinearLayout mLaunchLayout;

    @BindView(R.id.fragment_dining_hall_dinner_primi) LinearLayout mDinnerPrimi;
    @BindView(R.id.fragment_dining_hall_dinner_secondi) LinearLayout mDinnerSecondi;
    @BindView(R.id.fragment_dining_hall_dinner_contorni) LinearLayout mDinnerContorni;
    @BindView(R.id.fragment_dining_hall_dinner) LinearLayout mDinnerLaunchLayout;
    @BindView(R.id.fragment_dining_hall_time_layout) LinearLayout mDiningHallTimeLayout;
    @BindView(R.id.fragment_dining_hall_dinner_show_calendar) Button mDiningHallCalendar;
    @BindView(R.id.fragment_dining_hall_no_menu) ViewGroup mNoMenuLayout;


    private DiningBuilding mDiningBuilding;

    private boolean mShowDetail;

    private Unbinder mUnbinder;

    /**
     * Builds a page named after the building's description and stores no showDetail flag, so
     * onCreate's default of true keeps the calendar button and the time row visible.
     */
    public static DiningHallFragment newInstance(DiningBuilding diningBuilding) {
        DiningHallFragment fragment = new DiningHallFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("it.fendano.tsc.DINING_HALL_BUILDING", diningBuilding);
        fragment.setPageName(diningBuilding.getDescription());
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Uses the same building key as the other factory and adds an explicit showDetail flag;
     * passing false hides the calendar button and the time row in initView.
     */
    public static DiningHallFragment newInstance(String pageName, boolean showDetail, DiningBuilding diningBuilding) {
        DiningHallFragment fragment = new DiningHallFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("it.fendano.tsc.DINING_HALL_BUILDING", diningBuilding);
        bundle.putBoolean("showDetail", showDetail);
        fragment.setPageName(pageName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null) {
            // The key must match the one written by both factories and the extra sent in onClick.
            mDiningBuilding = (DiningBuilding) getArguments().get("it.fendano.tsc.DINING_HALL_BUILDING");
            // Defaults to true when the flag is absent, as it is with the one-argument factory.
            mShowDetail = getArguments().getBoolean("showDetail", true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dining_hall, container, false);
        // Binding must happen before initView, since initView and setDiningBuilding write straight
        // into the bound fields.
        mUnbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    /**
     * When detail is off, the calendar button and the whole time row are hidden together, leaving
     * only the address and the menus.
     */
    protected void initView() {
        setDiningBuilding(mDiningBuilding);
        mDiningHallCalendar.setOnClickListener(this);

        if(!mShowDetail) {
            mDiningHallCalendar.setVisibility(View.GONE);
            mDiningHallTimeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Each meal section is shown only when its list is non-null and non-empty, and the no-menu
     * panel appears only when both lists are empty.
     */
    public void setDiningBuilding(DiningBuilding diningBuilding) {

        LinearLayout.LayoutParams lpView = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Converts 10dp to pixels for the gap below each dish, and the cast truncates the float;
        // at density 1.5 this gives 15 px, and at 2.0 it gives 20 px.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        // One params object is shared by every dish view added below, so all dishes get the same
        // bottom margin.
        lpView.setMargins(0, 0, 0, margin);

        mLocation.setText(diningBuilding.getStreet());
        mTimeRange.setText(diningBuilding.getDiningHallTimes());

        // Both flags start true and are cleared only in the else branches, so they record whether
        // each meal had any dishes.
        boolean lunchHasMenu = true;
        boolean dinnerHasMenu = true;

        if(diningBuilding.getMenuLaunch() != null && diningBuilding.getMenuLaunch().size() > 0) {
            mLaunchLayout.setVisibility(View.VISIBLE);
            for(DiningMenu menu: diningBuilding.getMenuLaunch()) {
                TextView textView = new TextView(getBaseActivity());
                textView.setTextColor(getResources().getColor(R.color.colorPrimary));
                // Each dish is prefixed with a dash; a dish named Pasta shows as "- Pasta".
                textView.setText("- " + menu.getName());
                // The type match is exact and case-sensitive, so a dish whose type is not primo,
                // secondo or contorno is not added to any column.
                if(menu.getType().equals("primo")) {
                    mLaunchPrimi.addView(textView, lpView);
                } else if(menu.getType().equals("secondo")) {
                    mLaunchSecondi.addView(textView, lpView);
                } else if(menu.getType().equals("contorno")) {
                    mLaunchContorni.addView(textView, lpView);
                }
            }
        } else {
            mLaunchLayout.setVisibility(View.GONE);
            lunchHasMenu= false;
        }

        if(diningBuilding.getMenuDinner() != null && diningBuilding.getMenuDinner().size() > 0) {
            mDinnerLaunchLayout.setVisibility(View.VISIBLE);
            for(DiningMenu menu: diningBuilding.getMenuDinner()) {
                TextView textView = new TextView(getBaseActivity());
                textView.setTextColor(getResources().getColor(R.color.colorPrimary));
                textView.setText("- " + menu.getName());
                if(menu.getType().equals("primo")) {
                    mDinnerPrimi.addView(textView, lpView);
                } else if(menu.getType().equals("secondo")) {
                    mDinnerSecondi.addView(textView, lpView);
                } else if(menu.getType().equals("contorno")) {
                    mDinnerContorni.addView(textView, lpView);
                }
            }
        } else {
            mDinnerLaunchLayout.setVisibility(View.GONE);
            dinnerHasMenu = false;
        }

        // With two lunch dishes and a null dinner list, lunchHasMenu stays true, so the no-menu
        // panel is hidden and only the lunch section shows.
        if(!lunchHasMenu && !dinnerHasMenu) {
            mNoMenuLayout.setVisibility(View.VISIBLE);
        } else {
            mNoMenuLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and the reset keep unbind from running twice, because the binding's
        // unbind throws on a second call.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Sends the building under the same key used in the arguments. CLEAR_TOP reuses a calendar
        // activity already in the task and removes the activities above it.
        Intent intent = new Intent(getBaseActivity(), DiningHallCalendarActivity.class);
        intent.putExtra("it.fendano.tsc.DINING_HALL_BUILDING", mDiningBuilding);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
