/*
 * Static helpers for image and file work. They decode a picture scaled to a maximum side and
 * turned upright by its EXIF orientation, check whether a file or URI really holds an image, copy
 * and delete files along with their MediaStore rows, and read text files in a detected encoding.
 * Scaled decoding runs in a fixed order: read the rotation, read the bounds, compute the target
 * and sample size, decode, rotate, then scale, recycling each intermediate bitmap that is not the
 * result. Image checks go from URI to path, then from extension to MIME type, then compare the
 * leading bytes with a stored signature.
 */
package com.priverix.feature.media;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.priverix.MyApplication;
import com.priverix.data.prefs.AppConfigPrefs;
import com.priverix.data.storage.MediaStorage;

import org.apache.commons.io.IOUtils;
import org.mozilla.universalchardet.UniversalDetector;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.Locale;

/**
 * 画像関連共通処理
 *
 */
public class ImageUtils {

    /**
     * matchesImageSignature compares a file's leading bytes with one of these three arrays, chosen
     * by MIME type, and reads only as many bytes as that array holds.
     */
    private static final byte[] jpegSignature = new byte[] {
            (byte)0xff, (byte)0xd8 };
    private static final byte[] pngSignature = new byte[] {
            (byte)0x89, (byte)0x50, (byte)0x4e, (byte)0x47,
            (byte)0x0d, (byte)0x0a, (byte)0x1a, (byte)0x0a };
    private static final byte[] gifSignature = new byte[] {
            (byte)'G', (byte)'I', (byte)'F', (byte)'8' };

    /**
     * 外部ストレージの空き容量を取得
     * @return 空き容量（キロバイト）
     */
    public static final long getAvailableStorageKb(){
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        StatFs stat = new StatFs(path);

        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();

        // Bytes are block size times available blocks, then divided by 1024. Example: 4096-byte
        // blocks with 250,000 available give 1,024,000,000 bytes, returned as 1,000,000 KB.
        long sdSize = (blockSize * availableBlocks) / 1024;
        if (sdSize < 0) {
            sdSize = -sdSize;
        }
        return sdSize;
    }

