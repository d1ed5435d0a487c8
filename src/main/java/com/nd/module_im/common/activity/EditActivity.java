/*
 * Single-field text editor started for a result. start packs the title, initial text and maximum
 * length into the intent, and onCreate applies them. The save menu item returns the trimmed text
 * with RESULT_OK. Leaving by the up arrow finishes without setting a result, so the caller
 * receives RESULT_CANCELED.
 */
package com.nd.module_im.common.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.nd.module_im.R;

/**
 * Edits one text (a group's name, a discussion's topic) of limited length; the result comes
 * back as the extra "data".
 */
public class EditActivity extends BaseIMCompatActivity {

    private static final String KEY_TITLE = "KEY_TITLE";
    private static final String KEY_CONTENT = "KEY_CONTENT";
    private static final String KEY_MAX_LENGTH = "KEY_MAX_LENGTH";
    public static final String KEY_RESULT = "data";

    private EditText mEtContent;

    /**
     * Started from a Fragment, so the result arrives in that fragment's onActivityResult with the
     * given requestCode.
     */
    public static void start(Fragment fragment, String title, String content, int maxLength, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), EditActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_CONTENT, content);
        intent.putExtra(KEY_MAX_LENGTH, maxLength);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity_edit);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        String title = getIntent().getStringExtra(KEY_TITLE);
        // A missing title shows as empty rather than passing null to the toolbar.
        toolbar.setTitle(title == null ? "" : title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mEtContent = (EditText) findViewById(R.id.et_edit_content);
        int maxLength = getIntent().getIntExtra(KEY_MAX_LENGTH, 0);
        // A missing or non-positive length (the extra defaults to 0) leaves input unlimited. A
        // limit of 20 caps both typing and pasting at 20 characters.
        if (maxLength > 0) {
            mEtContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        String content = getIntent().getStringExtra(KEY_CONTENT);
        // The filter is installed before the text is set, so an initial text longer than the limit
        // is cut to fit as well.
        if (content != null) {
            mEtContent.setText(content);
            // Moves the cursor to the end so typing continues after the existing text.
            mEtContent.setSelection(mEtContent.getText().length());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item id is a resource id so onOptionsItemSelected can match it.
        // SHOW_AS_ACTION_ALWAYS keeps it in the toolbar instead of the overflow menu.
        menu.add(Menu.NONE, R.id.chat_menu_edit_save, 0, R.string.chat_hand_write_save)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (item.getItemId() == R.id.chat_menu_edit_save) {
            Intent data = new Intent();
            // Trimmed, so leading and trailing spaces are dropped and an all-blank entry comes
            // back as an empty string.
            data.putExtra(KEY_RESULT, mEtContent.getText().toString().trim());
            setResult(Activity.RESULT_OK, data);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
