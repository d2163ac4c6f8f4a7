/*
 * Process-wide singleton that binds to a service in another package by action intent, wraps its
 * binder as IOriginWidgetInterface, and relays connect state, login state and data requests to
 * widget listeners. Binding, unbinding and remote calls are posted to one background HandlerThread
 * so they run in order. Listeners are stored with state 10, meaning attached; once no listener
 * holds 10 the service is unbound and stopped. Data requests first deliver cached JSON from
 * SharedPreferences, then ask the remote side. A dead binder is rebound unless the last three
 * deaths fall within two seconds.
 */
package com.tencent.qqlive.widget.utils;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.tencent.qqlive.widget.IOriginWidgetInterface;
import com.tencent.qqlive.widget.VideoDataBean;
import com.tencent.qqlive.widget.view.VideoWidgetView;

import java.util.ArrayList;
import java.util.List;

/**
 * 与 com.tencent.qqlive 的服务进行通讯
 */
public class ServiceDataManager implements IBinder.DeathRecipient{
    private static final String TAG = "ServiceManager";
    /**
     * Set by onServiceConnected and cleared on disconnect or stop; isConnect() also requires the
     * interface to be non-null.
     */
    private volatile boolean isConnect = false;
    private volatile IBinder mService;
    private volatile IOriginWidgetInterface mOriginWidgetInterface;
    /**
     * Elapsed-realtime stamp of the last bind attempt; -1 means none, so the next bindService is
     * not throttled.
     */
    private volatile long mLastBindTime = -1;
    private final ListenerMgr<IServiceListener, Integer> mListenerMgr = new ListenerMgr<>();
    private static volatile ServiceDataManager sInstance;
    public Context mContext;
    private final Handler threadHandler;
    private final SharedPreferences mSharedPreferences;
    /**
     * Minimum gap between bind attempts, checked in bindService.
     */
    private static final long BIND_INTERVAL = 2000L;

    private static final int BIND_FAIL_INTERVAL_MIN_QUIT_TIME = 2000;
    /**
     * Uptime stamps of the last three binder deaths, oldest first; they start at zero.
     */
    private final long[] mBindHits = new long[3];

    private ServiceDataManager(Context context) {
        // The application context is preferred so the singleton does not keep a shorter-lived
        // context alive.
        if (context.getApplicationContext() != null) {
            mContext = context.getApplicationContext();
        } else {
            mContext = context;
        }
        mSharedPreferences = mContext.getSharedPreferences("qqlive_vivo_origin", Service.MODE_PRIVATE);
        HandlerThread thread = new HandlerThread("ServiceManager:aidl");
        thread.start();
        threadHandler = new Handler(thread.getLooper());
    }

