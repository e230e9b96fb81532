/*
 * Gson holder for an app version record: version, bundle id and download URL, all as strings.
 */
package com.obvoria.gson.resp;

public class AppVersionInfo {
    public String Version;
    public String BundleID;
    public String DownloadURL;
}
