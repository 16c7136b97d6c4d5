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
    public static final String appFolderPath = String.valueOf(Environment.getExternalStorageDirectory().getAbsoluteFile()) + "/" + appFolderName;
    private final Context context;

    static {
        Log.e("print", "static initializer: " + appFolderPath);
    }

    public AppUtils(Context context) {
        this.context = context;
    }

    public static boolean isNetworkAvailable(Context context2) {
        boolean z = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context2.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return false;
            }
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(0);
            NetworkInfo networkInfo2 = connectivityManager.getNetworkInfo(1);
            if (networkInfo != null) {
                if (networkInfo.isConnectedOrConnecting()) {
                    z = true;
                }
            }
            if (networkInfo2 != null) {
                if (networkInfo2.isConnectedOrConnecting()) {
                    z = true;
                }
            }
            return z;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    public static String saveBitmap(Bitmap bitmap) {
        String str = "";
        File file = new File(String.valueOf(Environment.getExternalStorageDirectory().getAbsoluteFile()) + "/" + appFolderName);
        System.out.println("dir-" + file);
        file.mkdirs();
        Random random = new Random();
        str = "/IMAGE_" + random.nextInt(10000) + (random.nextInt(10000) + 2) + ".jpg";
        File file2 = new File(file, str);
        if (file2.exists()) {
            file2.delete();
        }
        try (FileOutputStream fileOutputStream = new FileOutputStream(file2)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)) {
                return null;
            }
            fileOutputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return str;
    }


    public static String formatTime(int i) {
        if (i <= 0 || i >= 86400000) {
            return "00:00";
        }
        int i2 = i / 1000;
        int i3 = i2 % 60;
        int i4 = (i2 / 60) % 60;
        i2 /= 3600;
        Formatter formatter = new Formatter(new StringBuilder(), Locale.getDefault());
        return i2 > 0 ? formatter.format("%d:%02d:%02d", new Object[]{Integer.valueOf(i2), Integer.valueOf(i4), Integer.valueOf(i3)}).toString() : formatter.format("%02d:%02d", new Object[]{Integer.valueOf(i4), Integer.valueOf(i3)}).toString();
    }
}
