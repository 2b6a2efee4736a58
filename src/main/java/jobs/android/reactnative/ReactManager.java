/*
 * Runs one shared React Native host for the app and keeps its split JavaScript bundles current on
 * disk. init builds the host once and starts loading the built-in base bundle from assets. When
 * the React context is ready, it asks the server for the bundle config. Each bundle whose stored
 * version differs is downloaded, unzipped into a per-name, per-version folder under the app's
 * files directory, recorded in shared preferences, loaded into the running instance, and then its
 * old folder is deleted. The path, version and update helpers depend on the static application
 * context, so before init and after clear they do nothing or return null, "0" or false.
 */
package jobs.android.reactnative;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.soloader.SoLoader;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataJsonResult;
import jobs.android.logutils.LogUtils;
import jobs.android.reactnative.sample.AndroidReactModule;
import jobs.android.retrofitnetwork.BaseObserver;

import okhttp3.ResponseBody;

public class ReactManager {

    private static String TAG = "ReactManager";
    private static final String RN_SP_NAME = "jobs_lib_react_native_sp";

    /**
     * Non-null only between init and clear; the path and preference helpers test it before
     * touching storage.
     */
    private static Context mApplicationContext;
    /**
     * Single host shared by every caller; it is created in init only when absent and dropped by
     * clear.
     */
    private static ReactNativeHost mReactNativeHost;

    /**
     * Makes repeated init calls from several screens return early until clear resets it.
     */
    private static boolean mIsInitiated = false;

    public static synchronized void init(Application application, List<Class<? extends NativeModule>> list) {
        init(application.getApplicationContext(), application, list);
    }

    /**
     * Stores the application context rather than the activity, so the static field does not keep
     * the activity alive.
     */
    public static synchronized void init(Activity activity, List<Class<? extends NativeModule>> list) {
        init(activity.getApplicationContext(), activity.getApplication(), list);
    }

    public static synchronized void init(Context applicationContext,
                                         Application application,
                                         final List<Class<? extends NativeModule>> list) {

        if (mIsInitiated) {
            return;
        }
        mApplicationContext = applicationContext;

        // Native libraries must be loaded before the host builds its instance manager; the check
        // skips a second load when the app has already done it.
        if (!SoLoader.isInitialized()) {
            SoLoader.init(mApplicationContext, false);
        }

        if (mReactNativeHost == null) {

            mReactNativeHost = new ReactNativeHost(application) {

                @Override
                protected List<ReactPackage> getPackages() {
                    List<ReactPackage> packages = new ArrayList<ReactPackage>();
                    packages.add(new MainReactPackage());
                    packages.add(new ReactPackage() {

                        @Override
                        public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
                            return Collections.emptyList();
                        }

                        @Override
                        public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {

                            List<NativeModule> modules = new ArrayList<>();

                            // The sample module is registered first, then each class from list in
                            // its given order.
                            modules.add(new AndroidReactModule(reactContext));

                            if (list != null && !list.isEmpty()) {
                                for (Class<? extends NativeModule> nativeModuleClass : list) {
                                    try {
                                        // Each class needs a public constructor taking
                                        // ReactApplicationContext; any other shape throws, is only
                                        // logged, and drops just that one module while the rest
                                        // still register.
                                        modules.add(nativeModuleClass.getConstructor(ReactApplicationContext.class).newInstance(reactContext));
                                    } catch (Exception e) {
                                        LogUtils.d(TAG, "create native module failed: " + nativeModuleClass.getName() + " " + e);
                                    }
                                }
                            }

                            return modules;
                        }
                    });
                    return packages;
                }

                @Override
                protected String getBundleAssetName() {
                    // The base bundle is read from the APK assets under this name; custom bundles
                    // are later evaluated on top of it in the same instance.
                    return "base.android.bundle";
                }

                @Override
                public boolean getUseDeveloperSupport() {
                    // With developer support off, the instance loads the asset bundle rather than
                    // asking a dev server.
                    return false;
                }
            };
        }

