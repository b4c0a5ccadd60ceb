/*
 * Drives a recharge screen: it reads a prefilled amount from the launching intent, lets a
 * presenter load the user's bank card and announcements, and starts a recharge when the next
 * button is pressed. Two view methods start the payment paths. LLPay hands a serialized order to a
 * secure payer together with the handler from createHandler, which parses the result message.
 * RbPay opens an SMS code dialog, and RbPayResult then polls the recharge status every 3 seconds
 * until setPayState reports payment or the poll count runs out. orderid is the shared state both
 * paths set first and read later, and a timer cycles the announcement titles on the main thread.
 */
package com.fenvivex.caifu.HRView.caifu;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fenvivex.caifu.HRPresenter.caifu.CaiFuChongZhiPresenter;
import com.fenvivex.caifu.HRView.MyCenter.CZTXJiLuActivity;
import com.fenvivex.caifu.HRView.MyCenter.ViewInterface.IChongZhiView;
import com.fenvivex.caifu.HRView.MyCenter.XianEShuoMingActivity;
import com.fenvivex.caifu.R;
import com.fenvivex.caifu.base.BaseActivity;
import com.fenvivex.caifu.bean.BankInfo;
import com.fenvivex.caifu.bean.YiJiGongGaoInfo;
import com.fenvivex.caifu.myview.AutoVerticalScrollTextView;
import com.fenvivex.caifu.myview.HeadView;
import com.fenvivex.caifu.pay.JsonUtils;
import com.fenvivex.caifu.pay.MobileSecurePayer;
import com.fenvivex.caifu.pay.PayOrder;
import com.fenvivex.caifu.tools.DlgPayCountDownTimer;
import com.fenvivex.caifu.tools.Myloading;
import com.fenvivex.caifu.utils.Constants;
import com.fenvivex.caifu.utils.MyPostFormBuilder;
import com.fenvivex.caifu.utils.ToolUtils;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONObject;

/**
 *         财富充值
 */
public class CaiFuChongZhiActivity extends BaseActivity implements IChongZhiView, View.OnClickListener {

    private ImageView item_bankicon;
    private TextView item_bankname;
    private TextView item_bankmsg;
    private ImageView xiane_shuoming;
    private EditText chognzhi_money_ed;
    private TextView chongzhi_next_btn;
    private TextView chongzhi_need_help;
    private HeadView chongzhi_headview;
    private Bundle b;

    private Myloading myloading;
    private Context mContext;
    /**
     * Set by loadBankInfo and null before that, so the limit screen opened from xiane_shuoming
     * receives null until the bank has loaded.
     */
    private BankInfo mbankInfo;
    /**
     * Stays null until loadBankInfo runs, and the next button does nothing while it is null.
     */
    private String bankId;
    private CaiFuChongZhiPresenter chongZhiPresenter;
    private String needChongMoney;
    private String formname;
    private RelativeLayout yijigonggao_rl;//移疾公告
    private ImageView f_gonggao_close_btn;
    private AutoVerticalScrollTextView looperTextView;
    /**
     * Announcements last given to showGonggao. The timer handler, the ticker click and the close
     * button all read it, so they need showGonggao to have run with a non-empty list.
     */
    private List<YiJiGongGaoInfo> myiJiGongGaoInfos;
    /**
     * number counts title rotations and only grows; every use takes it modulo the list size.
     * mainLoadTimes counts showGonggao calls so that the timer starts only once.
     */
    private int number = 0, mainLoadTimes = 0;
    /**
     * Created by the first showGonggao call and cancelled in onDestroy.
     */
    private Timer timer = null;

    @Override
    protected int getLayoutId() {
        return R.layout.f_chongzhi;
    }


    /**
     * Order ID of the current payment, empty until LLPay or RbPay sets it. GetRechargeChannel and
     * the rbcount poll both send it.
     */
    private String orderid = "";

