/*
 * Colour-picking activity started for a result: it reads a starting colour (colorint) and a reset
 * colour (defaultcolor) from its intent, and lets the user adjust them on a wheel with a
 * saturation/value bar. It returns the choice in colorint. Confirming returns result code 1703
 * rather than RESULT_OK, so callers have to treat any non-cancelled result as a choice; back
 * navigation yields RESULT_CANCELED.
 */
package com.mitabex.daycount;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.SVBar;

public class ColorPickerdialog extends Activity implements ColorPicker.OnColorChangedListener {
    private ColorPicker picker;
    private SVBar svBar;
    private Button Buttoncp1;
    private Button Buttoncp2;
    Intent intent;
    /**
     * Shown as the old half of the centre circle and applied to the wheel after a short delay.
     */
    int OldCenterColor;
    int defaultcolor; //默认颜色，点击按钮二时将颜色板设置为此颜色


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_picker);
        picker = (ColorPicker) findViewById(R.id.picker);
        svBar = (SVBar) findViewById(R.id.svbar);
        Buttoncp1 = (Button)findViewById(R.id.Buttoncp1);
        Buttoncp2 = (Button)findViewById(R.id.Buttoncp2);
        intent=getIntent();
        OldCenterColor= intent.getIntExtra("colorint",Color.argb(255,0,0,0));//初始颜色设置，用于centercolor
        defaultcolor=intent.getIntExtra("defaultcolor",Color.argb(255,255,255,255));



        picker.addSVBar(svBar);
        picker.setOnColorChangedListener(this);
        picker.setOldCenterColor(OldCenterColor);

        Buttoncp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                picker.setOldCenterColor(picker.getColor());
                // Reuses the launch intent, so the caller gets its own extras back with colorint
                // overwritten.
                intent.putExtra("colorint",picker.getColor());
                ColorPickerdialog.this. setResult(1703,intent);
                finish();

            }
        });

        Buttoncp2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only moves the wheel; the dialog stays open until the confirm button.
                picker.setColor(defaultcolor);


            }
        });


        // Sets the wheel to the starting colour 10 ms after onCreate rather than immediately.
        new Handler().postDelayed(new Runnable() {

            public void run() {
                picker.setColor(OldCenterColor);
                // Any call must be on the UI thread
            }
        }, 10);
    }



    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onColorChanged(int i) {

    }

}
