/*
 * Message center with two swipeable pages: notices at index 0 and personal messages at index 1.
 * Each page is an XListView with its own adapter, and a two-button RadioGroup is kept in step with
 * the pages. Pull-to-refresh and load-more events call MessagePresenter with a page number and a
 * request type. The presenter answers through the IMessageView methods here: type 0 only starts
 * the list's auto refresh, type 1 puts page 1 rows at the top, and type 2 appends a later page.
 * Notices load from initData; messages load the first time their page is selected.
 */
package com.fenvivex.caifu.HRView.Index;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenvivex.caifu.HRPresenter.Index.MessageListAdapter;
import com.fenvivex.caifu.HRPresenter.Index.MessagePresenter;
import com.fenvivex.caifu.HRPresenter.Index.NoticeListAdapter;
import com.fenvivex.caifu.HRPresenter.MyPageAdapter;
import com.fenvivex.caifu.HRView.MyCenter.RegActivity;
import com.fenvivex.caifu.R;
import com.fenvivex.caifu.base.BaseActivity;
import com.fenvivex.caifu.bean.MessageInfo;
import com.fenvivex.caifu.bean.NoticeInfo;
import com.fenvivex.caifu.myview.HeadView;
import com.fenvivex.caifu.myview.Refresh.XListView;
import com.fenvivex.caifu.tools.Myloading;
import com.fenvivex.caifu.utils.ToolUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyMsgCenterActivity extends BaseActivity implements
		IMessageView, View.OnClickListener, XListView.IXListViewListener {
	private Context mContext;
	private HeadView mHeadView;
	private RadioGroup mRadioGroup;
	private RadioButton mNoticeRadioButton, mMessageRadioButton;
	private ViewPager mCenterViewPager;
	private LayoutInflater inflater;
	private View mNoticeView, mMessageView;
	private XListView mNoticeXListView, mMessageXListView;
	private LinearLayout mLoginLinearLayout, mWithoutMessageLinearLayout,
			mWithoutNoticeLinearLayout,mReadAllLinearLayout;
	private Button mLoginButton, mRegisterButton;
	private TextView mWithoutMessageTextView, mWithoutNoticeTextView;
	private Myloading myloading;
	private List<View> mPageviews;
	private MyPageAdapter myPageAdapter;
	private MessageListAdapter mMessageListAdapter;
	private NoticeListAdapter mNoticeListAdapter;
	private MessagePresenter mMessagePresenter;

	@Override
	protected int getLayoutId() {
		return R.layout.f_mymsg_center_view;
	}

	@Override
	protected void initValues() {
		mContext = this;
		mPageviews = new ArrayList<View>();
		myloading = new Myloading(mContext);
		mHeadView = (HeadView) findViewById(R.id.my_msgcenter_head);
		mRadioGroup = (RadioGroup) findViewById(R.id.my_msgcenter_rg);
		mNoticeRadioButton = (RadioButton) findViewById(R.id.my_msgcenter_gonggao_rb);
		mMessageRadioButton = (RadioButton) findViewById(R.id.my_msgcenter_geren_rb);

		mCenterViewPager = (ViewPager) findViewById(R.id.my_msgcenter_vp);
		mMessagePresenter = new MessagePresenter(mContext, MyMsgCenterActivity.this);
		
		inflater = LayoutInflater.from(mContext);

		mNoticeView = inflater.inflate(R.layout.f_gonggao_list, null);
		mMessageView = inflater.inflate(R.layout.f_mymsglist, null);

		// The order of adding sets the page indexes, notices 0 and messages 1. onPageSelected, the
		// radio listener, onResume, onRefresh and onLoadMore all rely on those indexes.
		mPageviews.add(mNoticeView);
		mPageviews.add(mMessageView);
		mNoticeXListView = (XListView) mNoticeView
				.findViewById(R.id.notice_x_list_view);
		mMessageXListView = (XListView) mMessageView
				.findViewById(R.id.message_x_list_view);
		// Load more starts off on both lists; a type 1 or type 2 callback turns it on when more
		// pages remain.
		mMessageXListView.setPullLoadEnable(false);

		mNoticeListAdapter = new NoticeListAdapter(mContext);
		mNoticeXListView.setAdapter(mNoticeListAdapter);
		mNoticeXListView.setPullLoadEnable(false);
		mMessageListAdapter = new MessageListAdapter(mContext);
		mMessageXListView.setAdapter(mMessageListAdapter);

		mLoginLinearLayout = (LinearLayout) mMessageView
				.findViewById(R.id.mymsg_list_nologin);
		mLoginButton = (Button) mLoginLinearLayout
				.findViewById(R.id.mymsg_nologin_login);
		mRegisterButton = (Button) mLoginLinearLayout
				.findViewById(R.id.mymsg_nologin_register);
		
		mReadAllLinearLayout = (LinearLayout) mMessageView
				.findViewById(R.id.mymsg_readall);
		
		 myPageAdapter = new MyPageAdapter(mPageviews);// 创建新的适配器
		mCenterViewPager.setAdapter(myPageAdapter);

		// Both page layouts use the id no_msg_view, so each is looked up from its own page root to
		// get two separate views.
		mWithoutNoticeLinearLayout = (LinearLayout) mNoticeView
				.findViewById(R.id.no_msg_view);
		mWithoutMessageLinearLayout = (LinearLayout) mMessageView
				.findViewById(R.id.no_msg_view);

		mWithoutNoticeTextView = (TextView) mWithoutNoticeLinearLayout
				.findViewById(R.id.no_data_text);
		mWithoutMessageTextView = (TextView) mWithoutMessageLinearLayout
				.findViewById(R.id.no_data_text);
	}

	@Override
	protected void initListener() {
		mHeadView.setTopviewClickListener(new HeadView.TopviewClickListener() {

			@Override
			public void operatorClickListener() {

			}

			@Override
			public void backClickListener() {
				new Message().arg1 = 5010;
				finish();
			}
		});

		mCenterViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					// Clicking the matching radio button keeps the tab row in step with a swipe;
					// the radio listener then asks for the same page.
					mNoticeRadioButton.performClick();
					MobclickAgent.onEvent(mContext,"1004");
					break;
				case 1:
					MobclickAgent.onEvent(mContext,"5012");
					mMessageRadioButton.performClick();
					// 首次切到个人消息页时加载
					if(messageLoadTimes==0){
						currentpage_message=1;
						mMessagePresenter.loadMessage(
								currentpage_message,
								0);
					}
					messageLoadTimes++;
					break;
				default:
					break;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		mRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
						switch (checkedId) {
						case R.id.my_msgcenter_geren_rb:
							mCenterViewPager.setCurrentItem(1);
							break;
						case R.id.my_msgcenter_gonggao_rb:
							mCenterViewPager.setCurrentItem(0);
							break;
						default:
							break;
						}
					}

				});

		mLoginButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The return target is given as a literal class name, so this string must change
				// if the class is moved or renamed.
				ToolUtils.GoToLoginStyle((Activity) mContext,
						"com.fenvivex.caifu.HRView.Index.MyMsgCenterActivity",
						null, true);
			}
		});

		mRegisterButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				startActivity(new Intent(mContext, RegActivity.class));
			}
		});
		
		mReadAllLinearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The adapter marks its items read and the list redraws before the presenter sends
				// the read-all request, so the rows change without waiting for a reply.
				mMessageListAdapter.changeItmeReadSgin();
				mMessageListAdapter.notifyDataSetChanged();
				mMessagePresenter.readAllMessage();
				MobclickAgent.onEvent(mContext,"5015");
			}
		});

		mMessageXListView.setXListViewListener(this);
		mNoticeXListView.setXListViewListener(this);

		mMessageXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 第0项是列表头
				if (position >= 1) {
					// Tapping position 3 reads adapter item 2.
					MessageInfo mMessageInfo = (MessageInfo) mMessageListAdapter
							.getItem(position - 1);
					// The message is marked read through the presenter by its ID and also on the
					// local object, so its row redraws as read at once.
					mMessagePresenter.readSingleMessage(mMessageInfo.getID());
					mMessageInfo.setReceiverIsRead(true);
					mMessageListAdapter.notifyDataSetChanged();
					Intent detailsIntent = new Intent();
					Bundle detailsBundle = new Bundle();
					detailsBundle.putString("messageTitle",
							mMessageInfo.getTitle());
					detailsBundle.putString("messageSendTime",
							mMessageInfo.getSendTime());
					// The HTML body is flattened to plain text here. The three bundle keys must
					// match the ones MyMsgDetailActivity reads.
					String contentString = Html.fromHtml(
							mMessageInfo.getContent()).toString();
					detailsBundle.putString("messageContent", contentString);
					detailsIntent.putExtras(detailsBundle);
					detailsIntent.setClass(mContext, MyMsgDetailActivity.class);
					startActivity(detailsIntent);
				}

			}

		});
		
		mNoticeXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (position >= 1) {
					NoticeInfo mNoticeInfo = (NoticeInfo) mNoticeListAdapter
							.getItem(position - 1);
					
					// A notice without a URL does nothing when tapped.
					if(mNoticeInfo.getURL()!=null){
						ToolUtils.loadWeb(mContext, mNoticeInfo.getURL());
					}

				}

			}

		});
	}

	@Override
	protected void initData() {
		// Only notices are requested here; the message page waits for its first selection in
		// onPageSelected.
		mMessagePresenter.checkLogin();
		mMessagePresenter
		.loadNotice(1, 0);
	}

	/**
	 * These are the page counters of the two lists. onRefresh sets one back to 1, onLoadMore
	 * raises it by one before requesting, and type 2 callbacks compare it with the total page
	 * count.
	 */
	private int currentpage_notice=1,currentpage_message=1;
	@Override
	protected void onResume() {
		super.onResume();
		// While the message page is showing the login prompt, each return to this screen asks
		// again for message page 1 with type 0.
		if (mLoginLinearLayout.getVisibility() == View.VISIBLE&&mCenterViewPager.getCurrentItem()==1) {
			mMessagePresenter
			.loadMessage(1,0);
		}
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void showloading() {
		// The loading dialog is not shown once the activity is finishing, since its window could
		// no longer be attached.
		if (!isFinishing()) {
			myloading.show();
		}
	}

	@Override
	public void hideloading() {
		myloading.dismiss();
	}

	@Override
	public void showMsg(String msg) {
		showMyToast(msg);
	}

	@Override
	public void loadMessageData(List<MessageInfo> mMessageInfos,
			int requestType, int mTotalCount) {
		// Type 0 only starts the list's refresh through autoRefresh. The rows arrive in a later
		// type 1 callback, the kind onRefresh requests.
		if (requestType == 0) {
			mMessageXListView.autoRefresh();
		} else if (requestType == 1) {
			// A total of 1 means there is no page after the first, so load more is turned off; any
			// other total turns it on.
			if (mTotalCount == 1) {
				mMessageXListView.setPullLoadEnable(false);
			} else {
				mMessageXListView.setPullLoadEnable(true);
			}

			// Refresh rows go to the top of the adapter, and stopRefresh ends the pull state.
			mMessageListAdapter.addItemTop(mMessageInfos);
			mMessageListAdapter.notifyDataSetChanged();
			mMessageXListView.stopRefresh();
		} else {
			// If the page just fetched is the last one, load more is turned off. Example: with
			// currentpage_message at 3 and a total of 3 it goes off; with a total of 5 it stays
			// on, and the next pull asks for page 4.
			if (currentpage_message==mTotalCount) {
				mMessageXListView.setPullLoadEnable(false);
			} else {
				mMessageXListView.setPullLoadEnable(true);
			}

			mMessageListAdapter.addItemLast(mMessageInfos);
			mMessageListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void showWithoutMessageData(String msg) {
		// The read-all row is hidden together with the list, since there are no messages to mark.
		mMessageXListView.setVisibility(View.GONE);
		mReadAllLinearLayout.setVisibility(View.GONE);
		mWithoutMessageLinearLayout.setVisibility(View.VISIBLE);
		mWithoutMessageTextView.setText(msg);
	}

	@Override
	public void hideWithoutMessageData() {
		mMessageXListView.setVisibility(View.VISIBLE);
		mReadAllLinearLayout.setVisibility(View.VISIBLE);
		mWithoutMessageLinearLayout.setVisibility(View.GONE);
		
	}

	private int messageLoadTimes=0;
	@Override
	public void loadNoticeData(List<NoticeInfo> mNoticeInfos,
			int requestType, int mTotalCount) {
		// This follows the same type 0/1/2 steps as loadMessageData, with currentpage_notice as
		// the page counter.
		if (requestType == 0) {
			mNoticeXListView.autoRefresh();
		} else if (requestType == 1) {
			if (mTotalCount == 1) {
				mNoticeXListView.setPullLoadEnable(false);
			} else {
				mNoticeXListView.setPullLoadEnable(true);
			}
			mNoticeListAdapter.addItemTop(mNoticeInfos);
			mNoticeListAdapter.notifyDataSetChanged();
			mNoticeXListView.stopRefresh();
		} else {
			if (currentpage_notice==mTotalCount) {
				mNoticeXListView.setPullLoadEnable(false);
			} else {
				mNoticeXListView.setPullLoadEnable(true);
			}

			mNoticeListAdapter.addItemLast(mNoticeInfos);
			mNoticeListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void showWithoutNoticeData(String msg) {
		// The notice page has no read-all row, so only the list and the empty layout are switched.
		mNoticeXListView.setVisibility(View.GONE);
		mWithoutNoticeLinearLayout.setVisibility(View.VISIBLE);
		mWithoutNoticeTextView.setText(msg);
	}

	@Override
	public void hideWithoutNoticeData() {
		mNoticeXListView.setVisibility(View.VISIBLE);
		mWithoutNoticeLinearLayout.setVisibility(View.GONE);
	}

	@Override
	public void showLoginView() {
		// Only the list is hidden; the empty layout and the read-all row keep their own
		// visibility.
		mMessageXListView.setVisibility(View.GONE);
		mLoginLinearLayout.setVisibility(View.VISIBLE);
			
	}
	@Override
	public void hideLoginView(){
		mMessageXListView.setVisibility(View.VISIBLE);
		mLoginLinearLayout.setVisibility(View.GONE);
	}

	@Override
	public void onRefresh() {
		// The visible page decides which list is refreshed. Its counter is reset to 1 first, so
		// later load-more pages count up from there.
		if (mCenterViewPager.getCurrentItem() == 0) {
			currentpage_notice=1;
			mMessagePresenter.loadNotice(currentpage_notice,
					1);
		} else if (mCenterViewPager.getCurrentItem() == 1) {
			currentpage_message=1;
			mMessagePresenter.loadMessage(
					currentpage_message,
					1);
		}
	}

	@Override
	public void onLoadMore() {
		if (mCenterViewPager.getCurrentItem() == 0) {
			// The counter is raised before the request, so the type 2 callback compares the total
			// with the page just requested.
			currentpage_notice++;
			mMessagePresenter.loadNotice(currentpage_notice,
					2);
		} else if (mCenterViewPager.getCurrentItem() == 1) {
			currentpage_message++;
			mMessagePresenter.loadMessage(
					currentpage_message,
					2);
		}
	}

}
