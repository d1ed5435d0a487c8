/*
 * Builds CmdRequest objects for district data: the province list, a filtered province list, the
 * cities of a province, the counties for a province and city, a district by code, and a change
 * check. Each request forwards its captured codes to DistinctService, from the BaseCmd cache, only
 * when execute runs mExecute.
 */
package com.nd.sdp.star.command;

import com.nd.sdp.star.model.domain.DistinctChangeCheckResult;
import com.nd.sdp.star.model.domain.DistrictList;
import com.nd.sdp.star.model.service.DistinctService;

public class DistinctCmd extends BaseCmd {
	private static DistinctService getService() {
		return getService(DistinctService.class);
	}

	public static CmdRequest<DistrictList> getAddressProvince() {
		return new CmdRequest<DistrictList>() {

			@Override
			public DistrictList mExecute() throws Exception {
				return this.fetchAddressProvince();
			}

			public DistrictList fetchAddressProvince() throws Exception {
				return DistinctCmd.getService().getAddressProvince();
			}

		};
	}

	/**
	 * Same result type as getAddressProvince; which provinces are filtered out is decided by the
	 * service.
	 */
	public static CmdRequest<DistrictList> getFilterAddressProvince() {
		return new CmdRequest<DistrictList>() {

			@Override
			public DistrictList mExecute() throws Exception {
				return this.fetchFilterAddressProvince();
			}

			public DistrictList fetchFilterAddressProvince() throws Exception {
				return DistinctCmd.getService().getFilterAddressProvince();
			}

		};
	}

	/**
	 * iProvinceCode is forwarded unchecked.
	 */
	public static CmdRequest<DistrictList> getAddressCity(final int iProvinceCode) {
		return new CmdRequest<DistrictList>() {

			@Override
			public DistrictList mExecute() throws Exception {
				return this.fetchAddressCity();
			}

			public DistrictList fetchAddressCity() throws Exception {
				return DistinctCmd.getService().getAddressCity(iProvinceCode);
			}

		};
	}

	/**
	 * Both codes are passed in order, province first.
	 */
	public static CmdRequest<DistrictList> getAddressCounty(final int iProvinceCode, final int iCityCode) {
		return new CmdRequest<DistrictList>() {

			@Override
			public DistrictList mExecute() throws Exception {
				return this.fetchAddressCounty();
			}

			public DistrictList fetchAddressCounty() throws Exception {
				return DistinctCmd.getService().getAddressCounty(iProvinceCode, iCityCode);
			}

		};
	}

	/**
	 * code is forwarded as is.
	 */
	public static CmdRequest<DistrictList> getAddressInfoByCode(final int code) {
		return new CmdRequest<DistrictList>() {

			@Override
			public DistrictList mExecute() throws Exception {
				return this.fetchAddressInfoByCode();
			}

			public DistrictList fetchAddressInfoByCode() throws Exception {
				return DistinctCmd.getService().getAddressInfoByCode(code);
			}

		};
	}

    /**
     * Takes no arguments, and its result type is DistinctChangeCheckResult, not DistrictList.
     */
    public static CmdRequest<DistinctChangeCheckResult> distinctChangeCheck() {
        return new CmdRequest<DistinctChangeCheckResult>() {

            @Override
            public DistinctChangeCheckResult mExecute() throws Exception {
                return this.fetchDistinctChangeCheck();
            }

            public DistinctChangeCheckResult fetchDistinctChangeCheck() throws Exception {
                return DistinctCmd.getService().distinctChangeCheck();
            }

        };
    }
}
