/*
 * Shows the user's bank cards and gives each row two actions that depend on whether the card is
 * bound to custody. loadData asks the model for the cards on first show and again on every
 * onRestart, fills the adapter and switches between the list and the empty view. Row buttons call
 * updateBankPhone, bindOldBankCard or delBank, or open the unbind request screen. The first two
 * hand the returned form to ToolUtils.goToXWCG, and delBank reloads the list once a deletion
 * succeeds. Every request shows the loader first and hides it in each of its callbacks.
 */
package com.fenvivex.caifu.HRView.MyCenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenvivex.caifu.HRModel.MyCenter.BankListModel;
import com.fenvivex.caifu.HRModel.MyCenter.ModelInterface.IMyBankListModel;
import com.fenvivex.caifu.R;
import com.fenvivex.caifu.base.BaseActivity;
import com.fenvivex.caifu.bean.BankInfo;
import com.fenvivex.caifu.myview.HeadView;
import com.fenvivex.caifu.tools.Myloading;
import com.fenvivex.caifu.utils.LogUtils;
import com.fenvivex.caifu.utils.ToolUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的银行卡。存管卡（XW_Status 为 1）可修改预留手机号或申请解绑；其他卡可重新绑定到存管或删除。
 * 修改手机号和重新绑定都返回存管表单，交给 ToolUtils.goToXWCG。
 */
