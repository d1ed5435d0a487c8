/*
 * Supplies avatars for PSP accounts. It builds a content-service download URL from the account's
 * avatar path, falls back to the default URI when no account URI is given, and opens
 * PspInfoActivity with that URI when an avatar is clicked.
 */
package com.nd.module_im.psp.IMRelevant;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.nd.module_im.psp.ui.activity.PspInfoActivity;
import com.nd.module_im.viewInterface.common.AbstractAvatarManager;
import com.nd.smartcan.content.CsManager;

import nd.sdp.android.im.core.agent.AgentUserCom;

public class PspAvatarManager extends AbstractAvatarManager {

    public PspAvatarManager(int pDefaultAvatarRes) {
        super(pDefaultAvatarRes);

        init(pDefaultAvatarRes);
    }

    @Override
    public void clickAvatar(Context pContext, String pUri, Bundle pBundle) {
        Intent intent = new Intent(pContext, PspInfoActivity.class);
        // The URI is passed under the PSP_URI extra, and pBundle is not forwarded.
        intent.putExtra("PSP_URI", pUri);
        pContext.startActivity(intent);
    }

    @Override
    public String getDisplayUri(String pUri) {
        return getDisplayUri(pUri, null);
    }

    @Override
    public String getDisplayUri(String pUri, CsManager.CS_FILE_SIZE pFileSize) {
        String Uri = "";
        if (TextUtils.isEmpty(pUri)) {
            Uri = getDefaultDisplayUri();
        } else {
            String sFile = null;

            // When a size is given, its toString result becomes the size argument; the
            // one-argument overload passes null, so no size is requested.
            if (pFileSize != null) {
                sFile = pFileSize.toString();
            }

            Uri = CsManager.getDownCsUrlByStatic(
                    AgentUserCom.getAgentAvatarPath(pUri), null,
                    sFile, null, null, null);
        }

        return Uri;
    }
}
