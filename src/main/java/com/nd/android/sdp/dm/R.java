package com.nd.android.sdp.dm;

public final class R {
    public static final class string {
        public static final int downloadmanager_authorities = 0x7f0709bc;
        public static final int downloadmanager_cancel = 0x7f07054c;
        public static final int downloadmanager_download_complete_content = 0x7f07054d;
        public static final int downloadmanager_download_complete_title = 0x7f07054e;
        public static final int downloadmanager_download_failed_content = 0x7f07054f;
        public static final int downloadmanager_download_failed_title = 0x7f070550;
        public static final int downloadmanager_downloading = 0x7f070551;
        public static final int downloadmanager_pause = 0x7f070552;
    }

    public static final class drawable {
        public static final int downloadmanager_ic_block = 0x7f02030f;
        public static final int downloadmanager_ic_download_noti = 0x7f020310;
        public static final int downloadmanager_ic_pause = 0x7f020311;
    }
}
