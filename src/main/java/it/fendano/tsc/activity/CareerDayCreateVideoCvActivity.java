/*
 * Lets the user build a video CV from a gallery of questions and send it. onCreate wires the lists
 * and the pager, shows a gallery passed in the intent if there is one, and requests the
 * categories. The response fills the category and gallery lists and, when no gallery was passed,
 * selects the first one. showGallery rebuilds one CareerDaySingleVideoCvFragment page per snippet
 * and resets mSnippetPaths; pages report their videos through onSnippetCreate, and updateView
 * enables sending only once every path is set. The upload listener blocks the back key while the
 * multipart upload runs and shows the outcome in a dialog.
 */
package it.fendano.tsc.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendano.tsc.R;
import it.fendano.tsc.adapter.CategoryAdapter;
import it.fendano.tsc.adapter.GalleryAdapter;
import it.fendano.tsc.common.fragment.MessageDialog;
import it.fendano.tsc.common.utility.Log;
import it.fendano.tsc.fragment.CareerDaySingleVideoCvFragment;
import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.NetworkRequestListener;
import it.fendano.tsc.network.message.GetVideoCvRequest;
import it.fendano.tsc.network.message.GetVideoCvResponse;
import it.fendano.tsc.network.model.CvCategory;
import it.fendano.tsc.network.model.CvGallery;
import it.fendano.tsc.util.RecyclerViewClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadStatusDelegate;

/**
 * Video CV creation. The categories and galleries come from the video CV request; the gallery
 * passed by the caller (or else the first one) is selected. Each snippet (question) of the
 * selected gallery is one page, recorded or imported by its page. Once every snippet has a video,
 * the videos are uploaded together.
 */
