/*
 * Backs a searchable list of official accounts that is split into alphabet sections. refresh sorts
 * the given list in place by a sort key, which is the account's name sequence or its psp id when
 * that is empty. It then hands the list to setData, which stores it and builds a
 * StringArrayAlphabetIndexer over the same keys, so the sections follow the sorted order. getView
 * inflates or reuses a row and showData fills it. doFilter matches a search text against the same
 * key, and getOriginalList supplies the stored list.
 */
package com.nd.module_im.psp.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.widget.pinnedListView.SearchablePinnedHeaderListViewAdapter;
import com.nd.module_im.common.widget.pinnedListView.StringArrayAlphabetIndexer;
import com.nd.module_im.group.util.GeneralListComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * Psp列表适配器
 */
public class PspListFragmentAdapter extends SearchablePinnedHeaderListViewAdapter<OfficialAccountDetail> {

    /**
     * Used only to inflate row layouts in getView.
     */
    private Context context;

    public PspListFragmentAdapter(Context ct) {
        super();
        context = ct;
    }

    @Override
    public CharSequence getSectionTitle(int sectionIndex) {
        // The cast holds only while the indexer installed by setData is a
        // StringArrayAlphabetIndexer.
        return ((StringArrayAlphabetIndexer.AlphaBetSection) getSections()[sectionIndex]).getName();
    }

    /**
     * Caches a row's child views; it is stored as the row's tag so a recycled row skips the
     * findViewById lookups.
     */
    private static class ViewHolder {
        public ImageView friendProfileCircularContactView;
        TextView headerView;
        TextView name;
        TextView dismissed;
        public ImageView publicImage;
    }

    /**
     * Holds the very list passed to refresh or setData, not a copy, so sorting in refresh reorders
     * the caller's list.
     */
    protected List<OfficialAccountDetail> mContacts;

    // 生成联系人名字数组
    private String[] generateContactNames(List<OfficialAccountDetail> contacts) {
        // A null list gives an empty key array; otherwise there is one key per contact, in list
        // order.
        ArrayList<String> contactNames = new ArrayList<>();
        if (contacts != null) {
            for (OfficialAccountDetail contactEntity : contacts) {
                contactNames.add(getPinYin(contactEntity));
            }
        }
        return contactNames.toArray(new String[contactNames.size()]);
    }

    // 设置未分组的数据源
    public void setData(List<OfficialAccountDetail> contacts) {
        mContacts = contacts;
        // 先生成一个名字数组，用于分段索引
        String[] generatedContactNames = generateContactNames(contacts);
        // The indexer is built from the keys in the list's current order, so the list should
        // already be sorted, as refresh ensures before calling here.
        setSectionIndexer(new StringArrayAlphabetIndexer(generatedContactNames, true));
    }

    private String getPinYin(OfficialAccountDetail contactEntity) {
        // Falls back to the psp id as text, e.g. an empty sequencer with id 1001 gives the key
        // "1001"; sorting, sectioning and filtering all use this key.
        String pinyin = contactEntity.getNameFullSequencer();
        if (TextUtils.isEmpty(pinyin)) {
            pinyin = String.valueOf(contactEntity.getPsp_id());
        }
        return pinyin;
    }

    /**
     * 刷新数据
     *
     * @param friendsList
     */
    public void refresh(List<OfficialAccountDetail> friendsList) {
        // friendsList must not be null, because Collections.sort throws on a null list.
        mContacts = friendsList;
        //重新排序数据
        final GeneralListComparator comparator = new GeneralListComparator();
        Collections.sort(mContacts, new Comparator<OfficialAccountDetail>() {

            @Override
            public int compare(OfficialAccountDetail group, OfficialAccountDetail t1) {
                // Compares the two accounts by their sort keys rather than their display names.
                return comparator.compare(getPinYin(group), getPinYin(t1));
            }
        });
        // Runs after sorting so the indexer's keys line up with the new order;
        // notifyDataSetChanged then redraws the rows.
        setData(mContacts);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View rootView;
        // A new row is inflated and its views looked up only when no recycled view is offered.
        if (convertView == null) {
            holder = new ViewHolder();
            //使用自己定义的布局文件
            rootView = LayoutInflater.from(context).inflate(R.layout.psp_psplist_psp_item, parent, false);
            holder.friendProfileCircularContactView = (ImageView) rootView.findViewById(R.id.user_item_img_face);
            holder.name = (TextView) rootView.findViewById(R.id.user_item_tx_name);
            holder.headerView = (TextView) rootView.findViewById(R.id.header_text);
            holder.publicImage = (ImageView) rootView.findViewById(R.id.psp_auth_public);
            holder.dismissed = (TextView) rootView.findViewById(R.id.user_item_tx_description);
            rootView.setTag(holder);
        } else {
            rootView = convertView;
            holder = (ViewHolder) rootView.getTag();
        }
        OfficialAccountDetail contact = getItem(position);
        showData(contact, holder, position);
        return rootView;
    }

    /**
     * 刷新数据显示
     *
     * @param pspinfo          公众号数据
     * @param vh               ViewHolder
     * @param position         列表索引
     */
    public void showData(final OfficialAccountDetail pspinfo, ViewHolder vh, int position) {
        if (TextUtils.isEmpty(pspinfo.getPsp_name())) {
            vh.name.setText("" + pspinfo.getPsp_id());
        } else {
            // A "CANCELLED" status greys the name and shows the dismissed label; every other
            // status sets black and hides the label again, since rows are reused.
            if ("CANCELLED".equals(pspinfo.getStatus())) {
                vh.name.setTextColor(0xffbababa);
                vh.dismissed.setVisibility(View.VISIBLE);
            } else {
                vh.name.setTextColor(Color.BLACK);
                vh.dismissed.setVisibility(View.GONE);
            }
            vh.name.setText(pspinfo.getPsp_name());
        }
        vh.name.setVisibility(View.VISIBLE);
        int auth = pspinfo.getIs_auth();
        // The verified badge shows only when is_auth is exactly 1.
        if (auth == 1) {
            vh.publicImage.setVisibility(View.VISIBLE);
        } else {
            vh.publicImage.setVisibility(View.GONE);
        }

        // The uri is turned into a string and the avatar is loaded as a public-number entity.
        AvatarManger.instance.displayAvatar(MessageEntity.PUBLIC_NUMBER, "" + pspinfo.getUri(), vh.friendProfileCircularContactView, true);

        //设置头像的监听
        vh.friendProfileCircularContactView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AvatarManger.instance.clickAvatar(MessageEntity.PUBLIC_NUMBER, "" + pspinfo.getUri(), v.getContext());
            }
        });

        //设置sequencer区分列表
        bindSectionHeader(vh.headerView, null, position);
    }


    @Override
    public boolean doFilter(OfficialAccountDetail item, CharSequence constraint) {
        // An empty constraint accepts every item; otherwise the key must contain the constraint,
        // with both lowercased in the default locale, e.g. key "zhangsan" matches "Zhang".
        boolean ret = true;
        if (!TextUtils.isEmpty(constraint)) {
            String displayName = getPinYin(item);
            if (TextUtils.isEmpty(displayName) || !displayName.toLowerCase(Locale.getDefault()).contains(constraint.toString().toLowerCase(Locale.getDefault()))) {
                ret = false;
            }
        }
        return ret;
    }

    @Override
    public List<OfficialAccountDetail> getOriginalList() {
        // Null until setData or refresh has run.
        return mContacts;
    }
}
