/*
 * Hosts the four bottom-bar tab fragments (index, invest, discover, personal) in one container and
 * switches between them by showing one and hiding the other three. onResume asks MainPresenter to
 * load data by config, and the IMainView overrides are where loaded data enters: loadBotTab styles
 * the tabs, showUpdateApp opens the update dialog, loadZhiYin shows the versioned guide images,
 * showGuidPic runs a splash ad with a countdown, and loadYijiGongGao feeds a rotating notice
 * banner. Navigation is deferred until the guide is finished, then loadSucGoto picks a tab from
 * pagecode and resets it to -1. State shared across these paths includes pagecode, currentframent,
 * isShowGuiPic, the notice list with its rotation counter, and the Handler that timers post to.
 */
package com.fenvivex.caifu.HRView.caifu;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fenvivex.caifu.R;
import com.fenvivex.caifu.HRPresenter.Main.MainPresenter;
import com.fenvivex.caifu.HRView.Discover.DiscoverFragment;
import com.fenvivex.caifu.HRView.Index.IndexFragment;
import com.fenvivex.caifu.HRView.Main.IMainView;
import com.fenvivex.caifu.HRView.SsPwd.GestureVerfitActivity;
import com.fenvivex.caifu.HRView.TouZi.TouziFrament;
import com.fenvivex.caifu.base.BaseActivity;
import com.fenvivex.caifu.base.NewFrameInfo;
import com.fenvivex.caifu.base.UpdateManager;
import com.fenvivex.caifu.bean.HurongConfig;
import com.fenvivex.caifu.bean.YiJiGongGaoInfo;
import com.fenvivex.caifu.myview.AutoVerticalScrollTextView;
import com.fenvivex.caifu.myview.TableView;
import com.fenvivex.caifu.tools.MainLoading;
import com.fenvivex.caifu.utils.Constants;
import com.fenvivex.caifu.utils.LogUtils;
import com.fenvivex.caifu.utils.ToolUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 财富号主类
 */
public class CaiFuMainActivity extends BaseActivity implements IMainView, View.OnClickListener {
    /**
     * The four bottom tabs; list_tabview holds them in the order index, invest, discover,
     * personal, which is the index doSelect expects.
     */
    private TableView tbv_activity_main_index, tbv_activity_invest, tbv_activity_main_discover, tbv_activity_main_personal;
    private FragmentManager fm;
    /**
     * Assigned this activity in initValues, giving static access to the current instance.
     */
    public static CaiFuMainActivity instance;
    private Context mContext;
    /**
     * Used only in onCreate for the initial adds; doSelect opens its own local transaction each
     * time.
     */
    private FragmentTransaction transaction;
    public IndexFragment indexFragment;
    public TouziFrament investFragment;
    private DiscoverFragment discoverFragment;
    public CaifuMyCenterFragment myCenterFragment;
    /**
     * True for two seconds after the first back press; exitBy2Click exits only if a second press
     * arrives while it is set.
     */
    private boolean isExit;
    private HurongConfig hurongConfig;
    private ImageView f_gonggao_close_btn;
    private RelativeLayout yijigonggao_rl;
    private TextView main_countdowntimer;
    private MainLoading mainLoading;
    private MainPresenter mainPresenter;
    private List<TableView> list_tabview;
    private AutoVerticalScrollTextView looperTextView;    // 轮询控件
    private Timer timer = null;
    private List<YiJiGongGaoInfo> myiJiGongGaoInfos;
    private LinearLayout main_view_content;
    private AlertDialog alertDialog;
    private ImageView update_close;
    private ProgressBar dl_update_prob;
    private boolean isqiangzhi = true;
    private TextView btn_gengxin;
    private String downurl = "";
    private ImageView main_zhiyin;
    /**
     * Starting mode from the intent's PAGECODE extra; loadSucGoto consumes it and sets it back to
     * -1, and doSelect(0) sets it to 0.
     */
    private int pagecode = -1;
    /**
     * number counts banner advances and picks the current notice as number % size; mainLoadTimes
     * ensures the banner timer is created on the first notice load only; touziLoadTimes counts
     * invest-tab clicks.
     */
    private int number = 0, mainLoadTimes = 0, touziLoadTimes = 0;
    private RelativeLayout main_ad;
    private ImageView main_tip;
    private CountDownTimer downTimer;
    /**
     * Set once a splash image is displayed; loadSucGoto then skips fetching notices and the
     * full-screen ad, which the countdown finish or skip path does instead.
     */
    private boolean isShowGuiPic = false;
    /**
     * Chooses the full-screen ad position in MyCountDownTimer.onFinish; loadSucGoto sets it to 0
     * for pagecode 0 or 4.
     */
    private int fromcode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All four fragments live in one container for the activity's lifetime; switching tabs
        // only toggles visibility.
        fm = getFragmentManager();
        transaction = fm.beginTransaction();
        investFragment = new TouziFrament();
        discoverFragment = new DiscoverFragment();
        myCenterFragment = new CaifuMyCenterFragment();
        indexFragment = new IndexFragment();
        if (savedInstanceState != null) {
            // On recreation the framework has already re-added the fragments, so the instances
            // constructed above are replaced by the restored ones, found by the same tags used in
            // the add calls below; adding again would stack duplicates.
            indexFragment = (IndexFragment) fm.findFragmentByTag("index");
            investFragment = (TouziFrament) fm.findFragmentByTag("invest");
            discoverFragment = (DiscoverFragment) fm.findFragmentByTag("discover");
            myCenterFragment = (CaifuMyCenterFragment) fm.findFragmentByTag("mycenter");
            LogUtils.i("savedInstanceState    执行了111");
        } else {
            // First start: all four fragments go into main_view_content in a single transaction,
            // under the tags the restore branch looks up.
            transaction.add(R.id.main_view_content, indexFragment, "index");
            transaction.add(R.id.main_view_content, investFragment, "invest");
            transaction.add(R.id.main_view_content, discoverFragment, "discover");
            transaction.add(R.id.main_view_content, myCenterFragment, "mycenter");
            transaction.commit();
            LogUtils.i("savedInstanceState    执行了222");
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_caifu_main;
    }

