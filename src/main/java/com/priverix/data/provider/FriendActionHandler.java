/*
 * Sends friend-relationship changes (add, unblock, block and delete) to the server and mirrors
 * them in local storage. Adding first reads the user's map through UserInfoCache, and while
 * UserPrefs.getFirstAddFriend is empty it asks for confirmation in a dialog. The add path writes
 * the user through ContactStore, sends a friend_type_upd request built by RequestBuilder and
 * updates talk-room visibility. Each request shows a progress dialog when an Activity exists.
 * FriendUpdateCallback or DeleteEntryCallback later reads context, activity and progressHelper
 * back from this handler to store the result and dismiss that progress.
 */
package com.priverix.data.provider;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.priverix.R;
import com.priverix.common.util.CommonUtils;
import com.priverix.common.util.UiHelper;
import com.priverix.data.prefs.AppStateHolder;
import com.priverix.data.prefs.UserPrefs;
import com.priverix.feature.talk.TalkRoomHelper;
import com.priverix.system.api.ApiClient;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class FriendActionHandler {

	/**
	 * Package-visible so the callbacks can reach the ContentResolver through it.
	 */
	Context context;
	/**
	 * Required when the constructor gets no Context, because the application context is taken from
	 * it; when this is null, progress show and dismiss are skipped.
	 */
	Activity activity;

	/**
	 * The same instance both shows progress (in sendFriendType or deleteEntry) and dismisses it
	 * (in the callbacks), so it must not be replaced between a request and its reply.
	 */
	UiHelper progressHelper = new UiHelper();

	public FriendActionHandler(Activity _activity, Context _app) {
		activity = _activity;
		if (_app == null) {
			context = activity.getApplicationContext();
		}
		else {
			context = _app;
		}
	}

	/**
	 * Joins the RouteSource values from the bottom of the stack upward with commas; for example,
	 * pushing TALK and then PROFILE gives "talk,profile", and an empty stack gives "". Every
	 * element must be a RouteSource, or the cast fails.
	 */
	public static String stackToString(Stack targetStack) {
		StringBuilder strBld = new StringBuilder();

		for (int i = 0, size = targetStack.size(); i < size; i++) {
			RouteSource routeSource = (RouteSource) targetStack.elementAt(i);
			strBld.append(routeSource.getValue());

			if (i != targetStack.size() - 1) {
				strBld.append(",");
			}
		}
		return strBld.toString();
	}

	public void addFriend(String userId, Stack stackRoute, ResultCallback callback, String _followToken) {

		// 退会済みの場合
		if (CommonUtils.toastIfWithdrawnById(userId)) {
			return;
		}

		// fetchUsers runs before getUserInfo reads the map, which the rest of this method modifies
		// and sends.
		UserInfoCache userManager = new UserInfoCache(context);
		userManager.fetchUsers(userId, null);
		Map user = userManager.getUserInfo(userId);

		// The follow token travels inside the user map so that sendFriendType can copy it into the
		// request.
		if (!CommonUtils.isEmpty(_followToken)) {
			user.put("follow_token", _followToken);
		}

		// Yes goes through ConfirmAddListener; No or Back cancels the dialog and reports through
		// CancelListener.
		if (CommonUtils.isEmpty(UserPrefs.getFirstAddFriend(context))) {
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
			dialogBuilder.setMessage(context.getString(R.string.dialog_first_add_friend_content));

			dialogBuilder.setPositiveButton(context.getString(R.string.yes),
					new ConfirmAddListener(this, user, stackRoute, callback));
			dialogBuilder.setNegativeButton(context.getString(R.string.no),
					new CancelClickListener(this));
			AlertDialog dialog = dialogBuilder.create();
			dialog.setOnCancelListener(new CancelListener(this, callback));
			dialog.show();
		}
		else {
			// A messageId of 0 selects the default dialog_add progress text.
			addFriendDirect(user, stackRoute, 0, callback);
		}
	}

	/**
	 * Unblocking is sent as a FRIEND type update, using the global page stack as the route and
	 * dialog_block_cancel as the progress text.
	 */
	public void unblockFriend(String targetUserId, ResultCallback callback) {
		UserInfoCache userManager = new UserInfoCache(context.getApplicationContext());
		userManager.fetchUsers(targetUserId, null);
		Map user = userManager.getUserInfo(targetUserId);
		addFriendDirect(user, AppStateHolder.getInstance().getPageStack(),
				R.string.dialog_block_cancel, callback);
	}

	/**
	 * Inserts the user locally and then hands off the FRIEND update; the log line and the
	 * visibility change run right after that hand-off, not in FriendUpdateCallback.
	 */
	void addFriendDirect(Map user, Stack stackRoute, int messageId, ResultCallback callback) {
		ContactStore.insertUser(context, user);

		String targetUserId = (String) user.get("user_id");
		sendFriendType(targetUserId, FriendType.FRIEND, stackRoute, user, messageId, callback);

		UiHelper.reportMessage("route" + stackRoute);

		TalkRoomHelper talkRoomHelper = new TalkRoomHelper(context);
		talkRoomHelper.updateVisiblePermission(targetUserId, "1");
	}

	/**
	 * An empty or zero user id sends nothing; no ResultCallback is passed, so the progress dialog
	 * is the only visible result.
	 */
	public void blockUser(String targetUserId, String entryId) {
		if (!CommonUtils.isEmptyOrZero(targetUserId)) {
			sendFriendType(targetUserId, FriendType.BLOCK, null, null, R.string.dialog_block, null);
		}
	}

	/**
	 * With a real user id the friend type becomes OTHER_FRIEND; otherwise the entry itself is
	 * deleted by entryId.
	 */
	public void deleteFriend(String targetUserId, String entryId) {
		if (!CommonUtils.isEmptyOrZero(targetUserId)) {
			sendFriendType(targetUserId, FriendType.OTHER_FRIEND, null, null, R.string.dialog_delete,
					null);
		}
		else {
			deleteEntry(entryId);
		}
	}

	/**
	 * entryId must parse as a long, or Long.parseLong throws; it is paired with an empty linked
	 * user id in the request map.
	 */
	private void deleteEntry(String entryId) {

		ApiClient client = ApiClient.getInstance(context);
		if (activity != null) {
			progressHelper.showProgress(activity.getString(R.string.dialog_delete), activity);
		}
		HashMap map = new HashMap();
		map.put(Long.parseLong(entryId), "");
		client.sendWithCredentials(RequestBuilder.buildDeleteEntriesRequest(context, map),
				new DeleteEntryCallback(this, entryId));
	}

	/**
	 * Same request as blockUser, but without the id check and with the caller's callback.
	 */
	public void blockFriendAndNotify(String targetUserId, ResultCallback callback) {
		sendFriendType(targetUserId, FriendType.BLOCK, null, null, R.string.dialog_block, callback);
	}

	/**
	 * The progress title comes from messageId, or dialog_add when messageId is 0; the request is
	 * then built from RequestBuilder.buildFriendTypeUpdate.
	 */
	private void sendFriendType(String targetUserId, FriendType friend_type, Stack stackRoute,
	                            Map users, int messageId, ResultCallback resultCallback) {
		ApiClient client = ApiClient.getInstance(context);
		if (activity != null) {
			progressHelper
					.showProgress(activity.getString(messageId == 0 ? R.string.dialog_add : messageId),
							activity);
		}

		Map map = RequestBuilder.buildFriendTypeUpdate(context, targetUserId, friend_type, stackRoute);
		// Only the addFriendDirect path passes a user map, so a follow token is forwarded only on
		// add and unblock.
		if (users != null && users.containsKey("follow_token")) {
			map.put("follow_token", users.get("follow_token"));
		}
		// The user map goes to the callback so that syncEntryIfOwner can match a returned entry
		// against this user.
		client.sendWithCredentials(map, new FriendUpdateCallback(this, resultCallback, users, targetUserId,
				friend_type));

	}

}
