/*
 * Fragment base class that inflates the subclass's layout and hands the root view to afterCreate
 * once the host activity is created. Through a PageDelegate it keeps the fragment registered for
 * EventBus from onStart to onStop, and data commands go through the same delegate. findById is the
 * null-tolerant way for subclasses to reach views.
 */
package com.nd.smartcan.frame.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.smartcan.frame.command.Command;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.RetrieveDataCommand;

import java.util.Map;

/**
 * Fragment基类
 */
public abstract class SmartCanFragment extends Fragment {

	/**
	 * Built with this fragment as the event target, so it exists before any lifecycle call.
	 */
	private PageDelegate mPageDelegate = new PageDelegate(this);

	/**
	 * 获取Fragment布局id
	 *
	 * @return Fragment布局id
	 */
	protected abstract int getViewLayout();

	/**
	 * 在Fragment布局创建完毕之后调用
	 *
	 * @param rootView Fragment的布局对象
	 * @param savedInstanceState 页面保存的状态数据
	 */
	protected abstract void afterCreate(View rootView, Bundle savedInstanceState);

	/**
	 * Set in onCreateView and read by afterCreate and findById; it stays null until the view is
	 * created.
	 */
	protected View mRoot;
	protected LayoutInflater mInflater;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		mInflater = inflater;
		// Inflated without a parent, so the root element's layout attributes are not turned into
		// LayoutParams here; the container attaches the returned view later.
		mRoot = inflater.inflate(getViewLayout(), null);
		return mRoot;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so mRoot is already the inflated layout unless a subclass
		// replaces onCreateView.
		afterCreate(mRoot, savedInstanceState);
	}

	/**
	 * 寻找id对应的View。
	 *
	 * @param res
	 *            view对应的id
	 * @param <T>
	 *            必须继承自View
	 * @return view对象
	 */
	@SuppressWarnings({ "unchecked", "UnnecessaryLocalVariable" })
	protected <T> T findById(int res) {
		/*如果Activity被系统干掉， 那么mRoot对象可能会是null
		而子类如果在finish执行中拿ui的话(比如异步回调再次启动dialog之类的行为)，会导致空指针异常，所以这里使用安全模式*/
		T rs;
		if (null == mRoot) {
			rs = null;
		} else {
			rs = (T) mRoot.findViewById(res);
		}
		return rs;
	}

	/**
	 * 发送一条数据请求命令
	 *
	 * @param command 数据请求命令
	 * @param l       {@linkplain CommandCallback}实例对象
	 * @param <T>     数据类型
	 */
	public <T> void postCommand(Command<T> command, CommandCallback<T> l) {
		mPageDelegate.postCommand(command, l);
	}

	/**
	 * 发送一个取数命令
	 *
	 * @param cmd     取数命令
	 * @param l       {@linkplain IRemoteDataLoadListener}实例对象
	 * @param params  数据源参数
	 * @param refresh 是否强制刷新,若设置为{@code true}将不使用缓存的数据源数据
	 * @param <T>     数据类型
	 */
	public <T> void postCommand(RetrieveDataCommand<T> cmd, T l, Map<String, Object> params, boolean refresh) {
		mPageDelegate.postCommand(cmd, l, params, refresh);
	}

	@Override
	public void onStart() {
		super.onStart();
		mPageDelegate.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		mPageDelegate.onStop();
	}
}
