/* Stand-in for Play Billing (v3 API): a SKU's store listing, read from its JSON (productId, type, price, title, description). */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The library throws IllegalArgumentException for an empty productId or type, but this stub
 * accepts them.
 */
public class SkuDetails {
    private final String originalJson;
    private final JSONObject json;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        this.originalJson = jsonSkuDetails;
        this.json = new JSONObject(jsonSkuDetails);
    }

    public String getSku() {
        return json.optString("productId");
    }

    public String getType() {
        return json.optString("type");
    }

    public String getPrice() {
        return json.optString("price");
    }

    public String getTitle() {
        return json.optString("title");
    }

    public String getDescription() {
        return json.optString("description");
    }

    public String getOriginalJson() {
        return originalJson;
    }

    @Override
    public String toString() {
        return "SkuDetails: " + originalJson;
    }
}
