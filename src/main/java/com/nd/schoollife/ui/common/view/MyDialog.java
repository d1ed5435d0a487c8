/*
 * Dialog without a title whose whole layout is inflated in the constructor from the given
 * resource, so its buttons can be set up before the dialog is shown. The layout must contain
 * button1, button2 and a LinearLayout custom_flayout; onCreate only attaches the inflated view.
 * The two button setters each either wire a listener or hide the button when none is given.
 */
package com.nd.schoollife.ui.common.view;

import com.nd.schoollife.R;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * CustomDialog
 * 
 */
public class MyDialog extends Dialog{
    private Context mContext; 
    private LinearLayout contentLayoutView;
    private LinearLayout customerView;
    private Button btn01 ;
    private Button btn02 ;
    private int layoutId;
    public MyDialog(Context context, int rId) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        mContext = context;
        layoutId = rId;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so root layout params of the resource are not applied until
        // setContentView in onCreate.
        customerView = (LinearLayout) inflater.inflate(layoutId, null);
        btn01 = (Button)customerView.findViewById(R.id.button1);
        btn02 = (Button)customerView.findViewById(R.id.button2);
        contentLayoutView = (LinearLayout) customerView.findViewById(R.id.custom_flayout);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(customerView);
        setCancelable(true);
    }
    public void addContentView(View view){
    	if (view != null) {
	    	// Each added view gets wrap-content width and a fixed 200 px height, and the container
	    	// centres its children.
	    	contentLayoutView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 200));
	        contentLayoutView.setGravity(Gravity.CENTER);
    	}
    }
    public LinearLayout getCustomerView(){
    	return customerView;
    }
    public void setPositiveButton(String p, final DialogInterface.OnClickListener positiveEvent){
    	if (positiveEvent != null) {
	        btn01.setText(p);
	        btn01.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {//点击后执行positiveEvent动作
	            	positiveEvent.onClick(MyDialog.this, DialogInterface.BUTTON_POSITIVE);
	                // The positive button dismisses after the listener runs; the negative button
	                // below does not, so its listener must dismiss if needed.
	                MyDialog.this.dismiss();
	            }
	        });
    	} else {
    		// A null listener hides the button instead of leaving it with no action.
    		btn01.setVisibility(View.GONE);
    	}
    }
    public void setNegativeButton(String n , final DialogInterface.OnClickListener negativeEvent){
    	if (negativeEvent != null) {
    		btn02.setText(n);
    		btn02.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {//点击后执行negativeEvent动作
    					negativeEvent.onClick(MyDialog.this, DialogInterface.BUTTON_NEGATIVE);
    			}
    		});
    	} else
    		btn02.setVisibility(View.GONE);
    }
    
    public void setCancelBtnVisable(int visibility) {
    	if (btn02 != null) {
    		btn02.setVisibility(visibility);
    	}
    }
}
