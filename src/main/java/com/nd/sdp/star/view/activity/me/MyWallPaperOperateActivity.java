/*
 * Shows wallpapers full screen in a pager and sets the chosen one as the device wallpaper. The
 * preview index and the parallel URL and ID lists come from the intent extras or from saved state,
 * and are written back in onSaveInstanceState. The pager imitates an endless loop: its item count
 * is the list size times a large even multiplier, it starts in the middle, and positions are
 * mapped back to list indexes by modulo. The adapter reports taps and image-load progress through
 * mOperateCallBack. That callback enables the setting and preview buttons only while the current
 * page's full image is loaded, and shows or hides the top and bottom bars. setWallPaper posts a
 * command guarded by a flag and reports the integer result in a snackbar.
 */
package com.nd.sdp.star.view.activity.me;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.nd.sdp.star.R;
import com.nd.sdp.star.command.CmdCallback;
import com.nd.sdp.star.command.MyWallPaperCmd;
import com.nd.sdp.star.util.DesignUtil;
import com.nd.sdp.star.util.ToastUtil;
import com.nd.sdp.star.util.dialogs.DialogUtils;
import com.nd.sdp.star.view.adapter.MyWallPaperPagerAdapter;
import com.nd.sdp.star.view.base.BaseActivity;
import com.nd.sdp.star.view.commonView.TextViewPlus;
import com.nd.sdp.star.view.userInterface.IWallPaperOperateCallBack;

import java.util.ArrayList;

/**
 *
 * 壁纸操作界面
 *
 */
public class MyWallPaperOperateActivity extends BaseActivity
{
    private TextViewPlus mtvSetting;
    private TextViewPlus mtvPreview;
    private RelativeLayout mrlBack;
    private Button mbtnBack;
    private RelativeLayout mrlTopControl;
    private RelativeLayout mrlBottomControl;
    private ViewPager mViewPager;
    private MyWallPaperPagerAdapter mAdapter;
    // 进入时预览的项
    private int miCurrIndex;
    // 记录Pager list item总数
    private int miItemCount;
    private ArrayList<String> mlistUrl;
    private ArrayList<String> mlistID;
    
    // 防止重复设置壁纸
    private boolean mbSettingWallPaper = false;
    
    // 当前预览模式
    private int miCurPreviewType = 0;
    
    Snackbar snackbar = null;
    
    private DialogUtils mWaitDlg;
    
    @Override
    protected void onBasicCreate(Bundle savedInstanceState)
    {
        // The full-screen window flag is set before setContentView inflates the layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Saved state takes priority over the intent, so the index and lists survive recreation of
        // the activity.
        if (savedInstanceState != null)
        {
            parseBundle(savedInstanceState);
        }
        else
        {
            parseBundle(getIntent().getExtras());
        }
        setContentView(R.layout.wall_paper_operate_activity);
    }
    
    private void parseBundle(Bundle bundle)
    {
        // A null bundle or a missing key leaves the field at its default; initView and
        // setWallPaper call mlistUrl.isEmpty() without a null check.
        if (bundle != null)
        {
            if (bundle.containsKey("KEY_PREVIEW_INDEX"))
            {
                miCurrIndex = bundle.getInt("KEY_PREVIEW_INDEX");
            }
            
            if (bundle.containsKey("KEY_URL_LIST"))
            {
                mlistUrl = bundle.getStringArrayList("KEY_URL_LIST");
            }
            
            if (bundle.containsKey("KEY_ID_LIST"))
            {
                mlistID = bundle.getStringArrayList("KEY_ID_LIST");
            }
        }
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        outState.putInt("KEY_PREVIEW_INDEX", miCurrIndex);
        outState.putStringArrayList("KEY_URL_LIST", mlistUrl);
        outState.putStringArrayList("KEY_ID_LIST", mlistID);
        super.onSaveInstanceState(outState);
    }
    
    @Override
    protected void afterCreate(Bundle savedInstanceState)
    {
        initView();
        initEvent();
    }
    
