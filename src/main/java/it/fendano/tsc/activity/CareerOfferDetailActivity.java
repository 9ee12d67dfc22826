/*
 * Shows one career offer passed in through the launching intent, and lets the user save it as a
 * favourite, remove it, or apply to it. onCreate reads the offer, its list position, a resume id
 * and a CV title from the extras. init then fills the views, fires the offer's tracking URL and
 * wires the buttons. Applying depends on the offer's application type: an external link, or a
 * message or cover-letter dialog whose PDF picks come back through onActivityResult. The network
 * listeners change the shared careerOffer and hand its list position back as the activity result.
 */
package it.fendano.tsc.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.RequestOptions;

import it.fendano.tsc.R;
import it.fendano.tsc.common.fragment.MessageDialog;
import it.fendano.tsc.common.utility.Log;
import it.fendano.tsc.fragment.CareerAttachedDialog;
import it.fendano.tsc.fragment.CareerMessageDialog;
import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.NetworkRequestListener;
import it.fendano.tsc.network.message.DeleteCareerOfferRequest;
import it.fendano.tsc.network.message.GetGenericRequest;
import it.fendano.tsc.network.message.PostCareerAppliedRequest;
import it.fendano.tsc.network.message.PostCareerOfferSaveRequest;
import it.fendano.tsc.network.model.CareerOffer;
import it.fendano.tsc.util.FileUtils;
import it.fendano.tsc.util.GlideApp;
import it.fendano.tsc.util.Utility;

/**
 * Acts as the click listener for the register button and as the send callback for both application
 * dialogs, so the dialogs call straight back into the methods below.
 */
public class CareerOfferDetailActivity extends FendanoBaseActivity implements View.OnClickListener, CareerMessageDialog.OnSendRequest, CareerAttachedDialog.OnSendRequest{

	@BindView(R.id.detail_type)
	TextView typeView;
	@BindView(R.id.detail_logo)
	ImageView logoView;
	@BindView(R.id.detail_time)
	TextView timeView;
	@BindView(R.id.detail_time_new)
	TextView timeViewNew;
	@BindView(R.id.detail_name)
	TextView nameView;
	@BindView(R.id.detail_owner)
	TextView ownerView;
	@BindView(R.id.detail_offer_place)
	TextView offerPlace;
	@BindView(R.id.detail_desc)
	TextView descriptionView;
	@BindView(R.id.is_public)
	View isPublic;
	@BindView(R.id.career_fav_button)
	ImageView manageFavouriteButton;
	@BindView(R.id.career_register)
	Button registerButton;
	@BindView(R.id.badge_applied)
	TextView badgeApplied;

	/**
	 * Offer being shown. It stays null when the launching intent lacks the detail extra, and then
	 * init and onClick do nothing.
	 */
	private CareerOffer careerOffer;

	/**
	 * Index of the offer in the caller's list, echoed in every result intent so the caller can
	 * update that row. It is -1 when the extra is absent.
	 */
	private int position;

	/**
	 * Optional values from the intent that pre-fill the application dialogs. resumeID is also sent
	 * with the application when no picked CV is given.
	 */
	private String resumeID;
	private String cvTitle;
	/**
	 * Kept as fields because onActivityResult must push picked files into whichever dialog started
	 * the picker. Each is set only when its dialog is opened from onClick.
	 */
	private CareerAttachedDialog attachDialog;
	private CareerMessageDialog messageDialog;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before ButterKnife.bind, which looks up the annotated views in
		// the current content view.
		setContentView(R.layout.career_offer_detail);
		initActionBar(R.drawable.ic_ab_up);
		ButterKnife.bind(CareerOfferDetailActivity.this);
		trackScreen("screen-career-dettaglio_offerta");

		if (getIntent().hasExtra("it.fendano.tsc.CAREER_DETAIL")) {
			position = getIntent().getIntExtra("career_item_position", -1);
			careerOffer = (CareerOffer) getIntent().getSerializableExtra("it.fendano.tsc.CAREER_DETAIL");
			setToolbarTitle(R.string.career_offers);
		}

