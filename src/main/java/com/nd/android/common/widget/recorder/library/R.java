package com.nd.android.common.widget.recorder.library;

public final class R {
    public static final class layout {
        public static final int audio_record_popup = 2130903081;
    }
    public static final class id {
        public static final int ivCancel = 2131558668;
        public static final int llMobileHint = 2131558666;
        public static final int tvMoveFingerHint = 2131558669;
        public static final int tvReleaseHint = 2131558670;
        public static final int tvRemaining = 2131558665;
        public static final int volume_view = 2131558667;
    }

    public static final class drawable {
        public static final int audio_record_bg_cancel_text = 2130837593;
        public static final int audio_record_bg_recording_popup = 2130837594;
        public static final int audio_record_cancel_arrow = 2130837595;
        public static final int audio_record_default_play = 2130837596;
        public static final int audio_record_phone_hint = 2130837597;
        public static final int audio_record_playing_01 = 2130837598;
        public static final int audio_record_playing_02 = 2130837599;
        public static final int audio_record_playing_03 = 2130837600;
        public static final int audio_record_volume_1 = 2130837601;
        public static final int audio_record_volume_2 = 2130837602;
        public static final int audio_record_volume_3 = 2130837603;
        public static final int audio_record_volume_4 = 2130837604;
        public static final int audio_record_volume_5 = 2130837605;
        public static final int audio_record_volume_6 = 2130837606;
        public static final int audio_record_volume_7 = 2130837607;
    }

    public static final class color {
        public static final int audio_record_bg_cancel_text = 2131623946;
    }

    public static final class string {
        public static final int app_name = 2131165204;
        public static final int audio_record_failed = 2131167513;
        public static final int audio_record_file_not_exist = 2131165531;
        public static final int audio_record_file_null = 2131165532;
        public static final int audio_record_finger_move_to_cancel = 2131165533;
        public static final int audio_record_finger_release_to_cancell = 2131165534;
        public static final int audio_record_oper_cancel = 2131165535;
        public static final int audio_record_too_long = 2131165536;
        public static final int audio_record_too_short = 2131165537;
    }
}
