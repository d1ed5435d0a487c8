/*
 * Loads the details of one collection item and shows them: the image, the text fields, the status
 * widgets and any uploaded photos with their description. The good id, type and user id come from
 * the launching intent, and every onResume fetches the data again through CollectionCmd. initData
 * then picks a layout by the item's type, and doWithStatus picks it by the item's status. Actions
 * that change the item, such as uploading, editing or starting an identity check, are offered only
 * when the USER_ID extra matches the logged-in user. Tapping an uploaded thumbnail opens a
 * full-screen dialog with a ViewPager and a row of page dots. EventBus carries image-load results
 * back to the main thread and asks MainTabActivity to switch tabs.
 */
package com.nd.sdp.star.view.activity.me;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.command.CmdCallback;
import com.nd.sdp.star.command.CollectionCmd;
import com.nd.sdp.star.command.MallCmd;
import com.nd.sdp.star.communication.eventBus.PreviewImageEvent;
import com.nd.sdp.star.communication.eventBus.SwitchMainTabEvent;
import com.nd.sdp.star.model.domain.CollectionDetailInfo;
import com.nd.sdp.star.model.domain.ProductDetailInfo;
import com.nd.sdp.star.model.domain.UploadPicture;
import com.nd.sdp.star.model.thirdservice.UCService;
import com.nd.sdp.star.util.ActivityStack;
import com.nd.sdp.star.util.DisplayUtil;
import com.nd.sdp.star.util.ImageLoaderUtils;
import com.nd.sdp.star.util.LogUtils;
import com.nd.sdp.star.util.NetworkUtil;
import com.nd.sdp.star.util.ToastUtil;
import com.nd.sdp.star.view.activity.MainTabActivity;
import com.nd.sdp.star.view.activity.mall.MallCommodityDetailActivity;
import com.nd.sdp.star.view.base.BaseActivity;
import com.nd.sdp.star.view.widget.BigPicturePreView;
import com.nd.sdp.star.view.widget.ExpandableTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;

import de.greenrobot.event.EventBus;
import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * The activity keeps the last fetched CollectionDetailInfo in mInfo, and nearly every later method
 * reads it, so none of them may run before the first successful load.
 */
public class CollectionDetailActivity extends BaseActivity {

    private TextView mName, mNum, mTime;
    private TextView mTextName, mTextNumber, mTextTime;
    private ImageView mImg;
    /**
     * Set only in the success callback of init; it stays null until the first fetch succeeds.
     */
    private CollectionDetailInfo mInfo;
    private TextView mTitleText;
    private LinearLayout detail_top, detail_mid;

    private TextView identity_time;
    private ImageView identity_medal;

    /**
     * Extra key and its two values, passed to StoreUploadViewActivity so it knows whether it was
     * opened to add a new upload or to edit an existing one.
     */
    private static final String CLICK_ADD = "click_add";
    private static final String CLICK_EDIT = "click_edit";
    private static final String CLICK_TYPE = "click_type";

    private ImageView collection_show;

    private ImageView want_identity_JayMe;
    private ImageView want_photo;
    private LinearLayout mCollectionDetailLinearLayout;
    private View mFirstLine;
    private View mSecondLine;
    private View mThirdLine;

    /**
     * Request code used when the add-photo screen is started with startActivityForResult.
     */
    private static final int MODIFY_DATA = 0x101;

    private LinearLayout mStoreUploadPicLineayLayout = null; // 上传图片的线性布局

    private ExpandableTextView mStoreUploadDescTv = null; // 上传图片的描述
    private ImageView mExpandbleViewImg = null; // 展开按钮
    private GridView mPicPreviews = null; // 图片预览

    // 大图预览
    private Dialog mPicPreViewDialog = null;
    private ViewPager mViewPager = null;
    private LinearLayout mPicPreviewPageIndicatorLinearyLayout = null; // 图片预览页码指示

