/*
 * Lets the user pick a target date, see how many whole days separate it from now, and choose a
 * custom wallpaper or icon image. Settings persist in the "day" SharedPreferences file: the target
 * time, the count direction and the active image mode. An image choice goes through selectImg into
 * the Boxing picker, with a crop destination in the external daycount folder. onActivityResult
 * then records the mode, rebuilds the icon when needed and refreshes the preview. Each change is
 * broadcast as com.mitabex.daycountbc, whose setlivewallpaper extra is 0 for a saved target, 1 for a
 * reset and 2 for a new image.
 */
package com.mitabex.daycount;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.config.BoxingCropOption;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing_impl.ui.BoxingActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@SuppressLint("SimpleDateFormat")
public class SettingActivity extends Fragment {
	ImageView iv;
	/**
	 * Last count computed by showDay, already sign-flipped when counttype is set; the save
	 * button's toast reports it.
	 */
	private int lday = 0;
	/**
	 * Reference "now", truncated to the minute in onCreateView; showDay measures against it, so it
	 * stays fixed while this view lives.
	 */
	private Date date = new Date();
	/**
	 * Chosen target: starts as now, is replaced by the stored targetdaylong, then by each
	 * DatePicker change.
	 */
	private Date targetday = new Date();
	/**
	 * Scratch fields that first hold the current time, then are reused for the target date given
	 * to the DatePicker.
	 */
	private int year, month, day, hour, minute;
	/**
	 * Pixel size used for cropping; getResolution sets it to the screen, and the icon button
	 * shrinks it to a square before picking.
	 */
	int width, height;
	/**
	 * 0=默认背景 1=自定义壁纸 2=图标
	 */
	private int imageType = 0;
	SharedPreferences preferences;
	Editor editor;
	EditText show;
	private String current;
	/**
	 * When true, showDay negates the count. It is read only in onCreate, so a change made
	 * elsewhere shows once the fragment is created again.
	 */
	boolean counttype = false;
	@SuppressLint("SimpleDateFormat")
	SimpleDateFormat bartDateFormat = new SimpleDateFormat("yyyy年MM月dd日HH时mm分");
	private String target;
	/**
	 * Request code for the Boxing picker started in selectImg and matched in onActivityResult.
	 */
	private static final int REQUEST_CODE = 1024;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.setting_activity, container, false);
		Button setlivewallpaper = (Button) view.findViewById(R.id.button);
		Button uploadWallpaper = (Button) view.findViewById(R.id.button1);
		Button resetWallpaper = (Button) view.findViewById(R.id.button2);
		Button uploadIcon = (Button) view.findViewById(R.id.button3);
		DatePicker daycountdp = (DatePicker) view
				.findViewById(R.id.datePicker);
		show = (EditText) view.findViewById(R.id.daycount);
		iv = (ImageView) view.findViewById(R.id.imageView1);
		preferences = getActivity().getSharedPreferences("day",
				Context.MODE_PRIVATE);
		editor = preferences.edit();
		// Mode 0 shows the bundled background; any other stored mode previews img.jpg from the
		// daycount folder on external storage.
		if (preferences.getInt("ImageUtils", 0) == 0) {
			iv.setImageResource(R.drawable.back);
		} else {
			iv.setImageURI(Uri.parse(Environment.getExternalStorageDirectory()
					+ "/daycount/" + "img.jpg"));
		}
		// With no stored target the default is the current time, so the first count shown is 0.
		long targetdaylong = preferences.getLong("targetdaylong",
				targetday.getTime());
		targetday = new Date(targetdaylong);
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		minute = calendar.get(Calendar.MINUTE);

		// Formatting and re-parsing keeps only the current minute in date; if parsing fails, date
		// keeps the time the field was created.
		current = year + "年" + (month + 1) + "月" + day + "日" + hour + "时"
				+ minute + "分";
		try {
			date = bartDateFormat.parse(current);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The calendar is switched to the target so the DatePicker opens on the saved date rather
		// than today.
		calendar.setTime(targetday);
		showDay(targetday);
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		daycountdp.init(year, month, day, new OnDateChangedListener() {

			@Override
			public void onDateChanged(DatePicker view, int year, int month,
					int day) {
				// The month from the picker is zero-based, hence +1; the parsed date has no time
				// part, so targetday becomes midnight of that day in the default time zone.
				target = year + "年" + (month + 1) + "月" + day + "日";
				try {
					SimpleDateFormat datetarget = new SimpleDateFormat(
							"yyyy年MM月dd日");
					targetday = datetarget.parse(target);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				showDay(targetday);
			}
		});

		setlivewallpaper.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The target is persisted only here; picking a date alone updates the shown count
				// but not the stored value.
				editor.putLong("targetdaylong", targetday.getTime());
				editor.commit();
				Intent i = new Intent();
				i.setAction("com.mitabex.daycountbc");
				i.putExtra("setlivewallpaper", 0);
				getActivity().sendBroadcast(i);
				Toast.makeText(getActivity(), "还剩" + lday + "天",
						Toast.LENGTH_LONG).show();
			}
		});

		uploadWallpaper.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Mode 1 is a wallpaper: crop at the full screen aspect ratio, also published
				// through App.width and App.height.
				imageType = 1;
				getResolution();
				App.height = height;
				App.width = width;
				selectImg();
			}

		});

		resetWallpaper.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reset writes mode 0 right away and broadcasts code 1; no image file is deleted.
				imageType = 0;
				iv.setImageResource(R.drawable.back);
				preferences = getActivity().getSharedPreferences("day",
						Context.MODE_PRIVATE);
				editor = preferences.edit();
				editor.putInt("ImageUtils", 0);
				editor.commit();
				Intent i = new Intent();
				i.setAction("com.mitabex.daycountbc");
				i.putExtra("setlivewallpaper", 1);
				getActivity().sendBroadcast(i);
			}
		});
		uploadIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				imageType = 2;
				getResolution();
				// The icon is a square 30% of the screen height, truncated by the cast: a 1920 px
				// screen gives 576 x 576.
				height = (int) (height * 0.3);
				width = height;
				App.height = height;
				App.width = width;
				selectImg();
			}
		});
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferences = getActivity().getSharedPreferences("day",
				Context.MODE_PRIVATE);
		counttype = preferences.getBoolean("counttype", false);
	}

	/**
	 * Overwrites width and height with the default display's pixel size, undoing any icon square
	 * set by the upload-icon button.
	 */
	private void getResolution() {
		WindowManager wm = getActivity().getWindowManager();
		Display display = wm.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;
	}

	/**
	 * 显示选择对话框
	 */
	public void showImagePickDialog() {
		ImageUtils.openLocalImage(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or crop leaves preferences, files and broadcasts untouched.
		if (resultCode == Activity.RESULT_CANCELED)
			return;

		switch (requestCode) {
		// A picked image URI is handed to ImageUtils.cropImage with the current target size and
		// mode.
		case ImageUtils.GET_IMAGE_FROM_PHONE:
			if (data != null && data.getData() != null) {
				ImageUtils.cropImage(this, data.getData(), width, height,
						imageType);
			}
			break;
		// The mode is stored only once a result arrives, so cancelling keeps the previous mode.
		// getResolution runs afterwards because width and height may still hold the icon square,
		// while createIconImg is given full screen size.
		case ImageUtils.CROP_IMAGE:
			preferences = getActivity().getSharedPreferences("day",
					Context.MODE_PRIVATE);
			editor = preferences.edit();
			editor.putInt("ImageUtils", imageType);
			editor.commit();
			getResolution();
			if (imageType == 2) {
				ImageUtils.createIconImg(BitmapFactory
						.decodeFile(Environment.getExternalStorageDirectory()
								+ "/daycount/" + "icon.jpg"), width, height);
			}
			Intent i = new Intent();
			i.setAction("com.mitabex.daycountbc");
			i.putExtra("setlivewallpaper", 2);
			getActivity().sendBroadcast(i);
			// Setting an empty URI first makes the ImageView reload img.jpg even when the same URI
			// is already shown, since an equal URI would be ignored.
			iv.setImageURI(Uri.parse(""));
			iv.setImageURI(Uri.parse(Environment.getExternalStorageDirectory()
					+ "/daycount/" + "img.jpg"));
			break;
		// Result of the Boxing picker: the cropped file was already written to the destUri chosen
		// in selectImg, so the remaining steps match the CROP_IMAGE case.
		case SettingActivity.REQUEST_CODE: {
			List<BaseMedia> medias = Boxing.getResult(data);
			if (medias == null) {
				return;
			}
			BaseMedia baseMedia = medias.get(0);
			String path1 = baseMedia.getPath();
			preferences = getActivity().getSharedPreferences("day",
					Context.MODE_PRIVATE);
			editor = preferences.edit();
			editor.putInt("ImageUtils", imageType);
			editor.commit();
			getResolution();
			if (imageType == 2) {
				ImageUtils.createIconImg(BitmapFactory
						.decodeFile(Environment.getExternalStorageDirectory()
								+ "/daycount/" + "icon.jpg"), width, height);
			}
			Intent l = new Intent();
			l.setAction("com.mitabex.daycountbc");
			l.putExtra("setlivewallpaper", 2);
			getActivity().sendBroadcast(l);
			iv.setImageURI(Uri.parse(""));
			iv.setImageURI(Uri.parse(Environment.getExternalStorageDirectory()
					+ "/daycount/" + "img.jpg"));
			break;
		}
		}

	}

	/**
	 * Whole days from date to targetday, truncated toward zero: a target 3 days 5 hours ahead
	 * gives 3, one 10 hours behind gives 0, and one 30 hours behind gives -1. With counttype set
	 * the sign flips, so elapsed days read as positive.
	 */
	private void showDay(Date targetday) {
		long from = targetday.getTime();
		long to = date.getTime();
		lday = (int) ((from - to) / (1000 * 60 * 60 * 24));
		if (counttype) {
			lday = -lday;
		}
		show.setText(lday + "天");
	}

	void selectImg() {
		final String DEFAULT_PATH = Uri.parse(
				Environment.getExternalStorageDirectory() + "/daycount/")
				.getPath();
		// Mode 1 writes img.jpg; modes 0 and 2 write icon.jpg.
		String IMG_NAME = imageType == 1 ? "img" : "icon";
		if (TextUtils.isEmpty(DEFAULT_PATH)) {
			Toast.makeText(getActivity(), R.string.boxing_storage_deny,
					Toast.LENGTH_SHORT).show();
			return;
		}

		// The crop output goes to a file URI in the daycount folder; aspectRatio uses the width
		// and height prepared by the calling button.
		Uri destUri = new Uri.Builder()
				.scheme("file")
				.appendPath(DEFAULT_PATH)
				.appendPath(
						String.format(Locale.US, "%s.jpg", IMG_NAME)).build();

		BoxingConfig config = new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG)
				.withCropOption(new BoxingCropOption(destUri)
						.aspectRatio(width, height))
				.withMediaPlaceHolderRes(R.mipmap.ic_boxing_default_image)
				.needCamera(R.mipmap.ic_boxing_camera_white);
		// Started with this fragment as the result target, so onActivityResult receives
		// REQUEST_CODE.
		Boxing.of(config).withIntent(getActivity(), BoxingActivity.class)
				.start(this, REQUEST_CODE);
	}
}
