/*
 * Shows one page of a video CV tutorial built from string and drawable resource ids passed as
 * arguments, with the strings rendered as HTML. onCreate reads the ids into fields and initView
 * applies them once the views are bound. The button appears only on the last page, where a tap
 * records that the tutorial was seen and asks the Callback to move on to video creation.
 */
package it.fendano.tsc.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import it.fendano.tsc.ApplicationSession;
import it.fendano.tsc.R;

public class CareerDayTutorialVideoCvFragment extends FendanoBaseFragment {

    @BindView(R.id.tutorial_title)
    TextView mTutorialTitle;
    @BindView(R.id.tutorial_subtitle)
    TextView mTutorialSubtitle;
    @BindView(R.id.tutorial_image)
    ImageView mTutorialImage;
    @BindView(R.id.tutorial_info)
    TextView mTutorialInfo;
    @BindView(R.id.tutorial_button)
    Button mTutorialButton;

    private Unbinder mUnbinder;

    private Callback mCallback;

    /**
     * Resource ids where 0 means the element keeps what the layout defines.
     */
    private int titleResource;
    private int subtitleResoucrce;
    private int imageResource;
    private int infoResource;
    private boolean isLast;

    /**
     * Stores the ids and the last-page flag as arguments so they survive recreation of the
     * fragment.
     */
    public static CareerDayTutorialVideoCvFragment newInstance(int title, int subtitle, int image, int info, boolean isLast) {

        Bundle args = new Bundle();
        args.putInt("title",title);
        args.putInt("subtitle",subtitle);
        args.putInt("image",image);
        args.putInt("info",info);
        args.putBoolean("isLast",isLast);
        CareerDayTutorialVideoCvFragment fragment = new CareerDayTutorialVideoCvFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every id is 0 and isLast is false, giving a page with layout defaults
        // and no button.
        titleResource = getArguments()!=null?getArguments().getInt("title"):0;
        subtitleResoucrce = getArguments()!=null?getArguments().getInt("subtitle"):0;
        imageResource = getArguments()!=null?getArguments().getInt("image"):0;
        infoResource = getArguments()!=null?getArguments().getInt("info"):0;
        isLast = getArguments()!=null?getArguments().getBoolean("isLast"):false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_career_day_tutorial_video_cv, container, false);
        mUnbinder = ButterKnife.bind(this,v);
        // initView runs here because it needs both the bound views and the fields read in
        // onCreate.
        initView();
        return v;
    }

    public void initView(){
        if(titleResource!=0) {
            // Html.fromHtml lets the string resources carry markup such as bold text.
            mTutorialTitle.setText(Html.fromHtml(getString(titleResource)));
        }

        if(subtitleResoucrce!=0) {
            mTutorialSubtitle.setText(Html.fromHtml(getString(subtitleResoucrce)));
        }

        if(imageResource!=0){
            mTutorialImage.setImageResource(imageResource);
        }

        if(infoResource!=0) {
            mTutorialInfo.setText(Html.fromHtml(getString(infoResource)));
        }

        if(isLast){
            mTutorialButton.setVisibility(View.VISIBLE);
        }else{
            mTutorialButton.setVisibility(View.GONE);
        }

        // The listener is set even when the button is hidden; setCallback must have been called
        // before the last page's button is tapped, because mCallback is used directly.
        mTutorialButton.setOnClickListener(view -> {
            ApplicationSession.getInstance().hasCareerDayTutorial(true);
            mCallback.goToCreateVideo();
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Bindings are released only when the fragment itself is destroyed, not when its view is.
        mUnbinder.unbind();
    }

    /**
     * The callback is injected by whoever creates the page rather than looked up on attach.
     */
    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public interface Callback {
        void goToCreateVideo();
    }
}