    /**
     * ファイルのコピー
     *
     * @param sourcePath コピー元ファイルのパス
     * @param targetPath コピー先ファイルのパス
     * @return false when the copy failed
     */
    public static boolean copyFile(String sourcePath, String targetPath) {

        File sourceFile = new File(sourcePath);
        File targetFile = new File(targetPath);
        FileInputStream is = null;
        FileOutputStream os = null;
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            is = new FileInputStream(sourceFile);
            inChannel = is.getChannel();
            // FileOutputStream creates the target, or truncates an existing one, before the copy.
            os = new FileOutputStream(targetFile);
            outChannel = os.getChannel();
            // Copies from position 0 for the size the source has at this moment. An IOException
            // makes it return false.
            inChannel.transferTo(0, inChannel.size(), outChannel);
            return true;
        } catch (IOException ex) {
            return false;
        } finally {
            // Runs whether the copy succeeded or not; closeQuietly skips the nulls left when
            // opening failed part way.
            IOUtils.closeQuietly(outChannel);
            IOUtils.closeQuietly(os);
            IOUtils.closeQuietly(inChannel);
            IOUtils.closeQuietly(is);
        }
    }
    /**
     * ディレクトリを作成する。
     * @param dir ディレクトリ
     */
    public static final void createDirectory(String dir)
    {
        File file = new File(dir);
        try {
            if(!file.exists()) {
                // mkdirs also creates missing parent directories. Its false result and a
                // SecurityException are both ignored, so the caller gets no sign of failure.
                file.mkdirs();
            }
        } catch(SecurityException e) {
            /** ignore */
        }
    }

    /**
     * ファイル名より拡張子を取得
     * @param fileName ファイル名
     * @return 拡張子
     */
    public static String getFileExtension(String fileName) {
        String ext = "";
        // Takes the text after the last dot: photo.tar.jpg gives jpg, README gives an empty
        // string, and so does a name ending in a dot.
        int mid= fileName.lastIndexOf(".");
        if(mid != -1){
            ext= fileName.substring(mid+1);
        }
        return ext;
    }

    /**
     * 画像を読み込み、端末に応じた最大サイズに縮小する。
     * 読み込み前にGCを明示的に呼ぶ。
     *
     * @param filePath ファイルパス
     * @return Bitmap
     */
    public static Bitmap decodeBitmapAuto(final String filePath)
    {
        int maxSize;
        // With MediaStorage.hasFeature the longer side is capped at 800 pixels, otherwise at 1024.
        if(MediaStorage.hasFeature){
            maxSize = 800;
        }
        else {
            maxSize = 1024;
        }
        collectGarbage();
        return decodeBitmapScaled(filePath,maxSize,null);
    }

    public static Bitmap decodeBitmap(final String filePath, final int maxSize)
    {
        // Same as decodeBitmapAuto but with the caller's cap and no GC request first.
        return decodeBitmapScaled(filePath,maxSize,null);
    }

    /**
     * Synchronized on the class, so these decodes run one at a time across all threads. Returns
     * null for a null path, an unreadable EXIF header or a failed decode.
     */
    private synchronized static Bitmap decodeBitmapScaled(
            final String filePath,
            final int maxSize,
            final Bitmap.Config preferredBitmapConfig
    )
    {
        if (filePath == null) {
            return null;
        }
        Bitmap source = null;
        int rotationAngle;
        try {
            // ExifInterface throws IOException when the file can't be read; that ends the decode
            // with null before any bitmap is allocated.
            rotationAngle = readExifRotation(filePath);
        }
        catch (IOException e) {
            return source ;
        }
        ImageSize originalSize;
        ImageSize scaledSize;
        // 回転で縦横が入れ替わらないか
        final boolean portrait = (rotationAngle % 180 == 0);

        // check image size
        ImageSize targetSize = readImageSize(filePath, portrait);
        // Bounds arrive in upright orientation. Example: a 4000x3000 file rotated 90 degrees reads
        // as 3000x4000, and maxSize 800 gives a 600x800 target. The sample size is min(3000/600,
        // 4000/800) = 5, which BitmapFactory rounds down to the power of two 4, so it decodes
        // 1000x750 before rotation.
        if (targetSize.width > 0 && targetSize.height > 0) {
            originalSize = targetSize;
            // 最大サイズに収まる縮小後のサイズを算出
            scaledSize = computeTargetSize(maxSize,originalSize);
            int sampleSize = computeSampleSize(originalSize, scaledSize);
            // decode image with sample size
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inSampleSize = sampleSize;
            if (preferredBitmapConfig != null)
            {
                opt.inPreferredConfig = preferredBitmapConfig;
            }
            opt.inPurgeable = true;
            source = BitmapFactory.decodeFile(filePath, opt);

            if( null == source ) return null;
        }
        else {
            // Fallback when the header gives no usable size, since BitmapFactory reports -1 on
            // failure. The file is first decoded at a quarter of each side, and its size is taken
            // from that bitmap, swapped for 90 or 270 degrees. This path sets neither a preferred
            // config nor inPurgeable.
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inSampleSize = 4;
            source = BitmapFactory.decodeFile(filePath, opt);
            if( null == source ) return null;
            int width = source.getWidth();
            int height = source.getHeight();
            originalSize =  portrait ? new ImageSize(width, height) : new ImageSize(height, width);
            // The target comes from the already subsampled size: a 4000x3000 image decodes as
            // 1000x750 and, with maxSize 800, is then scaled to 800x600.
            scaledSize = computeTargetSize(maxSize,originalSize);
        }
        Bitmap result = null;

        try {
            // Bitmap.createBitmap may return source itself when the matrix changes nothing, as at
            // 0 degrees; source is recycled here only when a new bitmap came back.
            Bitmap tmp = rotateBitmap(filePath,rotationAngle,source);

            if (source != tmp)
            {
                source.recycle();
                source = null;
            }
            if (tmp == null)
            {
                return null;
            }
            int newWidth = scaledSize.width;
            int newHeight = scaledSize.height;
            try
            {
                // createScaledBitmap may likewise return tmp unchanged when the size already
                // matches, so tmp is only recycled when it differs from the result.
                result = Bitmap.createScaledBitmap(tmp, newWidth, newHeight, true);
            }
            finally
            {
                if (tmp != null && (!tmp.isRecycled()) && (tmp != result))
                {
                    tmp.recycle();
                }
            }
        }
        finally
        {
            // Frees a source still alive when rotation or scaling threw, but keeps one that became
            // the result.
            if (source != null && (!source.isRecycled()) && (source != result))
            {
                source.recycle();
            }
        }
        return result;
    }

    private static void collectGarbage()
    {
        StringBuilder builder = new StringBuilder();
        // System.gc only asks the VM to collect; it may return without freeing anything.
        System.gc();
    }

    private static Bitmap rotateBitmap(String path, int rotationAngle, Bitmap source)
    {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotationAngle);
        // A 90 or 270 degree matrix swaps width and height, so 1000x750 becomes 750x1000; the
        // filter flag smooths the resampled pixels.
        return Bitmap.createBitmap(source, 0,0,source.getWidth(),source.getHeight(),matrix,true);
    }
    private static int readExifRotation(String path) throws IOException
    {
        ExifInterface exif = new ExifInterface(path);
        // A missing tag defaults to 0. Only the three plain rotation values map to degrees, so the
        // normal, flipped and transposed orientations all give 0.
        int rotationAngle = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
        if (rotationAngle == ExifInterface.ORIENTATION_ROTATE_90)
        {
            rotationAngle = 90;
        }
        else if (rotationAngle == ExifInterface.ORIENTATION_ROTATE_180)
        {
            rotationAngle = 180;
        }
        else if (rotationAngle == ExifInterface.ORIENTATION_ROTATE_270)
        {
            rotationAngle = 270;
        }
        else
        {
            rotationAngle = 0;
        }
        return rotationAngle;
    }

    private static int computeSampleSize(ImageSize source, ImageSize destination)
    {
        // Each side is divided by its target with integer division, and the smaller ratio is taken
        // so neither sampled side falls below its target. An image already within the cap gives 1.
        return Math.min((source.width / destination.width), (source.height / destination.height));
    }

    /**
     * 縮小後のサイズを算出する。
     * @param maxSize 長辺の最大サイズ
     * @param source 元のサイズ
     * @return 縮小後のサイズ
     */
    private static ImageSize computeTargetSize(int maxSize,ImageSize source)
    {
        int targetWidth;
        int targetHeight;
        // The longer side is set to maxSize and the other side keeps the ratio, truncated by
        // integer division; images within the cap keep their size. With maxSize 800, 1200x900
        // gives 800x600, 1000x1000 takes the height branch and gives 800x800, and 600x400 stays as
        // is.
        if (source.width > source.height)
        {
            if (source.width > maxSize)
            {
                targetHeight = source.height * maxSize / source.width;
                targetWidth = maxSize;
            }
            else
            {
                targetHeight = source.height;
                targetWidth = source.width;
            }
        }
        else
        {
            if (source.height > maxSize)
            {
                targetHeight = maxSize;
                targetWidth = source.width * maxSize / source.height;
            }
            else
            {
                targetHeight = source.height;
                targetWidth = source.width;
            }
        }
        return new ImageSize(targetWidth, targetHeight);
    }

    /**
     * 画像サイズの読み込み
     * @param filePath ファイルパス
     * @param portrait 初期向き（縦）フラグ
     * @return 画像サイズ
     */
    private static ImageSize readImageSize(String filePath,boolean portrait)
    {
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        // Only the header is read, filling outWidth and outHeight without allocating pixels; both
        // are -1 when the file can't be decoded.
        bitmapOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, bitmapOptions);
        int width = bitmapOptions.outWidth;
        int height = bitmapOptions.outHeight;
        // Swapped when not portrait, so the size describes the image after rotation.
        return portrait ? new ImageSize(width, height) : new ImageSize(height, width);
    }


    /**
     * URIより画像ファイルパスを取得する
     *
     * @param uri URI
     * @return ファイルパス
     */
    public static String getPathFromUri(Uri uri){
        String path = null;
        // Uses the application context, so callers need not pass a Context.
        Context context = MyApplication.getInstance();
        if (uri != null) {
            // A content URI is looked up in MediaStore and a file URI gives its path directly. Any
            // other scheme, or a content query with no row or no DATA column, leaves path null.
            if("content".equals(uri.toString().substring(0,7))) {
                ContentResolver cr = context.getContentResolver();
                String[] columns = {MediaStore.Images.Media.DATA};
                Cursor cursor = cr.query(uri, columns, null, null, null);
                try {
                    if ((cursor.moveToFirst()) && (cursor.getColumnIndex(columns[0]) != -1 )) {
                        for (String c : cursor.getColumnNames()) {
                        }
                        // Index 0 is the DATA column, the only one in the projection.
                        path = cursor.getString(0);
                    }
                }finally {
                    cursor.close();
                }
            } else if ("file".equals(uri.toString().substring(0,4))){
                path = uri.getPath();
            }
        }

        return path;
    }


    /**
     * 画像の拡張子判定
     *
     * @param fileName ファイルパス
     * @return true 画像ファイルである　false 画像ファイルではない
     */
    public static boolean hasImageExtension(String fileName){
        boolean hasImageExtension = false;

        if (fileName != null) {
            // Lower-cased with Locale.ENGLISH, so IMG.JPG and photo.Jpeg both match whatever the
            // device locale is; a null name gives false.
            String ext = getFileExtension(fileName).toLowerCase(Locale.ENGLISH);
            if (ext.equals("jpg") || ext.equals("png") || ext.equals("gif") || ext.equals("jpeg")) {
               hasImageExtension = true;
            }
        }

        return hasImageExtension;
    }


    /**
     * intentにURIがセットされているか
     * @param intent Intent
     * @return true 正常　false 異常
     */
    public static boolean hasIntentData(Context context,Intent intent){
        // True only when both the intent and its data URI are non-null.
        if( (intent != null) && (intent.getData() != null ) ) {
            return true;
        }
        return false;
    }

    /**
     * セットされたパスのファイルが0KBより大きいか
     * @param filePath ファイルパス
     * @return 判定結果
     */
    public static boolean isNonEmptyFile(String filePath){
        File file = new File(filePath);
        // True when the path exists with a non-zero length; a missing file gives false.
        if( (file != null) && (file.exists()) && ( file.length() != 0 ) ) {
            return true;
        }
        return false;
    }


    /**
     * 一時画像ファイル削除
     */
    public static void cleanupTempImage(Context context) {
        // 送信用画像の一時ファイルが空なら削除
        if(AppConfigPrefs.getTmpSendImagePath(context) != null) {
            // The temp send file is removed only when it exists with zero bytes; then its
            // MediaStore row, matched by DATA path, and the saved preference are cleared too. A
            // non-empty temp file and its preference stay in place.
            File file = new File(AppConfigPrefs.getTmpSendImagePath(context));
            if ((file != null) && (file.exists()) && (file.length() == 0)) {
                file.delete();
                context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA + " = ? ", new String[]{AppConfigPrefs.getTmpSendImagePath(context)});
                AppConfigPrefs.setTmpSendImagePath(context, null);
            }
        }
        try {
            // Runs on every call: deletes MediaStore rows with size 0 and the fixed title
            // tmp_talk_image.jpg. Any exception is printed, not rethrown.
            context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Images.ImageColumns.SIZE + " = ? AND "+ MediaStore.Images.ImageColumns.TITLE + " = ?"  , new String[] {"0","tmp_talk_image.jpg"});

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * プロフィール画像生成時の一時ファイル削除
     */
    public static void deleteProfileImageTemp() {
        File file = new File(MediaStorage.cacheDir + "/comm_profile_image_temp.jpg");
        // Acts only when the file exists: it deletes the file, then the MediaStore row with the
        // same DATA path.
        if(file.exists() == true) {
            file.delete();
            // パスを使ってMediaStoreから削除
            MyApplication.getInstance().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA + " = ? ", new String[]{MediaStorage.cacheDir + "/comm_profile_image_temp.jpg"});
        }
    }


    /**
     * 画像ファイルの判断(setMediaUriとかで使用されたものを判断)
     *
     * @param intentData Uri
     * @return true Imageファイル　false Imageファイルでは無い
     */
    public static boolean isImageUri(Uri intentData){
        boolean isImage;
        // Resolves the URI to a path with getPathFromUri, then applies every file check in
        // isValidImageFile.
        File mediaFile = new File(getPathFromUri(intentData));
        isImage = isValidImageFile(mediaFile);
        return isImage;
    }


    /**
     * ファイル読み込みで存在、空ファイルチェック、拡張子チェック、MIME-TYPEが画像担っているかの
     * チェックも行う。
     * @param file 確認するファイル
     * @return true 画像ファイル
     */
    private static boolean isValidImageFile(File file)
    {
        boolean valid = false;
        // The file must exist and be a non-empty regular file, so directories and empty files fail
        // before any read.
        if (file != null && file.exists() && file.isFile() && file.length() != 0)
        {
            String ext = getFileExtension(file.getName()).toLowerCase(Locale.ENGLISH);
            // MIME comes from the extension alone through MimeTypeMap, and the content check
            // follows. Example: a text file named a.jpg maps to image/jpeg but fails the signature
            // comparison, so it is not an image.
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            // mime判定
            if (mime != null && mime.startsWith("image"))
            {
                // Image MIME types other than jpeg, pjpeg, png and gif reach the else branch there
                // and count as non-images.
                valid = matchesImageSignature(file,mime);
            }
        }
        return valid;
    }

    /**
     * Image Signatureの判定
     * @param file 確認するファイル
     * @param mime FileのMIMEタイプ
     * @return true 画像ファイル
     */
    private static boolean matchesImageSignature(File file, String mime)
    {
        boolean match = false;
        DataInputStream dis = null;
        try
        {
            dis = new DataInputStream(new java.io.FileInputStream(file));
            if (mime.equals("image/jpeg") || mime.equals("image/pjpeg"))
            {
                byte[] buf = new byte[jpegSignature.length];
                // A single read shorter than the signature returns false; the finally block still
                // closes the stream on this early return.
                if(dis.read(buf) != jpegSignature.length) return false;
                match = Arrays.equals(jpegSignature, buf);
            }
            else if (mime.equals("image/png"))
            {
                byte[] buf = new byte[pngSignature.length];
                if(dis.read(buf) != pngSignature.length) return false;
                match = Arrays.equals(pngSignature, buf);
            }
            else if (mime.equals("image/gif"))
            {
                byte[] buf = new byte[gifSignature.length];
                if(dis.read(buf) != gifSignature.length) return false;
                match = Arrays.equals(gifSignature,buf);
            }
            else
            {
                //Signatureが判定できないMIMEタイプは画像ではないとする。
                match = false;
            }
        }
        catch (IOException e)
        {
            //ignore
        }
        finally
        {
            if (dis != null)
            {
                try
                {
                    dis.close();
                }
                catch (IOException e)
                {
                    //ignore
                }
            }
        }
        // An IOException while opening or reading leaves match false.
        return match;
    }

