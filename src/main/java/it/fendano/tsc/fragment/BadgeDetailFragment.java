/*
 * Shows the signed-in person's badge, built from data held in ApplicationSession, and shapes it by
 * the current role. init fills the views: an avatar loaded with auth headers, the name, and the
 * matriculation for everyone; for users, the chosen career's CFU progress, average and exam count;
 * for alumni, their alumnus info. Users see the career stats blurred, and a toggle removes or
 * restores the blur; the blurred flag also decides whether the exams shortcut is clickable. Clicks
 * go to a badge refresh, a QR code dialog, the blur toggle, the libretto link, the status screen
 * or career selection. setCurrentCareer re-runs init, so the views must already be bound when it
 * is called.
 */
package it.fendano.tsc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestOptions;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import it.fendano.tsc.ApplicationSession;
import it.fendano.tsc.R;
import it.fendano.tsc.activity.FendanoBaseActivity;
import it.fendano.tsc.activity.SelectCareerActivity;
import it.fendano.tsc.common.utility.GsonFactory;
import it.fendano.tsc.common.utility.Log;
import it.fendano.tsc.common.widget.AnimationProgress;
import it.fendano.tsc.network.model.AlumnusInfo;
import it.fendano.tsc.network.model.AppLink;
import it.fendano.tsc.network.model.Badge;
import it.fendano.tsc.network.model.Career;
import it.fendano.tsc.util.GlideApp;
import it.fendano.tsc.util.Utility;

import java.util.List;

import jp.wasabeef.blurry.Blurry;

public class BadgeDetailFragment extends FendanoBaseFragment implements View.OnClickListener, AnimationProgress.Callback {

    /**
     * Index into careerList; -1 means no choice yet, and init then resolves it to the favourite
     * career or the first one and stores that index.
     */
    private int currentCareer = -1;
    private List<Career> careerList = null;
    private Career mCareer;
    /**
     * True while blur overlays cover the progress and libretto containers; blur and removeBlur
     * read this flag to decide which way to toggle.
     */
    private boolean blurred = false;
    private String currentRole;

    @BindView(R.id.show_qrcode)
    AppCompatImageView qrCodeButton;

    @BindView(R.id.item_section_blur)
    AppCompatImageView mShowInfo;


    @BindView(R.id.item_section_exams)
    AppCompatImageView mExamsAction;

    @BindView(R.id.item_section_course)
    AppCompatImageView mStatusAction;

    @BindView(R.id.badge_image)
    ImageView mImage;

    @BindView(R.id.badge_name)
    TextView mName;

    @BindView(R.id.badge_course)
    TextView mCourse;

    @BindView(R.id.badge_course_detail)
    TextView mCourseDetail;

    @BindView(R.id.badge_exams)
    TextView mExams;

    @BindView(R.id.badge_total_cfu)
    TextView mTotatlCfu;

    @BindView(R.id.badge_cfu)
    TextView mCfu;

    @BindView(R.id.badge_progression_cfu)
    TextView mProgression;

    @BindView(R.id.badge_progression_cfu_float)
    TextView mProgressionFloat;

    @BindView(R.id.badge_progress_percentage)
    TextView mProgressPercentageValue;

    @BindView(R.id.badge_progress_percentage_)
    CircularProgressBar mProgressPercentage;

    @BindView(R.id.badge_last_update)
    TextView mLastUpdate;

    @BindView(R.id.badge_average)
    TextView mAverage;

    @BindView(R.id.badge_average_float)
    TextView mAverageFloat;

    @BindView(R.id.badge_matriculation)
    TextView mMatriculation;

    @BindView(R.id.item_action_multicareer)
    AppCompatImageView multiCareer;

