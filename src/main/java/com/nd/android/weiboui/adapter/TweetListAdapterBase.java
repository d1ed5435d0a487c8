/*
 * Binds a list of microblog entries to list rows, building each row once with a view holder and
 * then rebinding it with either a posted tweet or a locally pending one. getView picks the binding
 * path from the entry's mid, while getItemViewType decides whether the row gets an image grid or
 * an embedded forwarded original, so recycled rows always have the right stubs inflated. The like,
 * comment and forward buttons share one click listener that dispatches by view id. Liking updates
 * the counter and the row at once, then starts an async task whose handler stores the task back
 * into the adapter.
 */
package com.nd.android.weiboui.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounter;
import com.nd.android.weiboui.GlobalSetting;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.business.UiBusinessHelper;
import com.nd.android.weiboui.task.LikeAsyncTask;
import com.nd.android.weiboui.task.WbAsyncTask;
import com.nd.android.weiboui.utils.BroadcastHelper;
import com.nd.android.weiboui.utils.HeadImageLoader;
import com.nd.android.weiboui.utils.NetWorkUtils;
import com.nd.android.weiboui.utils.NoLineClickSpan;
import com.nd.android.weiboui.utils.PraiseUtils;
import com.nd.android.weiboui.utils.ToastUtils;
import com.nd.android.weiboui.utils.WeiboActivityUtils;
import com.nd.android.weiboui.utils.WeiboUtil;
import com.nd.android.weiboui.widget.ProTextView;
import com.nd.android.weiboui.widget.WrapContentGridView;
import com.nd.weibo.WeiboComponent;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list of MicroblogInfoExt that subclasses can extend through the protected image,
 * view-type and read-more hooks.
 */
public class TweetListAdapterBase extends BaseAdapter
{
  /**
   * The four CONTENT_TYPE values are what getItemViewType returns, and ListView uses them to index
   * its recycle bins. They must stay between 0 and BASE_CONTENT_TYPE_COUNT - 1.
   */
  public static final int CONTENT_TYPE_FORWARD_WITH_TEXT = 0;

  public static final int CONTENT_TYPE_FORWARD_WITH_IMAGE = 1;

  public static final int CONTENT_TYPE_TEXT = 2;

  public static final int CONTENT_TYPE_IMAGE = 3;

  /**
   * Returned by getViewTypeCount. It must cover every value getItemViewType can produce.
   */
  public static final int BASE_CONTENT_TYPE_COUNT = 4;
  
  Activity mActivity;
  LayoutInflater mInflater;
  private List<MicroblogInfoExt> mMicroblogList;
  private AlertDialog mDelTweetDlg;
  /**
   * Text shown in the embedded original area when the forwarded root entry is null.
   */
  private String mTweetDelTip; /*提示已删除该微博*/
  /**
   * Compared with each tweet's uid so that tapping your own avatar does nothing. While it is left
   * at 0, every avatar tap navigates unless the tweet's uid is also 0.
   */
  private long mCurUid = 0;
  /**
   * Holds the last like task, set in doLike and again from the message handler.
   */
  private LikeAsyncTask mLikeTask;
  private boolean isShowGlancesNum = true;
  protected ImageLoader mImageLoader = ImageLoader.getInstance();
  /**
   * Passed on to the resend service and to the forward screen.
   */
  private boolean mIsNeedLocalForwardBroadcast = false;
  
  public TweetListAdapterBase(Activity activity)
  {
    mActivity = activity;
    mInflater = (LayoutInflater) mActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    mMicroblogList = new ArrayList<MicroblogInfoExt>();
    mTweetDelTip = mActivity.getResources().getString(R.string.weibo_has_lost);
  }
  
  /**
   * 设置是否需要发送转发微博的本地广播
   * @param isNeed
   */
  public void setIsNeedLocalForwardBroadcast(boolean isNeed)
  {
    mIsNeedLocalForwardBroadcast = isNeed;
  }
  
  public void setCurUid(long id)
  {
    mCurUid = id;
  }
  
  public void setIsShowGlancesNum(boolean flag)
  {
    isShowGlancesNum = flag;
  }
  
  @Override
  public int getCount()
  {
    // Returns 0 on a null list, but setMicroblogData ignores null, so the list is normally
    // non-null.
    return mMicroblogList == null ? 0 : mMicroblogList.size();
  }

