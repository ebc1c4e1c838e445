/*
 * Shared helpers for the floating menu: dp and px conversion, cached screen and status bar sizes,
 * window managers cached per Context class, and view measuring. Its static image options feed the
 * image loader setup done in FloatConfigThread. That thread fetches the float config for the
 * current user from the platform URL in the background. It stores the config in
 * GameBegin.floatConfigObj and posts it to a main-looper handler, which builds the float view only
 * when the thread was made with start coordinates.
 */
package com.dorsator.sdk.floatview;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;

import com.dorsator.sdk.GameBegin;
import com.dorsator.sdk.SDKUtil;
import com.dorsator.sdk.URLConnectionHelper;
import com.dorsator.sdk.jsonobj.JsonResolver;
import com.dorsator.sdk.jsonobj.floatobj.FloatConfigObj;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class FloatUtil {

    /**
     * Memory and disk caching are on; these options are used for menu icons and as the loader's
     * default.
     */
    public static DisplayImageOptions displayImageOptions;
    public static ImageLoaderConfiguration imgLoaderConfig;
    /**
     * Keyed by the Context's class name, so two contexts of the same class share the WindowManager
     * fetched for the first one.
     */
    private static Map<String, WindowManager> windowManagerMap;
    private static int statusBarHeight;
    /**
     * Cached from the first Context passed in; later calls ignore their Context.
     */
    private static DisplayMetrics dm;
    /**
     * Zero means not yet computed; getMenuOffset fills it lazily.
     */
    private static int MENU_OFFSET_PX = 0;

    static {
        displayImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 2dp at density 2.75 gives 5.5 + 0.5 = 6px.
        return (int) (dpValue * scale + 0.5f);
    }

    private static DisplayMetrics getDm(Context context) {
        if (dm == null) {
            dm = context.getResources().getDisplayMetrics();
        }
        return dm;
    }

    public static int getMenuOffset(Context context){
        // Computed once from the first context, for example 2dp becomes 4px at density 2.
        if(MENU_OFFSET_PX == 0){
            MENU_OFFSET_PX = FloatUtil.dip2px(context, 2);
        }
        return MENU_OFFSET_PX;
    }

    public static int getScreenHeight(Context context) {
        return getDm(context).heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return getDm(context).widthPixels;
    }

    public static int getStatusBarHeight(Context context) {
        // Full screen means no status bar, so 0 is returned without reading or filling the cache.
        if (SDKUtil.isFullScreen(context)) {
            return 0;
        }
        // A cached nonzero value is reused, but the full screen check still runs first on each
        // call.
        if (statusBarHeight != 0) {
            return statusBarHeight;
        }
        // 38px is the fallback that stays in place when the reflection below fails.
        statusBarHeight = 38;
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0;
        try {
            // Reads the status_bar_height resource id from the platform's internal R class by
            // reflection, then resolves it to pixels through the system resources.
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = Resources.getSystem().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    public static int getViewHeight(View view) {
        // Measuring here also updates the view's own measured size as a side effect.
        view.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        return view.getMeasuredHeight();
    }

    public static int getViewWidth(View view) {
        view.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        return view.getMeasuredWidth();
    }

    public static WindowManager getWindowManager(Context context) {
        if (windowManagerMap == null) {
            windowManagerMap = new HashMap<String, WindowManager>();
        }
        WindowManager wm = windowManagerMap.get(context.getClass().getName());
        if (wm == null) {
            wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManagerMap.put(context.getClass().getName(), wm);
        }
        return wm;
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest unit: 60px at density 3 gives 20 + 0.5, which truncates to 20dp.
        return (int) (pxValue / scale + 0.5f);
    }

    public static class FloatConfigThread extends Thread {

        /**
         * The chosen type becomes msg.what, which decides whether the handler builds the float
         * view.
         */
        private static final int FLOAT_SHOW = 1;
        private static final int FLOAT_UNSHOW = 2;
        private int startX, startY;
        private int type;
        private FloatConfigObj floatConfigObj;
        private Context context;
        /**
         * Bound to the main looper, so FloatView is created on the UI thread even though run
         * executes in the background.
         */
        private Handler floatHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case FLOAT_SHOW:
                        // Both branches keep the received config, but only FLOAT_SHOW builds the
                        // view at startX, startY and publishes it to GameBegin.floatView.
                        floatConfigObj = (FloatConfigObj) msg.obj;
                        GameBegin.floatView = FloatView.getInstance(context, floatConfigObj, startX, startY);
                        break;
                    case FLOAT_UNSHOW:
                        floatConfigObj = (FloatConfigObj) msg.obj;
                        break;
                }
                return false;
            }
        });

        public FloatConfigThread(Context context, int startX, int startY) {
            super();
            this.context = context;
            this.startX = startX;
            this.startY = startY;
            type = FLOAT_SHOW;
            // When imgLoaderConfig is null, the shared loader is set up with a 2 MB
            // frequency-limited memory cache, an unlimited MD5-named disk cache under gbimg/cache,
            // LIFO task order, and 5 s connect and 30 s read timeouts.
            if (imgLoaderConfig == null) {
                File cacheDir = StorageUtils.getOwnCacheDirectory(context, "gbimg/cache");
                ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(context)
                        .memoryCacheExtraOptions(480, 800) // default = device screen dimensions
                        .threadPoolSize(3) // default
                        .threadPriority(Thread.NORM_PRIORITY - 2) // default
                        .denyCacheImageMultipleSizesInMemory()
                        .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
                        .memoryCacheSize(2 * 1024 * 1024)
                        .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                        .tasksProcessingOrder(QueueProcessingType.LIFO)
                        .diskCacheFileCount(100)
                        .diskCache(new UnlimitedDiscCache(cacheDir))
                        .defaultDisplayImageOptions(displayImageOptions)
                        .imageDownloader(new BaseImageDownloader(context, 5 * 1000, 30 * 1000))
                        .build();
                ImageLoader.getInstance().init(configuration);
            }
        }

        public FloatConfigThread(Context context) {
            // Built without coordinates, the thread only fetches and stores the config; setting
            // FLOAT_UNSHOW overrides the type set by the other constructor.
            this(context, 0, 0);
            type = FLOAT_UNSHOW;
        }

        @Override
        public void run() {
            try {
                // The uid is sent as a string parameter in a GET request to the platform URL.
                int uid = SDKUtil.getUserData(context).uid;
                Map param = new HashMap();
                param.put("uid", uid + "");
                String paramStr = URLConnectionHelper.makeUrlParam(param);
                paramStr = URLConnectionHelper.get(SDKUtil.URL_PLATFORM, paramStr);
                SDKUtil.log(paramStr);
                // The parsed config is published to GameBegin before the data check, so callers
                // see it even when data is null.
                GameBegin.floatConfigObj = JsonResolver.fromJson(paramStr, FloatConfigObj.class);
                // Null data stops here without posting a message, so no float view is built.
                if (GameBegin.floatConfigObj.data == null) {
                    SDKUtil.log("data is null, something is wrong.");
                    return;
                }
                Message msg = floatHandler.obtainMessage();
                msg.what = type;
                msg.obj = GameBegin.floatConfigObj;
                floatHandler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
