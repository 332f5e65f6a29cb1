/*
 * Keeps a fixed table of named emoji images that ship as app assets, and turns chat text into
 * styled text with those images shown inline. When the class loads, the static initializer calls
 * register for every entry. That fills two maps: categories, which lists the names in each
 * category, and assetPaths, which maps each name to its asset file. buildEmojiText escapes a
 * message as HTML, rewrites each registered "(name)" into an img tag, and hands the result to
 * Html.fromHtml with a SizedImageGetter. getDrawable and loadBitmap decode an asset on first use
 * and keep the bitmap in the BitmapCache under an "emoji:" key, which evictBitmap overwrites with
 * null.
 */
package com.priverix.feature.talk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.priverix.common.util.CommonUtils;
import com.priverix.data.storage.MediaStorage;
import com.priverix.feature.media.BitmapCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every member is static, so there is nothing to construct. Both tables are filled once, during
 * class initialization, before any static method can run.
 */
public class EmojiResources {
	/** categories */
	public static Hashtable categories = new Hashtable();
	
	/**
	 * Maps an emoji name to the asset path passed to AssetManager.open. Keys are case-sensitive,
	 * so "up" and "UP" are separate entries. If a name is registered twice, the later path
	 * replaces the earlier one.
	 */
	private static Hashtable assetPaths = new Hashtable();
	/**
	 * Fetched once while the class initializes. Only keys built as "emoji:" plus a name are read
	 * or written here, by loadBitmap and evictBitmap.
	 */
	private static BitmapCache bitmapCache = BitmapCache.getInstance();
	
	static {
		// This block must stay below the field initializers. Static initialization runs in textual
		// order, and if this block ran first, register would find categories and assetPaths still
		// null and throw a NullPointerException.
		registerAll();
	}
	
	/**
	 * Appends name to the category's list, creating the list on that category's first call, so
	 * each list keeps the order of the register calls. The Hashtable itself does not keep the
	 * category keys in registration order when enumerated.
	 */
	private static void register(String category, String name, String path) {
		// The containsKey check makes sure only the first name in a category creates a list. Later
		// names in the same category reuse it instead of replacing it and dropping the names added
		// so far.
		if (!categories.containsKey(category)) {
			categories.put(category, new ArrayList());
		}
		((ArrayList)categories.get(category)).add(name);

		// Only this map is consulted when text is parsed and assets are opened. A name that
		// appears in a categories list but was later overwritten here would load the newer path.
		assetPaths.put(name, path);
	}
	
	/**
	 * Each call creates a new BitmapDrawable, but the Bitmap inside comes from loadBitmap and is
	 * the cached object. Bounds set on one drawable do not move another, while the pixel data is
	 * the same.
	 */
	public static Drawable getDrawable(Context context, String name) {
		return new BitmapDrawable(loadBitmap(context, name));
	}
	
	/**
	 * Returns the cached bitmap for a name, or decodes its asset and caches it on a miss. The name
	 * should be a registered one; otherwise the path handed to open is null.
	 */
	private static Bitmap loadBitmap(Context context, String name) {
		InputStream is = null;
		// The "emoji:" prefix keeps these entries apart from unprefixed keys in the same cache.
		// For example, "camera" is stored as "emoji:camera", and evictBitmap must build the key
		// the same way to reach it.
		String key = "emoji:" + name;
		Bitmap bitmap;
		// A hit returns at once without touching the assets. A null result is treated as a miss,
		// so a bitmap that failed to decode earlier is tried again on the next call.
		bitmap = bitmapCache.getBitmap(key);
		if (bitmap == null) {
			try {
				is = context.getAssets().open((String)assetPaths.get(name));
				// When MediaStorage.hasFeature is set, decoding passes MediaStorage.decodeOptions;
				// otherwise the platform defaults apply. BitmapFactory.decodeStream returns null
				// for data it cannot decode, and that null flows on to the cache and the caller.
				if (MediaStorage.hasFeature) {
					bitmap = BitmapFactory.decodeStream(is, null,
							MediaStorage.decodeOptions);
				} else {
					bitmap = BitmapFactory.decodeStream(is);
				}
				// The result is stored even when it is null. Because getBitmap returning null
				// counts as a miss, an undecodable asset is re-read on every call rather than
				// remembered.
				bitmapCache.putBitmap(key, bitmap);
			} catch (IOException e) {
				// Wrapping the IOException lets getDrawable and the image getter call this without
				// declaring checked exceptions. A missing asset file therefore ends as an
				// unchecked exception for the caller.
				throw new RuntimeException(e);
			} finally {
				// The stream is null only if open itself failed, and then there is nothing to
				// close.
				if (is != null) {
					try {
						// By this point the bitmap is decoded or the exception is already on its
						// way, so a failure while closing is dropped and does not hide either one.
						is.close();
					} catch (IOException ignore) {
					}
				}
			}
		}
		
		// Callers get either the cached object or the one just decoded and stored, which may be
		// null as described above.
		return bitmap;
	}
	
