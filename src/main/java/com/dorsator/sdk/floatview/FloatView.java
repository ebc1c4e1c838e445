/*
 * Shows a draggable floating button as an application window over the host context, and
 * getInstance keeps one instance per context class name in a static map. A touch that barely moves
 * counts as a tap and toggles a FloatMenu window beside the button; a drag moves the button; after
 * 5 s without touch a main-looper handler fades it. Read state for menu items and timed tips is
 * stored as Java-serialized, Base64-encoded maps in shared preferences. The constructor loads that
 * state, hides the unread dot when all menu items count as read, and schedules unseen tips to open
 * a WebViewDialog. store and restore take the windows out and put them back while keeping the
 * instance, and remove detaches it and drops its pending callbacks.
 */
package com.dorsator.sdk.floatview;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dorsator.sdk.R;
import com.dorsator.sdk.SDKUtil;
import com.dorsator.sdk.jsonobj.floatobj.FloatConfigObj;
import com.dorsator.sdk.jsonobj.floatobj.FloatMenuItemObj;
import com.dorsator.sdk.jsonobj.floatobj.FloatTipObj;
import com.dorsator.sdk.pay.Base64;
import com.dorsator.sdk.pay.Base64DecoderException;
import com.dorsator.sdk.webdialog.GBFloat;
import com.dorsator.sdk.webdialog.WebViewDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

public class FloatView extends FrameLayout {

    /**
     * Keyed by the context's class name, so two live contexts of the same class share one entry
     * and one button.
     */
    private static Map<String, FloatView> floatViewMap = null;
    private Context context;

    private boolean isMenuShow = false;
    private WindowManager mWindowManager;
    private FloatMenu floatMenu;
    private WindowManager.LayoutParams mParams;
    private WindowManager.LayoutParams floatMenuParams;

    /**
     * inView is the touch point inside the view at ACTION_DOWN, downScreen is the raw point at
     * ACTION_DOWN, and inScreen is the latest raw point; every raw y has the status bar height
     * subtracted.
     */
    private float inViewX, inViewY, inScreenX, inScreenY, downScreenX, downScreenY;
    /**
     * 按钮是否位于屏幕最左边
     */
    private boolean onLeft = true;
    private int screenWidth, screenHeight;
    private int statusBarHeight;
    /**
     * 标志是否回收
     */
    private boolean isRestored = false;
    private FloatConfigObj floatConfigObj;
    /**
     * 标志指示按钮渐变效果
     */
    private AlphaAnimation alphaAnimation = new AlphaAnimation(1, .4f);
    private ImageView FloatBtn, dot;
    /**
     * true表示所有消息都已读
     */
    private boolean read = false;
    /**
     * Counts menu items treated as read; once it equals the menu size, the dot is hidden and read
     * is set.
     */
    private int needReadItemNum = 0;
    /**
     * Values for ImageView.setAlpha(int), on the 0 to 255 scale.
     */
    final int ALPHA_STRONG = 255;
    final int ALPHA_WEAK = 200;

    private static final int FLOATVIEW_WEAK = 1;
    private static final int FLOATVIEW_TIP_SHOW = 2;
    private static final int FLOATVIEW_TRANSLATE = 3;
    /**
     * Pixels; a press counts as a tap only if it moved less than 10 px on both axes.
     */
    private static final int TOUCH_IS_CLICK_THRESHOLD = 10;
    private Handler viewHandler;
    private Runnable viewRunnable;

