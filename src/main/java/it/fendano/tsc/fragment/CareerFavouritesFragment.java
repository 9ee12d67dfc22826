/*
 * Shows two tappable views, one for saved offers and one for saved events, and reports the tapped
 * list type to the host activity. The callback is taken from the activity in onCreate, before
 * onCreateView binds the views and sets their listeners. A host that does not implement
 * OnClickFavourite leaves the callback null, and taps then do nothing.
 */
package it.fendano.tsc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendano.tsc.R;

/**
 * Favourites chooser: one entry for the saved offers and one for the saved events. A tap passes
 * the list type ("career_offer" or "career_event") to the host, which must implement
 * OnClickFavourite.
 */
public class CareerFavouritesFragment extends FendanoBaseFragment {

    @BindView(R.id.career_offer_favourites)
    View mOffersView;

    @BindView(R.id.career_event_favourites)
    View mEventsView;

    private OnClickFavourite mCallback;

    public interface OnClickFavourite {
        void onClickFav(String type);
    }

    public static CareerFavouritesFragment newInstance() {
        CareerFavouritesFragment fragment = new CareerFavouritesFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instanceof check keeps a host without the interface from causing a
        // ClassCastException; in that case mCallback stays null.
        if (getActivity() instanceof OnClickFavourite) {
            mCallback = (OnClickFavourite) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_career_favourites, container, false);
        // Binding must come before initView, which dereferences both bound views.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        mOffersView.setOnClickListener(v -> {
            if (mCallback != null)
                mCallback.onClickFav("career_offer");
        });
        mEventsView.setOnClickListener(v -> {
            if (mCallback != null)
                mCallback.onClickFav("career_event");
        });
    }
}