    @Override
    protected void initValues() {
        MobclickAgent.onEvent(this, "5028");
        mContext = this;
        myloading = new Myloading(mContext);
        b = getIntent().getExtras();
        // initData calls equals on needChongMoney, so the launching intent must carry a
        // NEEDCHONGZHI string.
        needChongMoney = getIntent().getExtras().getString("NEEDCHONGZHI");
        formname = getIntent().getExtras().getString("FORMNAME");
        yijigonggao_rl = (RelativeLayout) findViewById(R.id.yijigonggao_rl);
        f_gonggao_close_btn = (ImageView) findViewById(R.id.f_gonggao_close_btn);
        looperTextView = (AutoVerticalScrollTextView) findViewById(R.id.looperview);
        chongZhiPresenter = new CaiFuChongZhiPresenter(mContext, this);
        chongzhi_headview = (HeadView) findViewById(R.id.chongzhi_headview);
        item_bankicon = (ImageView) findViewById(R.id.item_bankicon);
        item_bankname = (TextView) findViewById(R.id.item_bankname);
        item_bankmsg = (TextView) findViewById(R.id.item_bankmsg);
        xiane_shuoming = (ImageView) findViewById(R.id.xiane_shuoming);
        chognzhi_money_ed = (EditText) findViewById(R.id.chognzhi_money_ed);
        chongzhi_next_btn = (TextView) findViewById(R.id.chongzhi_next_btn);
        chongzhi_need_help = (TextView) findViewById(R.id.chongzhi_need_help);
    }

    @Override
    protected void initListener() {
        chongzhi_headview.setTopviewClickListener(new HeadView.TopviewClickListener() {
            @Override
            public void backClickListener() {
                finish();
            }

            @Override
            public void operatorClickListener() {
                Intent intent = new Intent(mContext, CZTXJiLuActivity.class);
                Bundle b = new Bundle();
                b.putInt("pagetype", 1);//1 充值，2 提现
                intent.putExtras(b);
                startActivity(intent);
            }
        });
        xiane_shuoming.setOnClickListener(this);
        chongzhi_next_btn.setOnClickListener(this);
        chongzhi_need_help.setOnClickListener(this);
        f_gonggao_close_btn.setOnClickListener(this);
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
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1004 is handled. Results 10041 to 10044 are passed up as 10031 to 10034
        // (for example, 10042 becomes 10032) and this screen closes; any other result leaves it
        // open.
        switch (requestCode) {
            case 1004:
                switch (resultCode) {
                    case 10041:
                        setResult(10031);
                        finish();
                        break;
                    case 10042:
                        setResult(10032);
                        finish();
                        break;
                    case 10043:
                        setResult(10033);
                        finish();
                        break;
                    case 10044:
                        setResult(10034);
                        finish();
                        break;
                }
                break;
        }
    }

    @Override
    protected void initData() {
        chongZhiPresenter.loadBankInfo();
        ToolUtils.WirterLog(mContext, "RechargePage", "");
        // Prefills the amount unless it is empty or a zero written as 0.00 or 0.0; other zero
        // forms such as 0 are still shown. setSelection puts the cursor after the last character.
        if (!needChongMoney.equals("") && !needChongMoney.equals("0.00") && !needChongMoney.equals("0.0")) {
            chognzhi_money_ed.setText(needChongMoney);
            chognzhi_money_ed.setSelection(needChongMoney.length());
        }
    }

    /**
     * 获取充值金额
     *
     * @return
     */
    @Override
    public String getMoney() {
        // Raw field text with no validation here. The same value is the amount passed to the
        // success screen.
        return chognzhi_money_ed.getText().toString();
    }

