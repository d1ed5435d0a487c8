/*
 * Shows a two-tab screen listing whom a user follows and who follows them. Each tab is a
 * RelationshipFragment built from the user id and the tab index, with a title indicator above the
 * pager. onCreate reads the id as a long or as a numeric string, wires the pager and indicator,
 * and opens the tab given by "pos". Back through the header or the key sets RESULT_OK and
 * finishes.
 */
package com.nd.android.weiboui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.nd.android.weiboui.R;
import com.nd.android.weiboui.fragment.RelationshipFragment;
import com.nd.android.weiboui.widget.viewPagerIndicator.TitlePageIndicatorExl;
import com.nd.android.weiboui.widget.viewPagerIndicator.TitleProvider;

public class RelationshipActivity extends HeaderActivity {


    /**
     * Position 0 is the following tab and 1 is the follower tab. getItem reads mUid, so the id
     * must be set before the adapter is attached.
     */
    private class RelationshipPagerAdapter extends FragmentPagerAdapter implements TitleProvider {
        public RelationshipPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return RelationshipFragment.newInstance(mUid, position);
        }

        @Override
        public int getCount() {
            return PAGE_SIZE;
        }

        @Override
        public String getTitle(int position) {
            return position == 0 ? getResources().getString(R.string.weibo_following) :
                getResources().getString(R.string.weibo_follower);
        }

    }

    private final int PAGE_SIZE = 2;

    private long mUid;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent intent = getIntent();
    // The id may arrive as a long or a string. getLongExtra gives the 0 default when the extra is
    // a string, which leads to the string parse. A string that does not parse leaves the id at 0.
    if(intent.hasExtra("uid")){
    	mUid = intent.getLongExtra("uid",0L);
    	if(mUid ==0L){
    		String sUid = intent.getStringExtra("uid");
    		if(!TextUtils.isEmpty(sUid)){
    			try{
    				mUid = Long.valueOf(sUid);
    			}catch(Exception ex){
    				ex.printStackTrace();
    			}
    		}
    	}	
    }
    // finish() does not end onCreate, so the layout and pager are still built for a zero id.
    if(mUid ==0L)finish();
    setContentView(R.layout.weibo_relationship);
    initHeadComponent(R.id.stub_tweet_header);
    setHeadTitle(R.string.weibo_following_follower);
    ViewPager pager = (ViewPager) findViewById(R.id.relationship_pager);
    pager.setAdapter(new RelationshipPagerAdapter(getSupportFragmentManager()));

    TitlePageIndicatorExl indicator = (TitlePageIndicatorExl) findViewById(R.id.relationship_indicator);
    indicator.setViewPager(pager);
    indicator.setFooterIndicatorStyle(TitlePageIndicatorExl.IndicatorStyle.Triangle);
    indicator.setBackgroundColor(getResources().getColor(R.color.weibo_xy_fragment_title_bg));
    indicator.setFooterSeperatorColor(getResources().getColor(R.color.weibo_xy_fragment_title_bg));
    indicator.setSelectedColor(getResources().getColor(R.color.weibo_xy_press_color));
    indicator.setTextColor(getResources().getColor(android.R.color.white));
    indicator.setFooterColor(getResources().getColor(android.R.color.white));
    indicator.setFooterLineHeight(0);
    int pos = getIntent().getIntExtra("pos", 0);
    // An out-of-range tab falls back to the first one; for example, 5 becomes 0.
    if (pos < 0 || pos >= PAGE_SIZE) {
      pos = 0;
    }
    pager.setCurrentItem(pos);
  }




@Override
  protected void handleBackButtonClick() {
    doBack();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Only the first back key-down is handled, and repeats pass to the superclass. Returning true
    // consumes it so the result is set before closing.
    if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
        && event.getRepeatCount() == 0) {
      doBack();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  /**
   * Sets RESULT_OK with no data intent.
   */
  private void doBack() {
    setResult(RESULT_OK);
    finish();
  }

}
