/*
 * Final tutorial page, which shows a title and a description with the user's score filled in.
 * onCreate reads the description, title and score URL from the arguments and tracks a completion
 * event. onCreateView inflates the layout hidden and asks the tutorial callback to move to the
 * next page. A GetScoreRequest to the stored URL reports back through GetScoreResponseListener,
 * which stores the returned score and then runs initView to fill the texts and wire the finish
 * button.
 */
package it.fendano.tsc.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendano.tsc.R;
import it.fendano.tsc.activity.FendanoBaseActivity;
import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.NetworkRequestListener;
import it.fendano.tsc.network.message.GetScoreRequest;
import it.fendano.tsc.network.message.GetScoreResponse;

public class CompleteTutorialFragment extends TutorialFragment {

	@BindView(R.id.screen_title)
	TextView tvScreenTitle;

	@BindView(R.id.screen_value)
	TextView tvScreenValue;

	@BindView(R.id.tutorial_end)
	Button mFinish;

	private String screenDesc;
	private String screenTitle;

	/**
	 * Placeholder inside the description that initView replaces with the fetched score.
	 */
	private static final String SCORE = "{% score %}";

	private String score;
	private String url;
	
	public static CompleteTutorialFragment newInstance(Bundle args) {
		CompleteTutorialFragment fragment = new CompleteTutorialFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
			screenDesc = getArguments().getString(DESCRIPTION);
			url = getArguments().getString(URL);
			screenTitle = getArguments().getString(TITLE);
		}

		trackEvent("tutorial_complete", null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_tutorial_finish, container, false);
		ButterKnife.bind(this, view);

		// The page stays hidden while the callback is asked to advance past it.
		view.setVisibility(View.GONE);

		getBaseActivity().setToolbarTitle(getResources().getString(R.string.menu_user_profile));
		
		getCallback().saveGoNextPage(null, null, null);
		
		return view;
	}

	private void initView() {
		mFinish.setOnClickListener(view -> {
				getCallback().saveGoNextPage(null, null, null);
		});
		
		if (screenTitle != null) {
			tvScreenTitle.setText(Html.fromHtml(screenTitle));
		}

		if (screenDesc != null) {
			// score must already be set; only a successful response fills it, and that response
			// then calls this method. For example, "You scored {% score %}" with score "80"
			// becomes "You scored 80".
			tvScreenValue.setText(Html.fromHtml(screenDesc.replace(SCORE, score)));
		}
	}

	private void executeGetScoreRequest() {
		GetScoreRequest request = new GetScoreRequest(url);
		((FendanoBaseActivity) getBaseActivity()).getRequestProxy().executeGetScoreRequest(request, new GetScoreResponseListener());
	}

	private class GetScoreResponseListener extends NetworkRequestListener<GetScoreResponse> {

		@Override
		public void onNetworkRequestStarted() {
			getBaseActivity().showProgressDialog();
		}

		@Override
		public void onNetworkRequestFinished() {
			getBaseActivity().dismissProgressDialog();
		}

		@Override
		public void onResponseSuccess(GetScoreResponse response) {
			// A missing response or a missing value goes to the activity's error handling with
			// code -1, and the page is not filled.
			if (response != null && response.getValue() != null) {
				score = response.getValue();
				
				initView();
			}
			else {
				((FendanoBaseActivity) getBaseActivity()).handleResponseError(response, -1);
			}
		}

		@Override
		public void onResponseError(GenericResponse response, int errorCode) {
			((FendanoBaseActivity) getBaseActivity()).handleResponseError(response, errorCode);
		}
	}
}
