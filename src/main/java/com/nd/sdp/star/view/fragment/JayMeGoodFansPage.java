/*
 * Fragment that loads the hall-of-fame list for one area and shows it three fans per row, with a
 * count of remaining seats. afterCreate binds the views and starts the first request. onShow asks
 * again only while no non-null result has arrived. The success callback fills the shared mFans
 * array that FansRowAdapter reads, then refreshes the list.
 */
package com.nd.sdp.star.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.command.CategoriesRankCmd;
import com.nd.sdp.star.command.CmdCallback;
import com.nd.sdp.star.model.domain.HallOfFrameFanInfo;
import com.nd.sdp.star.model.domain.HallOfFrameFansList;
import com.nd.sdp.star.view.base.BaseFragment;
import com.nd.sdp.star.view.itemView.HallOfFrameHonorGroupView;

/**
 * 名人堂: 每行三位名人, 以及剩余席位。星区由页面参数 "area_code" 指定, 没有时为全国(0)
 */
public class JayMeGoodFansPage extends BaseFragment {
    private static final int FANS_PER_ROW = 3;

    /**
     * Starts as an empty array rather than null, so the adapter reports zero rows before data
     * arrives.
     */
    private HallOfFrameFanInfo[] mFans = new HallOfFrameFanInfo[0];
    private FansRowAdapter mAdapter;
    private TextView mTvLeftSeats;
    /**
     * Set only after a non-null result, so a null reply lets the next onShow request the list
     * again.
     */
    private boolean mLoaded;

    @Override
    protected int getViewLayout() {
        return R.layout.jay_me_good_fans_page;
    }

    @Override
    protected void afterCreate(View root, Bundle savedInstanceState) {
        mTvLeftSeats = (TextView) findById(R.id.tv_hall_of_fame_left_seats);
        mAdapter = new FansRowAdapter();
        ((ListView) findById(R.id.lv_hall_of_fame)).setAdapter(mAdapter);
        loadFans();
    }

    @Override
    public void onShow() {
        super.onShow();
        // onShow can run before afterCreate has built the adapter and views; loading then would
        // touch null views.
        if (mAdapter != null) {
            loadFans();
        }
    }

    private void loadFans() {
        if (mLoaded) {
            return;
        }
        // Missing arguments or a missing "area_code" key both fall back to 0, the nationwide list.
        int areaCode = getArguments() == null ? 0 : getArguments().getInt("area_code", 0);
        postCommand(CategoriesRankCmd.getHallOfFrameFansList(areaCode), new CmdCallback<HallOfFrameFansList>() {
            @Override
            public void onSuccess(HallOfFrameFansList result) {
                if (result == null) {
                    return;
                }
                mLoaded = true;
                // A null fan array becomes empty so that getCount and fan() never dereference
                // null.
                mFans = result.getArrayFans() == null ? new HallOfFrameFanInfo[0] : result.getArrayFans();
                mTvLeftSeats.setText(getString(R.string.hall_of_fame_left_seats, result.getLeftSeatsCount()));
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Groups the flat mFans array into rows of FANS_PER_ROW; list position p covers fans p*3 to
     * p*3+2.
     */
    private class FansRowAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Rounds up so that a partial last row still appears: 7 fans give (7+2)/3 = 3 rows,
            // and 6 fans give 2.
            return (mFans.length + FANS_PER_ROW - 1) / FANS_PER_ROW;
        }

        @Override
        public Object getItem(int position) {
            // Returns only the first fan of the row.
            return mFans[position * FANS_PER_ROW];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row when it has the right type, otherwise builds a new one.
            HallOfFrameHonorGroupView row = convertView instanceof HallOfFrameHonorGroupView
                    ? (HallOfFrameHonorGroupView) convertView : new HallOfFrameHonorGroupView(parent.getContext());
            int first = position * FANS_PER_ROW;
            // On a short last row fan() returns null for the empty seats, e.g. with 7 fans row 2
            // gets fans 6, null, null.
            row.setData(fan(first), fan(first + 1), fan(first + 2));
            return row;
        }

        private HallOfFrameFanInfo fan(int index) {
            return index < mFans.length ? mFans[index] : null;
        }
    }
}
