/*
 * Draws the content of a received voice message bubble. The constructor inflates the themed
 * layout, finds the icon and duration views, and sets the static icon and the duration text
 * colour. Callers fill the duration text. startPlay swaps in an animated drawable and runs it, and
 * stopPlay halts it and puts the static icon back.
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
 * 对方发送语音信息
 */
public class AudioItem_Receive extends LinearLayout {
    private ImageView mAudio_receive; // 语音图标
    private TextView mDuration_receive; // 时长

    public AudioItem_Receive (final Context context) {
        super(context);
        // Passing this as the root attaches the layout's children directly to this LinearLayout,
        // so the findViewById calls below can reach them.
        StyleUtils.getThemeInflater(context, R.style.IMModuleTheme).inflate(R.layout.chat_list_item_audio_receive, this);
        mAudio_receive = (ImageView) findViewById(R.id.iv_voice_receive); // 找到语音图标ImageView
        mDuration_receive = (TextView) findViewById(R.id.tvHeDuration); // 找到时长TextView
        mAudio_receive.setImageResource(R.drawable.chat_chatinterface_icon_sound_lift_three);
        mDuration_receive.setTextColor(context.getResources().getColor(R.color.chatfrom_duration_color));
    }

    public void setmDuration_receive(String mDuration_receive2) {
        this.mDuration_receive.setText(mDuration_receive2);
    }

    
    public void startPlay(){
        mAudio_receive.setImageResource(R.drawable.chat_audio_record_receive_play);
        // The cast requires the play resource to be an animation drawable; it is only valid right
        // after setImageResource above.
        AnimationDrawable animationDrawable = (AnimationDrawable) mAudio_receive.getDrawable();
        animationDrawable.start();
    }
    
    public void stopPlay(){
        Drawable mAudio_receiveDrawable = mAudio_receive.getDrawable();
        // The type check lets stopPlay run before any startPlay, or twice in a row, without a cast
        // failure, since the static icon is not animated.
        if( mAudio_receiveDrawable  instanceof AnimationDrawable){
            AnimationDrawable  animationDrawable = (AnimationDrawable)mAudio_receiveDrawable;
            animationDrawable.stop();
        }
        //恢复到原样
        mAudio_receive.setImageResource(R.drawable.chat_chatinterface_icon_sound_lift_three);
               
    }


}
