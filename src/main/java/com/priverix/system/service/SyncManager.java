/*
 * Collects changed email and phone contacts, sends them to the server in one friend-list request,
 * and writes the returned entries back through ContactsDao. startSync is the entry point; a
 * SyncRequestCallback receives the reply, calls applyEntries, then starts another pass, so passes
 * repeat until one finds nothing to send. A static syncing flag shared by all instances blocks
 * overlapping runs and is cleared before listeners are told. Completion reaches registered
 * listeners on a separate thread via SyncNotifier.
 */
package com.priverix.system.service;

import android.content.Context;
import android.database.SQLException;

import com.priverix.MyApplication;
import com.priverix.data.prefs.AppConfigPrefs;
import com.priverix.data.provider.ContactsDao;
import com.priverix.data.provider.EntryJsonSaver;
import com.priverix.data.provider.RequestBuilder;
import com.priverix.data.provider.UpdateState;
import com.priverix.data.provider.UserChange;
import com.priverix.system.api.ApiClient;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Objects;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncManager {

    /**
     * Static, so this one flag guards against overlapping passes across every SyncManager in the
     * process.
     */
    static boolean syncing = false;

    private Context context;
    /**
     * Raw list holding SyncListener objects; SyncNotifier reads it on another thread and casts
     * each element back.
     */
    ArrayList listeners;

    public SyncManager(Context context) {
        this.context = context;
        listeners = new ArrayList();
    }

    public void addListener(SyncListener listener) {
        listeners.add(listener);
    }

    public void startSync() {
        // A call made while a pass is in flight is dropped, and this instance's listeners hear
        // nothing from it.
        if(syncing)
            return;

        syncing = true;

        ContactsDao dao = new ContactsDao(this.context);
        boolean useInitialAlgo = ContactSyncHelper.loadInitialContacts(this.context);

        // The same updated map feeds both the email and the phone sync, and each returns the
        // entries that still need sending.
        TreeMap updatedMap = dao.getUpdatedMap();
        TreeMap<String, Long> emailMap = ContactSyncHelper.syncEmailContacts(this.context, updatedMap);
        TreeMap<String, Long> phoneMap = ContactSyncHelper.syncPhoneContacts(this.context, updatedMap);

        /*
            Nothing to Sync submit complete
        */
        if (!useInitialAlgo && emailMap.size() <= 0 && phoneMap.size() <= 0) {
            // The pass ends here only when the initial load asks for no upload and both maps are
            // empty; the contacts-updated flag is cleared and success is reported.
            AppConfigPrefs.setContactsUpdated(MyApplication.getInstance(), false);
            notifyListeners(true);
        } else {
            sendRequest(emailMap, phoneMap);
        }
    }

    private void sendRequest(TreeMap<String, Long> emailMap, TreeMap<String, Long> phoneMap){
        ApiClient apiClient = ApiClient.getInstance(this.context);
        Hashtable request = RequestBuilder.buildFriendListSync(this.context, emailMap, phoneMap);
        // A null request resets the flag so a later startSync can run, but no listener is notified
        // on this path.
        if(request == null){
            AppConfigPrefs.setContactsUpdated(MyApplication.getInstance(), false);
            syncing = false;
        }else{
            // The request id is handed to the callback so it can ignore replies that belong to
            // another request.
            String requestId = (String) request.get("request_id");
            apiClient.sendWithCredentials(request, new SyncRequestCallback(this, requestId));
        }
    }

    /**
     * Returns false for null input or for text that is not a JSON array once the "ARRAY:" marker
     * is removed; otherwise it returns true, even if every element was skipped. Each element is
     * written as its own UserChange, so a bad element affects only itself.
     */
    boolean applyEntries(String s){
        boolean result = false;
        JSONArray jsonArray;
        if(s != null){
            s = s.replace("ARRAY:", "");
            try {
                jsonArray = new JSONArray(s);
            } catch (JSONException e) {
                return false;
            }

            ContactsDao dao = new ContactsDao(this.context);

            int jsonSize = jsonArray.length();
            for(int i=0;i < jsonSize; i++) {
                // Fields missing from the element keep whatever UserChange sets by default.
                UserChange change = new UserChange(Objects.requireNonNull(dao));
                try {
                    JSONObject jo = (JSONObject) jsonArray.get(i);

                    if(jo.has("entry_id")){
                        change.contactId = jo.getLong("entry_id");
                        // The full element is also stored through EntryJsonSaver, but only when it
                        // carries an entry id.
                        EntryJsonSaver.saveFriendEntry(context, jo);
                    }
                    if(jo.has("linked_user_id")){
                        change.linkedUserId = jo.getString("linked_user_id");
                    }
                    if(jo.has("bind_key")){
                        change.rowId = jo.getLong("bind_key");
                    }

                    // The state is set back to the default once the server has answered for this
                    // entry.
                    change.updated = UpdateState.DEFAULT.getValue();
                    ArrayList<UserChange> changes = new ArrayList<UserChange>();
                    changes.add(change);

                    dao.updateEntryLinks(this.context, changes);
                } catch (JSONException je) {
                    // skip this entry
                }catch (SQLException sqe) {
                    // skip this entry
                }
            }

            result = true;
        }

        return result;
    }

    final void notifyListeners(boolean result){
        // The flag is cleared before the notifier starts, so a listener may begin a new sync from
        // onComplete.
        this.syncing = false;
        new Thread(new SyncNotifier(this, result)).start();
    }

}
