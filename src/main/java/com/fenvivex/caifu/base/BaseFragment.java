/*
 * Gives fragments the same three-step setup as BaseActivity, run once the host activity has been
 * created.
 */
package com.fenvivex.caifu.base;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment基类：onCreateView 加载 getLayoutId()；视图加入页面后（onActivityCreated）依次 initValues、initListener、initData，
 * 所以子类可以用 getActivity().findViewById 取控件
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initValues();
        initListener();
        initData();
    }

    protected abstract int getLayoutId();

    protected abstract void initValues();

    protected abstract void initListener();

    protected abstract void initData();
}
