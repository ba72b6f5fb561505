/*
 * Static helpers for the app's screens and storage: Glide image loading into ImageViews, absolute
 * and relative date text, pixel recoloring of bitmaps, upload-path and directory building, and a
 * check of the clock against an etiquette time window read from CommunityPreferences. The only
 * shared state is the cached locale language and the month-name table used by the date formatters.
 * Scrolling walks the view tree upward before posting the scroll, and the etiquette window is
 * tested as the union of two private checks.
 */
package com.zentetec.community.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zentetec.community.preference.CommunityPreferences;
import com.zentetec.rhodesisland.R;

import timber.log.Timber;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@SuppressLint("SimpleDateFormat")
public class CommonUtils {
    /**
     * English month abbreviations indexed by month number minus one, so getDateFormat's non-Korean
     * output does not take month names from the device locale.
     */
    private static String months[] = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    /**
     * Recursively adds each ancestor's getTop() to offset until it reaches scrollView, giving the
     * child's top in the scroll view's content coordinates; a child at top 40 inside a layout at
     * top 300 yields 340.
     */
    private static void scrollToViewWithOffset(View child, ScrollView scrollView, int offset) {
        if (child != null && child != scrollView) {
            int newOffset = offset + child.getTop();
            scrollToViewWithOffset((View) child.getParent(), scrollView, newOffset);
        } else if (scrollView != null) {
            // The no-argument Handler binds to the calling thread's Looper, so this must run on a
            // thread that has one, normally the main thread.
            new Handler().postDelayed(() -> smoothScrollToY(scrollView, offset), 200);
        }
    }

    private static void smoothScrollToY(ScrollView scrollView, int y) {
        scrollView.smoothScrollTo(0, y);
    }

    /**
     * Language code is read once from the default locale; because the field is static, a later
     * locale change is not seen while the class stays loaded.
     */
    private static String cachedLanguage = null;
    private static boolean isKorean() {
        if (cachedLanguage == null) {
            cachedLanguage = Locale.getDefault().getLanguage();
        }
        return "ko".equalsIgnoreCase(cachedLanguage);
    }

    /**
     * True when the current time is at or after the stored start time, which is expected as
     * "HH:mm"; a missing colon, a non-numeric part or a null preference throws, is caught, and
     * yields false.
     */
    private static boolean isEtiquetteStartTime(Context context) {
        try {
            long currentTime = System.currentTimeMillis();

            // Hour and minute are both formatted from one captured instant, so the pair cannot
            // straddle a minute boundary.
            int currentHour = Integer.parseInt(new SimpleDateFormat("HH").format(new Date(currentTime)));
            int currentMinute = Integer.parseInt(new SimpleDateFormat("mm").format(new Date(currentTime)));

            String etiquetteStartTime = CommunityPreferences.instance().getEtiquetteStartTime(context);

            int etiquetteStartTimeHour = Integer.parseInt(etiquetteStartTime.split(":")[0]);
            int etiquetteStartTimeMinute = Integer.parseInt(etiquetteStartTime.split(":")[1]);

            if (currentHour > etiquetteStartTimeHour) {
                return true;
            } else if (currentHour == etiquetteStartTimeHour && currentMinute >= etiquetteStartTimeMinute) {
                return true;
            }
        } catch (Exception e) {
            Timber.e("isEtiquetteStartTime - Exception : " + e.getMessage());
        }

        return false;
    }

    private static String getDateString() {
        return new SimpleDateFormat("yyMMdd").format(new Date());
    }

    /**
     * Mirror of the start check: true when the current time of day is at or before the stored end
     * time, including the end minute itself.
     */
    private static boolean isEtiquetteEndTime(Context context) {
        try {
            long currentTime = System.currentTimeMillis();

            int currentHour = Integer.parseInt(new SimpleDateFormat("HH").format(new Date(currentTime)));
            int currentMinute = Integer.parseInt(new SimpleDateFormat("mm").format(new Date(currentTime)));

            String etiquetteEndTime = CommunityPreferences.instance().getEtiquetteEndTime(context);

            int etiquetteEndTimeHour = Integer.parseInt(etiquetteEndTime.split(":")[0]);
            int etiquetteEndTimeMinute = Integer.parseInt(etiquetteEndTime.split(":")[1]);

            if (currentHour < etiquetteEndTimeHour) {
                return true;
            } else if (currentHour == etiquetteEndTimeHour && currentMinute <= etiquetteEndTimeMinute)
                return true;
        } catch (Exception e) {
            Timber.e("isEtiquetteEndTime - Exception : " + e.getMessage());
        }

        return false;
    }

    private static String getTimeString() {
        return new SimpleDateFormat("HHmmss").format(new Date());
    }

    public static void clearImage(Context context, ImageView view) {
        Glide.with(context).clear(view);
    }

