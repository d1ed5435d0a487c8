/*
 * Plays a one-shot animation for a completed send. The FLOWER_NUM value picks one of four GIFs,
 * and PBLINFO is passed to LevelUpDialog.show. The screen closes when that dialog is dismissed or,
 * if show returns null, after 4 seconds; onDestroy recycles the GIF.
 */
package com.nd.sdp.star.view.activity.flower;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;

import com.nd.sdp.star.R;
import com.nd.sdp.star.model.domain.PblInfo;
import com.nd.sdp.star.view.base.BaseActivity;
import com.nd.sdp.star.view.dialog.LevelUpDialog;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 送花动画展示页面
 */
public class SendFlowerGifActivity extends BaseActivity {

    private GifImageView gifFlower;
    private GifDrawable gifDrawable;

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        setContentView(R.layout.send_flower_2);
        gifFlower = (GifImageView) findView(R.id.send_flower_2);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        int flowerNum = getIntent().getIntExtra("FLOWER_NUM", 0);
        final PblInfo mPblInfo = (PblInfo) getIntent().getSerializableExtra("PBLINFO");

        //根据开花数量确定动画类型
        if (flowerNum > 0) {
            // Counts of 1–2 use send_flower_1, 3–10 use send_flower_2, 11–65 use send_flower_3,
            // and 66 and up use send_flower_4; for example 9 picks send_flower_2. For 0 or less
            // nothing is set up.
            if (flowerNum < 3) {
                gifFlower.setImageResource(R.drawable.send_flower_1);
            } else if (flowerNum < 11) {
                gifFlower.setImageResource(R.drawable.send_flower_2);
            } else if (flowerNum < 66) {
                gifFlower.setImageResource(R.drawable.send_flower_3);
            } else {
                gifFlower.setImageResource(R.drawable.send_flower_4);
            }
            // The cast relies on the resource being decoded as a GifDrawable; a loop count of 1
            // plays it once.
            gifDrawable = (GifDrawable) gifFlower.getDrawable();
            gifDrawable.setLoopCount(1);
            gifDrawable.getDuration();
            LevelUpDialog dialog = LevelUpDialog.show(mPblInfo);

            if (null != dialog) {
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    public void onDismiss(DialogInterface dialog1) {
                        SendFlowerGifActivity.this.finish();
                    }
                });
            } else {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        SendFlowerGifActivity.this.finish();
                    }
                }, 4000L);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the decoded GIF when the screen is destroyed and drops the reference.
        if (gifDrawable != null) {
            gifDrawable.recycle();
            gifDrawable = null;
        }
    }
}
