/*
 * Offers display options for the day count: a switch that flips the count's sign, background and
 * text colours chosen in ColorPickerdialog, and a button that opens the live wallpaper chooser.
 * Every choice is written to the "day" SharedPreferences file, whose counttype key SettingActivity
 * also reads. Each change is then broadcast as com.mitabex.daycountbc with setlivewallpaper code 3.
 * Colour choices come back through onActivityResult, under request code 1703 for the background
 * and 1704 for the text.
 */
package com.mitabex.daycount;

import android.app.Activity;
import android.app.Fragment;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.Switch;

public class Settingdetail extends Fragment {
	private Button setLiveWallpaperbt;
	private Switch counttype;
	/**
	 * Screen size, captured once in onCreate and used to rebuild the icon image after a background
	 * colour change.
	 */
	private int width, height;
	private SharedPreferences preferences;
	private android.content.SharedPreferences.Editor editor;
	private RelativeLayout bgitem, textcoloritem;
	private View bgitemcolorview, textitemcolorview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity is already attached in onCreate, so the screen size is ready before any
		// picker result arrives.
		getResolution();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.settingdetail, container, false);
		counttype = (Switch) view.findViewById(R.id.switch1);
		setLiveWallpaperbt = (Button) view.findViewById(R.id.setLiveWallpaperbt);
		bgitem = (RelativeLayout) view.findViewById(R.id.RelativeLayout1);
		textcoloritem = (RelativeLayout) view.findViewById(R.id.RelativeLayout2);
		bgitemcolorview = view.findViewById(R.id.view1);
		textitemcolorview = view.findViewById(R.id.View2);
		preferences = getActivity().getSharedPreferences("day",
				Context.MODE_PRIVATE);
		// Swatches show the stored colours, defaulting to opaque black for the background and
		// opaque white for the text.
		bgitemcolorview.setBackgroundColor(preferences.getInt("bgcolorint", Color.argb(255, 0, 0, 0)));
		textitemcolorview.setBackgroundColor(preferences.getInt("textcolorint", Color.argb(255, 255, 255, 255)));
		counttype.setChecked(preferences.getBoolean("counttype", false));
		counttype.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				preferences = getActivity().getSharedPreferences("day",
						Context.MODE_PRIVATE);
				editor = preferences.edit();
				// commit writes synchronously, so the value is stored before the broadcast below
				// is sent.
				if (isChecked) {
					editor.putBoolean("counttype", true);
					editor.commit();
				} else {
					editor.putBoolean("counttype", false);
					editor.commit();
				}
				Intent i = new Intent();
				i.setAction("com.mitabex.daycountbc");
				i.putExtra("setlivewallpaper", 3);
				getActivity().sendBroadcast(i);
			}
		});

		bgitem.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(),ColorPickerdialog.class);
				preferences = getActivity().getSharedPreferences("day",
						Context.MODE_PRIVATE);
				// The picker gets the current colour plus a default to offer; its result returns
				// under 1703.
				intent.putExtra("colorint", preferences.getInt("bgcolorint", Color.rgb(0, 0, 0)));
				intent.putExtra("defaultcolor", Color.rgb(0, 0, 0));
				startActivityForResult(intent, 1703);
			}
		});
		textcoloritem.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(),ColorPickerdialog.class);
				preferences = getActivity().getSharedPreferences("day",
						Context.MODE_PRIVATE);
				// Same as the background picker, but for the text colour with a white default; its
				// result returns under 1704.
				intent.putExtra("colorint", preferences.getInt("textcolorint", Color.rgb(255, 255, 255)));
				intent.putExtra("defaultcolor", Color.rgb(255, 255, 255));
				startActivityForResult(intent, 1704);
			}
		});
		
		setLiveWallpaperbt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the platform's live wallpaper chooser; nothing is stored here.
				Intent intent1 = new Intent(
						WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
				startActivity(intent1);
			}
		});
		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_CANCELED)
			return;
		switch (requestCode) {
		case 1703:
			// The chosen colour comes back in the colorint extra.
			int intExtra = data.getExtras().getInt("colorint");
			preferences = getActivity().getSharedPreferences("day",
					Context.MODE_PRIVATE);
			editor = preferences.edit();
			editor.putInt("bgcolorint", intExtra);
			editor.commit();
			bgitemcolorview.setBackgroundColor(intExtra);
			// The background colour is also passed to ImageUtils before the icon image is rebuilt
			// from icon.jpg at screen size; the text colour case does neither.
			ImageUtils.setBgcolorint(intExtra);
			ImageUtils.createIconImg(BitmapFactory
					.decodeFile(Environment.getExternalStorageDirectory()
							+ "/daycount/" + "icon.jpg"), width, height);
			Intent i = new Intent();
			i.setAction("com.mitabex.daycountbc");
			i.putExtra("setlivewallpaper", 3);
			getActivity().sendBroadcast(i);
			break;
		case 1704:
			int intExtra1 = data.getExtras().getInt("colorint");
			preferences = getActivity().getSharedPreferences("day",
					Context.MODE_PRIVATE);
			editor = preferences.edit();
			editor.putInt("textcolorint", intExtra1);
			editor.commit();
			textitemcolorview.setBackgroundColor(intExtra1);
			Intent l = new Intent();
			l.setAction("com.mitabex.daycountbc");
			l.putExtra("setlivewallpaper", 3);
			getActivity().sendBroadcast(l);
			break;

		}
	}

	/**
	 * Stores the default display's full pixel size in width and height.
	 */
	private void getResolution() {
		WindowManager wm = getActivity().getWindowManager();
		Display display = wm.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;
	}
}
