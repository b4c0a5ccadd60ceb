/*
 * Declares the sxm detail loader and a share-content lookup, both taking their endpoint url from
 * the caller.
 */
package com.fenvivex.caifu.HRModel.TouZi.ModelInterFace;

import com.fenvivex.caifu.HRModel.TouZi.SxmDetailModel;

public interface ISxmDetailModel {
    void getSxmDetail(String url, SxmDetailModel.OnLoadSxmDetailListener listener);

    void getShareContent(String url, String ptype, String pid, String secretid, SxmDetailModel.OnShareContentlListener listener);
}
