/*
 * Receives ACTION_SEND shares from other apps, but only once the tutorial is done. It checks the
 * shared text or image and stores it in AppStateHolder under share_content or share_image_path. It
 * then opens EntranceActivity with SelectShareActivity as next_class. Files whose canonical path
 * lies inside the app's own data directory are refused, and every path ends in finish(), so this
 * screen never stays visible.
 */
package com.priverix.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.priverix.R;
import com.priverix.common.util.UiHelper;
import com.priverix.data.prefs.AppConfigPrefs;
import com.priverix.data.prefs.AppStateHolder;
import com.priverix.feature.from_share.SelectShareActivity;
import com.priverix.feature.media.ImageUtils;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * from other application.
 *
 */
public class FromOtherAppActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Intent intent = getIntent();
    	String action = intent.getAction();
        String type = intent.getType();
        boolean done = AppConfigPrefs.isTutorialDone(getApplicationContext());
        if (Intent.ACTION_SEND.equals(action)) {
        	if(done){
	        	if ("text/plain".equals(type)) {
		            Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
			    	// With no stream extra, the text comes inline in EXTRA_TEXT.
			    	if(uri==null){
			    		CharSequence text = intent.getExtras().getCharSequence(Intent.EXTRA_TEXT);
			    		AppStateHolder.getInstance().putString("share_content", text.toString());
			    	}else{
			    		File txtFile;
			    		try {
			    			// The java.net.URI File constructor needs an absolute, hierarchical
			    			// file: URI. Other URIs throw IllegalArgumentException, which finishes
			    			// the screen without sharing.
			    			txtFile = new File(new URI(uri.toString()));
			    			if (isPrivateFile(txtFile)) {
			    				finish();
			    				return;
			    			}
			    		} catch (URISyntaxException | IllegalArgumentException | IOException e) {
			    			finish();
			    			return;
			    		}
			    		if(txtFile.length() == 0){	// シェアする文章ファイルが空の場合
			    			AppStateHolder.getInstance().putString("share_content", "");
			    		} else {
			    			try {
			    				String text = ImageUtils.readTextFile(txtFile);
			    				AppStateHolder.getInstance().putString("share_content", text);
			    			} catch (IOException e) {
			    				finish();
			    				return;
			    			}
			    		}
			    	}
		        } else if (type != null && type.startsWith("image/")) {
		            Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
		            if(imageUri==null || !ImageUtils.hasImageExtension(ImageUtils.getPathFromUri(imageUri)) || !ImageUtils.isNonEmptyFile(ImageUtils.getPathFromUri(imageUri))){
		            	// URIが無いもしくは画像ファイルとして扱えない場合
		            	UiHelper.showToast(this.getString(R.string.false_upload_image));
		            	finish();
		            	return;
		            }
		            if(!ImageUtils.isImageUri(imageUri)){
		            	// URIの画像が壊れていて画像ではない場合の処理
		            	UiHelper.showToast(this.getString(R.string.broken_image_file));
		            	finish();
		            	return;
		            }
		            try {
		            	if (isPrivateFile(new File(ImageUtils.getPathFromUri(imageUri)))) {
		            		finish();
		            		return;
		            	}
		            } catch (IOException e) {
		            	finish();
		            	return;
		            }
		            AppStateHolder.getInstance().putString("share_image_path",ImageUtils.getPathFromUri(imageUri));
		        }
		        // Other MIME types store nothing but still reach this point. EntranceActivity
		        // honours next_class only for screens on its isNextScreen list, and that list
		        // includes SelectShareActivity.
		        Intent entranceIntent = new Intent(getApplicationContext(), EntranceActivity.class);
		        entranceIntent.putExtra("next_class", SelectShareActivity.class);
		        entranceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        entranceIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		        startActivity(entranceIntent);
        	}
        }
        finish();
    }

    /**
     * Canonical paths resolve .. and symbolic links before comparing. With dataDir /d/app, the
     * path /d/app/../app/x becomes /d/app/x and counts as private. The path /d/app2/x does not,
     * because the prefix checked is /d/app plus the separator.
     */
    private boolean isPrivateFile(File file) throws IOException {
        String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
        String path = file.getCanonicalPath();
        return path.equals(dataDir) || path.startsWith(dataDir + File.separator);
    }
}
