/*
 * Previews the wallpaper's day-count layout inside an ordinary View, and provides the two static
 * helpers LiveWallpaper uses for its text. The constructor reads positions, sizes, caption,
 * caption color and the background choice from the "day" preferences once. On every onDraw it
 * rereads the main text color, the count direction and the target date, rebuilds the paints and
 * lines, then draws the background, the multi-line count and the caption. The setters write
 * straight into the fields that onDraw reads, so their values hold across redraws.
 */
package com.mitabex.daycount;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MyImageView extends View {

	private Context context;
	/**
	 * Screen pixel size, not view size; rectF is built from it once in the constructor, so the
	 * background is always painted at full screen size.
	 */
	private float width;
	private float height;

	private String[] days = new String[] { "" }; // 第一次进入的数据

	private int advnumsbh;
	private int advnumsbw;
	private float advnumsbs;
	private float advtextsbs;
	private int advtextsbh;
	private int advtextsbw;
	private String advtext;
	private Date date = new Date();
	private Date targetday = new Date();// 声明目标日期对象

	private int textcolorint2 = Color.rgb(255, 255, 255);// 提示语文字颜色第一次默认为白色
	private SharedPreferences preferences;

	private Bitmap bmp;
	private Long targetl;
	private boolean counttype;
	private Paint mPaint = new Paint();
	private Paint smPaint = new Paint();
	private Paint tPaint = new Paint();
	SimpleDateFormat bartDateFormat = new SimpleDateFormat("yyyy年MM月dd日");

	private int textcolorint = Color.rgb(255, 255, 255);// 第一次默认为白色

	private RectF rectF; // 图片显示大小

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		getResolution();

		preferences = context.getSharedPreferences("day", Context.MODE_PRIVATE);// 实例化SharedPreferences对象（参数：
																		// *存储节点文件名称、读写方式）

		if (preferences.getInt("ImageUtils", 0) == 0) {
			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.back);
		} else {

			bmp = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/daycount/img.jpg");
		}
		advnumsbh = preferences.getInt("advnumsbh", 66);
		advnumsbw = preferences.getInt("advnumsbw", 50);
		advnumsbs = preferences.getFloat("advnumsbs", 90f);
		// These defaults differ from LiveWallpaper's: caption size 90 against 50 and caption
		// height 57 against 80, so with nothing saved the preview and the wallpaper place the
		// caption differently.
		advtextsbs = preferences.getFloat("advtextsbs", 90f);
		advtextsbh = preferences.getInt("advtextsbh", 57);
		advtextsbw = preferences.getInt("advtextsbw", 50);
		advtext = preferences.getString("advtext", "距离光荣退伍");
		// Read only here; onDraw never rereads it, so only setTextcolorint2 changes it afterwards.
		textcolorint2 = preferences.getInt("textcolorint2", textcolorint2);
		rectF = new RectF(0, 0, width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Paints are rebuilt each frame, and getCounttype must run before setDay so that getTimes
		// uses the current direction.
		setmPaint();
		setsmPaint();
		settextPaint();
		getCounttype(); // 获取计时类型
		setDay();

		if (bmp != null) {
			canvas.drawBitmap(bmp, null, rectF, null);
		}

		drawCenterMultiText(canvas, days, new Paint[] { mPaint, smPaint, smPaint, smPaint },
				canvas.getWidth() * advnumsbw / 100, canvas.getHeight() * advnumsbh / 100);

		// Unlike the wallpaper, the preview draws the caption with no pay check.
		canvas.drawText(advtext, canvas.getWidth() * advtextsbw / 100, canvas.getHeight() * advtextsbh / 100, tPaint);

	}



	private void setDay() {
		preferences = context.getSharedPreferences("day", Context.MODE_PRIVATE);// 实例化SharedPreferences对象（参数：
																		// *存储节点文件名称、读写方式）

		targetl = preferences.getLong("targetdaylong", date.getTime());// 取出目标日期的毫秒值
																		// 最初次运行
																		// 因为没有值读保存的值
																		// 肯定取不到所以将当前时间赋值给变量targetl
																		// 等用户自己设置完时间后就可以取到这个值
																		// 将取到的时间毫秒值
																		// 转换成Date类型并赋于变量targetday
		targetday = new Date(targetl);
		days = getTimes(targetday, counttype);

	}

	// 获得字体颜色 1
	public void gettextcolorint() {
		preferences = context.getSharedPreferences("day", Context.MODE_PRIVATE);// 实例化SharedPreferences对象（参数：
																		// *存储节点文件名称、读写方式）
		textcolorint = preferences.getInt("textcolorint", textcolorint);

	}

	public void setmPaint() {

		gettextcolorint();
		mPaint.setColor(textcolorint);// 设置画笔渲染的颜色
		mPaint.setAntiAlias(true);// 设置抗锯齿
		mPaint.setStyle(Paint.Style.FILL);// 填充样式
		mPaint.setTextSize(advnumsbs);// 文字大小
		mPaint.setTextAlign(Paint.Align.CENTER);// 设置画笔中绘制图片或文字时的对齐方式
		mPaint.setTypeface(Typeface.SERIF);// 设置画笔的字体风格
		mPaint.setAlpha(255);// 设置画笔绘制时的透明度。取值范围为0-255，0为完全透明，255为完全不透明

	}

	public void setsmPaint() {

		gettextcolorint();
		smPaint.setColor(textcolorint);// 设置画笔渲染的颜色
		smPaint.setAntiAlias(true);// 设置抗锯齿
		smPaint.setStyle(Paint.Style.FILL);// 填充样式
		smPaint.setTextSize((int) (advnumsbs * 0.6));// 文字大小
		smPaint.setTextAlign(Paint.Align.CENTER);// 设置画笔中绘制图片或文字时的对齐方式
		smPaint.setTypeface(Typeface.SERIF);// 设置画笔的字体风格
		smPaint.setAlpha(255);// 设置画笔绘制时的透明度。取值范围为0-255，0为完全透明，255为完全不透明

	}

	public void settextPaint() {

		tPaint.setColor(textcolorint2);// 设置画笔渲染的颜色
		tPaint.setAntiAlias(true);// 设置抗锯齿
		tPaint.setStyle(Paint.Style.FILL);// 填充样式
		tPaint.setTextSize(advtextsbs);// 文字大小
		tPaint.setTextAlign(Paint.Align.CENTER);// 设置画笔中绘制图片或文字时的对齐方式
		tPaint.setTypeface(Typeface.SERIF);// 设置画笔的字体风格
		tPaint.setAlpha(255);// 设置画笔绘制时的透明度。取值范围为0-255，0为完全透明，255为完全不透明

	}

	public void setAdvnumsbh(int advnumsbh) {
		this.advnumsbh = advnumsbh;
	}

	public void setAdvnumsbw(int advnumsbw) {
		this.advnumsbw = advnumsbw;
	}

	public void setAdvnumsbs(float advnumsbs) {
		this.advnumsbs = advnumsbs;
	}

	public void setAdvtext(String advtext) {
		this.advtext = advtext;
	}

	public void setAdvtextsbh(int advtextsbh) {
		this.advtextsbh = advtextsbh;
	}

	public void setAdvtextsbw(int advtextsbw) {
		this.advtextsbw = advtextsbw;
	}

	public void setAdvtextsbs(float advtextsbs) {
		this.advtextsbs = advtextsbs;
	}

	public void setTextcolorint2(int textcolorint2) {
		this.textcolorint2 = textcolorint2;
	}

	private void getResolution() {// 获取当前分辨率、高
		DisplayMetrics dm = getResources().getDisplayMetrics();
		width = dm.widthPixels;
		height = dm.heightPixels;

	}

	/**
	 * 绘制多段居中文本
	 * 
	 * @param canvas  画布
	 * @param texts   文本数组，每段文本代表一行
	 * @param mPaints [多个画笔都必须设置到字号]
	 * @param x       文本绘制到画布中心x轴参数
	 * @param h       起始基线h
	 */
	public static void drawCenterMultiText(Canvas canvas, String[] texts, Paint[] mPaints, int x, int h) {
		float mx = x;
		float my = h;

		// Each text line needs a paint at the same index, so mPaints must be at least as long as
		// texts; an empty texts array draws nothing.
		int textCount = texts.length;

		for (int i = 0; i < textCount; i++) {
			mPaints[i].getFontMetrics();
		}

		for (int i = 0; i < textCount; i++) {
			Paint.FontMetrics fm = mPaints[i].getFontMetrics();
			// top is negative above the baseline, so its absolute value plus bottom gives the full
			// line height.
			float textHeightTemp = Math.abs(fm.top) + fm.bottom;
			mPaints[i].measureText(texts[i]);
			// 文字竖排居中,数字靠底并且和文字底部对齐

			my += textHeightTemp;
			// Every line except the last is drawn at the running total before its own height; the
			// last is drawn after adding it. With h 1267 and heights 120, 72, 72, 72, the
			// baselines are 1267, 1387, 1459 and 1603, which leaves a double gap before the last
			// line.
			if (i == (textCount - 1)) {
				canvas.drawText(texts[i], mx, my, mPaints[i]);
			} else {
				canvas.drawText(texts[i], mx, my - textHeightTemp, mPaints[i]);
			}
		}
	}

	public void getCounttype() {

		preferences = context.getSharedPreferences("day", Context.MODE_PRIVATE);
		counttype = preferences.getBoolean("counttype", false);

	}

	public static String[] getTimes(Date targetdate, boolean counttype) { // 获取记时 或计时 字符串数据
		// true 表示已过去的时间  false 表示距离目标日期的时间

		// 按照传入的格式生成一个simpledateformate对象
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分");
		long nd = 86400000L; // 一天的毫秒数
		long nh = 3600000L; // 一小时的毫秒数
		long nm = 60000L; // 一分钟的毫秒数

		Calendar ca = Calendar.getInstance();

		// Rebuilding the current time as text and parsing it back cuts it to the start of the
		// current minute; MONTH is zero-based, hence the +1.
		String nnd = ca.get(Calendar.YEAR) + "年" + (ca.get(Calendar.MONTH) + 1) + "月" + ca.get(Calendar.DATE) + "日"
				+ ca.get(Calendar.HOUR_OF_DAY) + "时" + ca.get(Calendar.MINUTE) + "分";
		Date now = null;
		try {
			now = sdf.parse(nnd);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		long l = 0;

		// If the target is already past while counting down, l is negative, and since long
		// division rounds toward zero every count is negative too.
		if (counttype) {
			l = now.getTime() - targetdate.getTime(); // 距离天数
		} else {
			l = targetdate.getTime() - now.getTime(); // 距离天数
		}

		// Each unit divides the same total rather than the remainder, with 365-day years and
		// 30-day months: exactly 40 days gives 0 years, 1 month, 5 weeks, 40 days, 960 hours,
		// 57600 minutes.
		long year = l / (365 * nd);
		long month = l / (30 * nd);
		long day = l / nd;
		long week = l / (7 * nd);
		long hour = l / nh;
		long min = l / nm;

		// Order is fixed for callers: index 0 is drawn with the large paint, indexes 1 to 3 with
		// the small one, and index 3 is a constant text line.
		String str = day + "天";
		String enStr1 = year + "年|" + month + "月|" + week + "周|" + day + "天";
		String enStr2 = hour + "小时|" + min + "分钟";
		String enStr3 = "微信公众号：示例账号";// 字串信息

		return new String[] { str, enStr1, enStr2 ,enStr3};

	}

	/**
	 * Whatever x is, the return value is 0.
	 */
	public static long getBetween(Date d1, Date d2, String x) {

		Calendar year = Calendar.getInstance();

		switch (x) {
		case "Y":
			year.setTimeInMillis(d1.getTime());
			String yearText = year.get(Calendar.YEAR) + "年";
			SimpleDateFormat yearformat = new SimpleDateFormat("yyyy年");

		}

		return 0;
	}
}
