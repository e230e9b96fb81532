package com.selbetix.ubercms_bc_sdk.utils;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obvoria.utils.PreferenceManager;
import com.selbetix.ubercms_bc_sdk.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The SDK's one way to its server: a JSON POST, signed with the agent's session. */
public class HttpRequest {
    /**
     * Posts the JSON, with the agent's KCode and SessionId added, to the URL (a path under the
     * cms_base_url setting) and hands back the reply; an HTTP error throws.
     */
    public static InputStream postData(String url, String json, Context context) throws IOException {
        // The JSON must be an object: an array or a primitive throws here. KCode and SessionId
        // overwrite any fields of the same name in it.
        JsonObject body = JsonParser.parseString(json).getAsJsonObject();
        body.addProperty("KCode", PreferenceManager.getKCode());
        body.addProperty("SessionId", PreferenceManager.getSessionId());
        // The path is resolved against the base, so the base's trailing "/" decides whether the
        // path is appended or replaces the last segment.
        HttpURLConnection connection = (HttpURLConnection) new URL(new URL(context.getString(R.string.cms_base_url)), url).openConnection();
        connection.setRequestMethod("POST");
        // The connect and read timeouts are 30 s and 60 s. Exceeding either throws an IOException,
        // which the callers' catch turns into the error message.
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(60000);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return connection.getInputStream();
    }
}
