/*
 * Appends one timestamped line per call to log.txt in the app's internal files directory, opening
 * and closing the file each time. The method is synchronized on the class, so callers in one
 * process never interleave within a line. Write failures are only reported through the platform
 * log and never reach the caller.
 */
package utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 把日志追加写入应用目录下的 log.txt
 */
public final class LogUtils {

    private static final String TAG = "LogUtils";

    private LogUtils() {
    }

    public static synchronized void writeLogToFile(Context context, String msg) {
        // A null context cannot give the files directory, so the message is silently dropped.
        if (context == null) {
            return;
        }
        File file = new File(context.getFilesDir(), "log.txt");
        FileWriter writer = null;
        try {
            // Passing true opens the file in append mode, which keeps earlier lines and creates
            // the file when it is absent.
            writer = new FileWriter(file, true);
            // Locale.US keeps the timestamp digits in ASCII whatever the device locale is.
            writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()) + " " + msg + "\n");
        } catch (IOException e) {
            Log.w(TAG, "writeLogToFile " + e.getMessage());
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                    // 关闭失败无需处理
                }
            }
        }
    }
}
