/*
 * Base screen for a paged flow built on a ViewFlipper, with slide animations chosen by the
 * direction of travel. Subclasses set pageIds, flipper and pageListeners and call loadAnimations
 * before paging. Every move through showNextPage or showPage ends in refreshPage, which runs the
 * onPageSelected hook, hides the keyboard and notifies each page listener. Moving past the last
 * page marks the tutorial done and finishes with a result intent chosen by the tutorial login
 * status.
 */
package com.priverix.common.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ViewFlipper;

import com.priverix.R;
import com.priverix.base.BaseActivity;
import com.priverix.data.prefs.AppConfigPrefs;
import com.priverix.data.prefs.UserPrefs;
import com.priverix.feature.home.HomeActivity;
import com.priverix.feature.tutorial.LoginActivity;

public abstract class FlipperActivity extends BaseActivity {

    /**
     * Only its length is read here; it sets how many pages pass before showNextPage ends the flow.
     */
    protected int[] pageIds;
    protected ViewFlipper flipper;
    protected PageChangeListener[] pageListeners;

    private Animation nextInAnimation, nextOutAnimation, prevInAnimation, prevOutAnimation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is set, so subclasses should set their
        // layout after this call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    protected void loadAnimations() {
        nextInAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.right_in);
        nextOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.left_out);
        prevInAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.left_in);
        prevOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.right_out);
    }

    public void showNextPage() {
        // On the last index, for example index 2 of three pages, the flow ends instead of
        // flipping.
        if (flipper.getDisplayedChild() == pageIds.length - 1) {
            AppConfigPrefs.setTutorialDone(getApplicationContext(), true);
            finishRegistration();
        } else {
            setForwardAnimations();
            flipper.showNext();
        }
        refreshPage();
    }

    private void setForwardAnimations() {
        flipper.setInAnimation(nextInAnimation);
        flipper.setOutAnimation(nextOutAnimation);
    }

    private void setBackwardAnimations() {
        flipper.setInAnimation(prevInAnimation);
        flipper.setOutAnimation(prevOutAnimation);
    }

    protected void showPage(int pageId) {
        // Out-of-range indexes are ignored and nothing is refreshed. A target below the current
        // page slides backward; a target equal to or above it slides forward.
        if (pageId >= 0 && pageId <= flipper.getChildCount() - 1) {
            if (flipper.getDisplayedChild() > pageId) {
                setBackwardAnimations();
            } else {
                setForwardAnimations();
            }
            flipper.setDisplayedChild(pageId);
            refreshPage();
        }
    }

    protected void refreshPage() {
        onPageSelected(flipper.getDisplayedChild());

        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                flipper.getWindowToken(), 0);

        notifyPageListeners(flipper.getDisplayedChild());
    }

    public boolean isCurrentView(int viewId) {
        return viewId == flipper.getCurrentView().getId();
    }

    public void goToLogin() {
        finish();
        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        startActivity(intent);
    }

    /**
     * Back leaves only from the first page; on later pages the press is consumed and nothing
     * happens.
     */
    @Override
    public void onBackPressed() {
        if (flipper.getDisplayedChild() == 0) {
            finish();
        }
    }

    public void onPageSelected(int pageIndex) {
    }

    private void finishRegistration() {
        Intent intent;
        // Both branches set RESULT_OK and finish. The caller tells them apart by the intent: a
        // HomeActivity target, or a VIEW intent for a landing-page URL that carries the encrypted
        // connect key and the user id.
        if (AppConfigPrefs.isTutorialLoginStatus(getApplicationContext())) {
            intent = new Intent(getApplicationContext(),
                    HomeActivity.class);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            String url = String.format("https://ssl.service.example/_regist_landing?k=%s&u=%s",
                    UserPrefs.getEncryptedConnectKey(getApplicationContext()),
                    UserPrefs.getUserId(getApplicationContext()));
            Uri uri = Uri.parse(url);
            intent = new Intent(Intent.ACTION_VIEW, uri);
            setResult(RESULT_OK, intent);
            finish();
        }

    }

    private void notifyPageListeners(int pageIndex) {
        // pageListeners must be set before any page change, because the loop reads it directly.
        for (PageChangeListener listener : pageListeners) {
            listener.onPageSelected(pageIndex);
        }
    }
}
