/*
 * Declares one loader that reports sxm change data through a listener.
 */
package com.fenvivex.caifu.HRModel.TouZi.ModelInterFace;

import com.fenvivex.caifu.HRModel.TouZi.SxmChangeModel;

public interface ISxmChangeModel {
    void getData(SxmChangeModel.OnLoadSxmChangeListener listener);
}
