/*
 * Builds the parameter maps for the two album fetch calls and hands them to
 * ApiClient.sendWithCredentials, which reports to the caller's ApiRequest. Paging is sent as
 * offset and limit strings, so callers pass photo positions, not page numbers.
 */
package com.priverix.feature.profile;

import android.content.Context;

import com.priverix.common.util.CommonUtils;
import com.priverix.system.api.ApiClient;
import com.priverix.system.api.ApiRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * アルバム取得リクエストの送信
 */
public class AlbumRequester {

  /**
   * Created once when the class loads; the object has no fields, so each call depends only on its
   * arguments.
   */
  private static final AlbumRequester instance = new AlbumRequester();

  private AlbumRequester() {
  }

  public static AlbumRequester getInstance() {
    return instance;
  }

  public void requestUserAlbum(final Context context, final String userId, final int offset,
                               final int size, ApiRequest request) {
    final Map<String, String> params = new HashMap<String, String>();
    params.put("type", "get_user_album");
    // A fresh request_id comes from generateDeviceToken on every call.
    params.put("request_id", CommonUtils.generateDeviceToken(context));
    params.put("user_id", userId);
    params.put("offset", String.valueOf(offset));
    params.put("limit", String.valueOf(size));

    ApiClient.getInstance(context).sendWithCredentials(params, request);
  }

  public void requestPrivateAlbum(final Context context, final int offset, final int size, ApiRequest request) {
    final Map<String, String> params = new HashMap<String, String>();
    params.put("type", "get_private_user_album");
    params.put("request_id", CommonUtils.generateDeviceToken(context));
    params.put("offset", String.valueOf(offset));
    params.put("limit", String.valueOf(size));

    ApiClient.getInstance(context).sendWithCredentials(params, request);
  }
}
