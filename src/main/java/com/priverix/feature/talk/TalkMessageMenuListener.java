/*
 * Click handler on a message bubble that shows a three-item menu: resend (index 0), delete (1) and
 * cancel (2). It holds every field needed to resend any content type, and MessageMenuCallback
 * reads them when an item is chosen. A Boolean tag on the tapped view marks an open menu;
 * MenuDismissListener and MessageMenuCallback clear it.
 */
package com.priverix.feature.talk;

import android.view.View;

import com.priverix.R;
import com.priverix.common.ui.widget.ContextMenuDialog;
import com.priverix.feature.media.PublicStatus;

import java.util.List;

class TalkMessageMenuListener implements View.OnClickListener {
    final TalkMessageAdapter talkFragment;
    final String contentType;
    final String uuid;
    final String messageBody;
    final String text;
    final String fileUri;
    final String imageInfo;
    final List recipients;
    final PublicStatus mediaSender;
    final String fileName;
    final String stampId;

    TalkMessageMenuListener(TalkMessageAdapter talkFragment, String contentType,
            String uuid, String messageBody, String text, String fileUri,
            String imageInfo, List recipients, PublicStatus mediaSender,
            String fileName, String stampId) {
        this.talkFragment = talkFragment;
        this.contentType = contentType;
        this.uuid = uuid;
        this.messageBody = messageBody;
        this.text = text;
        this.fileUri = fileUri;
        this.imageInfo = imageInfo;
        this.recipients = recipients;
        this.mediaSender = mediaSender;
        this.fileName = fileName;
        this.stampId = stampId;
    }

    @Override
    public void onClick(final View v) {
        // ダイアログ表示中はタグで二重表示を防ぐ
        Object tag = v.getTag(R.id.TAG_VIEW_DIALOG);
        // A non-null tag means a menu for this bubble is already open, so a repeated tap is
        // ignored.
        if (tag != null) {
            return;
        }
        v.setTag(R.id.TAG_VIEW_DIALOG,true);

        ContextMenuDialog dialog = new ContextMenuDialog(talkFragment.activity, 0);
        // The last argument of each item is the index passed to
        // MessageMenuCallback.onIndexSelected, so the order here has to match its switch.
        dialog.addItem(talkFragment.resources,
                talkFragment.resources.getString(R.string.talk_resend_msg),
                R.drawable.icon_context_resending, 0);
        dialog.addItem(talkFragment.resources,
                talkFragment.resources.getString(R.string.delete),
                R.drawable.icon_context_delete, 1);
        dialog.addItem(talkFragment.resources,
                talkFragment.resources.getString(R.string.cancel),
                R.drawable.icon_context_cancel, 2);

        dialog.setOnIndexSelectedListener(new MessageMenuCallback(this,v));
        dialog.setOnDismissListener(new MenuDismissListener(this, v));

        dialog.create(null).show();
    }
}
