/*
 * Presents a bottom action menu for a post and reports the chosen action back to the opener.
 * onCreate reads the button labels and permission flags from the intent extras into fields. init
 * then sizes the panel to the screen width, shows or hides each button according to those flags,
 * and wires every click to selfFinsh. Each exit, including cancel and a tap on the surrounding
 * area, returns RESULT_OK with an action code in POST_DETAIL_TO_MENU_BUSICODE, so callers tell
 * choices apart by that extra rather than by the result code.
 */
package com.nd.schoollife.ui.post.activity;

import com.nd.schoollife.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.nd.commonResource.activity.BaseActivity;
import com.nd.schoollife.common.utils.ui.DisplayUtil;

public class PostMenuActivity extends BaseActivity{
    /**
     * Action codes that selfFinsh places in the result extra. Cancel and outside taps send the
     * literal 3 rather than one of these.
     */
    public final static int CANCEL       		= 0;
    public final static int PRAISE_POST       	= 1;
    public final static int DELETE_POST       	= 2;
    public final static int TOP_POST 			= 4;
    public final static int REPORT_POST		= 5;
    public final static int SEND_POST		= 6;
    public final static int RECOMMAND_POST	= 7;
    public final static int MENU_REQUEST_CODE	= 1;

    /**
     * Labels and flags are filled from extras in onCreate; these defaults remain only when there
     * is no extras bundle, or when reading it throws before the field is set.
     */
    private String  praiseStr  = "";  // 文字
    //置顶，加精文字
    private String topStr = "";
    private String recommandStr = "";
    private boolean delPostRole = false;
    private boolean canTopPost = false;
    private boolean isCanReportPost = false;
    private boolean isRecommandPost = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forum_popmenu_change_usrimg);
        // Any failure while reading extras is logged, and the menu is still built from whatever
        // fields were already set.
        try {
            if (getIntent() != null) {
                Bundle bu = getIntent().getExtras();
                if (bu != null) {
                    praiseStr = bu.getString("POST_DETAIL_TO_MENU_PRAISESTR");
                    canTopPost = bu.getBoolean("IS_NEED_TOP", false);
                    topStr = bu.getString("POST_DETAIL_TO_MENU_TOP");
                    recommandStr = bu.getString("POST_DETAIL_TO_MENU_RECOMMAND");
                    delPostRole = bu.getBoolean("ROLE_POSTDETAIL_DELETE_POST");
                    isCanReportPost  = bu.getBoolean("ROLE_POSTDETAIL_REPORT_POST");
                    isRecommandPost = bu.getBoolean("IS_NEED_RECOMMAND");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        init();
    }



    /**
     * 初始化页面.
     */
    private void init(){
        // The root panel also catches taps outside the buttons, and those close the menu the same
        // way cancel does.
        RelativeLayout tmpRl = (RelativeLayout) findViewById(R.id.rl_chage_usr_img_popmenu);
        // 设置宽度充满屏幕
        ViewGroup.LayoutParams params = tmpRl.getLayoutParams();
        // Sets the panel width to the full screen width so the menu spans the display.
        params.width = DisplayUtil.getScreenWidth(this);
        tmpRl.setLayoutParams(params);
        tmpRl.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selfFinsh(RESULT_OK, 3);
            }
        }); 

        //发送post的button
        Button mtmpBut = (Button) findViewById(R.id.btn_send_post);
        // Send is always shown, regardless of the flags.
        mtmpBut.setVisibility(View.VISIBLE);
        mtmpBut.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selfFinsh(RESULT_OK, SEND_POST);
            }
        });
        
        //举报按钮
        mtmpBut = (Button) findViewById(R.id.btn_report_post);
        mtmpBut.setText(getString(R.string.forum_report_post));
        // The report label is always set, but the button is made visible and clickable only when
        // reporting is allowed; otherwise its visibility stays as the layout defines it.
        if(isCanReportPost){
        	mtmpBut.setVisibility(View.VISIBLE);
        	mtmpBut.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selfFinsh(RESULT_OK, REPORT_POST);
                }
            });          
        }

        //置顶按钮
        mtmpBut = (Button) findViewById(R.id.btn_top_post);
        mtmpBut.setText(topStr);
        mtmpBut.setVisibility(View.VISIBLE);
        mtmpBut.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selfFinsh(RESULT_OK, TOP_POST);
            }
        });
        //是否可以置顶
        if(!canTopPost) mtmpBut.setVisibility(View.GONE);

        //精帖
        mtmpBut = (Button) findViewById(R.id.btn_recommand_post);
        mtmpBut.setText(recommandStr);
        mtmpBut.setVisibility(View.VISIBLE);
        mtmpBut.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selfFinsh(RESULT_OK, RECOMMAND_POST);
            }
        });
        if(!isRecommandPost) mtmpBut.setVisibility(View.GONE);
        
        Button btn = (Button) findViewById(R.id.btn_chage_img_cancel);
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selfFinsh(RESULT_OK, 3);
            }
        }); 

        // This button carries the praise label passed in by the caller and sends PRAISE_POST.
        btn = (Button) findViewById(R.id.btn_chage_img_from_camera);
        btn.setText(praiseStr);
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selfFinsh(RESULT_OK, PRAISE_POST);
            }
        });
        
        // 删除帖子
        btn = (Button) findViewById(R.id.btn_chage_img_from_photos);
        // This button deletes the post; it gets a fixed label and is visible only when delPostRole
        // is set.
        btn.setText(getString(R.string.forum_str_post_deletepost));
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selfFinsh(RESULT_OK, DELETE_POST);
            }
        });

        if(delPostRole)
            btn.setVisibility(View.VISIBLE);
        else
            btn.setVisibility(View.GONE);
    }

    /**
     * 统一管理选择的类型.
     * @param iSelectFlag
     * @param iResultCode
     */
    private void selfFinsh(int iSelectFlag, int iResultCode){
        // The first argument becomes the activity result code and the second becomes the action
        // code in the extra. Every caller here passes RESULT_OK first, so choosing report yields
        // RESULT_OK with 5.
        Intent iData = new Intent();

        iData.putExtra("POST_DETAIL_TO_MENU_BUSICODE", iResultCode);
        setResult(iSelectFlag, iData);
        finish();
    }

}
