package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.priverix.data.readstate.ReadStateStore;
import com.priverix.feature.stamp.StampManifest;

import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Hashtable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ObjectPersistenceTest {

    @Test
    public void readStatesAreStoredAndLoadedBack() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ObjectPersistence.setStorageDir(context, true, null);
        ((ReadStateStore) ObjectPersistence.load(ReadStateStore.class)).markRead("n-1");

        ReadStateStore loaded = (ReadStateStore) ObjectPersistence.load(ReadStateStore.class);
        assertFalse(loaded.isUnread("n-1"));
        assertTrue(loaded.isUnread("n-2"));

        // an unreadable file gives a fresh store
        File file = new File(context.getFilesDir(), "persistence/ReadStateStore.xml");
        FileWriter w = new FileWriter(file);
        w.write("<broken");
        w.close();
        assertTrue(((ReadStateStore) ObjectPersistence.load(ReadStateStore.class)).isUnread("n-1"));
    }

    @Test
    public void stampManifestsAreSavedAndLoadedUnderTheirAlias() throws Exception {
        StampManifest manifest = new StampManifest();
        manifest.category_id = "12";
        manifest.category_title = "Cats & <dogs>";
        Hashtable stamp = new Hashtable();
        stamp.put("stamp_id", "7");
        stamp.put("stamp_url", "http://localhost/7.png");
        manifest.stamps = new HashMap();
        manifest.stamps.put("7", stamp);

        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "stamp/12/stamp.manifest");
        CacheDirs.saveObject(file, manifest, StampManifest.ALIAS);
        StampManifest loaded = (StampManifest) CacheDirs.loadObject(file, StampManifest.ALIAS, StampManifest.class);

        assertEquals("Cats & <dogs>", loaded.category_title);
        assertEquals("http://localhost/7.png", ((Hashtable) loaded.stamps.get("7")).get("stamp_url"));
    }
}
