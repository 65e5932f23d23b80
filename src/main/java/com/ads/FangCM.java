/*
 * Enforces play-time and spending limits based on stored registration status and age. init loads
 * the player's state from shared preferences, resets the daily play counter and the monthly spend
 * when the stored day or month no longer matches today, and starts an asynchronous holiday lookup.
 * canPlay and canPay then decide from these cached fields, and startCheckPerMinute repeats canPlay
 * on a background thread. A refusal in canPlay opens a non-cancelable dialog whose only button
 * ends the process. When isOn is false, init, canPlay, canPay and startCheckPerMinute return at
 * once and allow everything.
 */
package com.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;

import com.ads.util.HttpClientUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FangCM {
    /**
     * Master switch read by init, canPlay, canPay and startCheckPerMinute. It must be set before
     * init: with it false, init never opens preferences, so every persisting setter does nothing.
     */
    public static boolean isOn;
    public static final long oneDayTime = 1000*60*60*24;
    public static final long oneHourTime = 1000*60*60;
    private static Activity mActivity;
    private static SharedPreferences sp;
    private static final String spTag = "kdivs_fangcm";
    private static boolean isReg;
    /**
     * The default of 19 counts as adult until init reads a stored age, and getSpInt also falls
     * back to 19.
     */
    private static int age=19;
    /**
     * Sum of the amounts added through updateMonthPay in the month stamped under the month key;
     * canPay compares it with the monthly caps.
     */
    private static int monthPay;
    private static boolean isHoliday;
    private static long thisStartTime;//玩家本次开始游戏的时间（ FangCM.init）
    /**
     * Moment up to which play time has been counted. updatePlayTime adds now minus this value and
     * then moves it to now, so each interval is counted once.
     */
    private static long thisLogTime;
    private static long firstStartGameTime;
    /**
     * Milliseconds played today, persisted on each updatePlayTime call.
     */
    private static long toDayPlayTime;
    public static long getFirstStartGameTime() {
        return firstStartGameTime;
    }
    public static void setFirstStartGameTime(long firstStartGameTime) {
        // Write-once: a non-zero value already set is kept. init assigns the field directly, so it
        // bypasses this guard.
        if (FangCM.firstStartGameTime!=0L)
            return;
        FangCM.firstStartGameTime = firstStartGameTime;
    }
    public static long getThisStartTime() {
        return thisStartTime;
    }
    public static void setThisStartTime(long thisStartTime) {
        // Same write-once rule as setFirstStartGameTime.
        if (FangCM.thisStartTime!=0L)
            return;
        FangCM.thisStartTime = thisStartTime;
    }

    public static final String getTodayString(){
        // The yyyyMMdd form is the daily key compared in init, and its first six characters form
        // the month key.
        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd");
        return sf.format(new Date());
    }
    public static boolean isRestDay() {
        // isHoliday comes from the asynchronous lookup, so until its answer arrives only the
        // weekday rule applies.
        if (isHoliday) return true;
        return checkWeek();
    }
    public static void checkHoliday(){
        String nowTime = getTodayString();
        logi("====> FangCM checkHoliday, nowTime:"+nowTime);
        // The answer arrives later on the HTTP client's callback, and until then isHoliday keeps
        // its current value. Any non-zero integer marks today as a holiday, while an unparsable
        // body or a request error clears the flag.
        HttpClientUtils.get("http://tool.bitefu.net/jiari/?d="+nowTime, new HttpClientUtils.OnRequestCallBack() {
            @Override
            public void onSuccess(String content) {
                try {
                    int type =Integer.parseInt(content);
                    logi("====> FangCM checkHoliday, type:"+type);
                    //休息日
                    if (type == 0){
                        isHoliday = false;
                    }else{
                        isHoliday = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    isHoliday = false;
                }
                logi("====> FangCM checkHoliday, isHoliday:"+isHoliday);
            }
            @Override
            public void onError(String error) {
                isHoliday = false;
            }
        });
    }

    public static boolean checkWeek(){
        Calendar calendar = Calendar.getInstance();
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        logi("====> FangCM checkWeek:"+week);
        // Friday, Saturday and Sunday count as rest days, using the calendar of the default time
        // zone.
        if (week == Calendar.SUNDAY || week == Calendar.FRIDAY || week == Calendar.SATURDAY){
            return true;
        }
        return false;
    }
    public static int getAge() {
        return age;
    }
    public static void setAge(int age) {
        // Persists before updating memory. Before init, or with isOn false, sp is null and only
        // the in-memory value changes.
        setSpInt("age",age);
        FangCM.age = age;
    }

    public static boolean isIsReg() {
        return isReg;
    }
    public static void setIsReg(boolean isReg) {
        setSpBoolean("isReg", isReg);
        FangCM.isReg = isReg;
    }
    public static boolean init(Activity activity){
        FangCM.mActivity = activity;
        if (!isOn){
            return true;
        }
        sp = activity.getSharedPreferences(spTag,Activity.MODE_PRIVATE);
        long nowTime = System.currentTimeMillis();
        thisStartTime = nowTime;
        thisLogTime = thisStartTime;

        // sp was opened just above, so these values come from storage, and absent keys fall back
        // to the listed defaults.
        isReg = getSpBoolean("isReg",false);
        age = getSpInt("age", 19);
        monthPay = getSpInt("monthPay",0);
        toDayPlayTime = getSpLong("toDayPlayTime",0);
        String today = getSpString("today",null);
        String month = getSpString("month",null);
        // A stored day other than today restarts the daily counter. updatePlayTime(0) then adds
        // nothing, because thisLogTime equals now, and it stamps today's date.
        if(today==null || !today.equals(getTodayString())){
            toDayPlayTime = 0;
            updatePlayTime(0);
        }
        // Same reset per calendar month: updateMonthPay(0) keeps the total at zero and stamps the
        // current yyyyMM.
        if (month==null || !month.equals(getTodayString().substring(0,6))){
            monthPay = 0;
            updateMonthPay(monthPay);
        }
        //首次启动游戏时间
        firstStartGameTime = getSpLong("firstStartGameTime",0);
        // Only the first run on this install stores its start time; later runs read it back.
        if (firstStartGameTime==0){
            setSpLong("firstStartGameTime",nowTime);
            firstStartGameTime = nowTime;
        }
        logi("====> FangCM init, isReg:"+isReg+",age:"+age+",toDayPlayTime:"+toDayPlayTime+",monthPay:"+monthPay+",firstStartGameTime:"+firstStartGameTime);
        checkHoliday();
        // Returns the stored registration flag, which is false on a first run; with isOn false,
        // true was already returned above.
        return isReg;
    }
    private static long getSpLong(String key,long dftV){
        // Every getter returns the default when init has not opened preferences.
        if (sp==null){
            return dftV;
        }
        return sp.getLong(key,dftV);
    }
    private static  int getSpInt(String key,int dftV){
        if (sp==null){
            return dftV;
        }
        return sp.getInt(key,dftV);
    }
    private static  String getSpString(String key,String dftV){
        if (sp==null){
            return dftV;
        }
        return sp.getString(key, dftV);
    }
    private static  boolean getSpBoolean(String key,boolean dftV){
        if (sp==null){
            return dftV;
        }
        return sp.getBoolean(key, dftV);
    }
    private static void setSpLong(String key, long value) {
        if (sp == null) {
            return;
        }
        // commit writes synchronously on the calling thread, and that includes the per-minute
        // checker thread.
        sp.edit().putLong(key, value).commit();
    }
    private static void setSpInt(String key, int value) {
        if (sp == null) {
            return;
        }
        sp.edit().putInt(key, value).commit();
    }
    private static void setSpBoolean(String key, boolean value) {
        if (sp == null) {
            return;
        }
        sp.edit().putBoolean(key, value).commit();
    }
    private static void setSpString(String key, String value) {
        if (sp == null) {
            return;
        }
        sp.edit().putString(key, value).commit();
    }
    /**
     * Set once by startCheckPerMinute, so a second call starts no second thread.
     */
    private static boolean isScheduleOn;

    public static int currentHour(){
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public static void updatePlayTime(int setV){
        long nowTime = System.currentTimeMillis();
        // A positive setV replaces today's total with setV minutes (30 becomes 30*60*1000 =
        // 1800000 ms) and restarts the interval. Zero or a negative value adds the time since the
        // last update.
        if (setV>0){
            toDayPlayTime = setV*60*1000;
            thisLogTime = nowTime ;
        }else {
            long oneTime = nowTime - thisLogTime;
            toDayPlayTime += oneTime;
            thisLogTime = nowTime;
        }
        setSpLong("toDayPlayTime",toDayPlayTime);
        setSpString("today",getTodayString());
        logi("====> updatePlayTime toDayPlayTime:"+toDayPlayTime);
    }
    public static void updateMonthPay(int setV){
        // Adds to the running monthly total. canPay only checks, so a payment counts toward the
        // cap only after a call here.
        monthPay += setV;
        setSpInt("monthPay",monthPay);
        setSpString("month", getTodayString().substring(0,6));
    }
    public static boolean canPlay() {
        logi("====> 实名 canPlay");
        if (!isOn){
            return true;
        }
        // Counts the time played up to now before any refusal, so refused sessions are recorded
        // too.
        updatePlayTime(0);
        if (!isReg){
            logi("====> canPlay 未实名");
            showDialog(mActivity,"对不起，按防沉迷的规定，您现在无法继续游戏。");
            return false;
        }
        // Registered adults pass; registered minors fall through to the rest-day window.
        if (age >= 18){
            logi("====> canPlay 已实名，已成年");
            return true;
        }
        logi("====> canPlay 已实名，未成年");
        //现在是=》节假日或者周五、周六、周日
        if (isRestDay()){
            int curHour = currentHour();
            logi("curHour:"+curHour);
            // Minors may play only during the 20:00 hour of a rest day. At 20:45 the hour is 20
            // and the check passes; at 21:00 the hour is 21 and play is refused.
            if (curHour <21 && curHour >=20 ){
                return true;
            }else{
                showDialog(mActivity,"对不起，按防沉迷的规定，您现在无法继续游戏。");
                return false;
            }
        }else {
            showDialog(mActivity,"对不起，按防沉迷的规定，您现在无法继续游戏。");
            return false;
        }
    }
    /**
     * money and monthPay share one unit, and nothing here adds money to the monthly total.
     */
    public static boolean canPay(int money){
        logi("====> 防沉迷 canPay");
        if (!isOn){
            return true;
        }
        if (!isReg){
            return  false;
        }
        if (age >= 18){
            return true;
        }
        // Under 8, no payment is allowed. Ages 8 to 15 allow at most 5000 per payment and 20000
        // per month; ages 16 and 17 allow 10000 and 40000. For example, age 15 with monthPay 18000
        // and money 3000: 3000 passes the single-payment cap, but 21000 exceeds 20000, so the
        // result is false.
        if (age<8){
            return false;
        }
        if (age<16){
            if (money>5000){
                return false;
            }
            if (monthPay + money>20000){
                return false;
            }
        }else if (age<18){
            if (money>10000){
                return false;
            }
            if (monthPay + money>40000){
                return false;
            }
        }
        return true;
    }
    public static final void startCheckPerMinute(final Activity activity){
        if (!isOn){
            return ;
        }
        if (isScheduleOn){
            return;
        }
        isScheduleOn = true;
        // The thread never ends and checks after each minute's sleep. A refusal opens the exit
        // dialog on mActivity through showDialog.
        new Thread(new Runnable() {
            public void run() {
                while(true){
                    try {
                        Thread.sleep(60*1000);
                    } catch (InterruptedException e) {}
                    //检测
                    if (!canPlay()){
                        logi("====> 防沉迷否");
                    }
                }

            }
        }).start();


    }

    public static void exitWithAlert(final Activity ctx){
        // Shows the non-cancelable exit dialog, whose button finishes ctx and ends the process.
        ctx.runOnUiThread(new Runnable() {
            public void run() {
                showDialog(ctx,"对不起，您未实名认证，无法继续游戏。");
            }
        });
    }
    public static void logi(String s){Log.i("FangCM",s);}
    /**
     * Last dialog shown, kept so that copies are not stacked on the same activity.
     */
    private static AlertDialog shownDialog;
    public static void showDialog(final Activity ctx, final String s){
        ctx.runOnUiThread(new Runnable() {
            public void run() {
                // The per-minute check asks again while the refusal is still up: keep that one.
                if (shownDialog != null && shownDialog.isShowing() && shownDialog.getOwnerActivity() == ctx) return;
                // The only button finishes the activity and exits the process. With cancel and
                // outside touch disabled, it is the only way to close the dialog.
                AlertDialog dialog = new AlertDialog.Builder(ctx).setMessage(s).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ctx.finish();
                        System.exit(0);
                    }
                }).setCancelable(false).create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.setOwnerActivity(ctx);
                dialog.show();
                shownDialog = dialog;
            }
        });
    }
}
