/*
 * Wraps the version check, upgrade path lookup and version code lookup as deferred CmdRequest
 * commands. Each factory captures the context and calls the matching static VersionService method
 * only when mExecute runs.
 */
package com.nd.sdp.star.command;

import android.content.Context;

import com.nd.sdp.star.model.domain.AppUpdateInfo;
import com.nd.sdp.star.model.thirdservice.VersionService;

import java.lang.ref.WeakReference;

public abstract class VersionCmd {

    protected static WeakReference<VersionService> service;

    /**
     * Keeps one VersionService behind a weak reference and builds a new one when none exists yet
     * or the old one has been collected; the commands below call static methods and do not use it.
     */
    protected static VersionService getService() {
        if (service == null || service.get() == null) {
            service = new WeakReference<>(new VersionService());
        }
        return service.get();
    }

    public static CmdRequest<AppUpdateInfo> checkVersionState(final Context context) {
        return new CmdRequest<AppUpdateInfo>() {
            @Override
            public AppUpdateInfo mExecute() throws Exception {
                return VersionService.checkVersionState(context);
            }
        };
    }

    public static CmdRequest<String> getUpgradePath(final Context context) {
        return new CmdRequest<String>() {
            @Override
            public String mExecute() throws Exception {
                return VersionService.getUpgradePath(context);
            }
        };
    }

    public static CmdRequest<Integer> getVersionCode(final Context context) {
        return new CmdRequest<Integer>() {
            @Override
            public Integer mExecute() throws Exception {
                return VersionService.getVersionCode(context);
            }
        };
    }


}