    @BindView(R.id.badge_swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.badge_progressions_container)
    ViewGroup mBadgeProgressionContainer;
    @BindView(R.id.badge_cfu_container)
    ViewGroup mBadgeCfuContainer;
    @BindView(R.id.badge_exams_container)
    ViewGroup mBadgeExamsContainer;
    @BindView(R.id.badge_average_container)
    ViewGroup mBadgeAverageContainer;
    @BindView(R.id.item_libretto)
    ViewGroup mLibretto;
    @BindView(R.id.badge_progress_container)
    ViewGroup mProgresscontainer;
    @BindView(R.id.badge_matriculation_container)
    View mMatriculationContainer;
    @BindView(R.id.libretto_container)
    View mLibrettoContainer;
    @BindView(R.id.alumnus_info_container)
    View mAlumnusContainer;
    @BindView(R.id.alumnus_degree_year)
    TextView mAlumnusDegreeYear;
    @BindView(R.id.alumnus_mail)
    TextView mAlumnusMail;
    @BindView(R.id.alumnus_year)
    TextView mAlumnusYear;
    @BindView(R.id.alumnus_course)
    TextView mAlumnusCourse;


    public static BadgeDetailFragment newInstance() {
        BadgeDetailFragment mInstance = new BadgeDetailFragment();
        Bundle args = new Bundle();
        mInstance.setArguments(args);
        return mInstance;
    }

    public BadgeDetailFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the index and redraws the whole badge with that career; init uses it unchecked, so it
     * must be a valid index into the session's careers.
     */
    public void setCurrentCareer(int currentCareer) {
        this.currentCareer = currentCareer;
        init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_badge_detail, container, false);
        mUnbinder = ButterKnife.bind(this, v);

        trackScreen("screen-badge");
        init();

