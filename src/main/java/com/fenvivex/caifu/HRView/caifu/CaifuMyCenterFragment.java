/*
 * Builds the logged-in user's personal center. A pull-to-refresh scroll view holds a content
 * layout inflated at runtime, with an avatar, nickname and member badge, three money fields that
 * can be masked, a grid of entries and a list of entries. The fragment asks CaiFuMyCenterPresenter
 * for data on resume, on pull-down refresh, after screens opened with request code 1003 return,
 * and on handler message 5007. The presenter answers through the IMyCenterView callbacks below.
 * The eye toggle, setUserData and showLoginView share the ishowmony flag and the userCenterInfo
 * field. initValues must run before initListener and initData, because both use the views,
 * adapters and presenter it creates.
 */
package com.fenvivex.caifu.HRView.caifu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fenvivex.caifu.R;
import com.fenvivex.caifu.HRPresenter.MyCenter.MyCenterBottomAdapter;
import com.fenvivex.caifu.HRPresenter.caifu.CaifuMyCenterMidAdapter;
import com.fenvivex.caifu.HRPresenter.caifu.CaiFuMyCenterPresenter;
import com.fenvivex.caifu.HRView.MyCenter.AccountInfoActivty;
import com.fenvivex.caifu.HRView.MyCenter.FLoginActivity;
import com.fenvivex.caifu.HRView.MyCenter.FSetActivity;
import com.fenvivex.caifu.HRView.MyCenter.MyBankListActivity;
import com.fenvivex.caifu.HRView.MyCenter.TiXianActivity;
import com.fenvivex.caifu.HRView.MyCenter.ViewInterface.IMyCenterView;
import com.fenvivex.caifu.HRView.SsPwd.GestureVerfitActivity;
import com.fenvivex.caifu.base.BaseFragment;
import com.fenvivex.caifu.base.NewFrameInfo;
import com.fenvivex.caifu.bean.FUserCenterInfo;
import com.fenvivex.caifu.myview.GlideCircleTransform;
import com.fenvivex.caifu.myview.MoneyTextView;
import com.fenvivex.caifu.myview.MyListview;
import com.fenvivex.caifu.myview.Refresh.XScrollView;
import com.fenvivex.caifu.tools.Myloading;
import com.fenvivex.caifu.utils.Constants;
import com.fenvivex.caifu.utils.LogUtils;
import com.fenvivex.caifu.utils.ToolUtils;

import java.util.List;

/**
 * 我的界面
 */
