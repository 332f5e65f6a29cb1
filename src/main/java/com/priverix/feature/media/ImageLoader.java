/*
 * Loads images from a memory cache, a per-URL disk cache file, app assets, local files or the
 * network, and puts them on a target view or callback. Each display call records which URL the
 * target's view now wants, shows a bitmap from memory at once when there is one, and otherwise
 * queues a LoadTask on a file or network pool while a loading indicator or default image is shown.
 * decodeRequest resolves a request by trying the cache file, then the asset or file path, then up
 * to three downloads. Before each download it checks isRequestStale, so a view that has since been
 * given another URL is not fetched for. getInstance hands out one lazily created instance, and a
 * network cache file older than a day is refreshed in the background while the old copy is still
 * decoded.
 */
package com.priverix.feature.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ImageView;

import com.priverix.common.ui.widget.ImageControl;
import com.priverix.common.util.CommonUtils;
import com.priverix.data.storage.MediaStorage;

import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ImageLoader {

    //singletonのインスタンス変数
    private static volatile ImageLoader instance = null;
    /**
     * Shared BitmapCache; displayInternal checks it on the calling thread before queuing any load.
     */
    BitmapCache memoryCache = BitmapCache.getInstance();
    /**
     * Set in the constructor; maps each URL to the cache File that decodeRequest, getCachedPath
     * and removeCache all work on.
     */
    private MediaFileCache diskCache;
    // リクエストが出されたViewとURLの管理Map
    private Map viewUrls = Collections.synchronizedMap(new ViewUrlMap(this));
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread.
     */
    final Handler mainHandler;
    /**
     * file: URLs run on fileExecutor, and all other URLs plus background refreshes from
     * downloadAsync run on networkExecutor, so local decodes and downloads don't queue behind each
     * other.
     */
    private Executor fileExecutor = createExecutor();
    private Executor networkExecutor = createExecutor();
    /**
     * Maps a URL to the SystemClock.elapsedRealtime value of its last network attempt in
     * decodeRequest; entries here are only added or overwritten.
     */
    Map lastAttemptTimes = Collections.synchronizedMap(new HashMap());
    // recycleImageでリサイクル対象とするBitmapのハッシュ値
    List recycledBitmapHashes = new ArrayList();

    private ExecutorService createExecutor()
    {
        // Core and maximum size are both 5, so tasks beyond the five running ones are offered to
        // TaskQueue; the zero keep-alive does not apply to core threads unless
        // allowCoreThreadTimeOut is set.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(
                5, // core thread pool size
                5, // maximum thread pool size
                0L, // 超過したスレッドの生存時間
                TimeUnit.MILLISECONDS, // 時間単位
                new TaskQueue() // タスクのキュー
        );
        return executor;
    }

    /**
     * インスタンスを取得する
     */
    public static ImageLoader getInstance(Context context) {
        // On the first call this creates the instance; on every call, first or later,
        // recycledBitmapHashes is cleared before the instance is returned.
        if (null == instance) {
            instance = new ImageLoader(context);
        }
        instance.recycledBitmapHashes.clear();
        return instance;
    }


    /**
     * コンストラクタ
     *
     * @param context コンテキスト
     */
    public ImageLoader(Context context) {
        diskCache = new MediaFileCache(context);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public String getCachedPath(String url)
    {
        // This is the same file that decodeRequest reads from and downloads into for this URL.
        return this.diskCache.getCacheFile(url).getAbsolutePath();
    }

    /**
     * 画像の設定を行う
     *
     * @param url 画像のURL
     * @param defaultImageResId 画像がセットできなかった場合のデフォルト画像
     * @param imageView ImageView
     */
    public void display(String url,int defaultImageResId, ImageView imageView)
    {
        // Plain request with reload and isReset both false; displayRefresh, displayReload and
        // displayQuick differ only in these two flags.
        displayInternal(url,defaultImageResId,new ImageViewTarget(imageView),false,false);
    }

    /**
     * Same as display, but the target wraps an ImageControl widget instead of an ImageView.
     */
    public void displayWidget(String url,int defaultImageResId, ImageControl image)
    {
        displayInternal(url,defaultImageResId,new WidgetTarget(image),false,false);
    }

    /**
     * 画像の設定を行う
     *
     * @param url 画像のURL
     * @param defaultImageResId 画像がセットできなかった場合のデフォルト画像
     * @param imageView ImageView
     */
    public void displayRefresh(String url,int defaultImageResId, ImageView imageView)
    {
        // Passes reload=true and isReset=true.
        displayInternal(url,defaultImageResId,new ImageViewTarget(imageView),true,true);
    }
    
    /**
     * 指定したURLの画像を取得する。
     *
     * @param url 画像のURL
     * @param defaultImageResId 画像がセットできなかった場合のデフォルト画像
     * @param target 設定先
     */
    public void displayTarget(String url,int defaultImageResId,ImageLoadCallback target)
    {
        // Uses the caller's callback as the target itself, with reload=false and isReset=true.
        displayInternal(url,defaultImageResId,target,false, true);
    }

    /**
     * 画像の設定を行う
     * @param url 画像のURL
     * @param defaultImageResId 画像がセットできなかった場合のデフォルト画像
     * @param imageView 設定Image
     */
    public void displayReload(String url, int defaultImageResId, ImageView imageView)
    {
        // Passes reload=true and isReset=false.
        displayInternal(url,defaultImageResId,new ImageViewTarget(imageView),true,false);
    }

    public void displayWidgetReload(String url,int defaultImageResId, ImageControl widget) {
        // The widget form of displayReload: reload=true, isReset=false.
        displayInternal(url,defaultImageResId,new WidgetTarget(widget), true,false);
    }

    /**
     * 画像の設定を行う
     * @param url 画像のURL
     * @param defaultImageResId 画像がセットできなかった場合のデフォルト画像
     * @param imageView ImageView
     */
    public void displayQuick(String url,int defaultImageResId, ImageView imageView)
    {
        // Same flags as displayTarget: reload=false, isReset=true.
        displayInternal(url,defaultImageResId,new ImageViewTarget(imageView), false, true);
    }

    private void displayInternal(String url,int defaultImageResId,ImageLoadCallback target,boolean reload,boolean isReset)
    {
        // Every public display method goes through here, so each request is built with bitmapSize
        // 320.
        displayInternal(url,defaultImageResId,target,reload,isReset,320);
    }

    private void displayInternal(String url,int defaultImageResId,ImageLoadCallback target,boolean reload,boolean isReset,int bitmapSize) {
        // Recorded before anything else, even for an empty URL or a memory hit. A load still
        // running for an earlier URL on this view then sees a different value in isRequestStale,
        // and decodeRequest stops before downloading for it.
        viewUrls.put(Integer.toString(target.getImageView().hashCode()),url);
        // An empty URL with a default image id shows that image and queues nothing. With id -1 the
        // else branch runs instead: a load is queued, and decodeRequest returns null for an empty
        // URL.
        if (CommonUtils.isEmpty(url) && (-1 != defaultImageResId)) {
            target.getImageView().setImageResource(defaultImageResId);
        } else {
            Bitmap bitmap = memoryCache.getBitmap(url);
            if (bitmap != null) {
                target.getImageView().setImageBitmap(bitmap);
            }
            else {
                // The load is queued before the placeholder is set. An indicator takes precedence
                // over the default image, and with neither the view keeps whatever it showed
                // before.
                submitLoad(url,defaultImageResId,target,reload,isReset,bitmapSize);
                if(target.hasLoadingIndicator()) {
                    target.getLoadingIndicator().show();
                }
                else if(-1 != defaultImageResId){
                    target.getImageView().setImageResource(defaultImageResId);
                }
            }
        }
    }

    /**
     * 作業リクエストを登録
     * file:はファイル用、それ以外はネットワーク用のExecutorで実行する
     */
    private void submitLoad(String url,int defaultImageResId,ImageLoadCallback target,boolean reload,boolean isReset,int bitmapSize) {
        LoadRequest request =
                new LoadRequest(this,url,defaultImageResId,target,reload,isReset,null,bitmapSize);
        // A null URL goes to the network pool; decodeRequest returns null for it there.
        if(url != null && url.startsWith("file:")) {
            fileExecutor.execute(new LoadTask(this,request));
        }
        else {
            networkExecutor.execute(new LoadTask(this,request));
        }
    }


    /**
     * リクエストの画像をキャッシュ、アセット、ファイルまたはネットワークから取得する
     *
     * @param request リクエスト
     * @return 取得したBitmap。取得できなかった場合はnull
     */
    Bitmap decodeRequest(LoadRequest request)
    {
        String url = request.url;
        // A null or empty URL yields null before any cache lookup.
        if ((url == null) || (url.equals(""))) {
            return null;
        }
        Bitmap bitmap = null;

        // キャッシュファイルの取得
        File file = diskCache.getCacheFile(url);

        // ネットワーク経由の場合でかつキャッシュファイルが最終更新から
        // 1日以上たっていた場合ファイルをダウンロードする
        if( !url.startsWith("file:") && file.exists() && ( file.lastModified() + 24 * 60 * 60 * 1000 < System.currentTimeMillis())) {
            // The stale file is still decoded right below, and the refreshed copy is written by a
            // separate network task. Example: a cache file last modified 25 hours ago queues a
            // refresh, and the old image is shown now.
            downloadAsync(request,file);
        }

        // キャッシュファイルからデコード
        bitmap = decodeFileBitmap(file);
        // Every URL, file: ones included, is first looked up as a cache file; only on a miss is
        // the source itself read.
        if(null == bitmap ){
            // キャッシュからデコード出来なかった場合
            if(url.startsWith("file:///android_asset/")) {
                // アセット内の画像
                InputStream is = null;
                try {
                    is = request.target.getImageView().getContext().getAssets().open(url.substring(22));
                    bitmap = BitmapFactory.decodeStream(is,null, (MediaStorage.hasFeature)?MediaStorage.decodeOptions:null);
                }
                catch(IOException ignore) {
                    // ignore
                    bitmap = null;
                }
                finally {
                    if(null != is) {
                        // クローズ
                        IOUtils.closeQuietly(is);
                    }
                }
            }
            else if(url.startsWith("file:")) {
                // Other file: URLs become a File through java.net.URI. What is decoded here is
                // returned directly and is not copied into the cache file.
                bitmap = decodeFileBitmap(new File(URI.create(url)));
            }
            else {
                // 直前のリクエストから30秒以内の場合はリクエストしない
                long now = SystemClock.elapsedRealtime();
                Long lastAttempt = (Long) lastAttemptTimes.get(url);
                // Another network attempt for the same URL within 30,000 ms of the last one
                // returns null without downloading. The time is recorded once, so all three tries
                // count as one attempt. A URL with no earlier attempt is always fetched.
                if (lastAttempt != null && now < lastAttempt.longValue() + 30000L)
                {
                    bitmap = null;
                }
                else
                {
                    // 読み込みリクエストをMapに格納
                    lastAttemptTimes.put(url,now);
                    // Up to three tries. The staleness check runs before each one, so once the
                    // view has been given another URL, no further download starts.
                    for (int i = 0; i < 3; i++)
                    {
                        try
                        {
                            bitmap = null;
                            if (isRequestStale(request))
                            {
                                return null;
                            }

                            downloadFile(request,file);
                            // Once downloadFile returns without exception, the cache file is
                            // decoded and returned at once; a null from that decode also ends the
                            // tries.
                            return decodeFileBitmap(file);
                        }
                        catch (FileNotFoundException e)
                        {
                            // リカバリ不可能
                            break;
                        }
                        catch (IOException e)
                        {
                            try
                            {
                                // After any other IOException the thread waits one second before
                                // the next try. An interrupt during the wait leaves decodeRequest
                                // as a RuntimeException.
                                Thread.sleep(1000L);
                            }
                            catch (InterruptedException ire)
                            {
                                throw new RuntimeException(ire);
                            }
                            continue;
                        }
                        catch (NumberFormatException e)
                        {
                            // 次のリトライへ
                        }
                        catch (Exception e)
                        {
                            // Any other exception ends the tries; bitmap is null here because each
                            // try resets it.
                            return bitmap;
                        }
                    }
                    // Reached after three failed tries or after a FileNotFoundException broke the
                    // loop.
                    bitmap = null;
                }
            }
        }
        return bitmap;
    }

    private void downloadAsync(LoadRequest request, File file)
    {
        // Shares networkExecutor's five threads and queue with ordinary network loads.
        networkExecutor.execute(new FileDownloadTask(this, request, file));
    }
    /**
     * リクエストのURLからファイルをダウンロードする。
     *
     * @param request リクエスト
     * @param file 保存先ファイル
     * @throws MalformedURLException
     */
    void downloadFile(LoadRequest request, File file)
            throws MalformedURLException, FileNotFoundException {
        // new URL throws MalformedURLException for a string without a known protocol; that is an
        // IOException, so decodeRequest handles it with its one-second retry.
        URL fileUrl = new URL(request.url);
        DownloadCallback callback = new DownloadCallback(this, request.target);
        // ダウンロード結果もコールバックを通じて処理
        app.util.CacheDirs.download(fileUrl, file, callback);
    }


    /**
     * BitmapFactory#decodeStreamのラッパー<br>
     * Options#inPurgeableをtrueとし
     * 定義
     *
     * @return デコードしたBitmap。失敗した場合はnull
     */
    private Bitmap decodeFileBitmap(File file )
    {
        InputStream is = null;
        Bitmap bitmap = null;
        try
        {
            is = new FileInputStream(file);

            BitmapFactory.Options opt = null;

            // Without MediaStorage.hasFeature, opt stays null and BitmapFactory decodes at full
            // size with its defaults.
            if(MediaStorage.hasFeature) {
                if (file.length() > 200 * 1024) {
                    // 200KBを超える画像ファイルは低コストな設定でデコード
                    opt = new BitmapFactory.Options();
                    // Example: a 300 KB file (over 204,800 bytes) of 2000x1500 decodes to 1000x750
                    // at 2 bytes per pixel under RGB_565, about 1.5 MB instead of 12 MB at full
                    // size in ARGB_8888.
                    opt.inSampleSize = 2;
                    opt.inPreferredConfig = Bitmap.Config.RGB_565;
                    opt.inPurgeable = true;
                    // System.gc only asks the VM to collect before the large decode; it may free
                    // nothing.
                    System.gc();
                }
                else {
                    // Optionsは共有して問題ないと判断
                    opt = MediaStorage.decodeOptions;
                }
            }
            bitmap = BitmapFactory.decodeStream(is,null,opt);
        }
        catch (FileNotFoundException fnfe)
        {
            // ファイルが無い場合はnullを返す
        }
        finally {
            if (null != is) {
                // インプットストリームのクローズ
                IOUtils.closeQuietly(is);
            }
        }
        return bitmap;
    }
boolean isRequestStale(LoadRequest request)
 {
     // Uses the same key form as displayInternal: the view's hashCode as a decimal string.
     String viewUrl = (String) viewUrls.get(Integer.toString(request.target.getImageView().hashCode()));
     // Stale when the view has no recorded URL or a different one, meaning the view was asked for
     // another image after this request was queued.
     if (viewUrl == null || !viewUrl.equals(request.url))
    	 return true;
     return false;
 }
    /**
     * メモリと永続キャッシュを削除する
     * @param url URL
     */
    public void removeCache(String url) {
        // Both layers are cleared for one URL: the memory entry is overwritten with null, then
        // diskCache removes the file.
        memoryCache.putBitmap(url,null);
            diskCache.removeCacheFile(url);
    }

    /**
     * Bitmapの左上から正方形に切り出す。
     *
     * @param bitmap ビットマップ
     * @return bitmap
     */
    private Bitmap cropToSquare(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postTranslate(0.000000001f, 0.000000001f);
        // The square has side min(width, height) and starts at the top-left corner, so 300x200
        // gives the left 200x200 region.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, size, size, matrix, true);
        return bitmap;
    }

    /**
     * クリアする。
     */
	public void clearAll(){
        // Empties memory first, then disk; clearMemoryCache and clearDiskCache each do one half
        // alone.
        memoryCache.clear();
        diskCache.clearCache();
    }

    public void clearMemoryCache(){
        memoryCache.clear();
    }

    public void clearDiskCache(){
        diskCache.clearCache();
    }

    /**
     * ImageViewに設定されているBitmapのリサイクルを行う。
     * @param view ImageView
     */
    public void recycleImage(ImageView view)
    {
        Drawable drawable = view.getDrawable();
        if (drawable != null)
        {
            // A GradientDrawable carries no bitmap, so the view is only cleared.
            if((drawable instanceof GradientDrawable)) {
                view.setImageDrawable(null);
            } else {

                // Any other drawable is cast to BitmapDrawable. The view drops it before the
                // bitmap may be recycled, so the view never draws a recycled bitmap.
                Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
                view.setImageDrawable(null);
                // リサイクル対象として登録されたBitmapのみリサイクルする
                if (bitmap != null && !bitmap.isRecycled())
                {
                    // The match is on the hashCode string, so only bitmaps entered in
                    // recycledBitmapHashes since the last getInstance call are recycled; all
                    // others are left alone.
                    if (recycledBitmapHashes.contains(Integer.toString(bitmap.hashCode())))
                    {
                        bitmap.recycle();
                    }
                }
            }
        }
    }
}
