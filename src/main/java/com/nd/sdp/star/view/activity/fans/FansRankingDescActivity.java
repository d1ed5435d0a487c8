/*
 * Fetches a ranking description and loads its link URL into a WebView. Links followed inside that
 * page stay in the same WebView.
 */
package com.nd.sdp.star.view.activity.fans;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.command.CmdCallback;
import com.nd.sdp.star.command.FansCmd;
import com.nd.sdp.star.model.domain.RankDesc;
import com.nd.sdp.star.util.LogUtils;
import com.nd.sdp.star.util.ToastUtil;
import com.nd.sdp.star.view.base.BaseActivity;

/**
 * 排行榜说明页面
 */
public class FansRankingDescActivity extends BaseActivity {

	private WebView webView; //网页视图

	@Override
	protected void onBasicCreate(Bundle savedInstanceState) {
		setContentView(R.layout.fans_ranking_desc);

		//toolbar
		final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("");
		((TextView) findViewById(R.id.toolbar_title)).setText(R.string.fans_rank_desc);
		setSupportActionBar(toolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		initView();
	}


	@Override
	protected void afterCreate(Bundle savedInstanceState) {

	}

	private void initView() {
		LogUtils.i("TAG_RANK_DETAIL", "查看排行榜");
		postCommand(FansCmd.getRankDesc(), new CmdCallback() {
			@Override
			public void onSuccess(Object result) {
				onRankDescLoaded((RankDesc) result);
			}

			public void onRankDescLoaded(RankDesc result) {
				// A null result shows an error toast instead. The WebView is looked up only when
				// there is a URL to load, and it is set up with JavaScript enabled and UTF-8 as
				// the default text encoding.
				if (result != null) {
					webView = (WebView) findViewById(R.id.http_desc_view);
					webView.getSettings().setJavaScriptEnabled(true);
					webView.getSettings().setDefaultTextEncodingName("UTF-8");
					webView.loadUrl(result.getLinkUrl());
					webView.setWebViewClient(new DescWebViewClient());
				} else {
					ToastUtil.show(R.string.unknown_request_error);
				}
			}
		});
	}

	/**
	 * Static, so it holds no reference to the activity; it loads each requested URL into the
	 * WebView that asked for it.
	 */
	private static class DescWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			//shouldOverrideUrlLoading中调用WebView的loadUrl,强制使得所有链接跳转调用此WebView加载,否则调用系统默认浏览器
			view.loadUrl(url);
			return true;
		}
	}
}
