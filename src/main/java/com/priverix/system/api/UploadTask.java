/*
 * Uploads one local file plus form fields as a multipart POST to the client's _api URL on its own
 * thread. The whole body is built in memory before sending. The callback receives the parsed
 * reply, or a NETWORK_ERROR map from OnlineManager.buildErrorResponse when an exception occurs or
 * the result is null.
 */
package com.priverix.system.api;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URI;
import java.util.Hashtable;
import java.util.Map;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;

class UploadTask extends Thread {
    private final Map params;
    private final String fileUri;
    private final HashtableCallback callback;
    private final ApiClient client;

    UploadTask(ApiClient apiClient, String fileUri, Map params, HashtableCallback callback) {
        this.client = apiClient;
        this.fileUri = fileUri;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void run() {
        FileInputStream fs = null;

        try {
            // fileUri must be a file: URI; a bad URI or an unreadable file drops to the error
            // response below.
            File file = new File(new URI(this.fileUri));
            fs = new FileInputStream(file);

            String url = "" + client.baseUrl + "_api";
            HttpPost post = new HttpPost(url);
            // This boundary must match the closing delimiter written after the file bytes.
            post.addHeader("Content-Type", "multipart/form-data; boundary=comm-android-boundary");

            ByteArrayOutputStream bufferStream = new ByteArrayOutputStream();
            PrintStream ps = new PrintStream(bufferStream, true);

            client.writeFormFields(this.params, ps);
            client.writeImagePartHeader(ps);

            byte[] buffer = new byte[1024];
            int len;

            while ((len = fs.read(buffer)) != -1) {
                ps.write(buffer, 0, len);
            }

            // The CRLF ends the file part before the final boundary, whose trailing -- marks the
            // end of the multipart body.
            ps.print("\r\n");
            ps.print("--comm-android-boundary--\r\n");
            ps.close();
            bufferStream.close();

            ByteArrayEntity bae = new ByteArrayEntity(bufferStream.toByteArray());
            post.setEntity(bae);

            // A null result falls through to the error response, the same as an exception.
            String result = client.executeWithRetry(post, 20 * 1000);

            if (result != null) {
                Hashtable json = client.parseJsonTable(result);

                if (this.callback != null) {
                    this.callback.submitTask(json);
                }

                // Returning here skips the error path, so a non-null callback receives exactly one
                // result.
                return;
            }
        } catch (Exception e) {
            // Handled by sending an error response.
        } finally {
            if (fs != null) {
                try {
                    fs.close();
                } catch (IOException ex) {
                    /* ignore */
                }
            }
        }

        if (this.callback != null) {
            // buildErrorResponse reads callback.extras to choose the message, so the params are
            // attached first.
            this.callback.extras = this.params;

            Map resp = OnlineManager.buildErrorResponse(this.callback,
                    (String) params.get("request_id"));

            if (resp != null) {
                this.callback.submitTask(resp);
            }
        }
    }
}
