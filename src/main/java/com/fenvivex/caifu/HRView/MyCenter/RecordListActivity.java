/*
 * Base for read-only paged record screens. Subclasses supply the title, endpoint path, extra
 * parameters and row texts, and this class does the request, paging and display. initData shows
 * the loader and fetches page 1, pull-to-refresh asks for page 1 again, and load-more asks for
 * currentpage + 1. Each reply replaces the rows for page 1 or appends them otherwise, records the
 * page, enables load-more only while pages remain, and shows the empty text when no rows exist.
 * Rows are raw JSONObjects that getRowTexts turns into four strings.
 */
package com.fenvivex.caifu.HRView.MyCenter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenvivex.caifu.R;
import com.fenvivex.caifu.base.BaseActivity;
import com.fenvivex.caifu.myview.HeadView;
import com.fenvivex.caifu.myview.Refresh.XListView;
import com.fenvivex.caifu.tools.Myloading;
import com.fenvivex.caifu.utils.LogUtils;
import com.fenvivex.caifu.utils.MyPostFormBuilder;
import com.fenvivex.caifu.utils.ToolUtils;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 只读记录列表页（奖励、账单、随心买记录等）的共同部分：标题栏、可下拉刷新和分页加载的列表、空列表提示。
 * 子类给出标题和接口；每行默认显示 title、value、des、time 四个字段，有 imgUrl 时显示图片。
 */
public abstract class RecordListActivity extends BaseActivity {
    protected Context mContext;
    private HeadView record_list_head;
    private XListView record_list_xlv;
    private TextView record_list_nomsg;
    private RecordAdapter recordAdapter;
    private Myloading myloading;
    /**
     * The last page loaded successfully; it changes only on a successful reply, so a failed
     * load-more is retried with the same page number.
     */
    private int currentpage = 1;

    /**
     * 标题栏文字
     */
    protected abstract String getTitleText();

    /**
     * 接口路径，如 "Trade/GetTradeRecord"
     */
    protected abstract String getPath();

    /**
     * 除 secretId 与分页外的参数
     */
    protected void putParams(Map<String, String> params) {
    }

    /**
     * 一行的四段文字：标题、金额、说明、时间。
     */
    protected String[] getRowTexts(JSONObject row) {
        // optString gives "" for a missing field, so an absent key leaves that text blank.
        return new String[]{row.optString("title"), row.optString("value"), row.optString("des"), row.optString("time")};
    }

    @Override
    protected int getLayoutId() {
        return R.layout.f_record_list;
    }

    @Override
    protected void initValues() {
        mContext = this;
        myloading = new Myloading(mContext);
        record_list_head = (HeadView) findViewById(R.id.record_list_head);
        record_list_xlv = (XListView) findViewById(R.id.record_list_xlv);
        record_list_nomsg = (TextView) findViewById(R.id.record_list_nomsg);
        // The title is set only once, here, so a subclass's getTitleText must already be
        // answerable when initValues runs.
        record_list_head.setMidtxt(getTitleText());
        recordAdapter = new RecordAdapter();
        record_list_xlv.setAdapter(recordAdapter);
        // Load-more stays off until a reply shows that more than one page exists.
        record_list_xlv.setPullLoadEnable(false);
    }

    @Override
    protected void initListener() {
        record_list_head.setTopviewClickListener(new HeadView.TopviewClickListener() {
            @Override
            public void backClickListener() {
                finish();
            }

            @Override
            public void operatorClickListener() {

            }
        });
        record_list_xlv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                loadData(1);
            }