    // 一是标志位，二是gridview提供数据
    private String uploadDesc = null; // 用于展示图片上传后的图片的描述
    /**
     * Filled together with smallUploadPics in initUpload, index by index from the same
     * UploadPicture array, so both arrays always have the same length.
     */
    private String[] uploadPictures = null; // 用于展示上传的图片
    private String[] smallUploadPics = null; // 用于展示上传的小图
    /**
     * Sizes are in dp and are converted to pixels through DisplayUtil.dip2px when each grid cell
     * is laid out.
     */
    private static final int ALIA_PIC_WIDTH = 95; // 预览图片的宽度
    private static final int ALIA_PIC_HEIGHT = 95; // 预览图片的高度
    private LinearLayout mEditLinearlayout;
    private TextView mEditTv;

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        // 设置内容布局
        setContentView(R.layout.collection_detail);
        // The toolbar's own title is cleared so that only the separate toolbar_title TextView
        // shows text; the set... methods and initData write to that view.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundResource(R.color.white_100);
        toolbar.setTitle("");
        mTitleText = (TextView) findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        // The navigation icon just closes this screen; nothing is saved.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // 初始化View
        initView();
        // Registering here pairs with the unregister in onDestroy, so onEventMainThread receives
        // PreviewImageEvent for the whole life of the activity.
        EventBus.getDefault().register(this);
    }

    /**
     * 初始化页面
     */
    private void initView() {
        detail_top = (LinearLayout) findViewById(R.id.detail_top);
        detail_mid = (LinearLayout) findViewById(R.id.detail_mid);
        mName = (TextView) findViewById(R.id.collection_name);
        mNum = (TextView) findViewById(R.id.collection_num);
        mTime = (TextView) findViewById(R.id.collection_time);
        mImg = (ImageView) findViewById(R.id.collection_img);
        identity_time = (TextView) findViewById(R.id.identity_time);
        identity_medal = (ImageView) findViewById(R.id.identity_medal);
        mStoreUploadPicLineayLayout = (LinearLayout) findView(R.id.collection_detail_upload_info_pre_linearlayout);
        mStoreUploadDescTv = (ExpandableTextView) findView(R.id.collection_detail_desc);
        mExpandbleViewImg = (ImageView) findView(R.id.collection_detail_store_desc_expand_img);
        mPicPreviews = (GridView) findView(R.id.collection_detail_upload_pic_pre);
        want_identity_JayMe = (ImageView) findViewById(R.id.want_identity_JayMe);
        want_photo = (ImageView) findViewById(R.id.want_photo);
        mTextName = (TextView) findViewById(R.id.name);
        mTextNumber = (TextView) findViewById(R.id.number);
        mTextTime = (TextView) findViewById(R.id.time);
        collection_show = (ImageView) findViewById(R.id.collection_show);
        mCollectionDetailLinearLayout = (LinearLayout) findView(R.id.collection_detail_time_linearlayout);
        mFirstLine = (View) findView(R.id.first_devide_line);
        mSecondLine = (View) findView(R.id.second_devide_line);
        mThirdLine = (View) findView(R.id.third_devide_line);
        mEditLinearlayout = (LinearLayout) findView(R.id.collection_upload_info_edit_linearlayout);
        mEditTv = (TextView) findView(R.id.collection_detail_edit_tv);
        // The edit link sends the current upload description and pictures to the editor through
        // startStoreUploadView.
        mEditTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startStoreUploadView(v);
            }
        });
    }

    /**
     * Fetches the detail data and hands it to initData. It needs a network connection plus the
     * "type" and "good_id" extras, otherwise it only shows the network-error toast. "type" must
     * parse as an int and "USER_ID" as a long, or the parse throws before any request is sent.
     */
    private void init() {
        if ((NetworkUtil.isNetworkConnected(this)) && (getIntent().getStringExtra("type") != null)
                && (getIntent().getStringExtra("good_id") != null)) {
            String goodId = getIntent().getStringExtra("good_id");
            int type = Integer.parseInt(getIntent().getStringExtra("type"));
            long userId = Long.parseLong(getIntent().getStringExtra("USER_ID"));
            // The callback stores the result in mInfo before initData runs, because initData and
            // everything it calls read mInfo and not a parameter.
            postCommand(CollectionCmd.getCollectionDetailInfo(userId, type, goodId), new CmdCallback() {

                @Override
                public void onSuccess(Object result) {
                    handleDetailInfo((CollectionDetailInfo) result);
                }

                public void handleDetailInfo(CollectionDetailInfo info) {
                    mInfo = info;
                    initData();
                }

                @Override
                public void onFail(Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(R.string.str_network_error);
                }
            });
        } else {
            ToastUtil.show(R.string.str_network_error);
        }
    }

    private static final String TAG = "CollDetailActivity";

    /**
     * JayMe认证
     *
     * @param pid
     */
    private void goGoodDetail(String pid) {
        // Opens the mall product page for the given product id, passed under the KEY_COMMODITY_ID
        // extra.
        Intent intent = new Intent(CollectionDetailActivity.this,
                                   MallCommodityDetailActivity.class);
        intent.putExtra("KEY_COMMODITY_ID", pid);
        startActivity(intent);
    }

    /**
     * JayMe认证时，未获取到正常的JayMe分销商品的情况
     */
    private void goGoodsFragment() {
        // The order matters. This screen finishes first, then every activity except
        // MainTabActivity is closed, and then SwitchMainTabEvent asks the remaining main tab
        // screen to show its MALL fragment.
        finish();
        ActivityStack.finishWithout(MainTabActivity.class);
        EventBus.getDefault().post(new SwitchMainTabEvent(MainTabActivity.FragmentEnum.MALL));
    }

    /**
     * 设置时间
     *
     * @param identy_time
     */
    private void setTime(long identy_time) {
        // The value must already be in milliseconds; initData multiplies the server's buy time by
        // 1000, so 2 seconds arrive here as 2000.
        Date d = new Date(identy_time);
        // A new formatter is built on each call with the yyyy-MM-dd pattern, and the date is shown
        // followed by the identity label string.
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_REG);
        String date = sdf.format(d);
        identity_time.setVisibility(View.VISIBLE);
        identity_time.setText(date + " " + getString(R.string.JayMe_identity));
    }

    /**
     * 设置专辑的收藏
     *
     * @param name,num,year
     */
    private void setAlbum(String name, String num, String year) {
        // The three value fields hold the name, number and year here, and the label TextViews are
        // switched to the matching album resource strings.
        mTitleText.setText(name + "收集");
        mTextName.setText(getString(R.string.album_name));
        mTextNumber.setText(getString(R.string.album_song_num));
        mTextTime.setText(getString(R.string.album_time));
        mName.setText(name);
        mNum.setText(num);
        mTime.setText(year);
    }

    /**
     * 设置门票的收藏
     *
     * @param time,place,name
     */
    private void setTicket(String name, String time, String place) {
        // The same three value fields are reused with a different meaning: mNum holds the time and
        // mTime holds the place, with the label TextViews changed to match.
        mTitleText.setText(name + "门票收藏");
        mTextName.setText(getString(R.string.name));
        mTextNumber.setText(getString(R.string.time));
        mTextTime.setText(getString(R.string.place));
        mName.setText(name);
        mNum.setText(time);
        mTime.setText(place);
    }

    private static final String DATE_REG = "yyyy-MM-dd";

    /**
     * 主要的数据呈现
     */
    private void initData() {
        // Reads every field from mInfo first, then chooses a layout by type: 1 and 2 show the top
        // and middle sections and then go through doWithStatus, and 3 hides the top section and
        // only sets the edit link. Any other type changes no section. Upload info is always set up
        // last.
        String pic = mInfo.getCdPicture();
        String name = mInfo.getCdTitle();
        String num = mInfo.getCdNumber();
        String year = mInfo.getCdYear();
        int status = mInfo.getStatus();
        String addr = mInfo.getAddr();
        // The buy time is multiplied by 1000 to turn seconds into milliseconds for Date; the long
        // literal makes the multiply run in long arithmetic.
        long identy_time = mInfo.getBuyTime() * 1000L;
        int type = mInfo.getType();
        if (type == 1) {
            detail_top.setVisibility(View.VISIBLE);
            detail_mid.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(pic, mImg, ImageLoaderUtils.getCircleDisplayOptions());
            setAlbum(name, num, year);
            doWithStatus(type, status, identy_time);
        } else if (type == 2) {
            detail_top.setVisibility(View.VISIBLE);
            detail_mid.setVisibility(View.VISIBLE);
            // Type 2 hides the time row that type 1 keeps.
            mCollectionDetailLinearLayout.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(pic, mImg, ImageLoaderUtils.getCircleDisplayOptions());
            // The year field is passed as the ticket time and the address as the place.
            setTicket(name, year, addr);
            doWithStatus(type, status, identy_time);
        } else if (type == 3) {
            detail_top.setVisibility(View.GONE);
            mThirdLine.setVisibility(View.GONE);
            mTitleText.setText(getString(R.string.collection_full_box));
            // Type 3 skips doWithStatus entirely, so its status only decides whether the edit link
            // is shown.
            showEditLinearLayout(status);
        }
        initUpload();
    }

    /**
     * 根据收藏的状态显示不同的控件
     *
     * @param type,status,identy_time
     */
    private void doWithStatus(int type, int status, long identy_time) {
        // Status 0 hides the medal, the show button and all three divider lines. For the owner
        // only, it then enables the add-photo and identity buttons and shows the second line.
        // setEnabled(true) matters because the click handlers disable the button on first tap.
        if (status == 0) {
            mFirstLine.setVisibility(View.GONE);
            mThirdLine.setVisibility(View.GONE);
            mSecondLine.setVisibility(View.GONE);
            identity_medal.setVisibility(View.GONE);
            collection_show.setVisibility(View.GONE);
            // This owner check calls equals on the USER_ID extra, so the extra must be present;
            // the same check is repeated in the status 2 branch, showEditLinearLayout and
            // startStoreUploadView.
            if (getIntent().getStringExtra("USER_ID").equals("" + UCService.getUserId())) {
                want_photo.setVisibility(View.VISIBLE);
                mSecondLine.setVisibility(View.VISIBLE);
                want_photo.setEnabled(true);
                initPhoto(want_photo);
                want_identity_JayMe.setVisibility(View.VISIBLE);
                want_identity_JayMe.setEnabled(true);
                initIdentity(want_identity_JayMe);
            }
        }

        // Status 1 hides the middle section and all action buttons and keeps only the third line
        // for types 1 and 2.
        if (status == 1) {
            if ((type == 2) || (type == 1)) {
                mThirdLine.setVisibility(View.VISIBLE);
            }
            detail_mid.setVisibility(View.GONE);
            want_photo.setVisibility(View.GONE);
            want_identity_JayMe.setVisibility(View.GONE);
            identity_medal.setVisibility(View.GONE);
            collection_show.setVisibility(View.GONE);
        }

        // Status 2 shows the identity date and a medal picked by type. The owner gets the third
        // line and the show button, which opens the same add-photo screen as status 0; other
        // viewers lose the second line as well.
        if (status == 2) {
            mSecondLine.setVisibility(View.VISIBLE);
            mThirdLine.setVisibility(View.GONE);
            setTime(identy_time);
            if (type == 1) {
                identity_medal.setBackgroundResource(R.drawable.collection_jayme_identity);
            } else if (type == 2) {
                identity_medal.setBackgroundResource(R.drawable.collection_ticket_identity);
            }
            identity_medal.setVisibility(View.VISIBLE);
            want_photo.setVisibility(View.GONE);
            want_identity_JayMe.setVisibility(View.GONE);
            if (getIntent().getStringExtra("USER_ID").equals("" + UCService.getUserId())) {
                mThirdLine.setVisibility(View.VISIBLE);
                collection_show.setVisibility(View.VISIBLE);
                collection_show.setEnabled(true);
                initPhoto(collection_show);
            } else {
                mSecondLine.setVisibility(View.GONE);
            }
        }

        // Status 3 shows the date and medal like status 2, but it does not change the add-photo or
        // identity buttons and leaves the third line as it was.
        if (status == 3) {
            mSecondLine.setVisibility(View.GONE);
            collection_show.setVisibility(View.GONE);
            setTime(identy_time);
            if (type == 1) {
                identity_medal.setBackgroundResource(R.drawable.collection_jayme_identity);
            } else if (type == 2) {
                identity_medal.setBackgroundResource(R.drawable.collection_ticket_identity);
            }
            identity_medal.setVisibility(View.VISIBLE);
        }
        // Runs after the status widgets are set, so the edit link follows the same status on every
        // reload.
        showEditLinearLayout(status);
    }

    /**
     * 编辑按钮的显示
     *
     * @param status
     */
    private void showEditLinearLayout(int status) {
        // The edit link appears only for statuses 1 and 3 and only to the owner. For example,
        // status 3 viewed by another user hides it, and status 2 hides it for everyone.
        if (status == 3 || status == 1) {
            if (getIntent().getStringExtra("USER_ID").equals("" + UCService.getUserId())) {
                mEditLinearlayout.setVisibility(View.VISIBLE);
            } else {
                mEditLinearlayout.setVisibility(View.GONE);
            }
        } else {
            mEditLinearlayout.setVisibility(View.GONE);
        }
    }

    /**
     * 点击上传照片功能的实现
     */
    private void initPhoto(final ImageView mImageview) {
        // The listener disables its own view before launching, so a quick second tap does nothing.
        // The view is enabled again only when doWithStatus runs on the next reload from onResume.
        mImageview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mImageview.isEnabled()) {
                    mImageview.setEnabled(false);
                    Intent intent = new Intent(
                            CollectionDetailActivity.this, StoreUploadViewActivity.class);
                    intent.putExtra(CLICK_TYPE, CLICK_ADD); //表示点击了上传照片，但是底部是不占位的，也就是说是添加
                    // The type is sent as a string because init on the next screen reads "type"
                    // with getStringExtra.
                    intent.putExtra("type", mInfo.getType() + "");
                    intent.putExtra("good_id", mInfo.getGoodId());
                    startActivityForResult(intent, MODIFY_DATA);
                }
            }
        });
    }

    /**
     * 点击JayME身份认证功能的实现
     */
    private void initIdentity(final ImageView mImageview) {
        // The identity flow asks the mall for the product tied to this good. If the product exists
        // and its store count is above zero, the product page opens. Otherwise, or when the
        // request fails, control goes to the mall tab through goGoodsFragment. s1 marks the start
        // so that each outcome can log the elapsed time.
        mImageview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                LogUtils.e("COLLECTION", "开始执行----------" + System.currentTimeMillis());
                final long s1 = System.currentTimeMillis();

                // The same disable-on-tap guard as initPhoto; the button stays disabled after the
                // request until doWithStatus re-enables it.
                if (mImageview.isEnabled()) {
                    mImageview.setEnabled(false);
                    postCommand(MallCmd.getIdentityProductInfo(UCService.getUserId(), mInfo.getGoodId()), new CmdCallback() {

                        @Override
                        public void onSuccess(Object result) {
                            handleProductInfo((ProductDetailInfo) result);
                        }

                        public void handleProductInfo(ProductDetailInfo info) {
                            // A null result and a store count of zero are handled the same way as
                            // a failed request.
                            if ((info != null) && (info.getStoreNum() > 0)) {
                                LogUtils.i("COLLECTION", "数量----" + info.getStoreNum());
                                LogUtils.e("COLLECTION", "执行结束---------------" + System.currentTimeMillis());
                                LogUtils.e("耗时----------------------", (System.currentTimeMillis() - s1) + "");
                                goGoodDetail(info.getPid());
                            } else {
                                LogUtils.e("COLLECTION", "失败，执行结束---------------" + System.currentTimeMillis());
                                LogUtils.e("耗时----------------------", (System.currentTimeMillis() - s1) + "");
                                goGoodsFragment();
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            LogUtils.e("COLLECTION", "服务器请求失败，执行结束---------------" + System.currentTimeMillis());
                            LogUtils.e("耗时----------------------", (System.currentTimeMillis() - s1) + "");
                            goGoodsFragment();
                            LogUtils.e("COLLECTION", "JAYME认证请求失败");
                        }
                    });
                }
            }
        });
    }

    private static final String UPLOAD_DESC = "uploadDesc";
    private static final String UPLOAD_PICS = "uploadPics";
    private static final String UPLOAD_SMALL_PICS = "uploadSmallPic";

    /**
     * 初始化上传图片功能
     */
    private void initUpload() {
        // Copies the picture and small-picture URLs into the arrays used by the editor and the
        // pager. showPreviewPic accepts null, but the length reads below need a non-null array.
        UploadPicture[] uploadPic = mInfo.getUploadPictures();
        showPreviewPic(uploadPic);
        uploadDesc = mInfo.getUpload_desc();
        uploadPictures = new String[uploadPic.length];
        smallUploadPics = new String[uploadPic.length];

        for (int i = 0; i < uploadPic.length; ++i) {
            uploadPictures[i] = uploadPic[i].getPicture();
            smallUploadPics[i] = uploadPic[i].getSmallpic();
        }

        // Whatever the status, the grid and arrays are filled first, so the pager and editor data
        // stay current even while the section is hidden.
        if ((mInfo.getStatus() == 0) || (mInfo.getStatus() == 2)) { // 这两种状态下不显示上传的信息
            mStoreUploadPicLineayLayout.setVisibility(View.GONE);
        } else {
            // The section is hidden only when there are no pictures and the description is empty.
            // Here the description must be non-null, since equals is called on it.
            if ((uploadPic.length == 0) && (uploadDesc.equals(""))) {
                mStoreUploadPicLineayLayout.setVisibility(View.GONE);
                return;
            } else {
                initClick();
            }
        }
    }

    /**
     * 展示上传的描述和展开按钮
     */
    private void initClick() {
        // The section and text view are shown first and then hidden again if there is no
        // description, so a null or empty text also hides the expand button.
        mStoreUploadPicLineayLayout.setVisibility(View.VISIBLE);
        mStoreUploadDescTv.setVisibility(View.VISIBLE);

        if ((uploadDesc == null) || "".equals(uploadDesc)) {
            mStoreUploadDescTv.setVisibility(View.GONE);
            mExpandbleViewImg.setVisibility(View.GONE);
        } else {
            mStoreUploadDescTv.setText(uploadDesc);

            //根据文字长度来显示展开收起按钮
            int textLength = uploadDesc.length();
            // Hypothetical example: with a trim length of 100, a 60-character description hides
            // the button, while a 100-character one shows it.
            if (textLength < mStoreUploadDescTv.getTrimLength()) {
                mExpandbleViewImg.setVisibility(View.GONE);
            } else {
                mExpandbleViewImg.setVisibility(View.VISIBLE);
            }

            mExpandbleViewImg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The view toggles between trimmed and full text, and the callback swaps the
                    // icon: the expand icon when trimmed, the collapse icon when full.
                    mStoreUploadDescTv.changeExpandableStatus(new ExpandableTextView.ExpandableTextViewListener() {
                        @Override
                        public void onExpandableStatusChange(boolean isTrim) {
                            if (isTrim) {
                                mExpandbleViewImg.setImageResource(
                                        R.drawable.collection_text_view_expandable_icon);
                            } else {
                                mExpandbleViewImg.setImageResource(
                                        R.drawable.collection_text_view_collapse_icon);
                            }
                        }
                    });
                }
            });
        }
    }

    //大图浏览
    private void bigPicPreview(int position) {

        // A new dialog and layout are built on every tap, and the new ViewPager and indicator
        // replace the fields from any earlier preview.
        mPicPreViewDialog = new Dialog(this, R.style.pic_preview_dialog_style);
        // The layout is inflated against the activity container only for its layout params;
        // attachToRoot is false, and the view goes into the dialog.
        final ViewGroup parent = (ViewGroup) findView(R.id.collection_detail_container);
        View view = LayoutInflater.from(this).inflate(R.layout.collection_detail_imagepic_preview, parent, false);
        mPicPreViewDialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                          ViewGroup.LayoutParams.MATCH_PARENT));

        mViewPager = (ViewPager) view.findViewById(R.id.collection_detail_viewpager);
        mPicPreviewPageIndicatorLinearyLayout = (LinearLayout) view.findViewById(R.id.collection_detail_view_page_indicator);

        // The dots must exist before setCurrentSelectedIndicator, since that call reads the child
        // at the given position.
        initPageIndicator();

        mViewPager.setAdapter(new BigPicturePagerAdapter());
        mViewPager.setOnPageChangeListener(new PreviewPageChangeListener());

        // Jumps to the tapped thumbnail's index, which matches the pager index because both come
        // from the same upload array.
        mViewPager.setCurrentItem(position);
        setCurrentSelectedIndicator(position);
        mPicPreViewDialog.show();
    }

    /**
     * Receives the events posted from the image-load callback in instantiateItem. Because EventBus
     * delivers this handler on the main thread, the preview view can be updated from load
     * callbacks that may arrive on other threads.
     */
    public void onEventMainThread(PreviewImageEvent event) {
        event.getPreView().showViewType(event.getType(), event.getMessage());
    }

    /**
     * 初始化图片预览的页码指示
     */
    private void initPageIndicator() {
        // Old dots are removed first so that a second preview does not add to the first one's row;
        // one dot is added per uploaded picture.
        mPicPreviewPageIndicatorLinearyLayout.removeAllViews();
        for (int i = 0; i < mInfo.getUploadPictures().length; i++) {
            ImageView img = new ImageView(this);
            img.setBackgroundResource(R.drawable.collection_storeupload_preview_page_indicator_normal);

            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                                            ViewGroup.LayoutParams.WRAP_CONTENT);
            // 10 pixels of left margin separate the dots.
            param.setMargins(10, 0, 0, 0);

            img.setLayoutParams(param);

            mPicPreviewPageIndicatorLinearyLayout.addView(img);
        }
    }

    /**
     * 设置当前选择页面的页码指示
     *
     * @param position
     */
    private void setCurrentSelectedIndicator(int position) {
        // Every dot is reset to normal and only the selected one is set to focused, so just one
        // dot is highlighted at a time. The position must be below the dot count.
        int viewCount = mPicPreviewPageIndicatorLinearyLayout.getChildCount();
        for (int i = 0; i < viewCount; ++i) {
            mPicPreviewPageIndicatorLinearyLayout.getChildAt(i).setBackgroundResource(
                    R.drawable.collection_storeupload_preview_page_indicator_normal);
        }
        mPicPreviewPageIndicatorLinearyLayout.getChildAt(position).setBackgroundResource(
                R.drawable.collection_storeupload_preview_page_indicator_focused);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 展示预览图片
     *
     * @param pics
     */
    private void showPreviewPic(UploadPicture[] pics) {
        try {
            // With null or no pictures the grid is emptied, so no adapter from an earlier reload
            // remains.
            if ((pics == null) || (pics.length == 0)) {
                mPicPreviews.setAdapter(null);
                return;
            }

            // Each call installs a new adapter and click listener, which also resets the
            // throttle's last-click time.
            PreviewPicAdapter adapter = new PreviewPicAdapter(pics);
            mPicPreviews.setAdapter(adapter);
            // Fifteen pixels of vertical space between grid rows.
            mPicPreviews.setVerticalSpacing(15);
            adapter.notifyDataSetChanged();
            mPicPreviews.requestLayout();
            mPicPreviews.setOnItemClickListener(new PreviewItemClickListener());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the editor in edit mode with the current description and both picture arrays. It uses
     * plain startActivity, so the new data is picked up by the reload in onResume and not by a
     * result.
     */
    public void startStoreUploadView(View v) {

        if (getIntent().getStringExtra("USER_ID").equals("" + UCService.getUserId())) {
            Intent intent = new Intent();
            intent.setClass(CollectionDetailActivity.this,
                            StoreUploadViewActivity.class);
            intent.putExtra(UPLOAD_DESC, uploadDesc);
            intent.putExtra(UPLOAD_PICS, uploadPictures);
            intent.putExtra(UPLOAD_SMALL_PICS, smallUploadPics);
            intent.putExtra(CLICK_TYPE, CLICK_EDIT); //表示点击了编辑，底部是占位的
            intent.putExtra("type", mInfo.getType() + "");
            // The good id is sent as a string, matching the getStringExtra read in init.
            intent.putExtra("good_id", "" + mInfo.getGoodId());
            startActivity(intent);
        }
    }

    // 用于展示预览图片的Item
    class ImageHolder {

        /**
         * The ImageView stored in a recycled cell's tag, so reused cells skip creating a new view.
         */
        private ImageView image;
    }

    // 预览图片的adapter
    private class PreviewPicAdapter extends BaseAdapter {

        /**
         * The same array passed to showPreviewPic; its length is the grid's item count.
         */
        private UploadPicture[] pictures = null;

        public PreviewPicAdapter(UploadPicture[] pics) {
            this.pictures = pics;
        }

        @Override
        public int getCount() {
            return pictures.length;
        }

        @Override
        public Object getItem(int position) {
            return pictures[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ImageHolder holder = null;

            // A new cell is a bare ImageView whose holder is kept in its tag; a recycled cell gets
            // its holder back from that tag.
            if (convertView == null) {
                holder = new ImageHolder();
                ImageView img = new ImageView(CollectionDetailActivity.this);
                convertView = img;
                holder.image = img;
                convertView.setTag(holder);
            } else {
                holder = (ImageHolder) convertView.getTag();
            }

            pictures[position].getSmallpic();
            // The grid loads the small picture URL, while the full-screen pager loads the full one
            // from uploadPictures.
            ImageLoader.getInstance().displayImage(pictures[position].getSmallpic(),
                                                   holder.image,
                                                   ImageLoaderUtils.getCommonImageOption());

            // Layout params are set on every bind, so reused cells keep the fixed 95 by 95 dp
            // size.
            GridView.LayoutParams param = new GridView.LayoutParams(DisplayUtil.dip2px(CollectionDetailActivity.this,
                                                                                       ALIA_PIC_WIDTH),
                                                                    DisplayUtil.dip2px(CollectionDetailActivity.this,
                                                                                       ALIA_PIC_HEIGHT));

            holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.image.setLayoutParams(param);
            holder.image.setScaleType(ImageView.ScaleType.FIT_XY);

            return convertView;
        }
    }

    // 预览图片的点击事件

    private class PreviewItemClickListener implements AdapterView.OnItemClickListener {

        /**
         * -1 marks that there has been no accepted click yet; the first click is always accepted.
         */
        private long lastClickTime = -1L;
        private long currentClickTime = -1L;

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A true result means the click is accepted, and only then does the big preview open.
            if (isClickThrottled()) {
                bigPicPreview(position);
            }
        }

        // 距上次有效点击不足1秒时返回false
        private boolean isClickThrottled() {
            boolean flag = false;
            if (lastClickTime == -1L) {
                flag = true;
                lastClickTime = System.currentTimeMillis();
            } else {
                currentClickTime = System.currentTimeMillis();
                // Example: clicks at 0, 600 and 1200 ms. The first is accepted and stores 0. The
                // second gives 600 - 0 < 1000, so it is rejected and the stored time stays 0. The
                // third gives 1200 - 0 ≥ 1000, so it is accepted and stores 1200.
                if (currentClickTime - lastClickTime < 1000L) {
                    flag = false;
                } else {
                    flag = true;
                    lastClickTime = System.currentTimeMillis();
                }
            }
            return flag;
        }
    }

    /**
     * Only page selection matters here: it moves the highlighted dot to the new page.
     */
    private class PreviewPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            Log.d(TAG, "curSelectedPage = " + position);
            setCurrentSelectedIndicator(position);
        }
    }

    /**
     * Pages are full-size previews built from uploadPictures. Tapping a page or its photo closes
     * the dialog.
     */
    class BigPicturePagerAdapter extends PagerAdapter {

        /**
         * Set to the page count by notifyDataSetChanged. Each getItemPosition call then returns
         * POSITION_NONE and counts down, so the pager drops and rebuilds every page. For example,
         * with 3 pictures the next three calls return POSITION_NONE.
         */
        private int pendingRefreshCount = 0;
        private Object lock = new Object();

        @Override
        public int getCount() {
            return mInfo.getUploadPictures().length;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            // A null page object can occur because instantiateItem returns null when building a
            // page throws, so only real views are removed.
            if (object != null) {
                mViewPager.removeView((View) object);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            BigPicturePreView view = null;
            try {
                // Builds the page from the full picture URL at this index. This requires
                // initUpload to have filled uploadPictures with as many entries as getCount
                // reports.
                view = new BigPicturePreView(CollectionDetailActivity.this,
                                             uploadPictures[position].toString());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPicPreViewDialog.dismiss();
                    }
                });
                final BigPicturePreView preView = view;
                // Load results go out as PreviewImageEvent with this page's view attached, so
                // onEventMainThread can update the right page.
                view.loadImg(new BigPicturePreView.LoadImageListener() {

                    @Override
                    public void onLoadType(int messageType, Object message) {
                        LogUtils.d(TAG, "onloadType回调执行了");
                        EventBus.getDefault()
                          .post(new PreviewImageEvent(messageType, message, preView));
                    }
                });

                PhotoView mImg = view.getmImageView();
                mImg.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                    @Override
                    public void onViewTap(View view, float x, float y) {
                        mPicPreViewDialog.dismiss();
                    }
                });

                // A view that already has a parent is detached first, because adding a view that
                // has a parent throws.
                if (view.getParent() == null) {
                    container.addView(view);
                } else {
                    ((ViewGroup) view.getParent()).removeView(view);
                    container.addView(view);
                }
            } catch (Exception e) {
                e.printStackTrace();
                view = null;
            }
            return view;
        }

        @Override
        public int getItemPosition(Object object) {
            int result;
            if (pendingRefreshCount > 0) {
                pendingRefreshCount--;
                result = POSITION_NONE;
            } else {
                result = super.getItemPosition(object);
            }
            return result;
        }

        @Override
        public void notifyDataSetChanged() {
            // Set before calling super, because super makes the pager ask getItemPosition for each
            // page.
            pendingRefreshCount = getCount();
            super.notifyDataSetChanged();
        }
    }

    // 返回页面时重新加载数据
    @Override
    public void onResume() {
        super.onResume();
        // Reloads the data on every resume, including the first start and returns from the editor
        // or the add-photo screen. This refreshes the screen and enables the disabled buttons
        // again.
        init();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in afterCreate, so the bus no longer holds this activity after
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
