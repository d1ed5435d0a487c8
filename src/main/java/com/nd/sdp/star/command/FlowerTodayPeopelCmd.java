/*
 * Builds one deferred request that, when executed, calls FlowerTodayPeopleService through the
 * inherited class-keyed lookup and returns its FlowerTodayPeopleInfo unchanged; no arguments or
 * state are involved.
 */
package com.nd.sdp.star.command;

import com.nd.sdp.star.model.domain.FlowerTodayPeopleInfo;
import com.nd.sdp.star.model.service.FlowerTodayPeopleService;

public class FlowerTodayPeopelCmd extends BaseCmd {
    private static FlowerTodayPeopleService getService() {
        return getService(FlowerTodayPeopleService.class);
    }

    public static CmdRequest<FlowerTodayPeopleInfo> getFlowerTodayPeopleInfo(){
        return new CmdRequest<FlowerTodayPeopleInfo>() {
            @Override
            public FlowerTodayPeopleInfo mExecute() throws Exception {
                return load();
            }

            public FlowerTodayPeopleInfo load() throws Exception {
                // The service is resolved only here, at execution time, not when the factory is
                // called.
                return getService().getFlowerTodayPeopleInfo();
            }
        };
    }
}
