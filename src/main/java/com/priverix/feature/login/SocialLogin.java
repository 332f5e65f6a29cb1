/*
 * Drives a login through the object held in authRequest and reports progress through
 * EventDispatcher, whose events reach this instance's SessionListener and from there
 * AnalyticsTracker. When authRequest.a() returns true, login does what authenticate does: it fires
 * notifyStart and runs an a_2 request whose PostLoginCallback later posts notifyFinish to handler.
 * Otherwise login hands the activity and permissions to authRequest with a LoginListener, whose
 * results become notifyLogin or notifyError. Profile images are copied to a fixed cache file, and
 * login state is read from stored preferences.
 */
package com.priverix.feature.login;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.priverix.data.prefs.FacebookPrefs;
import com.priverix.data.storage.MediaStorage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class SocialLogin {

    private Activity activity;
    Context appContext;
    Handler handler;
    com.a.a.e authRequest;
    private String[] permissions;
    private SessionListener sessionListener = new SessionListener(this);
    private static SessionListener registeredListener;

    public SocialLogin(Activity activity, com.a.a.e request, String[] permissions) {
        this.activity = activity;
        this.appContext = this.activity.getApplicationContext();
        this.authRequest = request;
        // A null permission list becomes an empty array, so authRequest.a never receives null from
        // here.
        if (permissions == null) {
            this.permissions = new String[]{};
        } else {
            this.permissions = permissions;
        }
        // Handler() binds to the calling thread's Looper and throws if it has none, so construct
        // this on a Looper thread such as the main thread; PostLoginCallback posts to it.
        this.handler = new Handler();
        // Each instance's listener replaces the one of the instance created before it in the
        // static lists, so events reach only the newest instance.
        EventDispatcher.removeStatusListener(registeredListener);
        // On the first construction registeredListener is null, and LinkedList.remove(null) then
        // finds no match.
        EventDispatcher.removeLifecycleListener(registeredListener);
        registeredListener = this.sessionListener;
        EventDispatcher.addStatusListener(this.sessionListener);
        EventDispatcher.addLifecycleListener(this.sessionListener);
    }

    public void login() {
        if (authRequest.a()) {
            EventDispatcher.notifyStart();
            com.a.a.a_2 loginRequest = new com.a.a.a_2(authRequest);
            loginRequest.a(appContext, new PostLoginCallback(this));
        } else {
            authRequest.a(this.activity, this.permissions, new LoginListener(this));
        }
    }

    public void authenticate() {
        EventDispatcher.notifyStart();
        com.a.a.a_2 loginRequest = new com.a.a.a_2(authRequest);
        loginRequest.a(appContext, new PostLoginCallback(this));
    }

    public String downloadProfileImage(String imageURL) {
        String localImageURI = null;
        // Every call writes to the same file name, overwriting the previous image.
        String localImagePath = MediaStorage.cacheDir +
                File.separator + "user_profile_image.jpg";
        OutputStream out = null;
        InputStream is = null;
        try {
            out = new FileOutputStream(localImagePath);
            is = new URL(imageURL).openStream();
            byte[] buf = new byte[1024];
            int l;
            // read returns -1 at end of stream, so the loop stops there after copying in chunks of
            // up to 1024 bytes.
            while ((l = is.read(buf)) > 0) {
                out.write(buf, 0, l);
            }
            out.flush();
        } catch (FileNotFoundException fnfe) {
            // Any failure to open the file or URL, or to read, returns null.
            return localImageURI;
        } catch (MalformedURLException murle) {
            return localImageURI;
        } catch (IOException ioe) {
            return localImageURI;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException ioe) {
                // A return inside finally overrides the try outcome, so a failed close yields null
                // even after a full copy.
                return localImageURI;
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ioe2) {
                        ioe2.printStackTrace();
                        return localImageURI;
                    }
                }
            }
        }

        File imageFile = new File(localImagePath);
        // The result is a file: URI string pointing at the cached image.
        localImageURI = imageFile.toURI().toString();

        return localImageURI;
    }

    public static boolean isLoggedIn(Context context) {
        String uid = FacebookPrefs.getProfileValue(context, "uid");
        // Logged in means a stored uid that is neither null nor empty.
        if (uid == null || uid.equals("")) {
            return false;
        }
        return true;
    }

}
