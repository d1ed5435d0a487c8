/*
 * Loads the user's subscribed official accounts page by page on an IO thread, stores a sortable
 * name on each one, and hands the list to the view on the main thread. The constructor registers
 * two observers with OAObserverManager. Most account status events, and two loading status values,
 * re-run the same load for the first 1000 accounts, and the view replaces its list with the
 * result. An error either tells the view that initialisation is unfinished or shows its message as
 * a toast. release() cancels the latest load and unregisters both observers.
 */
package com.nd.module_im.psp.ui.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.github.stuxuhai.jpinyin.ChineseHelper;
import com.github.stuxuhai.jpinyin.PinyinException;
import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;
import com.nd.module_im.R;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.psp.ui.presenter.IPspListPresenter;
import com.nd.module_im.psp.ui.presenterView.IPspListPresenterView;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.List;

import nd.sdp.android.im.contact.psp.MyOfficialAccounts;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountGroup;
import nd.sdp.android.im.contact.psp.enumConst.OfficialAccountType;
import nd.sdp.android.im.contact.psp.exception.PspInitUnFinishException;
import nd.sdp.android.im.contact.psp.observer.IOALoadingStatusObserver;
import nd.sdp.android.im.contact.psp.observer.IOAStatusObserver;
import nd.sdp.android.im.contact.psp.observer.OAObserverManager;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PspListPresenterImpl implements IPspListPresenter{
    /**
     * Rebuilt on every initPspListData call, so it only ever describes the most recent load.
     */
    private Observable<List<OfficialAccountDetail>> mPspListObservable;
    /**
     * Holds only the latest load, which release() cancels if it is still running.
     */
    private Subscription mPspListSubscription;
    private IPspListPresenterView mPresenterView;
    private Context mContext;
    /**
     * Every callback except the menu change reloads from start 0 with size 1000 and loadMore
     * false, so the view replaces its whole list instead of appending.
     */
    private IOAStatusObserver mIOAStatusObserver = new IOAStatusObserver() {
        @Override
        public void onOfficialAccountSubed(OfficialAccountDetail account) {
            initPspListData(OfficialAccountType.OfficialAccountAll, 0, 1000, false);
        }

        @Override
        public void onOfficialAccountUnsubed(OfficialAccountDetail account) {
            initPspListData(OfficialAccountType.OfficialAccountAll, 0, 1000, false);
        }

        @Override
        public void onOfficialAccountUnCollect(OfficialAccountDetail account) {
            initPspListData(OfficialAccountType.OfficialAccountAll, 0, 1000, false);
        }

        @Override
        public void onOfficialAccountChanged(OfficialAccountDetail account) {
            initPspListData(OfficialAccountType.OfficialAccountAll, 0, 1000, false);
        }

        @Override
        public void onOfficialAccountLogoChanged(OfficialAccountDetail account) {
            initPspListData(OfficialAccountType.OfficialAccountAll, 0, 1000, false);
        }

        @Override
        public void onOfficialAccountMenuChanged(OfficialAccountDetail account) {

        }

        @Override
        public void onOfficialAccountCanceled(long pspid) {
            initPspListData(OfficialAccountType.OfficialAccountAll, 0, 1000, false);
        }
    };

    /**
     * Only the status values 10021 and 10022 trigger a reload; every other value is ignored.
     */
    private IOALoadingStatusObserver mIOALoadingStatusObserver = new IOALoadingStatusObserver() {
        @Override
        public void onLoadingStatusChange(int status) {
            if(status == 10021
                    || status == 10022){
                initPspListData(OfficialAccountType.OfficialAccountAll, 0, 1000, false);
            }
        }
    };

    /**
     * Both observers are registered here, so a status event can start a load before the view ever
     * calls initPspListData.
     */
    public PspListPresenterImpl(IPspListPresenterView pPresenterView, Context context) {
        mContext = context;
        mPresenterView = pPresenterView;
        OAObserverManager.getInstance().addOAStatusObserver(mIOAStatusObserver);
        OAObserverManager.getInstance().addOALoadingStatusObserver(mIOALoadingStatusObserver);
    }

    @Override
    public void initPspListData(final OfficialAccountType type, final int start, final int size, final boolean loadMore) {
        // Observable.create runs call() once per subscription; subscribeOn moves the fetch and the
        // map step to Schedulers.io(), and observeOn delivers the callbacks on the main thread.
        mPspListObservable = Observable.create(new Observable.OnSubscribe<List<OfficialAccountDetail>>() {
            @Override
            public void call(Subscriber<? super List<OfficialAccountDetail>> subscriber) {
                // The query always uses OfficialAccountAll, whatever type was passed in; start and
                // size are passed through unchanged.
                List<OfficialAccountDetail> pspList = MyOfficialAccounts.INSTANCE.getSubscribeListByPage(
                        OfficialAccountType.OfficialAccountAll, start, size);
                // If getSubscribeListByPage throws, for example PspInitUnFinishException, these
                // calls are skipped and RxJava routes the exception to onError below.
                subscriber.onNext(pspList);
                subscriber.onCompleted();
            }
        }).map(new Func1<List<OfficialAccountDetail>, List<OfficialAccountDetail>>() {
            @Override
            public List<OfficialAccountDetail> call(List<OfficialAccountDetail> officialAccountDetails) {
                // Runs on the IO thread before delivery, so the view receives each account with
                // its sort name already filled in.
                for (int i = 0; i < officialAccountDetails.size(); ++i) {
                    OfficialAccountDetail account = officialAccountDetails.get(i);
                    setPinyinValue(account, account.getPsp_name());
                }
                return officialAccountDetails;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

        mPspListSubscription = mPspListObservable.subscribe(new Subscriber<List<OfficialAccountDetail>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Only PspInitUnFinishException is reported to the view; any other error is shown
                // as a toast of its message.
                if (e instanceof PspInitUnFinishException) {
                    mPresenterView.onInitUnFinish();
                } else {
                    ToastUtils.display(mContext, e.getMessage());
                }
            }

            @Override
            public void onNext(List<OfficialAccountDetail> list) {
                // loadMore is passed back unchanged: true lets the view append the page, false
                // makes it replace the list.
                mPresenterView.setPspListData(list, loadMore);
            }
        });
    }

    /**
     * Stores the value used to sort by name. When the trimmed name starts with a character
     * Chinese, its pinyin is stored; otherwise the trimmed name itself is stored.
     * An empty or blank name stores "".
     */
    private void setPinyinValue(OfficialAccountDetail friend, String initstr) {
        // The name must not be null, because it is trimmed first; for example "  abc " stores
        // "abc", and a blank name stores "".
        String init = initstr.trim();
        // Only the first character is tested, so a mixed name that begins with a Chinese character
        // is converted as a whole.
        if (!TextUtils.isEmpty(init)
                && ChineseHelper.isChinese(init.charAt(0))) {

            // Starts as the trimmed name, so if PinyinException is thrown the unconverted name is
            // stored.
            String firstallname = init;
            try {
                // The empty separator joins the syllables with no spaces, and WITHOUT_TONE leaves
                // out the tone marks.
                firstallname = PinyinHelper.convertToPinyinString(init, "", PinyinFormat.WITHOUT_TONE);
            } catch (PinyinException e) {
                e.printStackTrace();
            }
            friend.setNameFullSequencer(firstallname);
        } else {
            friend.setNameFullSequencer(init);
        }
    }

    @Override
    public void release() {
        // Skips unsubscribing when no load was ever started or the last one has already finished.
        if (null != mPspListSubscription && !mPspListSubscription.isUnsubscribed()) {
            mPspListSubscription.unsubscribe();
        }

        OAObserverManager.getInstance().removeOALoadingStatusObserver(mIOALoadingStatusObserver);
        OAObserverManager.getInstance().removeOAStatusObserver(mIOAStatusObserver);
        mIOAStatusObserver = null;
        mIOALoadingStatusObserver = null;
    }

    /**
     * 获取指定分组名字的 分组数据
     *
     * @param groups 公共号列表数据
     * @param groupName   要查找的分组名
     * @return 找到的分组，未找到时返回 null
     */
    private OfficialAccountGroup findOfficialAccountGroup(List<OfficialAccountGroup> groups, String groupName) {
        // A null list, an empty list or a null name all return null without scanning.
        if ((null == groups) || (groups.size() <= 0) || (null == groupName)) {
            return null;
        }

        for (OfficialAccountGroup group : groups) {
            // The match is exact and case-sensitive, and when several groups share a name the
            // first one in list order is returned.
            if (group.getGroupName().equals(groupName)) {
                return group;
            }
        }
        return null;
    }

    /**
     * 获取指定公共号所在的名字组名
     *
     * @param account 公共号数据
     * @return 该公共号所在组名
     */
    private String getOfficialAccountGroupName(OfficialAccountDetail account) {
        if (null == account) {
            return null;
        }

        // Reads strings through the application context from AppFactory, not through mContext.
        Context context = AppFactory.instance().getApplicationContext();
        String accountType = account.getReg_type();
        // A null or empty reg type gets the same group as the unlisted types.
        if (TextUtils.isEmpty(accountType)) {
            return context.getString(R.string.psp_group_name_colorful_life);
        }

        // Only EDUCATIONAL and ASSOCIATION have groups of their own; the five listed types and any
        // unknown value all fall through to the default group.
        switch (accountType) {
            case "EDUCATIONAL":
                return context.getString(R.string.psp_group_name_school_service);
            case "ASSOCIATION":
                return context.getString(R.string.psp_group_name_team_activities);
            case "ENTERPRISE":
            case "PERSONAL":
            case "GOVERNMENT":
            case "MEDIA":
            case "OTHERS":
            default:
                return context.getString(R.string.psp_group_name_colorful_life);
        }
    }

    /**
     * 获取指定公共号所在的组排序值。
     * 即确定组在列表中的排序。值越小，排序越靠前
     *
     * @param account 公共号数据
     * @return 该公共号所在组排序值
     */
    private Integer getOAGroupSortRank(OfficialAccountDetail account) {
        // Returns null for a null account, so a caller that unboxes the result must check for it
        // first.
        if (null == account) {
            return null;
        }

        String accountType = account.getReg_type();
        // An empty reg type ranks 4, after every other group, even though
        // getOfficialAccountGroupName gives it the same group name as the rank-1 types.
        if (TextUtils.isEmpty(accountType)) {
            return 4;
        }

        // Ranks work out as: the default group 1, EDUCATIONAL 2 and ASSOCIATION 3; for example a
        // "MEDIA" account sorts before an "EDUCATIONAL" one.
        switch (accountType) {
            case "EDUCATIONAL":
                return 2;
            case "ASSOCIATION":
                return 3;
            case "ENTERPRISE":
            case "PERSONAL":
            case "GOVERNMENT":
            case "MEDIA":
            case "OTHERS":
            default:
                return 1;
        }
    }

}
