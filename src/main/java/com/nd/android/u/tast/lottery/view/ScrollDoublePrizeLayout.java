/*
 * Shows recent lottery winners in a two-column strip inflated from
 * lot_user_prize_doublelayout_item. update() turns each LotUsersData pair into four-string
 * entries, with the first user of a pair going to mdata12 and the second to mdata34. It then calls
 * init(), which writes the first entry of each list into slot 1 and slot 3 and hides slots 2 and
 * 4. Both lists are static, so every instance of this view shares them, and any update() replaces
 * what the others read next.
 */
package com.nd.android.u.tast.lottery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.lottery.R;
import com.nd.android.u.tast.lottery.dataStructure.LotUsersData;
import com.nd.android.u.tast.lottery.util.LotteryImageLoader;
import com.nd.android.u.tast.lottery.util.TaskPubFunction;

import java.util.ArrayList;
import java.util.List;

/*   双列中奖信息控件,对应item为：lot_user_prize_doublelayout_item
*/
public class ScrollDoublePrizeLayout extends LinearLayout {
    /*双数据layout包含4个item*/
    RelativeLayout lot_user1;
    /**
     * Slot 1 is filled by init() from the first mdata12 entry: the avatar is loaded by uid, then
     * the user name, rank-plus-prize text and time are set.
     */
    ImageView lot_user1_head;
    TextView lot_user1_name;
    TextView lot_user1_prise;
    TextView lot_user1_time;
    /**
     * Slots 2 and 4 are only ever set to GONE by init(); their text and avatar are never written.
     */
    RelativeLayout lot_user2;
    ImageView lot_user2_head;
    TextView lot_user2_name;
    TextView lot_user2_prise;
    TextView lot_user2_time;
    RelativeLayout lot_user3;
    ImageView lot_user3_head;
    TextView lot_user3_name;
    TextView lot_user3_prise;
    TextView lot_user3_time;
    RelativeLayout lot_user4;
    ImageView lot_user4_head;
    TextView lot_user4_name;
    TextView lot_user4_prise;
    TextView lot_user4_time;

    LinearLayout layout13;
    LinearLayout layout24;
    
    Context mContext;

    /*每项数据为 {uid, 用户名, 奖品, 时间}*/
    static List<String[]> mdata12 = new ArrayList<String[]>();//第一个用户的数据
    static List<String[]> mdata34 = new ArrayList<String[]>();//第二个用户的数据

    public ScrollDoublePrizeLayout(Context context) {
        this(context, null);
    }

