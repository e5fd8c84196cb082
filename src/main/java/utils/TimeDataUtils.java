package utils;

public class TimeDataUtils {
    /**
     * Seconds as "1小时5分钟", or "25分钟" below an hour.
     */
    public static String second2Str(long second) {
        long hours = second / 3600;
        long minutes = second % 3600 / 60;
        return hours > 0 ? hours + "小时" + minutes + "分钟" : minutes + "分钟";
    }
}