/**
     * テキストファイルを読み込む。
     *
     * @param file ファイル
     * @return 読み込んだテキスト
     * @throws IOException IO例外の場合
     */
    public static String readTextFile(File file) throws IOException
    {
        // Detects the charset first and uses UTF-8 only when detection finds none.
        return readTextFileWithEncoding(file, true, "utf-8");
    }

    private static String readTextFileWithEncoding(File file, boolean tryDetecting, String enc) throws IOException
    {
        if (tryDetecting)
        {
            // エンコーディング判定
            String detectedEnc = detectTextEncoding(file);
            if (detectedEnc != null)
            {
                // The detected name replaces enc; an unsupported name makes InputStreamReader
                // throw UnsupportedEncodingException to the caller.
                enc = detectedEnc;
            }
        }
        BufferedReader reader = null;
        StringWriter writer = new StringWriter();
        try
        {
            //読み込みエンコーディングを変えるだけで文字データを正常に取得できる。
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), enc));

            // Reads 256 characters at a time into the StringWriter until read returns -1. Read
            // errors propagate, while an error on close is ignored.
            char[] data = new char[256];
            int size;
            while (true)
            {
                size = reader.read(data);
                if (size == -1)
                {
                    //読み取り終了
                    break;
                }
                else
                {
                    //テキストデータを追加
                    writer.write(data, 0, size);
                }
            }
        }
        finally
        {
            if (reader != null)
            {
                try
                {
                    reader.close();
                }
                catch (IOException e)
                {
                }
            }
        }
        return writer.toString();
    }

    /**
     * テキストファイルのエンコーディングを判定する。
     *
     * @param file ファイル
     * @return 判定したエンコーディング。判定できない場合はnull
     */
    private static String detectTextEncoding(File file)
    {
        FileInputStream fis = null;
        // No listener is given; the result is read with getDetectedCharset at the end.
        UniversalDetector detector = new UniversalDetector(null);
        try
        {
            fis = new FileInputStream(file);
            byte[] buf = new byte[256];
            // Feeds 256-byte chunks until the detector is sure or the file ends, so a large file
            // may be read only in part.
            while (!detector.isDone())
            {
                int nread = fis.read(buf);
                if (nread != -1)
                {
                    detector.handleData(buf, 0, nread);
                }
                else
                {
                    //読み取り終了
                    break;
                }
            }
            // dataEnd makes the detector settle on a guess from what it saw; an IOException skips
            // it and the result can stay null.
            detector.dataEnd();
        }
        catch (IOException e)
        {
        }
        finally
        {
            if (fis != null)
            {
                try
                {
                    fis.close();
                }
                catch (IOException e)
                {
                }
            }
        }

        // A null here makes readTextFileWithEncoding keep the encoding it was given.
        return detector.getDetectedCharset();
    }

}
