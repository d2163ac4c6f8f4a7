/*
 * Hosts one app widget full-screen in an activity and reports each lifecycle step to a remote
 * event proxy held by the SDKManager singleton's ProtocolConnector. onCreate reads the widget id,
 * request code and provider from the intent, initialises the SDK, connects the connector and
 * registers the activity in sdkManager.activities. onStart checks that the id still belongs to the
 * provider: on a match it builds the widget view at once through handleShowWidget, otherwise it
 * allocates a new id and defers a checkWidget call that shows the widget only if it passes. The
 * pendingRunnable field ties onStart to onDestroy, which removes it and unregisters the activity.
 * Configuration and multi-window changes are forwarded to the widget view once it exists.
 */
package com.evmerel.widget.common;

import android.app.Activity;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.evmerel.widget.common.util.VivoLog;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Stack;

import vivo_do.vivo_do.vivo_do.vivo_do.IEventProcessProxy;
import vivo_do.vivo_do.vivo_if.vivo_do.SDKManager;
import vivo_do.vivo_do.vivo_if.vivo_do.vivo_catch.ProtocolConnector;
import vivo_do.vivo_do.vivo_if.vivo_do.vivo_const.ViewHelper;
import vivo_do.vivo_do.vivo_if.vivo_do.WidgetHostView;

public final class VivoComponentActivity extends Activity {
    /**
     * Fallback passed to getIntExtra, so an intent without a widgetId or requestCode extra yields
     * 0 for each.
     */
    public static final int DEFAULT_VALUE = 0;
    /**
     * Delay before the deferred widget check runs when the SDK is already connected.
     */
    public int postDelayMillis = 500;
    public FrameLayout rootLayout;
    /**
     * Stays null until handleShowWidget runs; onStart uses the null state to decide whether the
     * view still has to be built, and the configuration callbacks use it to skip forwarding.
     */
    public WidgetHostView widgetHostView;
    public ComponentName provider;
    /**
     * The only strong reference to the deferred widget check; the copy queued while disconnected
     * is held weakly, so that queued copy lives only as long as this field points at it.
     */
    public Runnable pendingRunnable;
    /**
     * Starts as the intent extra but can be replaced by a freshly allocated id in onStart; every
     * later report and the deferred check read the current value.
     */
    public int widgetId;
    public int requestCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        VivoLog.d("VivoComponentActivity", "onCreate");
        // Window features must be requested before any content view is set, so this precedes
        // setContentView; the flags are changed before super.onCreate so they are already in the
        // window attributes when the activity is created.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        super.onCreate(savedInstanceState);
        // 设置布局
        setContentView(R.layout.layout);
        rootLayout = this.findViewById(R.id.root_layout);
        // rootLayout must be found before this call and before handleShowWidget, which adds the
        // widget view into it.
        ViewHelper.setup(rootLayout, 0);
        // 通过反射释放vivo装饰视图中自由窗口阴影背景Drawable的回调引用
        try {
            Window window = getWindow();
            String message;
            // Each null along the reflection chain ends the attempt with a log message instead of
            // an exception.
            if (window == null) {
                message = "window null, return";
            } else {
                View decorView = window.getDecorView();
                if (decorView == null) {
                    message = "decorView null, return";
                } else {
                    // On a device whose decor view lacks this field, or whose inner object lacks
                    // any of the three fields below, getDeclaredField throws NoSuchFieldException;
                    // the catch below only logs it, so the activity keeps starting.
                    Field vivoDecorViewField = decorView.getClass().getDeclaredField("mVivoDecorView");
                    vivoDecorViewField.setAccessible(true);
                    Object vivoDecorView = vivoDecorViewField.get(decorView);
                    if (vivoDecorView == null) {
                        message = "vivoDecorView null, return";
                    } else {
                        Class<?> vivoDecorClass = vivoDecorView.getClass();
                        Field shadowField = vivoDecorClass.getDeclaredField("mFreeformShadowBackgroundDrawable");
                        shadowField.setAccessible(true);
                        Field noFocusShadowField = vivoDecorClass.getDeclaredField("mFreeformNoFocusShadowBackgroundDrawable");
                        noFocusShadowField.setAccessible(true);
                        Field backgroundViewField = vivoDecorClass.getDeclaredField("mBackgroundView");
                        backgroundViewField.setAccessible(true);
                        Object shadowDrawable = shadowField.get(vivoDecorView);
                        Object noFocusShadowDrawable = noFocusShadowField.get(vivoDecorView);
                        Object backgroundView = backgroundViewField.get(vivoDecorView);
                        // Clearing the callbacks detaches the drawables from the views that would
                        // redraw them; the instanceof checks also skip null values, so absent
                        // drawables are left alone.
                        if (shadowDrawable instanceof Drawable) {
                            ((Drawable) shadowDrawable).setCallback(null);
                        }
                        if (noFocusShadowDrawable instanceof Drawable) {
                            ((Drawable) noFocusShadowDrawable).setCallback(null);
                        }
                        if (backgroundView instanceof View) {
                            // The background is read before setBackground(null) so its callback
                            // can still be cleared after the view lets go of it.
                            Drawable background = ((View) backgroundView).getBackground();
                            ((View) backgroundView).setBackground(null);
                            if (background != null) {
                                background.setCallback(null);
                            }
                        }
                        // Nulling the two fields drops the inner decor object's own references to
                        // the shadow drawables; the background view's field is left set and only
                        // loses its background.
                        shadowField.set(vivoDecorView, null);
                        noFocusShadowField.set(vivoDecorView, null);
                        System.gc();
                        message = "setVivoActivityDrawableNull " + shadowDrawable + "; " + noFocusShadowDrawable + "; "
                                + backgroundView;
                    }
                }
            }
            // A single log line reports either the reason the chain stopped or the three objects
            // that were released.
            VivoLog.d("VivoUtils", message);
        } catch (Exception e) {
            VivoLog.d("VivoUtils", e.getMessage());
        }

