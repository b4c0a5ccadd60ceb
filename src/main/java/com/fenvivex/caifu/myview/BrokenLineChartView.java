/*
 * Draws a self-animating line chart: a grey grid with percentage labels, then an orange polyline
 * that grows toward randomly generated points, with a gradient fill beneath it. The attribute
 * constructor derives the grid geometry and fills listX/listY with one point per column.
 * drawBrokenLine resets the progress counters. Each onDraw draws the finished segments plus a
 * partial one, then posts a message to the Handler. The Handler advances the progress and
 * invalidates until the last segment is reached.
 */
package com.fenvivex.caifu.myview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fenvivex.caifu.R;
import com.fenvivex.caifu.utils.ToolUtils;

import java.util.ArrayList;
import java.util.Random;

/*
 * 自定义折线图控件 
 */
public class BrokenLineChartView extends View {
	private Context mContext;
	private Paint paint;
	// 坐标系左下角的y值
	private float LEFTDOWNY;
	// 坐标系中左右线条数
	private int LEFTRIGHTLINES;
	// 坐标系中上下线条数
	private int UPDOWNLINES;
	// 坐标系左上角x值
	private float LEFTUPX;
	// 坐标系左上角y值
	private int LEFTUPY;
	// 坐标系右下角x值
	private float RIGHTDOWNX;
	
	// 坐标平面上下间距
	private float UPDOWNSPACE;
	// 坐标平面左右间距
	private float LEFTRIGHTSPACE;

	/**
	 * Delegates with null attributes, so the styled-attribute defaults apply and the random points
	 * are built there; drawBrokenLine then resets the animation state.
	 */
	public BrokenLineChartView(Context context) {
		this(context, null);
		this.mContext = context;
		drawBrokenLine();
	}

	public BrokenLineChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initView(context, attrs);

