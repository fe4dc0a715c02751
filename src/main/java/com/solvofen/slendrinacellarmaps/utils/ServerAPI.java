/*
 * Performs a blocking HTTP GET and returns a Result with the status code and the response text.
 * get connects with a 20-second connect timeout and a 15-second read timeout. It reads the normal
 * stream on 200 and the error stream for any other code. readStream turns whichever stream was
 * chosen into one string.
 */
package com.solvofen.slendrinacellarmaps.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class ServerAPI {
    public static class Result {
        /**
         * get never sets this field; only response and body are filled.
         */
        public Object result;
        public String body;
        public int response;
    }

    private static final int CONNECTION_CONNECT_TIMEOUT = 20000;
    private static final int CONNECTION_READ_TIMEOUT = 15000;

    public static Result get(String requestURL) throws IOException {
        Result result = new Result();
        InputStream is = null;

        try {
            URL url = new URL(requestURL);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(CONNECTION_CONNECT_TIMEOUT);
            conn.setReadTimeout(CONNECTION_READ_TIMEOUT);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            conn.connect();

            result.response = conn.getResponseCode();

            is = result.response == HttpURLConnection.HTTP_OK ? conn.getInputStream() : conn.getErrorStream();
            // A response without a body (no error stream) keeps its status and a null body.
            String body = null;
            if (is != null) {
                body = readStream(is);
                is.close();
            }

            result.body = body;

        } catch (Exception e) {
            // Any failure is reported as a bad request
            result.response = HttpURLConnection.HTTP_BAD_REQUEST;
        } finally {
            if (is != null) {
                is.close();
            }
        }

        return result;

    }

    private final static String CRLF = "\r\n";
    private final static String TWO_HYPHENS = "--";
    private final static String BOUNDARY = "*****";


    private static String readStream(InputStream is) throws IOException {
        StringBuilder sb = new StringBuilder();
        // InputStreamReader decodes with the platform default charset.
        BufferedReader r = new BufferedReader(new InputStreamReader(is));
        // Line terminators are dropped, so a body of "a\nb" comes back as "ab".
        for (String line = r.readLine(); line != null; line = r.readLine()) {
            sb.append(line);
        }
        return sb.toString();
    }

}
