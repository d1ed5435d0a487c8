/*
 * Full-screen picture pager built in code: a black frame holding a ViewPager, a top-centred index
 * label and bottom-right save and delete buttons. init copies the address list into mUrls and
 * attaches a fresh PhotoAdapter. The adapter's pages are PhotoViews tagged with their address and
 * filled by ImageLoader. The internal page listener keeps the label in step, and the buttons act
 * on whichever address is current. The adapter and the buttons read the listener fields, so the
 * tap listener only reaches pages built after it is set.
 */
package com.nd.android.sdp.im.common.lib.pictureviewer;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.sdp.im.common.lib.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Swipes through pictures (zoomable), with "n / total", and optional save and delete buttons.
 */
public class PhotoViewPager extends FrameLayout {

    /**
     * Told when the delete button is pressed on a picture.
     */
    public interface OnDeleteListener {
        /**
         * Gets the address of the page shown when delete was pressed. The pager keeps that picture
         * until removePictureFromView is called.
         */
        void onDelete(String path);
    }

    /**
     * Told when a picture is long-pressed.
     */
    public interface OnPhotoLongClickListener {
        /**
         * bitmap is null while the picture has not loaded, or when its drawable is not a
         * BitmapDrawable.
         */
        void onLongClick(View view, String imageUrl, Bitmap bitmap);
    }

    private final ViewPager mPager;
    private final TextView mTvIndex;
    private final Button mBtnSave;
    private final Button mBtnDelete;
    /**
     * Addresses in page order, and the only source for page count, index label and current
     * address. init replaces the whole list.
     */
    private final List<String> mUrls = new ArrayList<>();
    /**
     * Shared by every page, so a picture shown again comes from the memory or disk cache.
     */
    private final DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();
    private OnDeleteListener mOnDeleteListener;
    private PhotoViewAttacher.OnViewTapListener mOnViewTapListener;
    private OnPhotoLongClickListener mOnPhotoLongClickListener;
    /**
     * Kept so a later setter can detach the caller's listener without touching the internal index
     * listener.
     */
    private ViewPager.OnPageChangeListener mOuterPageListener;

