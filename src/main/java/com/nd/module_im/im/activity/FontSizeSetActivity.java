/*
 * Lets the user pick a font level with a SeekBar and previews it on a sample text. The bar runs
 * from 0 to the max level minus the min level, so progress is always the level shifted down by the
 * minimum. Every move is saved to FontPref at once and the sample is resized.
 */
package com.nd.module_im.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.MenuItem;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.sdp.android.common.res.FontPref;

/**
 * Font size of the chats: a slider over the font levels with a sample text.
 */
public class FontSizeSetActivity extends BaseIMCompatActivity implements SeekBar.OnSeekBarChangeListener {

    private static final String KEY_FONT_STYLE = "KEY_FONT_STYLE";
    /** Text size of the sample at the smallest level, in sp; each level adds 2 sp. */
    private static final int SAMPLE_BASE_SP = 14;

    private TextView mTvSample;

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, because Android needs it to
     * start an activity from such a context.
     */
    public static void startFontSetActivity(Context context, int fontStyle) {
        Intent intent = new Intent(context, FontSizeSetActivity.class);
        intent.putExtra(KEY_FONT_STYLE, fontStyle);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity_font_size);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.chat_font_size);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mTvSample = (TextView) findViewById(R.id.tv_font_sample);
        SeekBar seekBar = (SeekBar) findViewById(R.id.sb_font_size);
        int min = FontPref.getMinFontStyleLevel();
        // Example: levels 1 to 5 with a current level of 3 give a max of 4 and a progress of 2.
        seekBar.setMax(FontPref.getMaxFontStyleLevel() - min);
        seekBar.setProgress(FontPref.getFontStyleLevel() - min);
        showSample(FontPref.getFontStyleLevel());
        // The listener is attached after the first progress is set, so opening the screen does not
        // save a level.
        seekBar.setOnSeekBarChangeListener(this);
    }

    private void showSample(int level) {
        // Grows by 2 sp per level above the minimum; with a minimum of 1, level 3 gives 14 + 2 * 2
        // = 18 sp.
        mTvSample.setTextSize(TypedValue.COMPLEX_UNIT_SP, SAMPLE_BASE_SP + 2 * (level - FontPref.getMinFontStyleLevel()));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Turns progress back into a level and stores it on every change, including while the
        // thumb is still being dragged.
        int level = progress + FontPref.getMinFontStyleLevel();
        FontPref.setFontStyleLevel(level);
        showSample(level);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