		int max = 300;
		int min = 200;
		Random random = new Random();
		for (int i = 0; i < LEFTRIGHTLINES; i++) {
			float x = LEFTRIGHTSPACE * (i + 1);
			// nextInt(300) gives 0..299, and modulo 101 gives 0..100, so y lies in [200, 300];
			// e.g. 250 % 101 = 48, so y = 248. Point i sits on column i+1.
			float y = random.nextInt(max) % (max - min + 1) + min;
			listX.add(x);
			listY.add(y);
		}
		drawBrokenLine();
	}

	public BrokenLineChartView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		this(context, attrs);
		this.mContext = context;
		drawBrokenLine();
	}

	private ArrayList<Float> listX = new ArrayList<Float>();
	private ArrayList<Float> listY = new ArrayList<Float>();
	private boolean isOne;
	private void initView(Context context, AttributeSet attrs) {
		// Attributes are read by position in the styleable array; the line counts come from
		// getDimension and are truncated to int.
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
				R.styleable.BrokenLineChartView);
		LEFTDOWNY = mTypedArray.getDimension(4, 250);
		LEFTRIGHTLINES = (int) mTypedArray.getDimension(3, 7);
		UPDOWNLINES = (int) mTypedArray.getDimension(1, 5);
		// The default right edge is the screen width minus width/(2·LEFTRIGHTLINES); e.g. 1080 px
		// and 7 columns give about 1080 - 77 = 1003.
		RIGHTDOWNX = mTypedArray
				.getDimension(5,
						(ToolUtils.getScreenWidthPixels(context) - ToolUtils
								.getScreenWidthPixels(context)
								/ (LEFTRIGHTLINES * 2)));

		// Row spacing is the chart height divided by the row count, less the ToolUtils.px2dip
		// value of 60. LEFTUPX reuses this value, so the grid's left margin follows the row
		// spacing.
		UPDOWNSPACE = LEFTDOWNY / UPDOWNLINES - ToolUtils.px2dip(mContext, 60);
		LEFTUPX = UPDOWNSPACE;

		// Column i+1 lands at LEFTRIGHTSPACE·(i+1), which puts the last column exactly at
		// RIGHTDOWNX.
		LEFTRIGHTSPACE = RIGHTDOWNX / LEFTRIGHTLINES;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		getPaint().reset();

		// Only the first UPDOWNLINES groups of four are filled below.
		float[] pts2 = new float[(UPDOWNLINES + LEFTRIGHTLINES) * 4];
		// 因为drawLines会根据从数组里面取四个值来画一条线，所以每四个值填充一组
		String[] yzhi = new String[] { "5.00%", "5.25%", "5.50%", "5.75%",
				"6.00%" };
		for (int i = 0; i < UPDOWNLINES; i++) {
			float x1 = LEFTUPX + 40;
			float y1 = LEFTDOWNY - (i + 1) * UPDOWNSPACE;
			float x2 = RIGHTDOWNX;
			float y2 = LEFTDOWNY - (i + 1) * UPDOWNSPACE;
			pts2[0 + i * 4] = x1;
			pts2[1 + i * 4] = y1;
			pts2[2 + i * 4] = x2;
			pts2[3 + i * 4] = y2;
			getPaint().setColor(Color.parseColor("#909090"));
			getPaint().setTextSize(22);
			// Each label goes 80 px left of its line's start and 10 px lower, beside the line.
			canvas.drawText(String.valueOf(yzhi[i]), x1 - 80, y1 + 10,
					getPaint());
		}
		for (int i = 0; i < LEFTRIGHTLINES; i++) {
			float x1 = LEFTRIGHTSPACE * (i + 1);
			float x2 = LEFTRIGHTSPACE * (i + 1);
			float y2 = LEFTDOWNY - 50;
			// The y2 + 50 cancels the -50, so column numbers 0..LEFTRIGHTLINES-1 sit on the
			// baseline in the grey text paint set above.
			canvas.drawText(String.valueOf(i), x2, y2 + 50, getPaint());
		}
		getPaint().setColor(Color.parseColor("#E0E0E0"));
		getPaint().setStrokeWidth(1);
		canvas.drawLines(pts2, getPaint());

		// isOne becomes true only through drawBrokenLine; before that, only the grid is drawn.
		if (isOne) {
			Path path2 = new Path();
			// Points 0..count-1 are joined fully; point count is the target of the segment being
			// animated.
			for (int i = 0; i < count; i++) {
				if (i == 0) {
					path2.moveTo(listX.get(i), listY.get(i));
				} else {
					path2.lineTo(listX.get(i), listY.get(i));
				}
			}

			// 随时连线
			float x1 = listX.get(count - 1)
					+ (listX.get(count) - listX.get(count - 1)) / 50
					* number;
			float y2 = listY.get(count - 1)
					+ (listY.get(count) - listY.get(count - 1)) / 50
					* number;
			path2.lineTo(x1, y2);

			// 划线
			getPaint().setColor(Color.parseColor("#FF7A00"));
			getPaint().setStrokeWidth(3);
			getPaint().setStyle(Paint.Style.STROKE);
			canvas.drawPath(path2, getPaint());

			// 渐变色阴影部分
			float x3 = listX.get(count - 1)
					+ (listX.get(count) - listX.get(count - 1)) / 50
					* number;
			float y4 = LEFTDOWNY;
			float x5 = listX.get(0);
			float y5 = LEFTDOWNY;
			path2.lineTo(x3, y4);
			path2.lineTo(x5, y5);
			path2.lineTo(listX.get(0),listY.get(0));
			getPaint().setStyle(Paint.Style.FILL);
			canvas.drawPath(path2, getShadeColorPaint());
			// The reset clears the gradient shader from the shared paint so the markers below are
			// drawn without it.
			getPaint().reset();
			
			//给折线图上的点标标
			for (int i = 0; i < count; i++) {
				getPaint().setColor(Color.parseColor("#FF7A00"));
				getPaint().setStyle(Paint.Style.FILL);
				// An orange radius-7 disc under a white radius-4 disc leaves a ring.
				canvas.drawCircle(listX.get(i), listY.get(i), 7, getPaint());
				getPaint().setColor(Color.WHITE);
				getPaint().setStyle(Paint.Style.FILL);
				canvas.drawCircle(listX.get(i), listY.get(i), 4, getPaint());
			}
			//如果画完了就显示最后一个点
			if(isFinish){
				getPaint().setColor(Color.parseColor("#FF7A00"));
				getPaint().setStyle(Paint.Style.FILL);
				canvas.drawCircle(listX.get(count), listY.get(count), 7, getPaint());
				getPaint().setColor(Color.WHITE);
				getPaint().setStyle(Paint.Style.FILL);
				canvas.drawCircle(listX.get(count), listY.get(count), 4, getPaint());
			}
			// hasMessages stops extra redraws from queuing a second tick, keeping one step per 80
			// ms.
			if (!isFinish && !handler.hasMessages(1)) {
				handler.sendEmptyMessage(1);
			}
		}
	}

	/**
	 * count is the index of the current segment's target point and starts at 1; number is the
	 * progress within that segment, from 1 to 50.
	 */
	private int count = 1;
	private int number = 1;
	private boolean isFinish;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each segment takes 50 ticks of 80 ms, about 4 s. After point LEFTRIGHTLINES-1 the
			// Handler sets isFinish and stops posting, so onDraw stops re-triggering.
			if(number<50){
				number++;
				invalidate();
				handler.sendEmptyMessageDelayed(1, 80);
			}else{//画完了一个区间，接着画下一条
				if(count<LEFTRIGHTLINES-1){
					number=1;
					count++;
					invalidate();
					handler.sendEmptyMessageDelayed(1, 80);
				}else{
					isFinish=true;
					invalidate();
					return;
				}
			}
		}
	};

	public void drawBrokenLine() {
		// The first tick is posted by onDraw once isOne is true.
		isOne = true;
		number=1;
		count=1;
		isFinish=false;
		invalidate();
	}

	/**
	 * One Paint is created lazily and shared by all drawing. Callers change its colour, style and
	 * shader, so onDraw resets it at the start.
	 */
	private Paint getPaint() {
		if (paint == null) {
			paint = new Paint();
		}
		paint.setAntiAlias(true);
		return paint;
	}

	// 给画布的path添加上渐变。
	private Paint getShadeColorPaint() {
		// The gradient runs vertically from y=100 to y=300 in view coordinates, independent of the
		// chart bounds. CLAMP keeps the translucent red above 100 and transparency below 300.
		Shader mShader = new LinearGradient(300, 100, 300, 300, new int[] {
				Color.parseColor("#55ef3232"), Color.TRANSPARENT }, null, Shader.TileMode.CLAMP);
		getPaint().setShader(mShader);
		return getPaint();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touch coordinates are printed, and the event is handled by View.
		System.out.println("==========" + event.getX() + "===" + event.getY());
		return super.onTouchEvent(event);
	}
}
