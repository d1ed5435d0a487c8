/*
 * Shows a dialog for one sign-in reward: a title built from the reward's day count, a list of
 * reward entries with icon, name and "+count", and one button. The constructor only stores the
 * reward, detail and activity; onCreate looks up the views and then calls init, which fills them,
 * so init needs the views found first. Pressing the button, whatever its label, asks the activity
 * to send a reward request with the current reward and detail, then closes the dialog.
 */
package com.nd.sdp.star.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.model.domain.RewardDetail;
import com.nd.sdp.star.model.domain.SignMonthReward;
import com.nd.sdp.star.model.domain.SignRewardDetailInfo;
import com.nd.sdp.star.view.activity.SignCalendarActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignCalendarRewardDialog extends Dialog {
	/**
	 * @param context 上下文
	 * @param reward  签到奖励内容
	 * @param detailInfo  奖励的具体内容
	 */
	public SignCalendarRewardDialog(SignCalendarActivity context, SignMonthReward reward, SignRewardDetailInfo detailInfo) {
		super(context);
		activity = context;
		this.reward = reward;
		this.detailInfo = detailInfo;
	}

	/**
	 * 签到月活动奖励
	 */
	private SignMonthReward reward;
	/**
	 * 签到奖励明细
	 */
	private SignRewardDetailInfo detailInfo;
	/**
	 * 签到月活动
	 */
	SignCalendarActivity activity;
	/**
	 * 奖励标题
	 */
	private TextView title;
	/**
	 * 奖励列表
	 */
	private ListView listView;
	/**
	 * 领取或知道了按钮
	 */
	private Button button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.sign_calendar_reward_dialog);

		title = (TextView) findViewById(R.id.sign_calendar_reward_title);
		listView = (ListView) findViewById(R.id.sign_calendar_reward_list_view);
		button = (Button) findViewById(R.id.sign_calendar_reward_button);

		// The view fields are set just above; init reads title and button, so it cannot run before
		// this point.
		init(reward, detailInfo);

		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.sendRewardRequest(reward, detailInfo);
				dismiss();
			}
		});
	}

	/**
	 * 给相应的控件赋值
	 * @param reward  签到月活动奖励
	 * @param detailInfo  签到奖励明细
	 */
	public void init(SignMonthReward reward, SignRewardDetailInfo detailInfo) {
		// Replacing the fields makes a later button press send the values passed here.
		this.reward = reward;
		this.detailInfo = detailInfo;

		//设置标题
		if (28 == reward.getRewardForDays()) {
			title.setText("满勤签到奖励");
		} else {
			title.setText(reward.getRewardForDays() + "日签到奖励");
		}
		//初始化列表
		initListView(detailInfo);

		//设置按钮
		if (1 == reward.getRewardStatus()) {
			button.setText("领取");
		} else {
			button.setText("知道了");
		}
	}

	/**
	 * 初始化列表
	 * @param detailInfo  具体奖励内容
	 */
	private void initListView(SignRewardDetailInfo detailInfo) {
		// With a null detail or a null detail list the list stays empty, and the dialog still
		// shows its title and button.
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		//装入详情数据
		if (null != detailInfo && null != detailInfo.getRewardDetails()) {
			for (RewardDetail detail : detailInfo.getRewardDetails()) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("img", detail.getIconImage());
				map.put("title", detail.getName());
				// The count is prefixed with a plus sign, e.g. 5 becomes "+5".
				map.put("give", "+" + detail.getRewardNums());
				data.add(map);
			}
		}

		// The keys are bound to the view ids by position: img to R.id.img, title to R.id.title,
		// give to R.id.give.
		SimpleAdapter simpleAdapter = new SimpleAdapter(getContext(), data,
				R.layout.sign_calendar_reward_dialog_item, new String[] {
						"img", "title", "give" }, new int[] { R.id.img,
						R.id.title, R.id.give }) {
			/**
			 * 重写此方法，使其支持网络图片的绑定显示
			 */
			public void setViewImage(ImageView v, String value) {
				// Values starting with "http" are loaded into the ImageView by Universal Image
				// Loader; any other value goes to SimpleAdapter, which reads it as a resource id
				// or a URI.
				if (null != value && value.startsWith("http")) {
					ImageLoader.getInstance().displayImage(value, v);
				} else {
					super.setViewImage(v, value);
				}
			}
		};

		//设置adapter
		listView.setAdapter(simpleAdapter);
	}
}
