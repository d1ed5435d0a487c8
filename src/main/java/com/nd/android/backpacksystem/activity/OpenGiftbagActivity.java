/*
 * Has no layout of its own: it opens the gift bag named by the itemid extra on an AsyncTask while
 * showing a progress dialog, then shows a toast and finishes. Items returned by the service are
 * merged into the shared BackpackSystemData cache on the background thread. On success the opened
 * bag's amount drops by 1 and "event_bp_gift_pack_opened" is posted on the default EventBus.
 */
package com.nd.android.backpacksystem.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.nd.android.backpacksystem.R;
import com.nd.android.backpacksystem.data.BackpackSystemData;
import com.nd.android.backpacksystem.helper.BackpackServerMsgParser;
import com.nd.android.backpacksystem.sdk.BackpackManager;
import com.nd.android.backpacksystem.sdk.bean.Item;
import com.nd.commonResource.activity.BaseActivity;
import com.nd.smartcan.frame.exception.DaoException;

import de.greenrobot.event.EventBus;

import java.util.List;

public class OpenGiftbagActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives -1, which is passed to the service unchanged.
        int itemid = getIntent().getIntExtra("itemid", -1);
        new OpenGiftBagTask(this, itemid).execute();
    }
    
    class OpenGiftBagTask extends AsyncTask<Boolean, Integer, Boolean> {

        private int itemId;
        private Context context;
        private String errorMessage;
        private ProgressDialog progressDialog;

        public OpenGiftBagTask(final Context cxt, int itemid) {
            context = cxt;
            itemId = itemid;
        }
        
        @Override
        protected void onPreExecute() {
            // The dialog is indeterminate and not cancelable, so it cannot be dismissed while the
            // request runs.
            progressDialog = ProgressDialog.show(context, null, context.getString(R.string.open_gifts_please_wait), true, false);            
        }

        @Override
        protected Boolean doInBackground(Boolean... params) {
            return openGiftBag2(params);
        }

        protected void onPostExecute(Boolean result) {
            showResult(result);
        }

        protected Boolean openGiftBag2(Boolean... params) {
            try {
                List<Item> itemList = BackpackManager.getInstance().getGiftBagService().openGiftBag(itemId, null);
                if (itemList != null) {
                    // Merge rule: an item id already cached gets its amount summed (old 2 + new 3
                    // = 5); an unknown id is appended as a new entry.
                    for (Item newItem : itemList ) {
                        Item oldItem = BackpackSystemData.INSTANCE.getItem(newItem.getItemId());
                        if (oldItem == null){
                            BackpackSystemData.INSTANCE.appendItem(newItem);
                        } else {
                            oldItem.setAmount(newItem.getAmount() + oldItem.getAmount());
                        }
                    }
                }
            } catch (DaoException e) {
                // Server DaoExceptions are turned into display text by BackpackServerMsgParser;
                // other exceptions use their raw message.
                errorMessage = BackpackServerMsgParser.parse(context, e);
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                errorMessage = e.getMessage();
                return false;
            }
            return true;
        }

        protected void showResult(Boolean result) {
            // The dialog is cancelled only while the activity is not finishing.
            if (!OpenGiftbagActivity.this.isFinishing()) {
                progressDialog.cancel();
            }
            if (result) {
                // The local count of the opened bag drops only after a successful open, e.g. 3
                // bags become 2.
                BackpackSystemData.INSTANCE.reduceItemAmount(itemId, 1);
                Toast.makeText(context, context.getString(R.string.msg_open_succ), Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post("event_bp_gift_pack_opened");
            } else {
                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
            }
            // The activity finishes after both success and failure, leaving the caller's screen
            // visible.
            OpenGiftbagActivity.this.finish();
        }

        
    }

}
