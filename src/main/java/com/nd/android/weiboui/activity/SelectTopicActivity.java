/*
 * Lets the user pick a topic and returns it to the caller as "#name#" in the "content" extra. One
 * display list, mMicroblogTopicsList, backs TopicAdapter. It holds an optional local header row
 * (tid -1) and the saved topics newest first, then a hot header row (tid -2) and the pages of hot
 * topics that HotTopicLoadTask fetches. Saved topics are kept as a JSON array of names in per-user
 * SharedPreferences, oldest first, and mirrored in mLocalTopics. Typing a topic or choosing one
 * moves it to the newest position in both the stored array and the display. Scrolling to the last
 * row loads the next page only while mHasMoreData is set.
 */
package com.nd.android.weiboui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.android.weibo.bean.microblog.MicroblogTopic;
import com.nd.android.weibo.bean.microblog.MicroblogTopicList;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.business.MicroblogManager;
import com.nd.android.weiboui.utils.common.InputMethodUtils;
import com.nd.android.weiboui.utils.common.ToastUtils;
import com.nd.android.weiboui.utils.weibo.ErrMsgHelper;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.weibo.GlobalSetting;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import com.nd.smartcan.commons.util.language.StringUtils;

public class SelectTopicActivity extends HeaderActivity implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnLastItemVisibleListener
{
    private LayoutInflater mInflater;

    private EditText mEtNewTopic;
    private PullToRefreshListView mTopicListview;
    protected View mFootView;
    private View mFooterProgressBar;
    private TextView mFooterText;
    private TopicAdapter mAdapter;
    /**
     * Saved topics as MicroblogTopic rows, newest first; when filled from storage it also holds
     * the local header row copied from the display list.
     */
    private List<MicroblogTopic> mLocalTopicsList;
    /**
     * Rows shown by TopicAdapter; header rows are told apart from topics only by their negative
     * tid, while saved topics use tid 0.
     */
    private List<MicroblogTopic> mMicroblogTopicsList;

    /**
     * Saved topic names in storage order, oldest at index 0 and newest at the end; the whole array
     * is rewritten to preferences on every change.
     */
    private JSONArray mLocalTopics;

    /**
     * These negative sentinel tids mark the two header rows, which isTopicAvailable rejects so
     * they can't be chosen.
     */
    private static long LOCAL_TOPIC_TAG_ID = -1;
    private static long HOT_TOPIC_TAG_ID = -2;
    private static String TOPIC_LOCAL_SPLIT = ",";

    /**
     * Used both as the preferences file name and as the key inside it, so each user id gets its
     * own saved topics; it is evaluated when the activity object is built.
     */
    private String SP_NAME = "FAVORITE_TOPIC" + GlobalSetting.getUid();//获取当前用户id

    private static int SIZE = 20;//每次加载数量
    private int mPage = -1;//注意：-1代表没有加载，0是因为接口从0开始计数，先加载后++
    /**
     * Set only when a page came back non-empty or a load failed; it is cleared before each load,
     * so repeated last-item callbacks start one request at a time.
     */
    private boolean mHasMoreData = false;