            @Override
            public void onLoadMore() {
                // For example, after page 2 succeeds, load-more requests page 3.
                loadData(currentpage + 1);
            }
        });
    }

    @Override
    protected void initData() {
        // Only the first load shows the loader; refresh and load-more rely on the list's own
        // indicators, though stopLoad dismisses the loader every time.
        if (!isFinishing()) {
            myloading.show();
        }
        loadData(1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void loadData(final int page) {
        Map<String, String> params = new HashMap<>();
        params.put("secretId", ToolUtils.getSecretId(mContext));
        params.put("pageIndex", "" + page);
        params.put("pageSize", "20");
        putParams(params);
        new MyPostFormBuilder(mContext).url(ToolUtils.getFullApiUrl(mContext, getPath())).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e(getPath() + "接口异常", e);
                // Ends the loader and both list animations first, whatever the outcome.
                stopLoad();
                showMyToast("网络连接失败！");
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.i(getPath() + " " + response);
                stopLoad();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.getInt("status");
                    String detail = jsonObject.getString("detail");
                    int code = jsonObject.getInt("code");
                    if (status == 1) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        int totpage = jsonObject.getJSONObject("page").getInt("totpage");
                        List<JSONObject> rows = new ArrayList<>();
                        for (int i = 0; i < data.length(); i++) {
                            rows.add(data.getJSONObject(i));
                        }
                        // A reply for page 1 replaces the list, so refresh drops the old rows;
                        // later pages append.
                        if (page == 1) {
                            recordAdapter.rows.clear();
                        }
                        recordAdapter.rows.addAll(rows);
                        recordAdapter.notifyDataSetChanged();
                        currentpage = page;
                        // For example, with totpage 3, load-more stays on after pages 1 and 2 and
                        // turns off after page 3; a totpage of 0 or 1 turns it off at once.
                        record_list_xlv.setPullLoadEnable(page < totpage);
                        // The empty text depends on all rows held, so an empty later page keeps
                        // the earlier rows visible.
                        record_list_nomsg.setVisibility(recordAdapter.rows.size() == 0 ? View.VISIBLE : View.GONE);
                    } else if (status == 0 && code == 1001) {//未登陆
                        // Passes the subclass's class name and its own extras, so a subclass's
                        // TYPE extra travels with it.
                        ToolUtils.GoToLoginStyle((Activity) mContext, getClass().getName(), getIntent().getExtras(), false);
                    } else {
                        showMyToast(detail);
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged; the loader has already been stopped.
                    LogUtils.e(getPath() + "解析异常", e);
                }
            }
        });
    }

    private void stopLoad() {
        myloading.dismiss();
        record_list_xlv.stopRefresh();
        record_list_xlv.stopLoadMore();
    }

    private class RecordAdapter extends BaseAdapter {
        /**
         * Read and written directly by the activity's reply handler.
         */
        private List<JSONObject> rows = new ArrayList<>();

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.f_record_list_item, null);
                holder.record_item_pic = (ImageView) convertView.findViewById(R.id.record_item_pic);
                holder.record_item_title = (TextView) convertView.findViewById(R.id.record_item_title);
                holder.record_item_value = (TextView) convertView.findViewById(R.id.record_item_value);
                holder.record_item_des = (TextView) convertView.findViewById(R.id.record_item_des);
                holder.record_item_time = (TextView) convertView.findViewById(R.id.record_item_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            JSONObject row = rows.get(position);
            // The row texts come from the subclass hook, which must return at least four entries.
            String[] texts = getRowTexts(row);
            holder.record_item_title.setText(texts[0]);
            holder.record_item_value.setText(texts[1]);
            holder.record_item_des.setText(texts[2]);
            holder.record_item_time.setText(texts[3]);
            String imgUrl = row.optString("imgUrl");
            // Visibility is set in both cases because a recycled row may carry the previous row's
            // image state.
            if (imgUrl.equals("")) {
                holder.record_item_pic.setVisibility(View.GONE);
            } else {
                holder.record_item_pic.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(imgUrl).into(holder.record_item_pic);
            }
            return convertView;
        }
    }

    /**
     * Caches the five child views of one row; it is stored in the view's tag.
     */
    class ViewHolder {
        ImageView record_item_pic;
        TextView record_item_title, record_item_value, record_item_des, record_item_time;
    }
}
