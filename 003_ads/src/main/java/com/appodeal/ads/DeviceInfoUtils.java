/*
 * Static helpers that read device and environment facts (connectivity, carrier code, last
 * location, screen size and density, a persisted install UUID), carry out small tasks (opening
 * URLs, fitting a size to the screen, decoding a downsampled bitmap, reading debug digits,
 * launching activities), and compare the app's manifest against required lists. The class keeps no
 * state of its own: debug digits are cached through Appodeal.getDebugValues(), and the UUID lives
 * in default SharedPreferences under "uuid". getLocationData builds on getLastKnownLocation, and
 * decodeSampledBitmap calls getScreenSize with the context held by Appodeal.getInstance(), which
 * must already be set. Each manifest check logs its list of gaps and shows it in a long toast, and
 * shows nothing when nothing is missing.
 */
package com.appodeal.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;

class DeviceInfoUtils {
    
    static boolean isInternetAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, so the null test must come
        // before isConnected; both cases count as offline and are logged.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        boolean isConnected = networkInfo != null && networkInfo.isConnected();
        if (!isConnected) {
            Appodeal.log("No Internet");
        }
        return isConnected;
    }

    static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // Stays "unknown" when there is no active or connected network; any connected type not
        // matched below, such as a VPN, maps to "other".
        String networkType = "unknown";
        if (networkInfo != null && networkInfo.isConnected()) {
            switch (networkInfo.getType()) {
                case ConnectivityManager.TYPE_WIFI: {
                    networkType = "wifi";
                    break;
                }
                case ConnectivityManager.TYPE_MOBILE: {
                    networkType = "mobile";
                    break;
                }
                case ConnectivityManager.TYPE_WIMAX: {
                    networkType = "wimax";
                    break;
                }
                case ConnectivityManager.TYPE_BLUETOOTH: {
                    networkType = "bluetooth";
                    break;
                }
                case ConnectivityManager.TYPE_ETHERNET: {
                    networkType = "ethernet";
                    break;
                }
                default: {
                    networkType = "other";
                }
            }
        }
        return networkType;
    }

    /**
     * Возвращает строку, содержащую код оператора мобильной связи в формате xxx-yyy, или null
     */
    static String getNetworkOperatorCode(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        // The operator string is the MCC followed by the MNC, so "25001" becomes "250-01".
        String mobileOperator = telephonyManager.getNetworkOperator();
        if (mobileOperator != null && !mobileOperator.isEmpty()) {
            try {
                // A string shorter than three characters makes substring throw, which is caught
                // and turned into null; an empty or null operator string also yields null below.
                return mobileOperator.substring(0, 3) + "-" + mobileOperator.substring(3);
            } catch (IndexOutOfBoundsException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Возвращает пару, состоящую из:
     *  - доступность информации о местоположении (int)
     *  - широта (String)
     *  - долгота (String)
     */
    @SuppressWarnings("unchecked")
    static Pair getLocationData(Context context) {
        // Stays 0 with null coordinates when no location is known; callers read the nested Pair as
        // (flag, (latitude, longitude)).
        int isLocationEnabled = 0;
        String latitude = null;
        String longitude = null;
        Location location = getLastKnownLocation(context);
        if (location != null) {
            isLocationEnabled = 1;
            latitude = String.valueOf(location.getLatitude());
            longitude = String.valueOf(location.getLongitude());
        }
        return new Pair(isLocationEnabled, new Pair(latitude, longitude));
    }

    /**
     * Возвращает последнее известное местоположение от лучшего провайдера или null
     */
    static Location getLastKnownLocation(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        // Passing false lets getBestProvider pick a provider even if it is currently disabled, so
        // the last known fix from it may be old; a null provider or no cached fix gives null.
        String provider = locationManager.getBestProvider(new Criteria(), false);
        if (provider != null) {
            location = locationManager.getLastKnownLocation(provider);
        }
        return location;
    }
    
    /**
     * Возвращает размеры экрана
     * @param context текущий контекст
     * @return пару (ширина, высота)
     */
    @SuppressWarnings("unchecked")
    @SuppressLint("NewApi")
    static Pair getScreenSize(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        // Display.getSize exists from API 13; older devices fall back to the deprecated getWidth
        // and getHeight, and both paths return a raw Pair of Integer width and height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            display.getSize(size);
            return new Pair(size.x, size.y);
        } else {
            //noinspection deprecation
            return new Pair(display.getWidth(), display.getHeight());
        }
    }
    
    /**
     * Возвращает коэффициент плотности экрана для текущего устройства
     * @param context текущий контекст
     */
    static float getScreenDensity(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // density is the scale relative to a 160 dpi screen, so a 320 dpi device returns 2.0.
        return metrics.density;
    }

    static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // FLAG_ACTIVITY_NEW_TASK is needed because the context may be an application context
        // rather than an Activity; a URL with no handling app makes startActivity throw.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    
    /**
     * Масштабирует заданный размер до максимально возможного с сохранением пропорций таким образом, чтобы соответствовать размеру экрана
     * @param context текущий контекст
     * @param inWidth ширина исходного размера
     * @param inHeight высота исходного размера
     * @return пара (ширина, высота) нового размера
     */
    @SuppressWarnings("unchecked")
    @SuppressLint("NewApi")
    static Pair getFittedSize(Context context, int inWidth, int inHeight) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            display.getSize(size);
        } else {
            //noinspection deprecation
            size.x = display.getWidth();
            //noinspection deprecation
            size.y = display.getHeight();
        }
        int screenWidth = size.x;
        // The status bar height is looked up through the system dimen resource; when the resource
        // is absent the id is 0 and nothing is subtracted.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int screenHeight = size.y - ( (resourceId > 0) ? context.getResources().getDimensionPixelSize(resourceId) : 0 );
        float screenRatio = screenWidth / (float)screenHeight;
        float baseRatio = inWidth / (float)inHeight;
        int outWidth;
        int outHeight;
        // The side that limits the fit is chosen by comparing aspect ratios. With a 1080x1920
        // screen and a 72 px status bar the usable height is 1848 and the screen ratio is about
        // 0.584: a 480x1000 input (ratio 0.48) takes the full height and width round(1848 * 0.48)
        // = 887, while a 320x480 input (ratio 0.667) takes the full width 1080 and height
        // round(1080 / 0.667) = 1620.
        if (baseRatio <= screenRatio) {
            outHeight = screenHeight;
            outWidth = Math.round(outHeight * baseRatio);
        } else {
            outWidth = screenWidth;
            outHeight = Math.round(outWidth / baseRatio);
        }
        return new Pair(outWidth, outHeight);
    }

    static Bitmap decodeSampledBitmap(InputStream is) {
        // The whole stream is copied into memory so the same bytes can be decoded twice, once for
        // bounds and once for pixels; if reading fails midway the error is logged and whatever
        // bytes were read are still decoded.
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        final int DEFAULT_BUFFER_SIZE = 1024 * 4;
        byte[] data = new byte[DEFAULT_BUFFER_SIZE];

        try {
            int numRead;
            while ((numRead = is.read(data)) != -1) {
                buffer.write(data, 0, numRead);
            }
        } catch (IOException ioe) {
            Appodeal.logException(ioe);
        }

        byte[] bitmapBytes = buffer.toByteArray();

        // First decode with inJustDecodeBounds=true to check dimensions
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // allocated; if the bytes cannot be decoded they are non-positive, so the scaling branch
        // is skipped and the sample size stays 1.
        BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length, options);

        // Calculate inSampleSize
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        Pair<Integer, Integer> screenSize = DeviceInfoUtils.getScreenSize(Appodeal.getInstance().context);
        int maxWidth = screenSize.first;
        int maxHeight = screenSize.second;

        // Here the image height is compared with the screen width and the image width with the
        // screen height, and the loop below compares them the other way round.
        if (height > maxWidth || width > maxHeight) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > maxHeight && (halfWidth / inSampleSize) > maxWidth) {
                // The sample size only doubles. For a 3000 wide, 4000 high image on a 1080x1920
                // screen, the halves are 1500 and 2000; at size 1 both exceed their limits, so it
                // becomes 2, and 2000 / 2 = 1000 stops the loop, giving a bitmap of roughly
                // 1500x2000.
                inSampleSize *= 2;
            }
        }

        // Decode bitmap with inSampleSize set
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        // Returns null when the bytes are not a decodable image.
        return BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length, options);
    }

    /**
     * Возвращает значение position-цифры из файла appodeal.txt на внешней карте памяти устройства, где
     * нумерация идёт слева направо, при этом прочитанные значения кэшируются
     * Если файла нет, то возвращается 0
     */
    static int getDebugValue(int position) {
        // check cached values
        if (Appodeal.getDebugValues().indexOfKey(position) >= 0) return Appodeal.getDebugValues().get(position);
        // search for debug file
        File folder = Environment.getExternalStorageDirectory();
        File file = new File(folder, "appodeal.txt");
        if (file.exists()) {
            try (BufferedReader br = new BufferedReader(new FileReader(file))) {
                String line = br.readLine();
                if (line != null) {
                    // read the digit at this position
                    int debugValue = Character.getNumericValue(line.charAt(position));
                    // cache value
                    Appodeal.getDebugValues().put(position, debugValue);
                    return debugValue;
                }
            } catch (Exception e) {
                Log.d("Appodeal", "Invalid debug file");
                Log.d("Appodeal", "Exception", e);
            }
        }
        // cache '0'
        Appodeal.getDebugValues().put(position, 0);
        return 0;
    }
    
    /**
     * Преобразует строку, начальная буква которой будет заглавной
     */
    static String capitalize(String s) {
        // s must be non-empty; an empty string makes substring(0, 1) throw, and a null string
        // throws as well.
        return s.substring(0, 1).toUpperCase() + s.substring(1);
    }

    /**
     * Возвращает существующий UUID или создаёт и сохраняет в SharedPreferences новый и возвращает его
     */
    static String getOrCreateUuid(Context cxt) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(cxt);
        String uuid;
        // contains() is checked rather than a null result, so a stored value is reused as is; the
        // first call generates a random UUID and saves it with apply(), which writes in the
        // background while the new value is returned at once.
        if (sp.contains("uuid")) {
            uuid = sp.getString("uuid", null);
        } else {
            uuid = UUID.randomUUID().toString();
            SharedPreferences.Editor edit = sp.edit();
            edit.putString("uuid", uuid);
            edit.apply();
        }
        return uuid;
    }

    /**
     * Проверяет, были ли запрошены заданные разрешения приложением
     * @param context текущий контекст
     * @param packageInfo информация о разрешениях приложения
     */
    static void checkRequiredPermissions(Context context, PackageInfo packageInfo) {
        ArrayList<String> requestedPermissions;
        // check requested permissions
        if (packageInfo.requestedPermissions != null) {
            requestedPermissions = new ArrayList<>(Arrays.asList(packageInfo.requestedPermissions));
        } else {
            requestedPermissions = new ArrayList<>();
        }
        ArrayList<String> missingPermissions = new ArrayList<>(Arrays.asList(ManifestRequirements.requiredPermissions));
        // removeAll drops every copy of each requested permission, so only the required entries
        // the manifest never requests remain; an app that requests no permissions reports the
        // whole required list.
        missingPermissions.removeAll(requestedPermissions);
        if (missingPermissions.size() > 0) {
            String errorMessage = "Missing permissions:\n";
            // form error message
            for (String permission : missingPermissions) {
                // Each missing name is appended on its own line after the header, giving for
                // example "Missing permissions:\nandroid.permission.INTERNET\n".
                errorMessage = String.format("%s%s\n", errorMessage, permission);
            }
            Appodeal.log(errorMessage);
            Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
        }
    }
    
    /**
     * Проверяет, были ли определены в манифесте заданные Activity и Activity для рекламных сетей, использованных в приложении
     * @param context текущий контекст
     * @param packageInfo информация об активностях приложения
     */
    static void checkRequiredActivities(Context context, PackageInfo packageInfo) {
        ArrayList<ActivityInfo> requestedActivities;
        // check requested activities
        if (packageInfo.activities != null) {
            requestedActivities = new ArrayList<>(Arrays.asList(packageInfo.activities));
        } else {
            requestedActivities = new ArrayList<>();
        }
        ArrayList<String> requestedActivityNames = new ArrayList<>();
        for (ActivityInfo ai : requestedActivities) {
            // Activities are matched by ActivityInfo.name, the fully qualified class name, so the
            // required lists must hold fully qualified names as well.
            requestedActivityNames.add(ai.name);
        }
        ArrayList<String> missingActivityNames = new ArrayList<>(Arrays.asList(ManifestRequirements.requiredActivities));
        for (AdNetworkAdapter adapter : Appodeal.adapters) {
            // The fixed required activities are extended with the classes each registered adapter
            // reports, so adding an adapter adds its activities to the check.
            Collections.addAll(missingActivityNames, adapter.getActivityClasses());
        }
        missingActivityNames.removeAll(requestedActivityNames);
        if (missingActivityNames.size() > 0) {
            String errorMessage = "Missing activities:\n";
            // form error message
            for (String activity : missingActivityNames) {
                errorMessage = String.format("%s%s\n", errorMessage, activity);
            }
            Appodeal.log(errorMessage);
            Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Проверяет, были ли определены в манифесте заданные метаданные
     * @param context текущий контекст
     * @param appInfo информация о метаданных приложения
     */
    static void checkRequiredMetaData(Context context, ApplicationInfo appInfo) {
        Bundle metaData = appInfo.metaData;
        String errorMessage = "Missing meta-data:\n";
        boolean hasMissingMetaData = false;
        for (String data : ManifestRequirements.requiredMetaData) {
            // no meta-data in the manifest at all counts as every entry missing
            if (metaData == null || !metaData.containsKey(data)) {
                // Only the presence of the key is tested, so an entry with any value, even an
                // empty one, counts as declared.
                errorMessage = String.format("%s%s\n", errorMessage, data);
                hasMissingMetaData = true;
            }
        }
        if (hasMissingMetaData) {
            Appodeal.log(errorMessage);
            Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Запускает активность AdActivity
     * @param activity текущая активность
     * @param adRequest текущий запрос баннерной рекламы
     */
    static void startAdActivity(Activity activity, AdRequest adRequest, AdNetworkAdapter adapter) {
        Intent intent = new Intent(activity, AdActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        // The ad id and the adapter name travel as extras "id" and "bannerClass", which the
        // receiving activity reads to find the ad to show.
        intent.putExtra("id", adRequest.adId);
        intent.putExtra("bannerClass", adapter.getName());
        try {
            activity.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            Appodeal.log("AdActivity not found - did you declare it in AndroidManifest.xml?");
            // When the activity is not declared in the manifest, the failure is both logged and
            // reported to the request's dispatcher through onShowFailed, so listeners learn that
            // the show did not happen.
            adRequest.eventDispatcher.onShowFailed(adapter);
        }
    }

    /**
     * Запускает активность загрузочного окна
     */
    static void startLoaderActivity(Context context) {
        Intent intent = new Intent(context, LoaderActivity.class);
        // EXCLUDE_FROM_RECENTS keeps the loader out of the recent-apps list; unlike
        // startAdActivity, a missing declaration here is only logged and no listener is told.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            Appodeal.log("LoaderActivity not found - did you declare it in AndroidManifest.xml?");
        }
    }
}
