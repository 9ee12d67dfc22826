/*
 * Shows classrooms grouped by building in a pager, either lesson rooms (type 0, the default) or
 * study rooms (any other type). The type and an optional menu section come from the intent and
 * pick the toolbar title and the request sent. Both requests share one listener, which stores the
 * buildings, adds one fragment per building and rebuilds the options menu. The filter menu exists
 * only for lesson rooms with at least one building, and its two items apply an all or available
 * filter to every page.
 */
package it.fendano.tsc.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import it.fendano.tsc.ApplicationSession;
import it.fendano.tsc.R;
import it.fendano.tsc.fragment.ClassRoomFragment;
import it.fendano.tsc.fragment.PaginatorFragment;
import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.NetworkRequestListener;
import it.fendano.tsc.network.message.GetClassRoomLessonRequest;
import it.fendano.tsc.network.message.GetClassRoomResponse;
import it.fendano.tsc.network.message.GetClassRoomStudyRequest;
import it.fendano.tsc.network.model.Building;
import it.fendano.tsc.network.model.MenuItem;

import java.util.List;

public class ClassRoomActivity extends PaginatorActivity {

	private List<Building> mBuildingList;
	private MenuItem mMenuItem;
	private int classRoomType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A matching menu section supplies the toolbar title and overrides the type-based title.
		// In that case no screen is tracked.
		if(getIntent().hasExtra("it.fendano.tsc.APP_SECTION")) {
			String section = getIntent().getStringExtra("it.fendano.tsc.APP_SECTION");
			mMenuItem = ApplicationSession.getInstance().getMenuItemList(section);
		}
		
		classRoomType = getIntent().getIntExtra("it.fendano.tsc.CLASSROOM_TYPE", 0);
		
		if (mMenuItem != null) {
			setToolbarTitle(mMenuItem.getName());
		} else if (classRoomType == 0) {
			setToolbarTitle(R.string.class_room_lessons);
			trackScreen("screen-aule_lezioni");
		} else {
			setToolbarTitle(R.string.class_room_study);
			trackScreen("screen-aule_studio");
		}

		// Binding and init run after the title is set, and init starts the network request.
		ButterKnife.bind(ClassRoomActivity.this);
		init();
	}
	
	@Override
	public boolean onOptionsItemSelected(android.view.MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				// Home returns true directly, while the filter items fall through to super.
				return true;
			case R.id.classroom_list_all:
				for (PaginatorFragment f : mFragmentList) {
					((ClassRoomFragment)f).filterList(true);
				}
				break;
			case R.id.classroom_list_available:
				for (PaginatorFragment f : mFragmentList) {
					((ClassRoomFragment)f).filterList(false);
				}
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void init() {
		super.init();
		initView();
	}

	private void initView() {
		if(classRoomType == 0) {
			executeGetClassRoomLessonRequest();
			// The filter icon replaces the overflow icon only for lesson rooms, matching the menu
			// built in onCreateOptionsMenu.
			if (mToolbar != null) {
				Drawable filterIcon = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_filter_blu);
				mToolbar.setOverflowIcon(filterIcon);
			}
		} else {
			executeGetClassRoomStudyRequest();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if(classRoomType == 0) {
			MenuInflater inflater = getMenuInflater();
			// Before the response arrives the building list is null, so the menu starts empty.
			// invalidateOptionsMenu in the listener calls this again once buildings are known.
			if (mBuildingList != null && mBuildingList.size() > 0) {
				inflater.inflate(R.menu.menu_classroom_list_filter, menu);
			}
		}
		return true;
	}

	public void executeGetClassRoomLessonRequest() {
		GetClassRoomLessonRequest request = new GetClassRoomLessonRequest();
		getRequestProxy().executeGetClassRoomLessonRequest(request, new GetClassRoomLessonResponseListener());
	}
	
	public void executeGetClassRoomStudyRequest() {
		GetClassRoomStudyRequest request = new GetClassRoomStudyRequest();
		// Reuses the lesson listener, because both responses have the same shape, and initPager
		// picks the image and empty text from classRoomType.
		getRequestProxy().executeGetClassRoomStudyRequest(request, new GetClassRoomLessonResponseListener());
	}

	private class GetClassRoomLessonResponseListener extends NetworkRequestListener<GetClassRoomResponse> {

		@Override
		public void onNetworkRequestStarted() {
			showProgressDialog();
		}

		@Override
		public void onNetworkRequestFinished() {
			dismissProgressDialog();
		}

		@Override
		public void onResponseSuccess(GetClassRoomResponse result) {
			// The list is stored before initPager and the menu rebuild, since both read it.
			mBuildingList = result.getBuildingList();
			initPager();
			invalidateOptionsMenu();
		}

		@Override
		public void onResponseError(GenericResponse result, int errorCode) {
			handleResponseError(result, errorCode);
		}
		
	}

	private void initPager() {
		// One page per building, in response order, each with a type-specific image and
		// empty-state text.
		for (Building building : mBuildingList) {
			ClassRoomFragment fragment = ClassRoomFragment.newInstance(building);
			if(classRoomType == 0) {
				fragment.setImage(R.drawable.img_lezioni);
				fragment.setEmptyText(getString(R.string.no_classroom));
			} else {
				fragment.setImage(R.drawable.img_studio);
				fragment.setEmptyText(getString(R.string.no_classroom_study));
			}
			mFragmentList.add(fragment);
		}
		// Called once after all fragments are added, so the pager is refreshed only once.
		refreshPaginatorFragmentList();
	}
	
	

}
