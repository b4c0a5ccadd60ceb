/*
 * Runs the first step of changing a phone number: proving the user owns the current number with a
 * code sent to it. The number comes from the "PHONE" extra and is locked into the field once a
 * login check passes; otherwise the login screen opens. The send button starts a 60-second
 * countdown and asks the presenter for a code, offering SMS or voice from the second tap on. The
 * submit button has the presenter check the entry, which it reads through getPhone and getYzmCode;
 * on success successGoTo opens UpdatePhoneActivity, and its result is passed back up before this
 * screen closes.
 */
package com.fenvivex.caifu.HRView.MyCenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvivex.caifu.HRPresenter.MyCenter.CheckOldPhonePresenter;
import com.fenvivex.caifu.HRView.MyCenter.ViewInterface.ICheckOldPhoneView;
import com.fenvivex.caifu.R;
import com.fenvivex.caifu.base.BaseActivity;
import com.fenvivex.caifu.myview.HeadView;
import com.fenvivex.caifu.tools.MyCountDownTimer;
import com.fenvivex.caifu.tools.Myloading;
import com.fenvivex.caifu.utils.Constants;
import com.fenvivex.caifu.utils.ToolUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 检验原手机验证码
 */
public class CheckOldPhoneActivity extends BaseActivity implements View.OnClickListener, ICheckOldPhoneView {
    /**
     * Set in initValues, so other code can reach the running screen.
     */
    public static CheckOldPhoneActivity instance;
    private EditText old_phone_ed, old_yzm_ed;
    private TextView old_send_yzm_btn, check_oldphone_commit;
    private Myloading myloading;
    private Context mContext;
    private HeadView check_oldphone_head;
    private TextView call_kefu;
    private CheckOldPhonePresenter checkOldPhonePresenter;
    private MyCountDownTimer myCountDownTimer;
    /**
     * Counts taps on the send-code button; from the second tap on, the user chooses SMS or voice.
     */
    private int yzmClickCount;
    @Override
    protected int getLayoutId() {
        return R.layout.f_check_old_phone;
    }

    @Override
    protected void initValues() {
        mContext = this;
        myloading = new Myloading(mContext);
        instance = this;
        // Field initialisers run when the object is built, before initValues, so the "" default on
        // phoneNo does not overwrite this value.
        phoneNo = getIntent().getExtras().getString("PHONE");
        checkOldPhonePresenter = new CheckOldPhonePresenter(mContext, this);
        old_phone_ed = (EditText) findViewById(R.id.old_phone_ed);
        old_yzm_ed = (EditText) findViewById(R.id.old_yzm_ed);
        old_send_yzm_btn = (TextView) findViewById(R.id.old_send_yzm_btn);
        check_oldphone_commit = (TextView) findViewById(R.id.check_oldphone_commit);
        call_kefu = (TextView) findViewById(R.id.call_kefu);
        String Tel = ToolUtils.ReadConfigStringData(mContext, Constants.KEFU_PHONE, "");
        call_kefu.setText("如需帮助请联系客服，" + Tel);
        check_oldphone_head = (HeadView) findViewById(R.id.check_oldphone_head);
        // 60000 ms in steps of 1000 ms gives the send button 60 one-second ticks.
        myCountDownTimer = new MyCountDownTimer(mContext, old_send_yzm_btn, 60000, 1000);
    }

    @Override
    protected void initListener() {
        check_oldphone_head.setTopviewClickListener(new HeadView.TopviewClickListener() {
            @Override
            public void backClickListener() {
               finish();
            }

            @Override
            public void operatorClickListener() {
            }
        });
        check_oldphone_commit.setOnClickListener(this);
        call_kefu.setOnClickListener(this);
        old_send_yzm_btn.setOnClickListener(this);
    }
    String phoneNo = "";

    @Override
    protected void initData() {
        ToolUtils.CheckLogin(mContext, new ToolUtils.CheckLoginListener() {
            @Override
            public void loginstate(boolean islogin) {
                if (islogin) {
                    // An empty number leaves the field editable, so the user can type it.
                    if (!phoneNo.equals("")) {
                        old_phone_ed.setText(phoneNo);
                        old_phone_ed.setEnabled(false);
                    }
                } else {
                    // Without a login, the user is sent to log in with the AccountInfoActivty
                    // class name and no extras.
                    ToolUtils.GoToLoginStyle(((Activity) mContext), "com.fenvivex.caifu.HRView.MyCenter.AccountInfoActivty", null, false);
                }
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.call_kefu:
                checkOldPhonePresenter.callKefu();
                break;
            case R.id.check_oldphone_commit:
                // The check only runs when ToolUtils.isCanExu allows it for the button.
                if(ToolUtils.isCanExu(check_oldphone_commit)){
                    checkOldPhonePresenter.checkOldPhone();
                }

                break;
            case R.id.old_send_yzm_btn:
                yzmClickCount++;
                if (yzmClickCount>1){
                    // From the second tap on, the left button asks for an SMS code ("0") and the
                    // right one a voice code ("1"); both restart the countdown.
                    ShowChangeDialog("再次发送验证码？我需要", "短信验证码", "语音验证码", new OnClickChangeDialogListener() {
                        @Override
                        public void leftclick() {
                            myCountDownTimer.start();
                            checkOldPhonePresenter.sendSMSCode("4", "","0");
                        }

                        @Override
                        public void rigclick() {
                            myCountDownTimer.start();
                            checkOldPhonePresenter.sendSMSCode("4", "","1");
                        }
                    });
                }else{
                    // The first tap always asks for an SMS code and starts the countdown at once.
                    myCountDownTimer.start();
                    checkOldPhonePresenter.sendSMSCode("4", "","0");
                }
                break;

            default:
                break;


        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Whatever result comes back from the update screen is passed on with code 1003 and
            // the same data, and then this screen closes, so its caller sees the update result.
            case 1003:
                setResult(1003, data);
                finish();
                break;

            default:
                break;
        }
    }


    /**
     * Created on the thread that builds the activity. It reads arg1, not what, and a message with
     * arg1 1001 closes the screen.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 1001:
                    finish();
                    break;


                default:
                    break;
            }
        }
    };

    @Override
    public void gotoLogin() {

    }

    @Override
    public String getPhone() {
        // Reads the field at call time, so it gives the number prefilled in initData.
        return old_phone_ed.getText().toString();
    }

    @Override
    public String getYzmCode() {
        return old_yzm_ed.getText().toString();
    }

    @Override
    public void showMsg(String msg) {
        showMyToast(msg);
    }

    @Override
    public void showLoading() {
        if (!isFinishing()) {
            myloading.show();
        }

    }

    @Override
    public void hideLoading() {
        myloading.dismiss();
    }

    @Override
    public void successGoTo() {
        // Passes the checked number and code as OLDPHONE and OLDYZM, and expects result code 1003.
        Intent intent = new Intent(mContext, UpdatePhoneActivity.class);
        Bundle b = new Bundle();
        b.putString("OLDPHONE", getPhone());
        b.putString("OLDYZM", getYzmCode());
        intent.putExtras(b);
        startActivityForResult(intent, 1003);
    }
}
