/*
 * File helpers for the IM layer: they check local files before sending and fill an SDPFileImpl
 * with a file's size, name, path and extension. They also read media duration and size through
 * MediaPlayer, sniff GIF headers, build thumbnail names and widths, and copy single files or whole
 * folder trees. Every method is static and the class keeps no state between calls. Failures come
 * back as an IMException (fileCheck), as a null or false result, or only as a printed stack trace
 * (the copy methods), so callers must check whichever signal the method they use gives.
 */
package nd.sdp.android.im.core.im.imUtils;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.nd.contentService.ContentService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.im.fileImpl.SDPFileImpl;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.enumConst.FileTransmitStatus;

public final class IMFileUtils {
    /**
     * Divisor applied to the screen width in getThumbWidth, so thumbnails are requested at a
     * quarter of the screen width.
     */
    private static final int THUMB_WIDTH_RATE = 4;

    private static final int THUMB_HEIGHT_RATE = 3;
    /**
     * Width returned by getThumbWidth when no global Context is available, so the method still
     * answers before the SDK has been given one.
     */
    private static final int DEFAULT_THUMB_WIDTH = 120;

    private IMFileUtils() {

    }

    /**
     * 获取文件的扩展名，不包含点号
     *
     * @param fileName 文件全名
     * @return 文件扩展名
     */
    public static String getExtensionName(String fileName) {
        String mimeSuffix = "";
        if (TextUtils.isEmpty(fileName)) {
            return mimeSuffix;
        } else {
            // lastIndexOf takes only the final suffix: "photo.tar.gz" gives ".gz" and then "gz",
            // "notes." gives "." which the replace turns into an empty string, and a name without
            // a dot returns empty.
            int dotIndex = fileName.lastIndexOf(".");
            if (dotIndex < 0) {
                return mimeSuffix;
            }
            mimeSuffix = fileName.substring(dotIndex);
            return mimeSuffix.replace(".", "");
        }
    }


    /**
     * @throws IMException 文本消息异常
     * @engine_android
     * @brief 文件检查 检查文件的正确性（是否存在，文件内容不为空，文件不是文件夹
     * @details 文件检查 检查文件的正确性（是否存在，文件内容不为空，文件不是文件夹
     */
    public static File fileCheck(String localPath) throws IMException {
        // Checks run in this order and each throws with its own code (2 empty path, 3 missing, 4
        // zero length, 5 directory), so a caller can tell the cases apart by code.
        if (TextUtils.isEmpty(localPath)) {
            throw new IMException(2, "empty path exception");
        }
        File file = new File(localPath);
        if (!file.exists()) {
            throw new IMException(3,
                    "file not exist exception");
        }
        if (file.length() == 0) {
            throw new IMException(4, "file lengh 0 exception");
        }
        if (file.isDirectory()) {
            throw new IMException(5, "create dirctory exception");
        }

        return file;
    }

    /**
     * 初始化文件消息数据
     *
     * @param file     待发送文件
     * @param fileImpl 压缩后文件数据
     */
    public static void initIMFileData(SDPFileImpl fileImpl, File file) {
        // Null for either argument leaves fileImpl untouched and reports no error.
        if (fileImpl == null || file == null) {
            return;
        }
        fileImpl.setFilesize(file.length());
        String fileName = file.getName();
        // The mime type field gets the bare extension, e.g. "clip.mp4" stores "mp4", and a name
        // with no dot stores an empty string.
        fileImpl.setMimeType(getExtensionName(fileName));
        fileImpl.setName(fileName);
        fileImpl.setPath(file.getAbsolutePath());
        // Progress, URL and status are reset so the transfer starts at zero bytes with no remote
        // URL and reports itself as transmitting.
        fileImpl.setTransmitBytes(0);
        fileImpl.setUrl("");
        fileImpl.setStatus(FileTransmitStatus.TRANSMITTING);

    }

    /**
     * 获取媒体文件数据信息
     *
     * @return 长度为3的一个int数组:依次是时长（单位毫秒）、宽度、高度。处理失败返回null
     */
    public static int[] getMediaInfo(String voiceFile) {
        if (TextUtils.isEmpty(voiceFile)) {
            return null;
        }
        int[] rs = new int[3];
        // A new player is created on each call and released in finally, so the native player is
        // freed whether reading succeeds or fails.
        MediaPlayer player = new MediaPlayer();
        try {
            player.reset();
            player.setDataSource(voiceFile);
            // prepare() is synchronous, so duration and dimensions can be read right after it
            // returns; for an audio-only file MediaPlayer reports width and height as 0.
            player.prepare();

            rs[0] = player.getDuration();
            rs[1] = player.getVideoWidth();
            rs[2] = player.getVideoHeight();
            player.stop();
        } catch (IOException e) {
            rs = null;
        } catch (IllegalStateException e) {
            rs = null;
        } finally {
            player.release();
        }
        return rs;
    }

    /**
     * 根据文件头部三个byte判断是不是gif
     *
     * @return 是不是gif
     */
    public static boolean isGifFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        boolean res = false;
        InputStream fileStream = null;

