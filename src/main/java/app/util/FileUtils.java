package app.util;

import android.content.Context;

import app.db.DatabaseHelper;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Locale;

public class FileUtils {

    public static boolean streamingEnabled;
    public static DatabaseHelper dbHelper;

    public static void initDatabase(Context context) {
        // Database file "SpokenEnglishBangla" sits in the app's private files folder at version 1.
        // dbHelper stays null until this runs.
        dbHelper = new DatabaseHelper(context,
                context.getFilesDir().getPath() + File.separator + "SpokenEnglishBangla",
                null,
                1);
    }

    static {
        streamingEnabled = true;
    }

    /**
     * Returns size of a folder in bytes
     * @param folder the folder file
     * @return size in bytes
     */
    public static long folderSize(File folder) {
        // A missing folder gives 0. A directory whose listing returns null adds nothing.
        // Subfolders are summed recursively.
        long length = 0;
        if (folder.exists()) {
            File[] files = folder.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        length += folderSize(file);
                    } else {
                        length += file.length();
                    }
                }
            }
        }

        return length;
    }

    /**
     * Returns file name of url
     * @param url the url
     * @return the name
     */
    public static String fileNameFromUrl(String url) {
        try {
            // The URL is percent-decoded before parsing, so "a%20b.mp3" yields "a b.mp3".
            URL parsedUrl = new URL(URLDecoder.decode(url, "UTF-8"));
            File file = new File(parsedUrl.getPath());
            return file.getName();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // If parsing fails, the text after the last '/' is returned. With no '/' that is the whole
        // string, since -1 + 1 = 0.
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /**
     * Formats a byte count as a readable size, using 1000-based units when si is set
     * and 1024-based units otherwise.
     */
    public static String formatFileSize(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) return bytes + " B";
        // Because bytes >= unit here, exp >= 1 and exp-1 indexes the prefix string. For example,
        // 1536 without si gives exp 1 and "1.5 KiB".
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp-1) + (si ? "" : "i");
        return String.format(Locale.US, "%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }
}
