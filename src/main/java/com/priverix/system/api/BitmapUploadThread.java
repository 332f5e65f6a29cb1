/*
 * The worker thread behind ApiClient.uploadImage builds a multipart/form-data body in memory:
 * first the form fields, then the bitmap as a JPEG at quality 70, then the closing boundary. It
 * POSTs that body to baseUrl plus "_api". A non-null response goes to successCallback, which must
 * therefore be non-null. A null response or any exception gives failCallback an error map from
 * OnlineManager.buildErrorResponse.
 */
package com.priverix.system.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Map;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;

class BitmapUploadThread extends Thread {
    final ApiClient apiClient;
    final Map params;
    final Bitmap image;
    final HashtableCallback successCallback, failCallback;

    BitmapUploadThread(ApiClient apiClient, Map params, Bitmap bitmap, HashtableCallback successCallback,
                       HashtableCallback failCallback) {
        super();
        this.apiClient = apiClient;
        this.params = params;
        this.image = bitmap;
        this.successCallback = successCallback;
        this.failCallback = failCallback;
    }

    public void run() {
        String url = apiClient.baseUrl + "_api";
        HttpPost httpost = null;
        try {
            httpost = new HttpPost(url);


            // This boundary must equal the "--comm-android-boundary" lines written by the
            // ApiClient helpers, or the parts cannot be separated.
            httpost.addHeader("Content-Type", "multipart/form-data; boundary=comm-android-boundary");


            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

            PrintStream outputStream = new PrintStream(byteArrayOutputStream, true/*autoFlush*/);


            apiClient.writeFormFields(params, outputStream);
            apiClient.writeImagePartHeader(outputStream);
            image.compress(Bitmap.CompressFormat.JPEG, 70, outputStream);

            // The CRLF ends the image part, and the boundary followed by "--" closes the whole
            // body.
            outputStream.print("\r\n");
            outputStream.print("--comm-android-boundary--\r\n");
            outputStream.close();
            byteArrayOutputStream.close();

            ByteArrayEntity entity = new ByteArrayEntity(byteArrayOutputStream.toByteArray());
            httpost.setEntity(entity);


            String response = apiClient.executeWithRetry(httpost, 20 * 1000);

            if (response != null) {
                successCallback.submitTask(apiClient.parseJsonTable(response));

                // After a success, a present failCallback is also queued with OnlineManager
                // together with the same params, and the early return skips the failure branch
                // below.
                if (failCallback != null) {
                    OnlineManager.enqueueRequest(params, failCallback);
                }
                return;
            }


        } catch (Exception e) {

        }


        if (failCallback != null) {
            failCallback.extras = params;
            Map errorResponse = OnlineManager.buildErrorResponse(failCallback, (String) params.get("request_id"));

            if (errorResponse != null) {
                failCallback.submitTask(errorResponse);
            }
        }
    }
}
