package com.pelvolin.lighthouse.master.entity;

import java.util.List;

/**
 * 高德实况天气返回, status 为 "1" 且 infocode 为 "10000" 时成功
 */
public class WeatherInfo {
    public String status;
    public String infocode;
    public List<Lives> lives;

    public static class Lives {
        public String city;
        public String weather;
        public String temperature;
    }
}
