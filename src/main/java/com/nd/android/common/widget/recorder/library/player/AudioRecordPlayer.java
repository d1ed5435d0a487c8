/*
 * Plays one recording at a time through static state shared by every caller. play() first stops
 * whatever is playing. It then sets the data source and prepares synchronously through
 * PlayerObservables. Only after that does it store the player, callback and subscription and
 * subscribe to playback. finish() compares a player against sPlayer by identity, so events from a
 * player that has been replaced are ignored. stop() clears the state, stops the player,
 * unsubscribes and tells the old callback.
 */
package com.nd.android.common.widget.recorder.library.player;

import android.content.Context;
import android.util.Pair;

import rx.Subscriber;
import rx.Subscription;

/**
 * Plays one recording at a time: a new play() stops the one before.
 */
public class AudioRecordPlayer {

    private static ExtendMediaPlayer sPlayer;
    private static SensorPlayerCallback sCallback;
    private static Subscription sSubscription;

    public static void play(Context pContext, AudioRecordPlayerConfig pConfig) {
        // Stopping first means the earlier callback gets onStopPlayer before the new player is
        // created.
        stop();
        final SensorPlayerCallback callback = pConfig.getCallback();
        final ExtendMediaPlayer player = new ExtendMediaPlayer();
        try {
            // A bad path or source frees the new player and reports onStopPlayer at once, leaving
            // the static state empty because stop() has already cleared it.
            player.setDataSource(pConfig.getFilePath());
        } catch (Exception e) {
            e.printStackTrace();
            player.release();
            if (callback != null) {
                callback.onStopPlayer();
            }
            return;
        }
        // prepare() is synchronous: the player is prepared (or released on failure) when this returns
        final boolean[] prepared = new boolean[1];
        PlayerObservables.prepareObservable(player).subscribe(new Subscriber<ExtendMediaPlayer>() {
            @Override
            public void onNext(ExtendMediaPlayer mp) {
                prepared[0] = true;
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }
        });
        // Preparation failed, so nothing is stored and the caller only gets onStopPlayer.
        if (!prepared[0]) {
            if (callback != null) {
                callback.onStopPlayer();
            }
            return;
        }
        // Stored before subscribing so that finish(player) matches when playback ends.
        sPlayer = player;
        sCallback = callback;
        // Completion and errors arrive on the player's looper thread, where play() was called; the
        // progress ticks are not used.
        sSubscription = PlayerObservables.playWithProgress(player)
                .subscribe(new Subscriber<Pair<Integer, Integer>>() {
                    @Override
                    public void onNext(Pair<Integer, Integer> progress) {
                    }

                    @Override
                    public void onCompleted() {
                        // finish returns false once stop() or a newer play() has taken over, so a
                        // callback is never told twice.
                        if (finish(player) && callback != null) {
                            callback.onPlayComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (finish(player) && callback != null) {
                            callback.onStopPlayer();
                        }
                    }
                });
        // Told last, after playback has started.
        if (callback != null) {
            callback.onStartPlayer(player);
        }
    }

    /** @return whether the player was still the current one */
    private static boolean finish(ExtendMediaPlayer pPlayer) {
        if (sPlayer != pPlayer) {
            return false;
        }
        sPlayer = null;
        sCallback = null;
        sSubscription = null;
        return true;
    }

    public static void stop() {
        // Takes a snapshot of the state first, because finish() clears the fields.
        ExtendMediaPlayer player = sPlayer;
        if (player == null) {
            return;
        }
        SensorPlayerCallback callback = sCallback;
        Subscription subscription = sSubscription;
        // Clears the state before stopping the player, so any completion or error that stopping
        // triggers finds sPlayer changed and is dropped.
        finish(player);
        PlayerObservables.stopQuietly(player);
        if (subscription != null) {
            subscription.unsubscribe();
        }
        if (callback != null) {
            callback.onStopPlayer();
        }
    }
}
