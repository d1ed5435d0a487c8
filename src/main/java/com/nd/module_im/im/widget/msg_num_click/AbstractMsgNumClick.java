/*
 * Turns a tapped number in a chat message into a menu of actions. doNumClick passes the stored
 * text as the dialog title, together with the subclass's item labels and listeners, to
 * showMenuDialog. showMenuDialog builds a MaterialDialog list and routes each selection to the
 * listener at the same index, so subclasses must return items and listeners as parallel arrays.
 * getLayout builds a separate clickable row whose click also dismisses the dialog held from the
 * last showMenuDialog call.
 */
package com.nd.module_im.im.widget.msg_num_click;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.module_im.R;

public abstract class AbstractMsgNumClick implements IMsgNumClick {
	
	/**
	 * Shared with subclasses, whose listeners read text as the number to act on.
	 */
	protected Context context;
	protected String text;
	
	/**
	 * Assigned only in showMenuDialog; getLayout's click handler dismisses whatever dialog this
	 * field holds at click time.
	 */
	private MaterialDialog dialog;
    private TextView mTvNotifyTitle;
    private TextView mTvCallAndCopy;
    private TextView mTvCopyAndSearchFriends;
    private TextView mTvAddContactAndFriend;
    private TextView mTvCancel;
    
	public AbstractMsgNumClick(Context context, String text) {
		this.context = context;
		this.text = text;
	}

	@Override
	public void doNumClick() {
		// The title is the raw text, for example the tapped number itself. getItems and
		// getListners run again on every tap, so fresh arrays and listeners are made each time.
		showMenuDialog(context, text, getItems(), getListners());
	}

	public abstract String getTitle(String stext);
	
	public abstract String[] getItems();
		
	public abstract OnClickListener[] getListners();
	
	protected void showMenuDialog(Context context, String title, String[] items, final OnClickListener[] listners) {
		// Rejects an empty menu and mismatched arrays, for example three items with two listeners.
		// A null listener array passes this check.
		if(items==null || items.length==0 || (listners!=null&&items.length!=listners.length)) {
			return;
		}
		
		dialog = new MaterialDialog.Builder(context).title(title).items(items)
				.itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dlg, View itemView, int which, CharSequence text) {
                        // Guards against an index past the listener array, and a null entry leaves
                        // that item with no action.
                        if(listners.length>which) {
                            OnClickListener listener = listners[which];
                            if(listener != null) {
                                listener.onClick(itemView);
                            }
                        }
                    }
                }).build();
		
		dialog.show();
        // Runs after show() only when the text views are set, and then reads items 0 to 2, so
        // subclasses must supply at least three items; these text views are never assigned in
        // this class.
        if (mTvCallAndCopy == null || mTvCopyAndSearchFriends == null || mTvAddContactAndFriend == null) {
            return;
        }
        mTvCallAndCopy.setText(items[0]);
        mTvCopyAndSearchFriends.setText(items[1]);
        
        if (items[2].equals(context.getResources().getString(R.string.chat_like_person_add_text))) {
        	mTvAddContactAndFriend.setVisibility(View.GONE);
		} else {
			mTvAddContactAndFriend.setVisibility(View.VISIBLE);
			mTvAddContactAndFriend.setText(items[2]);
		}
	}
	
    /**
     * Builds a vertical row of fixed item height holding one centered label styled from module
     * resources. A click runs the optional listener first and then dismisses the dialog.
     */
    protected View getLayout(Context context, String text, final OnClickListener listener) {
        LinearLayout linearLayout = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelSize(R.dimen.chat_like_account_item_height));
        lp.gravity = Gravity.CENTER;
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(context.getResources().getColor(
                R.color.chat_like_account_btn_text_color));
        // The size is given as raw pixels because getDimensionPixelSize has already converted it
        // from the resource's units.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources()
                .getDimensionPixelSize(R.dimen.chat_like_account_btn_text_size));
        textView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp2.gravity = Gravity.CENTER;
        linearLayout.addView(textView, lp2);
        linearLayout.setLayoutParams(lp);
        linearLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        return linearLayout;
    }
	

}