    private void initView()
    {
        mrlBack = (RelativeLayout) findView(R.id.rl_back);
        mbtnBack = (Button) findView(R.id.btn_back);
        mtvSetting = (TextViewPlus) findView(R.id.tv_wall_paper_setting);
        mtvPreview = (TextViewPlus) findView(R.id.tv_wall_paper_preview);
        mrlTopControl = (RelativeLayout) findView(R.id.rl_top_control);
        
        // 设置ViewPager
        mViewPager = (ViewPager) findView(R.id.wall_paper_pager);
        // The adapter gets the entry index and the callback, so it can report taps and load events
        // back to this activity.
        mAdapter = new MyWallPaperPagerAdapter(this, miCurrIndex, mOperateCallBack);
        mViewPager.setAdapter(mAdapter);
        
        // 循环显示：列表重复多次作为总项数，从中间开始
        if (!mlistUrl.isEmpty())
        {
            // The multiplier is even, so half the item count is a whole multiple of the list size.
            // For 10 URLs: 2147483647 / 10 = 214748364, / 20000 = 10737, * 2 = 21474, giving
            // 214740 items.
            int iRate = Integer.MAX_VALUE / mlistUrl.size() / 20000 * 2;
            miItemCount = mlistUrl.size() * iRate;
            mAdapter.setItemSize(miItemCount);
        }
        mAdapter.setList(mlistUrl);
        // Continuing the 10-URL example with entry index 3, the pager starts at 107370 + 3 =
        // 107373, and 107373 % 10 = 3 maps back to the entry. With an empty list the count stays 0
        // and the pager starts at the entry index itself.
        mViewPager.setCurrentItem(miItemCount / 2 + miCurrIndex);
        mViewPager.addOnPageChangeListener(mPageChangeListener);
    }
    
    private void initEvent()
    {
        mrlBack.setOnClickListener(mClickListener);
        mbtnBack.setOnClickListener(mClickListener);
        mtvSetting.setOnClickListener(mClickListener);
        mtvPreview.setOnClickListener(mClickListener);
    }
    
