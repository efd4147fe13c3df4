/*
 * Static key-value helpers over Android SharedPreferences, plus a check for installed packages.
 * config() must run first: it captures the application Context and the SPSave_Current instance
 * that each account-file accessor uses to name its file through getSP("mobile") on every call.
 * Readers return a caller-supplied or fixed default when a key is absent. Writers commit
 * synchronously before returning. The static sp field is overwritten by each account-file call, so
 * it only holds whichever file the most recent call opened.
 */
package com.mimevio.app.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.mimevio.app.MyApplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Static helpers over two preference files. publicgetShareData and publicputShareData use the
 * fixed "mimevio.preferences" file. Every other accessor uses the file named by
 * spSave_current.getSP("mobile").
 */
public class SharedPreferencesUtils {

    private static SharedPreferences sp = null;
    private static Context mContext;
    /**
     * Filled by config() or lazily by the null checks below; the lazy path still dereferences
     * mContext, so config() remains a precondition either way.
     */
    private static SPSave_Current spSave_current = null;

    /**
     * Must run before any accessor here, because each of them except isAvilible dereferences
     * mContext; isAvilible takes its own Context.
     */
    public static void config(){
        mContext = MyApplication.getInstance().getApplicationContext();
        spSave_current = SPSave_Current.getSPSave_Current(
                MyApplication.getInstance().getApplicationContext());
    }

    /**
     * Always reads the fixed file whatever account is current; an absent key yields "" rather than
     * null, so absent and stored-empty look the same.
     */
    public static String publicgetShareData(String name){
        SharedPreferences sp = mContext.getSharedPreferences(
                "mimevio.preferences",mContext.MODE_PRIVATE);//存在手机里面的文件名
        String str = sp.getString(name,"");
        return str;
    }
    /**
     * commit() writes synchronously on the calling thread, and its success flag is discarded here.
     */
    public static void publicputShareData(String name,String value){
        SharedPreferences sp = mContext.getSharedPreferences(
                "mimevio.preferences",mContext.MODE_PRIVATE);//存在手机里面的文件名
        Editor et = sp.edit();//获取编辑器
        et.putString(name,value);
        et.commit();
    }

    /**
     * Despite the public prefix, this writes to the getSP("mobile") file, the same one
     * putIntShareData uses, not to mimevio.preferences.
     */
    public static void publicputIntShareData(String name, int value) {
        if (spSave_current == null) {
            spSave_current = SPSave_Current.getSPSave_Current(mContext);
        }
        sp = mContext.getSharedPreferences(
                spSave_current.getSP("mobile"), mContext.MODE_PRIVATE);//存在手机里面的文件名

        Editor et = sp.edit();//获取编辑器

        et.putInt(name, value);

        et.commit();
    }

    /**
     * Reads the same file and key space as getIntShareData, so values written by either put method
     * are visible here; defvalue comes back when the key is absent.
     */
    public static int publicgetIntShareData(String name, int defvalue) {
        if (spSave_current == null) {
            spSave_current = SPSave_Current.getSPSave_Current(mContext);
        }
        sp = mContext.getSharedPreferences(
                spSave_current.getSP("mobile"), mContext.MODE_PRIVATE);//存在手机里面的文件名
        return sp.getInt(name, defvalue);
    }

    /**
     * An absent key yields 0, which cannot be told apart from a stored 0.
     */
    public static int publicgetIntShareData(String name) {
        if (spSave_current == null) {
            spSave_current = SPSave_Current.getSPSave_Current(mContext);
        }
        sp = mContext.getSharedPreferences(
                spSave_current.getSP("mobile"), mContext.MODE_PRIVATE);//存在手机里面的文件名
        return sp.getInt(name, 0);
    }

    /**
     * getSP("mobile") is re-evaluated on every call, so a change in what it returns sends later
     * reads and writes to another file; nothing here copies keys across.
     */
    public static String getShareData(String name){
        if (spSave_current == null) {
            spSave_current = SPSave_Current.getSPSave_Current(mContext);
        }
        sp = mContext.getSharedPreferences(
                spSave_current.getSP("mobile"),mContext.MODE_PRIVATE);//存在手机里面的文件名
        String str = sp.getString(name,"");
        return str;
    }

    public static String getShareData(String name,String defvalue){
        if (spSave_current == null) {
            spSave_current = SPSave_Current.getSPSave_Current(mContext);
        }
        sp = mContext.getSharedPreferences(
                spSave_current.getSP("mobile"),mContext.MODE_PRIVATE);//存在手机里面的文件名
        return sp.getString(name,defvalue);
    }

    /**
     * 取当前登录帐号的SP文件对整型的数据
     * @param name
     * @param defvalue
     * @return
     */
    public static int getIntShareData(String name,int defvalue){
        if (spSave_current == null) {
            spSave_current = SPSave_Current.getSPSave_Current(mContext);
        }
        sp = mContext.getSharedPreferences(
                spSave_current.getSP("mobile"),mContext.MODE_PRIVATE);//存在手机里面的文件名
        return sp.getInt(name,defvalue);
    }