    /**
     * Only the first caller's context is used; later ones are ignored.
     */
    public static ServiceDataManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ServiceDataManager.class) {
                if (sInstance == null) {
                    sInstance = new ServiceDataManager(context);
                }
            }
        }
        return sInstance;
    }

    public void register(IServiceListener listener) {
        // Each new listener starts as attached (10); registering it again keeps its current state.
        mListenerMgr.register(listener, 10);
    }

    public void unregister(IServiceListener listener) {
        mListenerMgr.unregister(listener);
    }

    /**
     * 调用方的状态改变
     */
    public void onWidgetStateChange(IServiceListener widgetStateListener, int state) {
        // Any state other than 10 counts as detached, so setting a non-10 state on the last
        // attached listener stops the service.
        mListenerMgr.putValue(widgetStateListener, state);
        // 所有挂件都卸载了
        if (!isHaveAttachedWidgetView()) {
            stopService();
        }
    }

    public boolean isConnect() {
        boolean isConnect = mOriginWidgetInterface != null && this.isConnect;
        LogUtils.log(TAG, "isConnect " + isConnect);
        return isConnect;
    }

    public void bindService() {
        if (mContext != null) {
            threadHandler.post(() -> {
                if (isConnect()) {
                    LogUtils.log(TAG, "bindService already connect return");
                    return;
                }

                // Throttle example: an attempt at 10000 ms sets the stamp; a call at 11500 returns
                // here, one at 12001 binds again.
                if (SystemClock.elapsedRealtime() <= (mLastBindTime + BIND_INTERVAL)) {
                    LogUtils.log(TAG, "bindService already connecting return");
                    return;
                }
                final Intent i = new Intent("com.vivo.videopathway.VIDEO_PHONE_ORIGIN_SERVICE");
                //设置Service的指定包名
                i.setPackage("com.tencent.qqlive");
                // The result is only logged; the connection itself arrives later through
                // mServiceConn on the main thread.
                boolean bindService = mContext.bindService(i, mServiceConn, Service.BIND_AUTO_CREATE);
                LogUtils.log(TAG, "bindService " + bindService + " isConnect : " + isConnect());
                // The stamp is written after the call, so the gap counts from when the bind
                // request was made.
                mLastBindTime = SystemClock.elapsedRealtime();
            });
        } else {
            LogUtils.log(TAG, "bindService error context is nul ");
        }
    }

    public void stopService() {
        if (mContext == null) {
            return;
        }
        threadHandler.post(() -> {
            LogUtils.log(TAG, "stopService ");
            // Unlinking first stops this manager from receiving binderDied for a binder it is
            // about to release.
            if (!isConnect()) {
                LogUtils.log(TAG, "bindService already stopService return");
                return;
            }
            final Intent i = new Intent("com.vivo.videopathway.VIDEO_PHONE_ORIGIN_SERVICE");
            //设置Service的指定包名
            i.setPackage("com.tencent.qqlive");
            if (mService != null) {
                try {
                    mService.unlinkToDeath(this, 0);
                } catch (Exception e) {
                    LogUtils.log(TAG, "mService.unlinkToDeath e = "+e.getMessage());
                }
            }
            mContext.unbindService(mServiceConn);
            mContext.stopService(i);
            // mLastBindTime is left as is, so a bind within two seconds of the last attempt is
            // still skipped.
            isConnect = false;
            mService = null;
            mOriginWidgetInterface = null;
        });
    }

    public void checkLoginState(boolean byAccountChange, String extra) {
        threadHandler.post(() -> {
            // bindService only queues a task behind this one, so on a first call the interface is
            // still null and no login state is reported in this run.
            if (!isConnect()) {
                bindService();
            }
            if (mOriginWidgetInterface != null) {
                try {
                    boolean isLogin = mOriginWidgetInterface.isLogin();
                    LogUtils.log(TAG, "isLogin " + isLogin);
                    notfyLoginState(isLogin, byAccountChange, extra);
                } catch (RemoteException e) {
                    LogUtils.log(TAG, "isLogin " + e);
                }
            }
        });
    }

    private void notfyLoginState(boolean isLogin, boolean byAccountChange, String extra) {
        mListenerMgr.startNotify((k, v) -> {
            // Only listeners still in the attached state receive the result.
            if (10 == v) {
                k.loginState(isLogin, byAccountChange, extra);
            }
        });
    }

    private void notifyConnectState(boolean isConnect) {
        mListenerMgr.startNotify((k, v) -> {
            if (10 == v) {
                k.connectState(isConnect);
            }
        });
    }

    public void requestVerticalData(VideoWidgetView.ResultDataCallback resultDataCallback, String key) {
        threadHandler.post(() -> {
            LogUtils.log(TAG, "requestVerticalData " + resultDataCallback + mOriginWidgetInterface);
            // Cached data is delivered before the remote request, so the callback can see local
            // data first and fresh data later.
            loadLocalData(resultDataCallback, key);
            if (!isConnect()) {
                bindService();
            }
            if (mOriginWidgetInterface != null) {
                try {
                    mOriginWidgetInterface.requestVerticalData(resultDataCallback);
                } catch (RemoteException e) {
                    LogUtils.log(TAG, "setMessage " + e);
                }
            }
        });
    }

    public void requestHorizontalData(VideoWidgetView.ResultDataCallback resultDataCallback, String key) {
        threadHandler.post(() -> {
            LogUtils.log(TAG, "requestHorizontalData " + resultDataCallback + mOriginWidgetInterface);
            loadLocalData(resultDataCallback, key);
            if (!isConnect()) {
                bindService();
            }
            if (mOriginWidgetInterface != null) {
                try {
                    mOriginWidgetInterface.requestHorizontalData(resultDataCallback);
                } catch (RemoteException e) {
                    LogUtils.log(TAG, "setMessage " + e);
                }
            }
        });
    }

    /**
     * Stores the list as a JSON string under key; it runs on the caller's thread and apply writes
     * in the background.
     */
    public void saveLocalData(String key, List<VideoDataBean> list) {
        try {
            mSharedPreferences.edit().putString(key, JSON.toJSONString(list)).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadLocalData(VideoWidgetView.ResultDataCallback resultDataCallback, String key) {
        try {
            // A missing key or any parse failure is caught and printed, and in that case the
            // callback gets nothing.
            if (resultDataCallback.isLoadLocalData()) {
                resultDataCallback.localResultData(JSON.parseArray(mSharedPreferences.getString(key, ""), VideoDataBean.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True if any listener is in state 10; with no listeners it is false.
     */
    private boolean isHaveAttachedWidgetView() {
        ArrayList<Integer> list = mListenerMgr.getValue();
        for (Integer integer : list) {
            if (integer == 10) {
                return true;
            }
        }
        return false;
    }

    private final ServiceConnection mServiceConn = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtils.log(TAG, "onServiceConnected " + name);
            // The flag is set before the interface is assigned, but isConnect() checks both, so
            // callers see a connection only once the interface exists.
            isConnect = true;

            try {
                // The previous binder is unlinked so that only the newest one reports death here.
                if (mService != null) {
                    mService.unlinkToDeath(ServiceDataManager.this, 0);
                }
                service.linkToDeath(ServiceDataManager.this, 0);
            } catch (Exception e) {
                LogUtils.log(TAG, "service.linkToDeath e="+e.getMessage());
            }

            mService = service;
            mOriginWidgetInterface = IOriginWidgetInterface.Stub.asInterface(service);
            // Runs on the main thread, where ServiceConnection callbacks are delivered.
            notifyConnectState(true);
            // A stop that came while this bind was pending was skipped, so it is done now.
            if (!isHaveAttachedWidgetView()) {
                stopService();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils.log(TAG, "onServiceDisconnected " + name);
            isConnect = false;
            mService = null;
            mOriginWidgetInterface = null;
            // Clearing the stamp lets the next bindService attempt run at once instead of waiting
            // out the throttle.
            mLastBindTime = -1;
            notifyConnectState(false);
        }

        @Override
        public void onBindingDied(ComponentName name) {
            LogUtils.log(TAG, "onBindingDied......name = " + name);

            // Goes through the same queued, throttled bind path, so an attempt within two seconds
            // of the last one is skipped.
            bindService();
        }
    };

    // 最近三次 binder 死亡都在间隔内时不再重新绑定
    @Override
    public void binderDied() {
        // Shifts out the oldest stamp and appends now. Example: deaths at 1000, 1800 and 2500 ms
        // give 2500 - 1000 = 1500, which is at most 2000, so no rebind; at 1000, 1800 and 3500 the
        // span is 2500 and a rebind follows if a view is attached.
        System.arraycopy(mBindHits, 1, mBindHits, 0, mBindHits.length - 1);
        mBindHits[mBindHits.length - 1] = SystemClock.uptimeMillis();

        if (BIND_FAIL_INTERVAL_MIN_QUIT_TIME >= (mBindHits[mBindHits.length - 1] - mBindHits[0])) {
            return;
        }

        LogUtils.log(TAG, "binderDied...");
        if (isHaveAttachedWidgetView()) {
            bindService();
        }
    }

    /**
     * Callbacks are run from the thread that triggers them: connect changes on the main thread,
     * login results on the background handler thread.
     */
    public interface IServiceListener {
        void connectState(boolean isAlive);

        void loginState(boolean isLogin, boolean byAccountChange, String extra);
    }

}
