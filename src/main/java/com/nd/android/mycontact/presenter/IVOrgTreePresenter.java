/*
 * Contract between a virtual-organization tree presenter and its view: the view asks it to
 * initialize, expand a node or search by key with page and size, and answers come back through
 * IView as progress, toasts and lists of TreeBean rows. SearchParam carries one search's request
 * fields and its organizations back to the view.
 */
package com.nd.android.mycontact.presenter;

import com.nd.android.mycontact.bean.TreeBean;
import com.nd.android.mycontact.tree.Node;
import com.nd.smartcan.accountclient.core.Organization;

import java.util.List;

public interface IVOrgTreePresenter {
    void init();
    void quit();
    void initVOrg();
    void cancelSerchVOrg();
    void expandVOrgNode(int position, Node node);
    void searchVOrg(String key, int page, int size, boolean isAdd);
    public static interface IView {
        void showProgress();
        void dismissProgress();
        void toast(String msg);
        void toast(int resId);
        void finishView();
        void onInitVOrgComplete(List<TreeBean> dataList);
        void onExpandVOrgNode(int operationType, Node node, List<TreeBean> dataList);
        void onSearchVOrg(SearchParam param);
    }

    class SearchParam
    {
        public String key;
        public int page;
        public int size;
        public boolean isAdd;
        public List<Organization> organizations;
    }
}