		if (getIntent().hasExtra("career_user")) {
			resumeID = getIntent().getStringExtra("career_user");
		}
		if (getIntent().hasExtra("career_cv")) {
			cvTitle = getIntent().getStringExtra("career_cv");
		}
		// Runs after all extras are read, since init relies on careerOffer being set.
		init();
	}

	private void init() {
		if (careerOffer != null) {

			executeTracking(careerOffer.getTracking());

			GlideApp.with(this).load(careerOffer.getLogoUrl())
					.placeholder(R.drawable.placeholder_career_detail_logo)
					.apply(RequestOptions.circleCropTransform())
					.into(logoView);

			// The marker is shown when the offer is not public and kept invisible (space still
			// reserved) when it is.
			isPublic.setVisibility(careerOffer.isPublic() ? View.INVISIBLE : View.VISIBLE);

			// A publish date equal to the localized "new" string goes into the highlighted view
			// and clears the plain one; any other date does the reverse, so only one is ever
			// filled.
			if (careerOffer.getPublishedAt().equals(getString(R.string.date_new))) {
				timeViewNew.setText(careerOffer.getPublishedAt());
				timeView.setText("");
			} else {
				timeViewNew.setText("");
				timeView.setText(careerOffer.getPublishedAt());
			}
			typeView.setText(careerOffer.getType());
			nameView.setText(careerOffer.getName());
			ownerView.setText(careerOffer.getCompany());
			offerPlace.setText(careerOffer.getLocation());
			if (careerOffer.getDescription()!=null) {
				descriptionView.setText(Html.fromHtml(careerOffer.getDescription()));
			}
			registerButton.setVisibility(View.VISIBLE);
			registerButton.setOnClickListener(this);
			if (careerOffer.isSaved()) {
				manageFavouriteButton.setImageResource(R.drawable.ic_heart_white);
			} else {
				manageFavouriteButton.setImageResource(R.drawable.ic_heart_white_off);
			}

			// Confirmation used only for removal. Confirming sends the delete with the current
			// saved flag, which the listener uses to flip the heart icon back.
			MessageDialog.ButtonCallback dialogCallback = new MessageDialog.ButtonCallback() {
				@Override
				public boolean onPositive(MessageDialog dialog) {
					dialog.dismiss();
					executeDeleteOfferEventRequest(careerOffer.getOfferId(), careerOffer.isSaved());
					Bundle bundle = new Bundle(1);
					bundle.putString("content_type", "career-rimuovi_preferito");
					trackEvent("select_content", bundle);
					return false;
				}

				@Override
				public boolean onNegative(MessageDialog dialog) {
					dialog.dismiss();
					return false;
				}
			};

			// Removing a favourite asks for confirmation first, while saving is sent straight
			// away. Both paths log a select_content event.
			manageFavouriteButton.setOnClickListener(view -> {
				if (careerOffer.isSaved()) {
					showMessageDialog(getResources().getString(R.string.app_name), getResources().getString(R.string.career_item_delete), getResources().getString(R.string.ok), getResources().getString(R.string.cancel), 4, dialogCallback);
				} else {
					executeSaveOfferEventRequest(careerOffer.getOfferId(), careerOffer.isSaved());
					Bundle bundle = new Bundle(1);
					bundle.putString("content_type", "career-aggiungi_preferito");
					trackEvent("select_content", bundle);
				}
			});

			// Once applied, the badge replaces the register button and the favourite toggle is
			// hidden.
			boolean careerApplied = careerOffer.isApplied();
			badgeApplied.setVisibility(careerApplied ? View.VISIBLE : View.GONE);
			registerButton.setVisibility(careerApplied ? View.GONE : View.VISIBLE);

			if(careerApplied) {
				manageFavouriteButton.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * Fired once per screen open. Its listener only logs the outcome and shows no progress dialog.
	 */
	private void executeTracking(String url) {
		GetGenericRequest request = new GetGenericRequest(url);
		getRequestProxy().executeTracking(request, new GetTrackingListener());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home triggers back navigation, but super.onOptionsItemSelected is still called
		// afterwards.
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				break;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Handles the result of an application post. Success flips the applied flag (false becomes
	 * true), updates the badge and buttons as init does, and sets the result with career_applied
	 * and the position.
	 */
	public class GenericResponseListener extends NetworkRequestListener<GenericResponse> {


		@Override
		public void onNetworkRequestStarted() {
			showProgressDialog();
		}

		@Override
		public void onNetworkRequestFinished() {
			dismissProgressDialog();

		}

		@Override
		public void onResponseSuccess(GenericResponse result) {
			//eseguo il toggle con successo
			careerOffer.setApplied(!careerOffer.isApplied());
			boolean careerApplied = careerOffer.isApplied();
			badgeApplied.setVisibility(careerApplied ? View.VISIBLE : View.GONE);
			registerButton.setVisibility(careerApplied ? View.GONE : View.VISIBLE);
			if(careerApplied) {
				manageFavouriteButton.setVisibility(View.GONE);
			}

			Toast.makeText(getApplicationContext(), getString(R.string.career_apply_executed), Toast.LENGTH_SHORT).show();
			Intent intent = new Intent();
			intent.putExtra("career_applied", true);
			intent.putExtra("career_item_position", position);
			setResult(RESULT_OK, intent);
		}

		@Override
		public void onResponseError(GenericResponse result, int errorCode) {
			handleResponseError(result, errorCode);
		}
	}

	public class GetTrackingListener extends NetworkRequestListener<GenericResponse> {

		@Override
		public void onNetworkRequestStarted() {

		}

		@Override
		public void onNetworkRequestFinished() {

		}

		@Override
		public void onResponseSuccess(GenericResponse result) {
			Log.log("tracking ok");
		}

		@Override
		public void onResponseError(GenericResponse result, int errorCode) {
			Log.log("tracking error: " +errorCode);
		}
	}

	/**
	 * Shared by the save and delete requests. isSaved is the state before the request, so success
	 * inverts it. For example, false means a save succeeded: the heart turns on, a toast appears,
	 * and saved becomes true.
	 */
	public class GeneriCareerFavouritesResponseListener extends NetworkRequestListener<GenericResponse> {

		private boolean isSaved;

		public GeneriCareerFavouritesResponseListener(boolean isSaved) {
			this.isSaved = isSaved;
		}

		@Override
		public void onNetworkRequestStarted() {
			showProgressDialog();
		}

		@Override
		public void onNetworkRequestFinished() {
			dismissProgressDialog();
		}

		@Override
		public void onResponseSuccess(GenericResponse result) {
			if (!isSaved) {
				manageFavouriteButton.setImageResource(R.drawable.ic_heart_white);
				Toast.makeText(getApplicationContext(), getString(R.string.offer_saved), Toast.LENGTH_SHORT).show();
			} else {
				manageFavouriteButton.setImageResource(R.drawable.ic_heart_white_off);
			}
			careerOffer.setSaved(!isSaved);

			// The result carries only the position; the caller is expected to re-read that row.
			Intent intent = new Intent();
			intent.putExtra("career_item_position", position);
			setResult(RESULT_OK, intent);
		}

		@Override
		public void onResponseError(GenericResponse result, int errorCode) {
			handleResponseError(result, errorCode);
		}

	}

	public void executeSaveOfferEventRequest(String offerID, boolean isSaved) {
		PostCareerOfferSaveRequest request = new PostCareerOfferSaveRequest(offerID);
		getRequestProxy().executePostCareerOfferSaveRequest(request, new GeneriCareerFavouritesResponseListener(isSaved));
	}

	public void executeDeleteOfferEventRequest(String offerID, boolean isSaved) {
		DeleteCareerOfferRequest request = new DeleteCareerOfferRequest();
		request.setId(offerID);
		getRequestProxy().executeDeleteCareerOfferRequest(request, new GeneriCareerFavouritesResponseListener(isSaved));
	}

	/**
	 * A picked CV takes precedence over resumeId, so at most one of them is sent. The message and
	 * the pdf are added only when non-null.
	 */
	public void executePostAppliedRequest(String offerID, String resumeId, String cv, String message, String pdf) {
		PostCareerAppliedRequest request = new PostCareerAppliedRequest(offerID);
		if(cv != null) {
			request.setCv(cv);
		} else if (resumeId != null) {
			request.setResumeId(resumeId);
		}
		if (message != null) {
			request.setMessage(message);
		}
		if(pdf != null) {
			request.setPdf(pdf);
		}
		getRequestProxy().executePostCareerAppliedRequest(request, new GenericResponseListener());
	}

	@Override
	public void sendRequestMessage(String cv, String message) {
		executePostAppliedRequest(careerOffer.getOfferId(), resumeID, cv, message, null);
	}

	@Override
	public void sendRequestPDF(String pdf, String letter) {
		// The picked file goes in the cv slot and the letter in the pdf slot, and resumeID is
		// skipped whenever a file is given.
		executePostAppliedRequest(careerOffer.getOfferId(), resumeID, pdf, null, letter);
	}

	@Override
	public void loadCVMessage() {
		// Each loader opens a PDF picker with its own request code: 2002 for the message dialog's
		// CV, 2001 for the attach dialog's CV, and 2000 for its letter.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("application/pdf");
		//noinspection deprecation
		startActivityForResult(intent, 2002);
	}

	@Override
	public void loadCVAttach() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("application/pdf");
		//noinspection deprecation
		startActivityForResult(intent, 2001);
	}

	@Override
	public void loadLetter() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("application/pdf");
		//noinspection deprecation
		startActivityForResult(intent, 2000);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// data is null when the picker is closed without a selection
		if((requestCode == 2001 || requestCode == 2002 || requestCode == 2000) && data != null) {
			Uri uri = data.getData();

			try {
				// The content URI is turned into a file path, then encoded. A null encoding
				// triggers the pdf_max_error dialog instead of updating a dialog.
				String path = FileUtils.getPath(this, uri);
				String encoded = Utility.PDFUtils.encode(path);
				if(encoded != null) {
					if(requestCode == 2001) {
						attachDialog.setEncodedCV(encoded);
						// The title is the part after the last slash: "/docs/cv.pdf" gives
						// "cv.pdf", and a path with no slash gives the whole path, since -1 + 1 is
						// 0.
						attachDialog.setTitleCV(path.substring(path.lastIndexOf("/")+1));
					} else if(requestCode == 2002) {
						messageDialog.setEncodedCV(encoded);
						messageDialog.setTitleCV(path.substring(path.lastIndexOf("/")+1));
					} else {
						attachDialog.setEncodedLetter(encoded);
						attachDialog.setTitleLetter(path.substring(path.lastIndexOf("/")+1));
					}
				} else {
					showMessageDialog(getResources().getString(R.string.app_name), getResources().getString(R.string.pdf_max_error), 0, getResources().getString(R.string.ok));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View view) {
		if(view.getId() == R.id.career_register) {
			if (careerOffer != null) {
				// Any application type other than these three leaves the button without effect.
				switch (careerOffer.getApplicationType()) {
					case "external":
						MessageDialog.ButtonCallback dialogCallback = new MessageDialog.ButtonCallback() {
							@Override
							public boolean onPositive(MessageDialog dialog) {
								dialog.dismiss();
								// The external URL opens in whatever app handles ACTION_VIEW, and
								// only after the user confirms the redirect.
								Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(careerOffer.getApplicationUrl()));
								startActivity(i);
								return false;
							}

							@Override
							public boolean onNegative(MessageDialog dialog) {
								dialog.dismiss();
								return false;
							}
						};
						showMessageDialog(getResources().getString(R.string.app_name), getResources().getString(R.string.career_external_redirect), getResources().getString(R.string.ok), getResources().getString(R.string.cancel), 4, dialogCallback);
						break;
					case "message":
						// A fresh dialog is created on each click and stored, so a later file pick
						// reaches the dialog currently shown.
						messageDialog = CareerMessageDialog.newInstance();
						messageDialog.setCallback(this);
						messageDialog.setTitleCV(cvTitle);
						messageDialog.setResumeID(resumeID);
						messageDialog.show(getSupportFragmentManager());
						break;
					case "cover_letter":
						attachDialog = CareerAttachedDialog.newInstance();
						attachDialog.setCallback(this);
						attachDialog.setTitleCV(cvTitle);
						attachDialog.setResumeID(resumeID);
						attachDialog.show(getSupportFragmentManager());
						break;
				}
			}
		}
	}
}