        // The update check waits for the base context, so a downloaded bundle can be loaded
        // straight into a live instance.
        loadBaseBundle(new BaseBundleLoadListener() {
            @Override
            public void onBaseBundleReady() {
                checkBundleUpdate();
            }
        });

        mIsInitiated = true;
    }

    /**
     * Tears down the host and the loaded-bundle records so a later init starts again from scratch;
     * stored versions and bundle folders on disk are kept.
     */
    public static synchronized void clear() {
        if (mReactNativeHost != null) {
            mReactNativeHost.clear();
        }
        BundleLoadManager.clearLoadedRecord();
        mApplicationContext = null;
        mReactNativeHost = null;
        mIsInitiated = false;
    }

    public static synchronized ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    public static Context getApplicationContext() {
        return mApplicationContext;
    }

    public static void checkBundleUpdate() {
        if (mApplicationContext == null) {
            return;
        }
        ReactRequestApi requestApi = ReactRetrofit.getHttpRequest(ReactRequestApi.LIVE_BASE_URL);
        // The request and its callbacks both run on the IO scheduler, so the unzip and file writes
        // that follow stay off the main thread.
        requestApi.getRnConfig().observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(new BaseObserver<DataJsonResult>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onSuc(DataJsonResult data) {
                List<DataItemDetail> detaillist = data.toDataItemResult().getDataList();
                for (DataItemDetail detail : detaillist) {

                    String bundleName = detail.getString("bundle_name");
                    String newVersion = detail.getString("version");
                    String downloadUrl = detail.getString("downloadurl_android");

                    // The check is string equality, not ordering, and a missing entry reads as
                    // "0". Stored "3" against server "4" downloads, "4" against "4" is skipped,
                    // and server "3" against stored "4" also downloads.
                    String currentVersion = getBundleVersion(bundleName);
                    if (!currentVersion.equals(newVersion)) {
                        // The suffix gives the full file name, e.g. home becomes
                        // home.android.bundle. The zip must hold a file of that name at its top
                        // level for the FILE load path to find it.
                        downloadBundleFromNetwork(bundleName + ".android.bundle", downloadUrl, newVersion);
                    }
                }
            }

            @Override
            public void onFail(String msg, boolean isNeedLogin, DataJsonResult data) {
                LogUtils.d("onFail checkBundleUpdate");
            }
        });
    }

    /**
     * Reports true when the bundle is already loaded in the instance or when its file for the
     * currently stored version exists on disk.
     */
    public static synchronized boolean checkBundleReady(String actBundleName) {
        if (TextUtils.isEmpty(actBundleName) || mApplicationContext == null) {
            return false;
        }
        if (BundleLoadManager.isBundleFileLoaded(actBundleName)) {
            return true;
        }
        // For actBundleName home.android.bundle with stored version 4, this checks
        // files/ReactNative/home/4/home.android.bundle.
        if (new File(getBundleFilePath(actBundleName, getBundleVersion(actBundleName))).exists()) {
            return true;
        }
        return false;
    }

    public interface BaseBundleLoadListener {
        public void onBaseBundleReady();
    }

    public synchronized static void loadBaseBundle(final BaseBundleLoadListener loadListener) {

        if (getReactNativeHost() == null) {
            return;
        }

        final ReactInstanceManager manager = getReactNativeHost().getReactInstanceManager();
        // The listener path is taken while context creation has not begun, or while it has begun
        // but no CatalystInstance exists yet.
        if (!manager.hasStartedCreatingInitialContext() || BundleLoadManager.getCatalystInstance(getReactNativeHost()) == null) {
            manager.addReactInstanceEventListener(new ReactInstanceManager.ReactInstanceEventListener() {
                @Override
                public void onReactContextInitialized(ReactContext context) {
                    LogUtils.d(TAG, "onReactContextInitialized");
                    if (loadListener != null) {
                        loadListener.onBaseBundleReady();
                    }
                    // Removing itself makes each listener fire once, so a later context rebuild
                    // does not replay old callbacks.
                    manager.removeReactInstanceEventListener(this);
                }
            });
            // Creation is started only when nobody has started it; if it is already running, the
            // listener just waits for it to finish.
            if (!manager.hasStartedCreatingInitialContext()) {
                getReactNativeHost().getReactInstanceManager().createReactContextInBackground();
            }
        } else {
            // The context is ready, so the callback runs at once on the caller's thread while this
            // class lock is still held.
            if (loadListener != null) {
                loadListener.onBaseBundleReady();
            }
        }
    }

    public enum ScriptType {ASSET, FILE, NETWORK}

    /**
     * Puts the script load behind the base bundle, so the CatalystInstance exists by the time the
     * script is evaluated.
     */
    public synchronized static void loadCustomBundle(final ScriptType scriptType, final String bundleName) {

        loadBaseBundle(new BaseBundleLoadListener() {
            @Override
            public void onBaseBundleReady() {

                CatalystInstance baseInstance = BundleLoadManager.getCatalystInstance(getReactNativeHost());
                if (scriptType == ScriptType.ASSET) {
                    LogUtils.d(TAG, "loadScriptFromAsset: " + bundleName);
                    BundleLoadManager.loadScriptFromAsset(mApplicationContext, baseInstance, bundleName, false);
                } else if (scriptType == ScriptType.FILE) {
                    LogUtils.d(TAG, "loadScriptFromFile: " + bundleName);
                    // The FILE path uses the stored version, so setBundleVersion must run before
                    // this call for a freshly downloaded bundle.
                    BundleLoadManager.loadScriptFromFile(bundleName, baseInstance, getBundleFilePath(bundleName, getBundleVersion(bundleName)), false);
                } else {

                }
            }
        });

    }

    private static void downloadBundleFromNetwork(final String bundleName, final String downloadUrl, final String newVersion) {
        ReactRequestApi requestApi = ReactRetrofit.getHttpRequest(ReactRequestApi.LIVE_BASE_URL);
        requestApi.downloadFileWithDynamicUrlSync(downloadUrl).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(new Observer<ResponseBody>() {

            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(ResponseBody body) {

                // Extracts into the new version folder, e.g. files/ReactNative/home/4, while the
                // old folder may still be in use.
                boolean unZipSuccess = unzipFolder(body.byteStream(), getBundleDir(bundleName, newVersion));
                if (unZipSuccess) {
                    // The old version is read before it is overwritten, so its folder can still be
                    // found for deletion.
                    String oldVersion = getBundleVersion(bundleName);
                    setBundleVersion(bundleName, newVersion);
                    LogUtils.d(TAG, "downloadSuccess " + bundleName);

                    // load the bundle without restart
                    loadCustomBundle(ScriptType.FILE, bundleName);
                    // The old folder is removed only after the new bundle has been queued for
                    // loading. With no earlier download, oldVersion is "0"; if that folder is
                    // absent, the delete call does nothing.
                    deleteDirWithFile(new File(getBundleDir(bundleName, oldVersion)));
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.d(TAG, "onError: ");
            }

            @Override
            public void onComplete() {

            }
        });
    }


    private static String getBundleFilePath(String bundleName, String version) {
        if (mApplicationContext == null) {
            return null;
        }

        String dir = getBundleDir(bundleName, version);
        return dir + File.separator + bundleName;
    }

    /**
     * Uses the first name, so home and home.android.bundle share files/ReactNative/home/<version>.
     */
    private static String getBundleDir(String bundleName, String version) {
        if (mApplicationContext == null) {
            return null;
        }

        return getApplicationReactDir() + File.separator + getBundleFirstName(bundleName) + File.separator + version;
    }

    private static String getApplicationReactDir() {
        if (mApplicationContext == null) {
            return null;
        }
        return mApplicationContext.getFilesDir().getAbsolutePath() + File.separator + "ReactNative";
    }


    /**
     * Extracts a zip stream into targetPath and returns false on any exception. Files written
     * before a failure stay in place, and existing files are overwritten.
     */
    public static boolean unzipFolder(InputStream is, String targetPath) {
        ZipInputStream inZip = new ZipInputStream(is);
        try {
            /* 创建文件夹 */
            File infileZip = new File(targetPath);
            if (!infileZip.exists())
                infileZip.mkdir();
            // The trailing separator makes the prefix test match only paths inside the folder, not
            // a sibling such as .../4x next to .../4.
            String targetCanonicalPath = infileZip.getCanonicalPath() + File.separator;
            ZipEntry zipEntry = null;
            while ((zipEntry = inZip.getNextEntry()) != null) {
                String zipEntryName = zipEntry.getName();
                LogUtils.d("upzip", "zipEntryName = " + zipEntryName);
                /* 跳过目标目录之外的条目 */
                if (!new File(targetPath + File.separator + zipEntryName).getCanonicalPath().startsWith(targetCanonicalPath)) {
                    continue;
                }
                /* 如果是文件夹则创建子文件夹 */
                if (zipEntry.isDirectory()) {
                    // Directory entry names end in a slash, which is dropped before the folder is
                    // created.
                    zipEntryName = zipEntryName.substring(0, zipEntryName.length() - 1);
                    File folder = new File(targetPath + File.separator + zipEntryName);
                    folder.mkdirs();
                    LogUtils.d("upzip", "mkdirs " + zipEntryName);
                } else {
                    LogUtils.d("tag", targetPath + File.separator + zipEntryName);
                    /* 如果文件不存在则创建文件 */
                    File file = new File(targetPath + File.separator + zipEntryName);
                    if (!file.exists()) {
                        LogUtils.d("upzip", "Create the file:" + targetPath + File.separator + zipEntryName);
                        // Parent folders are made first because a file entry may come before its
                        // directory entry, or with no directory entry at all.
                        file.getParentFile().mkdirs();
                        file.createNewFile();
                    }
                    /* 开始读取entity内容 */
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        int len;
                        byte[] buffer = new byte[2048];
                        // read returns -1 at the end of the current entry, not at the end of the
                        // archive.
                        while ((len = inZip.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            out.flush();
                        }
                    } finally {
                        out.close();
                    }
                }
            }
            inZip.close();

            return true;
        } catch (Exception e) {
            return false;
        } finally {
            // Closing here also releases the stream when an exception ends extraction early.
            try {
                inZip.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Versions are stored per first name, so home.android.bundle and home share one key.
     */
    private synchronized static String getBundleVersion(String bundleName) {

        if (mApplicationContext == null) {
            return "0";
        }

        if (TextUtils.isEmpty(bundleName)) {
            return "0";
        }
        String bundleFirstName = getBundleFirstName(bundleName);
        SharedPreferences sp = mApplicationContext.getSharedPreferences("RN_SP_NAME", Context.MODE_PRIVATE);
        return sp.getString(bundleFirstName, "0");
    }

    /**
     * Keeps the text before the first dot, e.g. home.android.bundle becomes home; a name without a
     * dot is returned unchanged.
     */
    private static String getBundleFirstName(String bundleName) {
        if (bundleName.contains(".")) {
            String[] names = bundleName.split("\\.");
            if (names.length > 0) {
                bundleName = names[0];
            }
        }
        return bundleName;
    }

    private synchronized static void setBundleVersion(String bundleName, String version) {

        if (mApplicationContext == null) {
            return;
        }

        bundleName = getBundleFirstName(bundleName);
        SharedPreferences sp = mApplicationContext.getSharedPreferences("RN_SP_NAME", Context.MODE_PRIVATE);
        // apply updates the in-memory preferences at once, so the getBundleVersion call inside the
        // following loadCustomBundle already sees the new version.
        sp.edit().putString(bundleName, version).apply();
    }

    /**
     * Deletes children before their folder because File.delete fails on a non-empty directory.
     */
    private static void deleteDirWithFile(File dir) {
        if (dir.isFile()) {
            dir.delete();
        } else {
            if (dir.isDirectory()) {
                File[] files = dir.listFiles();
                for (File file : files) {
                    if (file.isFile()) {
                        file.delete();
                    } else if (file.isDirectory()) {
                        deleteDirWithFile(file);
                    }
                }
            }
            dir.delete();
        }
    }


}
