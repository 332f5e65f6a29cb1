/*
 * Keeps a process-wide, static registry of stamp categories and their pages, along with a cache of
 * decoded stamp bitmaps. The static initializer fills the registry with one built-in set of
 * asset-backed categories, chosen by region preferences. getCategories then scans the stamp
 * directory for manifest-described packs, registers any it has not seen, and orders the result by
 * the stored sort order. addPage is the only writer of both maps, so categories and pagePaths stay
 * in step, and deleteCategory removes from both after moving the pack's manifest to its trash
 * location and deleting files. loadBitmap resolves a page url to an asset, a file under the stamp
 * directory or a content URI, and caches the decoded result.
 */
package com.priverix.feature.stamp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.priverix.MyApplication;
import com.priverix.R;
import com.priverix.common.util.CommonUtils;
import com.priverix.data.prefs.AppConfigPrefs;
import com.priverix.data.storage.MediaStorage;
import com.priverix.feature.media.BitmapCache;
import com.priverix.feature.setting.SettingsRequests;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.channels.IllegalSelectorException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StampCache {
	
	/**
	 * URI string of the stamp directory, in java.io.File.toURI form (a file: URI). Downloaded
	 * categories use it as their baseDir, and loadBitmap uses it as the prefix that marks a url as
	 * a plain file to open with FileInputStream.
	 */
	private static final String baseUri = StampManager.stampDir.toURI().toString();
	
    /**
     * Built from SettingsRequests' fully qualified class name with ".relateStampDone" appended.
     */
    public static final String ACTION_RELATE_STAMP_DONE = SettingsRequests.class.getName() + ".relateStampDone";
	
	/**
	 * Insertion order is kept, so getCategories lists built-in categories in the order the create
	 * methods add them, followed by downloaded ones in the order they were first registered.
	 * Entries enter only through addPage, so a category appears here only once it has at least one
	 * page.
	 */
	private static LinkedHashMap categories = new LinkedHashMap(); // <CategoryId, StampInfo>
	/**
	 * Maps each page id to its full url, which is the category baseDir plus the file name. Keys
	 * are global across categories: a page id added twice keeps the url from the later addPage
	 * call.
	 */
	private static HashMap pagePaths = new HashMap(); // <PageId, Path>
	
	private static BitmapCache imageCache;
	
	static {
		// Registration runs at class load, before any getter can read the maps. initCategories
		// does not touch imageCache, so setting the cache afterwards is harmless.
		initCategories();
		imageCache = BitmapCache.getInstance();
	}
	
	/**
	 * Returns a fresh list, so callers can reorder it without touching the registry. The list
	 * starts with every registered category, then loadCategories appends packs found on disk that
	 * are not yet registered (registering them as a side effect), and finally the stored order is
	 * applied.
	 */
	public static ArrayList getCategories() {
		ArrayList ret = new ArrayList();
		ret.addAll(categories.values());
		loadCategories(ret);
		sortByStoredOrder(ret);
		return ret;
	}
	
    /**
     * Returns null for an id that addPage never registered or that deleteCategory has removed.
     */
    public static String getPagePath(String pageId) {
        return (String) pagePaths.get(pageId);
	}

	public static StampInfo getCategory(String categoryId) {
		return (StampInfo) categories.get(categoryId);
	}

	/**
	 * StampInfo is used as a map of pages keyed by page id, so this copies its key set into a new
	 * list. The category must be registered: otherwise getCategory returns null and the keySet
	 * call throws NullPointerException.
	 */
	public static ArrayList getPageIds(String categoryId) {
		StampInfo stampInfo = StampCache.getCategory(categoryId);
		return new ArrayList(stampInfo.keySet());
	}

	/**
	 * Looks up the url recorded for a page of a deleted category. The category id comes from the
	 * trash page id, the trash manifest for that category is deserialized, and its stamps map is
	 * searched for the trash page id itself. Any failure, such as a missing manifest, a missing
	 * entry or a too-short id, is printed and yields null.
	 */
	public static String getTrashStampUrl(String trashPageId) {
		String ret = null;
		try {
    		String categoryId = stripTrashSuffix(trashPageId);
    		String manifestPath = StampManifest.getTrashManifestPath(categoryId);
    		StampManifest trashManifest = (StampManifest) app.util.CacheDirs.loadObject(new File(manifestPath), "com.priverix.stamp.StampManifest", StampManifest.class);
			Map info = (Map) trashManifest.stamps.get(trashPageId);
			// Each stamps entry is itself a map, and the url is stored under its "stamp_url" key.
			ret = (String) info.get("stamp_url");
		} catch (Exception e) { 
            e.printStackTrace();
		}
		
		return ret;
	}
	
	/**
	 * Removes a downloaded category in three steps. Its manifest is moved to the trash path first,
	 * so getTrashStampUrl can still read it. Then the directory named by baseDir is deleted, and
	 * last both registry maps are cleared of the category and its pages. If any file step throws,
	 * the method stops there and the registry entries stay.
	 */
	public static void deleteCategory(StampInfo category) throws IOException, URISyntaxException {
		// move to Trash dir
		String targetDir = category.baseDir;
		if (!targetDir.startsWith("file:" + StampManager.stampDirPath)) {
			throw new IllegalSelectorException();
		}
		String fromManifest = StampManifest.getManifestPath(category.categoryId);
		String toManifest = StampManifest.getTrashManifestPath(category.categoryId);
		app.util.CacheDirs.moveFile(fromManifest, toManifest);
		
        // delete from stampDir
        URI uri = new URI(targetDir);
        // baseDir is a file: URI string, so it is parsed as a URI and converted to a File. new URI
        // throws URISyntaxException on a malformed string.
        File fromDir = new File(uri);
        app.util.CacheDirs.delete(fromDir);
        app.util.CacheDirs.delete(fromDir, true);
		
		// delete from cache
        categories.remove(category.categoryId);
        // Every page of the category is dropped from pagePaths as well, so getPagePath returns
        // null for those ids afterwards.
        Iterator iterator = category.values().iterator();
        while (iterator.hasNext()) {
            StampPageInfo page = (StampPageInfo) iterator.next();
            pagePaths.remove(page.id);
        }
	}
	
	/**
	 * Drops the last six characters of the id: a 14-character trash page id yields its first 8
	 * characters as the category id. An id shorter than six characters throws
	 * StringIndexOutOfBoundsException.
	 */
	public static String stripTrashSuffix(String trashPageId) {
		return trashPageId.substring(0, trashPageId.length() - 6);
	}
	
	/**
	 * Returns the decoded bitmap for a stamp url, or null if it cannot be opened or decoded. A
	 * cache hit returns at once; otherwise the url picks the source, the stream is decoded and the
	 * result is cached under the same url.
	 */
	public static Bitmap loadBitmap(String uri) {
		Bitmap icon = imageCache.getBitmap(uri);
		if (icon == null) {
            InputStream is = null;
            // Only IOException is handled here. An IllegalArgumentException from URI.create on a
            // malformed url, or any other runtime exception, reaches the caller.
            try {
                if (uri.startsWith("file:///android_asset/stamp/")) {
                    String assetPath = uri.replace("file:///android_asset/", "");
                    is = MyApplication.getInstance().getAssets().open(assetPath);
                } else if (uri.startsWith(baseUri)) {
                	is = new FileInputStream(new File(URI.create(uri)));
                } else {
                    is = MyApplication.getInstance().getContentResolver().openInputStream(Uri.parse(uri));
                } 
                
                // BitmapFactory.decodeStream returns null rather than throwing when the data
                // cannot be decoded, so icon can still be null after either branch.
                if (MediaStorage.hasFeature) {
                    icon = BitmapFactory.decodeStream(is, null, MediaStorage.decodeOptions);
                } else {
                    icon = BitmapFactory.decodeStream(is);
                }
                // A null result is stored too. Since the lookup above treats null as a miss, such
                // a url is decoded again on the next call.
                imageCache.putBitmap(uri, icon);
            } catch (IOException e) {
                // Source could not be opened: return what we have.
            } finally {
                // The stream is closed whichever branch opened it, including when decoding
                // returned null.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        // Nothing to do if closing fails.
                    }
                }
            }
		}
		return icon;
	}
	
	/**
	 * Puts null under the url. The next loadBitmap for it decodes the image again, because
	 * loadBitmap re-reads whenever the cache returns null.
	 */
	public static void evictBitmap(String uri) {
		imageCache.putBitmap(uri, null);
	}
	
	/**
	 * Scans the stamp directory for entries accepted by ManifestFileFilter and appends each pack
	 * not yet registered to the given list. The directory name becomes the category id, the
	 * manifest supplies the title, and the category icon names are built from the id. Each stamp
	 * file becomes a page through addPage. An error in one directory is printed, and the scan goes
	 * on with the next.
	 */
	private static void loadCategories(ArrayList arrayList) { // for existing stamp packs
		File[] files = StampManager.stampDir.listFiles(new ManifestFileFilter());
        // listFiles returns null when the directory is missing or unreadable, and in that case
        // nothing is added.
        if (files == null || files.length == 0) return;
        
        for (File dir : files) {
            try {
            	String dirName = dir.getName();
            	// Registered packs are skipped because getCategories has already put them in the
            	// list from the categories map. This keeps each pack to one entry.
            	if (categories.containsKey(dirName)) continue;
            	
                File manifest = new File(dir, "stamp.manifest");
                StampManifest stampManifest = (StampManifest) app.util.CacheDirs.loadObject(manifest, "com.priverix.stamp.StampManifest", StampManifest.class);
                // StampFileFilter is built from the manifest, so which files count as stamps
                // depends on the manifest's contents.
                File[] stampFiles = dir.listFiles(new StampFileFilter(stampManifest));
                StampInfo categoryInfo = new StampInfo(dirName, stampManifest.category_title, "", 
                		baseUri, 
                		"stamp_ctg_" + dirName + "_out@2x.png", 
                		"stamp_ctg_" + dirName + "_on@2x.png", 
                		"stamp_ctg_" + dirName + "_thumb@2x.png");
                // The category is listed before its pages are added. addPage puts it in the
                // categories map only when the first page arrives, so a pack with no stamp files
                // is listed but stays unregistered and is scanned again on the next call.
                arrayList.add(categoryInfo);
                // sort stamp file for display
                List stampList = Arrays.asList(stampFiles);
                // Sorting by file name fixes the order in which pages are added, since listFiles
                // gives no guaranteed order.
                Collections.sort(stampList, new FileNameComparator());
                Iterator iterator = stampList.iterator();
                while (iterator.hasNext()) {
                    File stamp = (File) iterator.next();
                    String fileName = stamp.getName();
                    String pageId = fileName.substring(fileName.indexOf("_") + 1, fileName.indexOf("@"));
					addPage(categoryInfo, pageId, fileName);
                }
            } catch (Exception e) {
            	e.printStackTrace();
            }
        }
	}

	/**
	 * Reorders the list in place to follow StampManager's stored list of category ids. Categories
	 * named in the stored order come first, in that order, and unnamed ones follow in their
	 * current relative order. Stored ids with no matching category are ignored. Example: list [1,
	 * 2, 90] with stored order [90, 7, 1] becomes [90, 1, 2].
	 */
	private static void sortByStoredOrder(ArrayList arrayList) {
		ArrayList orderStored = StampManager.loadSortOrder();
		// An empty stored order leaves the list as built: registered categories first, then newly
		// found packs.
		if (orderStored.isEmpty()) {
			return;
		}
		
		LinkedHashMap cateRanking = new LinkedHashMap();
		Iterator iter = arrayList.iterator();
		while (iter.hasNext()) {
			StampInfo cate = (StampInfo) iter.next();
			cateRanking.put(cate.categoryId, cate);
		}
		ArrayList sortedList = new ArrayList();
		iter = orderStored.iterator();
		while (iter.hasNext()) {
			String categoryId = (String) iter.next();
			StampInfo cate = (StampInfo) cateRanking.get(categoryId);
			if (cate != null) {
				sortedList.add(cate);
				// Removing the matched entry places a repeated stored id only once. It also leaves
				// exactly the unnamed categories in the map for the loop below.
				cateRanking.remove(categoryId);
			}
		}
		
		iter = cateRanking.values().iterator();
		while (iter.hasNext()) {
			StampInfo cate = (StampInfo) iter.next();
			sortedList.add(cate);
		}
        // The caller's list object is refilled rather than replaced, because getCategories returns
        // that same instance.
        arrayList.clear();
        arrayList.addAll(sortedList);
	}
    
    private static void addPage(StampInfo categoryInfo, String pageId, String fileName) {
        // The first StampInfo registered under an id stays in the map, even if another object with
        // the same id later adds pages.
        if (!categories.containsKey(categoryInfo.categoryId)) {
        	categories.put(categoryInfo.categoryId, categoryInfo);
        }
        StampPageInfo pageInfo = new StampPageInfo(categoryInfo.categoryId, pageId, categoryInfo.baseDir + fileName);
        categoryInfo.putItem(pageInfo);
        pagePaths.put(pageId, pageInfo.url);
    }
    
    /**
     * Registers categories 1 to 5 when isJapanOrUnknownCountry or isPresetJpUsed returns true, and
     * otherwise the legacy set of categories 80 to 83 plus 5. Only one set is registered, once per
     * class load.
     */
    private static void initCategories() { // for pre-installed stamps
    	if (AppConfigPrefs.isJapanOrUnknownCountry()) {
    		createDefaultCategories();
    	} else if (StampManager.isPresetJpUsed()) {
    		createDefaultCategories();
    	} else {
    		createLegacyCategories();
    	}
    }


	/**
	 * Registers the default built-in categories through addPage, in the order they are later
	 * listed.
	 */
	private static void createDefaultCategories() {
        StampInfo categoryInfo;
        categoryInfo = new StampInfo("1", CommonUtils.getAppString(R.string.stamp_cate1), "", "file:///android_asset/stamp/", "stamp_categ_1.png", "stamp_categ_1_select.png", "stamp_categ_set_1.png", true);
        addPage(categoryInfo, "1000001", "stamp_1000001@2x.png");
        addPage(categoryInfo, "1000002", "stamp_1000002@2x.png");
        addPage(categoryInfo, "1000003", "stamp_1000003@2x.png");
        addPage(categoryInfo, "1000004", "stamp_1000004@2x.png");
        addPage(categoryInfo, "1000005", "stamp_1000005@2x.png");
        addPage(categoryInfo, "1000006", "stamp_1000006@2x.png");
        addPage(categoryInfo, "1000007", "stamp_1000007@2x.png");
        addPage(categoryInfo, "1000008", "stamp_1000008@2x.png");
        addPage(categoryInfo, "1000009", "stamp_1000009@2x.png");
        addPage(categoryInfo, "1000010", "stamp_1000010@2x.png");
        addPage(categoryInfo, "1000011", "stamp_1000011@2x.png");
        addPage(categoryInfo, "1000012", "stamp_1000012@2x.png");
        addPage(categoryInfo, "1000013", "stamp_1000013@2x.png");
        addPage(categoryInfo, "1000014", "stamp_1000014@2x.png");
        addPage(categoryInfo, "1000015", "stamp_1000015@2x.png");
        addPage(categoryInfo, "1000016", "stamp_1000016@2x.png");
        addPage(categoryInfo, "1000017", "stamp_1000017@2x.png");
        addPage(categoryInfo, "1000018", "stamp_1000018@2x.png");
        addPage(categoryInfo, "1000019", "stamp_1000019@2x.png");
        addPage(categoryInfo, "1000020", "stamp_1000020@2x.png");
        addPage(categoryInfo, "1000021", "stamp_1000021@2x.png");
        addPage(categoryInfo, "1000022", "stamp_1000022@2x.png");
        addPage(categoryInfo, "1000023", "stamp_1000023@2x.png");
        addPage(categoryInfo, "1000024", "stamp_1000024@2x.png");
        // Reassigning categoryInfo starts the next category; the previous one was registered by
        // its first addPage call.
        categoryInfo = new StampInfo("2", CommonUtils.getAppString(R.string.stamp_cate2), "", "file:///android_asset/stamp/", "stamp_categ_2.png", "stamp_categ_2_select.png", "stamp_categ_set_2.png", true);
        addPage(categoryInfo, "2000001", "stamp_2000001@2x.png");
        addPage(categoryInfo, "2000002", "stamp_2000002@2x.png");
        addPage(categoryInfo, "2000003", "stamp_2000003@2x.png");
        addPage(categoryInfo, "2000004", "stamp_2000004@2x.png");
        addPage(categoryInfo, "2000005", "stamp_2000005@2x.png");
        addPage(categoryInfo, "2000006", "stamp_2000006@2x.png");
        addPage(categoryInfo, "2000007", "stamp_2000007@2x.png");
        addPage(categoryInfo, "2000008", "stamp_2000008@2x.png");
        addPage(categoryInfo, "2000009", "stamp_2000009@2x.png");
        addPage(categoryInfo, "2000010", "stamp_2000010@2x.png");
        addPage(categoryInfo, "2000011", "stamp_2000011@2x.png");
        addPage(categoryInfo, "2000012", "stamp_2000012@2x.png");
        addPage(categoryInfo, "2000013", "stamp_2000013@2x.png");
        addPage(categoryInfo, "2000014", "stamp_2000014@2x.png");
        addPage(categoryInfo, "2000015", "stamp_2000015@2x.png");
        addPage(categoryInfo, "2000016", "stamp_2000016@2x.png");
        addPage(categoryInfo, "2000017", "stamp_2000017@2x.png");
        addPage(categoryInfo, "2000018", "stamp_2000018@2x.png");
        addPage(categoryInfo, "2000019", "stamp_2000019@2x.png");
        addPage(categoryInfo, "2000020", "stamp_2000020@2x.png");
        addPage(categoryInfo, "2000021", "stamp_2000021@2x.png");
        addPage(categoryInfo, "2000022", "stamp_2000022@2x.png");
        addPage(categoryInfo, "2000023", "stamp_2000023@2x.png");
        addPage(categoryInfo, "2000024", "stamp_2000024@2x.png");
        addPage(categoryInfo, "2000025", "stamp_2000025@2x.png");
        addPage(categoryInfo, "2000026", "stamp_2000026@2x.png");
        addPage(categoryInfo, "2000027", "stamp_2000027@2x.png");
        addPage(categoryInfo, "2000028", "stamp_2000028@2x.png");
        addPage(categoryInfo, "2000029", "stamp_2000029@2x.png");
        addPage(categoryInfo, "2000030", "stamp_2000030@2x.png");
        addPage(categoryInfo, "2000031", "stamp_2000031@2x.png");
        addPage(categoryInfo, "2000032", "stamp_2000032@2x.png");
        categoryInfo = new StampInfo("3", CommonUtils.getAppString(R.string.stamp_cate3), "", "file:///android_asset/stamp/", "stamp_categ_3.png", "stamp_categ_3_select.png", "stamp_categ_set_3.png", true);
        addPage(categoryInfo, "3000001", "stamp_3000001@2x.png");
        addPage(categoryInfo, "3000002", "stamp_3000002@2x.png");
        addPage(categoryInfo, "3000003", "stamp_3000003@2x.png");
        addPage(categoryInfo, "3000004", "stamp_3000004@2x.png");
        addPage(categoryInfo, "3000005", "stamp_3000005@2x.png");
        addPage(categoryInfo, "3000006", "stamp_3000006@2x.png");
        addPage(categoryInfo, "3000007", "stamp_3000007@2x.png");
        addPage(categoryInfo, "3000008", "stamp_3000008@2x.png");
        addPage(categoryInfo, "3000009", "stamp_3000009@2x.png");
        addPage(categoryInfo, "3000010", "stamp_3000010@2x.png");
        addPage(categoryInfo, "3000011", "stamp_3000011@2x.png");
        addPage(categoryInfo, "3000012", "stamp_3000012@2x.png");
        addPage(categoryInfo, "3000013", "stamp_3000013@2x.png");
        addPage(categoryInfo, "3000014", "stamp_3000014@2x.png");
        addPage(categoryInfo, "3000015", "stamp_3000015@2x.png");
        addPage(categoryInfo, "3000016", "stamp_3000016@2x.png");
        addPage(categoryInfo, "3000017", "stamp_3000017@2x.png");
        addPage(categoryInfo, "3000018", "stamp_3000018@2x.png");
        addPage(categoryInfo, "3000019", "stamp_3000019@2x.png");
        addPage(categoryInfo, "3000020", "stamp_3000020@2x.png");
        addPage(categoryInfo, "3000021", "stamp_3000021@2x.png");
        addPage(categoryInfo, "3000022", "stamp_3000022@2x.png");
        addPage(categoryInfo, "3000023", "stamp_3000023@2x.png");
        addPage(categoryInfo, "3000024", "stamp_3000024@2x.png");
        addPage(categoryInfo, "3000025", "stamp_3000025@2x.png");
        addPage(categoryInfo, "3000026", "stamp_3000026@2x.png");
        addPage(categoryInfo, "3000027", "stamp_3000027@2x.png");
        addPage(categoryInfo, "3000028", "stamp_3000028@2x.png");
        categoryInfo = new StampInfo("4", CommonUtils.getAppString(R.string.stamp_cate4), "", "file:///android_asset/stamp/", "stamp_categ_4.png", "stamp_categ_4_select.png", "stamp_categ_set_4.png", true);
        addPage(categoryInfo, "4000001", "stamp_4000001@2x.png");
        addPage(categoryInfo, "4000002", "stamp_4000002@2x.png");
        addPage(categoryInfo, "4000003", "stamp_4000003@2x.png");
        addPage(categoryInfo, "4000004", "stamp_4000004@2x.png");
        addPage(categoryInfo, "4000005", "stamp_4000005@2x.png");
        addPage(categoryInfo, "4000006", "stamp_4000006@2x.png");
        addPage(categoryInfo, "4000007", "stamp_4000007@2x.png");
        addPage(categoryInfo, "4000008", "stamp_4000008@2x.png");
        addPage(categoryInfo, "4000009", "stamp_4000009@2x.png");
        addPage(categoryInfo, "4000010", "stamp_4000010@2x.png");
        addPage(categoryInfo, "4000011", "stamp_4000011@2x.png");
        addPage(categoryInfo, "4000012", "stamp_4000012@2x.png");
        addPage(categoryInfo, "4000013", "stamp_4000013@2x.png");
        addPage(categoryInfo, "4000014", "stamp_4000014@2x.png");
        addPage(categoryInfo, "4000015", "stamp_4000015@2x.png");
        addPage(categoryInfo, "4000016", "stamp_4000016@2x.png");
        addPage(categoryInfo, "4000017", "stamp_4000017@2x.png");
        addPage(categoryInfo, "4000018", "stamp_4000018@2x.png");
        addPage(categoryInfo, "4000019", "stamp_4000019@2x.png");
        addPage(categoryInfo, "4000020", "stamp_4000020@2x.png");
        addPage(categoryInfo, "4000021", "stamp_4000021@2x.png");
        addPage(categoryInfo, "4000022", "stamp_4000022@2x.png");
        addPage(categoryInfo, "4000023", "stamp_4000023@2x.png");
        addPage(categoryInfo, "4000024", "stamp_4000024@2x.png");
        categoryInfo = new StampInfo("5", CommonUtils.getAppString(R.string.stamp_cate5), "", "file:///android_asset/stamp/", "stamp_categ_5.png", "stamp_categ_5_select.png", "stamp_categ_set_5.png", true);
        addPage(categoryInfo, "5000001", "stamp_5000001@2x.png");
        addPage(categoryInfo, "5000002", "stamp_5000002@2x.png");
        addPage(categoryInfo, "5000003", "stamp_5000003@2x.png");
        addPage(categoryInfo, "5000004", "stamp_5000004@2x.png");
        addPage(categoryInfo, "5000005", "stamp_5000005@2x.png");
        addPage(categoryInfo, "5000006", "stamp_5000006@2x.png");
        addPage(categoryInfo, "5000007", "stamp_5000007@2x.png");
        addPage(categoryInfo, "5000008", "stamp_5000008@2x.png");
        addPage(categoryInfo, "5000009", "stamp_5000009@2x.png");
        addPage(categoryInfo, "5000010", "stamp_5000010@2x.png");
        addPage(categoryInfo, "5000011", "stamp_5000011@2x.png");
        addPage(categoryInfo, "5000012", "stamp_5000012@2x.png");
        addPage(categoryInfo, "5000013", "stamp_5000013@2x.png");
        addPage(categoryInfo, "5000014", "stamp_5000014@2x.png");
        addPage(categoryInfo, "5000015", "stamp_5000015@2x.png");
        addPage(categoryInfo, "5000016", "stamp_5000016@2x.png");
        addPage(categoryInfo, "5000017", "stamp_5000017@2x.png");
        addPage(categoryInfo, "5000018", "stamp_5000018@2x.png");
    }

	private static void createLegacyCategories() {
        StampInfo categoryInfo;
        // Categories 80 to 83 have 12, 26, 28 and 14 pages, out/on icon names in the
        // stamp_ctg_<id> form and an empty thumbnail name. Their page ids are the category number
        // followed by six digits.
        categoryInfo = new StampInfo("80", CommonUtils.getAppString(R.string.stamp_cate80), "", "file:///android_asset/stamp/", "stamp_ctg_80_out@2x.png", "stamp_ctg_80_on@2x.png", "", true);
        addPage(categoryInfo, "80000001", "stamp_80000001@2x.png");
        addPage(categoryInfo, "80000002", "stamp_80000002@2x.png");
        addPage(categoryInfo, "80000003", "stamp_80000003@2x.png");
        addPage(categoryInfo, "80000004", "stamp_80000004@2x.png");
        addPage(categoryInfo, "80000005", "stamp_80000005@2x.png");
        addPage(categoryInfo, "80000006", "stamp_80000006@2x.png");
        addPage(categoryInfo, "80000007", "stamp_80000007@2x.png");
        addPage(categoryInfo, "80000008", "stamp_80000008@2x.png");
        addPage(categoryInfo, "80000009", "stamp_80000009@2x.png");
        addPage(categoryInfo, "80000010", "stamp_80000010@2x.png");
        addPage(categoryInfo, "80000011", "stamp_80000011@2x.png");
        addPage(categoryInfo, "80000012", "stamp_80000012@2x.png");
        categoryInfo = new StampInfo("81", CommonUtils.getAppString(R.string.stamp_cate81), "", "file:///android_asset/stamp/", "stamp_ctg_81_out@2x.png", "stamp_ctg_81_on@2x.png", "", true);
        addPage(categoryInfo, "81000001", "stamp_81000001@2x.png");
        addPage(categoryInfo, "81000002", "stamp_81000002@2x.png");
        addPage(categoryInfo, "81000003", "stamp_81000003@2x.png");
        addPage(categoryInfo, "81000004", "stamp_81000004@2x.png");
        addPage(categoryInfo, "81000005", "stamp_81000005@2x.png");
        addPage(categoryInfo, "81000006", "stamp_81000006@2x.png");
        addPage(categoryInfo, "81000007", "stamp_81000007@2x.png");
        addPage(categoryInfo, "81000008", "stamp_81000008@2x.png");
        addPage(categoryInfo, "81000009", "stamp_81000009@2x.png");
        addPage(categoryInfo, "81000010", "stamp_81000010@2x.png");
        addPage(categoryInfo, "81000011", "stamp_81000011@2x.png");
        addPage(categoryInfo, "81000012", "stamp_81000012@2x.png");
        addPage(categoryInfo, "81000013", "stamp_81000013@2x.png");
        addPage(categoryInfo, "81000014", "stamp_81000014@2x.png");
        addPage(categoryInfo, "81000015", "stamp_81000015@2x.png");
        addPage(categoryInfo, "81000016", "stamp_81000016@2x.png");
        addPage(categoryInfo, "81000017", "stamp_81000017@2x.png");
        addPage(categoryInfo, "81000018", "stamp_81000018@2x.png");
        addPage(categoryInfo, "81000019", "stamp_81000019@2x.png");
        addPage(categoryInfo, "81000020", "stamp_81000020@2x.png");
        addPage(categoryInfo, "81000021", "stamp_81000021@2x.png");
        addPage(categoryInfo, "81000022", "stamp_81000022@2x.png");
        addPage(categoryInfo, "81000023", "stamp_81000023@2x.png");
        addPage(categoryInfo, "81000024", "stamp_81000024@2x.png");
        addPage(categoryInfo, "81000025", "stamp_81000025@2x.png");
        addPage(categoryInfo, "81000026", "stamp_81000026@2x.png");
        categoryInfo = new StampInfo("82", CommonUtils.getAppString(R.string.stamp_cate82), "", "file:///android_asset/stamp/", "stamp_ctg_82_out@2x.png", "stamp_ctg_82_on@2x.png", "", true);
        addPage(categoryInfo, "82000001", "stamp_82000001@2x.png");
        addPage(categoryInfo, "82000002", "stamp_82000002@2x.png");
        addPage(categoryInfo, "82000003", "stamp_82000003@2x.png");
        addPage(categoryInfo, "82000004", "stamp_82000004@2x.png");
        addPage(categoryInfo, "82000005", "stamp_82000005@2x.png");
        addPage(categoryInfo, "82000006", "stamp_82000006@2x.png");
        addPage(categoryInfo, "82000007", "stamp_82000007@2x.png");
        addPage(categoryInfo, "82000008", "stamp_82000008@2x.png");
        addPage(categoryInfo, "82000009", "stamp_82000009@2x.png");
        addPage(categoryInfo, "82000010", "stamp_82000010@2x.png");
        addPage(categoryInfo, "82000011", "stamp_82000011@2x.png");
        addPage(categoryInfo, "82000012", "stamp_82000012@2x.png");
        addPage(categoryInfo, "82000013", "stamp_82000013@2x.png");
        addPage(categoryInfo, "82000014", "stamp_82000014@2x.png");
        addPage(categoryInfo, "82000015", "stamp_82000015@2x.png");
        addPage(categoryInfo, "82000016", "stamp_82000016@2x.png");
        addPage(categoryInfo, "82000017", "stamp_82000017@2x.png");
        addPage(categoryInfo, "82000018", "stamp_82000018@2x.png");
        addPage(categoryInfo, "82000019", "stamp_82000019@2x.png");
        addPage(categoryInfo, "82000020", "stamp_82000020@2x.png");
        addPage(categoryInfo, "82000021", "stamp_82000021@2x.png");
        addPage(categoryInfo, "82000022", "stamp_82000022@2x.png");
        addPage(categoryInfo, "82000023", "stamp_82000023@2x.png");
        addPage(categoryInfo, "82000024", "stamp_82000024@2x.png");
        addPage(categoryInfo, "82000025", "stamp_82000025@2x.png");
        addPage(categoryInfo, "82000026", "stamp_82000026@2x.png");
        addPage(categoryInfo, "82000027", "stamp_82000027@2x.png");
        addPage(categoryInfo, "82000028", "stamp_82000028@2x.png");
        categoryInfo = new StampInfo("83", CommonUtils.getAppString(R.string.stamp_cate83), "", "file:///android_asset/stamp/", "stamp_ctg_83_out@2x.png", "stamp_ctg_83_on@2x.png", "", true);
        addPage(categoryInfo, "83000001", "stamp_83000001@2x.png");
        addPage(categoryInfo, "83000002", "stamp_83000002@2x.png");
        addPage(categoryInfo, "83000003", "stamp_83000003@2x.png");
        addPage(categoryInfo, "83000004", "stamp_83000004@2x.png");
        addPage(categoryInfo, "83000005", "stamp_83000005@2x.png");
        addPage(categoryInfo, "83000006", "stamp_83000006@2x.png");
        addPage(categoryInfo, "83000007", "stamp_83000007@2x.png");
        addPage(categoryInfo, "83000008", "stamp_83000008@2x.png");
        addPage(categoryInfo, "83000009", "stamp_83000009@2x.png");
        addPage(categoryInfo, "83000010", "stamp_83000010@2x.png");
        addPage(categoryInfo, "83000011", "stamp_83000011@2x.png");
        addPage(categoryInfo, "83000012", "stamp_83000012@2x.png");
        addPage(categoryInfo, "83000013", "stamp_83000013@2x.png");
        addPage(categoryInfo, "83000014", "stamp_83000014@2x.png");
        // Category 5 has the same id, title, icons and 18 pages as in the default set. Its page
        // ids and urls are therefore the same whichever set initCategories chose.
        categoryInfo = new StampInfo("5", CommonUtils.getAppString(R.string.stamp_cate5), "", "file:///android_asset/stamp/", "stamp_categ_5.png", "stamp_categ_5_select.png", "stamp_categ_set_5.png", true);
        addPage(categoryInfo, "5000001", "stamp_5000001@2x.png");
        addPage(categoryInfo, "5000002", "stamp_5000002@2x.png");
        addPage(categoryInfo, "5000003", "stamp_5000003@2x.png");
        addPage(categoryInfo, "5000004", "stamp_5000004@2x.png");
        addPage(categoryInfo, "5000005", "stamp_5000005@2x.png");
        addPage(categoryInfo, "5000006", "stamp_5000006@2x.png");
        addPage(categoryInfo, "5000007", "stamp_5000007@2x.png");
        addPage(categoryInfo, "5000008", "stamp_5000008@2x.png");
        addPage(categoryInfo, "5000009", "stamp_5000009@2x.png");
        addPage(categoryInfo, "5000010", "stamp_5000010@2x.png");
        addPage(categoryInfo, "5000011", "stamp_5000011@2x.png");
        addPage(categoryInfo, "5000012", "stamp_5000012@2x.png");
        addPage(categoryInfo, "5000013", "stamp_5000013@2x.png");
        addPage(categoryInfo, "5000014", "stamp_5000014@2x.png");
        addPage(categoryInfo, "5000015", "stamp_5000015@2x.png");
        addPage(categoryInfo, "5000016", "stamp_5000016@2x.png");
        addPage(categoryInfo, "5000017", "stamp_5000017@2x.png");
        addPage(categoryInfo, "5000018", "stamp_5000018@2x.png");
	}
}
