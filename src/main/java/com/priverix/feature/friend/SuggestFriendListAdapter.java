/*
 * Binds rows of the suggested-friend list from a Cursor with the columns user_id, is_recent,
 * common_friend_count, common_friend_ids, thumb_url and friend_route. newView inflates a row once,
 * keeps its views in a FriendRowHolder stored as the row's tag, and wires click listeners to that
 * holder. bindView refreshes colours, texts and icons for the current row, then writes userId and
 * userName into the holder, where the listeners read them on a tap.
 */
package com.priverix.feature.friend;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.priverix.R;
import com.priverix.common.util.CommonUtils;
import com.priverix.common.util.EmptyClickListener;
import com.priverix.data.prefs.AppStateHolder;
import com.priverix.data.prefs.UserPrefs;
import com.priverix.data.provider.ContactStore;
import com.priverix.feature.media.ImageLoader;
import com.priverix.feature.talk.TalkRoomHelper;

import java.util.HashMap;
import java.util.Map;

public class SuggestFriendListAdapter extends CursorAdapter {

    // data
    AppStateHolder           dataManager      = AppStateHolder.getInstance();

    // view
    SuggestFriendListActivity activity;

    private ImageLoader      imageLoader;

    public SuggestFriendListAdapter(SuggestFriendListActivity context, Cursor c, int flags) {
        super(context, c, flags);
        this.activity = context;
        imageLoader = ImageLoader.getInstance(context.getApplicationContext());
    }

    @Override
    public void bindView(View view, Context context, Cursor c) {
        // --------------------------------
        // data
        // --------------------------------
        FriendRowHolder holder = (FriendRowHolder) view.getTag();

        // Any is_recent value above zero counts as recent. It selects the highlighted backgrounds
        // and takes part in the header choice.
        boolean isRecent = c.getInt(c.getColumnIndex("is_recent")) > 0;

        // --------------------------------
        // view
        // --------------------------------

        // 新規追加フレンド場合、背景色を変更
        if (isRecent) {
            view.setBackgroundResource(R.color.new_addfriend);
            holder.hostView.setBackgroundResource(R.drawable.recent_suggest_friend_list_selector);
            holder.facebookInfoView.setBackgroundResource(R.drawable.btn_common_friend_recent);
        } else {
            view.setBackgroundResource(R.color.basic_white1);
            holder.hostView.setBackgroundResource(R.drawable.list_selector);
            holder.facebookInfoView.setBackgroundResource(R.drawable.btn_common_friend_default);
        }

        String userName = CommonUtils.getDisplayName(c);

        // 名前
        holder.nameView.setText(userName);

        // 共通の友達数
        String commonFriendCount = c.getString(c.getColumnIndex("common_friend_count"));
        // A null common_friend_count means no count is known. The route line, common-friend names
        // and arrow are hidden, and the common-friend button is disabled.
        if (commonFriendCount == null) {
            // 共通の友達数取得不可
            holder.routeView.setVisibility(View.GONE);
            holder.telephoneInfoView.setVisibility(View.GONE);
            holder.facebookInfoView.setEnabled(false);
            holder.countView.setVisibility(View.GONE);
        } else {
            holder.routeView.setVisibility(View.VISIBLE);
            int count = Integer.valueOf(commonFriendCount);
            final Resources resources = mContext.getResources();
            // A count of 0 picks the zero-count string; otherwise, e.g. 4 formats
            // suggest_friend_common_friend_count with 4. The result is parsed as HTML before
            // display.
            final int messageResId = count > 0 ? R.string.suggest_friend_common_friend_count
                    : R.string.suggest_friend_common_friend_count_zero;

            String format = resources.getString(messageResId, count);
            holder.routeView.setText(Html.fromHtml(format));

            // 共通の友達
            if (commonFriendCount.length() > 0 && !commonFriendCount.equals("0")) {
                // 名前が取れない場合には名前を出さない
                String commonFriendName = ContactStore.joinFriendNames(mContext,
                        c.getString(c.getColumnIndex("common_friend_ids")));
                // The names come from ContactStore for the ids in common_friend_ids. If it returns
                // null, the names, arrow and button are handled as for a zero count.
                if (commonFriendName != null) {
                    holder.telephoneInfoView.setVisibility(View.VISIBLE);
                    holder.telephoneInfoView.setText(commonFriendName);
                    holder.facebookInfoView.setEnabled(true);
                    holder.countView.setVisibility(View.VISIBLE);
                } else {
                    holder.telephoneInfoView.setVisibility(View.GONE);
                    holder.facebookInfoView.setEnabled(false);
                    holder.countView.setVisibility(View.GONE);
                }
            } else {
                // 共通の友達数0
                holder.telephoneInfoView.setVisibility(View.GONE);
                holder.facebookInfoView.setEnabled(false);
                holder.countView.setVisibility(View.GONE);
            }
        }

        // アバター
        String photoUrlStr = c.getString(c.getColumnIndex("thumb_url"));
        imageLoader.displayRefresh(photoUrlStr, R.drawable.noimage_friendlist, holder.avatarView);

        // AddFriendClickListener is built with only the adapter, not the holder, so this tag ties
        // the button to this row's user_id.
        Map positionTag = new HashMap();
        String userId = c.getString(c.getColumnIndex("user_id"));
        positionTag.put("user_id", userId);
        holder.actionButton.setTag(positionTag);
        // Clears the value under that key so a recycled button keeps nothing from the row it
        // showed before.
        holder.actionButton.setTag(33554445, null);// reset

        // message
        String roomId = CommonUtils.makeRoomKey(userId, UserPrefs.getUserId(mContext));
        // The room key combines this user's id with the signed-in user's id. Unread messages show
        // the message icon, and unread calls show the voice icon.
        TalkRoomHelper helper = new TalkRoomHelper(mContext);
        if (helper.hasUnreadMessages(roomId)) {
            holder.telephoneFriendView.setVisibility(View.VISIBLE);
        } else {
            holder.telephoneFriendView.setVisibility(View.GONE);
        }
        // voice talk
        helper = new TalkRoomHelper(mContext);
        if (helper.hasUnreadCalls(roomId)) {
            holder.facebookFriendView.setVisibility(View.VISIBLE);
        } else {
            holder.facebookFriendView.setVisibility(View.GONE);
        }

        // A friend_route of 1 shows the contacts icon and 2 shows the facebook icon; any other
        // value shows neither.
        String route = c.getString(c.getColumnIndex("friend_route"));
        if (route.equals("1")) {
            holder.markView.setVisibility(View.VISIBLE);
            holder.subtitleView.setVisibility(View.GONE);
        } else if (route.equals("2")) {
            holder.markView.setVisibility(View.GONE);
            holder.subtitleView.setVisibility(View.VISIBLE);
        } else {
            holder.markView.setVisibility(View.GONE);
            holder.subtitleView.setVisibility(View.GONE);
        }

        // show header
        updateHeaderVisibility(c, isRecent, holder);

        // --------------------------------
        // model
        // --------------------------------
        holder.userId = userId;
        // userId and userName are written into the holder that the row's listeners share, so a tap
        // acts on the row's current user.
        holder.userName = userName;
    }