    private View.OnClickListener mClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            switch (view.getId())
            {
                case R.id.rl_back:
                case R.id.btn_back:
                {
                    doGoBack();
                    break;
                }
                case R.id.tv_wall_paper_setting:
                {
                    setWallPaper();
                    break;
                }
                case R.id.tv_wall_paper_preview:
                {
                    // The adapter receives mode 2 here and mode 0 from onClickedPreview, and both
                    // bars are hidden while mode 2 is active.
                    mtvPreview.setEnabled(false);
                    miCurPreviewType = 2;
                    mAdapter.setPreviewMode(miCurPreviewType);
                    setControlGone();
                    mtvPreview.setEnabled(true);
                    break;
                }
                default:
                    break;
            }
        }
    };
    
    private void doGoBack()
    {
        // The adapter's items are cleared before the activity finishes.
        mAdapter.removeAllItem();
        finish();
    }
    
    ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener()
    {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {
        }
        
        @Override
        public void onPageSelected(int position)
        {
        }
        
        @Override
        public void onPageScrollStateChanged(int state)
        {
            // Only when scrolling has settled does the adapter load the full image for the page
            // now shown.
            if (state == ViewPager.SCROLL_STATE_IDLE)
            {
                mAdapter.showOriginalPhoto(mViewPager.getCurrentItem());
            }
            // 加载大图完成启用控制按钮，否则禁用
            if (mAdapter.getItemPhotoLoadComplete(mViewPager.getCurrentItem()))
            {
                setControlAble();
            }
            else
            {
                setUnControlAble();
            }
        }
    };
    
    private IWallPaperOperateCallBack mOperateCallBack = new IWallPaperOperateCallBack()
    {
        @Override
        public void onClickedPhoto(boolean bIsLoadFailed)
        {
            // A tap on a page whose image failed retries the load; any other tap toggles the bars.
            if (bIsLoadFailed)
            {
                mAdapter.showOriginalPhoto(mViewPager.getCurrentItem());
            }
            else
            {
                // 点击图片切换控制栏显示和隐藏
                if (getTopControl().getVisibility() == View.GONE)
                {
                    setControlVisible();
                }
                else
                {
                    setControlGone();
                }
            }
        }
        
        @Override
        public void onClickedPreview()
        {
            mAdapter.setPreviewMode(0);
            setControlVisible();
        }
        
        // 开始加载图片
        @Override
        public void onLoadPhotoStarted(int index)
        {
            // Load events are compared against the pager's own position, so events from
            // neighbouring pages the pager keeps around do not change the buttons.
            if (index == mViewPager.getCurrentItem())
            {
                setUnControlAble();
            }
        }
        
        // 加载图片失败
        @Override
        public void onLoadPhotoFailed(int index)
        {
            if (index == mViewPager.getCurrentItem())
            {
                setUnControlAble();
            }
        }
        
        // 加载成功
        @Override
        public void onLoadPhotoSuccess(int index)
        {
            if (index == mViewPager.getCurrentItem())
            {
                setControlAble();
            }
        }
    };
    
    /**
     * Looks up the view lazily and caches it; initView already sets the top control, while the
     * bottom control is only found here on first use.
     */
    private View getTopControl()
    {
        if (mrlTopControl == null)
        {
            mrlTopControl = (RelativeLayout) findView(R.id.rl_top_control);
        }
        return mrlTopControl;
    }
    
    private View getBottomControl()
    {
        if (mrlBottomControl == null)
        {
            mrlBottomControl = (RelativeLayout) findView(R.id.rl_bottom_control);
        }
        return mrlBottomControl;
    }
    
    private void setUnControlAble()
    {
        mtvSetting.setEnabled(false);
        mtvPreview.setEnabled(false);
    }
    
    private void setControlAble()
    {
        mtvSetting.setEnabled(true);
        mtvPreview.setEnabled(true);
    }
    
    private void setControlVisible()
    {
        getTopControl().setVisibility(View.VISIBLE);
        getBottomControl().setVisibility(View.VISIBLE);
    }
    
    private void setControlGone()
    {
        getTopControl().setVisibility(View.GONE);
        getBottomControl().setVisibility(View.GONE);
    }
    
    private void setWallPaper()
    {
        if (mlistUrl.isEmpty())
        {
            return;
        }
        
        // The flag stays set until the command's success or failure callback, so a second tap only
        // shows a toast.
        if (mbSettingWallPaper)
        {
            ToastUtil.show(R.string.wall_paper_setting_wall_paper);
            return;
        }
        else
        {
            mbSettingWallPaper = true;
        }
        
        // 取余得到循环视图当前项对应的列表下标
        int iIndex = mViewPager.getCurrentItem() % mlistUrl.size();
        String strUrl = mlistUrl.get(iIndex);
        // When the ID list is missing or too short, the list index as text is used as the ID.
        String strID = Integer.toString(iIndex);
        if (mlistID != null && mlistID.size() > iIndex)
        {
            strID = mlistID.get(iIndex);
        }
        
        // One snackbar anchored on the top bar is built once and reused; each result only replaces
        // its text.
        if (snackbar == null)
        {
            snackbar = Snackbar.make(mrlTopControl, R.string.wall_paper_set_success, Snackbar.LENGTH_SHORT);
            DesignUtil.setSnackbarMessageTextColor(snackbar, getResources().getColor(R.color.white_100));
        }
        mtvSetting.setEnabled(false);
        getWaitDlg().show();
        postCommand(MyWallPaperCmd.setWallPaper(strID, strUrl, this), new CmdCallback<Integer>()
        {
            @Override
            public void onSuccess(Integer result)
            {
                handleSetWallPaperResult(result);
            }
            
            public void handleSetWallPaperResult(Integer iResult)
            {
                mtvSetting.setEnabled(true);
                getWaitDlg().dismiss();
                // A result of 0 reports success, a negative result failure, and a positive result
                // the in-gallery message.
                if (iResult.intValue() == 0)
                {
                    // 设置成功 snackbar
                    snackbar.setText(R.string.wall_paper_set_success).show();
                }
                else if (iResult.intValue() < 0)
                {
                    snackbar.setText(R.string.wall_paper_set_fail).show();
                }
                else
                {
                    snackbar.setText(R.string.wall_paper_set_in_gallery).show();
                }
                
                // Clearing the flag on both success and failure lets a later tap set a wallpaper
                // again.
                mbSettingWallPaper = false;
            }
            
            @Override
            public void onFail(Exception e)
            {
                mtvSetting.setEnabled(true);
                getWaitDlg().dismiss();
                snackbar.setText(R.string.wall_paper_set_fail).show();
                mbSettingWallPaper = false;
            }
        });
        
    }
    
 // 等待窗
    private DialogUtils getWaitDlg()
    {
        // The wait dialog is built once with an indeterminate progress bar and reused across every
        // later setWallPaper call.
        if (mWaitDlg == null)
        {
            mWaitDlg = new DialogUtils(this, DialogUtils.DialogEnum.MATERIAL).progressColorRes(R.color.blue)
                    .progress(true, 0).content(R.string.jay_please_wait);
        }
        return mWaitDlg;
    }
}
