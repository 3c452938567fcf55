/*
 * Parses the server's ad-list JSON into AdInfo objects, kept in array order in the public ads list
 * that AdManager.updateAdBodyList copies into AdRepository.
 */
package com.fendebex.ad;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务器返回的广告列表.
 */
public class AdBodyList {
    public List ads = new ArrayList();

    public AdBodyList(String json) throws JSONException {
        // Throws JSONException when the top level is not an object with an "ads" array.
        JSONArray array = new JSONObject(json).getJSONArray("ads");
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            AdInfo ad = new AdInfo();
            // Only id is required, since getInt throws when it is absent. Every other field uses
            // opt*, so a missing key gives 0 or an empty string instead of failing the whole list.
            ad.id = o.getInt("id");
            ad.type = o.optInt("type");
            ad.name = o.optString("name");
            ad.description = o.optString("description");
            ad.title = o.optString("title");
            ad.subtitle = o.optString("subtitle");
            ad.iconUrl = o.optString("iconUrl");
            ad.bannerUrl = o.optString("bannerUrl");
            ad.url = o.optString("url");
            ad.remainingShows = o.optInt("remainingShows");
            ad.shownCount = o.optInt("shownCount");
            ads.add(ad);
        }
    }
}
