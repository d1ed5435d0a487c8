/*
 * A non-interactive popup that shows the seconds left, a volume image and one of two hint states.
 * showNormal shows the mobile hint and the move-finger text. showCancel shows the cancel icon and
 * the release text. The caller drives every update, and patchDismiss lets it close the popup after
 * the host window has gone.
 */
package com.nd.android.common.widget.recorder.library;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The floating panel shown while recording: remaining time, volume, and the cancel hint.
 */
public class AudioRecordPopWindow extends PopupWindow {

    /**
     * Seven images from quietest to loudest, indexed by setVolume.
     */
    private static final int[] VOLUME_LEVELS = {
            R.drawable.audio_record_volume_1, R.drawable.audio_record_volume_2,
            R.drawable.audio_record_volume_3, R.drawable.audio_record_volume_4,
            R.drawable.audio_record_volume_5, R.drawable.audio_record_volume_6,
            R.drawable.audio_record_volume_7};
    /** MediaRecorder.getMaxAmplitude() tops out at 32767 */
    private static final double MAX_AMPLITUDE = 32767;

    private final TextView tvRemaining;
    private final View llMobileHint;
    private final ImageView volumeView;
    private final View ivCancel;
    private final TextView tvMoveFingerHint;
    private final TextView tvReleaseHint;

    public AudioRecordPopWindow(Context pContext) {
        // Inflates with no parent and sizes the popup to wrap its content.
        super(LayoutInflater.from(pContext).inflate(R.layout.audio_record_popup, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View root = getContentView();
        tvRemaining = (TextView) root.findViewById(R.id.tvRemaining);
        llMobileHint = root.findViewById(R.id.llMobileHint);
        volumeView = (ImageView) root.findViewById(R.id.volume_view);
        ivCancel = root.findViewById(R.id.ivCancel);
        tvMoveFingerHint = (TextView) root.findViewById(R.id.tvMoveFingerHint);
        tvReleaseHint = (TextView) root.findViewById(R.id.tvReleaseHint);
        // Neither focusable nor touchable, so touches keep going to the window underneath, which
        // still has to track the finger.
        setFocusable(false);
        setTouchable(false);
        // A new panel starts in the normal state.
        showNormal();
    }

    public void showNormal() {
        llMobileHint.setVisibility(View.VISIBLE);
        tvMoveFingerHint.setVisibility(View.VISIBLE);
        ivCancel.setVisibility(View.GONE);
        tvReleaseHint.setVisibility(View.GONE);
    }

    public void showCancel() {
        llMobileHint.setVisibility(View.GONE);
        tvMoveFingerHint.setVisibility(View.GONE);
        ivCancel.setVisibility(View.VISIBLE);
        tvReleaseHint.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the number exactly as passed, with no formatting or clamping.
     */
    public void setRemaining(long pSeconds) {
        tvRemaining.setText(String.valueOf(pSeconds));
    }

    public void setVolume(double pAmplitude) {
        // Scales the amplitude onto the seven levels. For example, 16384 / 32767 × 7 ≈ 3.5, which
        // truncates to level 3.
        int level = (int) (pAmplitude / MAX_AMPLITUDE * VOLUME_LEVELS.length);
        // Clamps the index to 0..6, so a full-scale amplitude of 32767 (7) shows level 6 and a
        // negative value shows level 0.
        level = Math.max(0, Math.min(VOLUME_LEVELS.length - 1, level));
        volumeView.setImageResource(VOLUME_LEVELS[level]);
    }

    /**
     * Dismisses without failing when the window it was shown on has already gone.
     */
    public void patchDismiss() {
        try {
            dismiss();
        } catch (IllegalArgumentException ignored) {
            // the host window was already detached
        }
    }
}