    /**
     * Views are found and the footer added before listeners are attached, and initData runs last
     * because it needs the list view; adding the footer in initView also puts it ahead of
     * setAdapter, which older ListView versions require.
     */
    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.weibo_activity_select_topic );
        initView();
        initEvent();
        initData();
    }

    @Override
    protected void initView()
    {
        super.initView();
        initHeadComponent( R.id.stub_tweet_header );

        setHeadTitle( R.string.weibo_favorite_topics );
        setRightButtonVisibility( View.GONE );

        mInflater = (LayoutInflater) this.getSystemService( Context.LAYOUT_INFLATER_SERVICE );

        mEtNewTopic = (EditText) findViewById( R.id.et_new_topic );
        mTopicListview = (PullToRefreshListView) findViewById( R.id.listview_local_topic );

        mFootView = mInflater.inflate( R.layout.weibo_list_view_footer, null );
        // The footer is not selectable, so taps on it never reach onItemClick.
        mTopicListview.getRefreshableView().addFooterView( mFootView, null, false );
        mFooterProgressBar = mFootView.findViewById( R.id.progressBar_footer );
        mFooterText = (TextView) mFootView.findViewById( R.id.text_footer );
    }

    @Override
    protected void handleBackButtonClick()
    {
        // Hides the keyboard tied to the topic field before the default back handling closes the
        // screen.
        InputMethodUtils.hideSoftInput( SelectTopicActivity.this, mEtNewTopic );
        super.handleBackButtonClick();
    }

    private void initData()
    {
        // Saved topics go into the display list before the adapter is attached; the first hot page
        // is then requested with mPage still at -1, so page 0 is asked for.
        getLocalTopic();

        mAdapter = new TopicAdapter();
        mTopicListview.setAdapter( mAdapter );
        new HotTopicLoadTask().execute();
    }

    @Override
    protected void initEvent()
    {
        super.initEvent();
        findViewById( R.id.btn_add_new_topic ).setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                // Input is trimmed, so whitespace-only text counts as empty and shows a toast; the
                // field is cleared on both paths.
                String newTopic = mEtNewTopic.getText().toString().trim();
                if ( StringUtils.isEmpty( newTopic ) )
                {
                    ToastUtils.display( R.string.weibo_topic_not_null );
                }
                else
                {
                    addToLocalTopic( newTopic );
                    InputMethodUtils.hideSoftInput( SelectTopicActivity.this, mEtNewTopic );
                }

                mEtNewTopic.setText( "" );
            }
        } );

        mTopicListview.setOnItemClickListener( this );
        mTopicListview.setPullToRefreshEnabled( false );
        mTopicListview.setOnLastItemVisibleListener( this );
    }

    /**
     * Creates the display list if needed and puts the local header at index 0 once; addTopic
     * relies on that header being at index 0 so new topics land at index 1.
     */
    private void initLocalTopicTag()
    {
        if ( mMicroblogTopicsList == null )
        {
            mMicroblogTopicsList = new ArrayList<MicroblogTopic>();
        }

        if ( !isContainsTopicTag( LOCAL_TOPIC_TAG_ID ) )
        {
            MicroblogTopic microblogTopic = new MicroblogTopic();
            microblogTopic.setId( String.valueOf( LOCAL_TOPIC_TAG_ID ) );
            microblogTopic.setName( getString( R.string.weibo_local_topic ) );
            microblogTopic.setTid( LOCAL_TOPIC_TAG_ID );
            mMicroblogTopicsList.add( 0, microblogTopic );
        }
    }

    private boolean isContainsTopicTag( long tid )
    {
        boolean isContains = false;
        if ( mMicroblogTopicsList != null )
        {
            for ( MicroblogTopic microblogTopic : mMicroblogTopicsList )
            {
                if ( microblogTopic.getTid() == tid )
                {
                    isContains = true;
                    break;
                }
            }
        }
        return isContains;
    }

    /**
     * Saved topics carry id "0" and tid 0, which keeps them selectable because only -1 and -2 are
     * rejected.
     */
    private MicroblogTopic initLocalTopic( String name )
    {
        MicroblogTopic microblogTopic = new MicroblogTopic();
        microblogTopic.setId( "0" );
        microblogTopic.setName( name );
        microblogTopic.setTid( 0 );
        return microblogTopic;
    }

    private boolean isTopicAvailable( MicroblogTopic microblogTopic )
    {
        if ( microblogTopic != null )
        {
            // Selectable means non-null and not one of the two header rows; hot topics and saved
            // topics both pass.
            if ( microblogTopic.getTid() != LOCAL_TOPIC_TAG_ID && microblogTopic.getTid() != HOT_TOPIC_TAG_ID )
            {
                return true;
            }
        }
        return false;
    }

    /**
     * @Title getLocalTopic
     * @Description 获取本地话题
     */
    private void getLocalTopic()
    {
        // A missing or unparsable stored value throws JSONException and leaves mLocalTopics null,
        // so an empty array is used instead. With names stored, the header is added and the names
        // are read from the end backwards, so stored ["a","b"] shows as header, b, a.
        SharedPreferences sharedPreferences = getSharedPreferences( SP_NAME, MODE_PRIVATE );
        try
        {
            mLocalTopics = new JSONArray( sharedPreferences.getString( SP_NAME, "" ) );
        }
        catch ( JSONException e )
        {
            e.printStackTrace();
        }
        if ( mLocalTopics == null )
        {
            mLocalTopics = new JSONArray();
        }

        int length = mLocalTopics.length();
        if ( length != 0 )
        {
            initLocalTopicTag();
            for ( int i = length - 1; i >= 0; i-- )
            {
                mMicroblogTopicsList.add( initLocalTopic( mLocalTopics.optString( i ) ) );
            }
            if ( mLocalTopicsList == null )
            {
                mLocalTopicsList = new ArrayList<MicroblogTopic>();
            }
            // Copies the whole display list at this point, which is the header plus the saved
            // topics, since no hot topics are loaded yet.
            mLocalTopicsList.addAll( mMicroblogTopicsList );
        }
    }

    /**
     * @Title addToLocalTopic
     * @Description 把话题加入本地
     * @param newTopic
     */
    private void addToLocalTopic( String newTopic )
    {
        // Nothing happens when the topic is already the newest stored one. Otherwise the name
        // moves to the end of the array and to the top of the list: with stored ["a","b"] and
        // display header, b, a, adding "a" gives stored ["b","a"] and display header, a, b.
        if ( !mLocalTopics.optString( mLocalTopics.length() - 1, "" ).equals( newTopic ) )//获取尾部话题不相同
        {
            JSONArray localTopics = new JSONArray();
            for ( int i = 0; i < mLocalTopics.length(); i++ )//移除重复的话题
            {
                if ( !mLocalTopics.optString( i ).equals( newTopic ) )
                {
                    localTopics.put( mLocalTopics.optString( i ) );
                }
            }
            mLocalTopics = localTopics;

            mLocalTopics.put( newTopic );

            // Each loop removes only the first row whose name matches and then stops, so removing
            // by index never shifts a later check; these removals run only when mLocalTopicsList
            // already has rows.
            if ( mLocalTopicsList != null && mLocalTopicsList.size() > 0 )//移除已存在的本地话题
            {
                for ( int i = 0, length = mLocalTopicsList.size(); i < length; i++ )
                {
                    MicroblogTopic microblogTopic = mLocalTopicsList.get( i );
                    if ( microblogTopic != null && !TextUtils.isEmpty( microblogTopic.getName() ) )
                    {
                        if ( microblogTopic.getName().equals( newTopic ) )
                        {
                            mLocalTopicsList.remove( i );
                            break;
                        }
                    }
                }

                // In the display list the saved rows sit before the hot rows, so when the name is
                // saved it is the saved copy that is removed.
                for ( int i = 0, length = mMicroblogTopicsList.size(); i < length; i++ )//移除工程中已存在的本地话题
                {
                    MicroblogTopic microblogTopic = mMicroblogTopicsList.get( i );
                    if ( microblogTopic != null && !TextUtils.isEmpty( microblogTopic.getName() ) )
                    {
                        if ( microblogTopic.getName().equals( newTopic ) )
                        {
                            mMicroblogTopicsList.remove( i );
                            break;
                        }
                    }
                }
            }
            if ( mLocalTopicsList == null )
            {
                mLocalTopicsList = new ArrayList<MicroblogTopic>();
            }

            mLocalTopicsList.add( 0, initLocalTopic( newTopic ) );

            SharedPreferences sharedPreferences = getSharedPreferences( SP_NAME, MODE_PRIVATE );
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // commit writes synchronously, so the array is stored before the caller goes on to
            // finish the activity.
            editor.putString( SP_NAME, mLocalTopics.toString() );
            editor.commit();

            if ( mAdapter == null )
            {
                mAdapter = new TopicAdapter();
            }
            // The header is added before addTopic, which inserts at index 1 directly beneath it.
            if ( !isContainsTopicTag( LOCAL_TOPIC_TAG_ID ) )
            {
                initLocalTopicTag();
            }
            mAdapter.addTopic( initLocalTopic( newTopic ) );
        }
    }

    @Override
    public void onLastItemVisible()
    {
        // Clearing the flag before starting the task stops a second task while the first is
        // running; the task's result sets the flag again.
        if ( mHasMoreData )
        {
            mHasMoreData = false;
            mFootView.setVisibility( View.VISIBLE );
            new HotTopicLoadTask().execute();
        }
    }

    /**
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemClick( AdapterView<?> parent, View view, int position, long id )
    {
        // The item is fetched through the parent's adapter, so the position is resolved through
        // any wrapping the list adds around TopicAdapter; header rows fail isTopicAvailable and
        // the tap is ignored.
        MicroblogTopic microblogTopic = (MicroblogTopic) parent.getAdapter().getItem( position );
        if ( isTopicAvailable( microblogTopic ) )
        {
            // The chosen topic is saved as the newest local one before the result is returned, so
            // it appears first next time.
            addToLocalTopic( microblogTopic.getName() );
            Intent it = new Intent();
            String s1 = "#" + microblogTopic.getName() + "#";
            it.putExtra( "content", s1 );
            setResult( RESULT_OK, it );
            finish();
        }
    }

    /**
     * Reads mMicroblogTopicsList directly rather than holding a copy, so changes made elsewhere
     * show after notifyDataSetChanged.
     */
    class TopicAdapter extends BaseAdapter
    {

        @Override
        public Object getItem( int position )
        {
            return getTopic( position );
        }

        /**
         * 把话题加进本地列表
         * @param microblogTopic
         */
        public void addTopic( MicroblogTopic microblogTopic )
        {
            mMicroblogTopicsList.add( 1, microblogTopic );//加入本地话题，显示在本地话题标签下方
            notifyDataSetChanged();
        }

        @Override
        public int getCount()
        {
            return mMicroblogTopicsList == null ? 0 : mMicroblogTopicsList.size();
        }

        public MicroblogTopic getTopic( int position )
        {
            // Returns null when the list is absent or empty; any other position goes straight to
            // List.get.
            return mMicroblogTopicsList == null || mMicroblogTopicsList.size() < 1 ? null : mMicroblogTopicsList.get( position );
        }

        @Override
        public long getItemId( int position )
        {
            return 0;
        }

        @Override
        public View getView( int position, View convertView, ViewGroup parent )
        {
            TextView tvTopicName;
            // The TextView is cached in the row's tag so recycled rows skip findViewById.
            if ( convertView == null )
            {
                convertView = mInflater.inflate( R.layout.weibo_view_topic_item, null );
                tvTopicName = (TextView) convertView.findViewById( R.id.tv_topic_name );
                convertView.setTag( tvTopicName );
            }
            else
            {
                tvTopicName = (TextView) convertView.getTag();
            }

            MicroblogTopic microblogTopic = getTopic( position );
            String topicName = microblogTopic.getName();
            if ( !StringUtils.isEmpty( topicName ) )
            {
                // Topics are shown as #name# in black on the item colour, while header rows show
                // their plain label in gray on the tag colour.
                if ( isTopicAvailable( microblogTopic ) )
                {
                    tvTopicName.setBackgroundColor( getResources().getColor( R.color.weibo_topic_item ) );
                    tvTopicName.setText( "#" + topicName + "#" );
                    tvTopicName.setTextColor( getResources().getColor( R.color.black ) );
                }
                else
                {
                    tvTopicName.setTextColor( getResources().getColor( R.color.weibo_xy_gray_color ) );
                    tvTopicName.setBackgroundColor( getResources().getColor( R.color.weibo_topic_tag ) );
                    tvTopicName.setText( topicName );
                }
            }

            return convertView;
        }

    }

    /**
     * Fetches one page of hot topics off the main thread, then merges it into the display list on
     * the main thread.
     */
    private class HotTopicLoadTask extends AsyncTask<Void, Integer, List<MicroblogTopic>>
    {
        /**
         * Written in doInBackground and read in onPostExecute to pick the toast text when the
         * fetch failed.
         */
        DaoException lastException;

        @Override
        protected List<MicroblogTopic> doInBackground( Void... params )
        {
            MicroblogTopicList domain = null;
            mHasMoreData = false;

            try
            {
                // Requests the page after the last one loaded, SIZE rows at a time; mPage is not
                // changed here, only after a non-null result.
                domain = MicroblogManager.INSTANCE.getMicroBlogService().getHotTopicList( mPage + 1, SIZE, false );
            }
            catch ( DaoException e )
            {
                lastException = e;
                e.printStackTrace();
            }
            return domain == null ? null : domain.getItems();
        }

        @Override
        protected void onPostExecute( List<MicroblogTopic> microblogTopics )
        {
            super.onPostExecute( microblogTopics );

            // A null result means the call failed or returned no list; mHasMoreData is set so
            // reaching the last row retries the same page, since mPage was not advanced.
            if ( microblogTopics == null )
            {
                if ( lastException != null )
                {
                    ToastUtils.display( ErrMsgHelper.getDaoExceptionErrMsg( SelectTopicActivity.this, lastException ) );
                }
                mHasMoreData = true;
                mFootView.setVisibility( View.GONE );
            }
            else
            {
                // The first success moves mPage from -1 to 0, so mPage == 0 below means the very
                // first page was empty.
                mPage++;

                //首先判断是否加载完成
                if ( microblogTopics.size() == 0 )
                {
                    mHasMoreData = false;

                    if ( mPage == 0 )
                    {// mPage==0,代表没有热门话题
                        mFootView.setVisibility( View.GONE );
                    }
                    else
                    {// 标记显示已加载到全部数据。
                        // A later empty page keeps the footer visible, with the spinner hidden and
                        // the no-more-data text shown.
                        mFootView.setVisibility( View.VISIBLE );
                        mFooterProgressBar.setVisibility( View.GONE );
                        mFooterText.setText( R.string.weibo_foot_no_more_data );
                    }
                }
                else
                {
                    mHasMoreData = true;

                    mFootView.setVisibility( View.GONE );

                    //填充数据。
                    if ( mMicroblogTopicsList == null )
                    {
                        mMicroblogTopicsList = new ArrayList<MicroblogTopic>();
                    }
                    // The hot header is added once, at the end, so it follows the saved topics and
                    // comes before every hot page.
                    if ( !isContainsTopicTag( HOT_TOPIC_TAG_ID ) )
                    {
                        MicroblogTopic microblogTopic = new MicroblogTopic();
                        microblogTopic.setId( String.valueOf( HOT_TOPIC_TAG_ID ) );
                        microblogTopic.setName( getString( R.string.weibo_hot_topic ) );
                        microblogTopic.setTid( HOT_TOPIC_TAG_ID );
                        mMicroblogTopicsList.add( microblogTopic );
                    }
                    mMicroblogTopicsList.addAll( microblogTopics );

                    mAdapter.notifyDataSetChanged();
                }

            }

        }

    }
}
