package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipExtractorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File zip(String... namesAndTexts) throws IOException {
        File dir = tmp.newFolder();
        File file = new File(dir, "pack.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file));
        for (int i = 0; i < namesAndTexts.length; i += 2) {
            out.putNextEntry(new ZipEntry(namesAndTexts[i]));
            out.write(namesAndTexts[i + 1].getBytes("UTF-8"));
        }
        out.close();
        return file;
    }

    @Test
    public void extractsBesideTheArchiveAndRefusesEntriesOutsideIt() throws IOException {
        File pack = zip("1.png", "one", "thumbs/1.png", "small");
        ZipExtractor.unzip(pack);
        assertEquals("small", new String(Files.readAllBytes(new File(pack.getParentFile(), "thumbs/1.png").toPath()), "UTF-8"));

        File evil = zip("../outside.txt", "x");
        try {
            ZipExtractor.unzip(evil);
            fail();
        } catch (IOException expected) {
        }
        assertFalse(new File(evil.getParentFile().getParentFile(), "outside.txt").exists());
    }
}
