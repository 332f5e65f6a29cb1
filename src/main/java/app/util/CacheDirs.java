package app.util;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collection;
import java.util.Map;

/**
 * File helpers: cache and storage directories, downloads, and objects kept as XML files.
 *
 * An object is written as one element named by its alias (or class name) holding one element per
 * field. Each value element carries its class in a "class" attribute; a null map value is an
 * empty value element without one. Strings and boxed
 * primitives are text, a Map is a sequence of key and value elements, a Collection a sequence of
 * item elements, and any other object its fields again.
 */
public class CacheDirs {

	/**
	 * Creates the directory that ObjectPersistence keeps its files in, if needed.
	 */
	public static void setStorageDir(String path) {
		new File(path).mkdirs();
	}

	public static File getCacheDir(Context context) {
		return context.getCacheDir();
	}

	public static void createDirectory(String path) {
		new File(path).mkdirs();
	}

	/**
	 * Writes obj to file when obj is not null and returns it; otherwise reads the file back as an
	 * instance of cl.
	 */
	public static Object readOrWrite(File file, Object obj, Class cl) throws IOException {
		if (obj != null) {
			saveObject(file, obj, obj.getClass().getName());
			return obj;
		}
		return loadObject(file, cl.getName(), cl);
	}

	public static void saveObject(File file, Object obj, String alias) throws IOException {
		File parent = file.getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		OutputStream out = new FileOutputStream(file);
		try {
			XmlSerializer serializer = Xml.newSerializer();
			serializer.setOutput(out, "UTF-8");
			serializer.startDocument("UTF-8", null);
			serializer.startTag(null, alias);
			writeFields(serializer, obj);
			serializer.endTag(null, alias);
			serializer.endDocument();
			serializer.flush();
		} finally {
			out.close();
		}
	}

	/**
	 * The root element must be named alias.
	 */
	public static Object loadObject(File file, String alias, Class cl) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			parser.nextTag();
			if (!alias.equals(parser.getName())) {
				throw new IOException("unexpected root " + parser.getName() + " in " + file);
			}
			Object obj = cl.newInstance();
			readFields(parser, obj);
			return obj;
		} catch (XmlPullParserException e) {
			throw new IOException(e);
		} catch (InstantiationException e) {
			throw new IOException(e);
		} catch (IllegalAccessException e) {
			throw new IOException(e);
		} finally {
			in.close();
		}
	}

	private static void writeFields(XmlSerializer serializer, Object obj) throws IOException {
		for (Field field : obj.getClass().getFields()) {
			if (Modifier.isStatic(field.getModifiers())) {
				continue;
			}
			try {
				writeValue(serializer, field.getName(), field.get(obj));
			} catch (IllegalAccessException e) {
				throw new IOException(e);
			}
		}
	}

	private static void writeValue(XmlSerializer serializer, String tag, Object value) throws IOException {
		if (value == null) {
			return;
		}
		serializer.startTag(null, tag);
		serializer.attribute(null, "class", value.getClass().getName());
		if (value instanceof Map) {
			for (Object entry : ((Map) value).entrySet()) {
				writeValue(serializer, "key", ((Map.Entry) entry).getKey());
				Object entryValue = ((Map.Entry) entry).getValue();
				if (entryValue == null) {
					// a null value is an empty element without a class attribute
					serializer.startTag(null, "value");
					serializer.endTag(null, "value");
				} else {
					writeValue(serializer, "value", entryValue);
				}
			}
		} else if (value instanceof Collection) {
			for (Object item : (Collection) value) {
				writeValue(serializer, "item", item);
			}
		} else if (isSimple(value.getClass())) {
			serializer.text(value.toString());
		} else {
			writeFields(serializer, value);
		}
		serializer.endTag(null, tag);
	}

	private static boolean isSimple(Class cl) {
		return cl == String.class || cl == Boolean.class || cl == Character.class
				|| Number.class.isAssignableFrom(cl);
	}

	private static void readFields(XmlPullParser parser, Object obj)
			throws IOException, XmlPullParserException {
		while (parser.nextTag() == XmlPullParser.START_TAG) {
			String name = parser.getName();
			Object value = readValue(parser);
			try {
				obj.getClass().getField(name).set(obj, value);
			} catch (NoSuchFieldException e) {
				// a field the class no longer has is skipped
			} catch (IllegalAccessException e) {
				throw new IOException(e);
			}
		}
	}

	/**
	 * Reads the element the parser stands on, up to its end tag.
	 */
	private static Object readValue(XmlPullParser parser) throws IOException, XmlPullParserException {
		String className = parser.getAttributeValue(null, "class");
		if (className == null) {
			parser.nextText();
			return null;
		}
		try {
			Class cl = Class.forName(className);
			if (isSimple(cl)) {
				String text = parser.nextText();
				if (cl == String.class) {
					return text;
				} else if (cl == Character.class) {
					return Character.valueOf(text.charAt(0));
				}
				return cl.getMethod("valueOf", String.class).invoke(null, text);
			}
			Object obj = cl.newInstance();
			if (obj instanceof Map) {
				while (parser.nextTag() == XmlPullParser.START_TAG) {
					Object key = readValue(parser);
					parser.nextTag();
					((Map) obj).put(key, readValue(parser));
				}
			} else if (obj instanceof Collection) {
				while (parser.nextTag() == XmlPullParser.START_TAG) {
					((Collection) obj).add(readValue(parser));
				}
			} else {
				readFields(parser, obj);
			}
			return obj;
		} catch (IOException e) {
			throw e;
		} catch (XmlPullParserException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	/**
	 * Copies url into file. listener.lastTime gets the total size (the content length), then
	 * onProgress gets the bytes received so far after each block.
	 */
	public static void download(URL url, File file, ProgressListener listener) throws FileNotFoundException {
		try {
			URLConnection connection = url.openConnection();
			listener.lastTime = connection.getContentLength();
			InputStream in = connection.getInputStream();
			try {
				OutputStream out = new FileOutputStream(file);
				try {
					byte[] buf = new byte[8192];
					int total = 0;
					int len;
					while ((len = in.read(buf)) != -1) {
						out.write(buf, 0, len);
						total += len;
						listener.onProgress(total);
					}
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
		} catch (FileNotFoundException e) {
			throw e;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Marks dir, and with recursive everything below it, as modified now.
	 */
	public static void refreshDirectory(File dir, boolean recursive) {
		long now = System.currentTimeMillis();
		dir.setLastModified(now);
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (recursive && f.isDirectory()) {
				refreshDirectory(f, true);
			} else {
				f.setLastModified(now);
			}
		}
	}

	public static void moveFile(String from, String to) throws IOException {
		File dest = new File(to);
		File parent = dest.getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		dest.delete();
		if (!new File(from).renameTo(dest)) {
			throw new IOException("cannot move " + from + " to " + to);
		}
	}

	/**
	 * Deletes a file or an empty directory.
	 */
	public static boolean delete(File file) {
		return file.delete();
	}

	/**
	 * With recursive, a directory is deleted with everything below it.
	 */
	public static boolean delete(File file, boolean recursive) {
		if (recursive) {
			File[] files = file.listFiles();
			if (files != null) {
				for (File f : files) {
					delete(f, true);
				}
			}
		}
		return file.delete();
	}

	public static boolean deleteRecursively(File file) {
		return delete(file, true);
	}
}
