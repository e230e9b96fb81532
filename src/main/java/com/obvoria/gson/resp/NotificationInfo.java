/*
 * Gson notification with a title, a description, an image URL and a list of banner entries that
 * each hold only an image string.
 */
package com.obvoria.gson.resp;

import java.util.List;

public class NotificationInfo {
    public String Title;
    public String Description;
    public String ImageURL;
    public List<BannerImageData> listBannerImageData;

    public static class BannerImageData {
        public String BannerImage;
    }
}
