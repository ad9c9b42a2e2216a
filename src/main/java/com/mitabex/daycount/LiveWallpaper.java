/*
 * Runs a live wallpaper that paints a background bitmap and a day-count readout computed from a
 * stored target date. All settings come from the "day" SharedPreferences file. onCreateEngine
 * picks the bitmap, and MyEngine.onCreate loads positions, sizes, colors, caption and count
 * direction into the service's fields and builds the three paints. onVisibilityChanged recomputes
 * the strings and redraws each time the wallpaper becomes visible. The nested receiver handles a
 * custom broadcast whose integer extra selects a new target date, a bitmap swap or a full settings
 * reload; it only updates shared fields, so changes appear at the next visible frame.
 */
package com.mitabex.daycount;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Environment;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressWarnings("deprecation")
public class LiveWallpaper extends WallpaperService {
	
	/**
	 * Screen size in pixels, filled by getResolution; stays zero until an engine's onCreate runs,
	 * and is the destination rectangle the background is stretched to.
	 */
	private int width;
	private int height;
	

	
	/**
	 * Holds the four display lines produced by MyImageView.getTimes; starts as a single empty
	 * string until onCreate fills it.
	 */
	private String[] days = new String[] { "" }; 
	String nexttexttime = "";
	String[] texttime;
	String imgUri;
	int i = 0;
	
	private Date date = new Date();
	private Date targetday = new Date();// 声明目标日期对象
	
	private int textcolorint = Color.rgb(255, 255, 255);// 声明颜色
	private int textcolorint2 = Color.rgb(255, 255, 255);// 声明颜色
	private MyReceiver changereceiver;
	SimpleDateFormat bartDateFormat = new SimpleDateFormat("yyyy年MM月dd日HH时mm分");
	SharedPreferences preferences;
	SharedPreferences.Editor editor;// 实例化编辑器
	
	
	Bitmap bmp;
	private Long targetl;
	private boolean counttype = false;  //记时计时类型
	/**
	 * numW and numH are percentages of the canvas size, not pixels: defaults 50 and 66 on a
	 * 1080x1920 canvas give x 540 and y 1920*66/100 = 1267 with integer division.
	 */
	private int numW;  // 天数 位置 x轴
	private int numH;
	/**
	 * Main number text size; the small paint uses 60 percent of it, so the two sizes move
	 * together.
	 */
	private float advnumsbs;
	private float advtextsbs;
	private int advtextsbh;     //文字位置  y轴
	private int advtextsbw;
	private String advtext;
	private int pay;
	private Paint mPaint = new Paint();
	private Paint smPaint = new Paint();
	private Paint tPaint = new Paint();

	public boolean showwarn = false;
	
