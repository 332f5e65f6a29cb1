/*
 * Binds cursor rows of talk members into list items showing an avatar, a name and a toggle, and
 * tracks which user ids are toggled on. bindView records each row's display name and restores its
 * toggle from checkedStates, and MemberCheckListener writes changes back through setChecked.
 * getCheckedIds and getCheckedNames read that same map so the activity can act on the current
 * selection, and clearChecked empties it.
 */
package com.priverix.feature.talk;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.priverix.R;
import com.priverix.common.util.CommonUtils;
import com.priverix.feature.media.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TalkMemberListAdapter
    extends CursorAdapter {
  TalkMemberListActivity activity;
  /**
   * Maps user id to display name and is filled only as rows pass through bindView; getCheckedNames
   * reads names from it.
   */
  private Map displayNames = new HashMap();
  private ImageLoader imageLoader;
  /**
   * Maps user id to Boolean. Ids absent from the map count as unchecked, and unchecked ids stay in
   * the map as false entries.
   */
  Map checkedStates = new HashMap();

  public TalkMemberListAdapter(TalkMemberListActivity talkMemberListActivity,
      Cursor paramCursor, int paramInt) {
    super(talkMemberListActivity, paramCursor, paramInt);
    activity = talkMemberListActivity;
    imageLoader = ImageLoader.getInstance(activity);
  }

  @Override
  public void bindView(View paramView, Context paramContext, Cursor paramCursor) {
    MemberViewHolder memberViewHolder = (MemberViewHolder) paramView.getTag();
    String userId = paramCursor.getString(paramCursor.getColumnIndex("user_id"));
    String member = CommonUtils.getDisplayNameWithFallback(paramCursor);
    // Toggle visibility follows the activity's edit mode each time a row is bound, so rows change
    // only when they are rebound.
    if (activity.editMode) {
      memberViewHolder.checkBox.setVisibility(View.VISIBLE);
    } else {
      memberViewHolder.checkBox.setVisibility(View.GONE);
    }
    String url = paramCursor.getString(paramCursor.getColumnIndex("thumb_url"));
    imageLoader.displayRefresh(url, R.drawable.noimage_friendlist,
      memberViewHolder.avatar);
    memberViewHolder.nameView.setText(member);
    displayNames.put(userId, member);
    Boolean isChecked = (Boolean) checkedStates.get(userId);
    // The tag is set before setChecked, so on a recycled row the listener still attached from the
    // previous bind records the change under the new user id rather than the old one.
    memberViewHolder.checkBox.setTag(userId);
    // An id that is missing from the map shows as unchecked, so a recycled row does not keep the
    // previous user's checked state.
    if (isChecked == null) {
      isChecked = false;
    }
    memberViewHolder.checkBox.setChecked(isChecked);
    // Each bind attaches a fresh listener, but all of them write into this one adapter's
    // checkedStates.
    memberViewHolder.checkBox.setOnCheckedChangeListener(new MemberCheckListener(this));
  }

  @Override
  public View newView(Context paramContext, Cursor paramCursor, ViewGroup paramViewGroup) {
    View inflate = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
      R.layout.talk_member_list_item, null);
    MemberViewHolder memberViewHolder = new MemberViewHolder();
    memberViewHolder.checkBox = (ToggleButton) inflate.findViewById(R.id.talk_member_list_item__toggle);
    memberViewHolder.avatar = (ImageView) inflate.findViewById(R.id.talk_member_list_item_image);
    memberViewHolder.nameView = (TextView) inflate.findViewById(R.id.talk_member_list_item_name);
    inflate.setTag(memberViewHolder);
    return inflate;
  }

  /**
   * Stores an explicit Boolean for either state, so unchecking keeps a false entry instead of
   * removing the key.
   */
  final void setChecked(String key, boolean b) {
    if (b) {
      checkedStates.put(key, true);
    } else {
      checkedStates.put(key, false);
    }
  }

  /**
   * Returns ids in HashMap iteration order, not list order. For example, checking a, then b, then
   * unchecking a returns only [b].
   */
  public List getCheckedIds() {
    ArrayList ids = new ArrayList();
    for (String id : (Set<String>) checkedStates.keySet()) {
      if (((Boolean) checkedStates.get(id)).booleanValue()) {
        ids.add(id);
      }
    }
    return ids;
  }

  /**
   * Walks checkedStates in the same way as getCheckedIds, so with no changes in between the two
   * lists line up index by index.
   */
  public List getCheckedNames() {
    ArrayList names = new ArrayList();
    for (String id : (Set<String>) checkedStates.keySet()) {
      if (((Boolean) checkedStates.get(id)).booleanValue()) {
        names.add(displayNames.get(id));
      }
    }
    return names;
  }

  /**
   * Removes every entry, so each row shows unchecked the next time it is bound; toggles already on
   * screen are not changed here.
   */
  public void clearChecked() {
    checkedStates.clear();
  }
}
