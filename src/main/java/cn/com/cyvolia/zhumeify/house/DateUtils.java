package cn.com.cyvolia.zhumeify.house;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date text for the house screens.
 */
public class DateUtils {

    /**
     * A millisecond time as "yyyy-MM-dd HH:mm:ss" in the device's time zone.
     */
    public static String getTimestampDateTimeLong(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(millis));
    }
}