        return v;
    }

    /**
     * init touches the bound views directly, so it may run only after ButterKnife has bound them.
     */
    private void init() {
        currentRole = ApplicationSession.getInstance().getCurrentRole();
        // The refresh asks the activity for the badge again, then stops the spinner at once rather
        // than waiting for the request.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            ((FendanoBaseActivity)getBaseActivity()).executeGetBadgeRequest(true);
            swipeRefreshLayout.setRefreshing(false);
        });
        qrCodeButton.setOnClickListener(this);
        mShowInfo.setOnClickListener(this);
        careerList = ApplicationSession.getInstance().getCareers();
        int careersNumber = careerList!= null? careerList.size(): 0;
        multiCareer.setOnClickListener(this);
        // The career switch button is shown only when there is more than one career.
        multiCareer.setVisibility(careersNumber>1? View.VISIBLE:View.GONE);
        mLastUpdate.setOnClickListener(this);
        mLastUpdate.setText(Utility.getLastUpdate(getBaseActivity()));
        // While blurred, the exams shortcut stays without a listener. blurView removes it and
        // removeBlur restores it.
        if (!blurred)
            mExamsAction.setOnClickListener(this);
        mStatusAction.setOnClickListener(this);

        // Any exception in the block below is logged and the rest of it is skipped.
        try {
            Badge mBadge = ApplicationSession.getInstance().getBadge();

            String qrCodeURL = ApplicationSession.getInstance().getQrCode();
            // Without a badge or a QR code URL, the method returns before the options menu is
            // invalidated at the end.
            if (mBadge == null || qrCodeURL == null) {
                return;
            }

            // The avatar request sends the bearer token and the current role as headers and is
            // cropped to a circle.
            LazyHeaders.Builder builder = new LazyHeaders.Builder();
            builder.addHeader("Authorization", "Bearer " + ApplicationSession.getInstance().getUserAuthToken());
            builder.addHeader("current-role", ApplicationSession.getInstance().getCurrentRole());
            LazyHeaders headers = builder.build();
            GlideUrl glideUrl = new GlideUrl(mBadge.getAvatar(), headers);
            GlideApp
                    .with(getBaseActivity())
                    .load(glideUrl)
                    .apply(RequestOptions.circleCropTransform())
                    .into(mImage);
            LazyHeaders.Builder builder1 = new LazyHeaders.Builder();
            builder1.addHeader("Authorization", "Bearer " + ApplicationSession.getInstance().getUserAuthToken());
            LazyHeaders qrCodeheaders = builder1.build();
            GlideUrl qrCodeURLGlide = new GlideUrl(qrCodeURL, qrCodeheaders);
            // Name and matriculation year are looked up by their label in the badge's data list.
            mName.setText(Utility.getValueByLabel(mBadge.getDataList(), "Nome"));
            // The libretto section stays hidden unless the user branch finds a career to show.
            mLibrettoContainer.setVisibility(View.GONE);
            String immatricolazione = Utility.getValueByLabel(mBadge.getDataList(), "Anno di immatricolazione");
            if (immatricolazione != null && !immatricolazione.isEmpty()) {
                mMatriculationContainer.setVisibility(View.VISIBLE);
                mMatriculation.setText(immatricolazione);
            } else {
                mMatriculationContainer.setVisibility(View.GONE);
            }
            mAlumnusContainer.setVisibility(View.GONE);
            // Supervisors show the "Identificativo" value in the matriculation slot in place of
            // the year.
            if (currentRole.equals("ROLE_SUPERVISOR")) {
                // ... do supervisor stuff
                String immatricolazioneSupervisor = Utility.getValueByLabel(mBadge.getDataList(), "Identificativo");
                if (immatricolazioneSupervisor != null && !immatricolazioneSupervisor.isEmpty()) {
                    mMatriculationContainer.setVisibility(View.VISIBLE);
                    mMatriculation.setText(immatricolazioneSupervisor);
                } else {
                    mMatriculationContainer.setVisibility(View.GONE);
                }

            } else if (currentRole.equals("ROLE_USER")) {
                // Users with no careers keep only the name and matriculation year set above.
                if (careerList != null && careerList.size()>0) {
                    int careerIndex;
                    // With no index chosen, the first favourite wins. For example, in [A, B
                    // favourite, C favourite] index 1 is taken, and with no favourite index 0 is
                    // used.
                    if (currentCareer == -1) {
                        careerIndex = 0; // try the first one
                        for (int i = 0; i < careerList.size(); i++) {
                            if (careerList.get(i).isFavorite()) {
                                careerIndex = i;
                                break;
                            }
                        }
                        currentCareer = careerIndex;
                    } else {
                        // A stored index is used without a range check; an index outside the list
                        // throws here and ends in the catch below.
                        careerIndex = currentCareer;
                    }
                    mCareer = careerList.get(careerIndex);
                    String immatricolazioneSupervisor = mCareer.getMatriculation();
                    if (immatricolazioneSupervisor != null && !immatricolazioneSupervisor.isEmpty()) {
                        mMatriculationContainer.setVisibility(View.VISIBLE);
                        mMatriculation.setText(mCareer.getMatriculation());
                    } else {
                        mMatriculationContainer.setVisibility(View.GONE);
                    }
                    mCourse.setText(mCareer.getCds());
                    mExams.setText(String.valueOf(mCareer.getExamNumber()));
                    mTotatlCfu.setText(String.format(getString(R.string.single_slash_separator), String.valueOf(mCareer.getTotalCFU())));

                    mCfu.setText(String.valueOf(mCareer.getCfu()));
                    // The percentage string is split into whole and fractional parts. Dots are
                    // turned into commas first, so either decimal separator splits the same way:
                    // "66.67" gives "66" and "67".
                    String percentCFU = getPercCFU(mCareer);
                    if (percentCFU != null) {
                        String[] cfuProgress = percentCFU.replace(".", ",").split(",");
                        mProgression.setText(cfuProgress[0]);
                        if (cfuProgress.length > 1) {
                            mProgressionFloat.setText(String.format(getString(R.string.single_comma_separator), cfuProgress[1]));
                        }
                    }
                    // The suffix is added to whatever getPercCFU returned, including its
                    // empty-text value when the career has no total CFU.
                    mProgressPercentageValue.setText(percentCFU + "%");
                    // The circular bar takes the truncated integer percentage, so 2 of 3 CFU shows
                    // 66.
                    mProgressPercentage.setProgress(getPercCFUValue(mCareer));
                    // String.valueOf on the average always uses a dot, so 27.5 gives "27" and "5",
                    // and 28.0 gives "28" and "0".
                    String[] average = String.valueOf(mCareer.getAverage()).replace(".", ",").split(",");
                    mAverage.setText(average[0]);
                    if (average.length > 1) {
                        mAverageFloat.setText(String.format(getString(R.string.single_comma_separator), average[1]));
                    }
                    mCourseDetail.setText(String.format(getString(R.string.space_separator), mCareer.getCdsCode(), mCareer.getCds()));
                    mLibrettoContainer.setVisibility(View.VISIBLE);

                    // blur() toggles. A first init blurs the stats; calling init again while
                    // blurred removes the old blur first, so the stats are blurred again.
                    if (blurred)
                        removeBlur();
                    blur();
                }

            } else if (currentRole.equals("ROLE_ALUMNUS")) {
                // Alumnus details come from the session; if they are missing, the exception lands
                // in the catch below.
                AlumnusInfo alumnusInfo = ApplicationSession.getInstance().getAlumnusInfo();
                mAlumnusYear.setText(alumnusInfo.getYear());
                mAlumnusCourse.setText(alumnusInfo.getDiscipline());
                mAlumnusDegreeYear.setText(alumnusInfo.getDegreeYear());
                mAlumnusMail.setText(alumnusInfo.getEmail());
                mAlumnusContainer.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Log.log(e);
        }
        getBaseActivity().invalidateOptionsMenu();
    }

    /**
     * Opens the QR code dialog. For users it takes currentCareer when set, else the favourite
     * career, or the first one. For other roles the course stays empty.
     */
    private void showQrCode() {

        // It reads the badge, QR URL, role and careers from the session again instead of the
        // fields set by init.
        Badge mBadge = ApplicationSession.getInstance().getBadge();

        String qrCodeURL = ApplicationSession.getInstance().getQrCode();
        String currentRole = ApplicationSession.getInstance().getCurrentRole();
        List<Career> mList = ApplicationSession.getInstance().getCareers();
        // Nothing opens unless both a badge and a QR code URL are present.
        if (mBadge != null && qrCodeURL != null) {
            String matriculation = Utility.getValueByLabel(mBadge.getDataList(), "Anno di immatricolazione");
            String course = "";
            if (currentRole.equals("ROLE_SUPERVISOR")) {
                // ... do supervisor stuff
                matriculation = Utility.getValueByLabel(mBadge.getDataList(), "Identificativo");


            } else if (currentRole.equals("ROLE_USER")) {
                if (mList != null && mList.size()>0) {
                    int careerIndex = 0; // try the first one
                    for (int i = 0; i < mList.size(); i++) {
                        if (mList.get(i).isFavorite()) {
                            careerIndex = i;
                            break;
                        }
                    }
                    // Unlike init, this checks currentCareer against the list bounds and falls
                    // back to the favourite or first career when it is out of range.
                    if (currentCareer >= 0 && currentCareer < mList.size()) {
                        careerIndex = currentCareer;
                    }
                    matriculation = mList.get(careerIndex).getMatriculation();
                    course = mList.get(careerIndex).getCds();
                }

            }


            LazyHeaders.Builder builder = new LazyHeaders.Builder();
            builder.addHeader("Authorization", "Bearer " + ApplicationSession.getInstance().getUserAuthToken());
            builder.addHeader("current-role", ApplicationSession.getInstance().getCurrentRole());
            LazyHeaders headers = builder.build();
            GlideUrl glideUrl = new GlideUrl(mBadge.getAvatar(), headers);

            // The QR image request carries only the bearer token, without the role header.
            LazyHeaders.Builder builder1 = new LazyHeaders.Builder();
            builder1.addHeader("Authorization", "Bearer " + ApplicationSession.getInstance().getUserAuthToken());
            LazyHeaders qrCodeheaders = builder1.build();
            GlideUrl qrCodeURLGlide = new GlideUrl(qrCodeURL, qrCodeheaders);
            showDialog(new QrCodeDialog()
                    .setName(Utility.getValueByLabel(mBadge.getDataList(), "Nome"))
                    .setMatriculation(matriculation)
                    .setCourse(course)
                    .setIcon(qrCodeURLGlide));
        }

    }

    /**
     * Blurs both containers right away. If this throws, blur falls back to blurViewWithObserver.
     */
    private void blurView() {

        Blurry.with(getBaseActivity()).radius(25).onto(mProgresscontainer);
        Blurry.with(getBaseActivity()).radius(25).onto(mLibretto);
        blurred = true;
        mShowInfo.setImageResource(R.drawable.ic_blur);
        mExamsAction.setOnClickListener(null);
    }

    /**
     * Defers the blur until a layout pass. Each listener blurs once and then unregisters itself,
     * and only then marks the state blurred and swaps the icon.
     */
    private void blurViewWithObserver() {

        if (mProgresscontainer != null) {
            ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    try {
                        Blurry.with(getBaseActivity()).radius(15).sampling(3).onto(mProgresscontainer);
                        mProgresscontainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        blurred = true;
                        mShowInfo.setImageResource(R.drawable.ic_blur);
                        getBaseActivity().invalidateOptionsMenu();
                    } catch(Exception e) {
                        Log.log(e.getMessage());
                    }
                }
            };

            mProgresscontainer.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        }
        if (mLibretto != null) {
            ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    try {
                        Blurry.with(getBaseActivity()).radius(15).sampling(3).onto(mLibretto);
                        mLibretto.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        blurred = true;
                        mShowInfo.setImageResource(R.drawable.ic_blur);
                        getBaseActivity().invalidateOptionsMenu();
                    } catch(Exception e) {
                        Log.log(e.getMessage());
                    }
                }
            };

            mProgresscontainer.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        }
        // The exams shortcut is disabled right away, even though the blurred flag is set only when
        // a layout callback runs.
        mExamsAction.setOnClickListener(null);
    }

    /**
     * Returns the CFU share as a two-decimal string in the default locale, for example 45 of 180
     * gives 25.00. When the total is not positive, it returns the empty-text string instead.
     */
    private String getPercCFU(Career career) {
        if (career.getTotalCFU() > 0)
            return String.format("%.2f", (((double) career.getCfu()) / ((double) career.getTotalCFU())) * 100d);
        else
            return getString(R.string.empty_text);
    }

    /**
     * Float ratio truncated by the int cast, so 119 of 180 (66.11) gives 66; a non-positive total
     * gives 0.
     */
    private int getPercCFUValue(Career career) {

        if (career.getTotalCFU() > 0)
            return (int)((((float) career.getCfu()) / ((float) career.getTotalCFU())) * 100f);
        else
            return 0;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears every field bound by ButterKnife once the view is gone.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    @Override
    public void onAnimationFinish() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // A tap on the last-update text asks the activity to fetch the badge again, the same
            // request the swipe refresh sends.
            case R.id.badge_last_update:
                ((FendanoBaseActivity)getBaseActivity()).executeGetBadgeRequest(true);
                break;

            case R.id.show_qrcode:
                showQrCode();
                break;


            case R.id.item_section_blur:
                blur();
                break;

            case R.id.item_section_exams:

                 // The libretto link is handled only when the host activity is a
                 // FendanoBaseActivity.
                 if (getBaseActivity() instanceof FendanoBaseActivity) {
                    ((FendanoBaseActivity) getBaseActivity()).handleAppLink(new AppLink("section", "libretto"));
                }
                break;

            case R.id.item_section_course:
                ((FendanoBaseActivity)getBaseActivity()).redirectToStatus(mCareer);
                break;

            case R.id.item_action_multicareer:
                // Hands the current index and the career list as JSON to SelectCareerActivity; the
                // result comes back under request code 1133.
                if (getBaseActivity() instanceof FendanoBaseActivity) {
                    Bundle b = new Bundle();
                    b.putInt("it.fendano.tsc.CURRENT_CAREER", currentCareer);
                    b.putString("it.fendano.tsc.CAREER_LIST", GsonFactory.getGson().toJson(careerList));
                    getBaseActivity().redirectToWithResult(SelectCareerActivity.class, b, 1133);
                }
                break;
        }
    }


    /**
     * Toggles the blur on the stats containers, and then refreshes the options menu either way.
     */
    private void blur() {
        if (blurred) {
            removeBlur();
        }
        else {
            try {
                blurView();
            } catch (Exception e) {
                blurViewWithObserver();

            }
        }
        getBaseActivity().invalidateOptionsMenu();
    }

    /**
     * The flag and the exams listener change only after both overlays are deleted. If deletion
     * throws, the state stays blurred and the error is logged.
     */
    private void removeBlur() {
        try {
            Blurry.delete(mProgresscontainer);
            Blurry.delete(mLibretto);
            mShowInfo.setImageResource(R.drawable.ic_no_blur);
            blurred = false;
            mExamsAction.setOnClickListener(this);
        } catch (Exception e) {
            Log.log(e.getMessage());
        }
    }
}
