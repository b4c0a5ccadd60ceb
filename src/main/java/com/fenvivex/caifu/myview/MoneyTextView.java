/*
 * Text view that shows an amount with US thousands separators and exactly two decimals, taking its
 * first value from the MoneyTextView styleable attribute at index 0.
 */
package com.fenvivex.caifu.myview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.widget.TextView;

import com.fenvivex.caifu.R;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * 金额样式2
 */
public class MoneyTextView extends AppCompatTextView {

	private String moneytext = "0";

	private TextView money_txt;

	public MoneyTextView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.MoneyTextView);
		moneytext = mTypedArray.getString(0);
		setMoneytext(moneytext);
	}

	public void setMoneytext(String money) {
		setText(SetMoneyType(money));
	}

	/**
	 * "****" is returned unchanged, and null or unparseable text yields "0.00".
	 */
	public String SetMoneyType(String money) {
		String result;
		if (!"****".equals(money)) {
			try {
				BigDecimal bd = new BigDecimal(money);
				// ROUND_UP moves away from zero, so 1.231 becomes 1.24, not 1.23.
				bd = bd.setScale(2, BigDecimal.ROUND_UP);
				NumberFormat nf = NumberFormat.getInstance(Locale.US);
				// NumberFormat drops trailing zeros, so the checks below put them back: 1234.5
				// formats as "1,234.5", which has 2 characters from the dot to the end and becomes
				// "1,234.50", while 1234 formats as "1,234" and becomes "1,234.00".
				result = nf.format(bd.doubleValue());
				if (result.contains(".")) {
					try {
						int dianpostion = result.indexOf(".");// 得到点符号位置
						int monrylenth = result.length();// 得到金额长度
						if ((monrylenth - dianpostion) == 2) {
							result = result + "0";
						}
					} catch (Exception e) {
					}
				} else {
					result = result + ".00";
				}
			} catch (Exception e) {
				e.printStackTrace();
				return "0.00";
			}
		} else {
			result = "****";
		}
		return result;
	}

}