    /**
     * Builds an upload key prefix of app id, user id, yyMMdd date and HHmmss time, each segment
     * followed by a slash; the date and time come from two separate clock reads.
     */
    public static String getAmazonS3ContentsDir(Context context) {
        return context.getResources().getString(R.string.app_id) + "/" + CommunityPreferences.instance().getUserId(context) + "/" + getDateString() + "/" + getTimeString() + "/";
    }

    /**
     * Returns an empty string when the package lookup fails.
     */
    public static String getAppVersionName(Context context) {
        String appVersionName = "";
        try {
            appVersionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (NameNotFoundException e) {
            Timber.e("getAppVersionName - NameNotFoundException : " + e.getMessage());
        }
        return appVersionName;
    }

    /**
     * Replaces every pixel with the gray level rgb on all three channels while keeping the source
     * alpha, giving a flat silhouette of the input's shape in a new bitmap with the source's size
     * and config.
     */
    public static Bitmap getBitmap(Bitmap bitmap, int rgb) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap bmpGrayscale = Bitmap.createBitmap(width, height, bitmap.getConfig());
        for (int x = 0; x < width; ++x) {
            for (int y = 0; y < height; ++y) {
                int pixel = bitmap.getPixel(x, y);
                int alpha = Color.alpha(pixel);
                bmpGrayscale.setPixel(x, y, Color.argb(alpha, rgb, rgb, rgb));
            }
        }
        return bmpGrayscale;
    }