  @Override
  public Object getItem(int position)
  {
    return mMicroblogList.get(position);
  }

  @Override
  public long getItemId(int position)
  {
    // Every row reports id 0, so item ids cannot be used to tell rows apart.
    return 0;
  }

  @Override
  public int getItemViewType(int position)
  {
    MicroblogInfoExt tweet = (MicroblogInfoExt) getItem(position);
    return getItemViewType(tweet);
  }

  @Override
  public int getViewTypeCount()
  {
    return BASE_CONTENT_TYPE_COUNT;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    final MicroblogInfoExt ti = (MicroblogInfoExt) getItem(position);
    final CommonViewHolder viewHolder;
    if (convertView == null)
    {
      convertView = mInflater.inflate(R.layout.weibo_list_item, null);
      // The holder's stub layout is chosen from this position's view type. ListView only hands
      // back a convertView that was built for the same type, so a reused holder has matching
      // views.
      viewHolder = createViewHolder(convertView, ti);
      convertView.setTag(viewHolder);
    }
    else
    {
      viewHolder = (CommonViewHolder) convertView.getTag();
    }
    // A mid of 0 marks a tweet that exists only locally, either still sending or failed, so it
    // gets the local binding without live counters or buttons.
    if (0L == ti.getMid())
    {
      bindDataForLocalTweet(viewHolder, ti);
    }
    else
    {
      bindData(viewHolder, ti, false);
    }
    // Runs after both binding paths, so the praise background always reflects the current praise
    // count.
    PraiseUtils.setTwBgAndIconByPraiseCount(ti.getObjectCount().getPraise(), viewHolder.viewPraiseBg, viewHolder.imgPraiseIcon);
    return convertView;
  }
  
  
  /**
   * With isSource false, the full row is bound and then this method recurses once with the root
   * entry and isSource true. The !isSource guard below stops any further nesting.
   */
  private void bindData(final CommonViewHolder viewHolder, final MicroblogInfoExt ti
      , boolean isSource)
  {
    if (viewHolder != null)
    {
      if (isSource)
      {
        handleSourceMicroblog(viewHolder, ti);
      }
      else
      {
        handleMicroblogInfo(viewHolder, ti);
        handleBottomView(viewHolder, ti);
      }
      if (WeiboUtil.isLongWeibo(ti))
      {
        // Appended after the content text was set, so the clickable read-more label follows the
        // body.
        viewHolder.txtContent.append((addGoOnRead(ti)));
      }
      if (UiBusinessHelper.checkHasMicroblogImage(ti))
      {
        processImageTweet(viewHolder, ti);
      }
      // process source tweetblog
      if (!isSource && viewHolder.sourceViewHolder != null)
      {
        bindData(viewHolder.sourceViewHolder, ti.getMicroblogRootExt(), true);
        // The listener is reattached on every bind so that a recycled row opens the original it
        // now shows, not an earlier one.
        viewHolder.nextView.setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View v)
          {
            WeiboActivityUtils.toMicroblogDetailActivity(mActivity, (ti.getMicroblogRootExt()), false,false);
          }
        });
      }
    }
  }
  
  /**
   * 微博信息栏(头像、用户名、发表时间、来源、浏览数)
   * 
   * @param viewHolder
   * @param ti
   */
  private void handleMicroblogInfo(final CommonViewHolder viewHolder, final MicroblogInfoExt ti)
  {
    //头像点击跳转到微博个人空间界面
    if (ti.getUser() != null)
    {
      viewHolder.txtName.setText(ti.getUser().getNickname());
      viewHolder.imgAvatar.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          // Own profile is not opened; only other users' avatars navigate.
          if (mCurUid != ti.getUid())
          {
            WeiboActivityUtils.toTweetProfileActivity(mActivity, ti.getUid());
          }
        }
      });
      HeadImageLoader.displayCircleHead(ti.getUser().getUid(), viewHolder.imgAvatar);
    }
    viewHolder.txtContent.setText(ti.getContentSS());
    viewHolder.txtContent.setMovementMethod(ProTextView.LocalLinkMovementMethod.getInstance());
    // Resets state the local-tweet path may have changed (delete button, time click, from
    // visibility), because one recycled row can alternate between local and posted tweets.
    viewHolder.txtDel.setVisibility(View.GONE);
    viewHolder.txtTime.setText(WeiboUtil.format2HumanTime(mActivity,ti.getLTimestamp()));
    viewHolder.txtTime.setOnClickListener(null);
    viewHolder.txtFrom.setVisibility(View.VISIBLE);
    if (!TextUtils.isEmpty(ti.getSource()))
    {
      viewHolder.txtFrom.setText( ti.getSource());
    }
    else
    {//没有source字段时显示为空
      // Cleared explicitly so a recycled row does not keep the previous tweet's source.
      viewHolder.txtFrom.setText( "");
    }
    // Glance count appears only when enabled by setIsShowGlancesNum and greater than 0; otherwise
    // the view is removed from layout.
    if (isShowGlancesNum && ti.getGlanceNum() > 0)
    {
      viewHolder.txtGlance.setVisibility(View.VISIBLE);
      WeiboUtil.setGlanceView(mActivity, viewHolder.txtGlance, ti.getGlanceNum());
    }
    else
    {
      viewHolder.txtGlance.setVisibility(View.GONE);
    }
  }
  
  private void handleBottomView(final CommonViewHolder viewHolder, final MicroblogInfoExt ti)
  {
    // Each of the three counters shows its number when positive, or its plain label otherwise. For
    // example, 0 comments shows the comment label, and 5 shows "5".
    int reTweetNum;
    int replyNum;
    int likeNum;
    //handle bottom view
    if(ti.getObjectCount().isPraised())
    {
      viewHolder.ivLike.setImageResource(R.drawable.weibo_btn_like_7);
    }
    else
    {
      viewHolder.ivLike.setImageResource(R.drawable.weibo_btn_like_1);
    }
    likeNum = ti.getObjectCount().getPraise();
    if (likeNum > 0)
    {
      viewHolder.tvLike.setText(String.valueOf(likeNum));
    }
    else
    {
      viewHolder.tvLike.setText(R.string.weibo_like);
    }
    replyNum = ti.getObjectCount().getComment();
    if (replyNum > 0)
    {
      viewHolder.tvReply.setText(String.valueOf(replyNum));
    }
    else
    {
      viewHolder.tvReply.setText(R.string.weibo_comment);
    }
    reTweetNum = ti.getRetweetNum();
    if (reTweetNum > 0)
    {
      viewHolder.tvForward.setText(String.valueOf(reTweetNum));
    }
    else
    {
      viewHolder.tvForward.setText(R.string.weibo_transmit);
    }
    // A new listener per bind captures the current tweet and holder. onClick tells the three
    // buttons apart by view id.
    viewHolder.likeLayout.setOnClickListener(new BtnClickListener(ti,
        viewHolder));
    viewHolder.replyLayout.setOnClickListener(new BtnClickListener(ti,
        viewHolder));
    viewHolder.forwardLayout.setOnClickListener(new BtnClickListener(ti,
        viewHolder));
  }

  /**
   * 显示微博图片
   * 
   * @param viewHolder
   * @param ti
   */
  protected void processImageTweet(final CommonViewHolder viewHolder,
      final MicroblogInfoExt ti)
  {
    viewHolder.imgGridView.bindImageData(mActivity, (ti), false, 0);
    viewHolder.imgGridView.setVisibility(View.VISIBLE);
  }
  /**
   * 渲染原文部分的UI
   * @param viewHolder
   * @param ti
   */
  private void handleSourceMicroblog(final CommonViewHolder viewHolder, final MicroblogInfoExt ti)
  {
    // The embedded original hides the author header and shows only content, plus images or
    // read-more from bindData.
    viewHolder.imgAvatar.setVisibility(View.GONE);
    viewHolder.txtName.setVisibility(View.GONE);
    viewHolder.txtTime.setVisibility(View.GONE);
    viewHolder.txtFrom.setVisibility(View.GONE);
    if (ti != null)
    {
      viewHolder.txtContent.setText(ti.getContentSS());
    }
    else
    {
      // A null root means the original is gone, so the stored tip text is shown instead.
      viewHolder.txtContent.setText(mTweetDelTip);
    }
    viewHolder.txtContent.setMovementMethod(ProTextView.LocalLinkMovementMethod.getInstance());
  }
  private void bindDataForLocalTweet(final CommonViewHolder viewHolder,
      final MicroblogInfoExt ti)
  {
    // The avatar uses the current global uid rather than the tweet's user, since a local tweet is
    // always the current user's own.
    final long uid = GlobalSetting.getUid();
   

    HeadImageLoader.displayCircleHead(uid, viewHolder.imgAvatar);
    viewHolder.imgAvatar.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        WeiboActivityUtils.toTweetProfileActivity(mActivity, GlobalSetting.getUid());
      }
    });
    viewHolder.txtName.setText(ti.getUser().getNickname());
    viewHolder.txtContent.setText(ti.getContentSS());
    viewHolder.txtContent.setMovementMethod(ProTextView.LocalLinkMovementMethod.getInstance());
    // Filled with the list returned by bindImageData and captured by the resend listener, so a
    // retry resubmits the same images. It stays empty when the tweet has no images.
    ArrayList<String> sourceImageUrls = new ArrayList<String>();
    if (UiBusinessHelper.checkHasMicroblogImage(ti))
    {
      viewHolder.imgGridView.setVisibility(View.VISIBLE);
      sourceImageUrls.addAll(viewHolder.imgGridView.bindImageData(mActivity, ti,
          false, 0));
    }
    // A failed send turns the time field into a tap-to-resend prompt and shows the delete button.
    if (ti.IsFailToSend())
    {
      viewHolder.txtTime.setText(mActivity.getString(R.string.weibo_click_to_repost));
      viewHolder.txtTime.setOnClickListener(new View.OnClickListener()
      {
        @Override
         public void onClick(View v)
        {
          // 检查网络情况
          if (!NetWorkUtils.JudgeNetWorkStatus(mActivity))
          {
            ToastUtils.display(mActivity,R.string.weibo_net_warn_no_network);
            return;
          }
          else
          {
            // The row switches to the posting text and hides delete before the service starts, so
            // the user cannot delete a tweet that is being resent.
            viewHolder.txtTime.setText(mActivity.getResources().getString(R.string.weibo_is_posing_tweet));
            viewHolder.txtDel.setVisibility(View.GONE);
            // 重新发送
            WeiboUtil.startPostTweetService(mActivity.getApplicationContext(), ti,
                false, sourceImageUrls, mIsNeedLocalForwardBroadcast);
          }
        }
      });
      // 删除发送失败的微博
      viewHolder.txtDel.setVisibility(View.VISIBLE);
      viewHolder.txtDel.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          // The dialog is rebuilt on each tap so its confirm action targets this row's tweet.
          initDelTweetDlg(ti);
          mDelTweetDlg.show();
        }
      });
    }
    else
    {
      // Still sending: the time text shows progress, with no tap action and no delete.
      viewHolder.txtTime.setText(mActivity.getString(R.string.weibo_is_posing_tweet));
      viewHolder.txtTime.setOnClickListener(null);
      viewHolder.txtDel.setVisibility(View.GONE);
    }
    // handler the views not be initialized
    viewHolder.txtFrom.setVisibility(View.GONE);
    viewHolder.txtGlance.setVisibility(View.GONE);

    // handle bottom view
    viewHolder.ivLike.setImageResource(R.drawable.weibo_btn_like_1);
    viewHolder.tvLike.setText(R.string.weibo_like);
    viewHolder.tvReply.setText(R.string.weibo_comment);
    viewHolder.tvForward.setText(R.string.weibo_transmit);

    // Listeners are cleared so an unsent tweet cannot be liked, commented or forwarded, and a
    // recycled row drops its old handlers.
    viewHolder.forwardLayout.setOnClickListener(null);
    viewHolder.replyLayout.setOnClickListener(null);
    viewHolder.likeLayout.setOnClickListener(null);
    if (viewHolder.sourceViewHolder != null)
    {
      bindData(viewHolder.sourceViewHolder, ti.getMicroblogRootExt(), true);
      viewHolder.nextView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          WeiboActivityUtils.toMicroblogDetailActivity(mActivity, (ti.getMicroblogRootExt()), false,false);
        }
      });
    }
  }
  /**
   * Returns the live list, so changes by the caller affect the adapter directly;
   * notifyDataSetChanged must be called afterwards.
   */
  public List<MicroblogInfoExt> getMicroblogData()
  {
    return mMicroblogList;
  }
  
  /**
   * The given list is stored as is, and null is ignored. None of the data methods here notify the
   * list view themselves.
   */
  public void setMicroblogData(List<MicroblogInfoExt> list)
  {
    if (list != null)
    {
      mMicroblogList = list;
    }
  }
  public void addMicroblogList(List<MicroblogInfoExt> list)
  {
    if ((mMicroblogList != null) && (list != null))
    {
      mMicroblogList.addAll(list);
    }
  }
  public void clearData()
  {
    if (mMicroblogList != null)
    {
      mMicroblogList.clear();
    }
  }
  /**
   * Returns null when the list is empty.
   */
  public Object getLastMicroblogItem()
  {
    return mMicroblogList.size() > 0 ? mMicroblogList.get(mMicroblogList.size() - 1) : null;
  }
  
  /**
   * Shared by the like, reply and forward layouts; the pressed view's id picks the action.
   */
  private class BtnClickListener implements View.OnClickListener
  {
    private MicroblogInfoExt mTweet;
    private CommonViewHolder mViewHolder;
    public BtnClickListener(MicroblogInfoExt tweet, CommonViewHolder viewHolder)
    {
      mTweet = tweet;
      mViewHolder = viewHolder;
    }
    @Override
    public void onClick(View v)
    {
      int viewId = v.getId();
      if (mTweet != null)
      {
        if (viewId == R.id.likeLayout)
        {
          doLike(mTweet, mViewHolder);
        }
        else if (viewId == R.id.replyLayout)
        {
          int replyNum = mTweet.getObjectCount().getComment();
          // With no comments, the comment editor opens directly; otherwise the detail screen opens
          // with true as its third argument.
          if (replyNum == 0)
          {
            WeiboActivityUtils.toMicroblogCommentActivity(mActivity, mTweet.getUid(),
                mTweet.getId(), null, false);
          }
          else
          {//进微博详情
            WeiboActivityUtils.toMicroblogDetailActivity(mActivity, mTweet, true, false);
          }
        }
        else if (viewId == R.id.forwardLayout)
        {
          WeiboActivityUtils.toMicroblogForwardActivity(mActivity, mTweet,
              mIsNeedLocalForwardBroadcast);
        }
      }
    }
    
  }
  
 
  /**
   * Changes the praised flag, count and icon before the request completes, then sends the request
   * as a LikeAsyncTask.
   */
  private void doLike(MicroblogInfoExt tweet, CommonViewHolder viewHolder)
  {
    AnimationDrawable mAnimationDrawable;
    CmtIrtObjectCounter counter = tweet.getObjectCount();
    int actionType;
    // Captured before the change so showToastAfterPraise can compare old and new counts.
    int oldPraiseCnt = counter.getPraise();
    ImageView ivLike = viewHolder.ivLike;
    if (counter.isPraised())
    {
      // 取消喜欢
      counter.setPraised(false);
      ivLike.setImageResource(R.drawable.weibo_btn_like_1);
      // Un-liking decrements: 3 becomes 2 and shows "2", while 1 becomes 0 and falls back to the
      // like label.
      counter.setPraise(counter.getPraise() - 1);
      int likeNum = counter.getPraise();
      if (likeNum > 0)
      {
        viewHolder.tvLike.setText(String.valueOf(likeNum));
      }
      else
      {
        viewHolder.tvLike.setText(R.string.weibo_like);
      }
      // actionType is 1 for cancelling a like and 0 for adding one, as passed to LikeAsyncTask.
      actionType = 1;
    }
    else
    {
      counter.setPraised(true);
      // 设置动画
      mAnimationDrawable = (AnimationDrawable) mActivity.getResources()
          .getDrawable(R.drawable.weibo_btn_like_gif);
      ivLike.setImageDrawable(mAnimationDrawable);
      mAnimationDrawable.start();
      counter.setPraise(counter.getPraise() + 1);
      viewHolder.tvLike.setText(String.valueOf(counter.getPraise()));
      actionType = 0;
    }
    PraiseUtils.setTwBgAndIconByPraiseCount(counter.getPraise(), viewHolder.viewPraiseBg, viewHolder.imgPraiseIcon);
    PraiseUtils.showToastAfterPraise(mActivity, oldPraiseCnt, counter.getPraise());
    // 网络请求
    mLikeTask = new LikeAsyncTask(tweet, actionType, mActivity, mHandler);
    WbAsyncTask.executeOnExecutor(mLikeTask);
  }
  /**
   * Created when the adapter is constructed, so it runs on that thread's looper. Any message's obj
   * is cast to LikeAsyncTask and stored.
   */
  private Handler  mHandler = new Handler()
  {
    @Override
    public void handleMessage(Message msg)
    {
      mLikeTask = (LikeAsyncTask) msg.obj;
    }
  };
  
  public void refreshMicroblogInfo(Intent intent)
  {
    // Finds the first entry whose id equals the intent's tweet_id by linear scan. Nothing changes
    // when there is no match.
    String id = intent.getStringExtra("tweet_id");
    MicroblogInfoExt ti = null;
    for (int i = 0; i < mMicroblogList.size(); i++)
    {
      if (mMicroblogList.get(i).getId().equals(id))
      {
        ti = mMicroblogList.get(i);
        break;
      }
    }
    if (ti != null)
    {
      // Copies the broadcast's data into the matching entry, then redraws the list.
      BroadcastHelper.recRefreshMicroblogBroadcast(ti, intent);
      notifyDataSetChanged();
    }
  }
  
  protected int getItemViewType(MicroblogInfoExt tweet)
  {
    // Precedence: a forward whose original has images, then any forward, then a tweet with its own
    // images, then plain text. For example, a forward of a text-only original yields
    // CONTENT_TYPE_FORWARD_WITH_TEXT even if the forward itself has images.
    int viewType = CONTENT_TYPE_TEXT;
    if (tweet != null)
    {
      if ((tweet.getMicroblogRootExt() != null)
          && UiBusinessHelper.checkHasMicroblogImage((tweet
              .getMicroblogRootExt())))
      {
        viewType = CONTENT_TYPE_FORWARD_WITH_IMAGE;
      }
      else if (tweet.getMicroblogRootExt() != null)
      {
        viewType = CONTENT_TYPE_FORWARD_WITH_TEXT;
      }
      else if (UiBusinessHelper.checkHasMicroblogImage(tweet))
      {
        viewType = CONTENT_TYPE_IMAGE;
      }
    }
    return viewType;
  }
  
  /**
   * @param view
   * @param tweet
   */
  private CommonViewHolder createViewHolder(View view, MicroblogInfoExt tweet)
  {
    CommonViewHolder viewHolder = new CommonViewHolder();

    viewHolder.viewPraiseBg = view.findViewById(R.id.vpraisebg);
    viewHolder.imgPraiseIcon = (ImageView) view.findViewById(R.id.ivpraiseicon);
    viewHolder.imgAvatar = (ImageView) view.findViewById(R.id.avatar);
    viewHolder.txtName = (TextView) view.findViewById(R.id.name);
    viewHolder.txtTime = (TextView) view.findViewById(R.id.time);
    // delete button for local tweets
    viewHolder.txtDel = (TextView) view
        .findViewById(R.id.delete_local_tweet);
    // Hidden by default; only the failed-send path of bindDataForLocalTweet shows it.
    viewHolder.txtDel.setVisibility(View.GONE);

    viewHolder.txtFrom = (TextView) view.findViewById(R.id.from_where);
    viewHolder.txtContent = (ProTextView) view.findViewById(R.id.content);

    viewHolder.txtGlance = (TextView) view.findViewById(R.id.glance_num);
    ViewStub stubAttachment = (ViewStub) view.findViewById(R.id.attachment);

    // The view type decides which stub is inflated. A ViewStub can be inflated only once, which is
    // why this is done once per new row.
    int type = getItemViewType(tweet);
    if (type == CONTENT_TYPE_IMAGE)
    {
      stubAttachment.setLayoutResource(R.layout.weibo_image_stub);
      View imageStub = stubAttachment.inflate();
      viewHolder.imgGridView = (WrapContentGridView) imageStub .findViewById(R.id.img_grid_view);
    }
    else if (type == CONTENT_TYPE_FORWARD_WITH_TEXT || type == CONTENT_TYPE_FORWARD_WITH_IMAGE)
    {
      ViewStub sourceStub = (ViewStub) view.findViewById(R.id.retweet);
      viewHolder.nextView = sourceStub.inflate();
      viewHolder.nextView .setBackgroundResource(R.drawable.weibo_retweet_bg);
      // The nested holder is built from the root entry's own type, so its imgGridView exists when
      // the original has images.
      CommonViewHolder sourceViewHolder = createViewHolder(viewHolder.nextView, tweet.getMicroblogRootExt());
      viewHolder.sourceViewHolder = sourceViewHolder;
    }
    // like reply retweet
    viewHolder.tvLike = (TextView) view.findViewById(R.id.like_count);
    viewHolder.ivLike = (ImageView) view.findViewById(R.id.ivPraise);
    viewHolder.likeLayout = (LinearLayout) view.findViewById(R.id.likeLayout);
    viewHolder.tvReply = (TextView) view.findViewById(R.id.reply_count);
    viewHolder.replyLayout = (LinearLayout) view.findViewById(R.id.replyLayout);
    viewHolder.tvForward = (TextView) view.findViewById(R.id.retweet_count);
    viewHolder.forwardLayout = (LinearLayout) view.findViewById(R.id.forwardLayout);

    // 隐藏转发
    viewHolder.vBottomSeperator1 = (View) view.findViewById(R.id.v_bottom_seperator1);
    // When the component flag hides retweeting, the forward button and its separator are removed,
    // but only if both exist in this layout.
    if (WeiboComponent.PROPERTY_RETWEETFUNCTION_HIDE 
        && viewHolder.forwardLayout != null 
        && viewHolder.vBottomSeperator1 != null)
    {
      viewHolder.forwardLayout.setVisibility(View.GONE);
      viewHolder.vBottomSeperator1.setVisibility(View.GONE);
    }
    return viewHolder;
  }
  
  /**
   * Replaces mDelTweetDlg on each call. Confirming broadcasts the tweet's local creation time,
   * which identifies which local tweet to delete.
   */
  public void initDelTweetDlg(final MicroblogInfoExt tweet)
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
    builder.setTitle(mActivity.getString(R.string.weibo_delete_local_tweet));
    builder.setPositiveButton(R.string.weibo_confirm,
        new DialogInterface.OnClickListener()
        {
          @Override
          public void onClick(DialogInterface dialog, int which)
          {
            BroadcastHelper.sendDelLocalMicroblogBroadcast(mActivity, tweet.getLocalCreateAt());
            dialog.dismiss();
          }
        });
    builder.setNegativeButton(R.string.weibo_cancel,
        new DialogInterface.OnClickListener()
        {
          @Override
          public void onClick(DialogInterface dialog, int which)
          {
            dialog.dismiss();
          }
        });
    mDelTweetDlg = builder.create();
  }
  
  /**
   * Wraps the localized read-more label in a click span over its full length that opens the
   * tweet's detail screen.
   */
  protected SpannableString addGoOnRead(final MicroblogInfoExt tweet)
  {
    String s = mActivity.getResources().getString(R.string.weibo_go_on_read);
    SpannableString spanString = new SpannableString(s);
    spanString.setSpan(new NoLineClickSpan(s)
    {
      @Override
      public void onClick(View widget)
      {
        WeiboActivityUtils.toMicroblogDetailActivity(mActivity, tweet, false, false);
      }
    }, 0, s.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    return spanString;
  }
  /**
   * 按比例缩放图片宽高
   */
  public int[] resizerImageview(int width, int height)
  {
    // 大图的最大px像素
    int max_height = 240;
    int max_widht = 70; // 小图的最大像素
    // About 3.43. Aspect ratios at or above this are treated as elongated strips.
    float ratioLimit = 480f / 140;
    int[] result = new int[] { width, height };
    float heightToWidthRatio = height * 1.0f / width;
    float widthToHeightRatio = width * 1.0f / height;
    if ( width > max_height  || height>max_height )
    {
      if (height > width)
      {
        if (heightToWidthRatio < ratioLimit)
        {
          // Integer scaling keeps the aspect ratio. For example, 320x480 becomes width 240*320/480
          // = 160 and height 240.
          width = max_height * width / height;
          height = max_height;
        }
        else
        {
          // Very tall images, such as 100x1000 with a ratio of 10, are pinned to 70 wide by 240
          // high whatever their exact ratio.
          height = max_height;
          width = max_widht;
        }
      }
      else
      {
        if (widthToHeightRatio < ratioLimit)
        {
          height = max_height * height / width;
          width = max_height;
        }
        else
        {
          // Very wide images, such as 1000x100, become 240 wide by 70 high.
          width = max_height;
          height = max_widht;
        }
      }
    }
    result[0] = width;
    result[1] = height;
    return (result);
  }
}
