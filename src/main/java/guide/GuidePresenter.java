/*
 * Puts a first-run guide page over the launcher's root view, with tappable privacy policy and
 * terms links and Continue and Exit buttons. show builds a presenter and inflates the page, which
 * then fades in piece by piece. Continue fades the content out, runs an ad setup step and then
 * polls once per second for a loaded interstitial before removing the page, whether or not an ad
 * appears. The ad-load listener and the launcher pause/resume callbacks share adFailed, insertAd
 * and paused with the polling loop. Exit finishes the activity and then kills the process.
 */
package guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import ads.AdLoadListener;
import ads.AdLoader;
import ads.AdShowListener;
import ads.InterstitialReadyCallback;
import ads.RevenueInfo;

import adconfig.AdUnitIds;
import adsetup.AdSetup;
import adsetup.AdSetupCallback;

import analytics.EventReporter;

import com.android.launcher3.Launcher;
import com.android.launcher3.Utilities;
import com.android.launcher3.util.Themes;
import com.braronor.launcher.guide.FirstPageRootView;

import prefs.AppPrefs;

import com.braronor.launcher.R;

import app.iconedit.ThreadUtils;

public class GuidePresenter implements Launcher.OnPauseCallback, Launcher.OnResumeCallback {
   /**
    * Set by the load listener; the next poll then removes the page without waiting for an ad.
    */
   private boolean adFailed = false;
   /**
    * Set once the ad is on screen, so the next resume swaps in the after-ad texts.
    */
   private boolean adShown = false;
   private View continueButton;
   private View contentView;
   private View exitButton;
   private View guideView;
   /**
    * Ready ad handed over by the loader; cleared once shown so a single loaded ad is shown at most
    * once.
    */
   private InterstitialReadyCallback insertAd;
   private final Launcher launcher;
   /**
    * True between a launcher pause and the following resume; polling does not show an ad while it
    * is set.
    */
   private boolean paused = false;
   /**
    * Counts polls that found no ad to show, including polls made while paused.
    */
   private int retryCount = 0;

   private GuidePresenter(Launcher launcher) {
      this.launcher = launcher;
   }

   private void fadeInContent() {
      // The header fades in over 600 ms first, and the title, message and content start their own
      // fades only when it finishes.
      this.guideView.findViewById(R.id.header).animate().alpha(1.0F).setDuration(600L).setInterpolator(new LinearInterpolator()).setListener(new AnimatorListenerAdapter() {
         @Override
         public void onAnimationEnd(Animator animator) {
            GuidePresenter.this.fadeInView(GuidePresenter.this.guideView.findViewById(R.id.title_text));
            GuidePresenter.this.fadeInView(GuidePresenter.this.guideView.findViewById(R.id.message_text));
            GuidePresenter.this.fadeInView(GuidePresenter.this.contentView);
         }
      }).start();
   }

   private void fadeInView(View view) {
      view.animate().alpha(1.0F).setDuration(600L).setInterpolator(new LinearInterpolator()).start();
   }

   private void fadeOutContent() {
      // The progress text fades in while the content fades out.
      this.fadeInView(this.guideView.findViewById(R.id.progress_text));
      this.contentView.animate().alpha(0.0F).setInterpolator(new LinearInterpolator()).setListener(new AnimatorListenerAdapter() {
         @Override
         public void onAnimationStart(Animator animator) {
            // Buttons are disabled as the fade starts, so a second Continue tap cannot start the
            // ad flow again.
            GuidePresenter.this.continueButton.setEnabled(false);
            GuidePresenter.this.exitButton.setEnabled(false);
         }
      }).start();
      // The ad flow begins only after the progress indicator has finished fading in.
      this.guideView.findViewById(R.id.progress).animate().alpha(1.0F).setInterpolator(new LinearInterpolator()).setListener(new AnimatorListenerAdapter() {
         @Override
         public void onAnimationEnd(Animator animator) {
            GuidePresenter.this.showFullscreenAd();
         }
      }).start();
   }

   public static boolean hasFirstPageRootView(Launcher launcher) {
      ViewGroup rootView = launcher.getRootView();
      int childCount = rootView.getChildCount();

      // Only direct children of the root view are checked.
      for(int i = 0; i < childCount; ++i) {
         if (rootView.getChildAt(i) instanceof FirstPageRootView) {
            return true;
         }
      }

      return false;
   }

