package com.priverix.common.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.LayoutInflater;

/**
 * アイコン付きのコンテキストメニューをダイアログで表示する。
 * Rows are added with addItem; the chosen row's value goes to the OnIndexSelectedListener.
 */
public class ContextMenuDialog {
    final Context context;
    /** The menu id the caller gives; it does not change how the menu shows. */
    final int id;
    final LayoutInflater inflater;
    final IconContextMenuAdapter adapter;
    OnIndexSelectedListener listener;
    private DialogInterface.OnDismissListener dismissListener;
    private AlertDialog dialog;

    public ContextMenuDialog(Context context, int id) {
        this.context = context;
        this.id = id;
        this.inflater = LayoutInflater.from(context);
        this.adapter = new IconContextMenuAdapter(this, context);
    }

    /**
     * Adds a row whose title is a string resource. An icon of -1 shows no icon.
     */
    public void addItem(Resources res, int title, int icon, int value) {
        adapter.addItem(new DialogItem(this, res, title, icon, value));
    }

    /**
     * Adds a row whose title is the given text. An icon of -1 shows no icon.
     */
    public void addItem(Resources res, CharSequence title, int icon, int value) {
        adapter.addItem(new DialogItem(this, res, title, icon, value));
    }

    public void setOnIndexSelectedListener(OnIndexSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Also applies to a dialog already built, so it may be called after show().
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
        if (dialog != null) {
            dialog.setOnDismissListener(listener);
        }
    }

    /**
     * Builds the menu dialog with the given title (none when null); the caller shows it.
     */
    public AlertDialog create(CharSequence title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setAdapter(adapter, new DialogItemClickListener(this));
        dialog = builder.create();
        if (dismissListener != null) {
            dialog.setOnDismissListener(dismissListener);
        }
        return dialog;
    }
}