public class MyBankListActivity extends BaseActivity {
    private Context mContext;
    private Myloading myloading;
    private HeadView mybank_head;
    private ListView mybank_lv;
    private LinearLayout mybank_nomsg;
    private TextView mybank_add_btn;
    /**
     * Source of all card requests; each call reports back through a listener, and those callbacks
     * hide the loader and update the UI.
     */
    private IMyBankListModel iMyBankListModel;
    private MyBankAdapter myBankAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.f_my_banklist;
    }

    @Override
    protected void initValues() {
        mContext = this;
        myloading = new Myloading(mContext);
        iMyBankListModel = new BankListModel(mContext);
        mybank_head = (HeadView) findViewById(R.id.mybank_head);
        mybank_lv = (ListView) findViewById(R.id.mybank_lv);
        mybank_nomsg = (LinearLayout) findViewById(R.id.mybank_nomsg);
        mybank_add_btn = (TextView) findViewById(R.id.mybank_add_btn);
        // The adapter starts with an empty list, so the ListView can be attached before any data
        // arrives.
        myBankAdapter = new MyBankAdapter();
        mybank_lv.setAdapter(myBankAdapter);
    }

    @Override
    protected void initListener() {
        mybank_head.setTopviewClickListener(new HeadView.TopviewClickListener() {
            @Override
            public void backClickListener() {
                finish();
            }

            @Override
            public void operatorClickListener() {
                //支持银行
                startActivity(new Intent(mContext, CanUseBankListActivity.class));
            }
        });
        mybank_add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolUtils.bindBankCard(mContext);
            }
        });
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

    @Override
    protected void initData() {
        // First load; later loads come from onRestart and after a successful delete.
        loadData();
    }

    /**
     * 从存管表单、解绑申请等页面回来时重新加载
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        loadData();
    }

    private void loadData() {
        // Each of the three callbacks below hides the loader first.
        showLoading();
        iMyBankListModel.getData(new BankListModel.OnLoadDataListener() {
            @Override
            public void onSuccess(List<BankInfo> data) {
                hideLoading();
                // The adapter keeps the list passed in as its own backing list, then
                // notifyDataSetChanged redraws the rows.
                myBankAdapter.setData(data);
                myBankAdapter.notifyDataSetChanged();
                // An empty result hides the list and shows the no-card view, and any cards swap
                // them back, so a reload after deleting the last card flips the screen to the
                // empty state.
                if (data.size() == 0) {
                    mybank_nomsg.setVisibility(View.VISIBLE);
                    mybank_lv.setVisibility(View.GONE);
                } else {
                    mybank_nomsg.setVisibility(View.GONE);
                    mybank_lv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNoLogin() {
                hideLoading();
                // Sends the user to login with this screen's class name and an empty bundle, since
                // this screen is started without extras.
                ToolUtils.GoToLoginStyle((Activity) mContext, "com.fenvivex.caifu.HRView.MyCenter.MyBankListActivity", new Bundle(), false);
            }

            @Override
            public void onFailure(String msg, Exception e) {
                hideLoading();
                LogUtils.e(msg, e);
                // A message without an exception is shown as a toast; failures that carry an
                // exception are only logged.
                if (e == null) {
                    showMyToast(msg);
                }
            }
        });
    }

    /**
     * 修改存管卡预留手机号
     */
    private void updateBankPhone() {
        showLoading();
        iMyBankListModel.updateBankPhone(new BankListModel.OnUpdataBankPhoneListener() {
            @Override
            public void onSuccess(String res) {
                hideLoading();
                // The response string is a custody form handed to goToXWCG; when the user comes
                // back, onRestart reloads the cards.
                ToolUtils.goToXWCG(mContext, res);
            }

            @Override
            public void onFailure(String msg, Exception e) {
                hideLoading();
                LogUtils.e(msg, e);
                if (e == null) {
                    showMyToast(msg);
                }
            }
        });
    }

    /**
     * 把旧卡重新绑定到存管
     */
    private void bindOldBankCard(String cardId) {
        showLoading();
        // cardId is the tapped card's ID converted to a string by the row's listener.
        iMyBankListModel.bindOldBankCard(cardId, new BankListModel.OnbindOldBankCardListener() {
            @Override
            public void onSuccess(String res) {
                hideLoading();
                ToolUtils.goToXWCG(mContext, res);
            }

            @Override
            public void onFailure(String msg, Exception e) {
                hideLoading();
                LogUtils.e(msg, e);
                if (e == null) {
                    showMyToast(msg);
                }
            }
        });
    }

    private void delBank(final String cardId) {
        // Asks for confirmation first; only the right-hand button sends the delete, and the left
        // one does nothing here.
        ShowChangeDialog("确定删除此银行卡吗？", "取消", "确定", new OnClickChangeDialogListener() {
            @Override
            public void leftclick() {

            }

            @Override
            public void rigclick() {
                showLoading();
                // cardId is final so this nested callback can use it.
                iMyBankListModel.delBank(cardId, new BankListModel.OnDelBankListener() {
                    @Override
                    public void onSuccess(String data) {
                        hideLoading();
                        // Shows the server's text on success, then reloads so the deleted card
                        // disappears and the empty view appears if it was the last card.
                        showMyToast(data);
                        loadData();
                    }

                    @Override
                    public void onFailure(String str, Exception e) {
                        hideLoading();
                        LogUtils.e(str, e);
                        if (e == null) {
                            showMyToast(str);
                        }
                    }
                });
            }
        });
    }

    private void showLoading() {
        // Skips showing the loader once the activity is finishing, so a late request does not
        // raise it over a closing screen; hideLoading has no such check.
        if (!isFinishing()) {
            myloading.show();
        }
    }

    private void hideLoading() {
        myloading.dismiss();
    }

    /**
     * An inner class, so its click listeners can call the activity's request methods and
     * startActivity directly.
     */
    class MyBankAdapter extends BaseAdapter {
        private List<BankInfo> mBankInfos = new ArrayList<>();

        public void setData(List<BankInfo> bankInfos) {
            mBankInfos = bankInfos;
        }

        @Override
        public int getCount() {
            return mBankInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return mBankInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position; the card ID is read from BankInfo when it is
            // needed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // final so the row's click listeners capture the card for this position.
            final BankInfo bankInfo = mBankInfos.get(position);
            // Inflates a row and caches its child views only for new rows; recycled rows reuse the
            // holder stored in the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_bank, parent, false);
                holder.mybank_item_icon = (ImageView) convertView.findViewById(R.id.mybank_item_icon);
                holder.mybank_item_name = (TextView) convertView.findViewById(R.id.mybank_item_name);
                holder.mybank_item_no = (TextView) convertView.findViewById(R.id.mybank_item_no);
                holder.mybank_item_state = (TextView) convertView.findViewById(R.id.mybank_item_state);
                holder.mybank_item_left_btn = (TextView) convertView.findViewById(R.id.mybank_item_left_btn);
                holder.mybank_item_right_btn = (TextView) convertView.findViewById(R.id.mybank_item_right_btn);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Loads the bank logo with the application context, so the image request is not tied
            // to this activity.
            Glide.with(mContext.getApplicationContext()).load(bankInfo.getLogoimg()).into(holder.mybank_item_icon);
            holder.mybank_item_name.setText(bankInfo.getBank_name());
            holder.mybank_item_no.setText(bankInfo.getCardNo());
            // Turns XW_Status into a string and parses it as a number, so 1, 1.0 and "1" all count
            // as a custody card. Any other number, such as 0, takes the unbound branch, and a
            // non-numeric value throws NumberFormatException.
            if (Double.valueOf("" + bankInfo.getXW_Status()) == 1) {
                holder.mybank_item_state.setText("存管卡");
                holder.mybank_item_left_btn.setText("修改预留手机号");
                // Both branches set the state text, both button labels and both listeners, because
                // a recycled row may still carry the other branch's values.
                holder.mybank_item_left_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateBankPhone();
                    }
                });
                holder.mybank_item_right_btn.setText("申请解绑");
                holder.mybank_item_right_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, UnBindBankApplyActivity.class);
                        Bundle b = new Bundle();
                        // The unbind screen receives the card ID as a string under BANKID.
                        b.putString("BANKID", bankInfo.getID() + "");
                        intent.putExtras(b);
                        startActivity(intent);
                    }
                });
            } else {
                holder.mybank_item_state.setText("未绑定存管");
                holder.mybank_item_left_btn.setText("重新绑定");
                holder.mybank_item_left_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bindOldBankCard(bankInfo.getID() + "");
                    }
                });
                holder.mybank_item_right_btn.setText("删除");
                holder.mybank_item_right_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delBank(bankInfo.getID() + "");
                    }
                });
            }
            return convertView;
        }

        /**
         * Holds the six child views of one row, so getView looks them up only once per inflated
         * view.
         */
        class ViewHolder {
            ImageView mybank_item_icon;
            TextView mybank_item_name, mybank_item_no, mybank_item_state, mybank_item_left_btn, mybank_item_right_btn;
        }
    }
}
