/*
 * Shows official-account search results in a RecyclerView and lets the user open or follow an
 * account. setPspList swaps in the list and a list type, and onBindViewHolder fills each row.
 * Tapping a row opens PspInfoActivity with the account attached. A follow button appears only for
 * unfollowed "SUB" accounts. doFollowPsp sends the subscribe request through PspUtils; on success
 * it marks the account followed in place and redraws, which hides the button.
 * updateItemIsFollowedInfo copies the followed state from an account changed elsewhere onto the
 * matching row.
 */
package com.nd.module_im.psp.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.util.PspUtils;
import com.nd.module_im.im.widget.CircleProcessor;
import com.nd.module_im.psp.ui.activity.PspInfoActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

import rx.Observable;
import rx.Subscriber;

public class PspNetSearchAdapter extends RecyclerView.Adapter<PspNetSearchAdapter.PspNetSearchVH> {

    /**
     * Looks up the row's child views once, when the holder is created.
     */
    static class PspNetSearchVH extends RecyclerView.ViewHolder{

        ImageView ivAvatar;
        TextView nameTitle;
        TextView content;
        TextView numFollow;
        Button btnFollow;

        public PspNetSearchVH(View itemView) {
            super(itemView);
            ivAvatar = (ImageView) itemView.findViewById(R.id.logo_imgv);
            nameTitle = (TextView) itemView.findViewById(R.id.name_tv);
            content = (TextView) itemView.findViewById(R.id.psp_desc);
            numFollow = (TextView) itemView.findViewById(R.id.num_follow_tv);
            btnFollow= (Button) itemView.findViewById(R.id.btn_psp_recommend_follow);
        }
    }

    private Context mContext;
    /**
     * Stored by reference; the follow flow and updateItemIsFollowedInfo change its items in place.
     */
    private List<OfficialAccountDetail> mPspList;
    /**
     * Only the value 0 is checked: a row click then fires the "IM_public_search" event.
     */
    private int currentListType = 0;
    private DisplayImageOptions mNoCachDiskOptions;

    public PspNetSearchAdapter(Context context) {
        mContext = context;
        // Uses the default circle drawable while loading, for an empty uri and on failure, caches
        // only in memory, and passes each bitmap through CircleProcessor before display.
        mNoCachDiskOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.psp_default_circle)
                .showImageForEmptyUri(R.drawable.psp_default_circle)
                .showImageOnFail(R.drawable.psp_default_circle)
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .preProcessor(new CircleProcessor())
                .build();
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must do so after swapping the list.
     */
    public void setPspList(List<OfficialAccountDetail> pspList, int listType) {
        mPspList = pspList;
        currentListType = listType;
    }

    @Override
    public PspNetSearchVH onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflate = LayoutInflater.from(mContext);
        View view = inflate.inflate(R.layout.psp_search_list_item, parent, false);
        return new PspNetSearchVH(view);
    }

    @Override
    public void onBindViewHolder(PspNetSearchVH holder, int position) {
        final OfficialAccountDetail pspinfo = mPspList.get(position);
        // A null entry skips all binding for that row.
        if(pspinfo != null) {
            if (TextUtils.isEmpty(pspinfo.getPsp_name())) {
                holder.nameTitle.setText("" + pspinfo.getPsp_id());
            } else {
                holder.nameTitle.setText(pspinfo.getPsp_name());
            }
            holder.content.setText(pspinfo.getDescription());
            // This view shows the account's app id, formatted with the psp_oa_id string.
            holder.numFollow.setText(mContext.getString(R.string.psp_oa_id, pspinfo.getApp_id()));

            // Clearing all compound drawables in the other branch matters because a reused holder
            // may still carry the badge.
            if (pspinfo.getIs_auth() == 1) {
                //设置认证drawable
                holder.nameTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.psp_auth_public, 0);
            } else {
                //设置不认证
                holder.nameTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            // Recreated on each bind so the click captures this position's account.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pspinfo != null) {
                        if (currentListType == 0) {
                            EventAspect.triggerEvent("IM_public_search", "推荐");
                        }

                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        // The whole account goes to the detail screen, serialized under the key
                        // "psp_info_data".
                        bundle.putSerializable("psp_info_data", pspinfo);
                        intent.putExtras(bundle);
                        //注意，目标Activity.class必须在AndroidManifest.xml中注册
                        intent.setClass(v.getContext(), PspInfoActivity.class);
                        v.getContext().startActivity(intent);
                    }
                }
            });

            AvatarManger.instance.displayAvatar(MessageEntity.PUBLIC_NUMBER, "" + pspinfo.getUri(), holder.ivAvatar, true, mNoCachDiskOptions);

            // The type check ignores case; the button is hidden for any other type or follow
            // state.
            if ("SUB".equalsIgnoreCase(pspinfo.getType())
                    && pspinfo.getIsFollowed() == OfficialAccountDetail.IS_FOLLOWED.UN_FOLLOWED) {
                holder.btnFollow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        doFollowPsp(view, pspinfo);
                    }
                });
                holder.btnFollow.setVisibility(View.VISIBLE);
            } else {
                holder.btnFollow.setVisibility(View.GONE);
            }
        }
    }

    /**
     *
     * 订阅公共号
     * @param view
     * @param pspinfo
     */
    private void doFollowPsp(final View view, final OfficialAccountDetail pspinfo) {
        if (view != null && pspinfo != null) {
            // The request starts when subscribe is called below.
            Observable subObservable = PspUtils.getSubObservable(pspinfo.getPsp_id(), "SUB");
            // 订阅
            subObservable.subscribe(new Subscriber<OfficialAccountDetail>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // A failure only shows the exception message; the follow state is left
                    // unchanged.
                    ToastUtils.display(view.getContext(), e.getMessage());
                }

                @Override
                public void onNext(OfficialAccountDetail t) {
                    // On success the account is marked followed, and the redraw runs the check in
                    // onBindViewHolder again, which now hides the follow button.
                    ToastUtils.display(view.getContext(), PspUtils.getSubToast(true, "SUB", true));
                    pspinfo.setIsFollowed(OfficialAccountDetail.IS_FOLLOWED.FOLLOWED);
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the stable id.
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so nothing is bound before setPspList.
        return mPspList == null ? 0 : mPspList.size();
    }

    public void updateItemIsFollowedInfo(OfficialAccountDetail account) {
        // Returns early for a null account or an empty or null list.
        if (account == null || mPspList == null || mPspList.size() <= 0) {
            return;
        }

        for (int i = 0; i < mPspList.size(); i++) {
            // Rows are matched by psp id; only the first match is updated, with one redraw, before
            // returning.
            if (mPspList.get(i).getPsp_id() == account.getPsp_id()) {
                mPspList.get(i).setIsFollowed(account.getIsFollowed());
                notifyDataSetChanged();
                return;
            }
        }
    }
}
