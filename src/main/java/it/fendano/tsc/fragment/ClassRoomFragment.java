/*
 * Shows a building's classrooms in a list split into one section per floor, with an optional
 * header image and an empty-state message. The Building comes from the fragment arguments in
 * onCreate. onCreateView binds the views, and init then attaches a SectionedRecyclerViewAdapter.
 * refreshList rebuilds one ClassRoomAdapter section per floor, using the rooms that subset returns
 * under the current showAll flag. filterList changes that flag and rebuilds the list, and a tapped
 * room is handed to the host activity so it can open that room's calendar.
 */
package it.fendano.tsc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import it.fendano.tsc.R;
import it.fendano.tsc.activity.FendanoBaseActivity;
import it.fendano.tsc.adapter.ClassRoomAdapter;
import it.fendano.tsc.network.model.Building;
import it.fendano.tsc.network.model.ClassRoom;
import it.fendano.tsc.network.model.LabelValue;

import java.util.ArrayList;
import java.util.List;

public class ClassRoomFragment extends PaginatorFragment implements ClassRoomAdapter.Callback {
	
	@BindView(R.id.classrom_recyclerview)
	RecyclerView mRecyclerView;
	
	@BindView(R.id.classroom_img)
	ImageView mImage;
	
	@BindView(R.id.empty_view)
	TextView mEmptyView;
	
	private Building mBuilding;

	/**
	 * Drawable resource for the header; -1 keeps whatever image the layout defines. Only init
	 * reads it, so it must be set before the view is created.
	 */
	private int image = -1;

	/**
	 * When true every room on a floor is listed; when false only rooms found in the building's
	 * free list are listed.
	 */
	private boolean showAll = true;
	/**
	 * Text shown in the empty view when no floor has matching rooms; null leaves the layout's own
	 * text.
	 */
	private String emptyText;

	private SectionedRecyclerViewAdapter mSectionAdapter;
	
	public void setImage(int image) {
		this.image = image;
	}
	
	public void setEmptyText(String text) {
		this.emptyText = text;
	}
	
	/**
	 * The building must be non-null, since its description becomes the page name; it is stored
	 * under the same key that onCreate reads back.
	 */
	public static ClassRoomFragment newInstance(Building building){
		ClassRoomFragment fragment = new ClassRoomFragment();
		Bundle args = new Bundle();
		args.putSerializable("it.fendano.tsc.EXTRA_ITEM", building);
		fragment.setArguments(args);
		fragment.setPageName(building.getDescription());
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (getArguments() != null && getArguments().containsKey("it.fendano.tsc.EXTRA_ITEM")) {
            mBuilding = (Building) getArguments().getSerializable("it.fendano.tsc.EXTRA_ITEM");
        }
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_classroom, container, false);
		mUnbinder = ButterKnife.bind(this, view);
		init();
		return view;
	}

	/**
	 * Rebuilds one section per floor from the current filter.
	 */
	private void refreshList() {
		if (mSectionAdapter == null) {
			mSectionAdapter = new SectionedRecyclerViewAdapter();
		}
		// Sections are cleared first so each refresh replaces the list rather than appending to
		// it; floors with no matching room get no section.
		mSectionAdapter.removeAllSections();

		if (mBuilding != null && mBuilding.getFloorList() != null) {
			for (LabelValue floor : mBuilding.getFloorList()) {
				List<ClassRoom> items = subset(floor.getValue());
				
				if (items.size() > 0) {
					ClassRoomAdapter section = new ClassRoomAdapter(floor);
					section.setCallback(this);
					section.setItemList(items);
					
					mSectionAdapter.addSection(section);
				}
			}
		}
		
		// The item count covers all sections, so the empty view appears only when every floor
		// filtered down to nothing.
		if (mSectionAdapter.getItemCount() == 0) {
			mEmptyView.setVisibility(View.VISIBLE);
			
			if (emptyText != null) {
				mEmptyView.setText(emptyText);
			}
		} else {
			mEmptyView.setVisibility(View.GONE);
		}

		mSectionAdapter.notifyDataSetChanged();
	}

	private void init() {
		mSectionAdapter = new SectionedRecyclerViewAdapter();

		mRecyclerView.setAdapter(mSectionAdapter);
		mEmptyView.setVisibility(View.GONE);
		
		if (image != -1) {
			mImage.setImageResource(image);	
		}

		refreshList();
	}
	
	/**
	 * Returns the classrooms on the given floor, marking free ones and
	 * skipping occupied ones when only free rooms are shown.
	 */
	private List<ClassRoom> subset(String floor) {
		List<ClassRoom> items = new ArrayList<>();
		for (ClassRoom room : mBuilding.getClassroomList()) {
			if (room.getFloor().equals(floor)) {
				// Membership is decided by the list's contains, so by ClassRoom equality. The flag
				// is set on the building's own objects and is never reset here, so a room once
				// marked free stays free across later refreshes.
				if (mBuilding.getFreeClassroomList().contains(room)) {
					room.setFree(true);
				}
				
				// For example, with showAll false a room on floor "2" that is absent from the free
				// list is skipped; with showAll true the same room is kept.
				if (showAll || room.isFree()) {
					items.add(room);	
				}
			}
		}
		
		return items;
	}
	
	/**
	 * Writes to the bound views through refreshList, so this applies only while the fragment's
	 * view exists.
	 */
	public void filterList(boolean showAll) {
		this.showAll = showAll;
		
		refreshList();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Releases the view references bound in onCreateView so they don't outlive the view.
		if (mUnbinder != null) {
			mUnbinder.unbind();
		}
	}

	@Override
	public void onItemClick(ClassRoom item) {
		// Clicks are ignored unless the host is a FendanoBaseActivity.
		if (getBaseActivity() instanceof FendanoBaseActivity) {
			((FendanoBaseActivity) getBaseActivity()).redirectToCalendar(item.getId());
		}
	}

}
