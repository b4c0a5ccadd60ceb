/*
 * Shows the app version. Tapping the link row looks up a dictionary entry by code and opens its
 * url in an H5 page; a failed lookup is only logged, so the user sees nothing.
 */
package com.fenvivex.caifu.HRView.MyCenter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvivex.caifu.R;
import com.fenvivex.caifu.base.BaseActivity;
import com.fenvivex.caifu.myview.HeadView;
import com.fenvivex.caifu.utils.LogUtils;
import com.fenvivex.caifu.utils.ToolUtils;

/**
 * 关于我们：当前版本，以及字典里配置的关于我们页面
 */
public class AboutUsActivity extends BaseActivity {
    private Context mContext;
    private HeadView aboutus_head;
    private TextView aboutus_version;
    private RelativeLayout aboutus_link_rl;

    @Override
    protected int getLayoutId() {
        return R.layout.f_about_us;
    }

    @Override
    protected void initValues() {
        // Kept so the anonymous listeners can pass this activity as the context.
        mContext = this;
        aboutus_head = (HeadView) findViewById(R.id.aboutus_head);
        aboutus_version = (TextView) findViewById(R.id.aboutus_version);
        aboutus_link_rl = (RelativeLayout) findViewById(R.id.aboutus_link_rl);
    }

    @Override
    protected void initListener() {
        aboutus_head.setTopviewClickListener(new HeadView.TopviewClickListener() {
            @Override
            public void backClickListener() {
                finish();
            }

            @Override
            public void operatorClickListener() {
            }
        });
        aboutus_link_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lookup runs again on every tap, and only the url is used; the title is
                // ignored.
                ToolUtils.getDictionaryBycode(mContext, "tmall_app_aboutus", new ToolUtils.OnLoadDicitonaryListener() {
                    @Override
                    public void onSuccess(String title, String url) {
                        ToolUtils.loadWeb(mContext, url);
                    }

                    @Override
                    public void onFailure(String msg, Exception e) {
                        LogUtils.e(msg, e);
                    }
                });
            }
        });
    }

    @Override
    protected void initData() {
        // Prefixes the version name with "V", e.g. 2.1.0 shows as "当前版本：V2.1.0".
        aboutus_version.setText("当前版本：V" + ToolUtils.getVersionName(mContext));
    }
}
