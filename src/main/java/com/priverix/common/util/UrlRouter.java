/*
 * Routes in-app paths to screens. Invite paths start InviteActivity with the path's last segment
 * as "message_type", or a web view for multiple emails. Stamp paths open the shop or a category
 * download screen, and paths that match no case are ignored.
 */
package com.priverix.common.util;

import android.content.Context;
import android.content.Intent;

import com.priverix.common.ui.widget.WebViewActivity;
import com.priverix.feature.invite.InviteActivity;
import com.priverix.feature.stamp.StampDownloadActivity;
import com.priverix.feature.stamp.StampShopActivity;

import java.util.Map;

public class UrlRouter {

    /**
     * Matching uses exact string equality, so "/invite/sms/" or "/invite/SMS" launches nothing;
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the screens.
     */
    public static void routeInviteUrl(Context context, String uri, Map params) {
        if (uri.equals("/invite/email"))
            context.startActivity(new Intent(context, InviteActivity.class).putExtra("message_type", "email").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        else if (uri.equals("/invite/sms"))
            context.startActivity(new Intent(context, InviteActivity.class).putExtra("message_type", "sms").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        else if (uri.equals("/invite/twitter"))
            context.startActivity(new Intent(context, InviteActivity.class).putExtra("message_type", "twitter").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        else if (uri.equals("/invite/facebook"))
            context.startActivity(new Intent(context, InviteActivity.class).putExtra("message_type", "facebook").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        else if (uri.equals("/invite/msg_apps"))
            context.startActivity(new Intent(context, InviteActivity.class).putExtra("message_type", "msg_apps").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        else if (uri.equals("/invite/multiple_emails"))
            context.startActivity(new Intent(context, WebViewActivity.class).putExtra("url", "https://ssl.messenger.example/_invite_email").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @SuppressWarnings("unchecked")
    public static void routeStampUrl(String uri, Map params) {
        if (uri.equals("/stamp/shop")) {
            ActivityLauncher.startActivity(StampShopActivity.class);
        } else if (uri.startsWith("/stamp/category")) {
            if (params != null && params.get("ctg") != null && ((String) params.get("ctg")).length() > 0)
                ActivityLauncher.startActivity(StampDownloadActivity.class, (Map) new CategoryParams(params));
            else
                ActivityLauncher.startActivity(StampShopActivity.class);
        }
    }
}
