/*
 * Screen showing the user's private photos in rows of three, ordered by descending media-id
 * timestamp, with a footer that shows loading or retry. loadMore requests nine photos starting
 * after those already held, and addPhotosFromJson places each returned photo by its timestamp.
 * Results from the photo detail screen drop photos that left the private album, and the photos
 * made public are collected and returned when back is pressed.
 */
package com.priverix.feature.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.priverix.R;
import com.priverix.base.BaseActivity;
import com.priverix.data.prefs.UserPrefs;
import com.priverix.feature.media.ImageLoader;
import com.priverix.feature.media.PublicStatus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class ProfilePrivateAlbumActivity extends BaseActivity {

  ProfilePrivateAlbumActivity activity = this;
  AlbumRowAdapter adapter;
  ListView albumList;
  AlbumFooterView footer;
  /**
   * アルバムの要素があるか否かのView
   */
  private View emptyView;
  boolean loading = false;
  boolean allPagesLoaded = false;
  /**
   * 公開に変更された写真のIntent情報を格納し、終了時に呼び出し元へ返す
   */
  private List publicIntents = new ArrayList();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.profile_private_album_activity);
    // This must run after setContentView because it looks up views.
    setupAlbumList();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Request code 1 is applied whatever the result code, as long as data is present.
    switch (requestCode) {
      case 1:
        if (data != null) {
          handleResult(data);
        }
        break;

      default:
        super.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void onBackPressed() {
    // The code is always RESULT_CANCELED; the public photos travel only in the extra, an ArrayList
    // and therefore Serializable.
    setResult(RESULT_CANCELED, new Intent().putExtra("change_to_public",
        (Serializable) publicIntents));
    finish();
  }

  /**
   * タイトルとリストビュー関連のレイアウトを設定
   */
  private void setupAlbumList() {
    TextView titleView = (TextView) findViewById(R.id.action_bar_title);
    titleView.setText(R.string.action_bar_title_private_album);
    albumList = (ListView) findViewById(R.id.list_view);
    emptyView = findViewById(R.id.list_empty_view);
    footer = new AlbumFooterView(activity, retryListener);
    footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
    albumList.addFooterView(footer);
    adapter = new AlbumRowAdapter(activity, new ArrayList<AlbumRow>(), photoClickListener);
    adapter.setImageLoader(ImageLoader.getInstance(this));
    albumList.setAdapter(adapter);
    albumList.setOnScrollListener(scrollListener);
  }

  /**
   * Field initializers run at construction, so these listeners exist before onCreate calls
   * setupAlbumList.
   */
  private AlbumPhotoListener photoClickListener = new PrivateAlbumItemListener(this);

  private AbsListView.OnScrollListener scrollListener = new PrivateAlbumScrollListener(this);

  private View.OnClickListener retryListener = new PrivateAlbumRetryListener(this);

  /**
   * 写真詳細画面から戻った結果をリストに反映する
   *
   * @param intent {@link #onActivityResult} の引数固有情報
   */
  private void handleResult(Intent intent) {
    boolean deleted = intent.getBooleanExtra("deleted", false);
    List<String> userIds = intent.getStringArrayListExtra("user_ids");
    PublicStatus publicStatus = (PublicStatus) intent.getSerializableExtra("public_status");
    String mediaId = intent.getStringExtra("media_id");
    String thumbUrl = intent.getStringExtra("thumb_url");

    // A photo is dropped if it was deleted, if a returned user_ids list lacks the current user, or
    // if a returned public_status is not PRIVATE; only PUBLIC also records it for the caller.
    if (deleted || (userIds != null && !userIds.contains(UserPrefs.getUserId(activity)))
        || (publicStatus != null && publicStatus != PublicStatus.PRIVATE)) {
      removePhoto(mediaId);
      adapter.notifyDataSetChanged();
      updateEmptyView();
      if (publicStatus == PublicStatus.PUBLIC) {
        publicIntents.add(new Intent().putExtra("media_id", mediaId).putExtra("thumb_url", thumbUrl));
      }
    }
  }

  /**
   * プライベートアルバムの続きを取得
   */
  final synchronized void loadMore() {
    // With synchronized, the loading flag makes a second call return at once; this class never
    // clears it.
    if (loading) {
      return;
    }
    loading = true;

    int offset = 0;
    int adapterCount = adapter.getCount();
    // All rows but the last hold three photos, so three rows ending with two photos give offset
    // 2*3+2 = 8.
    if (adapterCount > 0) {
      AlbumRow last = adapter.getItem(adapterCount - 1);
      offset = (adapterCount - 1) * 3 + last.photos.size();
    }

    AlbumRequester.getInstance().requestPrivateAlbum(activity, offset, 9, new PrivateAlbumResponseHandler(this, activity));

  }

  /**
   * JSONArray形式で渡された写真の情報をインサートする
   *
   * @param map 取得したリクエスト値
   * @return 追加した写真の数
   * @throws JSONException
   */
  int addPhotosFromJson(Map map) throws JSONException {
    // The first "ARRAY:" marker is stripped before JSON parsing; the returned count is of photos,
    // not rows.
    JSONArray array = new JSONArray(((String) map.get("album")).replaceFirst("ARRAY:", ""));
    int len = array.length();
    for (int i = 0; i < len; i++) {
      insertPhoto(array.getJSONObject(i).getString("media_id"), array.getJSONObject(i).getString("thumb_url"));
    }
    return len;
  }

  /**
   * プライベートアルバムから写真を削除し、後ろの写真を前に詰める
   *
   * @param mediaId 削除する写真のID
   */
  private void removePhoto(String mediaId) {
    // From the matched photo on, each slot takes the photo after it, crossing into the next row's
    // first slot at a row end; an unknown media id changes nothing.
    boolean polling = false;
    int adapterCount = adapter.getCount();
    for (int i = 0; i < adapterCount; i++) {
      AlbumRow row = adapter.getItem(i);
      int photoCount = row.photos.size();
      for (int j = 0; j < photoCount; j++) {
        if (row.photos.get(j).mediaId.equals(mediaId)) {
          polling = true;
        }
        if (!polling) {
          continue;
        }

        // The trailing slot is removed, or the whole row if it held one photo; e.g. [A,B,C][D]
        // minus B becomes [A,C,D].
        if (i == adapterCount - 1 && j == photoCount - 1) {
          // last photo
          if (j == 0) {
            adapter.remove(row);
          } else {
            row.photos.remove(photoCount - 1);
          }
          break;
        }

        AlbumPhoto prev;
        if (j < photoCount - 1) {
          prev = row.photos.get(j + 1);
        } else {
          AlbumRow next = adapter.getItem(i + 1);
          prev = next.photos.get(0);
        }
        row.photos.set(j, prev);
      }
    }
  }

  /**
   * 渡された写真の情報を現在のリストデータに代入する
   *
   * @param mediaId  メディアID
   * @param thumbUrl サムネイル画像のURL
   */
  private void insertPhoto(String mediaId, String thumbUrl) {
    AlbumPhoto photo = new AlbumPhoto(mediaId, thumbUrl);
    int adapterCount = adapter.getCount();
    // Walks backward, shifting each photo one slot forward, until it meets a photo with a larger
    // timestamp; the new photo then takes the slot after it. E.g. inserting 25 into [30,20,10]
    // gives [30,25,20][10].
    for (int i = adapterCount - 1; i >= 0; i--) {
      AlbumRow row = adapter.getItem(i);
      int photoCount = row.photos.size();
      for (int j = photoCount - 1; j >= 0; j--) {
        AlbumPhoto target = row.photos.get(j);
        if (parseTimestamp(target.mediaId)>parseTimestamp(mediaId)) {
          target = photo;
        }

        // j is last
        if (i == adapterCount - 1 && j == photoCount - 1) {
          // The last photo is appended, in a new row when the last row is full.
          if (j + 1 < 3) {
            row.photos.add(target);
          } else {
            AlbumRow newRow = new AlbumRow();
            newRow.photos.add(target);
            adapter.add(newRow);
          }
        } else {
          if (j + 1 < 3) {
            row.photos.set(j + 1, target);
          } else {
            AlbumRow next = adapter.getItem(i + 1);
            next.photos.set(0, target);
          }
        }

        if (target == photo) {
          return;
        }
      }
    }

    // No photo had a larger timestamp: the new photo takes the first slot, whose old photo was
    // already copied forward, or starts the first row when the list is empty.
    if (adapter.getCount() > 0) {
      AlbumRow first = adapter.getItem(0);
      first.photos.set(0, photo);
    } else {
      AlbumRow newRow = new AlbumRow();
      newRow.photos.add(photo);
      adapter.add(newRow);
    }
  }

  /**
   * メディアIDの先頭部分(":"より前)を数値として取得
   */
  private long parseTimestamp(String mediaId){
    // Long.valueOf throws NumberFormatException if the part before the first colon is not a
    // decimal number.
    return Long.valueOf(mediaId.split(":")[0]);
  }

  /**
   * アルバムの写真があるか否か
   */
  final void updateEmptyView(){
    // Only hides the list; nothing here shows it again once photos return.
    if (adapter.isEmpty()){
      albumList.setVisibility(View.GONE);
      emptyView.setVisibility(View.VISIBLE);
    }
  }
}
