package com.priverix.feature.media;

import android.content.Context;

import com.priverix.data.prefs.UserPrefs;
import com.priverix.data.provider.ContactStore;
import com.priverix.stubserver.StubServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Scanner;

import javax.imageio.ImageIO;

import org.robolectric.RuntimeEnvironment;

/**
 * Signs the app in as a stub server user, stores other users in the app's user table, uploads
 * photos as other users' clients would, and runs the main looper while the app's calls answer.
 */
public final class MediaJobsSupport {
    private MediaJobsSupport() {
    }

    public static Map<String, String> signIn(StubServer server, String tel, String family, String first) {
        Map<String, String> me = server.registerUser(tel, family, first);
        UserPrefs.saveUserInfo(RuntimeEnvironment.getApplication(), new Hashtable<String, String>(me));
        storeUser(me, "99");
        return me;
    }

    /** A row in the app's user table as the friend list sync stores it; expire_date "0" asks for a refresh. */
    public static void storeUser(Map<String, String> user, String friendType) {
        Context context = RuntimeEnvironment.getApplication();
        Map<String, String> row = new HashMap<String, String>();
        row.put("user_id", user.get("user_id"));
        row.put("family_roma", user.get("family_name"));
        row.put("first_roma", user.get("first_name"));
        row.put("family_name", user.get("family_name"));
        row.put("first_name", user.get("first_name"));
        row.put("user_st", "2");
        row.put("friend_type", friendType);
        row.put("friend_route", "0");
        row.put("is_withdraw", "0");
        row.put("expire_date", "0");
        ContactStore.insertUser(context, row);
    }

    /** A real JPEG file on disk, as a gallery pick would give. */
    public static File jpegFile(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), jpeg());
        return file;
    }

    static byte[] jpeg() throws Exception {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, (x * 4) << 16 | (y * 5) << 8 | 0x80);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /** Uploads a photo to the album as the user's client does (multipart album_image); returns the answer. */
    public static String uploadPhoto(StubServer server, Map<String, String> as, String publicSt, String caption,
            String objectIds) {
        try {
            String b = "test-boundary";
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            String[] fields = {"_user_id", as.get("user_id"), "_connect_key", as.get("connect_key"),
                    "type", "album_image", "public_st", publicSt, "caption", caption,
                    "object_ids", objectIds, "tag_types", objectIds.isEmpty() ? "" : "1", "aspect_ratio", "64:48"};
            for (int i = 0; i < fields.length; i += 2) {
                body.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"" + fields[i] + "\"\r\n\r\n"
                        + fields[i + 1] + "\r\n").getBytes("UTF-8"));
            }
            body.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"data\"; filename=\"a.jpg\"\r\n"
                    + "Content-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
            body.write(jpeg());
            body.write(("\r\n--" + b + "--\r\n").getBytes("UTF-8"));
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "_api").openConnection();
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toByteArray());
            }
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
                return s.useDelimiter("\\A").hasNext() ? s.next() : "";
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The first request of this type the server got whose field has this value, or null. */
    public static Map<String, Object> request(StubServer server, String type, String field, String value) {
        for (Map<String, Object> r : server.received(type)) {
            if (value.equals(String.valueOf(r.get(field)))) {
                return r;
            }
        }
        return null;
    }
}