        try {
            fileStream = new FileInputStream(path);
            // Only the first three bytes are read and decoded as UTF-8, and they must equal "gif"
            // ignoring case, so a file starting with "GIF89a" passes.
            byte[] head = new byte[3];
            // An empty file makes read return -1 and the result stays false; any exception, such
            // as a missing file, is printed and also leaves it false.
            if (fileStream.read(head) > -1) {
                res = (new String(head, "UTF-8")).equalsIgnoreCase("gif");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileStream != null) {
                try {
                    fileStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        return res;
    }

    /**
     * 确保被添加“/” 的是一个目录
     *
     * @param strDir 目标路径
     * @return 给定路径后缀添加目录符: /
     */
    public static String makesureFileSepInTheEnd(String strDir) {
        String result = strDir;
        // Null or empty input is returned as is; otherwise a separator is appended only when
        // missing, e.g. "/sdcard/im" becomes "/sdcard/im/".
        if (!TextUtils.isEmpty(strDir) && !strDir.endsWith(File.separator)) {
            result = strDir + File.separator;
        }
        return result;
    }

    /**
     * 同名文件重命名
     */
    private static String renameOnConflict(String fileName) {
        String rs = "";
        // Inserts "(1)" before the last dot, so "a.png" becomes "a(1).png" and "readme" becomes
        // "readme(1)"; the suffix is added once per call, not counted upward.
        int pos = fileName.lastIndexOf(".");
        if (pos > -1) {
            StringBuffer buff = new StringBuffer();
            buff.append(fileName.substring(0, pos)).append("(1)").append(fileName.substring(pos));
            rs = buff.toString();
        } else {
            rs = fileName + "(1)";
        }

        return rs;
    }

    public static int getThumbWidth() {
        // The Context comes from the SDK's global holder; when it is null the fixed default is
        // returned without reading display metrics.
        Context context = IMSDKGlobalVariable.getContext();
        if (null == context) {
            return DEFAULT_THUMB_WIDTH;
        }

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Passes a quarter of the screen width to ContentService's getImageSize and returns its
        // answer, e.g. a 1080-pixel-wide screen passes 270.
        return ContentService.instance.getImageSize(dm.widthPixels / THUMB_WIDTH_RATE);
    }

    /**
     * 获取缩略图的文件名称
     *
     * @param originName 原始文件名称
     * @return thumb文件名称
     */
    public static String getThumbName(String originName) {
        if (TextUtils.isEmpty(originName)) {
            return "";
        }

        String extension = "";
        String tmp = originName;
        // The suffix goes before the last dot so the extension is kept: "pic.jpg" gives
        // "pic_thumb.jpg", and "pic" gives "pic_thumb".
        int pos = tmp.lastIndexOf(".");
        if (pos > -1) {
            tmp = originName.substring(0, pos);
            extension = originName.substring(pos);

        }
        return tmp + "_thumb" + extension;
    }

    /**
     * 复制单个文件
     *
     * @param oldPath String 原文件路径 如：c:/fqf.txt
     * @param newPath String 复制后路径 如：f:/fqf.txt
     */
    public static void copyFile(String oldPath, String newPath) {
        if (TextUtils.isEmpty(oldPath) || TextUtils.isEmpty(newPath)) {
            return;
        }

        int bytesum = 0;
        int byteread = 0;
        FileOutputStream fs = null;
        InputStream inStream = null;
        try {
            File oldfile = new File(oldPath);
            // A missing source ends the method silently with nothing written; an existing target
            // is overwritten because FileOutputStream opens it without append.
            if (oldfile.exists()) { //文件存在时
                inStream = new FileInputStream(oldPath); //读入原文件
                fs = new FileOutputStream(newPath);
                byte[] buffer = new byte[1444];
                // Copies in 1444-byte chunks and writes only the byteread bytes of each read;
                // bytesum keeps the running total and is printed after every chunk.
                while ((byteread = inStream.read(buffer)) != -1) {
                    bytesum += byteread; //字节数 文件大小
                    System.out.println(bytesum);
                    fs.write(buffer, 0, byteread);
                }
                fs.flush();
            }
        } catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
        } finally {
            // Each stream is closed in its own try, so a failure closing the input still lets the
            // output be closed.
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (fs != null) {
                try {
                    fs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 复制整个文件夹内容
     *
     * @param oldPath String 原文件路径 如：c:/fqf
     * @param newPath String 复制后路径 如：f:/fqf/ff
     */
    public static void copyFolder(String oldPath, String newPath) {
        if (TextUtils.isEmpty(oldPath) || TextUtils.isEmpty(newPath)) {
            return;
        }
        FileInputStream input = null;
        FileOutputStream output = null;
        try {
            (new File(newPath)).mkdirs(); //如果文件夹不存在 则建立新文件夹
            File a = new File(oldPath);
            String[] file = a.list();
            File temp;
            for (int i = 0; i < file.length; i++) {
                // Adds a separator only when oldPath lacks one, so "/a" and "/a/" both resolve
                // child "x" to "/a/x".
                if (oldPath.endsWith(File.separator)) {
                    temp = new File(oldPath + file[i]);
                } else {
                    temp = new File(oldPath + File.separator + file[i]);
                }

                if (temp.isFile()) {
                    input = new FileInputStream(temp); //读取文件
                    // Each target file takes the source file's name under newPath, replacing any
                    // file of that name.
                    output = new FileOutputStream(newPath + "/" + temp.getName().toString());
                    byte[] b = new byte[1024 * 5];
                    int len;
                    while ((len = input.read(b)) != -1) {
                        output.write(b, 0, len);
                    }
                    output.flush();
                    // 每个文件复制完即关闭流
                    input.close();
                    input = null;
                    output.close();
                    output = null;
                }

                if (temp.isDirectory()) { //如果是子文件夹
                    // Subfolders recurse with "/"-joined paths, and each recursive call catches
                    // its own errors, while an exception at this level stops the remaining entries
                    // of this folder.
                    copyFolder(oldPath + "/" + file[i], newPath + "/" + file[i]);
                }
            }
        } catch (Exception e) {
            System.out.println("复制整个文件夹内容操作出错");
            e.printStackTrace();

        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

    }


}
