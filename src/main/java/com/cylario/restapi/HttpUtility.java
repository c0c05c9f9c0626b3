/*
 * Opens HTTP connections for GET and for POST with a form or JSON body, and reads the reply of the
 * latest one. Each send method stores its connection in the static httpConn and returns it.
 * readMultipleLinesRespone, called on any instance, reads that same field. A send must therefore
 * come before the read, and a second send before the read replaces the connection whose reply is
 * read.
 */
package com.cylario.restapi;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Sends one request at a time: each send method opens the connection that
 * readMultipleLinesRespone then reads.
 */
public class HttpUtility {

    /**
     * Shared by every caller in the process: each send overwrites it, and the read method uses
     * whatever it last held.
     */
    private static HttpURLConnection httpConn;

    public static HttpURLConnection sendGetRequest(String requestURL) throws IOException {
        httpConn = (HttpURLConnection) new URL(requestURL).openConnection();
        httpConn.setUseCaches(false);
        return httpConn;
    }

    /**
     * Posts the parameters as form fields.
     */
    public static HttpURLConnection sendPostRequest(String requestURL, Map<String, String> params) throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            // Keys and values are URL-encoded and joined with '&' in the map's iteration order; a
            // map giving a="x y" then b="1&2" yields "a=x+y&b=1%262".
            body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        return post(requestURL, "application/x-www-form-urlencoded", body.toString());
    }

    /**
     * Posts the object as a JSON body.
     */
    public static HttpURLConnection sendPostRequest(String requestURL, JSONObject json) throws IOException {
        return post(requestURL, "application/json; charset=utf-8", json.toString());
    }

    private static HttpURLConnection post(String requestURL, String contentType, String body) throws IOException {
        // Opens the connection and stores it in httpConn. The method, header and output flag are
        // set before getOutputStream connects, because setting them after connecting throws.
        sendGetRequest(requestURL);
        httpConn.setRequestMethod("POST");
        httpConn.setRequestProperty("Content-Type", contentType);
        httpConn.setDoOutput(true);
        OutputStream out = httpConn.getOutputStream();
        out.write(body.getBytes("UTF-8"));
        out.close();
        return httpConn;
    }

    public String readMultipleLinesRespone() throws IOException {
        // getInputStream throws an IOException for a status of 400 or above, so only a successful
        // reply reaches the loop.
        BufferedReader reader = new BufferedReader(new InputStreamReader(httpConn.getInputStream(), "UTF-8"));
        StringBuilder response = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            // Every line, the last included, gets a '\n', so a one-line body comes back with a
            // trailing newline.
            response.append(line).append('\n');
        }
        reader.close();
        httpConn.disconnect();
        return response.toString();
    }
}