   private void initViews() {
      ViewGroup rootView = this.launcher.getRootView();
      // Inflated without attaching and then added explicitly, so the root view supplies the layout
      // params.
      this.guideView = LayoutInflater.from(this.launcher).inflate(R.layout.guide_page, rootView, false);
      rootView.addView(this.guideView);
      // Only the pause callback is registered here; the resume callback is registered when a pause
      // arrives.
      this.launcher.setOnPauseCallback(this);
      this.contentView = this.guideView.findViewById(R.id.content);
      TextView policyText = this.guideView.findViewById(R.id.policy_text);
      policyText.setMovementMethod(LinkMovementMethod.getInstance());
      policyText.setHighlightColor(866822826);
      String privacyPolicy = this.launcher.getString(R.string.about_privacy_policy);
      String terms = this.launcher.getString(R.string.about_terms_of_service);
      String agreement = this.launcher.getString(R.string.policy_agreement, privacyPolicy, terms);
      SpannableString spannable = new SpannableString(agreement);
      // The formatted agreement must contain both link names, or indexOf returns -1 and the span
      // range is invalid.
      int start = agreement.indexOf(privacyPolicy);
      int end = start + privacyPolicy.length();
      spannable.setSpan(new ForegroundColorSpan(Themes.getAttrColor(this.launcher, android.R.attr.textColorLink)), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
      spannable.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
      spannable.setSpan(new ClickableSpan() {
         @Override
         public void onClick(View view) {
            Utilities.openPrivacyPolicy(GuidePresenter.this.launcher);
         }
      }, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
      // The same link styling and click handling is applied to the terms range.
      start = agreement.indexOf(terms);
      end = start + terms.length();
      spannable.setSpan(new ForegroundColorSpan(Themes.getAttrColor(this.launcher, android.R.attr.textColorLink)), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
      spannable.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
      spannable.setSpan(new ClickableSpan() {
         @Override
         public void onClick(View view) {
            Utilities.openTermsOfService(GuidePresenter.this.launcher);
         }
      }, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
      policyText.setText(spannable);
      this.continueButton = this.guideView.findViewById(R.id.continue_button);
      this.continueButton.setOnClickListener(view -> this.onContinueClicked(view));
      this.exitButton = this.guideView.findViewById(R.id.exit_button);
      this.exitButton.setOnClickListener(view -> this.onExitClicked(view));
      // Posting on the view delays the fade-in until the message queue runs, after the view has
      // been added.
      this.scheduleFadeIn();
   }

   private static void killCurrentProcess() {
      android.os.Process.killProcess(android.os.Process.myPid());
   }

   private void loadInsertAd() {
      AdLoader.load(this.launcher, AdUnitIds.getInterstitialId(), new AdLoadListener() {
         @Override
         public void onAdRevenue(RevenueInfo revenueInfo) {
            EventReporter.reportRevenue(revenueInfo);
         }

         @Override
         public void onFailedToLoad(String error) {
            GuidePresenter.this.adFailed = true;
         }

         @Override
         public void onInsertLoaded(InterstitialReadyCallback ad) {
            GuidePresenter.this.insertAd = ad;
         }
      });
   }

   private void onContinueClicked(View view) {
      AppPrefs.getRuntimePrefs().clearFirstPage();
      this.fadeOutContent();
   }

   private void onExitClicked(View view) {
      this.launcher.finish();
      // The process is killed 200 ms after finish is requested.
      ThreadUtils.postDelayed(() -> killCurrentProcess(), 200L);
   }

   private void removeGuideView() {
      this.launcher.getRootView().removeView(this.guideView);
   }

   // Shows the loaded ad when possible, otherwise polls again; gives up after 20 tries
   private void retryDismiss() {
      // A load failure is checked first, so it ends the page even when the launcher is paused.
      if (this.adFailed) {
         this.removeGuideView();
      } else if (this.insertAd != null && !this.paused) {
         this.insertAd.show(this.launcher, new AdShowListener() {
            @Override
            public void onClose() {
               GuidePresenter.this.removeGuideView();
            }

            @Override
            public void onFailedToShow(String error) {
               GuidePresenter.this.removeGuideView();
            }

            @Override
            public void onShow() {
               GuidePresenter.this.adShown = true;
            }
         });
         // Cleared right after show, so later polls cannot show the same ad again.
         this.insertAd = null;
      } else if (++this.retryCount > 20) {
         this.removeGuideView();
      } else {
         this.scheduleCheck(1000L);
      }

   }

   private void scheduleCheck(long delay) {
      ThreadUtils.postDelayed(() -> this.retryDismiss(), delay);
   }

   private void scheduleFadeIn() {
      // Runs fadeInContent on the view's message queue rather than synchronously.
      this.guideView.post(() -> this.fadeInContent());
   }

   /**
    * Each call that passes the check creates a new presenter and inflates another guide page.
    */
   public static void show(Launcher launcher) {
      // Does nothing once isFirstPage is false.
      if (!AppPrefs.getRuntimePrefs().isFirstPage()) {
         return;
      }
      (new GuidePresenter(launcher)).initViews();
   }

   private void showFullscreenAd() {
      (new AdSetup(this.launcher)).start(this.launcher, new AdSetupCallback() {
         @Override
         public void onSuccess() {
            GuidePresenter.this.loadInsertAd();
            GuidePresenter.this.scheduleCheck(3000L);
         }

         @Override
         public void onFailure(Integer code, String message) {
            GuidePresenter.this.loadInsertAd();
            GuidePresenter.this.scheduleCheck(3000L);
         }

         @Override
         public void onError(Integer code, String message) {
            GuidePresenter.this.loadInsertAd();
            GuidePresenter.this.scheduleCheck(3000L);
         }
      });
      // The consent time is recorded as soon as setup starts, without waiting for any of its
      // callbacks.
      AppPrefs.getInstance().recordConsentTime();
   }

   @Override
   public void onLauncherPause() {
      this.paused = true;
      // Pause and resume callbacks are registered alternately, each handler arming the other.
      this.launcher.setOnResumeCallback(this);
   }

   @Override
   public void onLauncherResume() {
      this.paused = false;
      this.launcher.setOnPauseCallback(this);
      // Coming back after an ad was shown swaps the texts; INVISIBLE hides the progress indicator
      // but keeps its layout space.
      if (this.adShown) {
         ((TextView)this.guideView.findViewById(R.id.title_text)).setText(R.string.title_after_ad);
         ((TextView)this.guideView.findViewById(R.id.message_text)).setText(R.string.message_after_ad);
         ((TextView)this.guideView.findViewById(R.id.progress_text)).setText(R.string.progress_after_ad);
         this.guideView.findViewById(R.id.progress).setVisibility(View.INVISIBLE);
      }

   }
}
