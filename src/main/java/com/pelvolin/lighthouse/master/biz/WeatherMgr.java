/*
 * Maps a weather description to the file name of its icon image, leaving the loading of the
 * picture to the caller.
 */
package com.pelvolin.lighthouse.master.biz;

public class WeatherMgr {

    /**
     * 根据天气信息获取对应资源文件名
     *
     * @param weather 天气信息
     */
    public static String getResByWeatherStr(String weather) {
        // Stays null for any description that is not listed, so callers get null for unknown
        // weather.
        String resName = null;
        // Switching on a String calls hashCode, so a null argument throws NullPointerException;
        // matching is exact, so extra spaces or different wording find no case.
        switch (weather) {
            case "晴":
                // Names are zero-padded two-digit numbers that follow the order of the cases from
                // 00 to 35.
                resName = "weather_00.png";
                break;
            case "多云":
                resName = "weather_01.png";
                break;
            case "阴":
                resName = "weather_02.png";
                break;
            case "阵雨":
                resName = "weather_03.png";
                break;
            case "雷阵雨":
                resName = "weather_04.png";
                break;
            case "雷阵雨并伴有冰雹":
                resName = "weather_05.png";
                break;
            case "雨夹雪":
                resName = "weather_06.png";
                break;
            case "小雨":
                resName = "weather_07.png";
                break;
            case "中雨":
                resName = "weather_08.png";
                break;
            case "大雨":
                resName = "weather_09.png";
                break;
            case "暴雨":
                resName = "weather_10.png";
                break;
            case "大暴雨":
                resName = "weather_11.png";
                break;
            case "特大暴雨":
                resName = "weather_12.png";
                break;
            case "阵雪":
                resName = "weather_13.png";
                break;
            case "小雪":
                resName = "weather_14.png";
                break;
            case "中雪":
                resName = "weather_15.png";
                break;
            case "大雪":
                resName = "weather_16.png";
                break;
            case "暴雪":
                resName = "weather_17.png";
                break;
            case "雾":
                resName = "weather_18.png";
                break;
            case "冻雨":
                resName = "weather_19.png";
                break;
            case "沙尘暴":
                resName = "weather_20.png";
                break;
            // Ranges are matched as the whole hyphenated string; each range has its own icon and
            // is not split into its two parts.
            case "小雨-中雨":
                resName = "weather_21.png";
                break;
            case "中雨-大雨":
                resName = "weather_22.png";
                break;
            case "大雨-暴雨":
                resName = "weather_23.png";
                break;
            case "暴雨-大暴雨":
                resName = "weather_24.png";
                break;
            case "大暴雨-特大暴雨":
                resName = "weather_25.png";
                break;
            case "小雪-中雪":
                resName = "weather_26.png";
                break;
            case "中雪-大雪":
                resName = "weather_27.png";
                break;
            case "大雪-暴雪":
                resName = "weather_28.png";
                break;
            case "浮尘":
                resName = "weather_29.png";
                break;
            case "扬沙":
                resName = "weather_30.png";
                break;
            case "强沙尘暴":
                resName = "weather_31.png";
                break;
            case "飑":
                resName = "weather_32.png";
                break;
            case "龙卷风":
                resName = "weather_33.png";
                break;
            case "弱高吹雪":
                resName = "weather_34.png";
                break;
            case "轻雾":
                resName = "weather_35.png";
                break;
            case "霾":
                // Haze maps to weather_53.png rather than to the next number after weather_35.png.
                resName = "weather_53.png";
                break;
        }
        return resName;
    }

}
