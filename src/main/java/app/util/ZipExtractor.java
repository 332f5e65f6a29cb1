/*
 * Extracts a zip archive's entries into the directory that holds the archive. Each entry's
 * canonical path must lie under that directory or extraction stops; directory entries are created,
 * and file entries are copied through a 1 KB buffer after their parent directories are made.
 * Stream and archive close errors are swallowed in finally blocks.
 */
package app.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipExtractor {

	public static void unzip(File ziputil) throws IOException {
		File zip = ziputil.getAbsoluteFile();
		// The absolute form ensures a bare filename still has a parent directory.
		File dest = zip.getParentFile();

		ZipFile zf = new ZipFile(ziputil);
		try {
		Enumeration<? extends ZipEntry> e = zf.entries();
		OUTER: while(e.hasMoreElements()) {
			ZipEntry ze = (ZipEntry)e.nextElement();
			// reject entries that would be written outside the destination dir
			if( !new File(dest, ze.getName()).getCanonicalPath().startsWith(dest.getCanonicalPath() + File.separator) ) {
				// Entries extracted earlier stay on disk when this aborts.
				throw new IOException("Zip entry outside of target dir: " + ze.getName());
			}
			if( ze.isDirectory() ) {
				File f = new File(dest, ze.getName());
				f.mkdirs();
				continue OUTER;
			}
			File f = new File(dest, ze.getName());
			File pf = f.getParentFile();
			if(pf != null ) {
				pf.mkdirs();
			}

			String zipPath = new File(dest, ze.getName()).getAbsolutePath();
			FileOutputStream out = null;
			InputStream in = null;
			try {
				in = zf.getInputStream(ze);
				out = new FileOutputStream(zipPath);
				byte[] buf = new byte[1024];
				int len;
				while((len = in.read(buf)) != -1){
					out.write(buf, 0, len);
				}
			}
			finally {
				if( in != null ) {
					try { in.close(); } catch(IOException ex) {};
				}
				if( out != null ) {
					try { out.close(); } catch(IOException ex) {};
				}
			}
		}
		}
		finally {
			try { zf.close(); } catch(IOException ex) {};
		}
	}
}
// End ZipExtractor.java