    /**
     * Base64 form of an empty serialized HashMap, used as the getString default so a missing key
     * decodes to an empty map.
     */
    private static String defaultMapString;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public FloatView(Context context, FloatConfigObj obj, int x, int y) {
        super(context);
        // Bound to the main looper, so the fade and tip dialogs run on the UI thread even for
        // delayed posts.
        viewHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case FLOATVIEW_WEAK:
                        toWeak();
                        break;
                    case FLOATVIEW_TIP_SHOW:
                        // msg.obj is the tip's href, placed there by the runnables scheduled in
                        // readInfoInit.
                        WebViewDialog dialog = new WebViewDialog(FloatView.this.context,
                                (String) msg.obj, "GBFloat", GBFloat.class, FloatView.this.floatConfigObj.data.view.margin);
                        dialog.show();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        // Posted with a 5000 ms delay and removed at the start of every touch, so the fade only
        // follows 5 s without touch.
        viewRunnable = new Runnable() {
            @Override
            public void run() {
                viewHandler.sendEmptyMessage(FLOATVIEW_WEAK);
            }
        };
        this.context = context;
        mWindowManager = FloatUtil.getWindowManager(context);
        mParams = new WindowManager.LayoutParams();
        mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        // Not focusable and not touch-modal, so key input stays with the host and touches outside
        // the button reach the windows behind it.
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        if (SDKUtil.isFullScreen(context)) {
            // The floating window keeps a fullscreen host free of the status bar.
            mParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        mParams.format = PixelFormat.RGBA_8888;
        // Top-left gravity makes x and y plain offsets from the top-left corner, which the drag
        // and snap code rely on.
        mParams.gravity = Gravity.LEFT | Gravity.TOP;
        mParams.x = x;
        mParams.y = y;
        screenWidth = FloatUtil.getScreenWidth(context);
        screenHeight = FloatUtil.getScreenHeight(context);
        statusBarHeight = FloatUtil.getStatusBarHeight(context);
        floatConfigObj = obj;
        // Must run before the dot check below, because it sets read.
        readInfoInit(context, obj);
        LayoutInflater.from(context).inflate(R.layout.gb_float_view, this);
        if (read) {
            findViewById(R.id.dot).setVisibility(View.GONE);
        }
        // When the config says not to show, the view is built but never added, and no fade is
        // scheduled.
        if (obj.data.show) {
            mParams.width = FloatUtil.getViewWidth(this);
            mParams.height = FloatUtil.getViewHeight(this);
            mWindowManager.addView(this, mParams);
            alphaAnimation.setDuration(1000);
            viewHandler.postDelayed(viewRunnable, 5000);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static FloatView getInstance(Context context, FloatConfigObj obj, int x, int y) {
        FloatView floatView;
        if (!obj.data.show) {
            floatView = null;
        } else {
            if (floatViewMap == null) {
                floatViewMap = new HashMap<String, FloatView>();
            }
            floatView = floatViewMap.get(context.getClass().getName());
            if (floatView == null) {
                floatView = new FloatView(context, obj, x, y);
                floatViewMap.put(context.getClass().getName(), floatView);
            }
        }
        return floatView;
    }

    /**
     * Looks up the view without creating one; returns null before any getInstance call.
     */
    public static FloatView getSingle(Context context) {
        if (floatViewMap == null) {
            return null;
        }
        return floatViewMap.get(context.getClass().getName());
    }

    private void hideMenu() {
        mWindowManager.removeView(floatMenu);
        isMenuShow = false;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void keepSide() {
        int purposeX = 0;
        if (mParams.x >= (screenWidth - mParams.width) / 2) {
            purposeX = screenWidth;
        }
        ObjectAnimator.ofFloat(this, "x", mParams.x, purposeX).setDuration(300).start();
    }

    private void leftOrRight() {
        // Uses the same midpoint test as keepSide, and decides which side of the button the menu
        // opens on.
        onLeft = mParams.x < (screenWidth - mParams.width) / 2;
    }

    /**
     * Opened once per process and shared by all instances.
     */
    private static SharedPreferences readInfo;

    public static final String READ_INFO = "float_menu_read";
    public static final String READ_MENU_KEY = "read_menu_key";
    public static final String READ_TIP_KEY = "read_tip_key";
    /**
     * Map from menu item key to the epoch second it was read; static, and replaced by each
     * constructor.
     */
    public static Map<String, Integer> menuReadInfo;
    /**
     * Map from tip key to the epoch second it was shown; static, and replaced by each constructor.
     */
    public static Map<String, Integer> tipReadInfo;

    private void readInfoInit(Context context, FloatConfigObj floatConfigObj) {
        if (readInfo == null) {
            readInfo = context.getSharedPreferences(READ_INFO, Context.MODE_PRIVATE);
        }
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        Map<String, Integer> map = new HashMap<String, Integer>();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(bao);
            oos.writeObject(map);
        } catch (IOException e) {
            e.printStackTrace();
        }
        defaultMapString = Base64.encode(bao.toByteArray());
        // getReadInfo returns null if decoding fails, so both maps fall back to empty ones.
        menuReadInfo = getReadInfo(READ_MENU_KEY);
        if (menuReadInfo == null) {
            menuReadInfo = new HashMap<String, Integer>();
        }
        tipReadInfo = getReadInfo(READ_TIP_KEY);
        if (tipReadInfo == null) {
            tipReadInfo = new HashMap<String, Integer>();
        }
        if (floatConfigObj == null || floatConfigObj.data == null) {
            return;
        }
        // An item counts as read when its time is empty or 0, or when it was read after its time.
        // For example, time 1000 read at 1200 is read; if the config changes the time to 1300, it
        // counts as unread again.
        for (FloatMenuItemObj item : floatConfigObj.data.menu) {
            int time;
            if (item.time.equals("")) {
                time = 0;
            } else {
                time = Integer.parseInt(item.time);
            }
            Integer menuItemReadInfo = menuReadInfo.get(item.key);
            if (time == 0 || (menuItemReadInfo != null && time < menuItemReadInfo)) {
                item.read = true;
                needReadItemNum++;
            }
        }
        // An empty menu gives 0 == 0, so it counts as fully read.
        if (needReadItemNum == floatConfigObj.data.menu.size()) {
            read = true;
        }
        for (FloatTipObj item : floatConfigObj.data.floatTipObjs) {
            int nexttime = Integer.parseInt(item.time);
            Integer tipRead = tipReadInfo.get(item.key);
            // A tip is scheduled unless the user saw it at or after its time. It fires at its time,
            // or after 10 ms if that time has passed. For example, a tip time 30 s ahead gives a
            // 30000 ms delay.
            if (tipRead == null || nexttime > tipRead) {
                final String href = item.href;
                final String key = item.key;
                // Epoch seconds cast to int, matching the stored tip times.
                final int curtime = (int) (System.currentTimeMillis() / 1000);
                int timePeriod = nexttime - curtime;
                // A past tip time gives a negative period, so the max turns it into 10 ms.
                long delay = Math.max(timePeriod * 1000L, 10);
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        Message msg = viewHandler.obtainMessage(FLOATVIEW_TIP_SHOW, href);
                        viewHandler.sendMessage(msg);
                        // The time the tip is shown, which is at or after its time.
                        tipReadInfo.put(key, (int) (System.currentTimeMillis() / 1000));
                        saveReadInfo(READ_TIP_KEY, tipReadInfo);
                    }
                };
                viewHandler.postDelayed(runnable, delay);
            } else {
                // Marks a tip that was seen at or after its time.
                item.read = true;
            }
        }
    }

    /**
     * Refreshes screen and view size from the current state before restore adds the window again.
     */
    private void remeasure() {
        screenWidth = FloatUtil.getScreenWidth(context);
        screenHeight = FloatUtil.getScreenHeight(context);
        mParams.width = FloatUtil.getViewWidth(this);
        mParams.height = FloatUtil.getViewHeight(this);
    }

    /**
     * 删除图标
     *
     * @param context
     */
    public static void remove(Context context) {
        FloatView floatView = FloatView.getSingle(context);
        if (floatView == null) {
            return;
        }
        WindowManager windowManager = FloatUtil.getWindowManager(context);
        // A stored view is already out of the window manager.
        if (floatView.floatMenu != null && floatView.isMenuShow && !floatView.isRestored) {
            windowManager.removeViewImmediate(floatView.floatMenu);
            floatView.floatMenu = null;
        }
        if (!floatView.isRestored) {
            windowManager.removeViewImmediate(floatView);
        }
        // The pending fade and tips go with the view; a tip not yet shown is scheduled again by
        // the next view.
        floatView.viewHandler.removeCallbacksAndMessages(null);
        // The map exists here, because getSingle returned a view.
        floatViewMap.remove(context.getClass().getName());
    }

    /**
     * Same as remove(Context), but the window manager and map key both come from the view's own
     * context.
     */
    public static void remove(FloatView floatView) {
        if (floatView == null) {
            return;
        }
        Context context = floatView.getContext();
        WindowManager windowManager = FloatUtil.getWindowManager(floatView.getContext());
        if (floatView.floatMenu != null && floatView.isMenuShow && !floatView.isRestored) {
            windowManager.removeViewImmediate(floatView.floatMenu);
            floatView.floatMenu = null;
        }
        if (!floatView.isRestored) {
            windowManager.removeViewImmediate(floatView);
        }
        floatView.viewHandler.removeCallbacksAndMessages(null);
        floatViewMap.remove(context.getClass().getName());
    }

    /**
     * 恢复悬浮球显示
     *
     * @param context
     */
    public static void restore(Context context) {
        FloatView floatView = getSingle(context);
        if (floatView != null && floatView.isRestored) {
            floatView.remeasure();
            floatView.mWindowManager.addView(floatView, floatView.mParams);
            floatView.isRestored = false;
            if (floatView.isMenuShow) {
                floatView.mWindowManager.addView(floatView.floatMenu, floatView.floatMenuParams);
            }
        }
    }

    /**
     * Needs createMenu first, because that builds floatMenu and floatMenuParams.
     */
    private void showMenu() {
        SDKUtil.log(mParams.width + ":" + FloatUtil.getViewWidth(this));
        mWindowManager.addView(floatMenu, floatMenuParams);
        isMenuShow = true;
    }

    /**
     * 回收容器
     *
     * @param context
     */
    public static FloatView store(Context context) {
        FloatView floatView = getSingle(context);
        if (floatView == null) {
            return null;
        }
        if (!floatView.isRestored) {
            WindowManager windowManager = FloatUtil.getWindowManager(context);
            if (floatView.isMenuShow) {
                windowManager.removeViewImmediate(floatView.floatMenu);
            }
            windowManager.removeViewImmediate(floatView);
        }
        floatView.isRestored = true;
        return floatView;
    }

    /**
     * Called at the start of every touch event, undoing toWeak.
     */
    private void toStrong() {
        FloatBtn = (ImageView) findViewById(R.id.bg);
        FloatBtn.setImageResource(R.drawable.gb_float_btn);
        FloatBtn.setAlpha(ALPHA_STRONG);
        ((ImageView) findViewById(R.id.dot)).setAlpha(ALPHA_STRONG);
    }

    /**
     * Swaps in the blurred image, plays the fade animation, then leaves alpha at 200; the dot
     * fades only while something is unread.
     */
    private void toWeak() {
        FloatBtn = (ImageView) findViewById(R.id.bg);
        FloatBtn.setImageResource(R.drawable.gb_float_btn_blur);
        FloatBtn.startAnimation(alphaAnimation);
        FloatBtn.setAlpha(ALPHA_WEAK);
        if (!read) {
            dot = (ImageView) findViewById(R.id.dot);
            dot.startAnimation(alphaAnimation);
            dot.setAlpha(ALPHA_WEAK);
        }
    }

    /**
     * Keeps the touch point at the same spot inside the button: touching 30 px into it at raw x
     * 500 gives mParams.x 470.
     */
    private void updateViewPosition() {
        // 更新浮动窗口位置参数
        mParams.x = (int) (inScreenX - inViewX);
        mParams.y = (int) (inScreenY - inViewY);

        // 菜单显示的更新和位置更新
        if (floatMenu != null && isMenuShow) {
            // Depends on onLeft, which leftOrRight sets before showMenu on each tap.
            int menu_offet = FloatUtil.getMenuOffset(context);
            if (onLeft) {
                floatMenuParams.x = mParams.x + mParams.width + menu_offet;
            } else {
                floatMenuParams.x = screenWidth - mParams.width - menu_offet - floatMenu.viewWidth;
                floatMenuParams.x = mParams.x - menu_offet - floatMenu.viewWidth;
            }
            // Keeps the button high enough that the menu, placed at the same y, fits above the
            // status-bar-adjusted bottom.
            int bottomBoundry = screenHeight - floatMenuParams.height - statusBarHeight;
            if (mParams.y > bottomBoundry) {
                mParams.y = bottomBoundry;
            }
            floatMenuParams.y = mParams.y;
            mWindowManager.updateViewLayout(floatMenu, floatMenuParams);
        }
        mWindowManager.updateViewLayout(this, mParams);
    }

    /**
     * Builds the menu and its window params once; later calls do nothing while floatMenu exists.
     */
    public void createMenu() {
        if (floatMenu == null) {
            floatMenu = new FloatMenu(getContext(), this, floatConfigObj);
            floatMenu.calculateWH();
            if (floatMenuParams == null) {
                floatMenuParams = new WindowManager.LayoutParams();
                floatMenuParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                if (SDKUtil.isFullScreen(context)) {
                    floatMenuParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                }
                floatMenuParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
                floatMenuParams.format = PixelFormat.RGBA_8888;
                floatMenuParams.gravity = Gravity.LEFT | Gravity.TOP;
                floatMenuParams.width = floatMenu.viewWidth;
                floatMenuParams.height = floatMenu.viewHeight;
            }
        }
    }

    /**
     * Returns null when decoding or deserializing fails; a missing key decodes defaultMapString to
     * an empty map.
     */
    public Map<String, Integer> getReadInfo(String key) {
        try {
            String mapString = readInfo.getString(key, defaultMapString);
            byte[] mapByte = Base64.decode(mapString);
            ByteArrayInputStream bais = new ByteArrayInputStream(mapByte);
            ObjectInputStream ois = new ObjectInputStream(bais);
            @SuppressWarnings("unchecked")
            Map<String, Integer> map = (Map<String, Integer>) ois.readObject();
            return map;
        } catch (Base64DecoderException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public float getX() {
        return mParams.x;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public boolean onTouchEvent(MotionEvent event) {
        toStrong();
        viewHandler.removeCallbacks(viewRunnable);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                inViewX = event.getX();
                inViewY = event.getY();
                downScreenX = event.getRawX();
                downScreenY = event.getRawY() - statusBarHeight;
                inScreenX = event.getRawX();
                inScreenY = event.getRawY() - statusBarHeight;
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging is ignored while the menu is open.
                if (!isMenuShow) {
                    inScreenX = event.getRawX();
                    inScreenY = event.getRawY() - statusBarHeight;
                    updateViewPosition();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Compares the down point with the last move point: down at 200 and last move at
                // 207 is a tap, and 215 is a drag.
                if ((Math.abs(downScreenX - inScreenX) < TOUCH_IS_CLICK_THRESHOLD)
                        && (Math.abs(downScreenY - inScreenY) < TOUCH_IS_CLICK_THRESHOLD)) {
                    if (floatMenu == null) {
                        createMenu();
                    }
                    leftOrRight();
                    if (isMenuShow) {
                        hideMenu();
                    } else {
                        showMenu();
                        updateViewPosition();
                    }
                    SDKUtil.log("downScreenX:" + downScreenX + "| inScreenX" + inScreenX
                            + "| inViewX: " + inViewX + "| x:" + this.mParams.x);
                    SDKUtil.log("downScreenY:" + downScreenY + "| inScreenY" + inScreenY
                            + "| inViewY: " + inViewY + "| y:" + this.mParams.y);
                }
                // With the menu closed, the button snaps to an edge and the fade is rescheduled;
                // while the menu is open it stays put and never fades.
                if (!isMenuShow) {
                    keepSide();
                    viewHandler.postDelayed(viewRunnable, 5000);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Each call adds to needReadItemNum even when the key was already read, so repeated calls can
     * reach the total early.
     */
    public void readMenuItem(String key) {
        // Epoch seconds, the unit readInfoInit compares against item times.
        int time = (int) (System.currentTimeMillis() / 1000);
        menuReadInfo.put(key, time);
        saveReadInfo(READ_MENU_KEY, menuReadInfo);
        needReadItemNum++;
        if (floatConfigObj != null && floatConfigObj.data != null
                && needReadItemNum == floatConfigObj.data.menu.size()) {
            // 隐藏点
            findViewById(R.id.dot).setVisibility(View.GONE);
            read = true;
        }
    }

    /**
     * Serializes the map the same way as the default string, and writes it in the background with
     * apply.
     */
    public void saveReadInfo(String key, Map<String, Integer> map) {
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(bao);
            oos.writeObject(map);
            String mapString = Base64.encode(bao.toByteArray());
            Editor edit = readInfo.edit();
            edit.putString(key, mapString);
            edit.apply();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setX(float x) {
        mParams.x = (int) x;
        mWindowManager.updateViewLayout(this, mParams);
    }

}
