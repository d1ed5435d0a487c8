/*
 * Binds forum section search results to list rows and highlights the current search keyword in
 * each section's name, in an excerpt of its intro and in the first tag that matches it. updateData
 * replaces the rows and stores the keyword that getView later colours, so the keyword should be
 * set through it. Each row keeps its child views in a ResultViewHolder stored in the view's tag. A
 * click on a row opens CommunityHomeActivity for that row's section id.
 */
package com.nd.schoollife.ui.community.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.schoollife.R;

import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.schoollife.ui.common.util.CommunityUtils;
import com.nd.schoollife.ui.common.util.TextViewUtils;
import com.nd.schoollife.ui.common.view.widget.pagination.CommonPageCtrlAdapter;
import com.nd.schoollife.ui.common.view.widget.pagination.CommonPageInfo;
import com.nd.schoollife.ui.community.activity.CommunityHomeActivity;

import java.util.List;

/**
 * 搜索社区结果适配器
 *
 */
public class SearchCommunityResultAdapter extends CommonPageCtrlAdapter<ForumSectionInfo> {
    private Context mContext;
    /**
     * Keyword used for highlighting and tag matching; updateKeyWord stores "" whenever it is given
     * a null or empty value.
     */
    private String  mKeyWord;
    private final static int SEARCH_COMMUNITY_RESULT_INTRO_TEXT_COUNT  = 20;    /**< 文字数量*/

    public SearchCommunityResultAdapter(Context ctx, CommonPageInfo pageInfo) {
        super(ctx, pageInfo);
        mContext = ctx;
    }

    /**
     * Count, item and id all read the base class's list; the id is just the position, so it
     * changes whenever entries move.
     */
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ResultViewHolder holder;
        // New rows are inflated and their child views looked up once; recycled rows get the holder
        // back from the tag set below.
        if(null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.forum_search_community_result_item, null);
            holder = new ResultViewHolder();
            holder.avatarImage = (ImageView)convertView.findViewById(R.id.iv_search_community_result_header);
            holder.nameText = (TextView)convertView.findViewById(R.id.tv_search_community_result_name);
            holder.infoText = (TextView)convertView.findViewById(R.id.tv_search_community_result_info);
            holder.tagText = (TextView)convertView.findViewById(R.id.tv_search_community_result_tag);
            holder.postNumText = (TextView)convertView.findViewById(R.id.tv_square_hot_community_post_num);

            convertView.setTag(holder);
        }else{
            holder = (ResultViewHolder)convertView.getTag();
        }

        ForumSectionInfo bean = getList().get(position);
        if(null != bean) {
            CommunityUtils.showAvatar(bean.getFid(), bean.getImageId(), holder.avatarImage);

            // Every place the keyword appears in the name is drawn in the red search colour
            // resource.
            CharSequence nameCs = TextViewUtils.colorText(bean.getName(), mKeyWord, mContext.getResources().getColor(R.color.forum_cor_search_community_red));
            holder.nameText.setText(nameCs);
            holder.nameText.setText(nameCs);
            if(!TextUtils.isEmpty(bean.getIntro())) {

                // The character budget comes from TextViewUtils.getMaxTextCount using the info
                // view's current text size; extractString cuts the intro to that count with the
                // keyword passed in, and the result is coloured like the name.
                int textCount = TextViewUtils.getMaxTextCount(mContext, 114, holder.infoText.getTextSize(), 1);

                String intro = TextViewUtils.extractString(bean.getIntro(),
                        mKeyWord, textCount);

                CharSequence sfCs = TextViewUtils.colorText(intro, mKeyWord, mContext.getResources().getColor(R.color.forum_cor_search_community_red));
                holder.infoText.setText(sfCs);
            } else {
                // Cleared explicitly because a recycled row may still show the previous section's
                // intro.
                holder.infoText.setText("");
            }

            int postNum = bean.getPostNum();
            // Zero or negative counts hide the label; a count of 12 shows the post-type string, a
            // space, then 12.
            if (postNum <= 0) {
                holder.postNumText.setVisibility(View.GONE);
            } else {
                holder.postNumText.setVisibility(View.VISIBLE);
                holder.postNumText.setText(mContext.getString(R.string.forum_str_square_search_item_post_type) + " " + postNum);
            }


            String tags = bean.getTagList();
            // Hidden first so a recycled row never keeps an old tag; it becomes visible only when
            // a match is found below.
            holder.tagText.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(tags)) {
                String[] tagParts = tags.split(",");
                for (int i = 0; i < tagParts.length; i++) {
                    String tagStr =  tagParts[i];
                    // Only a whole tag that equals the keyword, ignoring case, matches; with tags
                    // "music,Art" and keyword "art" the row shows "#Art#", and the loop stops at
                    // that first match. split does not trim, so " art" would not match.
                    if (tagStr.equalsIgnoreCase(mKeyWord)) {
                        String tag = "#" + tagStr + "#";
                        CharSequence tagCS = TextViewUtils.colorText(tag, mKeyWord, mContext.getResources().getColor(R.color.forum_cor_search_community_red));
                        holder.tagText.setText(tagCS);
                        holder.tagText.setVisibility(View.VISIBLE);
                        break;
                    }
                }

            }

            // The listener is replaced on every bind, so a recycled row opens the section it
            // currently shows and not the one it showed before.
            final String communityID = bean.getId();
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, CommunityHomeActivity.class);
                    intent.putExtra("LONG_TEAM_OR_COMMUNITY_ID", communityID);
                    mContext.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    /**
     *  更新数据
     * @param list 新数据
     */
    public void updateData(List<ForumSectionInfo> list, String keyWord) {
        // The list goes to the base class first, then the keyword is normalised.
        super.updateData(list, false);

        updateKeyWord(keyWord);
    }

    /**
     *  更新关键字
     * @param keyWord 关键字符串
     */
    private void updateKeyWord(String keyWord) {
        if (!TextUtils.isEmpty(keyWord)) {
            mKeyWord = keyWord;
        } else {
            mKeyWord = "";
        }
    }

    /**
     * Caches a row's child views so getView skips findViewById on recycled rows.
     */
    private static class ResultViewHolder {
        public ImageView   avatarImage;
        public TextView nameText;
        public TextView infoText;
        public TextView postNumText;
        public TextView tagText;
    }

    /**
     * Returning false for every pair means the base class never treats two entries as the same.
     */
    @Override
    protected boolean isDuplicate(ForumSectionInfo val1, ForumSectionInfo val2) {
        return false;
    }
}
