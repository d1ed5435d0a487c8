/*
 * Draws the content of the user's own voice message bubble. The constructor inflates the themed
 * send layout, finds the icon and duration views, and sets the static icon and duration colour.
 * startPlay replaces the icon with an animated drawable and starts it. stopPlay stops any running
 * animation and restores the static icon.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.sdp.android.common.res.StyleUtils;

/**
 * 自己发送语音信息
 */
public class AudioItem_send extends LinearLayout {
    private ImageView mAudio_send; // 语音图标
    private TextView mDuration_send; // 时长

    public AudioItem_send (final Context context) {
        super(context);
        // Inflating with this as root adds the layout's views straight into this LinearLayout,
        // which the lookups on the next lines depend on.
        StyleUtils.getThemeInflater(context, R.style.IMModuleTheme).inflate(R.layout.chat_list_item_audio_send, this);
        mAudio_send = (ImageView) findViewById(R.id.iv_voice_send); // 找到语音图标ImageView
        mDuration_send = (TextView) findViewById(R.id.tvMyDuration); // 找到时长TextView
        mAudio_send.setImageResource(R.drawable.chat_chatinterface_icon_sound_right_three);
        mDuration_send.setTextColor(context.getResources().getColor(R.color.chatto_duration_color));
    }

    public void setmDuration_send(String mDuration_send2) {
        this.mDuration_send.setText(mDuration_send2);
    }

    
    public void startPlay(){
        mAudio_send.setImageResource(R.drawable.chat_audio_record_sender_play);
        // The cast only holds because the line above has just set the animated sender resource.
        AnimationDrawable animationDrawable = (AnimationDrawable) mAudio_send.getDrawable();
        animationDrawable.start();
    }
    
    public void stopPlay(){
        Drawable mAudio_sendDrawable = mAudio_send.getDrawable();
        // The instanceof guard makes stopPlay a no-op for the static icon, so it can run even when
        // no playback was started.
        if( mAudio_sendDrawable  instanceof AnimationDrawable){
            AnimationDrawable  animationDrawable = (AnimationDrawable)mAudio_sendDrawable;
            animationDrawable.stop();
        }
        //恢复到原样
        mAudio_send.setImageResource(R.drawable.chat_chatinterface_icon_sound_right_three);
               
    }


}
