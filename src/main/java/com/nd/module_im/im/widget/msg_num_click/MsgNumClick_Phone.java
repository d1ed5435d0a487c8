/*
 * Phone-number variant of the number menu: the number is painted blue without an underline, and a
 * tap offers call, copy and add to contacts. getItems and getListners return parallel arrays in
 * that same order, so index 0 calls, index 1 copies and index 2 adds a contact, which matches the
 * index routing in the base dialog.
 */
package com.nd.module_im.im.widget.msg_num_click;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.provider.ContactsContract;
import android.text.ClipboardManager;
import android.text.TextPaint;
import android.view.View;
import android.view.View.OnClickListener;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.CommonUtils;

public class MsgNumClick_Phone extends AbstractMsgNumClick {

	public MsgNumClick_Phone(Context context, String text) {
		super(context, text);
	}
	
	@Override
	public void setTextStyle(TextPaint ds) {
		ds.setColor(Color.BLUE);
		ds.setUnderlineText(false);
	}

	@Override
	public String getTitle(String stext) {
		return stext;
	}

	@Override
	public String[] getItems() {
		String[] items = {context.getResources().getString(R.string.chat_like_phone_call_text),
				context.getResources().getString(R.string.chat_copy),
				context.getResources().getString(R.string.chat_like_phone_add_text)};
		return items;
	}

	@Override
	public OnClickListener[] getListners() {
		
		OnClickListener addContactListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				addContact();
			}
		};
		
		OnClickListener copyListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Puts the whole stored text on the clipboard.
				ClipboardManager cm = (ClipboardManager) context
						.getSystemService(Context.CLIPBOARD_SERVICE);
				cm.setText(text);
			}
		};
		
		OnClickListener callListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonUtils.callPhoneNumber(context, text);
			}
		};
		
		// This order must match getItems, because the base class pairs each item with a listener
		// by index.
		return new OnClickListener[]{callListener, copyListener, addContactListener};
	}

	private void addContact() {
		// Opens the system insert-contact screen with its phone field prefilled from the stored
		// text.
		Intent it = new Intent(Intent.ACTION_INSERT);
		it.setType(ContactsContract.Contacts.CONTENT_TYPE);
		it.putExtra(ContactsContract.Intents.Insert.PHONE, text);
		context.startActivity(it);
	}
	
	
}
