/*
 * Turns epoch timestamps into display strings and parses yyyy-MM-dd HH:mm:ss text back into
 * timestamps. Most inputs are seconds and are multiplied by 1000 before a Date is built;
 * getDateYYMMDDHHMMSS, dateToStamp and compare_date work in milliseconds instead. The outputs are
 * clock times, relative phrases, timeline labels, countdowns and star-sign names. Every method is
 * static and creates its own SimpleDateFormat on each call, so no formatter is shared between
 * calls or threads. The Context parameters are used only to read localized suffix strings, and the
 * relative methods measure against System.currentTimeMillis() at call time, so their output
 * depends on when they run.
 */
package com.fenmelin.skyalbum.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import com.fenmelin.skyalbum.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class TimeUtils {
    /*
	 * 将秒级时间戳转换为 HH:mm 格式
	 */
    @SuppressLint("SimpleDateFormat")
    public static String getTime_HM(long input_time, Context context) {
        String re_StrTime = null;
        // HH is the 24-hour clock in the default time zone; with UTC as that zone, input 90
        // becomes 90000 ms and prints 00:01.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        re_StrTime = sdf.format(new Date(input_time * 1000));
        return re_StrTime;
    }


    @SuppressLint("SimpleDateFormat")
    public static String getTime_timeaxis(long input_time, Context context) {
        // Labels a timeline entry as today, yesterday, month name plus day within the current
        // year, or year, newline, month name and day for older years.
        Date endDate = new Date(System.currentTimeMillis());
        Date StartData = new Date(input_time * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf2 = new SimpleDateFormat("MM");
        SimpleDateFormat sdf3 = new SimpleDateFormat("dd");
        SimpleDateFormat nianfen = new SimpleDateFormat("yyyy");
        String format = sdf.format(StartData);//起始日期
        String format2 = sdf.format(endDate);//终止日期
        String yuefen = sdf2.format(StartData);
        String day = sdf3.format(StartData);
        //时间显示规则
        long newlong = Long.parseLong(String.format(format2).replaceAll("-", ""));//系统时间
        long oldlong = Long.parseLong(String.format(format).replaceAll("-", ""));//起始日期
        // Calendar.add with DATE -1 rolls across month and year boundaries, so yesterday's date
        // string is correct even on the first of a month.
        Calendar cal = Calendar.getInstance();
        cal.setTime(endDate);
        cal.add(Calendar.DATE, -1);
        String yesterday = sdf.format(cal.getTime());
        // Checks run in this order: same day, then yesterday's date, then same year (month name
        // plus day), otherwise year, a newline, then month and day.
        return newlong == oldlong ? "今天" : format.equals(yesterday) ? "昨天" : nianfen.format(StartData).equals(nianfen.format(endDate)) ? getdaxie(yuefen) + day : nianfen.format(StartData) + "年\n" + getdaxie(yuefen) + day;
    }

    /**
     * Accepts both one-digit and zero-padded month numbers and returns the Chinese month name;
     * null or anything outside 1 to 12 returns an empty string, which the caller then concatenates
     * before the day.
     */
    private static String getdaxie(String yuefen) {
        String yue = "";
        if (yuefen != null) {
            if (yuefen.equals("1") || yuefen.equals("01")) {
                yue = "一月";
            } else if (yuefen.equals("2") || yuefen.equals("02")) {
                yue = "二月";
            } else if (yuefen.equals("3") || yuefen.equals("03")) {
                yue = "三月";
            } else if (yuefen.equals("4") || yuefen.equals("04")) {
                yue = "四月";
            } else if (yuefen.equals("5") || yuefen.equals("05")) {
                yue = "五月";
            } else if (yuefen.equals("6") || yuefen.equals("06")) {
                yue = "六月";
            } else if (yuefen.equals("7") || yuefen.equals("07")) {
                yue = "七月";
            } else if (yuefen.equals("8") || yuefen.equals("08")) {
                yue = "八月";
            } else if (yuefen.equals("9") || yuefen.equals("09")) {
                yue = "九月";
            } else if (yuefen.equals("10")) {
                yue = "十月";
            } else if (yuefen.equals("11")) {
                yue = "十一月";
            } else if (yuefen.equals("12")) {
                yue = "十二月";
            }
        }
        return yue;
    }

    /**
     * Reads the month from characters 5-6 and the day from 8-9, so the input must be laid out like
     * yyyy-MM-dd; shorter text throws StringIndexOutOfBoundsException and non-digits throw
     * NumberFormatException.
     */
    public static String get12Star(String time) {
        String star = "";
        int month = Integer.parseInt(time.substring(5, 7));
        int day = Integer.parseInt(time.substring(8, 10));

        // The twelve ranges do not overlap and together cover every day of months 1 to 12, so
        // exactly one assignment fires for a valid date; for example month 3, day 21 gives 白羊座.
        // Capricorn is split across the year end (Dec 22 onward or Jan 19 and earlier), and a
        // month outside 1 to 12 returns an empty string.
        if ((month == 1 && day >= 20) || (month == 2 && day <= 18)) {
            star = "水瓶座";
        }
        if ((month == 2 && day >= 19) || (month == 3 && day <= 20)) {
            star = "双鱼座";
        }
        if ((month == 3 && day >= 21) || (month == 4 && day <= 19)) {
            star = "白羊座";
        }
        if ((month == 4 && day >= 20) || (month == 5 && day <= 20)) {
            star = "金牛座";
        }
        if ((month == 5 && day >= 21) || (month == 6 && day <= 21)) {
            star = "双子座";
        }
        if ((month == 6 && day >= 22) || (month == 7 && day <= 22)) {
            star = "巨蟹座";
        }
        if ((month == 7 && day >= 23) || (month == 8 && day <= 22)) {
            star = "狮子座";
        }
        if ((month == 8 && day >= 23) || (month == 9 && day <= 22)) {
            star = "处女座";
        }
        if ((month == 9 && day >= 23) || (month == 10 && day <= 22)) {
            star = "天秤座";
        }
        if ((month == 10 && day >= 23) || (month == 11 && day <= 21)) {
            star = "天蝎座";
        }
        if ((month == 11 && day >= 22) || (month == 12 && day <= 21)) {
            star = "射手座";
        }
        if ((month == 12 && day >= 22) || (month == 1 && day <= 19)) {
            star = "摩羯座";
        }

        return star;
    }

    public static String getFormantTime(long input_time, Context context) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM,dd,HH,mm");
        String[] split = sdf.format(new Date(input_time * 1000)).split(",");
        int temp;
        StringBuilder sb = new StringBuilder();
        sb.append(split[0] + context.getString(R.string.month));
        sb.append(split[1] + context.getString(R.string.day) + " ");
        int parseInt = Integer.parseInt(split[2]);
        // Converts the 24-hour value to a 12-hour clock: 13 gives pm 1 and 12 stays pm 12, while
        // hours 0 to 11 are am unchanged, so midnight prints as am 0.
        if (parseInt >= 12) {
            temp = parseInt - 12;
            if (temp == 0){
                temp = 12;
            }
            sb.append(context.getString(R.string.pm)+" ");
        } else {
            temp = parseInt;
            sb.append(context.getString(R.string.am)+" ");
        }
        sb.append(temp + ":");
        int parseInt1 = Integer.parseInt(split[3]);
        // Re-pads the parsed minute to two digits, so 05 parses to 5 and is written back as 05.
        if (parseInt1 > 9) sb.append(parseInt1 + "");
        else
            sb.append("0" + parseInt1);
        LogUtils.e("111111111", sb.toString());
        return sb.toString();
    }

    /**
     * 把时间转化为时间戳 （时间格式：2015-03-29 07:45:01
     *
     * @param date_str 时间字符串
     * @param format   格式化类型
     */
    @SuppressLint("SimpleDateFormat")
    public static String date2TimeStamp(String date_str, String format) {
        // Returns seconds as a decimal string; any failure, such as a bad pattern or unparseable
        // text, is printed and leaves the empty string.
        String s = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            s = String.valueOf(sdf.parse(date_str).getTime() / 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Unlike date2TimeStamp, this returns milliseconds and lets ParseException reach the caller.
     */
    public static long dateToStamp(String s) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        Date date = simpleDateFormat.parse(s);
        long ts = date.getTime();
        return ts;
    }

    /**
     * Builds a relative age: under a minute, minutes, hours, or days up to 30 days. Beyond that it
     * compares the year and month digits of the two formatted dates.
     */
    public static String getTimeDistance(long time, Context context) {
        Date endDate = new Date(System.currentTimeMillis());
        Date StartData = new Date(time * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  :  HH:mm:ss");
        String format = sdf.format(StartData);//起始时间
        String format2 = sdf.format(endDate);//终止时间
        String temp = "";
        if (StartData == null || endDate == null) {
            return null;
        }
        // A start time in the future makes this negative, which falls into the first branch.
        long timeLong = endDate.getTime() - StartData.getTime();
        System.out.println(timeLong);
        // 30L forces long arithmetic, because 30 days in ms is 2,592,000,000, which exceeds the
        // int maximum of 2,147,483,647; the 24-hour bound of 86,400,000 still fits in an int.
        if (timeLong < 60 * 1000)
            temp = context.getString(R.string.time_1);
        else if (timeLong < 60 * 60 * 1000)//60*60*1000
            temp = timeLong / 1000 / 60 + context.getString(R.string.time_2);
        else if (timeLong < 60 * 60 * 1000 * 24)
            temp = timeLong / 1000 / 60 / 60 + context.getString(R.string.time_3);
        else if (timeLong < 30L * 60 * 60 * 1000 * 24)
            temp = timeLong / 1000 / 60 / 60 / 24 + context.getString(R.string.time_4);
        else {
            // The pattern puts yyyy at characters 0-3 and MM at 5-6.
            int y1 = Integer.parseInt(format.substring(0, 4));
            int y2 = Integer.parseInt(format2.substring(0, 4));
            int m1 = Integer.parseInt(format.substring(5, 7));
            int m2 = Integer.parseInt(format2.substring(5, 7));
            // A year change wins over months, so 40 days across a year boundary gives 1 plus
            // time_5. When neither the year nor the month number grew, for example 30 days inside
            // one 31-day month, time_7 is used.
            if (y2 > y1)
                temp = y2 - y1 + context.getString(R.string.time_5);
            else if (m2 > m1)
                temp = m2 - m1 + context.getString(R.string.time_6);
            else
                temp = context.getString(R.string.time_7);
        }

        return temp;
    }

    @SuppressLint("SimpleDateFormat")
    public static String getDmwindowTime(long time, Context context) {

        Date endDate = new Date(System.currentTimeMillis());
        Date StartData = new Date(time * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  :  HH:mm:ss");
        String format = sdf.format(StartData);//起始时间
        String format2 = sdf.format(endDate);//终止时间
        String temp = "";
        if (StartData == null || endDate == null) {
            return null;
        }
        long timeLong = endDate.getTime() - StartData.getTime();

        // Uses the same steps as getTimeDistance except that the day branch ends at
        // 30L*60*60*1000*24/10 = 259,200,000 ms (3 days). After that it shows the full yyyy-MM-dd
        // when the calendar year differs, otherwise MM-dd taken from characters 5 to 10.
        if (timeLong < 60 * 1000)
            temp = context.getString(R.string.time_1);
        else if (timeLong < 60 * 60 * 1000)//60*60*1000
            temp = timeLong / 1000 / 60 + context.getString(R.string.time_2);
        else if (timeLong < 60 * 60 * 1000 * 24)
            temp = timeLong / 1000 / 60 / 60 + context.getString(R.string.time_3);
        else if (timeLong < 30L * 60 * 60 * 1000 * 24 / 10)
            temp = timeLong / 1000 / 60 / 60 / 24 + context.getString(R.string.time_4);
        else {
            int y1 = Integer.parseInt(format.substring(0, 4));
            int y2 = Integer.parseInt(format2.substring(0, 4));
            if (y2 > y1)
                temp += format.substring(0, 10);
            else if (timeLong >= 60 * 60 * 1000 * 24 / 10 * 3)
                temp += format.substring(5, 10);
            else
                temp = "error";
        }

        return temp;

    }


    /**
     * Formatting and reparsing yyyy-MM-dd truncates both instants to local midnight, so the result
     * counts calendar days crossed rather than 24-hour spans; 23:00 one day to 01:00 the next
     * gives 1.
     */
    public static String getTimeDist(long time, Context context) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date_start = new Date(time * 1000);
        Date date_now = new Date(System.currentTimeMillis());
        String str = sdf.format(date_start);
        String str1 = sdf.format(date_now);
        long days = 0;
        try {
            date_start = sdf.parse(str);
            date_now = sdf.parse(str1);
            days = date_now.getTime() - date_start.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The same calendar day, or a parse failure that leaves days at 0, returns an empty string
        // instead of a zero count.
        if (days == 0) {
            return "";
        } else {
            days = days / 1000 / 60 / 60 / 24;
            return days + context.getString(R.string.time_8);
        }

    }

    public static String getTimeDist1(long time, Context context) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date_start = new Date(time * 1000);
        Date date_now = new Date(System.currentTimeMillis());
        String str = sdf.format(date_start);
        String str1 = sdf.format(date_now);
        long days = 0;
        try {
            date_start = sdf.parse(str);
            date_now = sdf.parse(str1);
            // The subtraction runs start minus now, so future dates give positive counts and past
            // dates give negative ones.
            days = date_start.getTime() - date_now.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (days == 0) {
            return "";
        } else {
            days = days / 1000 / 60 / 60 / 24;
            return days + context.getString(R.string.time_8);
        }

    }

    public static String timecd(long time1, long time2) {
        // Counts whole 86400-second periods between the two second values. When they fall on
        // different calendar dates fewer than 86400 s apart, this prints 0天.
        long day = (time1 - time2) / 86400;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // format(Object) accepts a Number as milliseconds, hence the multiplication by 1000.
        String str_now = sdf.format(time1 * 1000);
        String str_end = sdf.format(time2 * 1000);
        System.out.println(str_now);
        System.out.println(str_end);
        String s;
        if (str_now.equals(str_end)) {
            SimpleDateFormat sim = new SimpleDateFormat("HH:mm");
            s = sim.format(time2 * 1000);
        } else
            s = day + "天";
        return s;
    }

    //长久时间距离今日时间的所过天数，小时，分钟，秒
    public static String timeCountdown(long time1, long time2, Context context) {
        String hour = "00";
        // Splits a difference in seconds into days, remaining hours, minutes and seconds; 90061
        // gives day 1, hour1 25, hour 1, min 1 and 1 second.
        long l = (time1 - time2);
        //天数
        long day = l / (60 * 60 * 24);
        //小时
        long hour1 = l / (60 * 60);
        hour = hour1 - day * 24 + "";

        long min = l / 60 - day * 24 * 60 - (hour1 - day * 24) * 60;
        //分钟
        String min1 = min + "";

        long l1 = l - day * 24 * 60 * 60 - (hour1 - day * 24) * 60 * 60 - min * 60;
        //秒
        String sec = l1 + "";


        StringBuilder sb = new StringBuilder();
        // The parts are written without zero padding, and a negative difference makes every part
        // negative.
        sb.append(day + context.getString(R.string.time_8) + hour + context.getString(R.string.time_9) + min1 + context.getString(R.string.time_10) + sec + context.getString(R.string.time_11));
        return sb.toString();
    }


    //时差转化为时间显示
    public static String timeCountdownMon(long time1, long time2, Context context) {
        // The subtraction order is the reverse of timeCountdown (time2 minus time1). Days and
        // hours appear only when non-zero, minutes are left out only when nothing precedes them
        // and they are zero, and seconds always appear.
        long time = time2 - time1;
        long aa = time / 60 / 60 % 24;
        StringBuilder sb = new StringBuilder();
        if ((time / 60 / 60 / 24) != 0){
            sb.append((time / 60 / 60 / 24) + context.getString(R.string.time_8));
        }
        if (aa != 0) {
            if (aa == 24) {
                aa = 0;
            }
            sb.append(aa + context.getString(R.string.time_9));
        }

        // For 3605 s this gives no days, 1 hour, then 0 minutes (written because text already
        // precedes it) and 5 seconds; 65 s gives only 1 minute and 5 seconds.
        long bb = time / 60 % 60;
        if (bb >= 0) {
            if (sb.toString().equals("")){
                if (bb != 0){
                    sb.append(bb + context.getString(R.string.time_10));
                }
            }else {
                sb.append(bb + context.getString(R.string.time_10));
            }
        }
        sb.append(time % 60 + context.getString(R.string.time_11));
        return sb.toString();
    }

    /**
     * 把 yyyy-MM-dd HH:mm:ss 格式的时间字符串转化为秒级时间戳，解析失败时返回0
     */
    @SuppressLint("SimpleDateFormat")
    public static long Convertedtime(String time) {

        long timeL = 0;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = format.parse(time);
            timeL = date.getTime();
            timeL = timeL / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeL;
    }


    /**
     * 当前时间，yyyy-MM-dd HH:mm:ss
     */
    public static String getDate() {
        return getDateYYMMDDHHMMSS(System.currentTimeMillis());
    }

    /**
     * 毫秒时间戳转为 yyyy-MM-dd HH:mm:ss
     */
    public static String getDateYYMMDDHHMMSS(long time) {
        // The input is milliseconds, unlike most methods in this class.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }

    /**
     * 比较两个 yyyy-MM-dd HH:mm:ss 时间：前者早返回-1，晚返回1，相同返回0
     */
    public static int compare_date(String date1, String date2) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Long.signum collapses the millisecond difference to -1, 0 or 1, and a parse failure on
        // either string throws.
        return Long.signum(format.parse(date1).getTime() - format.parse(date2).getTime());
    }
}
