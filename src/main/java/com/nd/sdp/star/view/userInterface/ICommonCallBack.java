/*
 * A generic one-method callback; the implementer must cast the untyped Object argument itself.
 */
package com.nd.sdp.star.view.userInterface;

public interface ICommonCallBack {
    void callBack(Object obj);
}
