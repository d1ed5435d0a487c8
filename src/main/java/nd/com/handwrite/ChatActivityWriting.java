/*
 * Hosts a handwriting screen that switches between two drawing containers, the scrawl container
 * when the mode is 0 and the write container otherwise. All toolbar, seek bar and button actions
 * go to whichever container toggleTarget currently points at. A photo picked through the album
 * chooser becomes that container's background. On send, the container's bitmap is saved as a JPEG,
 * and its file Uri is returned on the launching intent. Mode, brush size, image path and
 * background path are kept across recreation, and setupMode must run after initViews because it
 * uses the container fields.
 */
package nd.com.handwrite;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.sdp.im.common.lib.imagechooser.ActivityConfig;
import com.nd.android.sdp.im.common.lib.imagechooser.LocalAlbumMultiSelect;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;

import java.io.File;
import java.util.ArrayList;

public class ChatActivityWriting extends CommonBaseCompatActivity {

	/**
	 * Mode flag: 0 selects the scrawl container and any other value selects the write container.
	 * toggleWriteMode flips it between 0 and 1.
	 */
	private int writeType;
	/**
	 * Stays null until onCreateOptionsMenu runs, so setupMode calls made before that pass null to
	 * onMenuItemClick.
	 */
	private MenuItem switchMenuItem;
	private Toolbar toolbar;
	private ChatViewScrawlContainer scrawlContainer;
	private ChatViewWriteContainer writeContainer;
	/**
	 * The active container that receives every user action. setupMode reassigns it.
	 */
	private HandWriteActionListener toggleTarget;
	private SeekBar sizeSeekBar;
	private Button sendButton;

	private Button clearButton;
	private ImageView photoView;
	/**
	 * Read from the "PATH" extra and passed to HandwriteUtils.getSaveFile when sending.
	 */
	private String imagePath;

	/**
	 * Default of 40 seeds both the seek bar and the pen. The seek bar listener keeps it in step so
	 * setupMode and state saving reapply the same size.
	 */
	private int brushSize = 40;
	/**
	 * Path of the chosen photo. It is reapplied on window focus changes and cleared by the clear
	 * button and by mode switches.
	 */
	private String backgroundPath;


