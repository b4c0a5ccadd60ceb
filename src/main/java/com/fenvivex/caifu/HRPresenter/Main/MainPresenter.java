/*
 * Drives the main screen's start-up decisions and data. loadDataByConfig compares the server
 * config with the installed version and either asks the view to offer an update or moves on to the
 * guide picture or the locally stored layout config. getNetOrg turns that stored JSON into bottom
 * tabs and full-screen pages, and saves the hotline and app ids along the way. getFinalDownLoadUrl
 * picks the APK link for the installed channel, and getYijiGongGao fetches announcements for a
 * page code.
 */
package com.fenvivex.caifu.HRPresenter.Main;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvivex.caifu.HRModel.Main.IMainModel;
import com.fenvivex.caifu.HRModel.Main.MainModel;
import com.fenvivex.caifu.HRView.Main.IMainView;
import com.fenvivex.caifu.base.NewFrameInfo;
import com.fenvivex.caifu.bean.HurongConfig;
import com.fenvivex.caifu.bean.YiJiGongGaoInfo;
import com.fenvivex.caifu.utils.Constants;
import com.fenvivex.caifu.utils.LogUtils;
import com.fenvivex.caifu.utils.ToolUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainPresenter {

	private IMainView imMainView;
	private Context mContext;
	private IMainModel iMainModel;

	public MainPresenter(Context context, IMainView iMainView) {
		iMainModel = new MainModel(context);
		imMainView = iMainView;
		mContext = context;
	}

	public void loadDataByConfig(HurongConfig hurongConfig, boolean isShowGupic) {
		int versionCode = ToolUtils.getVersionCode(mContext);
		String versionName = ToolUtils.getVersionName(mContext);
		String loseVersion = ToolUtils.ReadConfigStringData(mContext,
				Constants.LOSEVERSION, "");
		// With no server config, only the stored layout is loaded; there is no update check and no
		// guide picture.
		if (hurongConfig != null) {
			// A server version code equal to the one stored under LOSEVERSION skips the update
			// check entirely.
			if (!loseVersion.equals(hurongConfig.getVersion_code())) {
				if (Integer.parseInt(hurongConfig.getVersion_code()) > versionCode) {
					// Only the major part before the first dot is compared: a local 2.3.1 against
					// a server 3.0.0 gives 2 and 3, so the update is forced.
					String localVersionName = versionName.substring(0, versionName.indexOf("."));
					String serVersionName = hurongConfig.getVersion().substring(0, hurongConfig.getVersion().indexOf("."));
					// Starts as forced, so if either major part fails to parse, the update stays
					// mandatory.
					boolean isqianzhi = true;
					try {
						if(Integer.parseInt(serVersionName) > Integer.parseInt(localVersionName)){
							isqianzhi = true;
						}else{
							// Within the same or a lower major version, the update is forced only
							// when the mandatory flag is the string 1.
							isqianzhi = hurongConfig.getMandatory().equals("1");
						}
					} catch (Exception e) {
					}
					imMainView.showUpdateApp(
							isqianzhi, hurongConfig.getVersion_remark(),
							getFinalDownLoadUrl(hurongConfig.getDownload_url(),
									hurongConfig.getNo_channel().toString()),
							hurongConfig.getVersion_code());
				} else {
					// The installed version is current, so start-up continues exactly as when the
					// version matched LOSEVERSION.
					if (isShowGupic) {
						getGuidPic();
					} else {
						getNetOrg();
					}
				}
			} else {
				if (isShowGupic) {
					getGuidPic();
				} else {
					getNetOrg();
				}
			}
		} else {
			getNetOrg();
		}
	}

	public void getNetOrg() {
		try {
			String listconfigmsg = ToolUtils.ReadConfigStringData(mContext,
					Constants.LISTCONFIG_CF, "");
			// Reads everything under the android key; a missing key or malformed JSON falls into
			// the catch below, and then no tabs or full-screen pages reach the view.
			JSONObject android = new JSONObject(listconfigmsg)
					.getJSONObject("android");
			JSONArray tabbar = android.getJSONArray("tabbar");
			JSONArray local_store = android.getJSONArray("local_store");
			// Entries are matched by kj_id: hotline saves the phone number and its description,
			// while appid and appsecretid hand their des values to SetWxAppId and
			// SetWxAppSecretId; other ids are ignored.
			for(int i=0;i<local_store.length();i++){
				JSONObject jsonObject=local_store.getJSONObject(i);
				if(jsonObject.getString("kj_id").equals("hotline")){
					ToolUtils.WriteConfigData(mContext, Constants.KEFU_PHONE, jsonObject.getString("des"));
					ToolUtils.WriteConfigData(mContext, Constants.KEFU_PHONE_DES, jsonObject.getString("subdes"));
				}
				if(jsonObject.getString("kj_id").equals("appid")){
					ToolUtils.SetWxAppId(mContext, jsonObject.getString("des"));
				}
				if(jsonObject.getString("kj_id").equals("appsecretid")){
					ToolUtils.SetWxAppSecretId(mContext, jsonObject.getString("des"));
				}
			}
			JSONArray index_fullscreens = android
					.getJSONArray("index_fullscreen");
			Gson gson = new Gson();
			// Gson needs the TypeToken to keep the List element type; without it the elements
			// would not be built as NewFrameInfo objects.
			List<NewFrameInfo> tabbarFrameInfos = gson
					.fromJson(
							tabbar.toString(),
							new TypeToken<List<NewFrameInfo>>() {
							}.getType());
			List<NewFrameInfo> index_fullscreensFrameInfos = gson
					.fromJson(
							index_fullscreens.toString(),
							new TypeToken<List<NewFrameInfo>>() {
							}.getType());
			imMainView.loadBotTab(tabbarFrameInfos);
			imMainView.loadZhiYin(index_fullscreensFrameInfos);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void getGuidPic() {
		// The shared static flag is cleared before any check, so it is reset whether or not a
		// picture ends up shown.
		ToolUtils.isShowGupic = false;
		String guidpicurl = ToolUtils.ReadConfigStringData(mContext,
				Constants.G_GUIDEPIC, "");
		if (!guidpicurl.equals("")) {
			try {
				// The local file name is the URL's last path segment, so a URL ending in
				// /img/guide.png is looked up as SAVEPATH plus guide.png; the picture is shown
				// only if that file already exists.
				String filename = guidpicurl.substring(guidpicurl
						.lastIndexOf("/") + 1);
				String dFileName = Constants.SAVEPATH + filename;
				File guidPicFile = new File(dFileName);
				if (!guidPicFile.exists()) {
					imMainView.noshowGuidPic();
				} else {
					imMainView.showGuidPic(dFileName);
				}
			} catch (Exception e) {
				e.printStackTrace();
				imMainView.noshowGuidPic();
			}
		} else {
			imMainView.noshowGuidPic();
		}
	}

	public String getFinalDownLoadUrl(String downloadUrl, String no_channel) {
		ApplicationInfo appInfo = null;
		try {
			appInfo = mContext.getPackageManager().getApplicationInfo(
					mContext.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		JSONArray nochannelary = null;
		List<String> nochannels = new ArrayList<String>();
		// An empty no_channel string leaves the exclusion list empty, and unparsable JSON is
		// logged and treated the same way.
		if (!no_channel.equals("")) {
			try {
				nochannelary = new JSONArray(no_channel);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (nochannelary != null) {
			for (int i = 0; i < nochannelary.length(); i++) {
				try {
					nochannels.add(nochannelary.get(i).toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// The channel is the meta-data value from the installed app's manifest.
		String app_channel = appInfo.metaData.getString("UMENG_CHANNEL");
		// The official channel and any channel listed in no_channel use the server URL unchanged;
		// any other channel gets its own file in the same folder, so dl/app.apk with channel abc
		// becomes dl/hrcfapp_abc.apk.
		if (app_channel.equals("official")
				|| nochannels.contains(app_channel)) {
			return downloadUrl;
		} else {
			return downloadUrl.substring(0,downloadUrl.lastIndexOf("/") + 1)
					+ "hrcfapp_" + app_channel + ".apk";
		}
	}

	public void getYijiGongGao(final String pageCode){
		iMainModel.getYiJiGongGao(pageCode, new MainModel.onLoadYiJiGongGaoListener() {

			@Override
			public void onSuccess(List<YiJiGongGaoInfo> yiJiGongGaoInfos) {
				imMainView.loadYijiGongGao(yiJiGongGaoInfos);
			}

			@Override
			public void onFailure(String msg, Exception e) {
				LogUtils.e(msg, e);
				imMainView.hideyijigonggao();
			}
		});
	}
}