	/**
	 * メッセージ内容を解析し、拡張絵文字を変換したCharSequenceを作成します。
	 * 絵文字文字列の指定<code>(abc)</code>は<code>&lt;img src="abc"&gt;</code>とみなされます。
	 * 
	 * @param context コンテキスト
	 * @param text メッセージ内容
	 * @param imageSize 表示する絵文字サイズ
	 * @return 拡張絵文字を変換したCharSequence
	 */
	public static CharSequence buildEmojiText(Context context, String text, float imageSize) {
		// Ampersands must be escaped before the other characters. If done later, the "&" inside
		// "&lt;" would become "&amp;lt;" and show up literally. Escaping the whole message first
		// also means that only the img and br tags added below reach Html.fromHtml as markup, so
		// user text can never open a tag of its own.
		text = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
			.replace("\"", "&quot;");
		// This runs after the escaping so that the inserted "&nbsp;" and "<br/>" are not escaped
		// themselves. Since spaces are already "&nbsp;" when the pattern runs, a name containing a
		// space can never be found. The same holds for names with &, <, > or ", which have been
		// rewritten by then, so registered names must avoid these characters. Both "\n" and "\r\n"
		// become one line break.
		text = text.replace(" ", "&nbsp;").replaceAll("\r?\n", "<br/>");
		// Matches one "(", then any run of characters that are not parentheses, then ")". Traced:
		// "hi (smile)" becomes "hi&nbsp;(smile)" after escaping, and the match is "(smile)". For
		// "((smile))" the scan at the first "(" fails because [^()] cannot take the second "(", so
		// the match starts one character later. The outer parentheses stay as text. The {1}
		// quantifiers change nothing.
		Matcher matcher = Pattern.compile("\\({1}[^()]*\\){1}").matcher(text);
		// appendReplacement and appendTail build the output here, copying the text between matches
		// unchanged.
		StringBuffer buffer = new StringBuffer();
		// Each find resumes after the previous match. Two adjacent tokens such as "(cat)(dog)" are
		// therefore handled one after the other.
		while (matcher.find()) {
			// The group always starts with exactly one "(" and ends with exactly one ")", because
			// the inner part cannot contain either. Removing all parentheses thus leaves only the
			// name: "(smile)" gives "smile", and "()" gives an empty name that is not registered.
			String name = matcher.group(0).replaceAll("\\(", "").replaceAll("\\)", "");
			// quoteReplacement is needed because user text written back unchanged may contain "$"
			// or "\". Without it, "(a$b)" would be read as a group reference and throw. A
			// registered name becomes an img tag whose src is the name passed through
			// CommonUtils.urlEncode. Any other name is put back with its parentheses, so "(foo)"
			// stays visible text.
			matcher.appendReplacement(buffer, Matcher.quoteReplacement(
					assetPaths.get(name) != null ? "<img src=\"" + CommonUtils.urlEncode(name) + "\">" 
							: "(" + name + ")"));
		}
		// Copies everything after the last match. Without this line, the text following the final
		// token, or the whole message when nothing matched, would be missing from the result.
		matcher.appendTail(buffer);
		
		// Html.fromHtml calls the SizedImageGetter for each img tag it meets, with that tag's src
		// value. The null tag handler means no extra handling for other tags. At this point only
		// img and br tags remain as markup.
		return Html.fromHtml(buffer.toString(), new SizedImageGetter(context, imageSize), null);
	}
	
	/**
	 * Writes null under the same "emoji:" key that loadBitmap reads. Since loadBitmap treats a
	 * null result from getBitmap as a miss, the next request for this name decodes the asset
	 * again.
	 */
	public static void evictBitmap(String name) {
		String key = "emoji:" + name;
		bitmapCache.putBitmap(key, null);
	}

