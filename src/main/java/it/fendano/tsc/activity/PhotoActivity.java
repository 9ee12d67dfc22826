/*
 * Shows a single image: onCreate reads the image location from the PHOTO extra, and Glide loads it
 * into the bound ImageView.
 */
package it.fendano.tsc.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendano.tsc.R;
import it.fendano.tsc.util.GlideApp;

public class PhotoActivity extends FendanoBaseActivity {

    /**
     * Intent extra key that a caller sets to the image to show.
     */
    public static final String PHOTO = "profile_photo";
    private String avatar;
    @BindView(R.id.profile_photo)
    ImageView image;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        initActionBar(R.drawable.ic_ab_up);
        setToolbarTitle(R.string.menu_user_profile);
        // Binding comes before initView, which needs the image view to be set.
        ButterKnife.bind(this);
        avatar = getIntent().getStringExtra(PHOTO);
        initView();

    }

    private void initView(){

        GlideApp.with(this)
                .load(avatar)
                .into(image);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
