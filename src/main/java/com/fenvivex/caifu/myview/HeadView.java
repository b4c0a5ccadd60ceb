/*
 * Builds a title bar from an inflated layout. It has a left area (back image, text and close
 * label), a middle title, and a right area (text and image). The attribute constructor reads
 * texts, colours, images and visibility flags and applies them to the inflated views; the public
 * setters change the same views later. Clicks on the left area, the right area and the close label
 * go to the listeners set through the two listener setters. Each click is ignored while its
 * listener is null.
 */
package com.fenvivex.caifu.myview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvivex.caifu.R;
import com.fenvivex.caifu.utils.LogUtils;

/**
 * 自定义TopView。
 *
 */
public class HeadView extends RelativeLayout {
	/**
	 * Receives clicks on the left and right areas. The right callback fires only while the right
	 * side shows an image or non-empty text.
	 */
	public interface TopviewClickListener {
		void backClickListener();
		void operatorClickListener();
	}
	
	private TopviewClickListener clickListener;
	/**
	 * The close label reports its clicks through this separate listener.
	 */
	public interface TopviewCloseClickListener {
		void closeClickListener();
	}
	private TopviewCloseClickListener closeclickListener;
	public HeadView(Context context) {
		super(context);
		// initValue must run before initListener, because the listener setup uses the views it
		// caches.
		initValue(context);
		initListener();
	}
	public HeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initValue(context);
		initListener();
		// Attributes are read by position. The defaults are a white background, black texts, and
		// the back and share icons. The left text, right text and title are shown; the right image
		// and the close label are hidden.
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs,R.styleable.HeadView);
		leftxt=mTypedArray.getString(9);
		rigtxt=mTypedArray.getString(13);
		midtxt=mTypedArray.getString(10);
		backcolor=mTypedArray.getColor(0, Color.WHITE);
		leftxtcolor=mTypedArray.getColor(8, Color.BLACK);
		rigtxtcolor=mTypedArray.getColor(14, Color.BLACK);
		midtxtcolor=mTypedArray.getColor(11, Color.BLACK);
		leftimg=mTypedArray.getResourceId(7, R.mipmap.f_top_back);
		rigimg=mTypedArray.getResourceId(12, R.mipmap.top_share_icon);
		isShowlefimg = mTypedArray.getBoolean(2, true);
		isShowleftv = mTypedArray.getBoolean(3, true);
		isShowlefcloseimg=mTypedArray.getBoolean(1, false);
		isShowrigtv = mTypedArray.getBoolean(6, true);
		isShowrigimg = mTypedArray.getBoolean(5, false);
		isShowmidtv = mTypedArray.getBoolean(4, true);
		
		//改变布局
		rl_headview.setBackgroundColor(backcolor);
		leftxtview.setText(leftxt);
		leftxtview.setTextColor(leftxtcolor);
		lefimageview.setBackgroundResource(leftimg);
		midtxtview.setText(midtxt);
		midtxtview.setTextColor(midtxtcolor);
		rigtxtview.setText(rigtxt);
		rigtxtview.setTextColor(rigtxtcolor);
		rigimageview.setBackgroundResource(rigimg);
		// Hidden texts use INVISIBLE and so keep their space, while images, the close label and
		// the title use GONE.
		if (isShowleftv) {
			leftxtview.setVisibility(VISIBLE);
		} else {
			leftxtview.setVisibility(INVISIBLE);
		}
		if (isShowlefcloseimg) {
			head_view_left_close.setVisibility(VISIBLE);
		} else {
			head_view_left_close.setVisibility(GONE);
		}
		
		if (isShowlefimg) {
			lefimageview.setVisibility(VISIBLE);
		} else {
			lefimageview.setVisibility(GONE);
		}
		if (isShowrigtv) {
			rigtxtview.setVisibility(VISIBLE);
		} else {
			rigtxtview.setVisibility(INVISIBLE);
			// Clearing the hidden right text matters to the right-area click handler, which
			// ignores clicks while the text is empty and the image is GONE.
			rigtxtview.setText("");
		}
		if (isShowrigimg) {
			rigimageview.setVisibility(VISIBLE);
		} else {
			rigimageview.setVisibility(GONE);
		}
		if (isShowmidtv) {
			midtxtview.setVisibility(VISIBLE);
		} else {
			midtxtview.setVisibility(GONE);
		}
	}
	public HeadView(Context context, AttributeSet attrs, int defStyleAttr) {
		// defStyleAttr is not passed on; all setup happens in the two-argument constructor.
		this(context, attrs);
		
	}
	
	/**
	 * These initialisers run before the constructor bodies. The attribute constructor overwrites
	 * them with getString, which returns null for unset attributes.
	 */
	private String leftxt="",rigtxt="",midtxt="";
	private int backcolor,leftxtcolor,rigtxtcolor,midtxtcolor,leftimg,rigimg;
	private boolean isShowleftv,isShowrigtv,isShowmidtv,isShowrigimg,isShowlefimg,isShowlefcloseimg;
	
	private RelativeLayout rl_headview;
	private TextView leftxtview,rigtxtview,midtxtview,head_view_left_close;
	private ImageView lefimageview,rigimageview;
	private RelativeLayout head_view_left_rl,head_view_right_rl;
	private void initValue(Context context) {
		// Inflates head_view into this RelativeLayout and caches its children; the casts require
		// these ids with these view types in the layout.
		View.inflate(context, R.layout.head_view, this);
		rl_headview=(RelativeLayout) findViewById(R.id.head_view_top_rl);
		leftxtview=(TextView) findViewById(R.id.head_view_left_tv);
		lefimageview=(ImageView) findViewById(R.id.head_view_left_iv);
		head_view_left_rl=(RelativeLayout) findViewById(R.id.head_view_left_rl);
		head_view_right_rl=(RelativeLayout) findViewById(R.id.head_view_right_rl);
		rigtxtview=(TextView) findViewById(R.id.head_view_right_tv);
		rigimageview=(ImageView) findViewById(R.id.head_view_right_iv);
		midtxtview=(TextView) findViewById(R.id.head_view_mid_tv);
		head_view_left_close=(TextView) findViewById(R.id.head_view_left_close);
	}
	
	private void initListener() {
		head_view_left_rl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickListener != null) {
					clickListener.backClickListener();
				}
			}
		});
		head_view_right_rl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickListener != null) {
				// A click is swallowed when the right side shows nothing. setRigtxt and
				// setRigimgIsshow change this state.
				if (rigimageview.getVisibility() == View.GONE
						&& rigtxtview.getText().toString().equals("")) {
				} else {
					clickListener.operatorClickListener();
				}
				}
			}
		});
		head_view_left_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (closeclickListener != null) {
					closeclickListener.closeClickListener();
				}
			}
		});
	}
	
	/**
	 * 设置左边的内容
	 * @param leftxt
	 */
	public void setLeftxt(String leftxt) {
		leftxtview.setText(leftxt);
	}
	
	/**
	 * 设置左边是否显示
	 * @param lefisshow true显示，false隐藏
	 */
	public void setLeftIsShow(boolean lefisshow) {
		LogUtils.i("HIDDE 执行了 11111");
		if (lefisshow) {
			// The whole left area is toggled here, unlike setLefimgIsshow, which toggles only the
			// image. A GONE area receives no clicks.
			head_view_left_rl.setVisibility(View.VISIBLE);
		} else {
			head_view_left_rl.setVisibility(View.GONE);
		}
	}
	/**
	 * 设置左边图片是否显示号
	 * @param isshow
	 */
	public void setLefimgIsshow(boolean isshow) {
		if (isshow) {
			lefimageview.setVisibility(View.VISIBLE);
		} else {
			lefimageview.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 设置右边图片是否显示
	 * @param isshow
	 */
	public void setRigimgIsshow(boolean isshow) {
		if (isshow) {
			rigimageview.setVisibility(View.VISIBLE);
		} else {
			rigimageview.setVisibility(View.GONE);
		}
	}
	/**
	 * 设置左关闭字体是否显示
	 * @param isshow
	 */
	public void setLeftCloseimgishow(boolean isshow) {
		if (isshow) {
			head_view_left_close.setVisibility(View.VISIBLE);
		} else {
			head_view_left_close.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 设置中间的内容
	 * @param midtxt
	 */
	public void setMidtxt(String midtxt) {
		midtxtview.setText(midtxt);
	}
	
	/**
	 * 设置右边的内容
	 * @param rigtxt
	 */
	public void setRigtxt(String rigtxt) {
		// Non-empty text makes the right area clickable again even while its image is GONE.
		rigtxtview.setText(rigtxt);
	}
	
	/**
	 * 设置右边的颜色
	 * @param color
	 */
	public void setRigtxtColor(int color) {
		rigtxtview.setTextColor(color);
	}
	
	/**
	 * 设置头部背景
	 * @param backcolor
	 */
	public void setBackcolor(int backcolor) {
		rl_headview.setBackgroundColor(backcolor);
	}
	
	/**
	 * 设置TopView点击事件。
	 * @param clickListener
	 */
	public void setTopviewClickListener(
			TopviewClickListener clickListener) {
		// Replaces any earlier listener; null turns off both callbacks.
		this.clickListener = clickListener;
	}
	
	/**
	 * 设置关闭TopView点击事件。
	 * @param clickListener
	 */
	public void setTopviewCloseClickListener(
			TopviewCloseClickListener clickListener) {
		// Only the close label uses this listener, independently of the back and operator
		// listener.
		this.closeclickListener = clickListener;
	}
	
}
