/*
 * Loads the brand tags for the search screen and caches them in two static fields of
 * SearchBrandStaticFragment: names for the tag cloud and matching BrandInfo objects. A code-1
 * reply that passes the check replaces both caches and shows the new names. When the request fails
 * or the reply fails the check, names cached earlier by any instance are shown instead, if there
 * are any.
 */
package com.dordevio.mojing.fragment;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.dordevio.mojing.model.BrandInfo;
import com.dordevio.mojing.util.LogUtils;
import com.dordevio.mojing.util.ToastUtils;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SearchBrandStaticHandler extends JsonHttpResponseHandler {
    final SearchBrandStaticFragment fragment;

    SearchBrandStaticHandler(SearchBrandStaticFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onFailure(final int statusCode, final Header[] headers, final String responseString, final Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        LogUtils.logDebug("SearchBrandStaticFragment onFailure", responseString.toString());
        if (SearchBrandStaticFragment.tagNames != null)
            fragment.tagCloud.setTags(SearchBrandStaticFragment.tagNames);
    }

    @Override
    public void onSuccess(final int statusCode, final Header[] headers, final JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        LogUtils.logDebug("SearchBrandStaticFragment", response.toString());
        try {
            if (ToastUtils.checkResponse(fragment.context, response)) {
                // Both lists are filled in step, so index i of the names matches index i of the
                // brands.
                ArrayList<String> names = new ArrayList<>();
                ArrayList<BrandInfo> brandInfoList = new ArrayList<>();
                int code = response.getInt("code");
                if (code == 1) {
                    JSONArray brandData = response.optJSONArray("data");
                    for (int i = 0; i < brandData.length(); i++) {
                        JSONObject brandObject = brandData.getJSONObject(i);
                        names.add(brandObject.getString("brand_name"));
                        BrandInfo brandInfo = new BrandInfo();
                        brandInfo.setId(brandObject.getString("brand_id"));
                        brandInfo.setPhotoUrl(brandObject.getString("brand_pic"));
                        brandInfo.setName(brandObject.getString("brand_name"));
                        brandInfoList.add(brandInfo);
                    }
                    // The caches are replaced only after the whole array has parsed, so a
                    // JSONException partway through leaves the earlier caches and the shown tags
                    // unchanged.
                    SearchBrandStaticFragment.tagNames = names;
                    SearchBrandStaticFragment.brands = brandInfoList;
                    fragment.tagCloud.setTags(SearchBrandStaticFragment.tagNames);
                }
            } else {
                // This branch runs when checkResponse rejects the reply. It falls back to the
                // cached names only when both caches exist, while the failure path checks only the
                // names.
                if (SearchBrandStaticFragment.tagNames != null && SearchBrandStaticFragment.brands != null)
                    fragment.tagCloud.setTags(SearchBrandStaticFragment.tagNames);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
