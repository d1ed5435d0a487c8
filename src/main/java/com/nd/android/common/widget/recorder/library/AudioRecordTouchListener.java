/*
 * Press-and-hold voice recording on a view. Finger down creates a PublishSubject whose
 * RecordSubscriber starts the MediaRecorder, a 500 ms duration timer and a volume poll. Finger up
 * or cancel sends an error for a cancel or a too-short clip, then completes the subject.
 * Completion stops the recorder and reports success. Finger moves only toggle the cancel hint. The
 * recorder, file path and subscriptions are fields shared by the touch handler and both
 * subscribers.
 */
package com.nd.android.common.widget.recorder.library;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * 此处处理手指触屏的事件
 */
public class AudioRecordTouchListener implements View.OnTouchListener {

    private Context   context;
    private MediaRecorder recorder;
    private IAudioRecordCallback callback;

    /**
     * Set by startRecording from the config's path generator. It is read for duration checks, the
     * success callback and deletion on error.
     */
    private String filePath;                //当前录音文件路径

    private Subscription recordSubscription, timerSubscription, volumeSubscription;
    private Observable<Long> volumeObservable;
    private PublishSubject<Object> recordSubject;

    /**
     * True while the finger is past the cancel line, so normalRecord fires only once it comes
     * back.
     */
    private boolean cancelPending;        //是否处于移动手指取消状态
    private AudioRecordConfig config;  //录音机设置信息

    /**
     * 保存录音机配置及回调
     * @param pAudioRecordConfig 录音机配置信息
     */
    public AudioRecordTouchListener(AudioRecordConfig pAudioRecordConfig) {
        this.config = pAudioRecordConfig;
        this.callback = pAudioRecordConfig.getCallback();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                context = v.getContext();
                // A fresh subject is made per press. Schedulers.immediate makes the single onNext
                // below run RecordSubscriber.onNext on this thread, which starts recording.
                recordSubject = PublishSubject.create();  //create a PublishSubject
                recordSubscription = recordSubject.observeOn(Schedulers.immediate()).subscribe(new RecordSubscriber());

                recordSubject.onNext(null);
                //用于显示最长可录音时间
                callback.updateTime(0, config.getMaxRecordTime() /1000);
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                int y = (int) event.getY();
                // y is relative to the touched view, so a finger more than 100 px above it counts
                // as a cancel.
                if (y < -100) {
                    recordSubject.onError(new RecordException(
                            context.getString(R.string.audio_record_oper_cancel)));
                }
                long durationInMs = measureAudioDuration();
                // Once one error has reached the subject it is terminated, so a second error or
                // the onCompleted below is dropped. Only the first outcome reaches
                // RecordSubscriber.
                if (durationInMs < config.getMinRecordTime()) {
                    recordSubject.onError(new RecordException(
                            context.getString(R.string.audio_record_too_short)));
                }
                // The volume poll is stopped before completion, because completion releases and
                // nulls the recorder that the poll reads.
                if(volumeObservable != null){
                    volumeSubscription.unsubscribe();
                }
                recordSubject.onCompleted();
                if (timerSubscription != null) {
                    timerSubscription.unsubscribe();
                }
                recordSubscription.unsubscribe();

                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int y = (int) event.getY();
                if (y < -100) {
                    callback.tryToCancelRecord();
                    cancelPending = true;
                } else if (cancelPending) {
                    callback.normalRecord();
                    cancelPending = false;
                }
                break;

            }
        }
        return true;
    }

    //获取文件时长
    private long measureAudioDuration(){
        // Reads the current file's length in ms through a new MediaPlayer, which is released in
        // every case. An IOException yields 0, which fails any positive minimum on finger up.
        long durationInMs = 0;
        MediaPlayer mp = new MediaPlayer();
        mp.reset();
        try{
            mp.setDataSource(filePath);
            mp.prepare();
            durationInMs = mp.getDuration();
        }catch (IOException e){
            e.printStackTrace();
        }finally {
            mp.release();
        }
        return durationInMs;
    }

    //开始录音
    private void startRecording(){
        try {
            // The recorder is set up once for AMR-NB from the microphone and is reused until a
            // subscriber releases it and sets it to null.
            if(recorder == null ){
                recorder = new MediaRecorder();
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            }

            filePath = config.getRecordPathGenerator().getFileName();
            File mFile = new File(filePath);
            // An IOException from creating the file, prepare or start is only printed, and
            // startRecord is then not reported.
            if (!mFile.exists()) {
                mFile.createNewFile();
            }

            recorder.setOutputFile(filePath);
            recorder.prepare();

            recorder.start();
            callback.startRecord();
        } catch (IOException e){
            e.printStackTrace();
        }
    }

    //带时长判断的录音观察者
    private class RecordSubscriber extends Subscriber<Object> {
        @Override
        public void onCompleted() {
            try{
                // The recorder is stopped, reset and released in that order. If this throws
                // IllegalStateException, the catch still resets and releases it, but recordSuccess
                // is skipped.
                if(recorder != null ){
                    recorder.stop();
                    recorder.reset();
                    recorder.release();
                    recorder = null;
                }

                callback.recordSuccess(filePath);
            }catch(IllegalStateException e){
                recorder.reset();
                recorder.release();
                recorder = null;
            }

        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
            if(timerSubscription != null){
                timerSubscription.unsubscribe();
            }
            try{
                if(recorder != null ){
                    recorder.stop();
                    recorder.reset();
                    recorder.release();
                    recorder = null;
                }
            }catch (IllegalStateException ie){

                recorder.reset();
                recorder.release();
                recorder = null;
            }

            // A timeout keeps the file and passes it to recordTooLong. Cancel and too-short errors
            // delete the file before recordError.
            if(e instanceof TimeoutException){
                callback.recordTooLong(filePath, (TimeoutException)e);
            } else {
                File mFile = new File(filePath);
                mFile.delete();
                callback.recordError(e);
            }
        }

        @Override
        public void onNext(Object t) {
            // Every 500 ms the duration is measured on a computation thread, then measured again
            // on the main thread for the limit check.
            timerSubscription = Observable.interval(500, TimeUnit.MILLISECONDS, Schedulers.computation())
                    .map(new Func1<Long, Long>() {
                        @Override
                        public Long call(Long aLong) {
                            //通过MediaPlayer测量录音文件时长
                            return measureAudioDuration();
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            long duration = measureAudioDuration();
                            // Over the limit, volume polling stops and a TimeoutException ends the
                            // recording. Otherwise the mapped duration is shown in seconds, so
                            // 2750 ms shows 2.
                            if (duration > config.getMaxRecordTime()) {
                                volumeSubscription.unsubscribe();
                                recordSubject.onError(new TimeoutException(
                                        context.getString(R.string.audio_record_too_long)));
                            } else {
                                callback.updateTime(toSeconds(aLong), config.getMaxRecordTime() /1000);
                            }
                        }
                    });
            startRecording();
            volumeObservable = Observable.interval(config.getVolumeChangeDuration(), TimeUnit.MILLISECONDS, Schedulers.computation());
            volumeSubscription = volumeObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(new VolumeSubscriber());
        }
    }
    private class VolumeSubscriber extends Subscriber<Object>{
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
        }

        @Override
        public void onNext(Object t) {
            // Passes on the peak amplitude since the previous call, as MediaRecorder reports it.
            int amplitude = recorder.getMaxAmplitude();
            callback.updateVolumeView(amplitude);
        }
    }
    //转换为秒
    private static long toSeconds(long time) {
        // time / 1000 is already integer division, so 2750 gives 2.
        return (int) Math.floor(time / 1000);
    }
}
