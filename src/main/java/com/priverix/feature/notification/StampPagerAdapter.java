/*
 * Pager adapter that builds one page per entry of the static
 * PopupNotificationActivity.notifications list and fills each page according to the item's message
 * type. The page count is read once in the constructor, so the list must hold its items before the
 * adapter is created. A stamp page whose image is not cached locally loads the image from the
 * item's URL instead. A StampDownloadClickListener then lets a tap open the download screen and
 * close the popup.
 */
package com.priverix.feature.notification;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priverix.R;
import com.priverix.data.prefs.SettingsPrefs;
import com.priverix.data.provider.MessageType;
import com.priverix.data.storage.MediaStorage;
import com.priverix.feature.media.ImageLoader;
import com.priverix.feature.stamp.StampCache;
import com.priverix.feature.talk.EmojiResources;

/**
 *
 * Pager adapter showing one page per pending notification
 * (text, image caption or stamp) in the popup.
 *
 */
class StampPagerAdapter extends android.support.v4.view.PagerAdapter {

    final PopupNotificationActivity activity;
    Context context;
    int pageCount = 2;
    LayoutInflater inflater;
    ImageLoader imageLoader;

    public StampPagerAdapter(PopupNotificationActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The count is fixed here, so items added to or removed from the list later do not change
        // getCount.
        pageCount = PopupNotificationActivity.notifications.size();
        imageLoader = ImageLoader.getInstance(context);
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        ViewPager viewPager = (ViewPager)container;
        View v = inflater.inflate(R.layout.popup_notification_pager, viewPager, false);
        ImageView img = (ImageView) v.findViewById(R.id.popup_notification_stamp_image);
        TextView txt = (TextView) v.findViewById(R.id.popup_notification_content);
        NotificationItem item = (NotificationItem) PopupNotificationActivity.notifications.get(position);

        try {
            // With the hide-detail setting on, the page stays as inflated and neither text nor
            // stamp image is set.
            if (!SettingsPrefs.isPushHideMsgDetail(activity)) {
                String msgtype = item.msgType;
                // Text runs through emoji rendering sized by thumbLimit times scaledDensity, and
                // image messages show originText. Stamps hide the text and show the image instead;
                // any other type leaves the page untouched.
                if (msgtype.equals(MessageType.TEXT.value)) {
                    txt.setText(EmojiResources.buildEmojiText(context, item.content, MediaStorage.thumbLimit * context.getResources().getDisplayMetrics().scaledDensity));
                } else if (msgtype.equals(MessageType.IMAGE.value)) {
                    txt.setText(item.originText);
                } else if (msgtype.equals(MessageType.STAMP.value)) {
                    img.setVisibility(View.VISIBLE);
                    txt.setVisibility(View.INVISIBLE);
                    String localPath = StampCache.getPagePath(item.stampId);
                    // No local copy exists, so the remote URL is used and a tap opens the download
                    // screen for the stamp's category.
                    if (localPath == null){
                        localPath = item.stampUrl;
                        img.setOnClickListener(new StampDownloadClickListener(this, item));
                    }
                    imageLoader.displayReload(localPath, R.drawable.blank, img);
                }
            }

            viewPager.addView(v);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return v;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key object returned by instantiateItem is the page view itself.
        return view == ((View) object);
    }

    @Override
    public Parcelable saveState() {
        // Nothing is saved, so restoreState receives null and does nothing.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
    }
}
