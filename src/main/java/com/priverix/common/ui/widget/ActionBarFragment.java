/*
 * Builds an action bar whose left button forwards taps to the host activity and whose highlight
 * marker shows when there is a new feed, unread news or a pending stamp update. refreshHighlight
 * recomputes the marker on three triggers: onResume, a feed-changed broadcast handled by
 * RefreshReceiver, and event-bus notifications that NotificationEventListener posts to the main
 * thread. createView must run before the marker can show. onAttach must have stored the activity
 * as menuListener before the button is tapped.
 */
package com.priverix.common.ui.widget;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.priverix.R;
import com.priverix.common.ui.widget.globalnavi.NaviUpdateListener;
import com.priverix.data.prefs.AppConfigPrefs;
import com.priverix.data.prefs.SettingsPrefs;
import com.priverix.feature.feed.FeedSyncManager;
import com.priverix.feature.stamp.StampManager;
import com.priverix.system.api.EventBus;

public class ActionBarFragment extends Fragment {
    private View contentView;
    private View highlightView;
    /**
     * Set in onAttach from the host activity; the left button's click listener calls refresh on
     * it.
     */
    NaviUpdateListener menuListener;
    /**
     * Bound to the main looper so refreshes posted from event-bus callbacks run on the UI thread,
     * whatever thread delivers the event.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    private BroadcastReceiver refreshReceiver = new RefreshReceiver(this);
    private NotificationEventListener eventListener = new NotificationEventListener(this);

    /**
     * This is not the Fragment onCreateView hook: the caller passes the layout to inflate, and
     * that layout must contain the left button and its highlight view. It registers the
     * feed-changed receiver, so each call must be paired with onDestroyView.
     */
    public View createView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState, int layoutId) {
        contentView = inflater.inflate(layoutId, container, false);

        Button leftBtn = (Button) contentView
                .findViewById(R.id.action_bar_left_button);
        leftBtn.setOnClickListener(new ActionBarClickListener(this));
        leftBtn.setVisibility(View.VISIBLE);
        highlightView = contentView
                .findViewById(R.id.action_bar_left_button_highlight);
        contentView.setTag("Wrap");

        IntentFilter intentFilter = new IntentFilter(
                FeedSyncManager.ACTION_FEED_CHANGED);
        // The receiver is unregistered in onDestroyView().
        getActivity().registerReceiver(refreshReceiver, intentFilter);
        return contentView;
    }

    /**
     * Refreshes the highlight, then subscribes one listener to the stamp and announcement events
     * until the fragment pauses.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshHighlight();
        EventBus.addListener("stamp_notification", eventListener);
        EventBus.addListener("announce_summary", eventListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the same instance added in onResume keeps the subscriptions balanced, so a
        // paused fragment gets no highlight refreshes from the bus.
        EventBus.removeListener("stamp_notification", eventListener);
        EventBus.removeListener("announce_summary", eventListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in createView, so feed-changed updates stop once the view is
        // torn down.
        getActivity().unregisterReceiver(refreshReceiver);
    }

    @Override
    public void onAttach(Activity activity) {
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        super.onAttach(activity);
        try {
            menuListener = (NaviUpdateListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnMenuButtonListener");
        }
    }

    /**
     * Does nothing when highlightView has not been built or getActivity() returns null.
     */
    void refreshHighlight() {
        FragmentActivity activity = getActivity();
        if (highlightView != null && activity != null) {
            // Visible if any one of the three sources reports something new; otherwise GONE, so
            // the marker takes no layout space.
            highlightView.setVisibility(
                    AppConfigPrefs.hasNewFeed(activity)
                            || SettingsPrefs.getUnreadNewsCount(null) > 0
                            || StampManager.isUpdateNeeded() ?
                            View.VISIBLE : View.GONE);
        }
    }
}