    @Override
    protected void initValues() {
        mContext = this;
        instance = this;
        mainLoading = new MainLoading(CaiFuMainActivity.this);
        // getExtras() must return non-null extras; if the PAGECODE key is absent Bundle.getInt
        // yields 0, which loadSucGoto treats like the index page.
        pagecode = getIntent().getExtras().getInt("PAGECODE");
        tbv_activity_main_index = (TableView) findViewById(R.id.tbv_activity_main_index);
        yijigonggao_rl = (RelativeLayout) findViewById(R.id.yijigonggao_rl);
        f_gonggao_close_btn = (ImageView) findViewById(R.id.f_gonggao_close_btn);
        looperTextView = (AutoVerticalScrollTextView) findViewById(R.id.looperview);
        tbv_activity_invest = (TableView) findViewById(R.id.tbv_activity_invest);
        tbv_activity_main_discover = (TableView) findViewById(R.id.tbv_activity_main_discover);
        tbv_activity_main_personal = (TableView) findViewById(R.id.tbv_activity_main_personal);
        main_countdowntimer = (TextView) findViewById(R.id.main_countdowntimer);
        main_view_content = (LinearLayout) findViewById(R.id.main_view_content);
        main_zhiyin = (ImageView) findViewById(R.id.main_zhiyin);
        main_ad = (RelativeLayout) findViewById(R.id.main_ad);
        main_tip = (ImageView) findViewById(R.id.main_tip);
        //初始化list表格数据
        list_tabview = new ArrayList<>();
        mainPresenter = new MainPresenter(mContext, this);
        list_tabview.add(tbv_activity_main_index);
        list_tabview.add(tbv_activity_invest);
        list_tabview.add(tbv_activity_main_discover);
        list_tabview.add(tbv_activity_main_personal);
    }

