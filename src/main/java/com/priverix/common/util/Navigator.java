package com.priverix.common.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.priverix.MyApplication;
import com.priverix.R;
import com.priverix.common.ui.widget.WebViewActivity;
import com.priverix.data.prefs.AppConfigPrefs;
import com.priverix.feature.profile.ProfilePopupActivity;

import java.net.URLEncoder;
import java.util.Map;

public class Navigator {

    public static void sendEmail(Activity activity, String mailTo, String[] bcc, String subject, String body) {
        Uri uri = Uri.parse("mailto:");

        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        // The recipient travels in EXTRA_EMAIL as a one-element array, while the mailto URI itself
        // stays empty.
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{ mailTo });
        intent.putExtra(Intent.EXTRA_BCC, bcc);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    public static void sendSms(Activity activity, String phoneNumber, String body) {
        // The number goes into both the smsto URI and the "address" extra, and the text into the
        // "sms_body" extra.
        Uri uri = Uri.parse("smsto:" + phoneNumber);

        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra("address", phoneNumber);
        intent.putExtra("sms_body", body);

        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    public static void shareToApp(Activity activity, String shareApp, String message) {
        if (shareApp.equals("twitter")) {
            // The message is URL-encoded into the text query parameter, e.g. "hi there" becomes
            // text=hi+there.
            Uri uri = Uri.parse("https://twitter.com/intent/tweet?text=" + URLEncoder.encode(message));

            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, message);

            // "line", "kakao" and "nakamap" pin the intent to a fixed package; any other name
            // leaves packageName null and falls through to the system chooser.
            String packageName = null;
            if (shareApp.equals("line"))
                packageName = "jp.naver.line.android";
            else if (shareApp.equals("kakao"))
                packageName = "com.kakao.talk";
            else if (shareApp.equals("nakamap"))
                packageName = "com.kayac.nakamap";

            if (packageName == null) {
                activity.startActivity(Intent.createChooser(intent, activity.getResources().getString(R.string.friend_invite_other_invite_title)));
            } else {
                intent.setPackage(packageName);
                // A pinned package that is not installed throws ActivityNotFoundException, which
                // is swallowed, so the share does nothing.
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }
            }
        }
    }

    public static void shareFeed(Activity activity, com.a.a.e facebookDialog, Map data) {
        // Nothing is sent without a non-null "link"; the other four keys are copied as they are,
        // so absent ones go into the bundle as null strings.
        if (data != null && data.get("link") != null) {
            Bundle bundle = new Bundle();
            bundle.putString("link", (String) data.get("link"));
            bundle.putString("picture", (String) data.get("picture"));
            bundle.putString("name", (String) data.get("name"));
            bundle.putString("caption", (String) data.get("caption"));
            bundle.putString("description", (String) data.get("description"));

            facebookDialog.a(activity, "feed", bundle, new NoOpFeedListener());
        }
    }

    public static void checkAndOpenUpdate(Context context) {
        // Opens only when a URL is stored and either no end date is stored, or the current Unix
        // time is below the end date parsed as an int and an activity is visible; with end date
        // "500", time 400 opens and 600 does not. Nothing is cleared, so every call can open it
        // again.
        if (AppConfigPrefs.getWebViewUrl(context) != null &&
                (AppConfigPrefs.getWebViewEndDate(context) == null ||
                        ( ProfileDateFormatter.currentUnixTime() < Integer.parseInt(AppConfigPrefs.getWebViewEndDate(context)) &&
                                MyApplication.hasVisibleActivity() )
                )) {
            openInWebView(context, AppConfigPrefs.getWebViewUrl(context));
        }
    }

    public static void openInBrowser(Context context, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            Uri uri = Uri.parse(url);

            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void openInWebView(Context context, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("url", url);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void openProfile(Context context, String uid, String from) {
        Intent intent = new Intent(context, ProfilePopupActivity.class);
        intent.putExtra("user_id", uid);
        intent.putExtra("from", from);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