    /**
     * Same silhouette approach with an arbitrary color; the channels go straight to Color.argb, so
     * each should lie in 0..255.
     */
    public static Bitmap getBitmap(Bitmap bitmap, int red, int green, int blue) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap bmpGrayscale = Bitmap.createBitmap(width, height, bitmap.getConfig());
        for (int x = 0; x < width; ++x) {
            for (int y = 0; y < height; ++y) {
                int pixel = bitmap.getPixel(x, y);
                int alpha = Color.alpha(pixel);
                bmpGrayscale.setPixel(x, y, Color.argb(alpha, red, green, blue));
            }
        }
        return bmpGrayscale;
    }

    /**
     * Replaces a pixel with the altered color when any channel is below its threshold and copies
     * it otherwise, alpha kept in both cases; with thresholds 200,200,200 a pixel of 250,190,250
     * is replaced because green is under 200, while 220,210,205 is kept.
     */
    public static Bitmap getBitmap(Bitmap bitmap, int alteredR, int alteredG, int alteredB, int compareR, int compareG, int compareB) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap bmpGrayscale = Bitmap.createBitmap(width, height, bitmap.getConfig());

        for (int x = 0; x < width; ++x) {
            for (int y = 0; y < height; ++y) {
                int pixel = bitmap.getPixel(x, y);
                int red = Color.red(pixel);
                int green = Color.green(pixel);
                int blue = Color.blue(pixel);
                int alpha = Color.alpha(pixel);

                if (red < compareR || green < compareG || blue < compareB) {
                    bmpGrayscale.setPixel(x, y, Color.argb(alpha, alteredR, alteredG, alteredB));
                } else {
                    bmpGrayscale.setPixel(x, y, Color.argb(alpha, red, green, blue));
                }
            }
        }

        return bmpGrayscale;
    }

    /**
     * Non-positive times give an empty string. Outside Korean, the output is a three-letter month
     * from the months table followed by the "dd, yyyy" part; Korean locales, or any exception in
     * that branch, fall through to the date_format resource pattern.
     */
    public static String getDateFormat(Context context, long timeInMillis) {
        if (timeInMillis <= 0) {
            return "";
        }

        Date date = new Date();
        date.setTime(timeInMillis);

        if (!isKorean()) {
            try {
                String month = new SimpleDateFormat("MM").format(date);
                month = months[Integer.parseInt(month) - 1];
                String day = new SimpleDateFormat("dd, yyyy").format(date);

                return month + " " + day;
            } catch (Exception e) {
                Timber.e("getDateFormat - Exception : " + e.getMessage());
            }
        }

        return new SimpleDateFormat(context.getString(R.string.date_format)).format(date);
    }

    /**
     * Reports the age of timeInMillis in the largest unit below its next threshold, using 30-day
     * months and 12-month years; 7,200 seconds becomes 120 minutes, then 2 hours, giving "2"
     * followed by the hours_ago string.
     */
    public static String getDateTimeFormat(Context context, long timeInMillis) {
        if (timeInMillis <= 0) {
            return "";
        }

        Date date = new Date();
        date.setTime(timeInMillis);

        // A future time gives a negative difference, which is under 60 and so reports just_now.
        long timeDiff = (System.currentTimeMillis() - date.getTime()) / 1000; // 초단위
        if (timeDiff < 60) { // 1분 이내
            return context.getString(R.string.just_now);
        } else if ((timeDiff /= 60) < 60) { // 1시간 이내
            return timeDiff + context.getString(timeDiff == 1 ? R.string.minute_ago : R.string.minutes_ago);
        } else if ((timeDiff /= 60) < 24) { // 1일 이내
            return timeDiff + context.getString(timeDiff == 1 ? R.string.hour_ago : R.string.hours_ago);
        } else if ((timeDiff /= 24) < 30) { // 1개월 이내
            return timeDiff + context.getString(timeDiff == 1 ? R.string.day_ago : R.string.days_ago);
        } else if ((timeDiff /= 30) < 12) { // 1년 이내
            return timeDiff + context.getString(timeDiff == 1 ? R.string.month_ago : R.string.months_ago);
        }

        // Months are divided by 12 with truncation, so 23 months still reads as one year.
        return (timeDiff / 12) + context.getString((timeDiff / 12) == 1 ? R.string.year_ago : R.string.years_ago);
    }

    /**
     * Resolves path against the root of external storage; nothing is created here.
     */
    public static File getDirPath(String path) {
        return new File(Environment.getExternalStorageDirectory() + File.separator + path);
    }

    /**
     * Logs, at error level, the Base64 form of a SHA digest of each signing signature of this
     * package; lookup and algorithm failures are logged and swallowed.
     */
    public static void getHashKey(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : packageInfo.signatures) {
                MessageDigest digest = MessageDigest.getInstance("SHA");
                digest.update(signature.toByteArray());
                Timber.e("getHashKey - hashKey : " + Base64.encodeToString(digest.digest(), Base64.DEFAULT));
            }
        } catch (NameNotFoundException e) {
            Timber.e("getHashKey - NameNotFoundException : " + e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            Timber.e("getHashKey - NoSuchAlgorithmException : " + e.getMessage());
        }
    }

    /**
     * Treating the window as the union of the two checks covers windows that wrap past midnight:
     * with start 22:00 and end 07:00, both 23:15 and 06:30 match while 12:00 matches neither.
     */
    public static boolean isEtiquetteTime(Context context) {
        return isEtiquetteStartTime(context) || isEtiquetteEndTime(context);
    }

    /**
     * Takes the text after the last dot; with no dot lastIndexOf gives -1 so the whole string is
     * compared, and a trailing query, as in a.gif?x=1, makes the result false.
     */
    public static boolean isGif(String url) {
        String ext = url.substring(url.lastIndexOf(".") + 1, url.length());
        return !ext.isEmpty() && ext.equalsIgnoreCase("gif");
    }

    /**
     * Tries at most twice, returning as soon as the directory exists or mkdirs reports success; if
     * both attempts fail it returns without any signal.
     */
    public static void mkdirs(String path) {
        File mkdirsPath = getDirPath(path);

        for (int i = 0; i < 2; ++i) {
            if (mkdirsPath.exists()) {
                return;
            } else if (mkdirsPath.mkdirs()) {
                return;
            }
        }
    }

    public static void scrollToView(View child, ScrollView scrollView) {
        scrollToViewWithOffset(child, scrollView, 0);
    }

    public static void setImageUrl(Context context, ImageView view, Uri imageUrl) {
        Glide.with(context).load(imageUrl).into(view);
    }

    /**
     * An empty value or the literal "string" hides the view; otherwise the value is appended to
     * the bucket URL from CommunityConstants and the view is shown.
     */
    public static void setImageUrl(Context context, ImageView view, String imageUrl) {
        if (TextUtils.isEmpty(imageUrl) || imageUrl.equals("string")) {
            view.setVisibility(View.GONE);
        } else {
            Glide.with(context).load(CommunityConstants.getAmazonS3Url(context) + imageUrl).into(view);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike setImageUrl, the URL is loaded as given, with no S3 prefix, and only an empty value
     * hides the view.
     */
    public static void setLevelImageUrl(Context context, ImageView view, String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            view.setVisibility(View.GONE);
        } else {
            Glide.with(context).load(imageUrl).into(view);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null Uri falls back to the ic_profile drawable instead of hiding the view; otherwise the
     * image is circle-cropped.
     */
    public static void setSocialPhotoUrl(Context context, ImageView view, Uri imageUrl) {
        if (imageUrl == null) {
            view.setImageResource(R.drawable.ic_profile);
        } else {
            Glide.with(context).load(imageUrl).apply(RequestOptions.circleCropTransform()).into(view);
        }
    }

    /**
     * Same empty and "string" rule as setImageUrl, but the URL is used as given and the view stays
     * visible showing ic_profile.
     */
    public static void setSocialPhotoUrl(Context context, ImageView view, String imageUrl) {
        if (TextUtils.isEmpty(imageUrl) || imageUrl.equals("string")) {
            view.setImageResource(R.drawable.ic_profile);
        } else {
            Glide.with(context).load(imageUrl).apply(RequestOptions.circleCropTransform()).into(view);
        }
    }
}