    public PhotoViewPager(Context context) {
        this(context, null);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTvIndex = new TextView(context);
        mTvIndex.setTextColor(Color.WHITE);
        // Added after the pager, so FrameLayout draws the label on top of the pictures.
        addView(mTvIndex, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        LinearLayout buttons = new LinearLayout(context);
        mBtnSave = new Button(context);
        mBtnSave.setText(context.getString(R.string.imcommon_photo_save));
        mBtnDelete = new Button(context);
        mBtnDelete.setText(context.getString(R.string.imcommon_photo_delete));
        // Delete stays hidden until setBtnDeleteVisibility(true), while save shows by default.
        mBtnDelete.setVisibility(GONE);
        buttons.addView(mBtnSave);
        buttons.addView(mBtnDelete);
        addView(buttons, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
        mBtnSave.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCurrentPhoto();
            }
        });
        mBtnDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty check keeps get off an empty list. Delete only reports the address, so
                // the list and pages stay as they are here.
                if (mOnDeleteListener != null && !mUrls.isEmpty()) {
                    mOnDeleteListener.onDelete(mUrls.get(mPager.getCurrentItem()));
                }
            }
        });
        // Added rather than set, so a caller's listener from setOnPageChangeListener runs
        // alongside this one.
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex();
            }
        });
    }

    /**
     * Opens at position clamped to the list. With 3 addresses, 7 gives index 2 and -1 gives 0. An
     * empty or null list gives 0 and a blank label.
     */
    public void init(List<String> urls, int position) {
        mUrls.clear();
        if (urls != null) {
            mUrls.addAll(urls);
        }
        // A new adapter drops every old page and rebuilds from mUrls.
        mPager.setAdapter(new PhotoAdapter());
        mPager.setCurrentItem(Math.max(0, Math.min(position, mUrls.size() - 1)));
        showIndex();
    }

    private void showIndex() {
        // One-based: item 0 of 3 reads "1 / 3".
        mTvIndex.setText(mUrls.isEmpty() ? "" : (mPager.getCurrentItem() + 1) + " / " + mUrls.size());
    }

    /**
     * Returns null when there are no pictures.
     */
    public String getCurrentUrl() {
        return mUrls.isEmpty() ? null : mUrls.get(mPager.getCurrentItem());
    }

    public void setBtnSaveVisibility(boolean visible) {
        mBtnSave.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setBtnDeleteVisibility(boolean visible) {
        mBtnDelete.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOnDeleteClickListener(OnDeleteListener listener) {
        mOnDeleteListener = listener;
    }

    public void setOnPhotoViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        mOnViewTapListener = listener;
    }

    public void setOnPhotoLongClickListener(OnPhotoLongClickListener listener) {
        mOnPhotoLongClickListener = listener;
    }

    /**
     * Replaces rather than adds: the earlier caller listener is detached first, and null only
     * detaches it.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (mOuterPageListener != null) {
            mPager.removeOnPageChangeListener(mOuterPageListener);
        }
        mOuterPageListener = listener;
        if (listener != null) {
            mPager.addOnPageChangeListener(listener);
        }
    }

    /**
     * Takes a picture out of the pager (after it was deleted).
     */
    public void removePictureFromView(String url) {
        // Read before the adapter is swapped, so the same index can be restored afterwards.
        int current = mPager.getCurrentItem();
        // List.remove drops only the first equal address. An address not in the list changes
        // nothing.
        if (mUrls.remove(url)) {
            mPager.setAdapter(new PhotoAdapter());
            // Stays on the same index, which now holds the next picture, or steps back to the new
            // last one: removing the last of 4 while on index 3 lands on index 2.
            mPager.setCurrentItem(Math.min(current, mUrls.size() - 1));
            showIndex();
        }
    }

    /**
     * Saves the picture now shown into the pictures folder.
     */
    public void saveCurrentPhoto() {
        String url = getCurrentUrl();
        if (url == null) {
            return;
        }
        Bitmap bitmap = null;
        // Finds the page by the address tag set in instantiateItem.
        View page = mPager.findViewWithTag(url);
        if (page instanceof PhotoView) {
            Drawable drawable = ((PhotoView) page).getDrawable();
            if (drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            }
        }
        // Failure is the default. No loaded bitmap, a compress that returns false, or an
        // IOException all end in the fail toast.
        int message = R.string.imcommon_photo_save_fail;
        if (bitmap != null) {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            dir.mkdirs();
            // Named by the current time in milliseconds, so each save writes a new file instead of
            // replacing an earlier one.
            File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
            OutputStream out = null;
            try {
                out = new FileOutputStream(file);
                // Quality 95 of 100. Success is reported only when compress returns true.
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out)) {
                    message = R.string.imcommon_photo_save_success;
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        // One toast for every save attempt that had an address.
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * A long press that opens the picture's address in the browser.
     */
    public static OnPhotoLongClickListener getJumpWebViewLongClickListener(PhotoViewPager pager) {
        return new OnPhotoLongClickListener() {
            @Override
            public void onLongClick(View view, String imageUrl, Bitmap bitmap) {
                // Only web addresses open. Local paths and other schemes are ignored, and a
                // missing browser is only logged.
                if (imageUrl != null && (imageUrl.startsWith("http://") || imageUrl.startsWith("https://"))) {
                    try {
                        view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(imageUrl)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    private String toUri(String url) {
        if (url != null && url.startsWith("/")) {
            return "file://" + url;
        }
        return url;
    }

    /**
     * Reads mUrls live, so after every list change a new adapter is set, as init and
     * removePictureFromView do.
     */
    private class PhotoAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as gone on a data-set change, so no
            // old page survives a list edit.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final String url = mUrls.get(position);
            final PhotoView photoView = new PhotoView(container.getContext());
            // saveCurrentPhoto finds this page again through the tag.
            photoView.setTag(url);
            ImageLoader.getInstance().displayImage(toUri(url), photoView, mOptions);
            // The tap listener is copied when the page is built, so pages made before it was set
            // keep none.
            if (mOnViewTapListener != null) {
                photoView.setOnViewTapListener(mOnViewTapListener);
            }
            photoView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Read at press time, so this listener may be set at any point. Returning
                    // false leaves the press unhandled.
                    if (mOnPhotoLongClickListener == null) {
                        return false;
                    }
                    Bitmap bitmap = null;
                    Drawable drawable = photoView.getDrawable();
                    if (drawable instanceof BitmapDrawable) {
                        bitmap = ((BitmapDrawable) drawable).getBitmap();
                    }
                    mOnPhotoLongClickListener.onLongClick(v, url, bitmap);
                    return true;
                }
            });
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are not reused: a removed page is built again from scratch when it is reached.
            container.removeView((View) object);
        }
    }
}
