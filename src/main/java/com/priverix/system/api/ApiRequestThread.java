/*
 * The worker thread behind ApiClient.requestApi POSTs the params as a form to baseUrl plus "_api".
 * When postForm returns null, the callback gets an error map from
 * OnlineManager.buildErrorResponse; otherwise it gets the parsed response table. With no callback,
 * the response is dropped.
 */
package com.priverix.system.api;

import java.util.Hashtable;
import java.util.Map;

class ApiRequestThread extends Thread {
    final ApiClient apiClient;
    final Map params;
    final ApiRequest callback;

    ApiRequestThread(ApiClient apiClient, Map params, ApiRequest callback) {
        super();
        this.apiClient = apiClient;
        this.params = params;
        this.callback = callback;
    }

    public void run() {

        String url = apiClient.baseUrl + "_api";

        String response = apiClient.postForm(url, params);

        if (callback != null) {
            if (response == null) {

                Map requestParams = params;

                // The request params are stored on the callback before the error map is built from
                // it.
                callback.extras = requestParams;
                Map errorResponse = OnlineManager.buildErrorResponse(callback, (String) requestParams.get("request_id"
                ));

                if (errorResponse != null) {
                    callback.submitTask(errorResponse);
                }
            } else {
                Hashtable result = apiClient.parseJsonTable(response);
                callback.submitTask(result);
            }
        }

    }
}
