package it.fendano.tsc.activity;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Bundle;

import butterknife.ButterKnife;

import it.fendano.tsc.ApplicationSession;
import it.fendano.tsc.R;
import it.fendano.tsc.common.utility.Log;
import it.fendano.tsc.fragment.WebContentFragment;
import it.fendano.tsc.network.model.DayCalendar;

/**
 * Radio page: hosts a WebContentFragment for the "it.fendano.tsc.URL" extra. The page's
 * "radio-&lt;stream url&gt;" links come back through playRadio, which plays the stream with the
 * platform MediaPlayer for as long as this screen is open.
 */
public class RadioActivity extends FendanoBaseActivity implements WebContentFragment.Callback {

    private WebContentFragment mWebContentFragment;

    /**
     * One player at a time; a new stream replaces the previous one.
     */
    private MediaPlayer mMediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment);
        ButterKnife.bind(this);

        if (getIntent().hasExtra("it.fendano.tsc.URL")) {
            String url = getIntent().getStringExtra("it.fendano.tsc.URL");
            // redirectToInternalSection passes no title, so the generic label is shown then.
            String title = getIntent().getStringExtra("it.fendano.tsc.PAGE_TITLE");
            if (title == null) {
                title = getString(R.string.radio);
            }

            mWebContentFragment = WebContentFragment.newInstance(title, url, ApplicationSession.getInstance().getUserAuthToken());
            mWebContentFragment.setCallback(this);
            setContentFragment(mWebContentFragment, R.id.activity_single_fragment_container);

            initActionBar(R.drawable.ic_ab_up);
            setToolbarTitle(title);
        } else {
            finish();
        }
    }

    /**
     * Starts streaming url, stopping whatever was playing. Playback starts once the stream is
     * prepared; a stream that cannot be opened shows an error dialog.
     */
    public void playRadio(String url) {
        stopRadio();

        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build());
        mMediaPlayer.setOnPreparedListener(mediaPlayer -> {
            dismissProgressDialog();
            mediaPlayer.start();
        });
        mMediaPlayer.setOnErrorListener((mediaPlayer, what, extra) -> {
            Log.log("radio", "MediaPlayer error " + what + "/" + extra);
            dismissProgressDialog();
            stopRadio();
            showMessageDialog(getString(R.string.app_name), getString(R.string.radio_error), 0, getString(R.string.ok));
            return true;
        });

        try {
            mMediaPlayer.setDataSource(url);
            showProgressDialog();
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.log(e);
            dismissProgressDialog();
            stopRadio();
            showMessageDialog(getString(R.string.app_name), getString(R.string.radio_error), 0, getString(R.string.ok));
        }
    }

    private void stopRadio() {
        if (mMediaPlayer != null) {
            try {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                }
            } catch (IllegalStateException e) {
                Log.log(e);
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    protected void onDestroy() {
        // The stream does not outlive the screen.
        stopRadio();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (mWebContentFragment != null && mWebContentFragment.goBack()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onBlacklistSave(DayCalendar calendar) {
        // Lesson pages are not shown here; nothing to save.
    }

    @Override
    public void goBack() {
        finish();
    }

    @Override
    public void checkBackButton() {
        // The Up arrow stays visible on every page; back is resolved in onBackPressed.
    }

    @Override
    public void onCloseWeb() {
        finish();
    }
}