	@Override
	public Engine onCreateEngine() {
		// Each engine gets a receiver registered here, keeps it, and unregisters that one in
		// MyEngine.onDestroy.
		changereceiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.mitabex.daycountbc"); // 只有持有相同的action的接受者才能接收此广播
		registerReceiver(changereceiver, filter);
		
		preferences = getSharedPreferences("day", MODE_PRIVATE);// 实例化SharedPreferences对象（参数：  *存储节点文件名称、读写方式）
		
		// Value 0 means the bundled drawable; any other value decodes the image file from external
		// storage, and if that decode yields null, drawFrame simply skips the background.
		if (preferences.getInt("ImageUtils", 0)  == 0) {
			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.back);
		}else{
			
			bmp = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()+
			 "/daycount/img.jpg");
		}
		
		return new MyEngine();
	}

	public class MyEngine extends Engine {
		private final MyReceiver receiver = changereceiver;

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			
			preferences = getSharedPreferences("day", MODE_PRIVATE);// 实例化SharedPreferences对象（参数：  *存储节点文件名称、读写方式）
			targetl = preferences.getLong("targetdaylong", date.getTime());// 取出目标日期的毫秒值
												// 最初次运行 因为没有值读保存的值 肯定取不到所以将当前时间赋值给变量targetl
												// 等用户自己设置完时间后就可以取到这个值
												// 将取到的时间毫秒值 转换成Date类型并赋于变量targetday
			targetday = new Date(targetl);
			
			// Order matters: setmPaint calls setNumSize before using advnumsbs, and setsmPaint
			// only reads advnumsbs, so it must come after setmPaint; getResolution must run before
			// the first drawFrame or the background rectangle is empty.
			setNumLocation();
			setTextLocation();
			setmPaint();
			setsmPaint();
			settextPaint();
			setAdvtext();
			getCounttype();
			setpay();
			getResolution();
			
			//将第一个字串数组赋值
			days = MyImageView.getTimes(targetday,counttype);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			
			unregisterReceiver(receiver);
		}
		@Override
		public void onVisibilityChanged(boolean visible) {
			// Redrawing happens only when the wallpaper turns visible; there is no timer, so the
			// hour and minute counts stay as drawn until the next time it is shown.
			if (visible) {
				days = MyImageView.getTimes(targetday,counttype);
				drawFrame();	
							
			}
		}

		private void drawFrame() {
			final SurfaceHolder holder = getSurfaceHolder();
			Canvas canvas = null;
			try {
				canvas = holder.lockCanvas();
				if (canvas != null) {
					// The bitmap is scaled to the full screen rectangle without keeping its aspect
					// ratio.
					RectF rectF = new RectF(0,0,width, height);
					if (bmp != null) {
						canvas.drawBitmap(bmp, null, rectF, null);
					}
					Paint[] paints = new Paint[]{mPaint,smPaint,smPaint,smPaint};
					
					MyImageView.drawCenterMultiText(canvas, days, paints, canvas.getWidth() * numW / 100, canvas.getHeight() * numH / 100);					
					
//pay==0 时绘制提示语
if (pay == 0) {
	// pay is only ever set by setpay, which assigns 0, so the caption is drawn on every frame.
	canvas.drawText(advtext, canvas.getWidth() * advtextsbw / 100, advtextsbh * canvas.getHeight() / 100, tPaint);
}

				}
			} finally {
				// Only a canvas that was actually locked may be posted back.
				if (canvas != null) {
					holder.unlockCanvasAndPost(canvas);
				}
			}
		}
	}
		


	//获得记时类型  true 为计时  false 为记时
	public void getCounttype() {

		// true counts time elapsed since the target date; false counts the time remaining until
		// it.
		preferences = getSharedPreferences("day", MODE_PRIVATE);
		counttype = preferences.getBoolean("counttype", false);
		
	}
	//获得字体颜色 1
	public void gettextcolorint() {

		// The current value is passed as the default, so a missing key keeps white or whatever
		// color was read before.
		textcolorint = preferences.getInt("textcolorint", textcolorint);	
	}
	//获得字体颜色 2
	public void gettextcolorint2() {

		textcolorint2 = preferences.getInt("textcolorint2", textcolorint2);
		
	}
	
	public void setmPaint() {  //设置主字体画笔
		setNumSize();
		gettextcolorint();
		mPaint.setColor(textcolorint);// 设置画笔渲染的颜色
		mPaint.setAntiAlias(true);// 设置抗锯齿
		mPaint.setStyle(Paint.Style.FILL);// 填充样式
		mPaint.setTextSize(advnumsbs);// 文字大小
		mPaint.setTextAlign(Paint.Align.CENTER);// 设置画笔中绘制图片或文字时的对齐方式
		mPaint.setTypeface(Typeface.SERIF);// 设置画笔的字体风格
		mPaint.setAlpha(255);// 设置画笔绘制时的透明度。取值范围为0-255，0为完全透明，255为完全不透明
	
	}
	
	public void setsmPaint() {  //设置小自体画笔
		
		gettextcolorint();
		smPaint.setColor(textcolorint);// 设置画笔渲染的颜色
		smPaint.setAntiAlias(true);// 设置抗锯齿
		smPaint.setStyle(Paint.Style.FILL);// 填充样式
		// The size is cut to an int: the default 90 gives 54.
		smPaint.setTextSize((int)(advnumsbs * 0.6));// 文字大小
		smPaint.setTextAlign(Paint.Align.CENTER);// 设置画笔中绘制图片或文字时的对齐方式
		smPaint.setTypeface(Typeface.SERIF);// 设置画笔的字体风格
		smPaint.setAlpha(255);// 设置画笔绘制时的透明度。取值范围为0-255，0为完全透明，255为完全不透明
	
	}
	
	public void settextPaint() {  //设置提示语画笔
		setTextSize();
		gettextcolorint2();
		tPaint.setColor(textcolorint2);// 设置画笔渲染的颜色
		tPaint.setAntiAlias(true);// 设置抗锯齿
		tPaint.setStyle(Paint.Style.FILL);// 填充样式
		tPaint.setTextSize(advtextsbs);// 文字大小
		tPaint.setTextAlign(Paint.Align.CENTER);// 设置画笔中绘制图片或文字时的对齐方式
		tPaint.setTypeface(Typeface.SERIF);// 设置画笔的字体风格
		tPaint.setAlpha(255);// 设置画笔绘制时的透明度。取值范围为0-255，0为完全透明，255为完全不透明
	
	}
	public void setNumLocation() {

		numW = preferences.getInt("advnumsbw", 50);
		numH = preferences.getInt("advnumsbh", 66);
	}
	
	public void setTextLocation() {

		advtextsbh = preferences.getInt("advtextsbh", 80);
		advtextsbw = preferences.getInt("advtextsbw", 50);
	}
	
	public void setNumSize() {

		advnumsbs = preferences.getFloat("advnumsbs", 90f);
		
	}
	public void setTextSize() {

		advtextsbs = preferences.getFloat("advtextsbs", 50f);
		
	}
	
	public void setAdvtext() {

		advtext = preferences.getString("advtext", "距离光荣退伍");
		
	}
	
	public void setpay() {

		// Fixed at 0, which turns on the caption in drawFrame.
		pay = 0; 
	}
	
	
	
	

	private void getResolution() {// 获取当前分辨率、高
		DisplayMetrics dm = getResources().getDisplayMetrics();
		width = dm.widthPixels;
		height = dm.heightPixels;

	}
	

	
	//获取壁纸广播反馈 0 保存时间  1 恢复默认图片  2 录取图片  3 重新加载配置
	public class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			//接收到了 SETLIVEWALLPAPER 值
			switch (intent.getIntExtra("setlivewallpaper", 4)) {
			case 0:
				preferences = getSharedPreferences("day", MODE_PRIVATE);// 实例化SharedPreferences对象（参数：  *存储节点文件名称、读写方式）
				// Unlike onCreate, a missing key yields 0 here, not the current time; days is not
				// recomputed, so the new date shows at the next visibility change.
				targetl = preferences.getLong("targetdaylong", 0);// 取出目标日期的毫秒值（取不到时为0）
				targetday = new Date(targetl);
				break;
			case 1:
				bmp = BitmapFactory.decodeResource(getResources(), R.drawable.back);
				break;
			case 2:
				bmp = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()+
				 "/daycount/img.jpg");
				break;
			case 3:
				
				// reload rereads every setting except the target date, which only case 0
				// refreshes.
				reload();
				break;
			default:
				break;
			}
		}
	}
	
	public void reload() {

		preferences = getSharedPreferences("day", MODE_PRIVATE);// 实例化SharedPreferences对象（参数：  *存储节点文件名称、读写方式）
		getCounttype();   
		setAdvtext();
		setNumLocation();
		setTextLocation();
		setmPaint();
		setsmPaint();
		settextPaint();
		setpay();
		getResolution();
		// Only value 2 re-decodes the image file; other values keep the current bitmap, so going
		// back to the bundled image relies on a case 1 broadcast.
		if(preferences.getInt("ImageUtils", 0)  == 2){
			bmp = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()+
					 "/daycount/img.jpg");
		}

	}
	

	
	
}
