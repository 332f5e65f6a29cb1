/*
 * Builds and shows the "call failed" alert for the host activity. In RETRY mode it adds redial,
 * send-message and cancel buttons, whose listeners read host and afterTalk back from this object.
 * Any other mode gives a cancelable dialog with only a title and a message. The created dialog is
 * stored in host.feedbackDialog, and a CallFailedDismissListener is attached before show().
 */
package com.priverix.feature.voice_talk;

import com.priverix.R;

class CallFailedDialog implements Runnable {
    final VoiceTalkActivity host;
    /**
     * Used only as the dialog builder's context; host is the activity that receives the dialog
     * reference and the listener callbacks.
     */
    private final VoiceTalkActivity activity;
    final RedialMode redialMode;
    private final String message;
    /**
     * Picks whether the buttons and the dismiss handler ask for feedbackAfterTalk or
     * feedbackAfterCall.
     */
    final boolean afterTalk;

    CallFailedDialog(VoiceTalkActivity host, VoiceTalkActivity activity, String message, RedialMode redialMode, boolean afterTalk)
    {
        this.host = host;
        this.activity = activity;
        this.message = message;
        this.redialMode = redialMode;
        this.afterTalk = afterTalk;
    }

    public void run()
    {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this.activity);
        builder.setTitle(R.string.voice_talk_call_failed);
        builder.setMessage(this.message);
        builder.setCancelable(true);
        switch(this.redialMode)
        {
        case RETRY:
            builder.setPositiveButton(R.string.voice_talk_redial, new RedialClickListener(this));
            builder.setNeutralButton(R.string.voice_talk_send_message, new SendMessageClickListener(this));
            builder.setNegativeButton(R.string.cancel, new RedialCancelClickListener(this));
            break;

        default:
            break;
        }
        // The reference is stored on host before the dismiss listener is attached and the dialog
        // is shown.
        host.feedbackDialog = builder.create();
        host.feedbackDialog.setOnDismissListener(new CallFailedDismissListener(this));
        host.feedbackDialog.show();
    }
}
