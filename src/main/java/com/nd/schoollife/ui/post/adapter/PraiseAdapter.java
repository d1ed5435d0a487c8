/*
 * Adapter for a paged list of users who praised a post, one row each with avatar, display name and
 * a relative praise time. Rows come from the paging base class through getList(). getView inflates
 * forum_post_praise_list_item only when no recycled row is offered, and caches its three views in
 * a PraiseHolder stored as the row's tag, so reused rows skip findViewById.
 */
package com.nd.schoollife.ui.post.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.android.cmtirt.bean.interaction.CmtIrtInterAction;
import com.nd.android.mycontact.common.UserHelper;
import com.nd.schoollife.R;
import com.nd.schoollife.bussiness.bean.PraiseUser;
import com.nd.schoollife.common.utils.CalendarUtil;
import com.nd.schoollife.ui.common.util.HeadImageUtil;
import com.nd.schoollife.ui.common.view.CircleImageView;
import com.nd.schoollife.ui.common.view.widget.pagination.CommonPageCtrlAdapter;
import com.nd.schoollife.ui.common.view.widget.pagination.CommonPageInfo;
import com.nd.smartcan.accountclient.core.User;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PraiseAdapter extends CommonPageCtrlAdapter<PraiseUser> {
	protected ImageLoader mImageLoader = ImageLoader.getInstance();
	int scopeType = -1;
    private Context mContext;

	/**
	 * The third argument is accepted but not stored; only the context is kept, for inflation and
	 * time formatting.
	 */
	public PraiseAdapter(Context context , CommonPageInfo cpi , Object iPib) {
        super(context , cpi);
        mContext = context;
	}

	@Override
	public int getCount() {
		return getList().size();
	}

	@Override
	public Object getItem(int position) {
		return getList().get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id matches the same user only while the list order
		// stays unchanged.
		return position;
	}

	@Override
	public View getView(int position , View convertView , ViewGroup parent) {
		PraiseHolder holder = null;
		if (convertView == null) {
            holder = new PraiseHolder();
            LayoutInflater inflate = LayoutInflater.from(mContext);
			convertView = inflate.inflate(R.layout.forum_post_praise_list_item, null);
			holder.avatar = (CircleImageView) convertView.findViewById(R.id.civ_praise_head);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_praise_name);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_praise_time);
			convertView.setTag(holder);
		} else {
			holder = (PraiseHolder) convertView.getTag();
		}
		PraiseUser pui = getList().get(position) ;
        // A row is filled only when both the PraiseUser and its User exist, and the time is set
        // only when an interaction is attached.
        if (pui != null && pui.getUser() != null) {
            User user = pui.getUser();
            holder.nameView.setText(UserHelper.getUserDisplayName(user));
            CmtIrtInterAction action = pui.getInterAction();
            if (action != null) {
                holder.timeView.setText(CalendarUtil.getFriendTime(mContext, action.getOpTime().getTime()));
            }
            HeadImageUtil.showHeadImage(user.getUid(),holder.avatar ) ;
        }
		return convertView;
	}

	private static class PraiseHolder {
		CircleImageView avatar;
		TextView nameView;
		TextView timeView;
	}


    /**
     * Returning false means the base class is never told that an incoming item duplicates an
     * existing one.
     */
    @Override
    protected boolean isDuplicate(PraiseUser oldItem, PraiseUser newItem) {
        return false;
    }

}
