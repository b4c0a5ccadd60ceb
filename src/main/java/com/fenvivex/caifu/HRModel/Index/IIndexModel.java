/*
 * Contract for three asynchronous loads, each answered through an IndexModel listener: page data
 * from a URL, two lookup objects from a URL, and a merge of those objects into cached layout
 * entries.
 */
package com.fenvivex.caifu.HRModel.Index;

import org.json.JSONObject;

public interface IIndexModel {

    void loadIndexData(String url, IndexModel.OnLoadIndexDataListener onLoadIndexDataListener);

    void getServiceFrameInfo(String url, IndexModel.OnGetFrameInfoDataListener onGetFrameInfoDataListener);

    void loadFrameInfoData(JSONObject dicone, JSONObject dictwo, IndexModel.OnLoadFrameInfoDataListener onLoadFrameInfoDataListener);

}
