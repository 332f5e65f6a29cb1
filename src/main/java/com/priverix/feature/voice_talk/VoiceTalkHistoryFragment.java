/*
 * Lists the 100 most recent call history rows through a cursor loader and lets the user delete
 * checked rows in an edit mode. The edit mode is an integer kept in AppStateHolder. It is shared
 * with the key, click and dialog listeners in this package, which call back into toggleEditMode,
 * confirmDelete and confirmMove. When the history is empty, a friend count picks between the
 * no-history and no-friend placeholders.
 */
package com.priverix.feature.voice_talk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.priverix.MyApplication;
import com.priverix.R;
import com.priverix.common.ui.widget.ActionBarFragment;
import com.priverix.common.util.CommonUtils;
import com.priverix.common.util.EmptyClickListener;
import com.priverix.data.prefs.AppStateHolder;
import com.priverix.data.provider.FriendType;
import com.priverix.data.provider.UserContract;
import com.priverix.data.provider.VoiceTalkHistoryContract;

public class VoiceTalkHistoryFragment extends ActionBarFragment implements LoaderManager.LoaderCallbacks<Cursor>
{
	private ListView listView;
	/**
	 * Package-visible so the listeners can check every row and read the checked ids.
	 */
	VoiceTalkHistoryAdapter adapter;
	/**
	 * Application context taken in onCreateView; used for the friend query and for intents.
	 */
	Context context;
	/**
	 * Host activity; DeleteConfirmClickListener deletes rows through its content resolver.
	 */
	Activity activity;
	/**
	 * Select-all toggle. Its changes reach the adapter through AllRadioCheckListener.
	 */
	ToggleButton allRadio;

	private Button callButton;

	/**
	 * Disabled twin of callButton. Only one of the two is visible, and this one shows when there
	 * are no friends.
	 */
	private Button callButtonDisabled;

	private LinearLayout allItemSelectBar;

	private Button deleteButton;

	private LinearLayout noneHistoryLayout;

	private LinearLayout noneFriendLayout;

	private Button actionBarRightButton;

	private TextView titleText;

	/**
	 * Disabled twin of deleteButton. showDeleteButtons keeps exactly one of them visible.
	 */
	private Button deleteButtonDisabled;

	private RelativeLayout callBar;

