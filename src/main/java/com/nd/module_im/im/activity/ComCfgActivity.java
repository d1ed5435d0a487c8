/*
 * Settings screen whose switches read and write notice preferences in the CommonConfig singleton,
 * and whose two rows open the font size and quick reply screens. Switch states are loaded from the
 * config first and listeners attached after, so every later flip writes to the config at once. The
 * sound and vibrate switches can be used only while the new-message switch is on.
 */
package com.nd.module_im.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;

import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.singleton.CommonConfig;
import com.nd.sdp.android.common.res.FontPref;

/**
 * The IM settings: new-message notice with sound and vibration, font size, quick replies.
 */
public class ComCfgActivity extends BaseIMCompatActivity implements CompoundButton.OnCheckedChangeListener,
        View.OnClickListener {

    private SwitchCompat mSwNotify;
    private SwitchCompat mSwSound;
    private SwitchCompat mSwVibrate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity_com_cfg);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.chat_set);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mSwNotify = (SwitchCompat) findViewById(R.id.sw_cfg_new_msg_notify);
        mSwSound = (SwitchCompat) findViewById(R.id.sw_cfg_sound);
        mSwVibrate = (SwitchCompat) findViewById(R.id.sw_cfg_vibrate);
        CommonConfig config = CommonConfig.getInstance();
        // The switches are set before their listeners are attached, so loading the stored values
        // does not call onCheckedChanged and write them back.
        mSwNotify.setChecked(config.getNewMsgNotify() == CommonConfig.NOTICE_NEW_MESSAGE);
        mSwSound.setChecked(config.getSilent() == CommonConfig.NOTICE_SOUND);
        mSwVibrate.setChecked(config.getVibrate() == CommonConfig.NOTICE_VIBRATE);
        updateEnabled();
        mSwNotify.setOnCheckedChangeListener(this);
        mSwSound.setOnCheckedChangeListener(this);
        mSwVibrate.setOnCheckedChangeListener(this);
        findViewById(R.id.rl_cfg_font_size).setOnClickListener(this);
        findViewById(R.id.rl_cfg_quick_reply).setOnClickListener(this);
    }

    /**
     * Greys out sound and vibrate whenever the new-message notice is off; their checked state and
     * stored values are left as they are.
     */
    private void updateEnabled() {
        mSwSound.setEnabled(mSwNotify.isChecked());
        mSwVibrate.setEnabled(mSwNotify.isChecked());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        CommonConfig config = CommonConfig.getInstance();
        int id = buttonView.getId();
        // Each switch writes straight to the config with no save step; turning sound or vibrate
        // off stores 0.
        if (id == R.id.sw_cfg_new_msg_notify) {
            config.setNewMsgNotify(isChecked ? CommonConfig.NOTICE_NEW_MESSAGE : CommonConfig.DO_NOT_NOTICE_NEW_MESSAGE);
            // Runs again after the notify value changes, so the dependent switches follow it at
            // once.
            updateEnabled();
        } else if (id == R.id.sw_cfg_sound) {
            config.setSilent(isChecked ? CommonConfig.NOTICE_SOUND : 0);
        } else if (id == R.id.sw_cfg_vibrate) {
            config.setVibrate(isChecked ? CommonConfig.NOTICE_VIBRATE : 0);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_cfg_font_size) {
            // The current font style from FontPref is passed along with the launch.
            FontSizeSetActivity.startFontSetActivity(this, FontPref.getFontStyle());
        } else if (id == R.id.rl_cfg_quick_reply) {
            startActivity(new Intent(this, QuickReplyAcitivty.class));
        }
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
