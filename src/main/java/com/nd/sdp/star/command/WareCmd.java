/*
 * Wraps WareService calls for ware lists and honor counts in CmdRequest objects, holding the
 * service in a weakly referenced static cache instead of using BaseCmd.
 */
package com.nd.sdp.star.command;

import com.nd.sdp.star.model.domain.HonorCountInfo;
import com.nd.sdp.star.model.domain.WareInfo;
import com.nd.sdp.star.model.service.WareService;

import java.lang.ref.WeakReference;

public class WareCmd {
	
	private static WeakReference<WareService> service;

	protected static WareService getService() {
		// Creates a new WareService when no reference exists yet or the garbage collector has
		// cleared the old one.
		if(service == null || service.get() == null){
			service = new WeakReference<WareService>(new WareService());
		}
		return service.get();
	}
	
	public static CmdRequest<WareInfo> getWareList(final String userId, final int type,
			final int startAt, final int itemCnt) {
		return new CmdRequest<WareInfo>() {
			@Override
			public WareInfo mExecute() throws Exception {
				return getService().getWareList(userId, type, startAt, itemCnt);
			}
		};
	}

	public static CmdRequest<HonorCountInfo> getHonorCount() {
		return new CmdRequest<HonorCountInfo>() {
			@Override
			public HonorCountInfo mExecute() throws Exception {
				return getService().getHonorCount();
			}
		};
	}
}
