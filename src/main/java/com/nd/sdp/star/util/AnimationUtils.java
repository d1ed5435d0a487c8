/*
 * Provides two static View animations selected by the direction constants. swingLeftAndRight
 * slides a view horizontally by one width using two concurrent translations. autoShrink runs a
 * scale animation whose listener clears it when it ends and, for LEFT_TO_RIGHT, hides the view.
 */
package com.nd.sdp.star.util;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationUtils {
    public final static int RIGHT_TO_LEFT=1;
    public final static int LEFT_TO_RIGHT=2;
    public final static int CENTER_OTHERS=3;

    /**
     * 左右切换动画
     */
    public static void swingLeftAndRight(View view,int direction){
        // Defaults the duration to 1000 ms.
        swingLeftAndRight(view,direction,1000);
    }
    /**
     * 左右切换动画
     */
    public static void swingLeftAndRight(View view,int direction,int duration){
        if(view!=null){
            float startX=view.getX();
            float startY=view.getY();

            float halfX=0;
            float endX1=0;
            // Example: with width 50, RIGHT_TO_LEFT gives deltas 0 to -50 and +50 to 0, which run
            // together in the set, so the combined offset goes from +50 to -50, one width right of
            // its place to one width left. Any other direction leaves halfX and endX1 at 0.
            if(direction==RIGHT_TO_LEFT){//从右向左切换
                halfX=startX-view.getWidth();
                endX1=startX+view.getWidth();
            }else if(direction==LEFT_TO_RIGHT){//从左向右切换
                halfX=startX+view.getWidth();
                endX1=startX-view.getWidth();
            }
            TranslateAnimation animation1 = new TranslateAnimation(0, halfX-startX,
                    0, 0);
            TranslateAnimation animation2 = new TranslateAnimation(endX1-startX, 0,
                    0, 0);

            // false keeps each child's own interpolator; setDuration then gives both children the
            // same length, so they start and end together.
            AnimationSet animationSet = new AnimationSet(false);
            animationSet.addAnimation(animation1);
            animationSet.addAnimation(animation2);

            animationSet.setDuration(duration);
            view.setAnimation(animationSet);
            animationSet.start();
        }

    }

    /**
     * 动画向内收缩
     *
     */
    public static void autoShrink(final View view, final int direction, int duration){
        if(view!=null){
            Animation animation=null;
            switch (direction){
                case LEFT_TO_RIGHT://向左自动收缩
                    // Squashes the width from full to zero about a pivot at 90% of the view's
                    // width and height; the listener then sets the view GONE.
                    animation=new ScaleAnimation(1.0f,0f,1.0f,1.0f,
                            Animation.RELATIVE_TO_SELF, 0.9f, Animation.RELATIVE_TO_SELF,0.9f);
                    break;
                case CENTER_OTHERS://向中心收缩
                    // Grows both axes from zero to full size around the centre.
                    animation=new ScaleAnimation(0.0f,1.0f,0.0f,1.0f,
                            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,0.5f);
                    break;
                default:
                    // Scale 1 to 1 leaves the view unchanged, but the animation still runs for
                    // duration and fires the listener.
                    animation=new ScaleAnimation(1.0f,1.0f,1.0f,1.0f,
                            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,0.0f);

            }
            animation.setDuration(duration);
            animation.setAnimationListener(new Animation.AnimationListener(){
                @Override
                public void onAnimationStart(Animation animation){
                    //动画开始时候调用该方法
                    Log.d("TAG_SEND_FLOWER","动画开始...");
                }

                @Override
                public void onAnimationEnd(Animation animation){
                    //动画结束时候调用该方法
                    Log.d("TAG_SEND_FLOWER","动画结束...");
                    view.clearAnimation();
                    if(direction==LEFT_TO_RIGHT){//向左收缩后即可隐藏
                        view.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation){
                    //动画重复时候调用该方法
                }
            });
            view.startAnimation(animation);
        }
    }

}
