/*
 * Contract between an organization tree presenter and its view: the view asks the presenter to
 * load, sync, search or expand a node, and the presenter reports progress, results and failures
 * through IView. SearchParam goes in with the query text and paging values and comes back through
 * onSearchFinish with the found users in mList.
 */
package com.nd.android.mycontact.presenter;

import com.nd.android.mycontact.bean.TreeBean;
import com.nd.android.mycontact.tree.Node;
import com.nd.android.mycontact.tree.TreeNodeBinder;
import com.nd.smartcan.accountclient.core.User;

import java.util.List;

public interface IOrgTreePresenter {
    void onRelease();
    void loadOrgTree();
    void synOrgTree();
    void cancelSearch();
    void searchOrg(String key, int num, int page, boolean isAdd);
    void addSubData(Node node, int pos);
    public static interface IView {
        void showProgress();
        void dismissProgress();
        void dismissSearchProgress();
        void toast(String msg);
        void toast(int resId);
        void onError(Exception e);
        void onLoadTreeSucs(TreeNodeBinder binder, List<TreeBean> datas);
        void onLoadTreeFaild();
        void onExpandOrgNode(boolean isDataChage, TreeNodeBinder<TreeBean> binder, Node node);
        void onSearchFinish(SearchParam seaParam);
        void onSynOrg(boolean success);
    }

    class SearchParam
    {
        public String text;
        public List<User> mList;
        public int num;
        public int page;
        public boolean isAdd;
    }
}