public class CaifuMyCenterFragment extends BaseFragment implements View.OnClickListener, IMyCenterView {
    private final String TAG = "MyCenterFragment";
    private XScrollView mycenter_sc;
    private RelativeLayout mycenter_nologin_view, mycenter_account_rl;
    private TextView mycenter_goto_login_btn;
    private ImageView mycenter_headericon, mycenter_top_set, mycenter_eye, mycenter_huiyuan_iv;
    private TextView mycenter_nickname;
    private RelativeLayout mycenter_zijin_msg_rl, mycenter_userbank;//资金信息
    private MoneyTextView mycenter_canuseamount_tv, mycenter_shouyi, mycenter_allmoney;//当前可用/收益/总金额
    private TextView btn_mycenter_tixian, btn_mycenter_chongzhi;
    private MyListview mycenter_bottom_mlv;
    private Activity mContext;
    private GridView mycenter_mid_gv;
    /**
     * True while the three amounts are shown in clear. setUserData sets it from the server's
     * isShow value, SetMoneyHideOrShow flips it, and showLoginView resets it to false.
     */
    private boolean ishowmony;//是否显示金额
    /**
     * The last user data the presenter delivered. showLoginView sets it to null, and
     * SetMoneyHideOrShow then refuses to reveal amounts.
     */
    private FUserCenterInfo userCenterInfo;
    private MyCenterBottomAdapter myCenterBottomAdapter;
    private CaifuMyCenterMidAdapter myCenterMidAdapter;
    private CaiFuMyCenterPresenter myCenterPresenter;
    private Myloading myloading;
    private LinearLayout caifu_center_kefu;
    /**
     * Message code that dismisses the loading dialog. Code 5007 is handled beside it in the
     * handler.
     */
    private static final int HIDELOADING = 1001;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the fragment, so
     * handleMessage runs on that thread. That is why it can touch views and the presenter
     * directly.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HIDELOADING:
                    myloading.dismiss();
                    break;
                // Message 5007 reloads user data the same way a logout result does in
                // onActivityResult.
                case 5007:
                    isClick = true;
                    LogUtils.i("LOGINS   3333");
                    myCenterPresenter.loadUserMsg();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.f_mycenter_fragment;
    }

    @Override
    protected void initValues() {

        // getActivity returns null while the fragment is not attached, so initValues and every
        // callback that uses mContext need the fragment to be attached.
        mContext = getActivity();

        // Looked up through the activity rather than the fragment's own view, so the first
        // matching ID anywhere in the activity wins.
        mycenter_sc = (XScrollView) mContext.findViewById(R.id.mycenter_sc);

        // The main content is inflated with no parent and handed to the scroll view. The money
        // fields, list, grid, bank row and customer-service row are searched inside it, not in the
        // activity.
        LinearLayout mycenter_mainview = (LinearLayout) View.inflate(mContext, R.layout.f_mycenter_mainview, null);

        mycenter_sc.setContentView(mycenter_mainview);
        // Only pull-down refresh is used; onLoadMore below is left empty.
        mycenter_sc.setPullLoadEnable(false);
        myloading = new Myloading(mContext);
        //未登陆界面
        mycenter_nologin_view = (RelativeLayout) mContext.findViewById(R.id.mycenter_nologin_view);
        mycenter_goto_login_btn = (TextView) mContext.findViewById(R.id.mycenter_goto_login_btn);
        //头像/昵称/设置界面
        mycenter_headericon = (ImageView) mContext.findViewById(R.id.mycenter_headericon);
        mycenter_nickname = (TextView) mContext.findViewById(R.id.mycenter_nickname);
        mycenter_top_set = (ImageView) mContext.findViewById(R.id.mycenter_top_set);
        //未登陆界面

        mycenter_nologin_view = (RelativeLayout) mContext.findViewById(R.id.mycenter_nologin_view);
        mycenter_goto_login_btn = (TextView) mContext.findViewById(R.id.mycenter_goto_login_btn);

        mycenter_account_rl = (RelativeLayout) mContext.findViewById(R.id.mycenter_account_rl);
        mycenter_huiyuan_iv = (ImageView) mContext.findViewById(R.id.mycenter_huiyuan_iv);
        //金额信息界面
        mycenter_eye = (ImageView) mycenter_mainview.findViewById(R.id.mycenter_eye);
        mycenter_zijin_msg_rl = (RelativeLayout) mycenter_mainview.findViewById(R.id.mycenter_zijin_msg_rl);
        mycenter_canuseamount_tv = (MoneyTextView) mycenter_mainview.findViewById(R.id.mycenter_canuseamount_tv);

        mycenter_shouyi = (MoneyTextView) mycenter_mainview.findViewById(R.id.mycenter_shouyi);

        mycenter_allmoney = (MoneyTextView) mycenter_mainview.findViewById(R.id.mycenter_allmoney);

        btn_mycenter_tixian = (TextView) mycenter_mainview.findViewById(R.id.btn_mycenter_tixian);

        btn_mycenter_chongzhi = (TextView) mycenter_mainview.findViewById(R.id.btn_mycenter_chongzhi);
        //底部信息列表
        mycenter_bottom_mlv = (MyListview) mycenter_mainview.findViewById(R.id.mycenter_bottom_mlv);

        //银行卡绑定
        mycenter_userbank = (RelativeLayout) mycenter_mainview.findViewById(R.id.mycenter_userbank);
        //客服中心
        caifu_center_kefu = (LinearLayout) mycenter_mainview.findViewById(R.id.caifu_center_kefu);

        //中间宫格信息
        mycenter_mid_gv = (GridView) mycenter_mainview.findViewById(R.id.mycenter_mid_gv);

        // The presenter gets this fragment as its IMyCenterView, so its results come back through
        // setUserData, setMidData, setBotData, showLoginView, hideLoginView, hidLoading and
        // showCunGuanByState.
        myCenterPresenter = new CaiFuMyCenterPresenter(mContext, this);
        myCenterBottomAdapter = new MyCenterBottomAdapter(mContext);

        myCenterMidAdapter = new CaifuMyCenterMidAdapter(mContext);
    }

    @Override
    protected void initListener() {
        // Every click registered with this goes through the onClick switch. The customer-service
        // row is the one exception and has its own listener.
        mycenter_top_set.setOnClickListener(this);
        mycenter_eye.setOnClickListener(this);
        mycenter_zijin_msg_rl.setOnClickListener(this);
        btn_mycenter_tixian.setOnClickListener(this);
        btn_mycenter_chongzhi.setOnClickListener(this);
        mycenter_goto_login_btn.setOnClickListener(this);
        mycenter_eye.setOnClickListener(this);
        mycenter_account_rl.setOnClickListener(this);

        // Pull-down refresh reloads user data. The refresh header stays visible until the
        // presenter calls hidLoading.
        mycenter_sc.setIXScrollViewListener(new XScrollView.IXScrollViewListener() {
            @Override
            public void onRefresh() {
                myCenterPresenter.loadUserMsg();
            }

            @Override
            public void onLoadMore() {

            }
        });
        // The customer-service address is fetched first, and the web page opens only when
        // onSuccess delivers it.
        caifu_center_kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击进去客服中心
                ToolUtils.getKeFUCenter(mContext, new ToolUtils.OnGetKeFuCenterListener() {
                    @Override
                    public void onSuccess(String kefuCenterUrl) {
                        ToolUtils.loadWeb(mContext, kefuCenterUrl);
                    }
                });
            }
        });
    }


    /**
     * 控制显示金额，还是隐藏
     */
    private void SetMoneyHideOrShow() {
        // Reveal works only when user data exists. After logout, userCenterInfo is null, so a tap
        // on the closed eye changes nothing. A reveal writes the three amounts, updates the grid
        // adapter and reports status 1 to the presenter. A hide writes "****" and reports 0. For
        // example, after setUserData with isShow "0", ishowmony is false, so the first tap reveals
        // and the next tap masks again.
        if (!ishowmony) {
            if (userCenterInfo != null) {
                mycenter_eye.setImageResource(R.mipmap.icon_eye_open);
                mycenter_allmoney.setMoneytext("" + userCenterInfo.getAssetAmount());
                mycenter_shouyi.setMoneytext("" + userCenterInfo.getProfitAmount());
                mycenter_canuseamount_tv.setMoneytext("" + userCenterInfo.getUsableAmount());
                ishowmony = true;
                myCenterMidAdapter.setIsShowMonry(true);
                myCenterPresenter.setUserShowAmountStatus(1);
            }
        } else {
            mycenter_eye.setImageResource(R.mipmap.icon_biyan);
            mycenter_allmoney.setMoneytext("****");
            mycenter_shouyi.setMoneytext("****");
            mycenter_canuseamount_tv.setMoneytext("****");
            myCenterMidAdapter.setIsShowMonry(false);
            ishowmony = false;
            myCenterPresenter.setUserShowAmountStatus(0);
        }
    }

    @Override
    protected void initData() {
        // Frame data is requested before the adapters are attached. The adapters show their
        // contents once setMidData and setBotData fill them and call notifyDataSetChanged.
        myCenterPresenter.getFrameData(null);
        mycenter_bottom_mlv.setAdapter(myCenterBottomAdapter);
        mycenter_mid_gv.setAdapter(myCenterMidAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads user data every time the fragment resumes, so returning from login or any other
        // screen refreshes the header and amounts.
        myCenterPresenter.loadUserMsg();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_mycenter_chongzhi: {
                // Recharge needs two passes: the login check, then the depository check. Only
                // onSuccessOpen opens the recharge screen, with empty extras and request code
                // 1003, so its return triggers a reload. A user who is not logged in gets the
                // login screen with no extras.
                ToolUtils.CheckLogin(mContext, new ToolUtils.CheckLoginListener() {
                    @Override
                    public void loginstate(boolean islogin) {
                        if (islogin) {
                            ToolUtils.checkCunGuan(mContext, false, true, new ToolUtils.onCheckCunGuanListener() {
                                @Override
                                public void onSuccessOpen() {
                                    Intent intent_c = new Intent(mContext, CaiFuChongZhiActivity.class);
                                    Bundle b_c = new Bundle();
                                    b_c.putString("NEEDCHONGZHI", "");
                                    b_c.putString("FORMNAME", "");
                                    intent_c.putExtras(b_c);
                                    startActivityForResult(intent_c, 1003);
                                }

                                @Override
                                public void onNoLogin() {

                                }

                                @Override
                                public void onFailure(String detail, Exception e) {

                                }
                            });

                        } else {
                            startActivity(new Intent(mContext, FLoginActivity.class));
                        }
                    }
                });

                break;
            }
            case R.id.btn_mycenter_tixian: {
                // Withdrawal follows the same login and depository chain as recharge. Unlike
                // recharge, its login fallback passes CANGOBACK false and an empty FROMNAME.
                ToolUtils.CheckLogin(mContext, new ToolUtils.CheckLoginListener() {
                    @Override
                    public void loginstate(boolean islogin) {
                        if (islogin) {
                            //提现前，首先需要检查存管
                            ToolUtils.checkCunGuan(mContext, false, true, new ToolUtils.onCheckCunGuanListener() {
                                @Override
                                public void onSuccessOpen() {
                                    Intent intent = new Intent(mContext, TiXianActivity.class);
                                    Bundle b = new Bundle();
                                    b.putString("TIXIANMONEY", "");
                                    intent.putExtras(b);
                                    startActivityForResult(intent, 1003);
                                }

                                @Override
                                public void onNoLogin() {

                                }

                                @Override
                                public void onFailure(String detail, Exception e) {

                                }
                            });

                        } else {
                            Intent intent = new Intent(mContext, FLoginActivity.class);
                            Bundle b = new Bundle();
                            b.putBoolean("CANGOBACK", false);
                            b.putString("FROMNAME", "");
                            intent.putExtras(b);
                            startActivity(intent);
                        }
                    }
                });


                break;
            }
            // Request code 1003 makes the account screen's return go through onActivityResult,
            // where a logout result refreshes this page.
            case R.id.mycenter_account_rl:
                //账户详情
                startActivityForResult(new Intent(mContext, AccountInfoActivty.class), 1003);
                break;
            case R.id.mycenter_eye:
                //眼睛控制金额显示
                SetMoneyHideOrShow();
                break;
            // There are three outcomes. If isCloseSsPwd is true, the plain login screen opens.
            // Otherwise, if the gesture-password setting is on, gesture verification opens. In
            // every other case the login screen opens. Every branch passes CANGOBACK false and an
            // empty FROMNAME.
            case R.id.mycenter_goto_login_btn: {
                //点击登陆按钮
                if (ToolUtils.isCloseSsPwd(mContext)) {
                    Intent intent = new Intent(mContext, FLoginActivity.class);
                    Bundle b = new Bundle();
                    b.putBoolean("CANGOBACK", false);
                    b.putString("FROMNAME", "");
                    intent.putExtras(b);
                    startActivity(intent);
                    return;
                }
                //当前开启手势密码，则跳转手势密码页面
                boolean isgesturepwd = ToolUtils.ReadConfigBooleanData(mContext, Constants.ISGESTUREPWD, false);
                if (isgesturepwd) {
                    Intent intent = new Intent(mContext, GestureVerfitActivity.class);
                    Bundle b = new Bundle();
                    b.putBoolean("CANGOBACK", false);
                    b.putString("FROMNAME", "");
                    intent.putExtras(b);
                    startActivity(intent);
                    return;
                }
                Intent intent = new Intent(mContext, FLoginActivity.class);
                Bundle b = new Bundle();
                b.putBoolean("CANGOBACK", false);
                b.putString("FROMNAME", "");
                intent.putExtras(b);
                startActivity(intent);

                break;
            }
            // Settings also uses request code 1003, so a logout done there comes back as
            // NOLOGIN_REQUESTCODE and reloads this page.
            case R.id.mycenter_top_set: {
                //设置，进入设置界面
                startActivityForResult(new Intent(mContext, FSetActivity.class), 1003);
                break;
            }
            case R.id.mycenter_zijin_msg_rl: {
                //进入资金明细界面
                ToolUtils.getDictionaryBycode(mContext, "tmall_v4_user_zichantj", new ToolUtils.OnLoadDicitonaryListener() {
                    @Override
                    public void onSuccess(String title, String value) {
                        LogUtils.i("tmall_v4_user_zichantj="+value);
                        ToolUtils.loadWeb(mContext, value);
                    }

                    @Override
                    public void onFailure(String msg, Exception e) {

                    }

                });

                break;
            }

        }
    }


    private boolean isClick;
    /**
     * These are result codes the screens opened with request code 1003 can return. 10043 is
     * treated as logged out, and 10044 marks a return from the gesture page, which skips the
     * reload.
     */
    private final static int NOLOGIN_REQUESTCODE = 10043, NOLOGIN_REQUESTCODE_GESTURE = 10044;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.i("requestCode1111=" + requestCode + "    resultCode=" + resultCode + "    data=" + data);
        // For request code 1003, every result code except 10044 reloads user data. For example, an
        // ordinary return with RESULT_OK (-1) takes the second branch and reloads, while 10044
        // does nothing. Other request codes are ignored.
        switch (requestCode) {
            case 1003:
                if (resultCode == NOLOGIN_REQUESTCODE) {
                    //退出登陆，刷新当前界面
                    isClick = true;
                    LogUtils.i("LOGINS   1111");
                    myCenterPresenter.loadUserMsg();
                } else if (resultCode != NOLOGIN_REQUESTCODE_GESTURE) {
                    //不是从手势页面过来的，则直接执行刷新
                    LogUtils.i("LOGINS   2222");
                    myCenterPresenter.loadUserMsg();
                }
                break;
        }

    }


    @Override
    public void showLoading() {
    }

    @Override
    public void hidLoading() {
        // Ends the pull-down refresh started in initListener. The presenter calls this once
        // loading finishes.
        mycenter_sc.stopRefresh();
    }

    @Override
    public void showLoadFailMsg() {

    }

    @Override
    public void setUserData(final FUserCenterInfo userCenterInfo) {
        this.userCenterInfo = userCenterInfo;
        LogUtils.i("MYCENTER" + userCenterInfo.getFaceUrl());
        if (userCenterInfo.getFaceUrl().equals("")) {
            mycenter_headericon.setImageResource(R.mipmap.f_def_header);
        } else {
            //未脱离时才加载头像
            RequestOptions myOptions = new RequestOptions().transform(new GlideCircleTransform(mContext, 2, mContext.getResources().getColor(R.color.white)))
                    .placeholder(R.mipmap.f_def_header)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            // The avatar request is skipped once the fragment is detached. It is bound to the
            // application context, so the request is not tied to this fragment's lifecycle.
            if (!isDetached()) {
                Glide.with(mContext.getApplicationContext()).load(userCenterInfo.getFaceUrl()).apply(myOptions).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        mycenter_headericon.setImageDrawable(resource);
                    }
                });
            }

        }

        //头像会员等级
        Glide.with(mContext.getApplicationContext()).load(userCenterInfo.getPowerImageUrl()).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                mycenter_huiyuan_iv.setImageDrawable(resource);
            }
        });
        // Only the exact string "1" shows the amounts; any other value masks them. This mirrors
        // the stored preference into ishowmony and the eye icon without calling
        // setUserShowAmountStatus, so nothing is reported back to the presenter.
        if (userCenterInfo.getIsShow().equals("1")) {
            mycenter_allmoney.setMoneytext("" + userCenterInfo.getAssetAmount());
            mycenter_shouyi.setMoneytext("" + userCenterInfo.getProfitAmount());
            mycenter_canuseamount_tv.setMoneytext(userCenterInfo.getUsableAmount());
            ishowmony = true;
            myCenterMidAdapter.setIsShowMonry(true);
            mycenter_eye.setImageResource(R.mipmap.icon_eye_open);
        } else {
            ishowmony = false;
            mycenter_eye.setImageResource(R.mipmap.icon_biyan);
            mycenter_allmoney.setMoneytext("****");
            mycenter_shouyi.setMoneytext("****");
            mycenter_canuseamount_tv.setMoneytext("****");
            myCenterMidAdapter.setIsShowMonry(false);
        }

        mycenter_nickname.setText(userCenterInfo.getNickName());
    }

    @Override
    public void setMidData(final List<NewFrameInfo> frameInfo) {
        // The adapter's data is replaced and redrawn, then a fresh click listener is set. The
        // listener captures this same list, so position i always refers to the entry the adapter
        // was given.
        myCenterMidAdapter.setData(frameInfo);
        myCenterMidAdapter.notifyDataSetChanged();
        mycenter_mid_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ToolUtils.GoToActivity(mContext, frameInfo.get(i));
            }
        });
    }

    @Override
    public void setBotData(final List<NewFrameInfo> frameInfo) {
        // Same pattern as setMidData, for the bottom list: each call replaces both the adapter
        // data and the click listener that routes taps through GoToActivity.
        myCenterBottomAdapter.setData(frameInfo);
        myCenterBottomAdapter.notifyDataSetChanged();
        mycenter_bottom_mlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ToolUtils.GoToActivity(mContext, frameInfo.get(i));
            }
        });
    }

    @Override
    public void showLoginView() {
        // The logged-out view masks all amounts and the eye icon and drops the last user's data, so
        // a later tap on the eye shows nothing.
        userCenterInfo = null;
        ishowmony = false;
        mycenter_nologin_view.setVisibility(View.VISIBLE);
        mycenter_headericon.setImageResource(R.mipmap.f_def_header);
        mycenter_nickname.setText("未登录");
        mycenter_allmoney.setMoneytext("****");
        mycenter_shouyi.setMoneytext("****");
        mycenter_canuseamount_tv.setMoneytext("****");
        mycenter_eye.setImageResource(R.mipmap.icon_biyan);
        // Frame data is requested again and both adapters are reattached, so the grid and list are
        // rebuilt after the logged-out header is shown.
        myCenterPresenter.getFrameData(null);
        mycenter_bottom_mlv.setAdapter(myCenterBottomAdapter);
        mycenter_mid_gv.setAdapter(myCenterMidAdapter);
    }

    @Override
    public void hideLoginView() {
        // Hides the logged-out overlay, then asks for the full-screen advert with the "Person"
        // key. Both advert callbacks are empty, so closing it or having no advert leaves the page
        // as it is.
        mycenter_nologin_view.setVisibility(View.GONE);
        //加载个人中心的全屏广告
        ToolUtils.GetFullScreenAdvertContent(mContext, "Person", "", "", new ToolUtils.onFullScColseListener() {
            @Override
            public void closeClick() {

            }

            @Override
            public void noAdMsg() {

            }
        });
        LogUtils.i("LOGINS执行了");
    }

    @Override
    public void showMsg(String msg) {
    }

    @Override
    public void showCunGuanByState(int state) {

        //不是关闭状态
        if (!ToolUtils.ReadConfigBooleanData(mContext, "ISCLOSECGDLG", false)) {
            //开始存管
            if (state == 0) {
                //没有激活
                ToolUtils.ShowCunGuanDialog(mContext, "立即激活", new ToolUtils.OnClickChangeDialogListener() {
                    @Override
                    public void leftclick() {
                        //不激活存管

                    }

                    @Override
                    public void rigclick() {
                        //激活存管
                        ToolUtils.activeCunGuan(mContext, new ToolUtils.OnActiveCunGuanListener() {
                            @Override
                            public void onSuccess(String formstr) {
                                ToolUtils.goToXWCG(mContext, formstr);

                            }

                            @Override
                            public void onFailure(String detail, Exception e) {

                            }
                        });

                    }
                });
            } else if (state == -1) {
                ToolUtils.ShowCunGuanDialog(mContext, "立即开通", new ToolUtils.OnClickChangeDialogListener() {
                    @Override
                    public void leftclick() {
                        //不激活存管
                    }

                    @Override
                    public void rigclick() {//开通存管
                        ToolUtils.startOpenCunguan(mContext, "", "", "");

                    }
                });
            } else if (state == 1) {
                //未授权(数字为1),判断是否授权，未授权则去授权
                ToolUtils.CheckShouquan(mContext, new ToolUtils.OnCheckShouQuanListener() {
                    @Override
                    public void onOpen() {

                    }

                    @Override
                    public void onClose() {

                        ToolUtils.ShowOpenShouQuan(mContext, new ToolUtils.OnShouQuanClickListener() {
                            @Override
                            public void onClick() {
                                ToolUtils.getDictionaryBycode(mContext, "v41_h5_wxauthurl", new ToolUtils.OnLoadDicitonaryListener() {
                                    @Override
                                    public void onSuccess(String title, String value) {
                                        ToolUtils.loadWeb(mContext, value);
                                    }

                                    @Override
                                    public void onFailure(String msg, Exception e) {

                                    }
                                });

                            }
                        });

                    }

                    @Override
                    public void onNoLogin() {

                    }
                });

            } else if (state == 2) {
                //存管已经开通(2),不处理

            } else if (state == 3) {
                //银行卡没绑定(数字为3)，需要去绑卡
                ToolUtils.ShowCunGuanDialog(mContext, "立即开通", new ToolUtils.OnClickChangeDialogListener() {
                    @Override
                    public void leftclick() {
                    }

                    @Override
                    public void rigclick() {
                        //去绑卡
                        Intent intent = new Intent(mContext, MyBankListActivity.class);
                        mContext.startActivity(intent);
                    }
                });

            } else {
                ToolUtils.ShowCunGuanDialog(mContext, "立即开通", new ToolUtils.OnClickChangeDialogListener() {
                    @Override
                    public void leftclick() {
                        //不激活存管

                    }

                    @Override
                    public void rigclick() {
                        //开通存管
                        ToolUtils.startOpenCunguan(mContext, "", "", "");

                    }
                });
            }

            // The flag is written whether or not a dialog appeared, so a later state change never
            // shows a dialog while this setting stays true.
            ToolUtils.WriteConfigData(mContext, "ISCLOSECGDLG", true);
        }


    }


}
