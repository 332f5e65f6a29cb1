package app.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class ObjectPersistence {

	private static String basePath = null;

	/**
	 * Sets the storage dir where objects will be persisted. This should be called early in the
	 * application initialization process, before any object is stored or loaded.
	 * 
	 * @param	internal
	 * 			if true, the storage directory will be set to internal (private) storage
	 *			(<code>Context.getFilesDir()</code>). Otherwise, external storage is used
	 * 			if it is writable, falling back to internal storage.
	 * @param	basePath
	 * 			the base path to be used for persistence. If <code>null</code> or the empty
	 * 			string, "persistence" is used.
	 */
	public static void setStorageDir(Context context, boolean internal, String basePath) {

		if( StringUtils.isNotEmpty(basePath) == false ) {
			basePath = "persistence";
		}

		// basePath always ends with a separator, so getFilePath can append the file name directly.
		if( internal == true ) {
			File f = new File( context.getFilesDir(), basePath );
			ObjectPersistence.basePath = f.getAbsolutePath() + File.separator;
		}
		else {
			File externalDir = new File( Environment.getExternalStorageDirectory(),
					context.getPackageName() );

			File f = new File( externalDir, basePath );
			ObjectPersistence.basePath = f.getAbsolutePath() + File.separator;

			// check first if we can use this
			if( f.canWrite() == false ) {
				// go with internal storage instead
				f = new File( context.getFilesDir(), basePath );
				ObjectPersistence.basePath = f.getAbsolutePath() + File.separator;
			}
		}
		CacheDirs.setStorageDir(ObjectPersistence.basePath);
	}

	private static boolean useSimpleName = true;

	/**
	 * Stores the object instance using the object's class name as a filename.
	 */
	public static void store(Object obj) {
		String filename = getFilePath(obj.getClass());
		Log.d("ObjectPersistence", "store path="+filename);

		// Locking on the Class object serializes store and load for the same class.
		synchronized( obj.getClass() ) {
			try {
				CacheDirs.readOrWrite(new File(filename), obj, null);
			}
			catch (IOException e) {
				// IOException is rethrown unchecked, so store declares no checked exception.
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Loads the object instance using the object's class name as a filename.
	 * The caller's responsibility to cast the returned object.
	 * 
	 * @param	cl
	 * 			the class instance to load
	 */
	public static Object load(Class cl) {
		String filename = getFilePath(cl);
		Log.d("ObjectPersistence", "load path="+filename);

		Object o = null;
		synchronized( cl ) {
			try {
				o = CacheDirs.readOrWrite(new File(filename), null, cl);
				if( (cl.isInstance(o) == false)) {
					throw new ClassCastException();
				}
			}
			catch (Throwable t) {
				// make sure we don't try to load it again
				File f = new File( filename );
				f.delete();

				// load the default instance
				try {
					// A default instance needs a public no-argument constructor; it is written to
					// disk straight away.
					o = cl.newInstance();
					store( o );
				}
				catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		}
		return o;
	}

	private static String getFilePath( Class cl ) {
		// setStorageDir must run first.
		if( basePath == null ) {
			throw new IllegalStateException();
		}
		// With simple names, classes of the same name in different packages share one file.
		String fileName = useSimpleName ? cl.getSimpleName() : cl.getName();
		return basePath + fileName + ".xml";
	}
}
