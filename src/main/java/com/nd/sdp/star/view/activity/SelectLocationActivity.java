/*
 * Lets the user pick a work location from a district list that a posted command loads. The list is
 * filtered as the user types, and a side bar of letters lets the user jump within it. Scrolling or
 * touching the bar shows a floating header label that hides itself one second after the last
 * update. A tap reads the DistrictItem from the clicked view's tag and posts a choose-district
 * command. On success the result carries "district" and "districtCode", an activity named by the
 * "callback" extra may be started, and the screen closes. Leaving through finish() reports
 * RESULT_CANCELED.
 */
package com.nd.sdp.star.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.command.CmdCallback;
import com.nd.sdp.star.command.DistinctCmd;
import com.nd.sdp.star.model.domain.ChooseDistrictResult;
import com.nd.sdp.star.model.domain.DistrictInfo;
import com.nd.sdp.star.model.domain.DistrictItem;
import com.nd.sdp.star.util.ToastUtil;
import com.nd.sdp.star.view.adapter.SelectLocationAdapter;
import com.nd.sdp.star.view.base.BaseActivity;

/**
 * 选择工作地点列表，提供输入过滤、拼音检索
 *
 */
public class SelectLocationActivity extends BaseActivity implements
		View.OnClickListener {

	protected EditText select_location_input;
	protected ListView select_location_list_view;

	protected RelativeLayout select_location_info;

	/**
	 * 原有的工作地点
	 */
	protected String oldDistrict;

	/**
	 * Becomes 0 when the launching intent has no "districtCode" extra.
	 */
	protected int oldDistrictCode;

	/**
	 * 选择成功后，要跳转到的页面
	 */
	protected String callback;

	protected SelectLocationAdapter adapter;

	protected LinearLayout select_location_side;

	protected TextView select_location_pop;

	/**
	 * There are 27 entries, one TextView each in the side bar. The touch handler maps a finger
	 * position to an index in this array, so the order must match the bar.
	 */
	protected String[] sideText = { "#", "A", "B", "C", "D", "E", "F", "G",
			"H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
			"U", "V", "W", "X", "Y", "Z" };

	@Override
	protected void onBasicCreate(Bundle savedInstanceState) {
		setContentView(R.layout.select_location);
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// oldDistrict is later handed to the adapter when the list is built.
		oldDistrict = getIntent().getStringExtra("district");
		oldDistrictCode = getIntent().getIntExtra("districtCode", 0);
		callback = getIntent().getStringExtra("callback");

		select_location_input = (EditText) findViewById(R.id.select_location_input);
		select_location_list_view = (ListView) findViewById(R.id.select_location_list_view);

		select_location_info = (RelativeLayout) findViewById(R.id.select_location_info);
		select_location_side = (LinearLayout) findViewById(R.id.select_location_side);
		select_location_pop = (TextView) findViewById(R.id.select_location_pop);
	}

	@Override
	protected void afterCreate(Bundle savedInstanceState) {

		select_location_input.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// inputChange ignores text while the adapter is null, so typing before the list
				// loads takes effect only on the next change.
				inputChange(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// The adapter exists only after this succeeds. On failure the list stays empty, and
		// search, scrolling and the letter bar all do nothing because they check for a null
		// adapter.
		postCommand(DistinctCmd.getDistrictInfo(getResources()),
				new CmdCallback<DistrictInfo>() {

					@Override
					public void onSuccess(DistrictInfo result) {
						adapter = new SelectLocationAdapter(getBaseContext(),
								oldDistrict, result, SelectLocationActivity.this);
						select_location_list_view.setAdapter(adapter);
					}

					@Override
					public void onFail(Exception e) {
					}
				});

		select_location_list_view
				.setOnScrollListener(new AbsListView.OnScrollListener() {

					private int oldPos = -1;

					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
					}

					@Override
					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
						// Only a change in the first visible row updates the label, so repeated
						// scroll callbacks on the same row do not repost the hide timer.
						if (oldPos != firstVisibleItem) {
							oldPos = firstVisibleItem;
							showPopWindow(firstVisibleItem);
						}
					}
				});
		initSide();
	}

	public void inputChange(String keyCode) {
		if (adapter != null) {
			adapter.init(keyCode);
		}
	}

	/**
	 * 初始化字母索引条
	 */
	public void initSide() {

		Context context = getBaseContext();
		for (String text : sideText) {
			TextView textView = new TextView(context);
			textView.setText(text);
			textView.setTextSize(12f);
			textView.setTextColor(getResources().getColor(R.color.black_50));
			// Height 0 with weight 1 splits the bar's height equally among the 27 letters.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 0, 1);
			textView.setLayoutParams(params);
			textView.setGravity(Gravity.CENTER);

			select_location_side.addView(textView);
		}

		select_location_side.setOnTouchListener(new View.OnTouchListener() {

			// Index of the last letter jumped to. It is set to -1 when the finger lifts, so the
			// next touch counts as a change.
			private int choose;

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				final int action = event.getAction();
				final float y = event.getY() - v.getPaddingTop();
				// Despite its name, this is the whole usable height of the bar, not the height of
				// one letter.
				final float itemH = (v.getHeight() - v.getPaddingTop() - v
						.getPaddingBottom());
				final int oldChoose = choose;
				// With 540 px usable and a touch at y = 100: 100 / 540 × 27 ≈ 5.0, giving index 5,
				// "E". Touches above or below the bar give out-of-range values, which the check
				// below discards.
				final int idx = (int) (y / itemH * sideText.length);

				switch (action) {
				case MotionEvent.ACTION_UP:
					select_location_side.setBackgroundColor(0x00000000);
					choose = -1;
					break;

				// No break here: ACTION_DOWN falls through to the ACTION_MOVE code so the first
				// touch also jumps.
				case MotionEvent.ACTION_DOWN:
					select_location_side
							.setBackgroundResource(R.drawable.select_location_side_press);

				case MotionEvent.ACTION_MOVE:
					if (oldChoose != idx) {
						if ((idx >= 0) && (idx < sideText.length)) {
							onTouchingLetterChanged(sideText[idx]);
							choose = idx;
						}
					}
					break;

				default:
					break;
				}
				// Returning true consumes the gesture, so the later MOVE and UP events keep
				// arriving here.
				return true;
			}
		});

	}

	public void onTouchingLetterChanged(String text) {

		if (null != this.adapter) {

			// The same row index drives both the list jump and the popup text.
			int pos = this.adapter.getFirstPosition(text);

			this.select_location_list_view.setSelection(pos);

			showPopWindow(pos);
		}
	}

	/**
	 * The Handler and Runnable are created on first use and kept in a two-element array in the
	 * popup's tag. Each call therefore cancels the same pending hide before posting a new one, and
	 * the label disappears 1000 ms after the last update.
	 */
	private void showPopWindow(int pos) {
		if (adapter != null) {
			String text = adapter.getHeadText(pos);

			Object[] obj = (Object[]) select_location_pop.getTag();
			if (obj == null) {
				obj = new Object[2];
				select_location_pop.setTag(obj);
			}
			Handler handle = (Handler) obj[0];
			if (handle == null) {
				handle = new Handler();
				obj[0] = handle;
			}
			Runnable run = (Runnable) obj[1];
			if (run == null) {
				run = new Runnable() {
					@Override
					public void run() {
						select_location_pop.setVisibility(View.INVISIBLE);
					}
				};
				obj[1] = run;
			}
			handle.removeCallbacks(run);

			select_location_pop.setText(text);
			select_location_pop.setVisibility(View.VISIBLE);

			handle.postDelayed(run, 1000);
		}
	}

	@Override
	public void onClick(View v) {
		// A view without a tag yields null, and setLocation treats that as a cancel.
		DistrictItem dis = (DistrictItem) v.getTag();
		setLocation(dis);
	}

	/**
	 * Every call to this finish reports RESULT_CANCELED. The success path calls super.finish()
	 * directly so its RESULT_OK is not overwritten.
	 */
	@Override
	public void finish() {
		setResult(Activity.RESULT_CANCELED);
		super.finish();
	}

	public void setLocation(final DistrictItem locationInfo) {

		if (null != locationInfo) {
			postCommand(DistinctCmd.chooseDistrict(locationInfo.getCode()),
					new CmdCallback<ChooseDistrictResult>() {

						@Override
						public void onSuccess(ChooseDistrictResult result) {
							if (result != null) {
								if (result.isSuccess()) {
									Intent data = new Intent();
									data.putExtra("district",
											locationInfo.getName());
									data.putExtra("districtCode",
											locationInfo.getCode());
									setResult(Activity.RESULT_OK, data);
									// callback must be a fully qualified class name for
									// Class.forName. If the class is not found, the stack trace is
									// printed and the screen still closes with RESULT_OK.
									if (callback != null && callback.length() > 0) {
										try {
											Class<?> call = Class
													.forName(callback);
											Intent i = new Intent();
											i.putExtra("district",
													locationInfo.getName());
											i.putExtra("districtCode",
													locationInfo.getCode());
											i.setClass(
													SelectLocationActivity.this,
													call);
											startActivity(i);
										} catch (ClassNotFoundException e) {
											e.printStackTrace();
										}
									}
									SelectLocationActivity.super.finish();
								} else if (result.getMsg() != null
										&& result.getMsg().length() > 0) {
									ToastUtil.showToast(getApplicationContext(), result.getMsg());
								}
							}
						}

						@Override
						public void onFail(Exception e) {
							// A failed command shows the exception message, and the screen stays
							// open.
							ToastUtil.showToast(getApplicationContext(),
									"设置失败:" + e.getMessage());
						}

					});

		} else {
			// Calls the base finish directly, so the result is RESULT_CANCELED without going
			// through the override.
			setResult(Activity.RESULT_CANCELED);
			super.finish();
		}

	}
}