    /**
     * Inflates the item layout with this view as parent, so the slot views become its children;
     * the findViewById lookups below only work after that inflate.
     */
    public ScrollDoublePrizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.lot_user_prize_doublelayout_item, this);
        
        /*双列*/
        layout13=(LinearLayout)findViewById(R.id.layout1);
        layout24=(LinearLayout)findViewById(R.id.layout2);
        
        lot_user1=(RelativeLayout)findViewById(R.id.lot_user1);
        lot_user1_head = (ImageView) findViewById(R.id.lot_user1_head);
        lot_user1_name = (TextView) findViewById(R.id.lot_user1_name);
        lot_user1_prise = (TextView) findViewById(R.id.lot_user1_prise);
        lot_user1_time = (TextView) findViewById(R.id.lot_user1_time);
        
        lot_user2=(RelativeLayout)findViewById(R.id.lot_user2);
        lot_user2_head = (ImageView) findViewById(R.id.lot_user2_head);
        lot_user2_name = (TextView) findViewById(R.id.lot_user2_name);
        lot_user2_prise = (TextView) findViewById(R.id.lot_user2_prise);
        lot_user2_time = (TextView) findViewById(R.id.lot_user2_time);
        
        lot_user3=(RelativeLayout)findViewById(R.id.lot_user3);
        lot_user3_head = (ImageView) findViewById(R.id.lot_user3_head);
        lot_user3_name = (TextView) findViewById(R.id.lot_user3_name);
        lot_user3_prise = (TextView) findViewById(R.id.lot_user3_prise);
        lot_user3_time = (TextView) findViewById(R.id.lot_user3_time);
        lot_user4=(RelativeLayout)findViewById(R.id.lot_user4);
        lot_user4_head = (ImageView) findViewById(R.id.lot_user4_head);
        lot_user4_name = (TextView) findViewById(R.id.lot_user4_name);
        lot_user4_prise = (TextView) findViewById(R.id.lot_user4_prise);
        lot_user4_time = (TextView) findViewById(R.id.lot_user4_time);
    }

    /**
     * Copies the first entry of each list into its slot; when a list is empty, that slot's views
     * keep whatever they showed before, including their visibility.
     */
    private void init() {
        String []data12;
        String str12_lot_user_head="";
        String str12_lot_user_name="";
        String str12_lot_user_prise="";
        String str12_lot_user_time="";

          /*双列显示*/
       if(mdata12!=null &&mdata12.size()>0){
      	  // Entries hold {uid, name, prize, time} in that order, as built in update(), so indexes
      	  // 0 to 3 always exist for entries made there.
      	  data12=mdata12.get(0);//按顺序来存
      	  str12_lot_user_head = data12[0];
              str12_lot_user_name = data12[1];
              str12_lot_user_prise = data12[2];
              str12_lot_user_time = data12[3];
      	  	// A uid string that does not parse as a long leaves 0 here, and 0 is still passed to
      	  	// the avatar loader; the slot 3 branch below does the same.
      	  	long user1Uid = 0;
          try{
              user1Uid = Long.parseLong(str12_lot_user_head);
          }catch (Exception e){
              e.printStackTrace();
          }

          LotteryImageLoader.diplayAvatar(mContext, lot_user1_head, user1Uid, LotteryImageLoader.ImageSize.SIZE_80);
          lot_user1_name.setText(str12_lot_user_name);
          lot_user1_prise.setText(str12_lot_user_prise);
          lot_user1_time.setText(str12_lot_user_time);
          lot_user1.setVisibility(View.VISIBLE);
  		  lot_user2.setVisibility(View.GONE);
        }
       
       String []data34;
       String str34_lot_user_head="";
       String str34_lot_user_name="";
       String str34_lot_user_prise="";
       String str34_lot_user_time="";
	   if(mdata34!=null &&mdata34.size()>0){
      	  data34=mdata34.get(0);//按顺序来存
      	  str34_lot_user_head = data34[0];
          str34_lot_user_name = data34[1];
          str34_lot_user_prise = data34[2];
          str34_lot_user_time = data34[3];
	   	  	long user3Uid = 0;
       try{
           user3Uid = Long.parseLong(str34_lot_user_head);
       }catch (Exception e){
           e.printStackTrace();
       }
       LotteryImageLoader.diplayAvatar(mContext, lot_user3_head, user3Uid, LotteryImageLoader.ImageSize.SIZE_80);
       lot_user3_name.setText(str34_lot_user_name);
       lot_user3_prise.setText(str34_lot_user_prise);
       lot_user3_time.setText(str34_lot_user_time);
       lot_user3.setVisibility(View.VISIBLE);
       lot_user4.setVisibility(View.GONE);
     }
    
    }
    
   

    /*滚动奖品显示处理，主要是数据处理*/
    public void update(List<LotUsersData> mLotUsersList) {
        // A null list returns without clearing, so the lists and the views keep the previous data.
        if (mLotUsersList != null) {
        	// Clearing first keeps entries from an earlier call from piling up; since init() reads
        	// index 0, without it the first winners shown would never change.
        	beforeUpdate();//清空旧数据
        	/* LotUsersData=(User1,User2)*/
        	
            for (LotUsersData data : mLotUsersList) {
                String[] str = null;
                
                if(data.getLotUser1()!=null ){
                     // Concatenating with an empty string turns the long uid into text; for
                     // example, uid 1001 becomes "1001", which init() parses back.
                     String str_lot_user_head = ""+data.getLotUser1().getUid();
                     String str_lot_user_name = data.getLotUser1().getUser_name();
                     // The prize text is the rank string from TaskPubFunction followed directly by
                     // the prize name, with nothing between them.
                     String str_lot_user_prise = TaskPubFunction.getLotRankString(mContext,data.getLotUser1().getRank())+ data.getLotUser1().getPrize_name();//rank + 奖品名
                     String str_lot_user_time= data.getLotUser1().getCreate_dt();

                     str = new String[]{str_lot_user_head, str_lot_user_name, str_lot_user_prise, str_lot_user_time};
                  
                	// String concatenation never yields null, so in practice this check drops an
                	// entry only when the user name or creation time is null.
                	if(str_lot_user_head != null && str_lot_user_name != null && str_lot_user_prise != null && str_lot_user_time != null){
                			mdata12.add(str);
                	}
                }
                if (data.getLotUser2()!= null) {
                	String str_lot_user_head = ""+data.getLotUser2().getUid();
                    String str_lot_user_name = data.getLotUser2().getUser_name();
                    String str_lot_user_prise = TaskPubFunction.getLotRankString(mContext,data.getLotUser2().getRank())+ data.getLotUser2().getPrize_name();//rank + 奖品名
                    
                    String str_lot_user_time= data.getLotUser2().getCreate_dt();
                    str = new String[]{str_lot_user_head, str_lot_user_name, str_lot_user_prise, str_lot_user_time};
               
                    if(str_lot_user_head != null && str_lot_user_name != null && str_lot_user_prise != null && str_lot_user_time != null){
                    	 mdata34.add(str);
                    }
                }
            }
            
            // Redraws from the rebuilt lists; only index 0 of each is read, so three pairs give
            // three entries per list, but only the first pair appears.
            init();
           
        }
    }
    

    private void beforeUpdate() {
        mdata12.clear();
        mdata34.clear();
    }
}
