/*
 * Fetches category names matching a given name for a project with a GET request and hands them to
 * a callback as a list of strings. The JSON reply's Result decides between the error path and
 * reading CategoryName out of each element of the Data array.
 */
package com.chen.parsecolumnlibrary.mode;

import android.content.Context;

import com.chen.concise.http.HttpManager;
import com.chen.concise.http.callback.JsonCallBack;
import com.chen.parsecolumnlibrary.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class YaoMode {
    public void getYaoName(String name, String url, String projectId, String pageIndex, final IIonBack iIonBack, final Context context) {
        // The query asks for page 1 with a page size of 10, so at most one page of results comes
        // back per call.
        HttpManager.get()
                .url(url)
                .addParams("drugcategoryname", name)
                .addParams("projectId", projectId)
                .addParams("pagesize", "10")
                .addParams("pageindex", "1")
                .build()
                .execute(new JsonCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        iIonBack.onError(context.getString(R.string.poor_network) + e.getMessage());
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        // optJSONArray returns null when Data is missing or is not an array.
                        JSONArray json = response.optJSONArray("Data");
                        String errorMsg = response.optString("ErrorMsg");
                        int result = response.optInt("Result");
                        // Only Result 0 and 1 are handled; any other value ends without a
                        // callback.
                        switch (result) {
                            case 0:

                                iIonBack.onError(errorMsg);
                                break;
                            case 1:
                                List<String> yaoName = new ArrayList<>();
                                // With a null Data array, even a Result of 1 ends without any
                                // callback, so callers waiting on one get nothing.
                                if (json != null) {
                                    for (int i = 0; i < json.length(); i++) {
                                        JSONObject jsonObject = (JSONObject) json.opt(i);
                                        // A missing CategoryName becomes an empty string, so the
                                        // list can hold empty entries, one per element, in server
                                        // order.
                                        String name = jsonObject.optString("CategoryName");
                                        yaoName.add(name);
                                    }
                                    iIonBack.onSucess(yaoName);

                                }
                                break;
                        }

                    }
                });
    }


    /**
     * Receives the list of category names or an error text prefixed with the network message.
     */
    public interface IIonBack {
        void onSucess(List<String> yaoName);

        void onError(String backValue);
    }
}
