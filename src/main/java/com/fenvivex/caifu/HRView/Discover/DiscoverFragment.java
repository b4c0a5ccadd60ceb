/*
 * Shows a web page in a WebView, using an address read from stored config under
 * Constants.DISCOVER_URL and passed through ToolUtils.getFianlUrl. initValues inflates the page
 * view into a container, loads the address, turns on JavaScript and gives page scripts a
 * HuRongJavaScriptInterface. MyWebViewClient turns each link tap into a dialer call, an outside
 * link or a new page. It also cancels loads that hit certificate errors. The handler reloads the
 * address from config when it gets a message with arg1 50121, so a newly saved address shows
 * without rebuilding the fragment.
 */
package com.fenvivex.caifu.HRView.Discover;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.fenvivex.caifu.R;
import com.fenvivex.caifu.base.BaseFragment;
import com.fenvivex.caifu.tools.Myloading;
import com.fenvivex.caifu.utils.Constants;
import com.fenvivex.caifu.utils.HuRongJavaScriptInterface;
import com.fenvivex.caifu.utils.ToolUtils;
import com.umeng.analytics.MobclickAgent;

public class DiscoverFragment extends BaseFragment {
	private LinearLayout discover_frament_xsc;// 添加web页面的线性布局
	private Activity mContext;
	private WebView discover_wv;
	private Myloading myloading;
	private String discoverurl;

	@Override
	protected int getLayoutId() {
		return R.layout.f_discver_fragment;
	}

	@Override
	protected void initValues() {
		mContext = getActivity();
		MobclickAgent.onEvent(mContext,"4000");
		// This lookup goes through the activity rather than a fragment view, so the container must
		// already be attached to the activity's window when initValues runs.
		discover_frament_xsc = (LinearLayout) mContext.findViewById(R.id.discover_frament_xsc);
		LinearLayout contentview = (LinearLayout) View.inflate(mContext, R.layout.f_discover_main_view, null);
		discover_frament_xsc.addView(contentview);

		discover_wv = (WebView) contentview.findViewById(R.id.discover_wv);

		String h5url = ToolUtils.ReadConfigStringData(mContext, Constants.DISCOVER_URL, "");
		discoverurl = ToolUtils.getFianlUrl(h5url);
		discover_wv.loadUrl(ToolUtils.getFianlUrl(h5url));

		discover_wv.getSettings().setJavaScriptEnabled(true);
		discover_wv.setWebChromeClient(new XsWebChromeClient());
		discover_wv.setWebViewClient(new MyWebViewClient());
		HuRongJavaScriptInterface huRongJavaScriptInterface = new HuRongJavaScriptInterface(mContext);
		// Page scripts reach this object under the global name "hurong"; the interface is given
		// the activity as its context.
		discover_wv.addJavascriptInterface(huRongJavaScriptInterface, "hurong");

	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData() {

	}

	// WebView 封装类
	private class XsWebChromeClient extends WebChromeClient {
		// 把加载进度发给handler
		@Override
		public void onProgressChanged(WebView view, int newProgress) {

			// Progress goes to the handler as a message whose arg1 is 1001 and whose obj is the
			// boxed progress value, from 0 to 100.
			Message msg = new Message();
			msg.arg1 = 1001;
			msg.obj = newProgress;

			handler.sendMessage(msg);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);

		}
	};

	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.arg1) {
			case 50121:
				// 重新读取发现页地址并加载
				String h5url = ToolUtils.ReadConfigStringData(mContext, Constants.DISCOVER_URL, "");
				// The address is read from config again instead of reusing discoverurl, so an
				// address saved after initValues is picked up.
				discover_wv.loadUrl(ToolUtils.getFianlUrl(h5url));
				break;
			default:
				break;
			}
		}

	};

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Any URL containing "tel:" anywhere opens the dialer. A link outside the app's pages opens
			// in the system browser, every other link in a new page. Returning true below means this
			// WebView never follows a link itself.
			if (url.contains("tel:")) {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
				startActivity(intent);
			}

			// 其他链接在新页面中打开
			else if (!ToolUtils.openOutsideLink(mContext, url)) {
				// The tapped URL goes through getFianlUrl, the same step used for the initial
				// address, before ToolUtils.loadWeb opens it.
				ToolUtils.loadWeb(mContext, ToolUtils.getFianlUrl(url));
			}

			return true;
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

			handler.cancel();// 证书有误时不继续加载

		}

		@Override
		public void onPageFinished(WebView view, String url) {

		}
	}

}
