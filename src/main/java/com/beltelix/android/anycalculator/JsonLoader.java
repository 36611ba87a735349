/*
 * Fetches the JSON object at a URL on the loader's background thread: it opens an HTTP GET
 * connection, reads the whole response body into memory and parses it as one JSON object. A
 * failure to open the connection, read the body or parse it yields null instead of a result, so
 * callers must handle null.
 */
package com.beltelix.android.anycalculator;

import android.content.AsyncTaskLoader;
import android.content.Context;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonLoader extends AsyncTaskLoader<JSONObject> {
    private String urlText;

    public JsonLoader(Context context, String urlText){
        super(context);
        this.urlText = urlText;
    }

    @Override
    public JSONObject loadInBackground() {
        URL url = null;
        HttpURLConnection con;
        try {
            url = new URL(urlText);
            con = (HttpURLConnection)url.openConnection();
        } catch (IOException e) {
            return null;
        }

        // A failed connect is ignored here; getInputStream below tries to connect again, and its
        // IOException makes the method return null.
        try {
            con.setRequestMethod("GET");
            con.connect();
        } catch (IOException e) {
        }
        try {// 通信
            InputStream in = new BufferedInputStream(con.getInputStream());
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int size = 0;
            while((size = in.read(buf)) != -1) {
                // Only the bytes actually read are copied, so a short final read adds no stale
                // buffer content.
                if(size > 0) {
                    byteArrayOutputStream.write(buf,0,size);
                }
            }
            // Decodes the body with the platform default charset.
            String responseStr = new String(byteArrayOutputStream.toByteArray());
            return new JSONObject(responseStr);
        } catch (IOException e) {
            return null;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every exit from the read block, the returns included.
            con.disconnect();
        }
    }
}
