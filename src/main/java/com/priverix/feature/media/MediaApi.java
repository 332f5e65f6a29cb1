/*
 * Singleton that builds a request map for each media operation and sends it through ApiClient.
 * Every request carries a "type" naming the operation and a request_id from the device token, and
 * most carry a media_id. List values are sent as comma-joined strings. The given ApiRequest
 * receives the response. An album upload instead goes through ApiClient.uploadImage, with each
 * callback wrapped in an adapter that forwards the raw result.
 */
package com.priverix.feature.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.priverix.common.util.CommonUtils;
import com.priverix.data.provider.MessageType;
import com.priverix.system.api.ApiClient;
import com.priverix.system.api.ApiRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MediaApi {
    private static final MediaApi instance = new MediaApi();

    private MediaApi() {
    }

    public static MediaApi getInstance() {
        return instance;
    }

    /**
     * Requests the stored info for one media item. The response reaches callback's handler.
     */
    public void fetchImageInfo(Context context, String mediaId, ApiRequest callback) {
        Map request = new HashMap();
        request.put("type", "get_image_info");
        request.put("request_id", CommonUtils.generateDeviceToken(context));
        request.put("media_id", mediaId);
        ApiClient.getInstance(context).sendWithCredentials(request, callback);
    }

    /**
     * Sends tag additions and removals for one media item. Type lists hold TagObjectType values
     * and id lists hold object ids.
     */
    public void updateTags(Context context, String mediaId, List addTagTypes, List addObjectIds, List delTagTypes,
                           List delObjectIds, PublicStatus publicSt, ApiRequest callback) {
        Map request = new HashMap();
        request.put("type", "update_tag");
        request.put("request_id", CommonUtils.generateDeviceToken(context));
        request.put("media_id", mediaId);
        // A null list leaves its key out of the request, so only the changes actually passed are
        // sent. For example, add types [USER, USER] with ids [a, b] become "1,1" and "a,b".
        if (addTagTypes != null)
            request.put("add_tag_types", TextUtils.join(",", toTagTypes(addTagTypes)));
        if (addObjectIds != null)
            request.put("add_object_ids", TextUtils.join(",", addObjectIds));
        if (delTagTypes != null)
            request.put("del_tag_types", TextUtils.join(",", toTagTypes(delTagTypes)));
        if (delObjectIds != null)
            request.put("del_object_ids", TextUtils.join(",", delObjectIds));
        // The status is optional here and is sent as its numeric code, for example PUBLIC as "2".
        if (publicSt != null)
            request.put("public_st", String.valueOf(publicSt.getValue()));
        ApiClient.getInstance(context).sendWithCredentials(request, callback);
    }

    public void updateCaption(Context context, String mediaId, String caption, ApiRequest callback) {
        Map request = new HashMap();
        request.put("type", "image_info_update");
        request.put("request_id", CommonUtils.generateDeviceToken(context));
        request.put("media_id", mediaId);
        request.put("caption", caption);
        ApiClient.getInstance(context).sendWithCredentials(request, callback);
    }

    public void deleteImage(Context context, String mediaId, ApiRequest callback) {
        Map request = new HashMap();
        request.put("type", "delete_image");
        request.put("request_id", CommonUtils.generateDeviceToken(context));
        request.put("media_id", mediaId);
        ApiClient.getInstance(context).sendWithCredentials(request, callback);
    }

    /**
     * Unlike updateTags, this method requires publicSt. A null status fails with a
     * NullPointerException before any request is sent.
     */
    public void updateAlbumMedia(Context context, String mediaId, PublicStatus publicSt, ApiRequest callback) {
        Map request = new HashMap();
        request.put("type", "update_album_media");
        request.put("request_id", CommonUtils.generateDeviceToken(context));
        request.put("media_id", mediaId);
        request.put("public_st", String.valueOf(publicSt.getValue()));
        ApiClient.getInstance(context).sendWithCredentials(request, callback);
    }

    /**
     * Uploads a bitmap to the album together with its tags, status and caption. Each tagged id is
     * typed as USER, so the type and id strings line up by position.
     */
    public void uploadAlbumImage(Context context, Bitmap thumbnailBitmap, List tagObjectIds, PublicStatus publicSt, String caption, ApiRequest successCallback, ApiRequest errorCallback) {
        Map request = new HashMap();
        request.put("type", "album_image");
        request.put("request_id", CommonUtils.generateDeviceToken(context));
        request.put("msg_type", MessageType.IMAGE.getValue());
        // The aspect ratio is width and height joined by a colon. A 640x480 thumbnail gives
        // "640:480".
        request.put("aspect_ratio", (new StringBuilder(String.valueOf(thumbnailBitmap.getWidth()))).append(":").append(thumbnailBitmap.getHeight()).toString());
        List tagList = new ArrayList();
        // One USER code is added per id, so three ids give "1,1,1". An empty id list gives empty
        // strings for both keys.
        for (int i = 0; i < tagObjectIds.size(); i++)
            tagList.add(TagObjectType.USER.getValueString());

        request.put("tag_types", TextUtils.join(",", tagList));
        request.put("object_ids", TextUtils.join(",", tagObjectIds));
        request.put("public_st", String.valueOf(publicSt.getValue()));
        request.put("caption", caption);
        ApiClient.getInstance(context).uploadImage(thumbnailBitmap, request, new UploadSuccessCallback(this,
                successCallback), new UploadErrorCallback(this, errorCallback));
    }

    /**
     * Maps each element to its numeric code as a string. Any element that is not a TagObjectType
     * throws ClassCastException.
     */
    private List toTagTypes(List tagObjectTypes) {
        List tagTypes = new ArrayList();
        TagObjectType t;
        // The add in the loop's update clause runs after the body assigns t, so each element is
        // converted exactly once.
        for (Iterator iterator = tagObjectTypes.iterator(); iterator.hasNext(); tagTypes.add(t.getValueString()))
            t = (TagObjectType) iterator.next();

        return tagTypes;
    }
}
