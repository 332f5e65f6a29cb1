/*
 * Searches the user's friends by name, first in the local content provider and then through the
 * remote API. The search path runs from search() to a SearchTask, which runs queryAndMerge() in
 * the background. SearchTask then calls searchRemote(), and the response is handled by
 * NameSearchResponseHandler. The query field holds the latest requested query, and both SearchTask
 * and the response handler compare against it so that results from an older query are dropped.
 * clearQuery() resets that field, which lets the same text be searched again.
 */
package com.priverix.feature.media;

import android.content.Context;
import android.database.Cursor;
import android.database.MergeCursor;
import android.text.TextUtils;

import com.priverix.common.util.CommonUtils;
import com.priverix.data.provider.ContactStore;
import com.priverix.data.provider.UserContract;
import com.priverix.system.api.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendSearcher {

    /**
     * Latest requested query, or null after clearQuery(); read by SearchTask and
     * NameSearchResponseHandler to detect stale results.
     */
    String query;

    public void search(final Context context, final String queryParam, final List excluded, final boolean includeCurrentUser,
            final SearchResultListener localListener, final SearchResultListener remoteListener) {

        // Repeating the current query starts no new work; queryParam must be non-null because
        // equals is called on it.
        if (queryParam.equals(query)) {
            return;
        }

        // Set before the task starts, so results still in flight for an earlier query no longer
        // match and are discarded.
        this.query = queryParam;

        new SearchTask(this, context, queryParam, excluded, includeCurrentUser, localListener, remoteListener).execute();
    }

    public void clearQuery() {
        query = null;
    }

    /**
     * Returns the local friend rows, with the current user's row placed first when
     * includeCurrentUser is set, because MergeCursor yields its cursors in array order.
     */
    Cursor queryAndMerge(final Context context, final String query, final List excluded, final boolean includeCurrentUser) {
        Cursor cursor = queryFriends(context, query, excluded);

        if (includeCurrentUser) {
            cursor = new MergeCursor(new Cursor[] { ContactStore.queryCurrentUser(context), cursor });
        }

        return cursor;
    }

    /**
     * Builds a parameterised selection whose argument list is filled in the same order as its ?
     * placeholders, then queries the user table with the shared sort order.
     */
    private Cursor queryFriends(final Context context, final String query, final List excluded) {
        StringBuilder selectionBuilder = new StringBuilder();
        List<String> selectionArgBuilder = new ArrayList<String>();

        // Query friends matched by name
        selectionBuilder.append("user_st=2 AND friend_type=2 AND is_withdraw = 0");
        // Adds the exclusion clause and, when a query is given, the name filter, both joined with
        // AND.
        appendExcludedUsers(query, excluded, selectionBuilder, selectionArgBuilder);

        return context.getContentResolver().query(UserContract.userUri, null, selectionBuilder.toString(), selectionArgBuilder
                .toArray(new String[0]), ContactStore.buildSortOrder());
    }

    /**
     * For example, excluded ["a","b"] appends " AND (user_id NOT IN(?,?) )" and adds the arguments
     * a and b; each element is cast to String.
     */
    private void appendExcludedUsers(final String query, final List excluded, final StringBuilder selectionBuilder,
            final List<String> selectionArgBuilder) {

        selectionBuilder.append(" AND (user_id NOT IN(");

        boolean isFirst = true;

        for (String userId : (List<String>)excluded) {
            if (isFirst) {
                isFirst = false;
            } else {
                selectionBuilder.append(",");
            }

            selectionBuilder.append("?");
            selectionArgBuilder.add(userId);
        }

        selectionBuilder.append(") )");

        // A null or empty query adds no name filter, so every friend row that passes the other
        // conditions is returned.
        if (!TextUtils.isEmpty(query)) {
            appendNameFilter(query, selectionBuilder, selectionArgBuilder);
        }
    }

    /**
     * Appends 18 ORed prefix matches, each with its own argument query + "%". Concatenated pairs
     * let a full name match in either order: "yamadat" matches family_roma||first_roma =
     * "yamadataro".
     */
    private void appendNameFilter(final String query, final StringBuilder selectionBuilder, final List selectionArgBuilder) {
        selectionBuilder.append(" AND (family_name LIKE ?");
        selectionArgBuilder.add(query + "%");

        selectionBuilder.append(" OR first_name LIKE ?");
        selectionArgBuilder.add(query + "%");

        selectionBuilder.append(" OR family_kana LIKE ?");
        selectionArgBuilder.add(query + "%");

        selectionBuilder.append(" OR first_kana LIKE ?");
        selectionArgBuilder.add(query + "%");

        selectionBuilder.append(" OR family_roma LIKE ?");
        selectionArgBuilder.add(query + "%");

        selectionBuilder.append(" OR first_roma LIKE ?");
        selectionArgBuilder.add(query + "%");

        selectionBuilder.append(" OR entry_family_name LIKE ?");
        selectionArgBuilder.add(query + "%");

        selectionBuilder.append(" OR entry_first_name LIKE ?");
        selectionArgBuilder.add(query + "%");

        selectionBuilder.append(" OR entry_family_kana LIKE ?");
        selectionArgBuilder.add(query + "%");

        selectionBuilder.append(" OR entry_first_kana LIKE ?");
        selectionArgBuilder.add(query + "%");

        selectionBuilder.append(" OR family_roma||first_roma LIKE ?");
        selectionArgBuilder.add(query + "%");

        selectionBuilder.append(" OR first_roma||family_roma LIKE ?");
        selectionArgBuilder.add(query + "%");

        selectionBuilder.append(" OR family_name||first_name LIKE ?");
        selectionArgBuilder.add(query + "%");

        selectionBuilder.append(" OR first_name||family_name LIKE ?");
        selectionArgBuilder.add(query + "%");

        selectionBuilder.append(" OR family_kana||first_kana LIKE ?");
        selectionArgBuilder.add(query + "%");

        selectionBuilder.append(" OR entry_family_name||entry_first_name LIKE ?");
        selectionArgBuilder.add(query + "%");

        selectionBuilder.append(" OR entry_first_name||entry_family_name LIKE ?");
        selectionArgBuilder.add(query + "%");

        selectionBuilder.append(" OR entry_family_kana||entry_first_kana LIKE ?");
        selectionArgBuilder.add(query + "%");

        // The closing parenthesis keeps the OR chain as a single group ANDed with the earlier
        // conditions.
        selectionBuilder.append(")");
    }

    /**
     * Sends an asynchronous name search request; columns is the local cursor's column set, so the
     * remote rows can be shown through the same columns.
     */
    final void searchRemote(final Context context, final String query, final List excluded, final SearchResultListener remoteListener,
            final String[] columns) {

        // A fresh request id per call; the handler accepts only a response that echoes this id.
        final String requestId = CommonUtils.generateDeviceToken(context.getApplicationContext());

        final Map<String, String> param = new HashMap<String, String>();
        param.put("type", "name_search");
        param.put("request_id", requestId);
        param.put("query", query);
        param.put("route", "tag");
        final ApiClient api = ApiClient.getInstance(context);
        // The handler keeps query, requestId and excluded so it can reject stale responses and
        // filter out excluded users.
        api.sendWithCredentials(param, new NameSearchResponseHandler(this, query, requestId, context, excluded, remoteListener, columns));
    }

}