    public static int getIntShareData(String name){
        if (spSave_current == null) {
            spSave_current = SPSave_Current.getSPSave_Current(mContext);
        }
        sp = mContext.getSharedPreferences(
                spSave_current.getSP("mobile"),mContext.MODE_PRIVATE);//存在手机里面的文件名
        return sp.getInt(name,0);
    }

    /**
     * 取当前登录帐号的SP文件对boolean的数据
     * @param name
     * @return
     */
    public static boolean getBooleanShareData(String name){
        if (spSave_current == null) {
            spSave_current = SPSave_Current.getSPSave_Current(mContext);
        }
        sp = mContext.getSharedPreferences(
                spSave_current.getSP("mobile"),mContext.MODE_PRIVATE);//存在手机里面的文件名
        // An absent key gives false.
        return sp.getBoolean(name,false);
    }

    /**
     * 取当前登录帐号的SP文件对boolean的数据
     * @param name
     * @param defvalue
     * @return
     */
    public static boolean getBooleanShareData(String name,boolean defvalue){
        if (spSave_current == null) {
            spSave_current = SPSave_Current.getSPSave_Current(mContext);
        }
        sp = mContext.getSharedPreferences(
                spSave_current.getSP("mobile"),mContext.MODE_PRIVATE);//存在手机里面的文件名
        return sp.getBoolean(name,defvalue);
    }

    /**
     * RequestJsonManager stores userToken, Submit_token, isDeviceId and DeviceId through this
     * method, so they live in the account file, not in mimevio.preferences.
     */
    public static void putShareData(String name,String value){
        if (spSave_current == null) {
            spSave_current = SPSave_Current.getSPSave_Current(mContext);
        }
        sp = mContext.getSharedPreferences(
                spSave_current.getSP("mobile"),mContext.MODE_PRIVATE);//存在手机里面的文件名
        Editor et = sp.edit();//获取编辑器
        et.putString(name,value);
        et.commit();
    }

    /**
     * 向当前登录SP文件存整型数据
     * @param name
     * @param value
     */
    public static void putIntShareData(String name,int value){
        if (spSave_current == null) {
            spSave_current = SPSave_Current.getSPSave_Current(mContext);
        }
        sp = mContext.getSharedPreferences(
                spSave_current.getSP("mobile"),mContext.MODE_PRIVATE);//存在手机里面的文件名
        Editor et = sp.edit();//获取编辑器
        et.putInt(name,value);
        et.commit();
    }

    /**
     * 向当前登录SP文件存Boolean数据
     * @param name
     * @param value
     */
    public static void putBooleanShareData(String name, boolean value) {

        if (spSave_current == null) {
            spSave_current = SPSave_Current.getSPSave_Current(mContext);
        }
        sp = mContext.getSharedPreferences(
                spSave_current.getSP("mobile"), mContext.MODE_PRIVATE);//存在手机里面的文件名
        Editor et = sp.edit();//获取编辑器

        et.putBoolean(name, value);

        et.commit();
    }

    /**
     * 向当前登录SP文件存字符串集合数据
     * @param name
     * @param value
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB) //Set集合API要达到API 11才可以使用，所以这里做一下标记
    public static void putSetShareData(String name,Set<String> value){
        if (spSave_current == null) {
            spSave_current = SPSave_Current.getSPSave_Current(mContext);
        }
        sp = mContext.getSharedPreferences(
                spSave_current.getSP("mobile"),mContext.MODE_PRIVATE);//存在手机里面的文件名
        Editor et = sp.edit();//获取编辑器
        et.putStringSet(name,value);
        et.commit();
    }

    /**
     * 取当前登录帐号的SP文件对字符串集合的数据
     * @param name
     * @return
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)//Set集合API要达到API 11才可以使用，所以这里做一下标记
    public static Set<String> getSetShareData(String name){
        if (spSave_current == null) {
            spSave_current = SPSave_Current.getSPSave_Current(mContext);
        }
        sp = mContext.getSharedPreferences(
                spSave_current.getSP("mobile"),mContext.MODE_PRIVATE);//存在手机里面的文件名
        // Passing a new HashSet as the default means callers get an empty set rather than null
        // when the key is absent.
        return sp.getStringSet(name,new HashSet<String>());
    }

    /**
     * 判断是否已安装包名对应的应用
     * @param context
     * @param packageName
     * @return
     */
    public static boolean isAvilible(Context context, String packageName) {
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        //用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<String>();
        //从packageInfos中将包名逐一取出，压入packageNames中
        if (packageInfos != null) {
            // Collects every package name first and then tests membership with equals, so the
            // match is exact and case-sensitive; a null list from getInstalledPackages yields
            // false.
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        //判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }
}
