/*
 * An IShowPage whose goPage does nothing, so every page request is ignored.
 */
package com.nd.smartcan.appfactory.html;

import android.content.Context;

import com.nd.smartcan.appfactory.vm.PageUri;

public final class IShowPageImp implements IShowPage {

    @Override
    public void goPage(PageUri pageUri,Context context) {
    }
}