	/**
	 * Each path follows emoji/<category>/emoji_<category>_<number>.png, and the number rises with
	 * call order. The order of calls within a category is the order of names in that category's
	 * list. Names are matched case-sensitively against the text between parentheses, so the
	 * spelling here is exactly what a user must type.
	 */
	private static void registerAll() {
		// The first call for "01" creates that category's list, and later "01" calls append to it.
		register("01", "yay1", "emoji/01/emoji_01_001.png");
		register("01", "smile", "emoji/01/emoji_01_002.png");
		register("01", "hi", "emoji/01/emoji_01_003.png");
		register("01", "happy", "emoji/01/emoji_01_004.png");
		register("01", "wink", "emoji/01/emoji_01_005.png");
		register("01", "inlove1", "emoji/01/emoji_01_006.png");
		register("01", "smooch!", "emoji/01/emoji_01_007.png");
		register("01", "smooch", "emoji/01/emoji_01_008.png");
		register("01", "uh-oh", "emoji/01/emoji_01_009.png");
		register("01", "snooze", "emoji/01/emoji_01_010.png");
		register("01", "grin", "emoji/01/emoji_01_011.png");
		register("01", "razz", "emoji/01/emoji_01_012.png");
		register("01", "damn", "emoji/01/emoji_01_013.png");
		register("01", "whatever", "emoji/01/emoji_01_014.png");
		register("01", "hah", "emoji/01/emoji_01_015.png");
		register("01", "ohno", "emoji/01/emoji_01_016.png");
		register("01", "blue", "emoji/01/emoji_01_017.png");
		register("01", "sad", "emoji/01/emoji_01_018.png");
		register("01", "bad", "emoji/01/emoji_01_019.png");
		register("01", "sweat1", "emoji/01/emoji_01_020.png");
		register("01", "really?", "emoji/01/emoji_01_021.png");
		register("01", "shock", "emoji/01/emoji_01_022.png");
		register("01", "sorry1", "emoji/01/emoji_01_023.png");
		register("01", "cry", "emoji/01/emoji_01_024.png");
		register("01", "bawl", "emoji/01/emoji_01_025.png");
		register("01", "hehe", "emoji/01/emoji_01_026.png");
		register("01", "donefor", "emoji/01/emoji_01_027.png");
		register("01", "scream", "emoji/01/emoji_01_028.png");
		register("01", "angry", "emoji/01/emoji_01_029.png");
		register("01", "rage", "emoji/01/emoji_01_030.png");
		register("01", "sleepy", "emoji/01/emoji_01_031.png");
		register("01", "cough", "emoji/01/emoji_01_032.png");
		register("01", "demon", "emoji/01/emoji_01_033.png");
		register("01", "alien", "emoji/01/emoji_01_034.png");
		register("01", "heart1", "emoji/01/emoji_01_035.png");
		register("01", "heart2", "emoji/01/emoji_01_036.png");
		register("01", "heart3", "emoji/01/emoji_01_037.png");
		register("01", "heart4", "emoji/01/emoji_01_038.png");
		register("01", "heart5", "emoji/01/emoji_01_039.png");
		register("01", "heart6", "emoji/01/emoji_01_040.png");
		register("01", "heartbreak", "emoji/01/emoji_01_041.png");
		register("01", "lovequake", "emoji/01/emoji_01_042.png");
		register("01", "inlove2", "emoji/01/emoji_01_043.png");
		register("01", "twinkle", "emoji/01/emoji_01_044.png");
		register("01", "star", "emoji/01/emoji_01_045.png");
		register("01", "mad", "emoji/01/emoji_01_046.png");
		// Punctuation is allowed in names because the pattern excludes only parentheses. A message
		// containing "(!)" or "(?)" is therefore shown as the image, not the text.
		register("01", "!", "emoji/01/emoji_01_047.png");
		register("01", "?", "emoji/01/emoji_01_048.png");
		register("01", "zzz", "emoji/01/emoji_01_049.png");
		register("01", "dash", "emoji/01/emoji_01_050.png");
		register("01", "sweat2", "emoji/01/emoji_01_051.png");
		register("01", "hum1", "emoji/01/emoji_01_052.png");
		register("01", "hum2", "emoji/01/emoji_01_053.png");
		register("01", "fire", "emoji/01/emoji_01_054.png");
		register("01", "poop", "emoji/01/emoji_01_055.png");
		register("01", "good", "emoji/01/emoji_01_056.png");
		register("01", "boo", "emoji/01/emoji_01_057.png");
		register("01", "okay", "emoji/01/emoji_01_058.png");
		register("01", "punch", "emoji/01/emoji_01_059.png");
		register("01", "ro", "emoji/01/emoji_01_060.png");
		register("01", "sham", "emoji/01/emoji_01_061.png");
		register("01", "bye", "emoji/01/emoji_01_062.png");
		register("01", "stop", "emoji/01/emoji_01_063.png");
		register("01", "stop2", "emoji/01/emoji_01_064.png");
		register("01", "up", "emoji/01/emoji_01_065.png");
		register("01", "down", "emoji/01/emoji_01_066.png");
		register("01", "right", "emoji/01/emoji_01_067.png");
		register("01", "left", "emoji/01/emoji_01_068.png");
		register("01", "yay2", "emoji/01/emoji_01_069.png");
		register("01", "pray", "emoji/01/emoji_01_070.png");
		register("01", "up2", "emoji/01/emoji_01_071.png");
		register("01", "clap", "emoji/01/emoji_01_072.png");
		register("01", "muscle", "emoji/01/emoji_01_073.png");
		register("01", "walk", "emoji/01/emoji_01_074.png");
		register("01", "run", "emoji/01/emoji_01_075.png");
		register("01", "date1", "emoji/01/emoji_01_076.png");
		register("01", "flamenco", "emoji/01/emoji_01_077.png");
		register("01", "chorusline", "emoji/01/emoji_01_078.png");
		register("01", "yay3", "emoji/01/emoji_01_079.png");
		register("01", "nay", "emoji/01/emoji_01_080.png");
		register("01", "news", "emoji/01/emoji_01_081.png");
		register("01", "sorry2", "emoji/01/emoji_01_082.png");
		register("01", "kiss2", "emoji/01/emoji_01_083.png");
		register("01", "date2", "emoji/01/emoji_01_084.png");
		register("01", "massage", "emoji/01/emoji_01_085.png");
		register("01", "salon", "emoji/01/emoji_01_086.png");
		register("01", "manicure", "emoji/01/emoji_01_087.png");
		register("01", "boy", "emoji/01/emoji_01_088.png");
		register("01", "girl", "emoji/01/emoji_01_089.png");
		register("01", "mom", "emoji/01/emoji_01_090.png");
		register("01", "dad", "emoji/01/emoji_01_091.png");
		register("01", "baby1", "emoji/01/emoji_01_092.png");
		register("01", "grandma", "emoji/01/emoji_01_093.png");
		register("01", "grandpa", "emoji/01/emoji_01_094.png");
		register("01", "blondeman", "emoji/01/emoji_01_095.png");
		register("01", "guapimao", "emoji/01/emoji_01_096.png");
		register("01", "turban", "emoji/01/emoji_01_097.png");
		register("01", "hardhat", "emoji/01/emoji_01_098.png");
		register("01", "police", "emoji/01/emoji_01_099.png");
		register("01", "angel", "emoji/01/emoji_01_100.png");
		register("01", "princess", "emoji/01/emoji_01_101.png");
		register("01", "guard", "emoji/01/emoji_01_102.png");
		register("01", "skull", "emoji/01/emoji_01_103.png");
		register("01", "footprint", "emoji/01/emoji_01_104.png");
		register("01", "kissprint", "emoji/01/emoji_01_105.png");
		register("01", "mouth", "emoji/01/emoji_01_106.png");
		register("01", "ear", "emoji/01/emoji_01_107.png");
		register("01", "eyes", "emoji/01/emoji_01_108.png");
		register("01", "nose", "emoji/01/emoji_01_109.png");

		// The first "02" entry creates the second category list. The same happens at the start of
		// each later category.
		register("02", "sunny", "emoji/02/emoji_02_001.png");
		register("02", "rain", "emoji/02/emoji_02_002.png");
		register("02", "cloudy", "emoji/02/emoji_02_003.png");
		register("02", "snow", "emoji/02/emoji_02_004.png");
		register("02", "moon", "emoji/02/emoji_02_005.png");
		register("02", "lightning", "emoji/02/emoji_02_006.png");
		register("02", "hurricane", "emoji/02/emoji_02_007.png");
		register("02", "wave", "emoji/02/emoji_02_008.png");
		register("02", "cat", "emoji/02/emoji_02_009.png");
		register("02", "dog", "emoji/02/emoji_02_010.png");
		register("02", "mouse", "emoji/02/emoji_02_011.png");
		register("02", "hamster", "emoji/02/emoji_02_012.png");
		register("02", "rabbit", "emoji/02/emoji_02_013.png");
		register("02", "fox", "emoji/02/emoji_02_014.png");
		register("02", "frog", "emoji/02/emoji_02_015.png");
		register("02", "tiger", "emoji/02/emoji_02_016.png");
		register("02", "koala", "emoji/02/emoji_02_017.png");
		register("02", "bear", "emoji/02/emoji_02_018.png");
		register("02", "pig", "emoji/02/emoji_02_019.png");
		register("02", "cow", "emoji/02/emoji_02_020.png");
		register("02", "boar", "emoji/02/emoji_02_021.png");
		register("02", "monkey1", "emoji/02/emoji_02_022.png");
		register("02", "monkey2", "emoji/02/emoji_02_023.png");
		register("02", "horse1", "emoji/02/emoji_02_024.png");
		register("02", "horse2", "emoji/02/emoji_02_025.png");
		register("02", "camel", "emoji/02/emoji_02_026.png");
		register("02", "sheep", "emoji/02/emoji_02_027.png");
		register("02", "elephant", "emoji/02/emoji_02_028.png");
		register("02", "snake", "emoji/02/emoji_02_029.png");
		register("02", "bird", "emoji/02/emoji_02_030.png");
		register("02", "chick", "emoji/02/emoji_02_031.png");
		register("02", "rooster", "emoji/02/emoji_02_032.png");
		register("02", "penguin", "emoji/02/emoji_02_033.png");
		register("02", "caterpillar", "emoji/02/emoji_02_034.png");
		register("02", "octopus", "emoji/02/emoji_02_035.png");
		register("02", "tropicalfish", "emoji/02/emoji_02_036.png");
		register("02", "fish", "emoji/02/emoji_02_037.png");
		register("02", "whale", "emoji/02/emoji_02_038.png");
		register("02", "dolphin", "emoji/02/emoji_02_039.png");
		register("02", "bouquet", "emoji/02/emoji_02_040.png");
		register("02", "cherryblossom", "emoji/02/emoji_02_041.png");
		register("02", "tulip", "emoji/02/emoji_02_042.png");
		register("02", "clover1", "emoji/02/emoji_02_043.png");
		register("02", "rose", "emoji/02/emoji_02_044.png");
		register("02", "sunflower", "emoji/02/emoji_02_045.png");
		register("02", "hibiscus", "emoji/02/emoji_02_046.png");
		register("02", "maple", "emoji/02/emoji_02_047.png");
		register("02", "leaves", "emoji/02/emoji_02_048.png");
		register("02", "fallenleaves", "emoji/02/emoji_02_049.png");
		register("02", "palmtree", "emoji/02/emoji_02_050.png");
		register("02", "cactus", "emoji/02/emoji_02_051.png");
		register("02", "riceplant", "emoji/02/emoji_02_052.png");
		register("02", "seashell", "emoji/02/emoji_02_053.png");

		// Category "03" begins here; its paths use the emoji/03 folder and the emoji_03_ prefix.
		register("03", "kadomatsu", "emoji/03/emoji_03_001.png");
		register("03", "chocolate", "emoji/03/emoji_03_002.png");
		register("03", "hinadoll", "emoji/03/emoji_03_003.png");
		register("03", "randoseru", "emoji/03/emoji_03_004.png");
		register("03", "mortarboard", "emoji/03/emoji_03_005.png");
		register("03", "carpstreamer", "emoji/03/emoji_03_006.png");
		register("03", "fireworks", "emoji/03/emoji_03_007.png");
		register("03", "sparkler", "emoji/03/emoji_03_008.png");
		register("03", "windchime", "emoji/03/emoji_03_009.png");
		register("03", "tsukimi", "emoji/03/emoji_03_010.png");
		register("03", "halloween", "emoji/03/emoji_03_011.png");
		register("03", "ghost", "emoji/03/emoji_03_012.png");
		register("03", "santa", "emoji/03/emoji_03_013.png");
		register("03", "xmastree", "emoji/03/emoji_03_014.png");
		register("03", "present", "emoji/03/emoji_03_015.png");
		register("03", "bell", "emoji/03/emoji_03_016.png");
		register("03", "cracker", "emoji/03/emoji_03_017.png");
		register("03", "balloon", "emoji/03/emoji_03_018.png");
		register("03", "CD", "emoji/03/emoji_03_019.png");
		register("03", "DVD", "emoji/03/emoji_03_020.png");
		register("03", "camera", "emoji/03/emoji_03_021.png");
		register("03", "movie1", "emoji/03/emoji_03_022.png");
		register("03", "pc", "emoji/03/emoji_03_023.png");
		register("03", "tv", "emoji/03/emoji_03_024.png");
		register("03", "smartphone", "emoji/03/emoji_03_025.png");
		register("03", "fax", "emoji/03/emoji_03_026.png");
		register("03", "phone", "emoji/03/emoji_03_027.png");
		register("03", "minidisc", "emoji/03/emoji_03_028.png");
		register("03", "vhs", "emoji/03/emoji_03_029.png");
		register("03", "speaker1", "emoji/03/emoji_03_030.png");
		register("03", "speaker2", "emoji/03/emoji_03_031.png");
		register("03", "loudspeaker", "emoji/03/emoji_03_032.png");
		register("03", "radio", "emoji/03/emoji_03_033.png");
		register("03", "satellitedish", "emoji/03/emoji_03_034.png");
		register("03", "toll-freenumber", "emoji/03/emoji_03_035.png");
		register("03", "magnifyingglass", "emoji/03/emoji_03_036.png");
		register("03", "padlock1", "emoji/03/emoji_03_037.png");
		register("03", "padlock2", "emoji/03/emoji_03_038.png");
		register("03", "key", "emoji/03/emoji_03_039.png");
		register("03", "scissors", "emoji/03/emoji_03_040.png");
		register("03", "hammer", "emoji/03/emoji_03_041.png");
		register("03", "lightbulb", "emoji/03/emoji_03_042.png");
		register("03", "mail1", "emoji/03/emoji_03_043.png");
		register("03", "mail2", "emoji/03/emoji_03_044.png");
		register("03", "received", "emoji/03/emoji_03_045.png");
		register("03", "mailbox", "emoji/03/emoji_03_046.png");
		register("03", "bath", "emoji/03/emoji_03_047.png");
		register("03", "toilet1", "emoji/03/emoji_03_048.png");
		register("03", "seat", "emoji/03/emoji_03_049.png");
		register("03", "money", "emoji/03/emoji_03_050.png");
		register("03", "champ", "emoji/03/emoji_03_051.png");
		register("03", "cigarette", "emoji/03/emoji_03_052.png");
		register("03", "bomb", "emoji/03/emoji_03_053.png");
		register("03", "gun", "emoji/03/emoji_03_054.png");
		register("03", "pill", "emoji/03/emoji_03_055.png");
		register("03", "syringe", "emoji/03/emoji_03_056.png");
		register("03", "rugby", "emoji/03/emoji_03_057.png");
		register("03", "basketball", "emoji/03/emoji_03_058.png");
		register("03", "soccer", "emoji/03/emoji_03_059.png");
		register("03", "baseball", "emoji/03/emoji_03_060.png");
		register("03", "tennis", "emoji/03/emoji_03_061.png");
		register("03", "golf", "emoji/03/emoji_03_062.png");
		register("03", "8-ball", "emoji/03/emoji_03_063.png");
		register("03", "swimming", "emoji/03/emoji_03_064.png");
		register("03", "surfing", "emoji/03/emoji_03_065.png");
		register("03", "skiing", "emoji/03/emoji_03_066.png");
		register("03", "spades", "emoji/03/emoji_03_067.png");
		register("03", "hearts", "emoji/03/emoji_03_068.png");
		register("03", "clubs", "emoji/03/emoji_03_069.png");
		register("03", "diamonds", "emoji/03/emoji_03_070.png");
		register("03", "trophy", "emoji/03/emoji_03_071.png");
		register("03", "invader", "emoji/03/emoji_03_072.png");
		// The apostrophe is not among the escaped characters, so "(bull'seye)" still reaches the
		// pattern unchanged and matches this entry.
		register("03", "bull'seye", "emoji/03/emoji_03_073.png");
		register("03", "mahjong", "emoji/03/emoji_03_074.png");
		register("03", "action!", "emoji/03/emoji_03_075.png");
		register("03", "memo", "emoji/03/emoji_03_076.png");
		register("03", "book", "emoji/03/emoji_03_077.png");
		register("03", "palette", "emoji/03/emoji_03_078.png");
		register("03", "mic", "emoji/03/emoji_03_079.png");
		register("03", "music", "emoji/03/emoji_03_080.png");
		register("03", "trumpet", "emoji/03/emoji_03_081.png");
		register("03", "saxophone", "emoji/03/emoji_03_082.png");
		register("03", "guitar", "emoji/03/emoji_03_083.png");
		register("03", "song", "emoji/03/emoji_03_084.png");
		register("03", "shoes", "emoji/03/emoji_03_085.png");
		register("03", "sandals", "emoji/03/emoji_03_086.png");
		register("03", "pumps", "emoji/03/emoji_03_087.png");
		register("03", "boots", "emoji/03/emoji_03_088.png");
		// Matching is case-sensitive, so "(T-shirt)" becomes the image while "(t-shirt)" stays as
		// text.
		register("03", "T-shirt", "emoji/03/emoji_03_089.png");
		register("03", "dressshirt", "emoji/03/emoji_03_090.png");
		register("03", "dress", "emoji/03/emoji_03_091.png");
		register("03", "yukata", "emoji/03/emoji_03_092.png");
		register("03", "bikini", "emoji/03/emoji_03_093.png");
		register("03", "bow", "emoji/03/emoji_03_094.png");
		register("03", "tophat", "emoji/03/emoji_03_095.png");
		register("03", "crown", "emoji/03/emoji_03_096.png");
		register("03", "hat", "emoji/03/emoji_03_097.png");
		register("03", "umbrella", "emoji/03/emoji_03_098.png");
		register("03", "bag", "emoji/03/emoji_03_099.png");
		register("03", "purse", "emoji/03/emoji_03_100.png");
		register("03", "lipstick", "emoji/03/emoji_03_101.png");
		register("03", "ring", "emoji/03/emoji_03_102.png");
		register("03", "diamond", "emoji/03/emoji_03_103.png");

		// Category "04" starts a new list. Its first call creates that list, as for every other
		// category key.
		register("04", "coffee", "emoji/04/emoji_04_001.png");
		register("04", "greentea", "emoji/04/emoji_04_002.png");
		register("04", "beer", "emoji/04/emoji_04_003.png");
		register("04", "cheers", "emoji/04/emoji_04_004.png");
		register("04", "martini", "emoji/04/emoji_04_005.png");
		register("04", "sake", "emoji/04/emoji_04_006.png");
		register("04", "restaurant", "emoji/04/emoji_04_007.png");
		register("04", "hamburger", "emoji/04/emoji_04_008.png");
		register("04", "fries", "emoji/04/emoji_04_009.png");
		register("04", "pasta", "emoji/04/emoji_04_010.png");
		register("04", "curry", "emoji/04/emoji_04_011.png");
		register("04", "bento", "emoji/04/emoji_04_012.png");
		register("04", "sushi", "emoji/04/emoji_04_013.png");
		register("04", "riceball", "emoji/04/emoji_04_014.png");
		register("04", "ricecracker", "emoji/04/emoji_04_015.png");
		register("04", "rice", "emoji/04/emoji_04_016.png");
		register("04", "ramennoodles", "emoji/04/emoji_04_017.png");
		register("04", "casserole", "emoji/04/emoji_04_018.png");
		register("04", "bread", "emoji/04/emoji_04_019.png");
		register("04", "egg", "emoji/04/emoji_04_020.png");
		register("04", "hotch-potch", "emoji/04/emoji_04_021.png");
		register("04", "dumpling", "emoji/04/emoji_04_022.png");
		register("04", "softserve", "emoji/04/emoji_04_023.png");
		register("04", "snowcone", "emoji/04/emoji_04_024.png");
		register("04", "cake1", "emoji/04/emoji_04_025.png");
		register("04", "cake2", "emoji/04/emoji_04_026.png");
		register("04", "apple", "emoji/04/emoji_04_027.png");
		register("04", "tangerine", "emoji/04/emoji_04_028.png");
		register("04", "watermelon", "emoji/04/emoji_04_029.png");
		register("04", "strawberry", "emoji/04/emoji_04_030.png");
		register("04", "eggplant", "emoji/04/emoji_04_031.png");
		register("04", "tomato", "emoji/04/emoji_04_032.png");

		// Category "05" starts here, under the emoji/05 folder.
		register("05", "house", "emoji/05/emoji_05_001.png");
		register("05", "school", "emoji/05/emoji_05_002.png");
		register("05", "building", "emoji/05/emoji_05_003.png");
		register("05", "postoffice", "emoji/05/emoji_05_004.png");
		register("05", "hospital", "emoji/05/emoji_05_005.png");
		register("05", "bank", "emoji/05/emoji_05_006.png");
		register("05", "conveniencestore", "emoji/05/emoji_05_007.png");
		register("05", "motel", "emoji/05/emoji_05_008.png");
		register("05", "hotel", "emoji/05/emoji_05_009.png");
		register("05", "wedding", "emoji/05/emoji_05_010.png");
		register("05", "church", "emoji/05/emoji_05_011.png");
		register("05", "departmentstore", "emoji/05/emoji_05_012.png");
		register("05", "sunset1", "emoji/05/emoji_05_013.png");
		register("05", "sunset2", "emoji/05/emoji_05_014.png");
		// A purely numeric name works like any other, so "(109)" in a message is replaced by this
		// image.
		register("05", "109", "emoji/05/emoji_05_015.png");
		register("05", "castle1", "emoji/05/emoji_05_016.png");
		register("05", "castle2", "emoji/05/emoji_05_017.png");
		register("05", "tent", "emoji/05/emoji_05_018.png");
		register("05", "factory", "emoji/05/emoji_05_019.png");
		register("05", "TokyoTower", "emoji/05/emoji_05_020.png");
		register("05", "MountFuji", "emoji/05/emoji_05_021.png");
		register("05", "sunrise1", "emoji/05/emoji_05_022.png");
		register("05", "sunrise2", "emoji/05/emoji_05_023.png");
		register("05", "shootingstar", "emoji/05/emoji_05_024.png");
		register("05", "ladyliberty", "emoji/05/emoji_05_025.png");
		register("05", "rainbow", "emoji/05/emoji_05_026.png");
		register("05", "Ferriswheel", "emoji/05/emoji_05_027.png");
		register("05", "waterfountain", "emoji/05/emoji_05_028.png");
		register("05", "rollercoaster", "emoji/05/emoji_05_029.png");
		register("05", "ship", "emoji/05/emoji_05_030.png");
		register("05", "speedboat", "emoji/05/emoji_05_031.png");
		register("05", "yacht", "emoji/05/emoji_05_032.png");
		register("05", "plane", "emoji/05/emoji_05_033.png");
		register("05", "rocket", "emoji/05/emoji_05_034.png");
		register("05", "bicycle", "emoji/05/emoji_05_035.png");
		register("05", "car1", "emoji/05/emoji_05_036.png");
		register("05", "car2", "emoji/05/emoji_05_037.png");
		register("05", "taxi", "emoji/05/emoji_05_038.png");
		register("05", "bus", "emoji/05/emoji_05_039.png");
		register("05", "policecar", "emoji/05/emoji_05_040.png");
		register("05", "firetruck", "emoji/05/emoji_05_041.png");
		register("05", "ambulance", "emoji/05/emoji_05_042.png");
		register("05", "truck", "emoji/05/emoji_05_043.png");
		register("05", "train", "emoji/05/emoji_05_044.png");
		register("05", "trainstop", "emoji/05/emoji_05_045.png");
		register("05", "shinkanse1", "emoji/05/emoji_05_046.png");
		register("05", "shinkansen2", "emoji/05/emoji_05_047.png");
		register("05", "trainticket", "emoji/05/emoji_05_048.png");
		register("05", "gasoline", "emoji/05/emoji_05_049.png");
		register("05", "trafficlight", "emoji/05/emoji_05_050.png");
		register("05", "danger", "emoji/05/emoji_05_051.png");
		register("05", "construction2", "emoji/05/emoji_05_052.png");
		register("05", "newdriver", "emoji/05/emoji_05_053.png");
		register("05", "ATM", "emoji/05/emoji_05_054.png");
		register("05", "slotmachine", "emoji/05/emoji_05_055.png");
		register("05", "busstop", "emoji/05/emoji_05_056.png");
		register("05", "barbershop", "emoji/05/emoji_05_057.png");
		register("05", "hotsprings", "emoji/05/emoji_05_058.png");
		register("05", "checkeredflag", "emoji/05/emoji_05_059.png");
		register("05", "crossedflags", "emoji/05/emoji_05_060.png");
		register("05", "Japan", "emoji/05/emoji_05_061.png");
		register("05", "Korea", "emoji/05/emoji_05_062.png");
		register("05", "China", "emoji/05/emoji_05_063.png");
		// Dots are ordinary characters in both the pattern and the Hashtable key, so "(U.S.A.)"
		// matches this entry exactly.
		register("05", "U.S.A.", "emoji/05/emoji_05_064.png");
		register("05", "France", "emoji/05/emoji_05_065.png");
		register("05", "Spain", "emoji/05/emoji_05_066.png");
		register("05", "Italy", "emoji/05/emoji_05_067.png");
		register("05", "Russia", "emoji/05/emoji_05_068.png");
		register("05", "U.K.", "emoji/05/emoji_05_069.png");
		register("05", "Germany", "emoji/05/emoji_05_070.png");

		// Single digits are names in this category, so any "(1)" through "(0)" in a message, such
		// as a numbered list item, is turned into an image.
		register("06", "1", "emoji/06/emoji_06_001.png");
		register("06", "2", "emoji/06/emoji_06_002.png");
		register("06", "3", "emoji/06/emoji_06_003.png");
		register("06", "4", "emoji/06/emoji_06_004.png");
		register("06", "5", "emoji/06/emoji_06_005.png");
		register("06", "6", "emoji/06/emoji_06_006.png");
		register("06", "7", "emoji/06/emoji_06_007.png");
		register("06", "8", "emoji/06/emoji_06_008.png");
		register("06", "9", "emoji/06/emoji_06_009.png");
		register("06", "0", "emoji/06/emoji_06_010.png");
		// "#" is not touched by the HTML escaping, so "(#)" reaches the pattern unchanged and
		// matches.
		register("06", "#", "emoji/06/emoji_06_011.png");
		// The colon is part of the name. The cache key becomes "emoji:arrow:up", which stays
		// distinct from "emoji:up" for the "up" entry in category "01".
		register("06", "arrow:up", "emoji/06/emoji_06_012.png");
		register("06", "arrow:down", "emoji/06/emoji_06_013.png");
		register("06", "arrow:left", "emoji/06/emoji_06_014.png");
		register("06", "arrow:right", "emoji/06/emoji_06_015.png");
		register("06", "arrow:upperright", "emoji/06/emoji_06_016.png");
		register("06", "arrow:upperleft", "emoji/06/emoji_06_017.png");
		register("06", "arrow:lowerright", "emoji/06/emoji_06_018.png");
		register("06", "arrow:lowerleft", "emoji/06/emoji_06_019.png");
		register("06", "back", "emoji/06/emoji_06_020.png");
		register("06", "next", "emoji/06/emoji_06_021.png");
		register("06", "rewind", "emoji/06/emoji_06_022.png");
		register("06", "fastforward", "emoji/06/emoji_06_023.png");
		// Distinct from "okay" in category "01"; "(OK)" matches only this entry, and "(ok)"
		// matches nothing.
		register("06", "OK", "emoji/06/emoji_06_024.png");
		register("06", "NEW", "emoji/06/emoji_06_025.png");
		register("06", "TOP", "emoji/06/emoji_06_026.png");
		// "UP" and "up" are separate Hashtable keys, so both stay registered and each keeps its
		// own path.
		register("06", "UP", "emoji/06/emoji_06_027.png");
		register("06", "COOL", "emoji/06/emoji_06_028.png");
		register("06", "movie2", "emoji/06/emoji_06_029.png");
		register("06", "here", "emoji/06/emoji_06_030.png");
		register("06", "signal", "emoji/06/emoji_06_031.png");
		register("06", "full", "emoji/06/emoji_06_032.png");
		register("06", "vacancy", "emoji/06/emoji_06_033.png");
		register("06", "value", "emoji/06/emoji_06_034.png");
		register("06", "rebate", "emoji/06/emoji_06_035.png");
		register("06", "reserved", "emoji/06/emoji_06_036.png");
		register("06", "open", "emoji/06/emoji_06_037.png");
		register("06", "available", "emoji/06/emoji_06_038.png");
		register("06", "unavailable", "emoji/06/emoji_06_039.png");
		register("06", "month", "emoji/06/emoji_06_040.png");
		register("06", "application", "emoji/06/emoji_06_041.png");
		register("06", "service", "emoji/06/emoji_06_042.png");
		register("06", "toilet2", "emoji/06/emoji_06_043.png");
		register("06", "man", "emoji/06/emoji_06_044.png");
		register("06", "woman", "emoji/06/emoji_06_045.png");
		register("06", "baby2", "emoji/06/emoji_06_046.png");
		register("06", "nosmoking", "emoji/06/emoji_06_047.png");
		register("06", "parkingspace", "emoji/06/emoji_06_048.png");
		register("06", "wheelchair", "emoji/06/emoji_06_049.png");
		register("06", "subway", "emoji/06/emoji_06_050.png");
		register("06", "toilet3", "emoji/06/emoji_06_051.png");
		register("06", "classified", "emoji/06/emoji_06_052.png");
		register("06", "congratulations", "emoji/06/emoji_06_053.png");
		register("06", "over18", "emoji/06/emoji_06_054.png");
		register("06", "ID", "emoji/06/emoji_06_055.png");
		register("06", "shiny", "emoji/06/emoji_06_056.png");
		register("06", "flower", "emoji/06/emoji_06_057.png");
		register("06", "heart8", "emoji/06/emoji_06_058.png");
		// The trailing dot belongs to the name, so only "(vs.)" matches; "(vs)" stays as text.
		register("06", "vs.", "emoji/06/emoji_06_059.png");
		register("06", "silentmode", "emoji/06/emoji_06_060.png");
		register("06", "phoneoff", "emoji/06/emoji_06_061.png");
		register("06", "stock", "emoji/06/emoji_06_062.png");
		register("06", "exchange", "emoji/06/emoji_06_063.png");
		register("06", "Aries", "emoji/06/emoji_06_064.png");
		register("06", "Taurus", "emoji/06/emoji_06_065.png");
		register("06", "Gemini", "emoji/06/emoji_06_066.png");
		register("06", "Cancer", "emoji/06/emoji_06_067.png");
		register("06", "Leo", "emoji/06/emoji_06_068.png");
		register("06", "Virgo", "emoji/06/emoji_06_069.png");
		register("06", "Libra", "emoji/06/emoji_06_070.png");
		register("06", "Scorpio", "emoji/06/emoji_06_071.png");
		register("06", "Sagittarius", "emoji/06/emoji_06_072.png");
		register("06", "Capricorn", "emoji/06/emoji_06_073.png");
		register("06", "Aquarius", "emoji/06/emoji_06_074.png");
		register("06", "Pisces", "emoji/06/emoji_06_075.png");
		register("06", "Ophiucus", "emoji/06/emoji_06_076.png");
		register("06", "Psychic", "emoji/06/emoji_06_077.png");
		register("06", "BloodTypeA", "emoji/06/emoji_06_078.png");
		register("06", "BloodTypeB", "emoji/06/emoji_06_079.png");
		register("06", "BloodTypeAB", "emoji/06/emoji_06_080.png");
		register("06", "BloodTypeO", "emoji/06/emoji_06_081.png");
		register("06", "greencircle", "emoji/06/emoji_06_082.png");
		register("06", "redcircle", "emoji/06/emoji_06_083.png");
		register("06", "bluecircle", "emoji/06/emoji_06_084.png");
		// Like the other clock names, this relies on the apostrophe surviving escaping;
		// "(12o'clock)" matches while "(12oclock)" does not.
		register("06", "12o'clock", "emoji/06/emoji_06_085.png");
		register("06", "1o'clock", "emoji/06/emoji_06_086.png");
		register("06", "2o'clock", "emoji/06/emoji_06_087.png");
		register("06", "3o'clock", "emoji/06/emoji_06_088.png");
		register("06", "4o'clock", "emoji/06/emoji_06_089.png");
		register("06", "5o'clock", "emoji/06/emoji_06_090.png");
		register("06", "6o'clock", "emoji/06/emoji_06_091.png");
		register("06", "7o'clock", "emoji/06/emoji_06_092.png");
		register("06", "8o'clock", "emoji/06/emoji_06_093.png");
		register("06", "9o'clock", "emoji/06/emoji_06_094.png");
		register("06", "10o'clock", "emoji/06/emoji_06_095.png");
		register("06", "11o'clock", "emoji/06/emoji_06_096.png");
		register("06", "circle", "emoji/06/emoji_06_097.png");
		register("06", "cross", "emoji/06/emoji_06_098.png");
		register("06", "copyright", "emoji/06/emoji_06_099.png");
		register("06", "registered", "emoji/06/emoji_06_100.png");
		// This is the last entry of category "06", so it ends that list.
		register("06", "trademark", "emoji/06/emoji_06_101.png");
	}
}