        // 初始化组件框架
        SDKManager.getInstance().init(getApplication());
        if (getIntent() != null) {
            // Without extras, provider stays null, which later forces onStart to allocate a new
            // widget id.
            widgetId = getIntent().getIntExtra("widgetId", DEFAULT_VALUE);
            requestCode = getIntent().getIntExtra("requestCode", DEFAULT_VALUE);
            provider = getIntent().getParcelableExtra("provider");
            Rect locationArea = getIntent().getParcelableExtra("locationArea");
        }
        // 创建协议连接器并连接本地侧
        SDKManager sdkManager = SDKManager.getInstance();
        // The connector is created lazily and once per SDKManager, with a back-reference to the
        // manager; later activities reuse it and only call connect again.
        if (sdkManager.protocolConnector == null) {
            sdkManager.protocolConnector = new ProtocolConnector();
            sdkManager.protocolConnector.sdkManager = sdkManager;
        }
        sdkManager.protocolConnector.connect(sdkManager.context);
        // 上报生命周期事件
        VivoLog.d("SDKManager", "onActivityCreate protocolConnector connect " + sdkManager.isConnected());
        // Registration is undone in onDestroy; the lifecycle reports here and below run only when
        // both the connector and its proxy exist, and a failing remote call is logged instead of
        // thrown.
        sdkManager.activities.add(this);
        ProtocolConnector connector = sdkManager.protocolConnector;
        if (connector != null) {
            VivoLog.d("ProtocolConnectorImpl",
                    "onActivityCreate IEventProcessProxy " + connector.eventProcessProxy + "; " + connector.serviceConnection);
            IEventProcessProxy proxy = connector.eventProcessProxy;
            if (proxy != null) {
                try {
                    // Reports the widgetId from the intent; a reallocated id is only seen from
                    // onStart's report onward.
                    proxy.onActivityCreate(getComponentName(), widgetId, provider);
                } catch (Exception e) {
                    VivoLog.d("ProtocolConnectorImpl", "onActivityCreate error, " + e.getMessage(), e);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        VivoLog.d("VivoComponentActivity", "onDestroy");
        // Clearing the field drops the strong reference that kept the queued weak reference alive.
        // A check still posted on the SDKManager handler is removed.
        if (pendingRunnable != null) {
            // The handler removal undoes a delayed post; the rootLayout call covers the same
            // runnable if it sits in the view's queue.
            rootLayout.removeCallbacks(pendingRunnable);
            SDKManager.getInstance().handler.removeCallbacks(pendingRunnable);
            pendingRunnable = null;
        }
        // 上报生命周期事件
        SDKManager sdkManager = SDKManager.getInstance();
        VivoLog.d("SDKManager", "onActivityDestroy protocolConnector connect " + sdkManager.isConnected());
        ProtocolConnector connector = sdkManager.protocolConnector;
        if (connector != null) {
            VivoLog.d("ProtocolConnectorImpl",
                    "onActivityDestroy IEventProcessProxy " + connector.eventProcessProxy + "; " + connector.serviceConnection);
            IEventProcessProxy proxy = connector.eventProcessProxy;
            if (proxy != null) {
                try {
                    // Reported before the activity leaves sdkManager.activities, so the manager
                    // still lists it while the destroy event is delivered.
                    proxy.onActivityDestroy(getComponentName(), widgetId, provider);
                } catch (Exception e) {
                    VivoLog.d("ProtocolConnectorImpl", "onActivityDestroy error, " + e.getMessage(), e);
                }
            }
        }
        // Balances the add in onCreate; the intent is not reread by onNewIntent, so widgetId and
        // provider keep their current values there.
        sdkManager.activities.remove(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 上报生命周期事件
        SDKManager sdkManager = SDKManager.getInstance();
        VivoLog.d("SDKManager", "onActivityNewIntent protocolConnector connect " + sdkManager.isConnected());
        ProtocolConnector connector = sdkManager.protocolConnector;
        if (connector != null) {
            VivoLog.d("ProtocolConnectorImpl",
                    "onActivityNewIntent IEventProcessProxy " + connector.eventProcessProxy + "; " + connector.serviceConnection);
            IEventProcessProxy proxy = connector.eventProcessProxy;
            if (proxy != null) {
                try {
                    // Sends the stored widgetId and provider, not values from the new intent.
                    proxy.onActivityNewIntent(getComponentName(), widgetId, provider);
                } catch (Exception e) {
                    VivoLog.d("ProtocolConnectorImpl", "onActivityNewIntent error, " + e.getMessage(), e);
                }
            }
        }
        VivoLog.d("VivoComponentActivity", "onNewIntent");
    }

    @Override
    public void onPause() {
        super.onPause();
        // 上报生命周期事件
        SDKManager sdkManager = SDKManager.getInstance();
        VivoLog.d("SDKManager", "onActivityPause protocolConnector connect " + sdkManager.isConnected());
        ProtocolConnector connector = sdkManager.protocolConnector;
        if (connector != null) {
            VivoLog.d("ProtocolConnectorImpl",
                    "onActivityPause IEventProcessProxy " + connector.eventProcessProxy + "; " + connector.serviceConnection);
            IEventProcessProxy proxy = connector.eventProcessProxy;
            if (proxy != null) {
                try {
                    proxy.onActivityPause(getComponentName(), widgetId, provider);
                } catch (Exception e) {
                    VivoLog.d("ProtocolConnectorImpl", "onActivityPause error, " + e.getMessage(), e);
                }
            }
        }
        VivoLog.d("VivoComponentActivity", "onPause");
    }

    @Override
    public void onRestart() {
        super.onRestart();
        VivoLog.d("VivoComponentActivity", "onRestart");
    }

    @Override
    public void onResume() {
        super.onResume();
        // 上报生命周期事件
        SDKManager sdkManager = SDKManager.getInstance();
        VivoLog.d("SDKManager", "onActivityResume protocolConnector connect " + sdkManager.isConnected());
        ProtocolConnector connector = sdkManager.protocolConnector;
        if (connector != null) {
            VivoLog.d("ProtocolConnectorImpl",
                    "onActivityResume IEventProcessProxy " + connector.eventProcessProxy + "; " + connector.serviceConnection);
            IEventProcessProxy proxy = connector.eventProcessProxy;
            if (proxy != null) {
                try {
                    // Same pattern as the other reports: a missing connector or proxy skips the
                    // call silently apart from the log line above.
                    proxy.onActivityResume(getComponentName(), widgetId, provider);
                } catch (Exception e) {
                    VivoLog.d("ProtocolConnectorImpl", "onActivityResume error, " + e.getMessage(), e);
                }
            }
        }
        VivoLog.d("VivoComponentActivity", "onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        final AppWidgetHost appWidgetHost = SDKManager.getInstance().host;
        final AppWidgetManager appWidgetManager = SDKManager.getInstance().appWidgetManager;
        // Listening starts on every onStart, so host updates reach the widget view whenever the
        // activity becomes visible.
        appWidgetHost.startListening();
        // Once the widget view exists, later restarts skip the id check and only report the start.
        if (widgetHostView == null) {
            boolean isEqual = false;
            AppWidgetProviderInfo appWidgetProviderInfo = appWidgetManager.getAppWidgetInfo(widgetId);
            // isEqual stays false when the id has no provider info or no provider came in the
            // intent; for example an intent with no extras gives provider null, so a new id is
            // allocated.
            if (appWidgetProviderInfo != null && provider != null) {
                isEqual = provider.equals(appWidgetProviderInfo.provider);
            }
            if (!isEqual) {
                // 传入的widgetId与provider不匹配时重新分配
                widgetId = appWidgetHost.allocateAppWidgetId();
                if (SDKManager.getInstance().isConnected()) {
                    // Inside this branch isEqual is always false, so the logged value is always
                    // false; it only labels the log line.
                    final boolean finalIsEqual = isEqual;
                    // The assignment inside the call stores the runnable in pendingRunnable so
                    // onDestroy can remove it if the activity dies within the delay.
                    SDKManager.getInstance().handler.postDelayed(pendingRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // checkWidget runs on whatever thread the SDKManager handler uses;
                            // runOnUiThread then moves the view work to the main thread, where
                            // handleShowWidget must run because it adds views.
                            boolean check = SDKManager.getInstance().checkWidget(requestCode, getComponentName(),
                                    widgetId, provider);
                            VivoLog.d("VivoComponentActivity", "onStart isEqual 1" + finalIsEqual + ";widgetId:" + widgetId +
                                    ":post delay " + check);
                            if (check) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        handleShowWidget();
                                    }
                                });
                            }
                        }
                    }, postDelayMillis);
                } else {
                    final boolean finalIsEqual = isEqual;
                    // Same check as the connected branch, but it is not posted; it waits for the
                    // connection instead.
                    pendingRunnable = new Runnable() {
                        @Override
                        public void run() {
                            boolean check = SDKManager.getInstance().checkWidget(requestCode, getComponentName(), widgetId, provider);
                            VivoLog.d("VivoComponentActivity", "onStart isEqual 2" + finalIsEqual + ";widgetId:" + widgetId +
                                    ":post delay " + check);
                            if (check) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        handleShowWidget();
                                    }
                                });
                            }
                        }
                    };
                    // 未连接时暂存，待连接后执行
                    SDKManager sdkManager = SDKManager.getInstance();
                    // The shared stack is created lazily on first use and may collect runnables
                    // from several activity instances.
                    if (sdkManager.pendingRunnables == null) {
                        sdkManager.pendingRunnables = new Stack<>();
                    }
                    // Only a weak reference is queued, so once onDestroy clears pendingRunnable
                    // the queued check can be collected instead of keeping this activity
                    // reachable.
                    sdkManager.pendingRunnables.push(new WeakReference<>(pendingRunnable));
                }
            } else {
                // A matching id and provider need no check, so the widget is shown synchronously
                // during onStart.
                handleShowWidget();
            }
        }
        // 上报生命周期事件
        SDKManager sdkManager = SDKManager.getInstance();
        VivoLog.d("SDKManager", "onActivityStart protocolConnector connect " + sdkManager.isConnected());
        ProtocolConnector connector = sdkManager.protocolConnector;
        if (connector != null) {
            VivoLog.d("ProtocolConnectorImpl",
                    "onActivityStart IEventProcessProxy " + connector.eventProcessProxy + "; " + connector.serviceConnection);
            IEventProcessProxy proxy = connector.eventProcessProxy;
            if (proxy != null) {
                try {
                    // Sent after the id check, so the remote side receives a reallocated id here
                    // when one was needed.
                    proxy.onActivityStart(getComponentName(), widgetId, provider);
                } catch (Exception e) {
                    VivoLog.d("ProtocolConnectorImpl", "onActivityStart error, " + e.getMessage(), e);
                }
            }
        }
        VivoLog.d("VivoComponentActivity", "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        // 上报生命周期事件
        SDKManager sdkManager = SDKManager.getInstance();
        VivoLog.d("SDKManager", "onActivityStop protocolConnector connect " + sdkManager.isConnected());
        ProtocolConnector connector = sdkManager.protocolConnector;
        if (connector != null) {
            VivoLog.d("ProtocolConnectorImpl",
                    "onActivityStop IEventProcessProxy " + connector.eventProcessProxy + "; " + connector.serviceConnection);
            IEventProcessProxy proxy = connector.eventProcessProxy;
            if (proxy != null) {
                try {
                    proxy.onActivityStop(getComponentName(), widgetId, provider);
                } catch (Exception e) {
                    VivoLog.d("ProtocolConnectorImpl", "onActivityStop error, " + e.getMessage(), e);
                }
            }
        }
        VivoLog.d("VivoComponentActivity", "onStop");
    }

    public final void handleShowWidget() {
        // Expects to run on the main thread, with rootLayout set and widgetId allocated to this
        // host.
        AppWidgetHost appWidgetHost = SDKManager.getInstance().host;
        AppWidgetProviderInfo appWidgetProviderInfo = SDKManager.getInstance().
                appWidgetManager.getAppWidgetInfo(widgetId);
        // The cast requires the SDK host's createView to return a WidgetHostView; any other view
        // type would throw ClassCastException here.
        widgetHostView = (WidgetHostView) appWidgetHost.createView(getApplication(), widgetId, appWidgetProviderInfo);
        widgetHostView.setAppWidget(widgetId, appWidgetProviderInfo);
        // Zero padding together with MATCH_PARENT makes the widget fill the root layout edge to
        // edge.
        widgetHostView.setPadding(0, 0, 0, 0);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        rootLayout.addView(widgetHostView, layoutParams);
        VivoLog.d("VivoComponentActivity", "showWidgetHost widgetId:" + widgetId + ":" + widgetHostView +
                ":" + widgetHostView.getChildCount());
        // 标记组件视图已附加
        widgetHostView.attached = true;
        widgetHostView.updateAttachState(true, 0, -1);
        // 上报生命周期事件
        SDKManager sdkManager = SDKManager.getInstance();
        VivoLog.d("SDKManager", "onActivityShowWidget protocolConnector connect " + sdkManager.isConnected());
        ProtocolConnector connector = sdkManager.protocolConnector;
        if (connector != null) {
            VivoLog.d("ProtocolConnectorImpl",
                    "onActivityShowWidget IEventProcessProxy " + connector.eventProcessProxy + "; " + connector.serviceConnection);
            IEventProcessProxy proxy = connector.eventProcessProxy;
            if (proxy != null) {
                try {
                    // Reported after the view is in the layout, so the remote side hears of the
                    // widget only once it is on screen.
                    proxy.onActivityShowWidget(getComponentName(), widgetId, provider);
                } catch (Exception e) {
                    VivoLog.d("ProtocolConnectorImpl", "onActivityShowWidget error, " + e.getMessage(), e);
                }
            }
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        Resources resources = newBase.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        VivoLog.d("VivoComponentActivity", "attachBaseContext: currentDensityDp: " + configuration.densityDpi +
                " widthPixels: " + displayMetrics.widthPixels + " deviceDefault: " + DisplayMetrics.DENSITY_DEVICE_STABLE);
        // The density is replaced only when the current density differs from the device's stable
        // default; when they are equal the original context is passed through unchanged.
        if (displayMetrics.densityDpi != DisplayMetrics.DENSITY_DEVICE_STABLE) {
            // Example: with a current density that differs from the stable one, a screen 1440
            // pixels wide gets 640 dpi, and any other width falls back to the stable density.
            if (displayMetrics.widthPixels == 1440) {
                configuration.densityDpi = 640;
            } else {
                configuration.densityDpi = DisplayMetrics.DENSITY_DEVICE_STABLE;
            }
            VivoLog.d("VivoComponentActivity", "attachBaseContext: result: " + configuration.densityDpi);
            // The activity's resources come from this derived context, so layouts and dimensions
            // resolve at the chosen density.
            newBase = newBase.createConfigurationContext(configuration);
        }
        super.attachBaseContext(newBase);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        VivoLog.d("VivoComponentActivity", "dispatchKeyEvent " + event);
        // Logs each key event and leaves dispatch and its result to the framework.
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        VivoLog.d("VivoComponentActivity", "dispatchTouchEvent " + ev);
        // Same pass-through as key events: logging only, the framework's return value is kept.
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Nothing is forwarded before handleShowWidget has built the view.
        if (widgetHostView != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("multi_window", isInMultiWindowMode());
            // Only landscape is reported as landscape; every other orientation value, undefined
            // included, is sent as the portrait string with its trailing space.
            bundle.putString("screen_orientation", newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? "landscape" : "portrait ");
            // Same message id and bundle keys as the multi-window callback, so the widget side
            // gets one format for both changes.
            widgetHostView.sendMessage(20, bundle);
        }
        VivoLog.d("VivoComponentActivity", "onConfigurationChanged " + newConfig);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
        if (widgetHostView != null) {
            Bundle bundle = new Bundle();
            // Uses the callback's argument rather than querying the activity, so the reported mode
            // is the one the framework just announced.
            bundle.putBoolean("multi_window", isInMultiWindowMode);
            bundle.putString("screen_orientation", newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? "landscape" : "portrait ");
            widgetHostView.sendMessage(20, bundle);
        }
        VivoLog.d("VivoComponentActivity", "onMultiWindowModeChanged " + isInMultiWindowMode + "," + newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Logs the activity's own hasWindowFocus() rather than the callback's argument.
        VivoLog.d("VivoComponentActivity", "onWindowFocusChanged hasWindowFocus " + hasWindowFocus());
    }
}
