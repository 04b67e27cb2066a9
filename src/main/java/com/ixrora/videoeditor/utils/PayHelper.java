/*
 * Holds the app's payment constants and decides whether the user is a paying member. Membership is
 * checked in isVIP: it first reads the subscription flag, start time and term from AppConfig, and
 * otherwise falls back to an XML record on external storage written by savedXMLVipUser and read
 * back by isXMLVipUser. Every time check parses a "yyyy-MM-dd HH:mm:ss" string and compares it
 * with now shifted back by a number of days or months. An unparsable time makes each check return
 * false.
 */
package com.ixrora.videoeditor.utils;

import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.util.Xml;

import com.ixrora.videoeditor.BaseApplication;
import com.editor.core.pay.AppConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PayHelper {
    // 支付宝支付业务：入参app_id
    public static final String APPID = "YOUR_ALIPAY_APP_ID";

    // 支付宝账户登录授权业务：入参pid值
    public static final String PID = "";
    // 商户私钥，pkcs8格式
    public static final String RSA_PRIVATE = "";
    public static final String RSA2_PRIVATE = "YOUR_RSA2_PRIVATE_KEY";

    // 支付宝账户登录授权业务：入参target_id值
    public static final String TARGET_ID = "";

    /** 支付宝支付业务 */
    public static final int SDK_PAY_FLAG = 1;
    /** 支付宝账户授权业务 */
    public static final int SDK_AUTH_FLAG = 2;

    /**
     * Formats the current time with the caller's SimpleDateFormat pattern, and both branches do
     * the same thing. To give strings the time checks below can read, pass "yyyy-MM-dd HH:mm:ss".
     * An invalid pattern makes the constructor throw IllegalArgumentException.
     */
    public static String getDateNow(String instance) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            SimpleDateFormat format = new SimpleDateFormat(instance);
            format.setLenient(false);//严格检查日期和时间是否合法
        return format.format(new Date());
        }else {
            SimpleDateFormat format = new SimpleDateFormat(instance);
            format.setLenient(false);//严格检查日期和时间是否合法
            return format.format(new Date());
        }
    }

    /*给定时间到现在是否已超过iMonth个月*/
    public static boolean getTimeIsOutMonthly(String timeState, int iMonth) {
        SimpleDateFormat format;
        long nowTime;
        long time;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                 format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                format.setLenient(false);//严格检查日期和时间是否合法
                // Despite its name, nowTime holds the parsed given time and time holds the cutoff.
                // A string that doesn't fully match the pattern ends in the catch, so the method
                // returns false.
                nowTime = format.parse(timeState).getTime();
                Calendar calendar = Calendar.getInstance();
                // Calendar clamps the day field, so going one month back from the 31st lands on
                // the last day of the shorter month.
                calendar.add(Calendar.MONTH, -iMonth);
                time = calendar.getTime().getTime();
            } catch (ParseException e) {
                Log.e("DateModule","ParseException");
                return false;
            }
        }else {
            try {
                format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                format.setLenient(false);//严格检查日期和时间是否合法
                nowTime = format.parse(timeState).getTime();
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.MONTH, -iMonth);
                time = calendar.getTime().getTime();
            } catch (ParseException e) {
                Log.e("DateModule","ParseException");
                return false;
            }
        }

        // True only when the given time is strictly before the cutoff. With iMonth 1 and a time
        // five weeks ago the cutoff is later, so true; a time exactly at the cutoff gives false.
        if (time>nowTime)
        {
            return true;
        }
        else return false;
    }

    /**给定时间到现在是否已超过iDay天*/
    public static boolean getTimeIsOutWeekly(String timeState,int iDay) {
        SimpleDateFormat format;
        long datatimeLong;
        long nowTime;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                 format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                format.setLenient(false);//严格检查日期和时间是否合法

                datatimeLong = format.parse(timeState).getTime();
                Calendar calendar = Calendar.getInstance();
                // Here nowTime is the cutoff, now minus iDay whole days, keeping the current time
                // of day.
                calendar.add(Calendar.DATE, -iDay);
                nowTime = calendar.getTime().getTime();
            } catch (ParseException e) {
                Log.e("DateModule","ParseException");
                return false;
            }
        }else {
            try {
                format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                format.setLenient(false);//严格检查日期和时间是否合法

                datatimeLong = format.parse(timeState).getTime();
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DATE, -iDay);
                nowTime = calendar.getTime().getTime();

            } catch (ParseException e) {
                Log.e("DateModule","ParseException");
                return false;
            }
        }

        // With iDay 7, a time 8 days ago is before the cutoff (true) and a time 6 days ago is not
        // (false). Callers negate this, so a weekly member stays valid for 7 days.
        if (nowTime>datatimeLong)
        {
            return true;
        }
        else return false;

    }

    /*是否有未分享*/
    boolean isHasNotSharedAPP(){
        // Reads the stored "isNotShare" flag, false when unset. This is an instance method, unlike
        // the static helpers.
        boolean isHasNot =AppConfig.getInstance().get("isNotShare",false);
        if (isHasNot)
            return true;
        else return false;
    }

    /*从给定时间到现在是否仍在iDay天以内*/
    public static boolean getAppStoreTimeIsOutWeekly(String timeState,int iDay) {
        SimpleDateFormat format;
        long datatimeLong;
        long nowTime;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                 format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                format.setLenient(false);//严格检查日期和时间是否合法

                datatimeLong = format.parse(timeState).getTime();
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DATE, -iDay);
                nowTime = calendar.getTime().getTime();
            } catch (ParseException e) {
                Log.e("DateModule","ParseException");
                return false;
            }
        }else {
            try {
                format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                format.setLenient(false);//严格检查日期和时间是否合法

                datatimeLong = format.parse(timeState).getTime();
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DATE, -iDay);
                nowTime = calendar.getTime().getTime();

            } catch (ParseException e) {
                Log.e("DateModule","ParseException");
                return false;
            }
        }

        // The inclusive opposite of the weekly check: true while the given time is at or after the
        // cutoff. A parse failure still gives false, so the two are not exact complements.
        if (nowTime<=datatimeLong)
            return true;
        else return false;

    }

    /*检查是否app开始试用*/
    public static boolean isAppstoreCheck(){
        String beginDate = AppConfig.getInstance().get("isAppStoreCheck","");
        // The trial start is read from the "isAppStoreCheck" key and must be in the fixed pattern.
        // The window length comes from BaseApplication.iAppstoreDay.
        if (PayHelper.getAppStoreTimeIsOutWeekly(beginDate,BaseApplication.iAppstoreDay))
        {
            return true;
        }
        else return false;
    }

    /*保存用户信息*/
    public static void savedXMLVipUser(String datatime,String month){




        // Values go into the markup as given. The tag names must match those isXMLVipUser looks
        // for.
        StringBuilder xml = new StringBuilder()
                .append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<root>")
                .append("<iCreatedData>" + datatime + "</iCreatedData>")
                .append("<iMonth>" + month + "</iMonth>")
                .append("</root>");


        String dirpath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "shipinbianji-kuku";
        File forder = new File(dirpath);
        // mkdir creates only the last directory of the path, so it fails if the parent directories
        // are missing.
        if (!forder.exists()) forder.mkdir();

        File xmlFile = new File(dirpath, "config.xml");
        // The old record is removed, so the file holds only the latest start time and term.
        if (xmlFile.exists()) xmlFile.delete();

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(xmlFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // If the file could not be opened, the method returns without writing anything.
        if (fos == null) return;
        try {
            fos.write(xml.toString().getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /*是否是会员*/
    public static boolean isXMLVipUser(){
        String datatime = null;
        String month= null;

        XmlPullParser newPullParser = Xml.newPullParser();
        // This is the same path and file name that savedXMLVipUser writes to. Without that file,
        // the user is not a member here.
        File file = new File(Environment.getExternalStorageDirectory()+ File.separator + Environment.DIRECTORY_DCIM + File.separator + "shipinbianji-kuku", "config.xml");
        if (!file.exists()) return false;
        FileInputStream fis = null;

        try {
            fis = new FileInputStream(file);
            newPullParser.setInput(fis, "utf-8");
            int eventType = newPullParser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {

                // 根据获取到的当前点的类型来做判断
                String name = newPullParser.getName();///当前标签名
                // Only start tags matter; other events just advance the parser.
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("user".equals(name))
                        {

                        } else if ("iCreatedData".equals(name)) {

                            // nextText returns the element's text and moves to its end tag. If a
                            // tag appears twice, the last value wins.
                            datatime = newPullParser.nextText();
                        } else if ("iMonth".equals(name)) {

                            month = newPullParser.nextText();

                        }
                        break;
                }
                eventType = newPullParser.next();
            }

            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // After a read or parse error, whatever was collected so far is still used, but both
        // values are required.
        if (month == null || datatime == null) return false;

        // The term string picks the period: "7" means 7 days, "1" one month, "6" six months, and
        // any other value twelve months. The user is a member while the start time has not passed
        // that period.
        if (month.equals("7")){
            //周会员
            return !getTimeIsOutWeekly(datatime, 7);
        }else if (month.equals("1")){
            //月会员 1个月
           return  !getTimeIsOutMonthly(datatime,1);
        }else if (month.equals("6")){
            //半年会员
            return !getTimeIsOutMonthly(datatime,6);
        }
        else
        {
            ///年会员

            return  !getTimeIsOutMonthly(datatime,12);
        }

    }

    public static boolean isVIP() {

        // If the AppConfig subscription flag is set, only the AppConfig values decide. The XML
        // record is checked only when the flag is false.
        boolean isSub = AppConfig.getInstance().get("isSub",false);
        if (isSub){
            //是会员 获取 会员购买时间 和 多久

            String iCreatedData = AppConfig.getInstance().get("creatData","");
            // The term comes from the "monthly" key and the start time from "creatData". Variable
            // names are swapped relative to their contents.
            String creatData = AppConfig.getInstance().get("monthly","");

            if (creatData.equals("7")){
                //周会员
                return !getTimeIsOutWeekly(iCreatedData, 7);
            }else if (creatData.equals("1")){
                //月会员 1个月
                return  !getTimeIsOutMonthly(iCreatedData,1);
            }else if (creatData.equals("6")){
                //半年会员
                return !getTimeIsOutMonthly(iCreatedData,6);
            }
            else
            {
                ///年会员

               return  !getTimeIsOutMonthly(iCreatedData,12);
            }
        }else {
            //判断本地会员xml 再次判断
            if (isXMLVipUser()) return true;
            return false;
        }



    }

    boolean Login() {
        return true;
    }

    boolean isLogin() {
        return true;
    }


}
