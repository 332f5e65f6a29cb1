/*
 * Gathers UI helpers for rounded images, delayed window and view tasks, a progress dialog,
 * main-thread toasts, a JSON-configured action dialog, list refresh and popup placement. The
 * startup dialog reads its title, message, buttons and end date from AppConfigPrefs and builds
 * buttons through showActionDialog. Each button listener then calls back into handleDialogAction,
 * which opens URLs through Navigator. saveViewPosition and positionPopupView share data through a
 * PaddingHolder: ViewPositionTask records an anchor view's geometry, and positionPopupView reads
 * it back to place a popup. Only the progress dialog is instance state.
 */
package com.priverix.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.priverix.MyApplication;
import com.priverix.data.prefs.AppConfigPrefs;
import com.priverix.feature.contact.PaddingHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UiHelper {
    private ProgressDialog progressDialog;

    /**
     * Draws a rounded mask of radius 10 px at the target size, then draws the decoded resource
     * scaled to that size with SRC_IN, so only pixels inside the mask survive. Each axis scales on
     * its own, e.g. 200x100 into 50x50 shrinks the width by 4 and the height by 2.
     */
    public static final BitmapDrawable createRoundedDrawable(int imageResource, int targetWidth, int targetHeight, Context context) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), imageResource);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        Bitmap maskBitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        Canvas mask = new Canvas(maskBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        RectF rectangle = new RectF(0, 0, targetWidth, targetHeight);
        mask.drawRoundRect(rectangle, 10, 10, paint);

        Bitmap tempBitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(tempBitmap);

        Paint blankPaint = new Paint();
        canvas.drawBitmap(maskBitmap, 0, 0, blankPaint);

        blankPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, new Rect(0, 0, width, height),
                new Rect(0, 0, targetWidth, targetHeight), blankPaint);

        return new BitmapDrawable(tempBitmap);
    }

    public static void scheduleWindowFlags(Activity activity) {
        // new Handler() binds to the calling thread's looper, so this must run on a thread that
        // has one, normally the main thread.
        Handler windowFlagsHandler = new Handler();
        WindowFlagsTask flagsTask = new WindowFlagsTask(activity);
        // The same task runs at 10, 200, 500 and 2000 ms; each run only adds and clears flags, so
        // repeated runs give the same window state.
        windowFlagsHandler.postDelayed(flagsTask, 10);
        windowFlagsHandler.postDelayed(flagsTask, 200);
        windowFlagsHandler.postDelayed(flagsTask, 500);
        windowFlagsHandler.postDelayed(flagsTask, 2000);
    }

    public void showProgress(String message, Activity activity) {
        // A dialog cannot be shown on a finishing activity's window, so in that case the call does
        // nothing and progressDialog keeps its previous value.
        if (!activity.isFinishing()) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(message);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
        }
    }

    public void dismissProgress() {
        // Only the latest dialog is held; nulling it makes a second dismiss call a no-op.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public static void showToast(String message) {
        new Handler(Looper.getMainLooper()).post(new ToastTask(message));
    }

    @SuppressWarnings("unused")
    public static void reportMessage(String content) {
    }

    public static void showStartupDialog(Context context) {
        // Shows the dialog when buttons are configured and either no end date is stored, or the
        // current time is below the end date and an activity is current.
        if (AppConfigPrefs.getDialogButtons(context) != null &&
                (AppConfigPrefs.getDialogEndDate(context) == null ||
                        (ProfileDateFormatter.currentUnixTime() < Integer.parseInt(AppConfigPrefs.getDialogEndDate(context)) &&
                                MyApplication.getCurrentActivity() != null))) {
            // Keep the dialog from showing again
            AppConfigPrefs.setDialogEndDate(context, "0");
            showActionDialog(AppConfigPrefs.getDialogTitle(context), AppConfigPrefs.getDialogMessage(context), AppConfigPrefs.getDialogButtons(context), MyApplication.getCurrentActivity());
        }
    }

    public static void showActionDialog(String title, String message, String json, final Activity activity) {
        try {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
            // The first "ARRAY:" prefix is stripped before parsing, e.g. "ARRAY:[{"title":"OK"}]"
            // parses as a one-element array. A parse error or a missing "title" throws
            // JSONException, and then no dialog is shown.
            JSONArray actions = new JSONArray(json.replaceFirst("ARRAY:", ""));
            JSONObject action;
            // Entries map by index to the positive, neutral and negative buttons. With more than
            // three entries, the title, message and buttons all stay unset, but the dialog is
            // still created and shown.
            if (actions.length() <= 3) {
                alertDialog.setTitle(title);
                alertDialog.setMessage(message);
                for (int i = 0, count = actions.length(); i < count; i++) {
                    action = actions.getJSONObject(i);
                    if (i == 0)
                        alertDialog.setPositiveButton(action.getString("title"), new PositiveButtonListener(action, activity));
                    if (i == 1)
                        alertDialog.setNeutralButton(action.getString("title"), new NeutralButtonListener(action, activity));
                    if (i == 2)
                        alertDialog.setNegativeButton(action.getString("title"), new NegativeButtonListener(action, activity));
                }
            }
            AlertDialog dialog = alertDialog.create();
            dialog.show();
        } catch (JSONException je) {
        }
    }

    static void handleDialogAction(JSONObject action, Activity activity) {
        try {
            // A missing action or "close" does nothing beyond the dialog's own dismissal;
            // "open_webview" and "open_browser" also need a "url" key, and other values are
            // ignored.
            if (action != null && action.has("action") && !action.get("action").equals("close")) {
                if (action.has("action") && action.get("action").equals("open_webview") && action.has("url")) {
                    String url = action.get("url").toString();
                    // The application context is used here, which is why Navigator adds
                    // FLAG_ACTIVITY_NEW_TASK to its intents.
                    Navigator.openInWebView(activity.getApplicationContext(), url);
                } else if (action.has("action") && action.get("action").equals("open_browser") && action.has("url")) {
                    String url = action.get("url").toString();
                    Navigator.openInBrowser(activity.getApplicationContext(), url);
                }
            }
        } catch (JSONException je) {
            je.printStackTrace();
        }
    }

    public static void refreshListKeepPosition(ListView list, ArrayAdapter adapter) {
        if (list != null && adapter != null) {
            // Records the first visible row and its pixel offset before resetting the adapter,
            // which returns the list to the top, then restores both so the list appears not to
            // move.
            int index = list.getFirstVisiblePosition();
            View v = list.getChildAt(0);
            int top = (v == null) ? list.getCount() - 1 : (v.getTop());
            list.setAdapter(adapter);
            list.setSelectionFromTop(index, top);
        }
    }

    public static void saveViewPosition(final View view) {
        new Handler().postDelayed(new ViewPositionTask(view), 500);
    }

    /**
     * Reads the anchor stored by ViewPositionTask: paddingTop is its left, paddingRight its top,
     * paddingBottom its width and gravity its height. Option 2 or 3 aligns right edges and option
     * 1 or 3 aligns bottom edges; the popup's own margins are then added (left, top) and
     * subtracted (right, bottom). Example: option 3, an anchor at 100,200 sized 80x40 and a popup
     * of 50x20 with no margins give left 130 and top 220.
     */
    public static void positionPopupView(PaddingHolder holder, View popupView, int option) {
        if (holder != null && popupView != null) {
            // The "has_displayed" tag marks a popup that is already placed, so later calls only
            // show it instead of offsetting its margins again.
            if ("has_displayed".equals(popupView.getTag())) {
                popupView.setVisibility(View.VISIBLE);
            } else {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) popupView.getLayoutParams();
                int top = 0;
                int left = 0;
                if (option == 2 || option == 3)
                    left += holder.getPaddingBottom() - popupView.getWidth();
                if (option == 1 || option == 3)
                    top += holder.getGravity() - popupView.getHeight();
                left += params.leftMargin;
                top += params.topMargin;
                left -= params.rightMargin;
                top -= params.bottomMargin;
                left += holder.getPaddingTop();
                top += holder.getPaddingRight();
                params.setMargins(left, top, 0, 0);
                popupView.setLayoutParams(params);
                popupView.setVisibility(View.VISIBLE);
                popupView.setTag("has_displayed");
            }
        }
    }

    /**
     * Maps densityDpi to fixed values: low 19, high 38, xhigh 50, anything else 25.
     * ViewPositionTask compares view tops against the result.
     */
    final static float getDensityScale() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) MyApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        float density;
        switch(metrics.densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                density = (float) 19.0;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                density = (float) 38.0;
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                density = (float) 50.0;
                break;
            default:
                density = (float) 25.0;
        }
        return density;
    }
}
