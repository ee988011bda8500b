/*
 * Turns a past timestamp in epoch milliseconds into a short relative label such as "3天前",
 * switching to a month-day date through the shared MD_F formatter once the gap reaches seven days.
 */
package com.allalix.community.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {


    /**
     * One shared SimpleDateFormat, which is not thread-safe, so concurrent calls can garble the
     * output.
     */
    public static final SimpleDateFormat MD_F = new SimpleDateFormat("MM-dd");

    /**
     * 智能时间提示
     */
    public static String getSmartDate(Long times) {
        Long currenttimes = new Date().getTime();
        //得到时间差
        Long diff = currenttimes - times;
        String cmttimes = "";

        long nd = 1000 * 24 * 60 * 60;// 一天的毫秒数
        long nh = 1000 * 60 * 60;// 一小时的毫秒数
        long nm = 1000 * 60;// 一分钟的毫秒数
        long ns = 1000;// 一秒钟的毫秒数
        // A gap of 90,061,000 ms splits into day 1, hour 1, min 1 and seconds 1, which yields
        // "昨天".
        long day = diff / nd;// 计算差多少天
        long hour = diff % nd / nh;// 计算差多少小时
        long min = diff % nd % nh / nm;// 计算差多少分钟
        long seconds = diff % nd % nh % nm / ns;// 计算差多少秒
        // 输出结果
        if(day>=7){
            cmttimes=getDateMD_FStr(times);
        }else if(day>=2){
            cmttimes=day+"天前";
        }else if(day>=1){
            cmttimes="昨天";
        }else if(hour>=1){
            cmttimes=hour+"小时前";
        }else if(min>=30){
            // Gaps of 30 to 59 minutes show minutes; anything shorter, including a future
            // timestamp whose negative gap fails every test, shows "刚刚".
            cmttimes=min+"分钟前";
        }else{
            cmttimes="刚刚";
        }


        return cmttimes;
    }

    public static String getDateMD_FStr(Long milliseconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliseconds);
        String daatestr = MD_F.format(calendar.getTime());
        return daatestr;
    }

}
