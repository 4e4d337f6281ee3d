/*
 * Static helpers for the download manager: finding external storage, building local paths for
 * downloaded files, and deciding a download's display state. getApkState ties these together: it
 * asks the package manager for an installed version code, builds the expected file path through
 * generateSavePath and getSDcardPath, compares the file's size with the expected size, and
 * inspects the archive to pick a state code. Storage lookup goes through getSdcardLoadList, which
 * calls StorageManager by reflection and falls back to the primary external storage. A
 * connectivity check and an archive-validity check round out the set.
 */
package com.eldevan.common.downloadmgr.tool;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.storage.StorageManager;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class DownloadUtils {
    /**
     * generateSavePath appends both folders under the storage root, with the wallpaper folder
     * inside the ruyiui folder.
     */
    public static final String LOCALFILE_WALLPAPER="Wallpaper/";    
    public static final String LOCALFILE_RUYIUI = "/ruyiui/";
    
    // get sdcard path; with several volumes the primary external storage is used
    @SuppressLint("SdCardPath")
    public static String getSDcardPath(Context context){
        // Stays empty when no readable volume is found.
        String sdPath = "";
        ArrayList<String> sdroot = getSdcardLoadList(context);
        if (sdroot != null && sdroot.size() > 1){
            sdPath = Environment.getExternalStorageDirectory().getPath();
        }else if (sdroot != null && sdroot.size() > 0){
            // With exactly one readable volume, that volume's own path is used.
            sdPath = sdroot.get(0);
        }
        return sdPath;
    }
    
    /**
     * Returns readable mount paths from the getVolumePaths method found by reflection. If that
     * method is absent or invoking it throws, the result is a list holding only the primary
     * external storage when it is mounted, and null otherwise. A null array from the call also
     * gives null. The list can be empty when none of the returned paths exists and is readable.
     */
    private static ArrayList<String> getSdcardLoadList(Context context){
        ArrayList<String> currentLoadSdcard = null;
        Method mMethodGetPaths = null;

        StorageManager mStorageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);

        currentLoadSdcard = new ArrayList<String>();

        try {
            mMethodGetPaths = mStorageManager.getClass().getMethod("getVolumePaths");
        } catch (Exception e) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                currentLoadSdcard.add(Environment.getExternalStorageDirectory().getAbsolutePath());
                return currentLoadSdcard;
            } else {
                return null;
            }
        }

        String[] Sdcard_volum = null;
        try {
            Sdcard_volum = (String[]) mMethodGetPaths.invoke(mStorageManager);
            if (Sdcard_volum == null)
                return null;
        } catch (Exception e) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                currentLoadSdcard.add(Environment.getExternalStorageDirectory().getAbsolutePath());
                return currentLoadSdcard;
            } else {
                return null;
            }
        }

        for (int i = 0; i < Sdcard_volum.length; i++)
        {
            File file = new File(Sdcard_volum[i]);
            // Volumes that are listed but absent or unreadable are dropped.
            if ((file != null && !file.exists()) || !file.canRead()) { 
                continue;
            } else {
                currentLoadSdcard.add(Sdcard_volum[i]);
            }
        }
        return currentLoadSdcard;
    }
    
    /**
     * Returns 2 for not yet fully downloaded, 11 for downloaded but not installed, 12 for
     * installed and 13 for an update ready. A file counts as complete when it is at most 4 bytes
     * short of filesize: with filesize 1000 and a 990-byte file the gap is 10, so the state is 2.
     * For an installed version code 5 and a complete archive of version 6 the result is 13; an
     * unreadable archive, or one that is not newer, gives 12.
     */
    public static int getApkState(Context context, String packagename, String name, long filesize){
        int id = 2; // default is downloading

        PackageManager pm = context.getPackageManager();
        // A positive value means the package is installed and holds its version code.
        int gotPkgVerCode = isPackageInstalled(pm, packagename);
        if (gotPkgVerCode > 0){
            String savepath = generateSavePath(context, name);
            File apkfile = new File(savepath);
            if ((apkfile != null) && (apkfile.exists())) {
                long tmpf1 = filesize - apkfile.length();
                if (tmpf1 > 4){
                    id = 2;
                }else{
                    PackageInfo info = pm.getPackageArchiveInfo(savepath, PackageManager.GET_ACTIVITIES);
                    if (info != null)
                        if (info.versionCode > gotPkgVerCode) {
                            id = 13; // Update
                        }else
                            id = 12;//Installed
                    else
                        id = 12; // Installed
                }
            } else{
                id = 12; // Installed
            }
        } else {
            String filePath = generateSavePath(context, name);
            File apkfile = new File(filePath);
            if ((apkfile != null) && (apkfile.exists())) {
                long tmpf1 = filesize - apkfile.length();
                if (tmpf1 > 4){
                    id = 2;
                }else{
                    //Downloaded but not installed
                    if(getApkAvailable(context, filePath)){
                        id = 11;//downloaded
                    }else{
                        id = 2;
                    }
                }
            } else
                id = 2;//normal
        }

        return id;
    }
    
    /**
     * name must not be null. Images go to the wallpaper folder with a .temp suffix, so a.png
     * becomes the root plus /ruyiui/Wallpaper/a.png.temp. A name ending in .apk is kept as is, and
     * any other name gets .apk added, so app becomes the root plus /ruyiui/app.apk.
     */
    public static String generateSavePath(Context ctx, String name) {
        String savepath = null;
        if (name.endsWith(".jpg") || name.endsWith(".png") || name.endsWith(".jpeg")) {
            savepath = getSDcardPath(ctx) + LOCALFILE_RUYIUI + LOCALFILE_WALLPAPER + name + ".temp";
        } else {
            if (name.endsWith(".apk")) {
                savepath = getSDcardPath(ctx) + LOCALFILE_RUYIUI + name;
            } else {
                savepath = getSDcardPath(ctx) + LOCALFILE_RUYIUI + name + ".apk";
            }
        }
        return savepath;
    }

    /**
     * Returns the installed version code, or 0 for a null or empty name or a package that isn't
     * found; callers treat any positive value as installed.
     */
    private static int isPackageInstalled(PackageManager pm, String packagename) {
        int version = 0; // 0 means not installed or invalid package name
        if (packagename == null || packagename.length() == 0)
            return version;
        try {
            PackageInfo info = pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            if (info != null) {
                version = info.versionCode;
                return version;
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
        return version;
    }
    
    /**
     * Boolean form of the lookup above, true only for a positive version code.
     */
    public static boolean isPackageInstalled(Context context, String packagename) {

        PackageManager pm = context.getPackageManager();
        int version = isPackageInstalled(pm, packagename);
        boolean isExist;
        if (version > 0) {
            isExist = true;
        } else {
            isExist = false;
        }

        return isExist;
    }
    
    /**
     * True when at least one readable storage volume is found.
     */
    public static boolean hasSdcard(Context context) {
        boolean result = false;

        List<String> pathList = getSdcardLoadList(context);
        if (pathList != null && pathList.size() > 0) {
            result = true;
        }
        return result;

    }
    
    public static boolean isNetworkConnection(Context context){ 
        //获得网络链接 管理器 
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE); 
        //根据 管理器 来获取 网络信息 
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo(); 
        //判断有没有 可用网络的存在 
        if (networkInfo != null) {
            return networkInfo.isConnected(); 
        } else{ 
            return false;
        } 
    }
    
    /**
     * True when the package manager can read package info from the file at the path; any exception
     * counts as false.
     */
    public static boolean getApkAvailable(Context context, String apkFilePath){
        boolean mFlag = false;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(apkFilePath,
                    PackageManager.GET_ACTIVITIES);
            if (info != null) {
                mFlag = true;
            }
        } catch (Exception e) {
        }

        return mFlag;
    }
    
    
}//class end