    /**
     * Picks which header a row shows: rootView is the recent header and headerView is the normal
     * one. E.g. rows recent, recent, normal: the first shows the recent header, the second none,
     * and the third the normal header because the row above it is recent. A non-recent first row
     * shows the normal header.
     */
    private void updateHeaderVisibility(Cursor c, boolean isRecent, FriendRowHolder holder) {
        if (c.isFirst()) {
            // 最初の「新規追加フレンド」
            if (isRecent) {
                holder.rootView.setVisibility(View.VISIBLE);
                holder.headerView.setVisibility(View.GONE);
            }
            // 新規追加フレンドなし
            else {
                holder.rootView.setVisibility(View.GONE);
                holder.headerView.setVisibility(View.VISIBLE);
            }
        }
        // 二つ目以降
        else {

            // 前をチェック
            c.moveToPrevious();

            // The is_recent value of the row above decides whether this row is the first
            // non-recent row after recent ones.
            boolean isPrevRecent = c.getInt(c.getColumnIndex("is_recent")) > 0;

            if (isPrevRecent && !isRecent) {
                holder.rootView.setVisibility(View.GONE);
                holder.headerView.setVisibility(View.VISIBLE);
            } else {
                holder.rootView.setVisibility(View.GONE);
                holder.headerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View newView(Context context, Cursor c, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.suggest_friend_list_item_friend, null);

        // Each view is looked up once here and kept in the holder, so bindView needs no
        // findViewById calls.
        FriendRowHolder holder = new FriendRowHolder();

        holder.rootView = rootView.findViewById(R.id.recent_suggest_header);
        holder.headerView = rootView.findViewById(R.id.normal_header);
        holder.hostView = rootView.findViewById(R.id.background);
        holder.avatarView = (ImageView) rootView.findViewById(R.id.suggest_friend_list_item_friend_image);
        holder.nameView = (TextView) rootView.findViewById(R.id.suggest_friend_name);
        holder.routeView = (TextView) rootView.findViewById(R.id.suggest_friend_info);
        holder.facebookInfoView = rootView.findViewById(R.id.common_friend_button);
        holder.telephoneInfoView = (TextView) rootView.findViewById(R.id.common_friend_info);
        holder.facebookFriendView = rootView.findViewById(R.id.suggest_friend_icon_voice_talk);
        holder.telephoneFriendView = rootView.findViewById(R.id.suggest_friend_icon_message);
        holder.markView = rootView.findViewById(R.id.suggest_friend_icon_contacts);
        holder.subtitleView = rootView.findViewById(R.id.suggest_friend_icon_facebook);
        holder.actionButton = (Button) rootView.findViewById(R.id.suggest_add_friend);
        holder.countView = rootView.findViewById(R.id.arrow);

        holder.rootView.setOnClickListener(new EmptyClickListener());
        holder.headerView.setOnClickListener(new EmptyClickListener());

        // listeners
        holder.hostView.setOnClickListener(new SuggestItemClickListener(this, holder));
        // The listeners get the holder, not a position, and read userId and userName from it at
        // tap time, so they stay correct when the row is bound again.
        holder.hostView.setOnLongClickListener(new SuggestItemLongClickListener(this, holder));
        holder.facebookInfoView.setOnClickListener(new OpenFriendProfileListener(this, holder));
        holder.actionButton.setOnClickListener(new AddFriendClickListener(this));

        // The holder is stored as the row's tag, which bindView reads back.
        rootView.setTag(holder);
        return rootView;
    }

}
