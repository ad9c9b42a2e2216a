/*
 * Lets the user tune a preview's number and caption settings (three seek bars each, a caption text
 * and a caption colour) and saves them to the "day" preferences file. onCreateView loads the saved
 * values into the controls. Each bar release, each text edit and each returned colour pushes the
 * new value into the MyImageView preview and redraws it, without saving. Only the confirm button
 * writes all eight values and then broadcasts com.mitabex.daycountbc. The two h bars are shown
 * reversed: the stored value is 100 minus the bar's progress.
 */
package com.mitabex.daycount;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

public class AdvanceSetting extends Fragment {

    private EditText advtext;
    private SeekBar advnumsbh;
    private SeekBar advnumsbw;
    private SeekBar advnumsbs;
    private MyImageView adviv;
    private NumberPicker ADVSizeNPL;
    /**
     * Created fresh from preferences on every confirm click.
     */
    protected SharedPreferences.Editor editor;

    private SeekBar advtextsbw;
    private SeekBar advtextsbh;
    private SeekBar advtextsbs;
    private RelativeLayout advtextcoloritem;
    private View advtextcolor;
    private SharedPreferences preferences;
    /**
     * Screen size in pixels, read in onCreate and applied to the preview's layout params at the
     * end of onCreateView.
     */
    private int width;
    private int height;
    private Button confirm;

    public AdvanceSetting() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getResolution();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final View advanceview=inflater.inflate(R.layout.advance_setting, container, false);
        // This private file holds every value this screen loads and saves.
        preferences = getActivity().getSharedPreferences("day", Context.MODE_PRIVATE);

        advnumsbh = (SeekBar)advanceview.findViewById(R.id.advnumsbh);
        advnumsbw = (SeekBar)advanceview.findViewById(R.id.advnumsbw);
        advnumsbs = (SeekBar)advanceview.findViewById(R.id.advnumsbs);
        advtext = (EditText)advanceview.findViewById(R.id.advtext);
        advtextsbh = (SeekBar)advanceview.findViewById(R.id.advtextsbh);
        advtextsbw = (SeekBar)advanceview.findViewById(R.id.advtextsbw);
        advtextsbs = (SeekBar)advanceview.findViewById(R.id.advtextsbs);
        advtextcoloritem = (RelativeLayout)advanceview.findViewById(R.id.advtextcoloritem);
        advtextcolor = advanceview.findViewById(R.id.advtextcolor);
        confirm = (Button)advanceview.findViewById(R.id.confirm);

        // Reversed mapping: with the default 66 the bar shows 34, and confirm writes 100 - 34 = 66
        // back, so an untouched bar keeps its stored value.
        advnumsbh.setProgress(100 - preferences.getInt("advnumsbh", 66));
        advnumsbw.setProgress( preferences.getInt("advnumsbw", 50));
        // Sizes are saved as floats but bars take ints, so the value is truncated: 90.0 becomes
        // 90.
        advnumsbs.setProgress((int) preferences.getFloat("advnumsbs",  90));
        advtext.setText( preferences.getString("advtext", "距离光荣退伍"));
        advtextsbh.setProgress(100 - preferences.getInt("advtextsbh", 57));
        advtextsbw.setProgress( preferences.getInt("advtextsbw", 50));
        advtextsbs.setProgress((int) preferences.getFloat("advtextsbs", 90));
        // setBackgroundColor gives the swatch a ColorDrawable, which the picker launch and confirm
        // both cast back to read the colour; white is the default.
        advtextcolor.setBackgroundColor(preferences.getInt("textcolorint2", Color.rgb(255,255,255)));

        // Each bar updates the preview only when the finger lifts, not on every progress step. The
        // listeners touch adviv only when called, after onCreateView has assigned it below.
        advnumsbh.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The preview gets the same reversed value that confirm would store.
                adviv.setAdvnumsbh(100 - seekBar.getProgress());
                adviv.invalidate();
            }
        });

        advnumsbw.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                adviv.setAdvnumsbw(seekBar.getProgress());
                adviv.invalidate();

            }
        });

        advnumsbs.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {

                  }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {


                adviv.setAdvnumsbs(seekBar.getProgress());
                adviv.invalidate();
            }
        });


        // Registered after the saved text is set, so loading does not reach the preview; each
        // later edit passes the whole text and redraws.
        advtext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
               adviv.setAdvtext(advtext.getText().toString());
                adviv.invalidate();
            }
        });

        advtextsbh.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                adviv.setAdvtextsbh(100-seekBar.getProgress());
                adviv.invalidate();

            }
        });

        advtextsbw.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                adviv.setAdvtextsbw(seekBar.getProgress());
                adviv.invalidate();

            }
        });

        advtextsbs.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                adviv.setAdvtextsbs(seekBar.getProgress());
                adviv.invalidate();

            }
        });

        advtextcoloritem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current swatch colour as the picker's starting colour and white as the
                // colour its reset button restores; request code 1704 is matched in
                // onActivityResult.
                Intent ColorPickIntent=new Intent(getActivity(), ColorPickerdialog.class);
                ColorPickIntent.putExtra("colorint",((ColorDrawable) advtextcolor.getBackground()).getColor());
                ColorPickIntent.putExtra("defaultcolor",Color.rgb(255,255,255));
                AdvanceSetting.this.startActivityForResult(ColorPickIntent,1704);

            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is saved before this point; moving bars, editing text or picking a
                // colour only changes the preview.
                editor = preferences.edit();
                editor.putInt("advnumsbh",100- advnumsbh.getProgress());
                editor.putInt("advnumsbw",advnumsbw.getProgress());
                editor.putFloat("advnumsbs",advnumsbs.getProgress());
                editor.putString("advtext",advtext.getText().toString());
                editor.putInt("advtextsbh",100- advtextsbh.getProgress());
                editor.putInt("advtextsbw",advtextsbw.getProgress());
                editor.putFloat("advtextsbs",advtextsbs.getProgress());
                editor.putInt("textcolorint2",((ColorDrawable) advtextcolor.getBackground()).getColor());
                // commit writes before returning, so the new values are stored before the
                // broadcast below is sent.
                editor.commit();
                Intent intent=new Intent();
                intent.setAction("com.mitabex.daycountbc");
                intent.putExtra("setlivewallpaper",3);
                getActivity().sendBroadcast(intent);

            }
        });


        adviv = (MyImageView)advanceview.findViewById(R.id.adviv);
        // The view is not yet laid out, so setting its params here takes effect on the first
        // layout without a further request.
        adviv.getLayoutParams().height = height;
        adviv.getLayoutParams().width = width;

        return advanceview;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_CANCELED (e.g. back pressed) leaves the colour unchanged and returns before data
        // is used. ColorPickerdialog returns 1703 on confirm.
        if (resultCode==Activity.RESULT_CANCELED){return;}
        switch (requestCode){

            case 1704:
                // The picker returns its launch intent with colorint replaced by the chosen
                // colour; swatch and preview change, but nothing is saved until confirm.
                Bundle bundle = data.getExtras();
                int colorInt=bundle.getInt("colorint");
                advtextcolor.setBackgroundColor(colorInt);
                adviv.setTextcolorint2(colorInt);
                adviv.invalidate();
                break;
        }



    }

    /**
     * Uses the activity's default display; the fragment is attached by onCreate, so getActivity()
     * is available here.
     */
    private void getResolution() {
        Display display= getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        width=dm.widthPixels;
        height=dm.heightPixels;

    }




}