	private View.OnClickListener photoClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Limits the chooser to one image. Request code 1001 must match the check in
			// onActivityResult.
			ActivityConfig config = new ActivityConfig.ActivityConfigBuilder().setImages(null).setLimitCount(1)
					.setStyle(R.style.ImageChooseDefaultStyle_Writing).setRequestCode(1001).build();
			LocalAlbumMultiSelect.startLocalAlbumMultiSelect(ChatActivityWriting.this, config);
		}
	};

	private View.OnClickListener sendClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				// Checks run in this order, empty canvas first and storage second, so no bitmap is
				// built for a send that cannot happen.
				if (!toggleTarget.hasContent()) {
					HandwriteUtils.showToast(ChatActivityWriting.this, R.string.chat_hand_write_nothing);
					return;
				}

				if (!HandwriteUtils.isExternalStorageMounted()) {
					HandwriteUtils.showToast(ChatActivityWriting.this, R.string.chat_hand_write_no_sdcard_for_send_fail);
					return;
				}

				// A null bitmap, a null file or a failed save leaves the activity open with no
				// message from this listener.
				Bitmap bm = toggleTarget.getBitmapOnSend();
				if (bm != null) {
					File file = HandwriteUtils.getSaveFile(ChatActivityWriting.this, imagePath);
					if (file != null && HandwriteUtils.saveBitmapAsJpeg(file, bm)) {
						Uri fileUri = Uri.fromFile(file);
						// The Uri goes onto the original launching intent, which is handed back as
						// the result, so the caller reads it with getData().
						getIntent().setData(fileUri);
						setResult(RESULT_OK, getIntent());
						finish();
					}
				}
			} catch (RuntimeException e) {
				e.printStackTrace();
				finish();
			}
		}
	};

	private View.OnClickListener clearClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Dropping the path stops onWindowFocusChanged from drawing the old background back
			// in.
			backgroundPath = null;
			toggleTarget.clearCanvas();
		}
	};

	private SeekBar.OnSeekBarChangeListener sizeChangeListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar arg0) {

		}

		@Override
		public void onStartTrackingTouch(SeekBar arg0) {

		}

		@Override
		public void onProgressChanged(SeekBar arg0, int size, boolean arg2) {
			// Stored so a later mode switch or state restore applies the same size.
			brushSize = size;
			toggleTarget.setPenSize(size);
		}
	};

	private MaterialDialog.ButtonCallback leaveDialogCallback = new MaterialDialog.ButtonCallback() {
		@Override
		public void onPositive(MaterialDialog dialog) {
			super.onPositive(dialog);
			// Only the positive button is overridden, so only it leaves the screen.
			finish();
		}
	};

	private MaterialDialog.ButtonCallback switchDialogCallback = new MaterialDialog.ButtonCallback() {
		@Override
		public void onPositive(MaterialDialog dialog) {
			super.onPositive(dialog);
			// Switching happens only after the user confirms losing the current sketch.
			toggleWriteMode();
		}
	};

	/**
	 * The storage toast is only a warning; the activity is launched either way. "PATH" and "type"
	 * are the extra keys that onCreate reads.
	 */
	public static void start(Activity activity, String path, int type, int requestCode) {
		if (activity != null) {
			if (!HandwriteUtils.isExternalStorageMounted()) {
				HandwriteUtils.showToast(activity, R.string.chat_hand_write_chat_no_sdcard_image);
			}

			Intent intent = new Intent(activity, ChatActivityWriting.class);
			intent.putExtra("PATH", path);
			intent.putExtra("type", type);
			activity.startActivityForResult(intent, requestCode);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_activity_writing);

		Bundle extras = getIntent().getExtras();
		// With no extras, imagePath stays null and writeType stays 0, so scrawl mode is used.
		if (extras != null) {
			imagePath = extras.getString("PATH");
			writeType = extras.getInt("type");
		}

		// Order matters: initViews fills the container fields that setupMode dereferences, and
		// initSize needs the toggleTarget that setupMode sets.
		initViews();
		setupMode(writeType);
		initSize();
		bindListeners();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys must match the ones read in onRestoreInstanceState.
		outState.putInt("size", brushSize);
		outState.putInt("type", writeType);

		if (!TextUtils.isEmpty(imagePath)) {
			outState.putString("PATH", imagePath);
		}
		if (!TextUtils.isEmpty(backgroundPath)) {
			outState.putString("BACKGROUND_PATH", backgroundPath);
		}

		// Lets the active container add its own state to the same bundle.
		toggleTarget.saveState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		// Restore runs after onCreate, so setupMode below reselects the container for the restored
		// mode and applies the restored brush size.
		imagePath = savedInstanceState.getString("PATH");
		writeType = savedInstanceState.getInt("type");
		brushSize = savedInstanceState.getInt("size");

		setupMode(writeType);
		toggleTarget.restoreState(savedInstanceState);
		// Set only when the key exists; onWindowFocusChanged then reapplies it.
		if (savedInstanceState.containsKey("BACKGROUND_PATH")) {
			backgroundPath = savedInstanceState.getString("BACKGROUND_PATH");
		}
	}

	private void initViews() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		// The home arrow reaches onBackAction through onOptionsItemSelected.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		scrawlContainer = (ChatViewScrawlContainer) findViewById(R.id.scrawlView);
		writeContainer = (ChatViewWriteContainer) findViewById(R.id.writeView);
		sizeSeekBar = (SeekBar) findViewById(R.id.sk_write_size);
		sendButton = (Button) findViewById(R.id.btn_write_send);
		clearButton = (Button) findViewById(R.id.btn_write_clear);
		photoView = (ImageView) findViewById(R.id.img_chat_write_photo);
	}

	private void initSize() {
		sizeSeekBar.setProgress(brushSize);
		toggleTarget.setPenSize(brushSize);
		toggleTarget.setSendEnabled(true);
	}

	private void bindListeners() {
		sizeSeekBar.setOnSeekBarChangeListener(sizeChangeListener);
		photoView.setOnClickListener(photoClickListener);
		clearButton.setOnClickListener(clearClickListener);
		sendButton.setOnClickListener(sendClickListener);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		toggleTarget.undo();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.chat_menu_write_top_switch, menu);
		switchMenuItem = menu.findItem(R.id.chat_menu_write_switch);
		// Re-run now that switchMenuItem exists, so the active container receives the real menu
		// item.
		setupMode(writeType);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		if (item.getItemId() == android.R.id.home) {
			onBackAction();
		} else if (item.getItemId() == R.id.chat_menu_write_switch) {
			onSwitchAction();
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	private void onBackAction() {
		// A confirmation is shown only when the container reports content; an empty canvas closes
		// at once.
		if (toggleTarget.hasContent()) {
			showConfirmDialog(R.string.chat_hand_write_has_sketch_prompt_leave, leaveDialogCallback);
		} else {
			finish();
		}
	}

	private void onSwitchAction() {
		if (toggleTarget.hasContent()) {
			showConfirmDialog(R.string.chat_hand_write_has_sketch_prompt_switch, switchDialogCallback);
		} else {
			toggleWriteMode();
		}
	}

	/**
	 * For example, type 0 gives scrawlContainer and type 1 gives writeContainer. Either one is
	 * then given the toolbar, the menu item, send enabled and the current brush size.
	 */
	private void setupMode(int type) {
		if (type == 0) {
			toggleTarget = scrawlContainer;
		} else {
			toggleTarget = writeContainer;
		}
		toggleTarget.onMenuItemClick(toolbar, switchMenuItem);
		toggleTarget.setSendEnabled(true);
		toggleTarget.setPenSize(brushSize);
	}

	private void toggleWriteMode() {
		// The outgoing container is disabled and undone before the flip. The background path is
		// dropped after the new container is set up.
		toggleTarget.setSendEnabled(false);
		toggleTarget.undo();
		if (writeType == 0) {
			writeType = 1;
		} else {
			writeType = 0;
		}
		setupMode(writeType);
		backgroundPath = null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result with request code 1001 is handled; everything else is ignored.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1001) {
				if (data != null) {
					ArrayList<String> result = data.getStringArrayListExtra("RESULT_SELECTED_IMG");
					if (result == null || result.isEmpty()) {
						HandwriteUtils.showToast(this, R.string.chat_hand_write_get_pic_fail);
						return;
					}
					// Only the first path is used, which matches the chooser limit of one image.
					backgroundPath = result.get(0);
					toggleTarget.onTextSend(backgroundPath, photoView.getHeight());
				} else {
					HandwriteUtils.showToast(this, R.string.chat_hand_write_get_pic_fail);
				}
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs on every focus gain or loss while a background path is set, so a restored or newly
		// chosen photo is passed again along with the photo view's current height.
		if (backgroundPath != null) {
			toggleTarget.onTextSend(backgroundPath, photoView.getHeight());
		}
	}

	@Override
	public void onBackPressed() {
		// The back key uses the same confirm flow as the toolbar home arrow.
		onBackAction();
	}

	private void showConfirmDialog(int msgResId, MaterialDialog.ButtonCallback callback) {
		// One dialog builder serves both the leave prompt and the switch prompt; only the message
		// and the callback differ.
		MaterialDialog confirmDialog = new MaterialDialog.Builder(this).title(R.string.chat_hand_write_has_sketch)
				.content(msgResId).positiveText(R.string.chat_hand_write_yes).negativeText(R.string.chat_hand_write_no).callback(callback).build();

		confirmDialog.show();
	}

}
