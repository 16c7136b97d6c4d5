/*
 * Provides static Android helpers: a connectivity check over mobile and Wi-Fi, a writer that saves
 * a Bitmap as a JPEG in the app folder on external storage, and a millisecond-to-clock formatter.
 * The folder path constant is computed once at class load, while the save method rebuilds the
 * folder from appFolderName on each call.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;
import java.util.Random;

public class AppUtils {
    public static ArrayList<Integer> collectedIds = new ArrayList<>();
    public static ArrayList<Integer> pendingIds = new ArrayList<>();
    public static String appFolderName = "Video Player";
    /**
     * A later change to the non-final appFolderName does not update this value.
     */
    public static final String appFolderPath = String.valueOf(Environment.getExternalStorageDirectory().getAbsoluteFile()) + "/" + appFolderName;
    private final Context context;

    static {
        Log.e("print", "static initializer: " + appFolderPath);
    }

    public AppUtils(Context context) {
        this.context = context;
    }

    /**
     * True if either the mobile or the Wi-Fi network reports connected or connecting. Other
     * network types are not checked, and a missing ConnectivityManager or any exception gives
     * false.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean connected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return false;
            }
            NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (mobileInfo != null) {
                if (mobileInfo.isConnectedOrConnecting()) {
                    connected = true;
                }
            }
            if (wifiInfo != null) {
                if (wifiInfo.isConnectedOrConnecting()) {
                    connected = true;
                }
            }
            return connected;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Returns the generated name with its leading slash, relative to the app folder, or null when
     * compression or writing fails.
     */
    public static String saveBitmap(Bitmap bitmap) {
        String fileName = "";
        File dir = new File(String.valueOf(Environment.getExternalStorageDirectory().getAbsoluteFile()) + "/" + appFolderName);
        System.out.println("dir-" + dir);
        dir.mkdirs();
        Random random = new Random();
        // The two random parts are joined as text, with 2 added to the second first: draws of 42
        // and 7 give /IMAGE_429.jpg. Different draws can produce the same name, and an existing
        // file with that name is deleted and replaced.
        fileName = "/IMAGE_" + random.nextInt(10000) + (random.nextInt(10000) + 2) + ".jpg";
        File imageFile = new File(dir, fileName);
        if (imageFile.exists()) {
            imageFile.delete();
        }
        try (FileOutputStream fileOutputStream = new FileOutputStream(imageFile)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)) {
                return null;
            }
            fileOutputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return fileName;
    }


    public static String formatTime(int ms) {
        // Zero, negative values and values of 24 hours or more all give 00:00. Otherwise hours
        // appear only when nonzero: 3725000 ms gives 1:02:05 and 65000 ms gives 01:05.
        if (ms <= 0 || ms >= 86400000) {
            return "00:00";
        }
        int time = ms / 1000;
        int seconds = time % 60;
        int minutes = (time / 60) % 60;
        time /= 3600;
        Formatter formatter = new Formatter(new StringBuilder(), Locale.getDefault());
        return time > 0 ? formatter.format("%d:%02d:%02d", time, minutes, seconds).toString() : formatter.format("%02d:%02d", minutes, seconds).toString();
    }
}
