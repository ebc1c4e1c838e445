/*
 * Keeps one process-wide list of listeners and, when onLineBind is called, hands the given WebView
 * to each registered listener on a later turn of the calling thread's message loop. Registering
 * the same listener twice adds it once. release empties and drops the list. A later register or
 * onLineBind call builds a new empty list, so the manager can be reused after release.
 */
package com.dorsator.sdk.DataSynListener;

import android.os.Handler;
import android.webkit.WebView;

import java.util.Iterator;
import java.util.LinkedList;

/**
  *
  *@描述目的：SDK的游戏数据监听管理类,用于控制用户在游戏过程中的数据同步变化,再选择上线时候的回调
  *
  */

public class GBDataSynManager {

    private static GBDataSynManager mInstance;

    private LinkedList<GBDataSynListener> autoListeners = new LinkedList<GBDataSynListener>();

    /**
     * Creates the instance lazily: the first null check skips the lock once it exists, and the
     * second check inside the lock stops two racing first callers from each building one.
     */
    public static GBDataSynManager getInstance() {
        if (mInstance == null) {
            synchronized (GBDataSynManager. class) {
                if (mInstance == null) {
                    mInstance = new GBDataSynManager();
                }
            }
        }

        return mInstance;
    }

    public void onLineBind(final WebView webView)
    {
    	   if (autoListeners == null) {
               autoListeners = new LinkedList<GBDataSynListener>();
           }

           // A Handler built with no arguments binds to the calling thread's Looper, so onLineBind
           // must be called on a thread that has one; the listeners run afterwards on that thread,
           // not inside this call.
           new Handler().post(new Runnable() {

               @Override
               public void run() {
                   // release() may have dropped the list since the post.
                   if (autoListeners == null) {
                       return;
                   }
                   for (Iterator<GBDataSynListener> iterator = autoListeners.iterator(); iterator.hasNext();) {
                       GBDataSynListener listener = iterator.next();
                       listener.onLineBind(webView);
                   }
               }
           });
    }

    public void registerDataSynListener(GBDataSynListener listener) {
        if (autoListeners == null) {
            autoListeners = new LinkedList<GBDataSynListener>();
        }

        // contains compares with equals, so an equal listener registered again is still notified
        // only once per onLineBind.
        if (!autoListeners.contains(listener)) {
            autoListeners.add(listener);
        }
    }

    /**
     * After this the list is null, so unregistering does nothing and a pending onLineBind dispatch
     * returns early until register or onLineBind builds a new list.
     */
    public void release() {
        if (autoListeners != null) {
            autoListeners.clear();
            autoListeners = null;
        }
    }

    public void unRegisterDataSynListener(GBDataSynListener listener) {
        if (autoListeners == null || !autoListeners.contains(listener)) {
            return;
        }

        autoListeners.remove(listener);
    }

    public   interface GBDataSynListener
    {
        void onLineBind(WebView gbWebView);
    }

}
