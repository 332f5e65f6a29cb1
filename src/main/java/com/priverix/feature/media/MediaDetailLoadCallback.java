/*
 * Applies a media-detail API reply to MediaDetailActivity, dismissing and clearing its dialog
 * before anything else so every outcome closes it. On an OK status, an is_delete value of "1"
 * marks the media as changed and swaps the owner area for the deleted notice. Any other value
 * shows the right button and copies the image and thumb URLs, tags, owner, public status and
 * caption into the activity, then redraws those views. The tags and owner fields arrive as strings
 * with an "ARRAY:" or "OBJECT:" prefix, which is stripped before JSON parsing; a parse failure is
 * rethrown as RuntimeException.
 */
package com.priverix.feature.media;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.priverix.common.util.CommonUtils;
import com.priverix.system.api.ApiClient;
import com.priverix.system.api.ApiRequest;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 画像詳細読み込み結果 */
class MediaDetailLoadCallback extends ApiRequest {

	final MediaDetailActivity activity;
	final Dialog dialog;

	MediaDetailLoadCallback(MediaDetailActivity activity, Context context, Dialog dialog) {
		super(context);
		this.activity = activity;
		this.dialog = dialog;
	}

	/** {@inheritDoc} */
	@Override
	public void process(Map response) {
		dialog.dismiss();
		activity.progressDialog = null;

		boolean ok = ApiClient.isStatusOk(response);
		try {
			if (ok) {
				activity.changed = "1".equals(response.get("is_delete"));
				if (activity.changed) {
					activity.ownerLayout.setVisibility(View.GONE);
					activity.deletedText.setVisibility(View.VISIBLE);
				} else {
					activity.rightButton.setVisibility(View.VISIBLE);

					boolean newImgUrl = false;

					// 画像URL変更チェック
					String tmpImageUrl = (String) response.get("image_url");
					// Compared before overwriting so that loadImage further down runs only when
					// the URL differs from the one already shown.
					if (!tmpImageUrl.equals(activity.imageUrl)) {
						activity.imageUrl = tmpImageUrl;
						newImgUrl = true;
					}

					activity.thumbUrl = (String) response.get("thumb_url");

					// タグ設定
					JSONArray tagsJson = new JSONArray(((String) response.get("tags")).replaceFirst("ARRAY:", ""));
					activity.userList = activity.parseTags(tagsJson);
					activity.showTags(activity.userList);

					// 所有者情報設定
					JSONObject ownerJson = new JSONObject(((String) response.get("owner")).replaceFirst("OBJECT:", ""));
					String ownerThumbUrl = ownerJson.getString("thumb_url");
					activity.userId = ownerJson.getString("user_id");

					// reg_date must be a decimal integer string; Integer.valueOf throws
					// NumberFormatException otherwise, and the JSONException catch does not cover
					// that.
					int regDate = Integer.valueOf((String) response.get("reg_date"));

					if (response.containsKey("public_st")) {
						activity.publicStatus = PublicStatus.fromValue(Integer.valueOf((String) response.get("public_st")));
					} else {
						// A reply without public_st resets the status to null rather than keeping
						// a value from an earlier load.
						activity.publicStatus = null;
					}

					String caption = (String) response.get("caption");
					activity.caption = caption;

					// 画像読み込み 変更済みの場合
					if (newImgUrl) {
						activity.loadImage(activity.imageUrl);
					}

					String ownerName = CommonUtils.getDisplayNameWithFallback(ApiClient.jsonToTable(ownerJson));
					activity.showOwner(ownerThumbUrl, ownerName, regDate);
					activity.captionText.setText(caption);
				}
			}
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}
}
