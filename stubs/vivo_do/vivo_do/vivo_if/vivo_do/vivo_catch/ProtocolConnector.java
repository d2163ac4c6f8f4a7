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

import java.lang.reflect.Proxy;
import java.util.Arrays;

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
                eventProcessProxy = (IEventProcessProxy) Proxy.newProxyInstance(IEventProcessProxy.class.getClassLoader(),
                        new Class<?>[]{IEventProcessProxy.class}, (proxy, method, args) -> {
                            if (method.getDeclaringClass() == Object.class) {
                                return method.invoke(this, args);
                            }
                            VivoLog.d(TAG, method.getName() + " " + Arrays.toString(args));
                            return null;
                        });
                sdkManager.onConnected();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                eventProcessProxy = null;
            }
        };
        new Handler(Looper.getMainLooper()).post(() -> serviceConnection.onServiceConnected(null, null));
    }
}
