/*
 * Searches locally stored official accounts by keyword. Each account is mapped to a result
 * carrying its uri as a string, its name and its conversation id. page and pageSize are passed
 * straight through to the local search, and a null list from it yields an empty result.
 */
package com.nd.module_im.search_v2.provider;

import com.nd.module_im.search_v2.pojo.PspResult;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.psp.MyOfficialAccounts;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;

public class PspSearchProvider implements SearchProvider<PspResult> {
    @Override
    public List<PspResult> search(String keyword, int page, int pageSize) throws Throwable {
        List<OfficialAccountDetail> officialAccountDetails = MyOfficialAccounts.INSTANCE.searchLocalOfficialAccount(keyword, page, pageSize);
        List<PspResult> officialSearchResults = new ArrayList<>();
        if (officialAccountDetails != null) {
            for (OfficialAccountDetail officialAccountDetail : officialAccountDetails) {
                officialSearchResults.add(PspResult.newInstance(String.valueOf(officialAccountDetail.getUri()), officialAccountDetail.getPsp_name(), officialAccountDetail.getConv_id()));
            }
        }

        return officialSearchResults;
    }

    @Override
    public boolean supportPage() {
        return false;
    }
}
