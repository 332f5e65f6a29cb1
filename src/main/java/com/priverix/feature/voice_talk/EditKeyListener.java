/*
 * Catches the back key on the history screen while it is in edit mode. It either asks before
 * leaving edit mode or leaves at once; otherwise back keeps its default behaviour.
 */
package com.priverix.feature.voice_talk;

import android.view.KeyEvent;
import android.view.View;

import com.priverix.data.prefs.AppStateHolder;

class EditKeyListener implements View.OnKeyListener
{
	final VoiceTalkHistoryFragment fragment;
	
	EditKeyListener(final VoiceTalkHistoryFragment fragment)
	{
		this.fragment = fragment;
	}

    @Override
    public boolean onKey(final View view, final int keyCode, final KeyEvent event)
	{
        boolean result = false;
		
		// Only the key release is handled, so one press of back causes one action.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
		{
			// Mode 2 means the delete button is active, so leaving is confirmed first. Mode 1
			// leaves directly.
			if (AppStateHolder.getInstance().getInt("voice_talk_history_edit_mode") == 2)
			{
				fragment.confirmMove();
                result = true;
			}
			else if (AppStateHolder.getInstance().getInt("voice_talk_history_edit_mode") == 1)
			{
                fragment.toggleEditMode();
				result = true;
			}
		}

        // False in mode 0 lets back fall through to its default handling.
        return result;
	}
}
