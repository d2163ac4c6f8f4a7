/*
 * Stand-in for the widget SDK and its launcher, which no registry serves: only the members that
 * this app calls, written from those calls.
 */
package vivo_do.vivo_do.vivo_if.vivo_do.vivo_catch;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.evmerel.widget.common.util.VivoLog;

import vivo_do.vivo_do.vivo_do.vivo_do.IEventProcessProxy;
import vivo_do.vivo_do.vivo_if.vivo_do.SDKManager;

/**
 * The connection to the launcher. The stand-in connects on the next turn of the main looper; its
 * proxy logs each event.
 */
public class ProtocolConnector {
    private static final String TAG = "ProtocolConnector";
    public SDKManager sdkManager;
    public ServiceConnection serviceConnection;
    public IEventProcessProxy eventProcessProxy;

    public void connect(Context context) {
        if (serviceConnection != null) {
            return;
        }
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                eventProcessProxy = new LoggingProxy();
                sdkManager.onConnected();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                eventProcessProxy = null;
            }
        };
        new Handler(Looper.getMainLooper()).post(() -> serviceConnection.onServiceConnected(null, null));
    }

    private static final class LoggingProxy implements IEventProcessProxy {
        private static void log(String event, ComponentName activity, int widgetId, ComponentName provider) {
            VivoLog.d(TAG, event + " " + activity + " widgetId " + widgetId + " provider " + provider);
        }

        @Override
        public void onActivityCreate(ComponentName activity, int widgetId, ComponentName provider) {
            log("onActivityCreate", activity, widgetId, provider);
        }

        @Override
        public void onActivityStart(ComponentName activity, int widgetId, ComponentName provider) {
            log("onActivityStart", activity, widgetId, provider);
        }

        @Override
        public void onActivityResume(ComponentName activity, int widgetId, ComponentName provider) {
            log("onActivityResume", activity, widgetId, provider);
        }

        @Override
        public void onActivityPause(ComponentName activity, int widgetId, ComponentName provider) {
            log("onActivityPause", activity, widgetId, provider);
        }

        @Override
        public void onActivityStop(ComponentName activity, int widgetId, ComponentName provider) {
            log("onActivityStop", activity, widgetId, provider);
        }

        @Override
        public void onActivityDestroy(ComponentName activity, int widgetId, ComponentName provider) {
            log("onActivityDestroy", activity, widgetId, provider);
        }

        @Override
        public void onActivityNewIntent(ComponentName activity, int widgetId, ComponentName provider) {
            log("onActivityNewIntent", activity, widgetId, provider);
        }

        @Override
        public void onActivityShowWidget(ComponentName activity, int widgetId, ComponentName provider) {
            log("onActivityShowWidget", activity, widgetId, provider);
        }
    }
}
