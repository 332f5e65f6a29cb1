/*
 * The response handler for ApiClient.executeWithRetry reads the body as UTF-8 text and returns it
 * only for status 200. Any other status, including other 2xx codes, throws a RuntimeException that
 * carries the status and body; executeWithRetry catches it and returns null.
 */
package com.priverix.system.api;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

class ResponseStringHandler implements ResponseHandler {
    final ApiClient apiClient;

    ResponseStringHandler(ApiClient apiClient) {
        super();
        this.apiClient = apiClient;
    }

    @Override
    public Object handleResponse(HttpResponse response) throws IOException {
        return parseResponse(response);
    }

    public String parseResponse(HttpResponse response) throws IOException {

        int status = response.getStatusLine().getStatusCode();
        String responseText = null;

        responseText = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
        switch (status) {

            case 200:
                return responseText;
            default:
                break;
        }

        throw new RuntimeException("http status:" + status + ", http response:" + responseText);
    }
}
