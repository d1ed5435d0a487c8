/*
 * Download task states, each tied to a fixed integer code. getValue exposes the code, and fromInt
 * turns a code back into a state.
 */
package com.nd.android.sdp.dm.state;

public enum State {
    /**
     * 任务正在下载中
     */
    DOWNLOADING(0),
    /**
     * 任务暂停中
     */
    PAUSING(1),
    /**
     * 任务已经取消
     */
    CANCEL(-1),
    /**
     * 任务下载完毕
     */
    FINISHED(2),
    /**
     * 任务下载出错
     */
    ERROR(-999);

    private final int mValue;
    public int getValue(){
        return mValue;
    }
    State(int value){
        this.mValue = value;
    }
    public static State fromInt(int pValue){
        // CANCEL is the fallback, so -1 and any unknown code give CANCEL; for example, fromInt(5)
        // returns CANCEL instead of throwing.
        State state = CANCEL;
        switch (pValue){

            case 0:
                state = DOWNLOADING;
                break;
            case 1:
                state = PAUSING;
                break;
            case 2:
                state = FINISHED;
                break;
            case -999:
                state = ERROR;
                break;
            default:
                break;
        }
        return state;
    }
}