    @Override
    protected void initListener() {
        // The skip button and all four tabs share onClick below, which dispatches on view id.
        main_countdowntimer.setOnClickListener(this);
        tbv_activity_main_index.setOnClickListener(this);
        tbv_activity_invest.setOnClickListener(this);
        tbv_activity_main_discover.setOnClickListener(this);
        tbv_activity_main_personal.setOnClickListener(this);
        f_gonggao_close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.i("GONGOG   点击了");
                // Closing hides the banner and stores the current notice IDs as a comma-prefixed
                // string, e.g. IDs 7 and 9 give ",7,9"; loadYijiGongGao builds the same string and
                // keeps the banner hidden while it matches, so it reappears only when the notice
                // list or its order changes.
                yijigonggao_rl.setVisibility(View.GONE);
                String id = "";
                for (YiJiGongGaoInfo yiJiGongGaoInfo : myiJiGongGaoInfos) {
                    id += ("," + yiJiGongGaoInfo.getID());
                }
                ToolUtils.setClosedYiJiGongGaoId(mContext, id);
            }
        });

    }

    @Override
    protected void initData() {

    }

    /***
     * SecretId 为空时走返回登录逻辑
     */
    private void goToSsLogin() {
        if (ToolUtils.SecretId.equals("")) {
            GoToReturnLogin();
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking, paired with MobclickAgent.onPause in onPause.
        MobclickAgent.onResume(this);
        // Loading is requested on every resume, not only at first start, so the notice loader can
        // run again; mainLoadTimes keeps it from creating a second banner timer.
        mainPresenter.loadDataByConfig(ToolUtils.hurongConfig, ToolUtils.isShowGupic);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both timers are cancelled so the banner TimerTask stops posting to handler and the
        // countdown's onFinish cannot run after the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        if (downTimer != null) {
            downTimer.cancel();
        }
    }

    /***
     * 底部菜单
     */
    @Override
    public void loadBotTab(List<NewFrameInfo> bottombarframeinfos) {
        // Requires at least four entries: indices 0 to 3 map to the index, invest, discover and
        // personal tabs, and a shorter list throws at get. Each pass applies the same four
        // entries; only the pass with i == 2 also stores the discover page URL.
        for (int i = 0; i < bottombarframeinfos.size(); i++) {
            NewFrameInfo indexframeInfo = bottombarframeinfos.get(0);
            // setContentMsg receives the label, the local selected and unselected mipmaps, the
            // remote image URLs and the selected and normal colors.
            tbv_activity_main_index.setContentMsg(indexframeInfo.getName(), R.mipmap.f_shouye_on, R.mipmap.f_shouye,
                    indexframeInfo.getImgurl(), indexframeInfo.getSubimgurl(), indexframeInfo.getSelectedColor(), indexframeInfo.getNormalColor());
            NewFrameInfo touziframeInfo = bottombarframeinfos.get(1);
            tbv_activity_invest.setContentMsg(touziframeInfo.getName(), R.mipmap.f_touzi_on, R.mipmap.f_touzi,
                    touziframeInfo.getImgurl(), touziframeInfo.getSubimgurl(), touziframeInfo.getSelectedColor(), touziframeInfo.getNormalColor());
            NewFrameInfo faxianframeInfo = bottombarframeinfos.get(2);
            tbv_activity_main_discover.setContentMsg(faxianframeInfo.getName(), R.mipmap.f_faxian_on, R.mipmap.f_faxian,
                    faxianframeInfo.getImgurl(), faxianframeInfo.getSubimgurl(), faxianframeInfo.getSelectedColor(), faxianframeInfo.getNormalColor());
            if (i == 2) {
                Message msg_dis = new Message();
                msg_dis.arg1 = 50121;
                String h5url = null;
                // If param is null, is not a Map, or its text is empty, h5url stays null and that
                // null is what gets written under DISCOVER_URL.
                try {
                    Object param = bottombarframeinfos.get(2).getParam();
                    if (!param.toString().equals("")) {
                        h5url = (String) ((Map) bottombarframeinfos.get(2).getParam()).get("h5url");
                    }
                } catch (Exception e) {
                }

                ToolUtils.WriteConfigData(mContext, Constants.DISCOVER_URL, h5url);
            }
            NewFrameInfo wodeframeInfo = bottombarframeinfos.get(3);
            tbv_activity_main_personal.setContentMsg(wodeframeInfo.getName(), R.mipmap.f_wode_on, R.mipmap.f_wode,
                    wodeframeInfo.getImgurl(), wodeframeInfo.getSubimgurl(), wodeframeInfo.getSelectedColor(), wodeframeInfo.getNormalColor());
        }
    }

    /***
     * 更新app
     */
    @Override
    public void showUpdateApp(boolean qiangzhi, String msg, final String url, final String newversion) {
        downurl = url;
        // The dialog cannot be dismissed by back or by touching outside; only the close button or
        // handler code 6001 ends it.
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is 280 dp converted to pixels; the layout, size and background are applied after
        // show(), and new ColorDrawable() is fully transparent so only the custom layout's own
        // background appears.
        params.width = ToolUtils.dipToPx(this, 280);
        window.setAttributes(params);
        window.setContentView(R.layout.common_showdialoggengxin);
        window.setBackgroundDrawable(new ColorDrawable());
        update_close = (ImageView) window.findViewById(R.id.update_close);
        btn_gengxin = (TextView) window.findViewById(R.id.dlg_update_btn);
        dl_update_prob = (ProgressBar) window.findViewById(R.id.dl_update_prob);
        TextView dlg_update_tipmsg = (TextView) window.findViewById(R.id.dlg_update_tipmsg);
        dlg_update_tipmsg.setText(msg);
        // A forced update hides the close button, leaving downloading as the only action.
        if (qiangzhi) {
            update_close.setVisibility(View.GONE);
        } else {
            update_close.setVisibility(View.VISIBLE);
        }
        btn_gengxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //动态申请权限
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(CaiFuMainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Constants.WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
                } else {
                    UpdateManager mUpdateManager = new UpdateManager(mContext, url, "main");
                    mUpdateManager.downloadApk();
                }
            }
        });
        update_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Declining records newversion under LOSEVERSION, then asks the presenter for the
                // guide picture so startup continues after the dialog.
                alertDialog.dismiss();
                ToolUtils.WriteConfigData(mContext, Constants.LOSEVERSION, newversion);
                mainPresenter.getGuidPic();
            }
        });
    }


    @Override
    public void loadYijiGongGao(List<YiJiGongGaoInfo> yiJiGongGaoInfos) {
        // The list must be non-empty because get(0) supplies the first title; number is reset so
        // rotation restarts at that first notice.
        String id = "";
        myiJiGongGaoInfos = yiJiGongGaoInfos;
        number = 0;
        looperTextView.setText(myiJiGongGaoInfos.get(0).getTitle());
        looperTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same number % size index as the handler's title update, so the click
                // opens the notice currently shown.
                ToolUtils.loadWeb(mContext, myiJiGongGaoInfos.get(number % myiJiGongGaoInfos.size()).getURL());
            }
        });
        // The timer is created on the first call only; later calls just swap the list. Its task
        // runs on the Timer thread, so it posts code 199 through handler to update views on the
        // main thread, first after 3 s and then every 3 s.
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
        // Builds the comma-prefixed ID string in the same format the close button stores, so an
        // exact match means these notices were already dismissed.
        for (YiJiGongGaoInfo yiJiGongGaoInfo : yiJiGongGaoInfos) {
            id += ("," + yiJiGongGaoInfo.getID());
        }
        if (id.equals(ToolUtils.getClosedYiJiGongGaoId(mContext))) {
            yijigonggao_rl.setVisibility(View.GONE);
        } else {
            yijigonggao_rl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideyijigonggao() {
        yijigonggao_rl.setVisibility(View.GONE);
    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                // Advances the banner: with three notices, number goes 1, 2, 3 and the titles
                // shown are entries 1, 2, 0.
                case 199:
                    looperTextView.next();
                    number++;
                    looperTextView.setText(myiJiGongGaoInfos.get(number % myiJiGongGaoInfos.size()).getTitle());
                    break;
                // Download progress: arg2 is the progress value. btn_gengxin and update_close are
                // used unchecked, so this code must only arrive after showUpdateApp has built the
                // dialog.
                case 6000:
                    btn_gengxin.setVisibility(View.GONE);
                    update_close.setVisibility(View.GONE);
                    if (dl_update_prob != null) {
                        dl_update_prob.setVisibility(View.VISIBLE);
                        dl_update_prob.setProgress(msg.arg2);
                    }
                    break;
                // Closes the update dialog when present.
                case 6001:
                    if (alertDialog != null) {
                        alertDialog.cancel();
                    }
                    break;
            }
        }
    };


    /***
     * 显示引导图片
     */
    @Override
    public void showGuidPic(String filename) {
        // If the downloaded splash image exists it is shown in main_ad with a four-second
        // countdown and isShowGuiPic is set; otherwise the return-login check runs at once. In
        // both cases getNetOrg is requested afterwards.
        File guidPicFile = new File(filename);
        if (guidPicFile.exists()) {
            isShowGuiPic = true;
            Bitmap bitmap = ToolUtils.getDiskBitmap(filename);
            main_tip.setImageBitmap(bitmap);
            // Four seconds with one-second ticks; onTick shows whole seconds left, e.g. 2500 ms
            // remaining shows "跳过2".
            downTimer = new MyCountDownTimer(4000, 1000).start();
            main_ad.setVisibility(View.VISIBLE);

        } else {
            goToSsLogin();
        }
        mainPresenter.getNetOrg();
    }

    @Override
    public void noshowGuidPic() {
        // Without a splash image the return-login flow runs only when the activity was started
        // with pagecode 6.
        getApporg();
        mainPresenter.getNetOrg();
    }

    /***
     * pagecode 为 6 时返回登录
     */
    private void getApporg() {
        if (pagecode == 6) {
            GoToReturnLogin();
        }
    }

    /***
     * 当返回登录页
     */

    private void GoToReturnLogin() {
        // When the secure password has not been turned off and a gesture password is set, the
        // gesture check opens with CANGOBACK false. Either way the stored SERCETID is emptied and
        // cookies are synced, which happens immediately since startActivity does not block.
        if (!ToolUtils.isCloseSsPwd(this)) {
            boolean isgesturepwd = ToolUtils.ReadConfigBooleanData(this, Constants.ISGESTUREPWD, false);
            if (isgesturepwd) {
                Intent intent = new Intent(this, GestureVerfitActivity.class);
                Bundle b = new Bundle();
                b.putBoolean("CANGOBACK", false);
                b.putString("FROMNAME", "RETURNAPP");     //判断返回的是什么页面 app APP内部回到登录页  needRegsister  注册回到登录页
                intent.putExtras(b);
                startActivity(intent);
            }
        }

        ToolUtils.WriteConfigData(this, Constants.SERCETID, "");
        ToolUtils.syncCookie(this);
    }

    private void loadSucGoto(){

        // The banner is fetched here only without a splash image; otherwise the countdown's finish
        // or skip path fetches it.
        if (!isShowGuiPic) {
            mainPresenter.getYijiGongGao("index");
        }
        LogUtils.i("MMM   pagecode= " + pagecode);
        // 0 and 4 open the index with the Home ad, 1 invest, 2 discover, 3 personal, 5 the index
        // with the first-open ad, 6 the index with no ad; any other value, such as -1, changes
        // nothing.
        switch (pagecode) {
            case 0:
            case 4:                                                    //首页加载
                fromcode = 0;
                if (!isShowGuiPic) {
                    ToolUtils.GetFullScreenAdvertContent(mContext, "Home", "", "", new ToolUtils.onFullScColseListener() {
                        @Override
                        public void closeClick() {

                        }

                        @Override
                        public void noAdMsg() {

                        }
                    });
                }
                // Records the visible tab so onActivityResult knows whether the personal tab is
                // showing.
                currentframent = 0;
                //从这里把数据设置一下
                Message msg_index = new Message();
                msg_index.arg1 = 5010;
                indexFragment.handler.sendMessage(msg_index);
                doSelect(0);
                break;
            case 1:                                                    //投资加载
                currentframent = 1;
                doSelect(1);


                break;
            case 2:                                                  //发现 加载
                currentframent = 2;
                doSelect(2);
                break;
            case 3:                                                  //我的 加载
                LogUtils.i("MMM  执行了 pagecode= " + pagecode);
                doSelect(3);
                currentframent = 3;
                // Unlike 5010, which travels in arg1, 5007 is sent with sendEmptyMessage and so
                // arrives in the message's what field.
                myCenterFragment.handler.sendEmptyMessage(5007);
                break;
            case 5:                                                    //5 splash界面进入     跳转到首页    加载默认数据
            {
                if (!isShowGuiPic) {
                    ToolUtils.GetFullScreenAdvertContent(mContext, "fullscreenv40_fristopenapp", "", "", new ToolUtils.onFullScColseListener() {
                        @Override
                        public void closeClick() {

                        }

                        @Override
                        public void noAdMsg() {

                        }
                    });
                }


                currentframent = 0;
                Message msg_splash_index = new Message();
                msg_splash_index.arg1 = 5010;
                indexFragment.handler.sendMessage(msg_splash_index);
                doSelect(0);
            }
            break;
            case 6:
                currentframent = 0;
                Message msg_newstart_index = new Message();
                msg_newstart_index.arg1 = 5010;
                indexFragment.handler.sendMessage(msg_newstart_index);
                doSelect(0);
                break;

        }
        // Reset so a later call does not repeat the same navigation; case 0 has already been
        // recorded by doSelect.
        pagecode = -1;

    }

    /***
     * 加载开机引导页
     */
    @Override
    public void loadZhiYin(List<NewFrameInfo> newFrameInfos) {
        // Only the first entry is used. A null or empty list, an isdefaultshow of "0", or any
        // parse failure goes straight to loadSucGoto; otherwise navigation waits until the user
        // has tapped through the guide images.
        LogUtils.i("MMMMMM基本配置加载完成了");
        NewFrameInfo newFrameInfo = null;
        if(newFrameInfos!= null && newFrameInfos.size() > 0){
            try {
                newFrameInfo=newFrameInfos.get(0);
            }catch (Exception   e){
                e.printStackTrace();
                loadSucGoto();
            }

        }else {
            loadSucGoto();
        }

        if(newFrameInfo != null){
            if (!newFrameInfo.getIsdefaultshow().equals("0")) {               //判断是否状态正常
            try {
                // param must be a map holding a string "version" and an array "imgurl";
                // anything else lands in the catch and skips the guide.
                JSONObject params = new JSONObject((Map) newFrameInfo.getParam());
                String version = params.getString("version");          //当前版本
                //解析
                final JSONArray imgurls = params.getJSONArray("imgurl");
                String myversion = ToolUtils.ReadConfigStringData(this, Constants.TIP_VERSION, "0");
                // Differing versions show the guide starting at image 0, leaving loadSucGoto to
                // the tap listener; an equal version navigates at once. Stored default "0" means a
                // fresh install shows the guide unless the server version is also "0".
                if (!myversion.equals(version)) {                         //表明版本不一致 显示引导页
                    main_zhiyin.setVisibility(View.VISIBLE);
                    if (!isFinishing()) {
                        // Loading is skipped for a finishing activity; Glide is given the
                        // application context, and the SimpleTarget sets the drawable only once it
                        // is ready.
                        Glide.with(mContext.getApplicationContext()).load(imgurls.get(0).toString())
                                .into(new SimpleTarget<Drawable>() {
                                    @Override
                                    public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                                        main_zhiyin.setImageDrawable(drawable);
                                    }
                                });
                    }
                } else {
                    loadSucGoto();
                }

                main_zhiyin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // currenttip is the next image, image 0 being shown already. A tap
                            // loads image currenttip while it is still in range; once it passes
                            // the last index, e.g. currenttip 2 with two images, the guide hides
                            // and navigation continues.
                            if (currenttip <= imgurls.length() - 1) {
                                if (!isFinishing()) {
                                    Glide.with(mContext.getApplicationContext()).load(imgurls.get(currenttip).toString())
                                            .into(new SimpleTarget<Drawable>() {
                                                @Override
                                                public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                                                    main_zhiyin.setImageDrawable(drawable);
                                                }
                                            });
                                }
                            } else {
                                main_zhiyin.setVisibility(View.GONE);
                                loadSucGoto();
                            }
                            // Incremented on every tap, including the one that hides the guide.
                            currenttip++;
                        } catch (Exception e) {
                            // Any failure, e.g. a non-string URL entry, hides the guide and
                            // continues to navigation so the user is not stuck on it.
                            e.printStackTrace();
                            main_zhiyin.setVisibility(View.GONE);
                            loadSucGoto();
                        }
                    }
                });

                    // The version is saved as soon as the guide is set up, not when it is
                    // finished, so the same guide version is not shown again even if the app
                    // closes midway.
                    ToolUtils.WriteConfigData(this, Constants.TIP_VERSION, version);

            } catch (Exception e) {
                e.printStackTrace();
                loadSucGoto();
            }
            } else{
                loadSucGoto();
            }
        }else{
            loadSucGoto();
        }

    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
        // showLoading is empty, so this only dismisses the MainLoading dialog.
        mainLoading.dismiss();
    }

    /**
     * currenttip is the next guide image to show; currentframent is the visible tab, 0 to 3, read by
     * onActivityResult.
     */
    private int currenttip = 1, currentframent = 0;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.i("requestCode3333=" + requestCode + "  resultCode=" + resultCode + "  data=" + data);
        // Only while the personal tab is current: request codes 1008 and 5000 both make that
        // fragment refresh with message 5007; other codes, the result code and data are ignored.
        if (currentframent == 3) {
            switch (requestCode) {
                case 1008:
                    LogUtils.i("requestCode=  6000执行了");
                    myCenterFragment.handler.sendEmptyMessage(5007);
                    break;

                case 5000:
                    myCenterFragment.handler.sendEmptyMessage(5007);
                    break;
            }
        }
    }

    /***
     * 退出
     */
    private void exitBy2Click() {
        // The first back press sets isExit and shows a toast, and a one-shot Timer clears it after
        // 2000 ms; a second press inside that window terminates the process through
        // System.exit(0).
        if (!isExit) {
            isExit = true;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 2000);
        } else {
            System.exit(0);
            finish();
        }
    }


    /***
     * 选择
     */
    public void doSelect(int i) {
        LogUtils.i("MMMMMM基本配置加载完成了" + "   doSelect=" + i);
        // One transaction per call; commitAllowingStateLoss lets the switch proceed even after the
        // activity's state has been saved, at the risk of the change being lost on restore.
        FragmentTransaction transaction = CaiFuMainActivity.this.getFragmentManager().beginTransaction();
        switch (i) {
            // Each case shows one fragment, hides the other three, selects its tab and cancels the
            // rest; only case 0 also sets pagecode. Values outside 0 to 3 leave fragments and tabs
            // unchanged.
            case 0:
                pagecode = 0;
                transaction.show(indexFragment).hide(investFragment).hide(discoverFragment).hide(myCenterFragment).commitAllowingStateLoss();
                list_tabview.get(0).select();
                list_tabview.get(1).cancel();
                list_tabview.get(2).cancel();
                list_tabview.get(3).cancel();
                break;
            case 1:
                transaction.show(investFragment).hide(indexFragment).hide(discoverFragment).hide(myCenterFragment).commitAllowingStateLoss();
                list_tabview.get(1).select();
                list_tabview.get(0).cancel();
                list_tabview.get(2).cancel();
                list_tabview.get(3).cancel();
                break;
            case 2:
                transaction.show(discoverFragment).hide(indexFragment).hide(investFragment).hide(myCenterFragment).commitAllowingStateLoss();
                list_tabview.get(2).select();
                list_tabview.get(1).cancel();
                list_tabview.get(0).cancel();
                list_tabview.get(3).cancel();

                break;
            case 3:
                transaction.show(myCenterFragment).hide(indexFragment).hide(investFragment).hide(discoverFragment).commitAllowingStateLoss();
                list_tabview.get(3).select();
                list_tabview.get(0).cancel();
                list_tabview.get(1).cancel();
                list_tabview.get(2).cancel();
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent with PAGECODE navigates immediately through loadSucGoto, without the guide
        // or splash checks; its extras must be non-null.
        pagecode = intent.getExtras().getInt("PAGECODE");
        LogUtils.i("onNewIntent  pagecode=" + pagecode);
        loadSucGoto();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back goes to the double-press exit; every key returns false and super.onKeyDown is
            // never called.
            case KeyEvent.KEYCODE_BACK:
                exitBy2Click();
                break;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Skipping the splash hides it, runs the return-login check, fetches index notices and
            // shows the full-screen ad chosen by pagecode: Home for 0 or 4, first-open for 5.
            case R.id.main_countdowntimer:
                main_ad.setVisibility(View.GONE);
                goToSsLogin();
                mainPresenter.getYijiGongGao("index");
                switch (pagecode) {
                    case 0:
                    case 4:
                        ToolUtils.GetFullScreenAdvertContent(mContext, "Home", "", "", new ToolUtils.onFullScColseListener() {
                            @Override
                            public void closeClick() {

                            }

                            @Override
                            public void noAdMsg() {

                            }
                        });
                        break;
                    case 5:
                        ToolUtils.GetFullScreenAdvertContent(mContext, "fullscreenv40_fristopenapp", "", "", new ToolUtils.onFullScColseListener() {
                            @Override
                            public void closeClick() {

                            }

                            @Override
                            public void noAdMsg() {

                            }
                        });
                        break;
                }
                break;
            case R.id.tbv_activity_main_index:
                // Selects the index tab, sends 5010 in arg1 to the index fragment and refreshes
                // the index notices.
                currentframent = 0;
                doSelect(0);
                Message msg_index = new Message();
                msg_index.arg1 = 5010;
                indexFragment.handler.sendMessage(msg_index);

                mainPresenter.getYijiGongGao("index");
                break;

            case R.id.tbv_activity_main_discover:
                // Shows the Found full-screen ad, switches to discover, sends 50121 in arg1 to
                // that fragment, then requests both the index and faxian notices.
                currentframent = 2;
                ToolUtils.GetFullScreenAdvertContent(this, "Found", "", "", new ToolUtils.onFullScColseListener() {
                    @Override
                    public void closeClick() {

                    }

                    @Override
                    public void noAdMsg() {

                    }
                });
                doSelect(2);
                Message msg_dis = new Message();
                msg_dis.arg1 = 50121;
                discoverFragment.handler.sendMessage(msg_dis);
                mainPresenter.getYijiGongGao("index");
                mainPresenter.getYijiGongGao("faxian");
                break;
            case R.id.tbv_activity_main_personal:

                //初始化页面   判断是否是登录状态
                currentframent = 3;
                doSelect(3);

                ToolUtils.CheckLogin(mContext, new ToolUtils.CheckLoginListener() {
                    @Override
                    public void loginstate(boolean islogin) {
                        if (islogin) {
                            mainPresenter.getYijiGongGao("geren");
                        } else {
                            yijigonggao_rl.setVisibility(View.GONE);
                        }
                    }
                });
                myCenterFragment.handler.sendEmptyMessage(5007);
                break;
            case R.id.tbv_activity_invest:
                // Switches to invest, counts the visit and requests the touzi notices.
                currentframent = 1;
                doSelect(1);

                touziLoadTimes++;
                mainPresenter.getYijiGongGao("touzi");

                break;
        }
    }

     /**
      * Inner class so it can reach the activity's views and presenter; showGuidPic starts it over
      * the splash image.
      */
     class MyCountDownTimer extends CountDownTimer{

         public MyCountDownTimer(long millisInFuture, long countDownInterval) {
             super(millisInFuture, countDownInterval);
         }

         @Override
         public void onTick(long millisUntilFinished) {
             // Integer division gives whole seconds, e.g. 1999 ms shows "跳过1".
             main_countdowntimer.setText(" 跳过" + millisUntilFinished / 1000);
         }

         @Override
         public void onFinish() {
             LogUtils.i("asdasda   执行了111  pagecode="+pagecode);
             // Same steps as tapping the skip button, except the ad position comes from fromcode:
             // Home for 0 or 4, first-open for 5.
             main_ad.setVisibility(View.GONE);
             goToSsLogin();
             mainPresenter.getYijiGongGao("index");
             switch (fromcode) {
                 case 0:
                 case 4:
                     ToolUtils.GetFullScreenAdvertContent(mContext, "Home", "", "", new ToolUtils.onFullScColseListener() {
                         @Override
                         public void closeClick() {

                         }

                         @Override
                         public void noAdMsg() {

                         }
                     });
                     break;
                 case 5:
                     ToolUtils.GetFullScreenAdvertContent(mContext, "fullscreenv40_fristopenapp", "", "", new ToolUtils.onFullScColseListener() {
                         @Override
                         public void closeClick() {

                         }

                         @Override
                         public void noAdMsg() {

                         }
                     });
                     break;
             }
         }
     }
}
