/*
 * Lists the user's wallpapers through MyWallPaperService and applies a wallpaper from an image
 * already loaded by Universal Image Loader. setWallPaper takes the bitmap from the memory cache
 * and copies the disk-cached file for the same URL to external storage. It then measures the full
 * screen, crops and scales the bitmap to the screen's aspect ratio, and hands it to
 * WallpaperManager. The image must already be in the memory cache for anything to happen, and
 * saving also needs it in the disk cache; nothing is downloaded here.
 */
package com.nd.sdp.star.command;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;

import com.nd.sdp.star.model.domain.MyWallPaperList;
import com.nd.sdp.star.model.service.MyWallPaperService;
import com.nd.sdp.star.util.StarAppUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.File;
import java.util.List;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MyWallPaperCmd extends BaseCmd {
	// 通过CmdRequest方式获取IService的时候,尽量使用getService(IService)的方式
	private static MyWallPaperService getService(){
		return getService(MyWallPaperService.class);
	}

	/**
	 * 获取我的壁纸列表
	 */
	public static CmdRequest<MyWallPaperList> getMyWallPaperList() {

		return new CmdRequest<MyWallPaperList> () {

			@Override
			public MyWallPaperList mExecute() throws Exception {
				return fetchMyWallPaperList();
			}

			public MyWallPaperList fetchMyWallPaperList() throws Exception {
				return getService().getMyWallPaperList();
			}
		};
	}

	/**
	 * 使用本地应用壁纸
	 * 
	 * @param strID 图片ID 
	 * @param strUrl 网络图片地址 
	 * @param activity 当前activity
	 * 
	 * @return Integer -1表示失败,0表示成功，其他返回值表示使能的宽度
	 */
	public static CmdRequest<Integer> setWallPaper(final String strID, final String strUrl, final Activity activity) {
		return new CmdRequest<Integer>() {
			@Override
			public Integer mExecute() throws Exception {
				return applyWallPaper();
			}

			public Integer applyWallPaper() throws Exception {
				// -1 is the default result and is returned when no cached bitmap exists or when
				// the measured screen size comes out as zero.
				int iRet = -1;
				// Only the memory cache is searched, keyed by the exact URL, and the first
				// matching bitmap is used. An empty list means no decoded copy is in memory, so
				// the request ends with -1.
				List<Bitmap> cached = MemoryCacheUtils.findCachedBitmapsForImageUri(strUrl, ImageLoader.getInstance().getMemoryCache());
				Bitmap bmp = cached.isEmpty() ? null : cached.get(0);
				if (bmp == null) {
					return iRet;
				}
				// The gallery copy is attempted before any sizing and is named strID plus .jpg.
				// Its failures are printed inside saveImageToGallery and do not stop the wallpaper
				// from being set.
				MyWallPaperCmd.saveImageToGallery(activity, strUrl, bmp, strID + ".jpg");
				if (bmp != null) {
					int iScreenWidth = 1;
					int iScreenHeight = 0;
					// API 17 and later report the real display size, including system bars. Older
					// versions read metrics that leave out the navigation bar, so its height is
					// added back when the device has no hardware home key.
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
						Point screenSize = new Point();
						Display display = activity.getWindowManager().getDefaultDisplay();
						display.getRealSize(screenSize);
						iScreenWidth = screenSize.x;
						iScreenHeight = screenSize.y;
					} else {
						boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
						DisplayMetrics displayMetrics = new DisplayMetrics();
						activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);// 获取分辨率等信息
						iScreenWidth = displayMetrics.widthPixels;
						if (hasHomeKey) {
							iScreenHeight = displayMetrics.heightPixels;
						} else {
							iScreenHeight = displayMetrics.heightPixels + StarAppUtils.getNavigationBarHeight(activity);
						}
					}
					// The product is zero when either dimension is zero; in that case nothing is
					// set and -1 is returned.
					if (iScreenWidth * iScreenHeight != 0) {
						bmp = cropBitmap(bmp, iScreenWidth, iScreenHeight);
						WallpaperManager iWpMngr = WallpaperManager.getInstance(activity);
						// The desired dimensions are suggested before setBitmap so the wallpaper
						// area is requested at exactly screen size.
						iWpMngr.suggestDesiredDimensions(iScreenWidth, iScreenHeight);
						iWpMngr.setBitmap(bmp);
						// If the desired minimum width still differs from the screen width after
						// the first set, the bitmap is set once more.
						if (iWpMngr.getDesiredMinimumWidth() != iScreenWidth) {
							iWpMngr.setBitmap(bmp);
						}
						// Returns 0 when the wallpaper width matches the screen. Otherwise it
						// returns the desired minimum width, for example 2160 when the system
						// keeps a wallpaper twice as wide as a 1080 pixel screen.
						if (iWpMngr.getDesiredMinimumWidth() != iScreenWidth) {
							iRet = iWpMngr.getDesiredMinimumWidth();
						} else {
							iRet = 0; 
						}
					}
				} else {
					iRet = -1;
				}
				return iRet;
			}
		};
	}

	/**
	 * Scales the bitmap so that its height or width matches the screen, then trims the excess
	 * equally from both sides so the result takes the screen's aspect ratio. Ratios within 0.002
	 * of each other count as equal. A wider bitmap is scaled to the screen height and cropped left
	 * and right. A narrower one is scaled to the screen width and cropped top and bottom, which
	 * also enlarges small images.
	 */
	private static Bitmap cropBitmap(Bitmap bmpSrc, int iScreenWidth, int iScreenHeight) {
		float cBitmapRate = (float)(bmpSrc.getWidth() * 1.0 / bmpSrc.getHeight());
		float cScreenMapRate = (float)(iScreenWidth * 1.0 / iScreenHeight);
		float cScale = 1.0f;
		if (Math.abs(cBitmapRate - cScreenMapRate) < 0.002) {
			// 比例相同且宽度不大于屏幕时不做处理
			if (bmpSrc.getWidth() - iScreenWidth < 0.002) {

			} else {
				// Within the ratio tolerance, a bitmap wider than the screen is only scaled by
				// screen height over bitmap height, with no cropping.
				cScale = (float) (iScreenHeight * 1.0 / bmpSrc.getHeight());
				bmpSrc = MyWallPaperCmd.cropBitmap(bmpSrc, 0, 0, bmpSrc.getWidth(), bmpSrc.getHeight(), cScale);
			}
		} else if (cBitmapRate - cScreenMapRate > 0.002) {
			// 图片太宽了，要把宽度缩小
			int iBmpScaledWidth = (int) (bmpSrc.getWidth() * (iScreenHeight * 1.0 / bmpSrc.getHeight()));
			// Example: a 2000 by 1000 bitmap on a 1080 by 1920 screen scales by 1.92 to 3840 wide,
			// leaving an excess of 1380 pixels per side at screen scale.
			int iScaledXCor = (iBmpScaledWidth - iScreenWidth) / 2;
			int iScaledYCor = 0;
			// The excess is converted back to source pixels by dividing by the scale. 1380 / 1.92
			// truncates to 718, so the crop keeps 564 by 1000, and scaling gives about 1083 by
			// 1920.
			int iXCor = (int) (iScaledXCor / (iScreenHeight * 1.0 / bmpSrc.getHeight()));
			int iYCor = (int) (iScaledYCor / (iScreenHeight * 1.0 / bmpSrc.getHeight()));
			cScale = (float) (iScreenHeight * 1.0 / bmpSrc.getHeight());
			bmpSrc = MyWallPaperCmd.cropBitmap(bmpSrc, iXCor, iYCor, bmpSrc.getWidth() - iXCor * 2, bmpSrc.getHeight() - iYCor * 2, cScale);
		} else {
			// 图片太高了，要把高度缩小
			int iBmpScaledHeight = (int) (bmpSrc.getHeight() * (iScreenWidth * 1.0 / bmpSrc.getWidth()));
			// Example: a 1080 by 2400 bitmap on the same screen has scale 1, so 240 rows are
			// trimmed from the top and 240 from the bottom, leaving 1080 by 1920.
			int iScaledYCor = (iBmpScaledHeight - iScreenHeight) / 2;
			int iScaledXCor = 0;
			int iXCor = (int) (iScaledXCor / (iScreenWidth * 1.0 / bmpSrc.getWidth()));
			int iYCor = (int) (iScaledYCor / (iScreenWidth * 1.0 / bmpSrc.getWidth()));
			cScale = (float) (iScreenWidth * 1.0 / bmpSrc.getWidth());
			bmpSrc = MyWallPaperCmd.cropBitmap(bmpSrc, iXCor, iYCor, bmpSrc.getWidth() - iXCor * 2, bmpSrc.getHeight() - iYCor * 2, cScale);
		}
		return bmpSrc;
	}

	/**
	 * Cuts the w by h rectangle at x, y out of b and scales it by fScale on both axes with
	 * filtering, giving about w times fScale by h times fScale. The rectangle must lie inside b,
	 * or createBitmap throws.
	 */
	private static Bitmap cropBitmap(Bitmap b, int x, int y, int w, int h, float fScale) {
		Matrix matrix = new Matrix();
		matrix.postScale(fScale, fScale); // 长和宽放大缩小的比例
		b = Bitmap.createBitmap(b, x, y, w, h, matrix, true);
		return b;
	}

	/**
	 * Copies the raw disk-cache file for strUrl byte for byte into the JayMe-WallPaper folder on
	 * external storage, then asks the media scanner to index it. Returns quietly when the URL has
	 * no disk-cache file.
	 */
	public static void saveImageToGallery(Context context, String strUrl, Bitmap bmp, String strFileName) {
		File file = ImageLoader.getInstance().getDiskCache().get(strUrl);
		if (file == null || !file.exists()) {
			return;
		}
		// 首先保存图片
		File appDir = new File(Environment.getExternalStorageDirectory(), "JayMe-WallPaper");
		if (!appDir.exists()) {
			// mkdir creates only this one level. If the folder cannot be made, opening the output
			// stream fails below and the exception is printed.
			appDir.mkdir();
		}

		File newFile = new File(appDir, strFileName);
		InputStream inStream = null;
		OutputStream outStream = null;
		try {
			inStream = new FileInputStream(file);
			// FileOutputStream truncates an existing file, so saving the same ID again replaces
			// the earlier copy.
			outStream = new FileOutputStream(newFile);
			// The scan broadcast after the copy is reached only when copying finishes without an
			// exception.
			IoUtils.copyStream(inStream, outStream, null);
			// 最后通知图库更新
			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(newFile)));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Each stream is closed in its own try, so a failure closing the input still lets the
			// output be closed.
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
					System.out.println(e.getMessage());
				}
			}
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException e) {
					System.out.println(e.getMessage());
				}
			}
		}

	}
}