public class CareerDayCreateVideoCvActivity extends FendanoBaseActivity implements CareerDaySingleVideoCvFragment.Callback,
        RecyclerViewClickListener {

    @BindView(R.id.create_video_categories)
    RecyclerView mCategoryList;

    @BindView(R.id.create_video_galleries)
    RecyclerView mGalleryList;

    @BindView(R.id.create_video_pager)
    ViewPager mPager;

    @BindView(R.id.create_video_record_action)
    Button mRecordButton;

    @BindView(R.id.create_video_send_action)
    Button mSendButton;

    /**
     * Passed with the file list to executeMultipartUploadAttachment as the attachment type;
     * CONTENT_TYPE below goes with it as the content type.
     */
    private final String ATTACH_TYPE_VIDEO = "VIDEO";
    private final String CONTENT_TYPE = "application/x-www-form-urlencoded";
    /**
     * Tag for the upload log lines.
     */
    private String TAG = "fendano-network";

    /**
     * Set only by the video CV response; onItemClick indexes it by category position, so category
     * clicks rely on the response having arrived.
     */
    private List<CvCategory> mCategories;
    private GalleryAdapter mGalleryAdapter;
    private CvGallery mGallerySelected;
    /**
     * Replaced, never cleared, by showGallery; the pager adapter and the record button read it
     * live, and index i holds the page for snippet i.
     */
    private List<CareerDaySingleVideoCvFragment> mFragmentList = new ArrayList<>();
    private SnippetPageAdapter mPageAdapter;

    /**
     * Local path of the video of each snippet, by position; null until the snippet is created.
     */
    private String[] mSnippetPaths = new String[0];

    /**
     * Back presses are ignored while an upload is running.
     */
    private boolean shouldAllowBack = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_career_day_create_video_cv);
        ButterKnife.bind(this);
        initActionBar(R.drawable.ic_ab_up);
        setToolbarTitle(R.string.create_cv);

        mCategoryList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mGalleryList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        mPageAdapter = new SnippetPageAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPageAdapter);

        // The current pager item indexes mFragmentList, whose pages match the pager; with no
        // gallery there are no pages and the tap does nothing.
        mRecordButton.setOnClickListener(v -> {
            if (mFragmentList.size() > 0) {
                mFragmentList.get(mPager.getCurrentItem()).showChooserDialog();
            }
        });
        mSendButton.setOnClickListener(v -> uploadVideoCv());

        // A gallery passed by the caller is selected before the request, so the response keeps it
        // selected and checks its category.
        if (getIntent().hasExtra("com.mashfrog.wls.extra.EXTRA_GALLERY")) {
            CvGallery gallery = (CvGallery) getIntent().getSerializableExtra("com.mashfrog.wls.extra.EXTRA_GALLERY");
            if (gallery != null) {
                showGallery(gallery);
            }
        }
        // Called here so that, with no gallery, both buttons start disabled: there are no pages
        // and the path array is empty.
        updateView();

        executeGetVideoCVRequest();
    }

    public void executeGetVideoCVRequest() {
        GetVideoCvRequest request = new GetVideoCvRequest();
        getRequestProxy().executeGetVideoCvRequest(request, new GetVideoCvResponseListener());
    }

    public class GetVideoCvResponseListener extends NetworkRequestListener<GetVideoCvResponse> {

        @Override
        public void onNetworkRequestStarted() {
            showProgressDialog();
        }

        @Override
        public void onNetworkRequestFinished() {
            dismissProgressDialog();
        }

        @Override
        public void onResponseSuccess(GetVideoCvResponse response) {
            mCategories = response.getCategoryList() != null ? response.getCategoryList() : new ArrayList<CvCategory>();

            // The category holding the selected gallery is checked, or the first one.
            int categoryPosition = 0;
            // Example: a passed gallery with id 7 listed in the third category gives
            // categoryPosition 2; if no category lists it, position 0 is checked while the passed
            // gallery stays selected.
            if (mGallerySelected != null) {
                for (int i = 0; i < mCategories.size(); i++) {
                    if (indexOfGallery(mCategories.get(i).getGalleryList(), mGallerySelected.getId()) >= 0) {
                        categoryPosition = i;
                        break;
                    }
                }
            }

            // With no categories the gallery list is null and the category adapter gets
            // RecyclerView.NO_POSITION, so nothing is checked.
            List<CvGallery> galleries = mCategories.size() > 0 ? mCategories.get(categoryPosition).getGalleryList() : null;
            mCategoryList.setAdapter(new CategoryAdapter(CareerDayCreateVideoCvActivity.this, mCategories,
                    mCategories.size() > 0 ? categoryPosition : RecyclerView.NO_POSITION, CareerDayCreateVideoCvActivity.this));
            mGalleryAdapter = new GalleryAdapter(CareerDayCreateVideoCvActivity.this, galleries, CareerDayCreateVideoCvActivity.this);
            mGalleryList.setAdapter(mGalleryAdapter);

            // Only when nothing was selected earlier, so a caller's gallery and any videos made
            // meanwhile are kept.
            if (mGallerySelected == null && galleries != null && galleries.size() > 0) {
                showGallery(galleries.get(0));
            }
            updateView();
        }

        @Override
        public void onResponseError(GenericResponse response, int errorCode) {
            handleResponseError(response, errorCode);
        }
    }

    /**
     * Linear search by id; returns -1 for a null list or when nothing matches.
     */
    private int indexOfGallery(List<CvGallery> galleries, int galleryId) {
        if (galleries != null) {
            for (int i = 0; i < galleries.size(); i++) {
                if (galleries.get(i).getId() == galleryId)
                    return i;
            }
        }
        return -1;
    }

    @Override
    public void onItemClick(int layoutId, View view, int position) {
        // Ignores clicks that arrive without an adapter position.
        if (position == RecyclerView.NO_POSITION)
            return;
        if (layoutId == R.layout.item_category) {
            // Picking a category lists its galleries; the selected gallery stays until another is
            // picked.
            mGalleryAdapter.setDataset(mCategories.get(position).getGalleryList());
        } else if (layoutId == R.layout.item_gallery) {
            CvGallery gallery = mGalleryAdapter.getItem(position);
            // Picking the gallery already shown does nothing, so its recorded videos survive; a
            // different id rebuilds the pages and drops them.
            if (mGallerySelected == null || mGallerySelected.getId() != gallery.getId()) {
                showGallery(gallery);
                updateView();
            }
        }
    }

    /**
     * One page per snippet of the gallery. Videos made for a previous gallery are dropped.
     */
    private void showGallery(CvGallery gallery) {
        mGallerySelected = gallery;
        // A new list object, not a cleared one, so the adapter sees the new pages once notified.
        mFragmentList = new ArrayList<>();
        int size = gallery.getSnippets() != null ? gallery.getSnippets().size() : 0;
        for (int i = 0; i < size; i++) {
            mFragmentList.add(CareerDaySingleVideoCvFragment.newInstance(i, gallery.getSnippets().get(i), size));
        }
        // A fresh array of nulls sized to the snippets, so the send button stays off until each
        // new page reports a video.
        mSnippetPaths = new String[size];
        // Because getItemPosition returns POSITION_NONE, this makes the pager drop the old pages
        // and build the new ones from the start.
        mPageAdapter.notifyDataSetChanged();
        mPager.setCurrentItem(0);
    }

    @Override
    public void onSnippetCreate(final int position, final String uri, final boolean created) {
        // Positions outside the current path array are ignored rather than thrown on.
        if (position >= 0 && position < mSnippetPaths.length) {
            // A page reporting created as false clears its path, which disables sending again.
            mSnippetPaths[position] = created ? uri : null;
        }
        updateView();
    }

    /**
     * Recording needs a snippet page; sending needs a video for every snippet.
     */
    private void updateView() {
        mRecordButton.setEnabled(mFragmentList.size() > 0);
        // Example: paths [a, null, c] leave sending off and [a, b, c] turn it on; an empty array,
        // as with no gallery, is never complete.
        boolean completed = mSnippetPaths.length > 0;
        for (String path : mSnippetPaths) {
            if (path == null) {
                completed = false;
                break;
            }
        }
        mSendButton.setEnabled(completed);
    }

    /**
     * The snippet videos go in one multipart upload, one file per snippet in question order.
     */
    private void uploadVideoCv() {
        // The array is copied into a modifiable list. The send button only runs this when every
        // entry is non-null, and the order follows snippet position.
        List<String> fileList = new ArrayList<>(Arrays.asList(mSnippetPaths));
        executeMultipartUploadAttachment(fileList, CONTENT_TYPE, ATTACH_TYPE_VIDEO, "https://campus.university.example/api/career/curricula/video", new MultipartUploadRequestListener());
    }

    /**
     * Each callback pairs the progress dialog with shouldAllowBack, so back works again after an
     * error, a completion or a cancel.
     */
    public class MultipartUploadRequestListener implements UploadStatusDelegate {
        @Override
        public void onProgress(final Context context, final UploadInfo uploadInfo) {
            showProgressDialog(null, getString(R.string.uploading_video_message));
            // Back stays blocked from the first progress report until one of the ending callbacks
            // runs.
            shouldAllowBack = false;
        }

        @Override
        public void onError(final Context context, final UploadInfo uploadInfo, final ServerResponse serverResponse, final Exception exception) {
            dismissProgressDialog();
            shouldAllowBack = true;
            Log.log(TAG, "**** ERROR ***** ");
            // The server response and the exception are each optional here, so each is logged only
            // when present.
            if (serverResponse != null) {
                Log.log(TAG, "Server response Body: " + serverResponse.getBodyAsString());
                Log.log(TAG, "Server Http code: " + String.valueOf(serverResponse.getHttpCode()));
            }
            if (exception != null) {
                Log.log(TAG, "Exception: " + exception.getMessage());
            }

            // Closing the error dialog only dismisses it; the recorded paths stay set, so the send
            // button can be pressed again.
            MessageDialog.SingleButtonCallback callback = new MessageDialog.SingleButtonCallback() {
                @Override
                public void onClick(final MessageDialog dialog) {
                    dialog.dismiss();
                }
            };
            showMessageDialog(getString(R.string.app_name), getString(R.string.file_upload_error), getString(R.string.close), 0, callback);
        }

        @Override
        public void onCompleted(final Context context, final UploadInfo uploadInfo, final ServerResponse serverResponse) {
            dismissProgressDialog();
            shouldAllowBack = true;
            Log.log(TAG, "SUCCESS");
            MessageDialog.SingleButtonCallback callback = new MessageDialog.SingleButtonCallback() {
                @Override
                public void onClick(MessageDialog dialog) {
                    // Confirming the success dialog leaves for the home screen.
                    redirectToHome();
                }
            };
            showMessageDialog(getString(R.string.app_name), getString(R.string.videocv_upload_success),
                    getString(R.string.ok), 1, callback);
        }

        @Override
        public void onCancelled(final Context context, final UploadInfo uploadInfo) {
            dismissProgressDialog();
            shouldAllowBack = true;
        }
    }

    @Override
    public void onBackPressed() {
        // While an upload runs the press is dropped, not queued.
        if (shouldAllowBack) {
            super.onBackPressed();
        }
    }

    /**
     * Reads mFragmentList live; a new gallery replaces every page.
     */
    private class SnippetPageAdapter extends FragmentStatePagerAdapter {

        SnippetPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Pages are created by showGallery, not here; the adapter only hands out the stored
            // instances.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE for every page makes notifyDataSetChanged rebuild all pages
            // instead of reusing pages from the previous gallery.
            return POSITION_NONE;
        }
    }
}
