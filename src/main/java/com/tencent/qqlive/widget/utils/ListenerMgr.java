/*
 * Thread-safe map from listener to a per-listener value, keyed weakly through WeakHashMap so a
 * listener nothing else references drops out by itself. Every access locks the map. register only
 * adds new keys, putValue only changes keys already present, and startNotify walks every entry
 * under the lock.
 */
package com.tencent.qqlive.widget.utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 监听管理器
 */
public class ListenerMgr<K, V> {
    private final WeakHashMap<K, V> mListenerMap;

    public ListenerMgr() {
        mListenerMap = new WeakHashMap<>();
    }

    public void register(K k, V v) {
        if (k == null) {
            return;
        }
        synchronized (mListenerMap) {
            // On a duplicate register the first value is kept and the new one ignored.
            if (!mListenerMap.containsKey(k)) {
                mListenerMap.put(k, v);
            }
        }
    }

    public void putValue(K k, V v) {
        if (k == null) {
            return;
        }
        synchronized (mListenerMap) {
            // Updating a listener that was never registered, or was removed, does nothing.
            if (mListenerMap.containsKey(k)) {
                mListenerMap.put(k, v);
            }
        }
    }

    public ArrayList<V> getValue() {
        synchronized (mListenerMap) {
            // Returns a copy, so callers can iterate without the lock while others change the map.
            return new ArrayList<>(mListenerMap.values());
        }
    }

    public void unregister(K k) {
        if (k == null) {
            return;
        }
        synchronized (mListenerMap) {
            mListenerMap.remove(k);
        }
    }

    public void startNotify(INotifyCallback<K, V> notifyCallback) {
        // Callbacks run while the lock is held, so other threads calling any method here block
        // until notification ends.
        synchronized (mListenerMap) {
            if (mListenerMap.size() > 0) {
                Set<Map.Entry<K, V>> entrySet = mListenerMap.entrySet();
                Iterator<Map.Entry<K, V>> iterator = entrySet.iterator();
                while (iterator.hasNext()) {
                    // A callback that throws is printed and skipped; the remaining entries are
                    // still notified.
                    try {
                        Map.Entry<K, V> kvEntry = iterator.next();
                        notifyCallback.onNotify(kvEntry.getKey(), kvEntry.getValue());
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            }
        }
    }

    public void clear() {
        synchronized (mListenerMap) {
            mListenerMap.clear();
        }

    }

    public int size() {
        synchronized (mListenerMap) {
            return mListenerMap.size();
        }
    }

    public interface INotifyCallback<K, V> {
        void onNotify(K k, V v);
    }
}