    /**
     * 展示银行
     *
     * @param bankInfo
     */
    @Override
    public void loadBankInfo(BankInfo bankInfo) {
        mbankInfo = bankInfo;
        // Glide loads through the application context only while the activity is not finishing,
        // and the icon is set once the drawable is ready.
        if (!this.isFinishing()) {
            Glide.with(mContext.getApplicationContext()).load(bankInfo.getLogoimg()).into(new SimpleTarget<Drawable>() {

                @Override
                public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                    item_bankicon.setImageDrawable(drawable);
                }
            });
        }
        item_bankname.setText(bankInfo.getBank_name());
        // The 元 unit is dropped from the numToWan output so that both limits read as bare numbers
        // in one line.
        String maxtimes = ToolUtils.numToWan(bankInfo.getMaxTimesMoney()).replace("元", "");
        String maxday = ToolUtils.numToWan(bankInfo.getMaxDayMoney()).replace("元", "");
        item_bankmsg.setText("单笔限额" + maxtimes + ",单日限额" + maxday);
        // Set last; a non-null bankId is what lets the next button start a recharge.
        bankId = bankInfo.getID() + "";
    }

    @Override
    public void showGonggao(List<YiJiGongGaoInfo> yiJiGongGaoInfos) {
        String ids = "";
        myiJiGongGaoInfos = yiJiGongGaoInfos;
        // A new list restarts rotation from the first title, which requires at least one entry.
        number = 0;
        looperTextView.setText(myiJiGongGaoInfos.get(0).getTitle());
        looperTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the URL of the title shown now, because number modulo size matches the
                // index the handler displayed.
                ToolUtils.loadWeb(mContext, myiJiGongGaoInfos.get(number % myiJiGongGaoInfos.size()).getURL());
            }
        });
        // Only the first call starts the timer; later calls keep it and just replace the list. The
        // task runs on the timer's own thread, so it only sends an arg1 199 message to handler,
        // which updates the view on the main thread. The first tick comes after 3 s, then one
        // every 3 s.
        if (mainLoadTimes == 0) {
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.arg1 = 199;
                    handler.sendMessage(message);
                }
            };
            timer = new Timer();
            timer.schedule(task, 3000, 3000);
        }
        mainLoadTimes++;
        // IDs are joined with a leading comma, so IDs 5 and 9 give ,5,9. The close button stores
        // the same format, so the bar stays hidden only while the exact same IDs come back in the
        // same order.
        for (YiJiGongGaoInfo yiJiGongGaoInfo : yiJiGongGaoInfos) {
            ids += "," + yiJiGongGaoInfo.getID();
        }
        if (ids.equals(ToolUtils.getClosedYiJiGongGaoId(mContext))) {//用户关闭的就不显示了
            yijigonggao_rl.setVisibility(View.GONE);
        } else {
            yijigonggao_rl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rotates the ticker on arg1 199 from the timer. rbcount also re-posts itself and is removed
     * through this handler.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 199:
                    looperTextView.next();
                    number++;
                    // With three titles, once number becomes 4 the index 4 % 3 = 1 is shown.
                    looperTextView.setText(myiJiGongGaoInfos.get(number % myiJiGongGaoInfos.size()).getTitle());
                    break;
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler createHandler() {
        // This handler is passed to MobileSecurePayer in LLPay. It reads only what 1, the value
        // passed there, and treats msg.obj as the JSON result string.
        return new Handler() {
            public void handleMessage(Message msg) {
                String strRet = (String) msg.obj;
                switch (msg.what) {
                    case 1: {
                        JSONObject objContent = ToolUtils.string2JSON(strRet);
                        String retCode = objContent.optString("ret_code");
                        String retMsg = objContent.optString("ret_msg");
                        // ret_code 0000 with result_pay SUCCESS counts as paid: the order is
                        // reported with GetRechargeChannel, the success screen gets the entered
                        // amount and this screen closes. A 0000 code with any other result_pay
                        // shows the message and code.
                        if ("0000".equals(retCode)) {
                            String resulPay = objContent.optString("result_pay");
                            if ("SUCCESS".equalsIgnoreCase(resulPay)) {
                                GetRechargeChannel();
                                Intent intent = new Intent(CaiFuChongZhiActivity.this,ChongZhiSuccessActivity.class);
                                intent.putExtra("SUCCESS_JINE",getMoney());
                                startActivity(intent);
                                finish();
                            } else {
                                showCustomToast(retMsg + "，交易状态码:" + retCode, false);
                            }
                        } else if ("2008".equals(retCode)) {
                            String resulPay = objContent.optString("result_pay");
                            if ("PROCESSING".equalsIgnoreCase(resulPay)) {
                                showCustomToast(objContent.optString("ret_msg") + "交易状态码：" + retCode, false);
                            }
                        } else {
                            showCustomToast(retMsg + "，交易状态码:" + retCode, false);
                        }
                    }
                    break;
                }
                super.handleMessage(msg);
            }

        };
    }

    /**
     * Posts orderid, as set by LLPay, to Trade/GetRechargeChannel. Both callbacks are empty, so
     * nothing reacts to the response or to an error.
     */
    private void GetRechargeChannel() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("orderID", orderid);
        PostFormBuilder postFormBuilder = (PostFormBuilder) new MyPostFormBuilder(this).url(ToolUtils.getApiUrl(this) + "Trade/GetRechargeChannel");
        postFormBuilder.params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }
            @Override
            public void onResponse(String response, int id) {
            }
        });
    }

    private void RBFastPayDo(final String orderno) {
        // The dialog is shown before its window is sized and given the dlg_rb_pay content. The
        // views below are looked up in that window content, not in the layout passed to setView.
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dlg_rb_pay, null);
        alertDialog.setView(layout);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is 80% of the screen width; for example, 1080 px gives 864 px.
        params.width = ToolUtils.getScreenWidthPixels(this) * 8 / 10;
        window.setAttributes(params);
        window.setContentView(R.layout.dlg_rb_pay);
        window.setBackgroundDrawable(new ColorDrawable());
        final TextView dlg_pay_phone = (TextView) window.findViewById(R.id.dlg_pay_phone);
        final TextView dlg_pay_yzm_btn = (TextView) window.findViewById(R.id.dlg_pay_yzm_btn);
        TextView dlg_pay_cancle = (TextView) window.findViewById(R.id.dlg_pay_cancle);
        TextView dlg_pay_queding = (TextView) window.findViewById(R.id.dlg_pay_queding);
        final EditText dlg_pay_yzm = (EditText) window.findViewById(R.id.dlg_pay_yzm);
        // A 60 s countdown ticking each second starts at once, because the dialog text tells the
        // user a code has already been sent. The resend button starts it again.
        final DlgPayCountDownTimer dlgPayCountDownTimer = new DlgPayCountDownTimer(this, dlg_pay_yzm_btn, 60 * 1000, 1000);
        dlg_pay_yzm_btn.setBackgroundColor(getResources().getColor(R.color.dlg_pay_btn_pre));
        dlgPayCountDownTimer.start();
        // Masks the stored phone number by keeping the first 3 characters and everything from
        // index 7, so an 11-character value shows its last 4. The value must be at least 7
        // characters long for substring to succeed.
        String phonecode = ToolUtils.ReadConfigStringData(this, Constants.PHONECODE1, "");
        String start = phonecode.substring(0, 3);
        String end = phonecode.substring(7);
        String phone = start + "****" + end;
        dlg_pay_phone.setText("本次交易需要短信确认，验证码已发送至您手机" + phone);
        dlg_pay_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });
        dlg_pay_queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog first, then passes the order number and the typed code to the
                // presenter's rbPayDo.
                alertDialog.cancel();
                chongZhiPresenter.rbPayDo(orderno, dlg_pay_yzm.getText().toString());
            }
        });
        dlg_pay_yzm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays unclickable while the countdown runs; Rbresendmsg then requests a new
                // code.
                dlg_pay_yzm_btn.setClickable(false);
                dlgPayCountDownTimer.start();
                Rbresendmsg(orderno);
            }
        });
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(dlg_pay_yzm, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    /**
     * Built during field initialisation, so it exists before LLPay can hand it to the payer.
     */
    private Handler mHandler = createHandler();
    private int rb_recLen = 0;

    /**
     * Polls the recharge status every 3 s. Runs 1 to 20 each query the server, and run 21 stops,
     * hides the loading view and reports failure, about 60 s after the first post. RbPayResult
     * resets rb_recLen for each payment.
     */
    Runnable rbcount = new Runnable() {
        @Override
        public void run() {
            rb_recLen++;
            if (rb_recLen <= 20) {
                chongZhiPresenter.GetRechargeStatus(orderid);
                handler.postDelayed(this, 3000);
            } else {
                // This stop path and setPayState (paid) remove the runnable.
                handler.removeCallbacks(this);
                myloading.dismiss();
                showShortToast("付款失败！");
            }
        }
    };

    /**
     * Asks Trade/RBReSendMsg for a new SMS code, sending the stored secretId with the order
     * number; the response is not read.
     */
    private void Rbresendmsg(String orderno) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("secretId", ToolUtils.ReadConfigStringData(this, Constants.SERCETID, ""));
        params.put("orderNo", orderno);
        PostFormBuilder postFormBuilder = (PostFormBuilder) new MyPostFormBuilder(this).url(ToolUtils.getApiUrl(this) + "Trade/RBReSendMsg");
        postFormBuilder.params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
            }
        });
    }

    /**
     * 连连支付
     *
     * @param payOrder
     */
    @Override
    public void LLPay(PayOrder payOrder, String orderId) {
        // Kept so that GetRechargeChannel can report this order after a successful payment.
        orderid = orderId;
        String content4Pay = JsonUtils.serialize(payOrder);
        MobileSecurePayer msp = new MobileSecurePayer();
        // mHandler is passed with message code 1, which matches the only case the createHandler
        // handler reads.
        msp.payAuth(content4Pay, mHandler, 1, this, false);
    }

    /**
     * 融宝支付
     *
     * @param orderId
     */
    @Override
    public void RbPay(String orderId) {
        // Kept so that the rbcount poll can query this order.
        orderid = orderId;
        RBFastPayDo(orderId);
    }

    /**
     * 融宝支付结果
     *
     * @param status
     */
    @Override
    public void RbPayResult(int status) {
        // Status 1 starts polling with a fresh count; any other status only hides the loading
        // view.
        if (status == 1) {
            rb_recLen = 0;
            mHandler.post(rbcount);
        } else {
            myloading.dismiss();
        }
    }

    /**
     * @param status 支付结果
     */
    @Override
    public void setPayState(int status) {
        // 1 = paid: the polling stops and the success screen opens.
        if (status == 1) {
            handler.removeCallbacks(rbcount);
            sucGoTo("");
        }
    }

    /**
     * 充值成功跳转到流程路径
     *
     * @param formstr
     */
    @Override
    public void sucGoTo(String formstr) {
        // An empty formstr opens the success screen with the entered amount; any other value only
        // closes this screen. formstr must not be null.
        if (formstr.equals("")) {
            Intent intent = new Intent(this, ChongZhiSuccessActivity.class);
            intent.putExtra("SUCCESS_JINE", getMoney());
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void hideGonggao() {
        yijigonggao_rl.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        // Showing the loading view is skipped while the activity is finishing.
        if (!isFinishing()) {
            myloading.show();
        }
    }

    @Override
    public void hideLoading() {
        myloading.dismiss();
    }

    @Override
    public void showMsg(String msg) {
        this.showMyToast(msg);
    }

    @Override
    public void gotoLogin(boolean canGoBack) {

    }

    @Override
    public void onClick(View v) {
        String ids;
        switch (v.getId()) {
            case R.id.chongzhi_next_btn:
                if (ToolUtils.isCanExu(chongzhi_next_btn)) {
                    // A press does nothing until loadBankInfo has set bankId.
                    if (bankId != null) {
                        chongZhiPresenter.caiFuChongzhi(bankId);
                    }
                }
                break;
            case R.id.chongzhi_need_help:
                // The help URL is fetched asynchronously; the page opens and the event is logged
                // only on success.
                ToolUtils.getKeFUCenter(mContext, new ToolUtils.OnGetKeFuCenterListener() {
                    @Override
                    public void onSuccess(String kefuCenterUrl) {
                        ToolUtils.loadWeb(mContext, kefuCenterUrl);
                        MobclickAgent.onEvent(mContext, "5030");
                    }
                });
                break;
            case R.id.f_gonggao_close_btn:
                yijigonggao_rl.setVisibility(View.GONE);
                // Saves the IDs in the same comma-led format that showGonggao compares against.
                // This requires the announcement list to be loaded.
                ids = "";
                for (YiJiGongGaoInfo yiJiGongGaoInfo :
                        myiJiGongGaoInfos) {
                    ids += "," + yiJiGongGaoInfo.getID();
                }
                ToolUtils.setClosedYiJiGongGaoId(mContext, ids);
                break;
            case R.id.xiane_shuoming:
                Intent intent = new Intent(mContext, XianEShuoMingActivity.class);
                Bundle b = new Bundle();
                // mbankInfo is still null if the bank has not loaded yet.
                b.putSerializable("BANKINFO", mbankInfo);
                intent.putExtras(b);
                startActivity(intent);
                break;
        }
    }


}
