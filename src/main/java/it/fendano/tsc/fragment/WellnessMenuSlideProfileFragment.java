/*
 * Shows menu profiles in a horizontal carousel and reports the chosen one. newInstance stores the
 * list in the arguments, and onCreateView inflates the layout and binds the slider and button.
 * onViewCreated reads the list back, builds the adapter on it and wires the button. The button
 * sends the id of the centred profile to the callback inherited from the parent fragment. The
 * adapter and the click handler share mList, so the slider's index matches the list item.
 */
package it.fendano.tsc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yarolegovich.discretescrollview.DSVOrientation;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import it.fendano.tsc.R;
import it.fendano.tsc.adapter.WellnessMenuProfileAdapter;
import it.fendano.tsc.network.model.MenuProfile;

import java.util.ArrayList;
import java.util.List;

public class WellnessMenuSlideProfileFragment extends WellnessMenuProfileFragment {

    @BindView(R.id.activity_menu_profile_slider)
    DiscreteScrollView recyclerView;

    @BindView(R.id.activity_menu_profile_slider_button)
    Button mSelect;

    private WellnessMenuProfileAdapter mAdapter;
    private List<MenuProfile> mList;

    public WellnessMenuSlideProfileFragment() {

    }

    /**
     * The list also goes into the Bundle, so a fragment the system recreates still has it in
     * onViewCreated.
     */
    public static WellnessMenuSlideProfileFragment newInstance(List<MenuProfile> list) {
        Bundle bundle = new Bundle();
        // The list is copied into an ArrayList because a Bundle stores only Serializable values,
        // and the List type makes no such promise.
        bundle.putSerializable("wellness_menu_profiles", new ArrayList<>(list));
        WellnessMenuSlideProfileFragment o = new WellnessMenuSlideProfileFragment();
        o.mList = list;
        o.setArguments(bundle);
        return o;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wellness_profile_slide, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Reading from the arguments replaces the field set in newInstance, so a fresh fragment
        // and a recreated one use the same list.
        mList = (List<MenuProfile>) getArguments().getSerializable("wellness_menu_profiles");
        recyclerView.setOrientation(DSVOrientation.HORIZONTAL);
        mAdapter = new WellnessMenuProfileAdapter(getBaseActivity(), mList);
        recyclerView.setAdapter(mAdapter);
        // With a minimum scale of 0.8, items away from the centre shrink toward 80% of their full
        // size.
        recyclerView.setItemTransformer(new ScaleTransformer.Builder()
                .setMinScale(0.8f)
                .build());
        mAdapter.notifyDataSetChanged();
        mSelect.setOnClickListener(v -> {
            if (mCallback != null) {
                int id = mList.get(recyclerView.getCurrentItem()).getId();
                mCallback.postProfile(id);
            }

        });
    }


}
