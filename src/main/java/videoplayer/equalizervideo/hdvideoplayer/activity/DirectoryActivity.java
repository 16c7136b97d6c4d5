/*
 * Shows a DirectoryFragment under a banner ad and, when the screen is created, holds the user
 * behind a progress dialog while an Audience Network interstitial loads. onCreate shows the dialog
 * before it starts the load. The loaded, error and dismissed callbacks each close the dialog, and
 * a successful load shows the ad at once. Each stage of the load logs a Firebase Analytics event
 * that carries the interstitial id from remote config. A back press goes to the fragment first,
 * and the activity finishes only when the fragment does not consume it.
 */
package videoplayer.equalizervideo.hdvideoplayer.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentTransaction;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;

import unnamed.BaseAppActivity;
import unnamed.BaseFragment;
import unnamed.DirectoryFragment;

import videoplayer.equalizervideo.hdvideoplayer.R;
import videoplayer.equalizervideo.hdvideoplayer.splash.LauncherActivity;
import videoplayer.equalizervideo.hdvideoplayer.splash.MyApplication;

public class DirectoryActivity extends BaseAppActivity {

	private LinearLayout backButton;
	private BaseFragment contentFragment;
	private FrameLayout adContainer;
	private InterstitialAd interstitialAd;
	private ProgressDialog progressDialog;

	private FirebaseAnalytics analytics;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_directory);

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Ads Loading Please Wait....");

		analytics = FirebaseAnalytics.getInstance(this);

		// Shown before the request starts so the user waits until the ad request settles; every
		// callback that ends the wait closes the dialog only if it is still showing.
		progressDialog.show();
		loadInterstitialAd();

		backButton = findViewById(R.id.ivBack);

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		this.adContainer = findViewById(R.id.adMobView);
		MyApplication.showBannerAd(this, adContainer);
		// Kept as a field so onBackPressed can cast it back to DirectoryFragment; the transaction
		// also puts this first fragment on the back stack.
		this.contentFragment = new DirectoryFragment();
		FragmentTransaction fragmentTransaction = this.getSupportFragmentManager()
				.beginTransaction();
		fragmentTransaction.add(R.id.contentContainer,
				contentFragment);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}

	@Override
	public void onBackPressed() {
		// A true result means the fragment consumed the press, so the activity stays. Otherwise
		// the activity finishes directly instead of popping the fragment that onCreate added to
		// the back stack.
		if (((DirectoryFragment) contentFragment).onBackPressed())
			return;
		finish();
	}

	private void loadInterstitialAd() {
		// The placement id is read from LauncherActivity's static remoteConfig, which must already
		// be set before this screen opens.
		this.interstitialAd = new InterstitialAd(this, LauncherActivity.remoteConfig.getFbInter());

		this.interstitialAd.setAdListener(new InterstitialAdListener() {

			@Override
			public void onInterstitialDisplayed(Ad ad) {

				Log.e("hello", "Interstitial ad displayed.");
			}

			@Override
			public void onInterstitialDismissed(Ad ad) {

				if (progressDialog.isShowing())
					progressDialog.dismiss();

			}

			@Override
			public void onError(Ad ad, AdError error) {
				Log.e("hello", "Interstitial ad failed to load: " + error.getErrorMessage());

				if (progressDialog.isShowing())
					progressDialog.dismiss();

				Bundle params = new Bundle();

				// Concatenating with an empty string turns the id into a String, so a null id is
				// logged as the text null.
				params.putString("adid", LauncherActivity.remoteConfig.getFbInter() + "");
				analytics.logEvent("FbInterError", params);

			}

			@Override
			public void onAdLoaded(Ad ad) {

				Log.d("hello", "Interstitial ad is loaded and ready to be displayed!");

				if (progressDialog.isShowing())
					progressDialog.dismiss();

				// The ad is shown as soon as it is ready, after the wait dialog is closed;
				// dismissing it later reaches onInterstitialDismissed.
				interstitialAd.show();

				Bundle params = new Bundle();

				params.putString("adid", LauncherActivity.remoteConfig.getFbInter() + "");
				analytics.logEvent("FbInterLoaded", params);
			}

			@Override
			public void onAdClicked(Ad ad) {
				Log.d("hello", "Interstitial ad clicked!");
			}

			@Override
			public void onLoggingImpression(Ad ad) {
				Log.d("hello", "Interstitial ad impression logged!");
			}
		});

		this.interstitialAd.loadAd();

		Bundle params = new Bundle();

		params.putString("adid", LauncherActivity.remoteConfig.getFbInter() + "");
		// Logged once for each load request, whatever its outcome turns out to be.
		analytics.logEvent("FbInterLoading", params);
	}

}
