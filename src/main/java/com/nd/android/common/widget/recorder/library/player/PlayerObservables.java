/*
 * Wraps an ExtendMediaPlayer in RxJava 1 observables so one subscription can prepare, play and
 * track progress. preparedProgress chains them: prepareObservable emits the player from its
 * prepared callback, then playWithProgress starts playback and relays (position, duration) pairs
 * sampled by positionAndDuration until completionOrError reports completion or an error.
 * Unsubscribing from the play stream releases the player, which cannot be used again after that.
 */
package com.nd.android.common.widget.recorder.library.player;

import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.util.Pair;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.subscriptions.Subscriptions;

class PlayerObservables {

    /**
     * 返回播放器已准备完成的发射
     */
    @NonNull
    static Observable<ExtendMediaPlayer> prepareObservable(@NonNull final ExtendMediaPlayer mp) {
        return Observable.create(new Observable.OnSubscribe<ExtendMediaPlayer>() {
            @Override
            public void call(final Subscriber<? super ExtendMediaPlayer> subscriber) {
                try {
                    // prepare() is synchronous: ExtendMediaPlayer calls the prepared listener set
                    // below at once.
                    mp.prepare();

                    mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            // Each prepared callback emits the player and completes the stream,
                            // which is what lets flatMap in preparedProgress move on to playback.
                            subscriber.onNext((ExtendMediaPlayer) mp);
                            subscriber.onCompleted();
                        }
                    });
                } catch (IOException e) {
                    // Reset and release run before onError, so by the time the error handler sees
                    // the failure the player is already released.
                    mp.reset();
                    mp.release();
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * 播放器准备完成后开始播放，并返回进度发射
     */
    @NonNull
    public static Observable<Pair<Integer, Integer>> preparedProgress(@NonNull final ExtendMediaPlayer mp) {
        // 准备好再返回进度，这个不会马上进度
        return prepareObservable(mp).flatMap(new Func1<ExtendMediaPlayer, Observable<Pair<Integer, Integer>>>() {
            @Override
            public Observable<Pair<Integer, Integer>> call(ExtendMediaPlayer prepared) {
                // 会马上返回进度
                return playWithProgress(mp);
            }
        });
    }

    /**
     * 开始播放并返回进度发射
     */
    @NonNull
    static Observable<Pair<Integer, Integer>> playWithProgress(@NonNull final ExtendMediaPlayer mp) {
        return Observable.create(new Observable.OnSubscribe<Pair<Integer, Integer>>() {
            @Override
            public void call(final Subscriber<? super Pair<Integer, Integer>> subscriber) {
                // 在取消状态下释放播放器
                subscriber.add(Subscriptions.create(new Action0() {
                    @Override
                    public void call() {
                        mp.release();
                    }
                }));
                // The release action is registered before start(), so unsubscribing at any time
                // afterwards frees the player, even before the first progress pair arrives. The
                // progress stream is subscribed straight into this subscriber, and takeUntil ends
                // it, and with it the whole observable, on the first completion or error signal.
                mp.start();
                // 播放中获取进度，直到遇到完成和错误
                subscriber.add(positionAndDuration(mp).takeUntil(completionOrError(mp)).subscribe(subscriber));
            }
        });
    }

    /**
     * 按时收集播放器当前进度，直到调用取消为止
     */
    @NonNull
    static Observable<Pair<Integer, Integer>> positionAndDuration(@NonNull final ExtendMediaPlayer mp) {
        // interval emits its first tick after 500 ms, not at once, and runs on RxJava's
        // computation scheduler by default, so the getters below are called off the subscribing
        // thread; the tick count is ignored.
        return Observable.interval(500, TimeUnit.MILLISECONDS)
                .map(new Func1<Long, Pair<Integer, Integer>>() {
                    @Override
                    public Pair<Integer, Integer> call(Long time) {
                        // MediaPlayer reports both values in milliseconds, e.g. (1500, 60000) at
                        // 1.5 s into a one-minute clip; consumers must allow for the null pair.
                        try {
                            return Pair.create(mp.getCurrentPosition(), mp.getDuration());
                        } catch (Exception ignored) {
                            // 读取失败时返回空进度
                            return Pair.create(null, null);
                        }
                    }
                });
    }

    /**
     * 监听播放器完成或错误
     */
    @NonNull
    static Observable<ExtendMediaPlayer> completionOrError(@NonNull final ExtendMediaPlayer player) {
        return Observable.create(new Observable.OnSubscribe<ExtendMediaPlayer>() {
            @Override
            public void call(final Subscriber<? super ExtendMediaPlayer> subscriber) {
                // Subscribing replaces any completion and error listeners already set on the
                // player, and both callbacks end this stream the same way, so takeUntil cannot
                // tell them apart.
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        subscriber.onNext(player);
                        subscriber.onCompleted();
                    }
                });
                player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // Returning true marks the error as handled, so MediaPlayer does not also
                        // call the completion listener and the stream signals only once.
                        subscriber.onNext(player);
                        subscriber.onCompleted();
                        // 自行处理错误
                        return true;
                    }
                });
            }
        });
    }

    /**
     * Stops the player unless it is null and swallows any exception, such as the
     * IllegalStateException MediaPlayer throws when stop() is called in a state that does not
     * allow it.
     */
    public static void stopQuietly(ExtendMediaPlayer player) {
        try {
            if (player != null) {
                player.stop();
            }
        } catch (Exception e) {
            // ignored
        }
    }
}