	private RelativeLayout deleteBar;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState)
	{
		final View rootView = super.createView(inflater, container, savedInstanceState,
				R.layout.voice_talk_history_list_fragment);
		// Both the context and the activity come from getActivity, so this must run while the
		// fragment is attached.
		context = this.getActivity().getApplicationContext();
		activity = this.getActivity();

		// 編集モード: 0=通常, 1=編集中, 2=編集中(削除ボタン有効)
		AppStateHolder.getInstance().putInt("voice_talk_history_edit_mode", 0);
		
		// The mode was just reset to 0 because AppStateHolder is a shared singleton, so a value
		// left from an earlier view would otherwise start this screen in edit mode.
		bindViews(rootView, getResources());

		// The root view must be focusable and hold focus to receive key events, which
		// EditKeyListener needs in order to catch back.
		rootView.setFocusableInTouchMode(true);
		rootView.requestFocus();
		rootView.setOnKeyListener(new EditKeyListener(this));
		return rootView;
	}

	/**
	 * Looks up the views, attaches the click listeners, creates the adapter with no cursor and
	 * starts loader 0. The loader's result arrives in onLoadFinished.
	 */
	private void bindViews(final View rootView, final Resources r)
	{
		noneHistoryLayout = (LinearLayout) rootView.findViewById(R.id.voice_talk_history_list_none_history);
		noneFriendLayout = (LinearLayout) rootView.findViewById(R.id.voice_talk_history_list_none_friend);
		listView = (ListView) rootView.findViewById(R.id.voice_talk_history_listview);
		callButton = (Button) rootView.findViewById(R.id.voice_talk_call_button);
		callButtonDisabled = (Button) rootView.findViewById(R.id.voice_talk_call_button_disable);
		callBar =  (RelativeLayout) rootView.findViewById(R.id.voice_talk_call_bar);
		allItemSelectBar = (LinearLayout) rootView.findViewById(R.id.voice_talk_all_item_select);
		deleteBar = (RelativeLayout) rootView.findViewById(R.id.voice_talk_delete_bar);
		deleteButton = (Button) rootView.findViewById(R.id.voice_talk_delete_button);
		deleteButtonDisabled = (Button) rootView.findViewById(R.id.voice_talk_delete_button_disable);
		allRadio = (ToggleButton) rootView.findViewById(R.id.voice_talk_history_all_radio);
		rootView.setOnClickListener(new EmptyClickListener());

		titleText = (TextView) rootView.findViewById(R.id.action_bar_title);
		titleText.setText(r.getString(R.string.action_bar_title_call_history));

		actionBarRightButton = (Button) rootView.findViewById(R.id.action_bar_right_button);
		actionBarRightButton.setBackgroundResource(R.drawable.actionbar_btn_profedit_selector);
		actionBarRightButton.setText(getString(R.string.edit));
		actionBarRightButton.setOnClickListener(new EditClickListener(this));

		deleteButton.setOnClickListener(new ConfirmDeleteClickListener(this));
		callButton.setOnClickListener(new FriendSelectClickListener(this));
		allItemSelectBar.setOnClickListener(new AllSelectClickListener(this));
		allRadio.setOnCheckedChangeListener(new AllRadioCheckListener(this));
		// The adapter starts with a null cursor until onLoadFinished swaps in the loaded one.
		adapter = new VoiceTalkHistoryAdapter(this.getActivity(), null, 0);
		adapter.setListener(this);
		listView.setAdapter(adapter);
		getLoaderManager().initLoader(0, null, this);
	}

	@Override
	public Loader<Cursor> onCreateLoader(final int id, final Bundle args)
	{
		// The LIMIT is carried in the sort order string, so only the 100 newest rows by talk_date
		// are loaded.
		return new CursorLoader(getActivity(), VoiceTalkHistoryContract.CONTENT_URI, null, null, null, "talk_date DESC LIMIT 100");
	}

	/**
	 * Chooses between the list and a placeholder. An empty result is still swapped into the
	 * adapter and disables the edit button. It also triggers a friend count that decides which
	 * placeholder to show.
	 */
	@Override
	public void onLoadFinished(final Loader<Cursor> loader, final Cursor cursor)
	{
		if (cursor.getCount() == 0)
		{
			adapter.swapCursor(cursor);
			this.listView.setVisibility(View.INVISIBLE);
			actionBarRightButton.setEnabled(false);
			actionBarRightButton.setTextColor(getResources().getColor(R.color.action_bar_btn_text_color_disabled));

			// Counts users whose friend_type is FRIEND and whose user_st is not 1. Zero means
			// there is nobody to call.
			final Cursor searchCursor = context.getContentResolver().query(
					UserContract.userUri,
					null,
					"friend_type = ?  AND user_st != ? ",
					new String[] { FriendType.FRIEND.getValueString(), "1" }, null);
			
			if (searchCursor.getCount() == 0)
			{
				showNoFriend();
			}
			else
			{
				showNoHistory();
			}

			// This cursor comes from a direct query rather than the loader, so it is closed here
			// once counted.
			searchCursor.close();
		}
		else
		{
			actionBarRightButton.setEnabled(true);
			actionBarRightButton.setTextColor((getResources().getColor(R.color.action_bar_btn_text_color)));

			this.listView.setVisibility(View.VISIBLE);
			noneHistoryLayout.setVisibility(View.INVISIBLE);
			noneFriendLayout.setVisibility(View.INVISIBLE);
			callButton.setVisibility(View.VISIBLE);
			callButtonDisabled.setVisibility(View.INVISIBLE);

			// The loader owns this cursor, so the old one returned by swapCursor is not closed
			// here.
			adapter.swapCursor(cursor);
		}
	}

	@Override
	public void onLoaderReset(final Loader<Cursor> loader)
	{
		// Releases the adapter's hold on the cursor, because the loader will close it after the
		// reset.
		if (adapter != null)
		{
			adapter.swapCursor(null);
		}
	}

	/**
	 * Placeholder for a user who has friends but no calls yet, so calling stays possible.
	 */
	private void showNoHistory()
	{
		noneHistoryLayout.setVisibility(View.VISIBLE);
		noneFriendLayout.setVisibility(View.INVISIBLE);
		listView.setVisibility(View.INVISIBLE);

		callButton.setVisibility(View.VISIBLE);
		callButtonDisabled.setVisibility(View.INVISIBLE);
	}

	/**
	 * Placeholder for a user with no friends. The call button is replaced by its disabled twin,
	 * and the placeholder's button leads to friend search.
	 */
	private void showNoFriend()
	{
		noneHistoryLayout.setVisibility(View.INVISIBLE);
		noneFriendLayout.setVisibility(View.VISIBLE);
		listView.setVisibility(View.INVISIBLE);

		callButton.setVisibility(View.INVISIBLE);
		callButtonDisabled.setVisibility(View.VISIBLE);

		// The listener is attached again each time this runs, replacing the previous one.
		final Button btn = (Button) getView().findViewById(R.id.voice_talk_none_friend_btn);
		btn.setOnClickListener(new FriendSearchClickListener(this));
	}

	/**
	 * Shows the enabled or disabled delete button and moves the mode between 2 and 1 to match. The
	 * mode changes only while editing, so a call in normal mode cannot switch edit mode on.
	 */
	public void showDeleteButtons(final boolean isActive)
	{
		if (isActive)
		{
			deleteButton.setVisibility(View.VISIBLE);
			deleteButtonDisabled.setVisibility(View.INVISIBLE);
			if (AppStateHolder.getInstance().getInt("voice_talk_history_edit_mode") != 0)
			{
				AppStateHolder.getInstance().putInt("voice_talk_history_edit_mode", 2);
			}
		}
		else
		{
			deleteButton.setVisibility(View.INVISIBLE);
			deleteButtonDisabled.setVisibility(View.VISIBLE);
			if (AppStateHolder.getInstance().getInt("voice_talk_history_edit_mode") != 0)
			{
				AppStateHolder.getInstance().putInt("voice_talk_history_edit_mode", 1);
			}
		}

	}
	
	public void setAllSelected(final boolean setSelected)
	{
		// If the toggle's state changes, AllRadioCheckListener also runs, marks the rows again and
		// redraws the list.
		allRadio.setChecked(setSelected);
		adapter.setAllChecked(setSelected);
	}
	
	/**
	 * Turns the select-all toggle on once every row is checked, for example 5 rows with 5 checked
	 * ids. It never turns the toggle off.
	 */
	public void refreshHighlight()
	{
		if (adapter.getCount() == adapter.getCheckedIds().size())
		{
			this.setAllSelected(true);
		}
	}

	/**
	 * Flips between normal mode and edit mode; both 1 and 2 go back to 0. The checks are cleared
	 * and the title, call bar, select-all bar, delete bar and edit button are switched to match
	 * the new mode.
	 */
	final void toggleEditMode()
	{
		if (AppStateHolder.getInstance().getInt("voice_talk_history_edit_mode") == 0)
		{
			AppStateHolder.getInstance().putInt("voice_talk_history_edit_mode", 1);
		}
		else
		{
			AppStateHolder.getInstance().putInt("voice_talk_history_edit_mode", 0);			
		}
		// Because checks are cleared on every switch, re-entering edit mode starts with nothing
		// selected.
		adapter.clearChecked();
		adapter.notifyDataSetChanged();
		if (AppStateHolder.getInstance().getInt("voice_talk_history_edit_mode") == 0)
		{
			titleText.setText(getResources().getString(R.string.action_bar_title_call_history));
			callBar.setVisibility(View.VISIBLE);
			allItemSelectBar.setVisibility(View.GONE);
			actionBarRightButton.setVisibility(View.VISIBLE);
			deleteBar.setVisibility(View.GONE);
			actionBarRightButton.setText(getString(R.string.edit));
			actionBarRightButton.setBackgroundResource(R.drawable.actionbar_btn_profedit_selector);
		}
		else
		{
			titleText.setText(getResources().getString(R.string.delete_history_title));
			callBar.setVisibility(View.GONE);
			// The edit button is hidden while editing, so leaving edit mode goes through the back
			// key or a confirmed deletion.
			actionBarRightButton.setVisibility(View.INVISIBLE);
			allItemSelectBar.setVisibility(View.VISIBLE);
			deleteBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Joins the checked row ids with commas, so ids 3 and 7 give "3,7", and asks for confirmation.
	 * Yes hands the list to DeleteConfirmClickListener; no just closes the dialog.
	 */
	final void confirmDelete()
	{
		final String String = CommonUtils.joinList(adapter.getCheckedIds(), ",");
		
		final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getString(R.string.confirm));
		builder.setMessage(getString(R.string.voice_talk_delete_history_dialog_text));
		builder.setPositiveButton(getString(R.string.yes), new DeleteConfirmClickListener(this, String));
		builder.setNegativeButton(getString(R.string.no), null);
		builder.show();
	}
	
	/**
	 * Asks whether to leave edit mode. EditKeyListener calls this on back in mode 2. Yes returns
	 * to normal mode through MoveConfirmClickListener; no keeps the selection.
	 */
	final void confirmMove()
	{
		// The dialog is built on the application's current activity, not on this fragment's
		// getActivity.
		final AlertDialog.Builder builder = new AlertDialog.Builder(MyApplication.getCurrentActivity());
		builder.setTitle(getString(R.string.confirm));
		builder.setMessage(getString(R.string.voice_talk_history_move_dialog_text));
		builder.setNegativeButton(getString(R.string.no), null);
		builder.setPositiveButton(getString(R.string.yes), new MoveConfirmClickListener(this));
		builder.show();
	}
}
