/*
 * Static name-keyed registry of listeners. addListener replaces listeners of the same class under
 * a name, removeListener drops equal ones, and dispatch delivers to each listener inline or via
 * the main handler. All three lock the same map, so inline onEvent calls run while that lock is
 * held.
 */
package com.priverix.system.api;

import android.os.Handler;
import android.os.Looper;

import app.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

public class EventBus {
	private static HashMap listenersByName;
	private static Handler mainHandler;

	static {
		EventBus.listenersByName = new HashMap();
		EventBus.mainHandler = new Handler(Looper.getMainLooper());
	}

	public static void addListener(final String name, final EventBusListener listener) {
		HashMap map = EventBus.listenersByName;
		synchronized(map) {
			// The list for a name is created on first registration and is kept afterwards, even
			// when it becomes empty.
			ArrayList list = (ArrayList) EventBus.listenersByName.get(name);
			if(list == null) {
				list = new ArrayList();
				EventBus.listenersByName.put(name, list);
			}
			// keep only one listener of each class per name
			Iterator iterator = list.iterator();
			while(iterator.hasNext()) {
				if(!((EventBusListener) iterator.next()).getClass().equals(listener.getClass())) {
					continue;
				}
				iterator.remove();
			}
			list.add(listener);
		}
	}

	public static void removeListener(final String name, final EventBusListener listener) {
		HashMap map = EventBus.listenersByName;
		synchronized(map) {
			ArrayList list = (ArrayList) EventBus.listenersByName.get(name);
			// An unknown name or an empty list leaves everything unchanged.
			if(CollectionUtils.isNotEmpty(list)) {
				Iterator iterator = list.iterator();
				while(iterator.hasNext()) {
					if(((EventBusListener) iterator.next()).equals(listener)) {
						iterator.remove();
					}
				}
			}
		}
	}

	public static void dispatch(String name, Hashtable extras) {
		HashMap map = EventBus.listenersByName;
		synchronized(map) {
			ArrayList list = (ArrayList) EventBus.listenersByName.get(name);
			if(list != null) {
				Iterator iterator = list.iterator();
				while(iterator.hasNext()) {
					EventBusListener listener = (EventBusListener) iterator.next();
					// Posted listeners run later on the main thread, outside the lock. The others
					// run right here on the caller's thread.
					if(listener.isMainThread()) {
						EventBus.mainHandler.post(new EventDispatchTask(listener, name, extras));
					}
					else {
						// An inline onEvent that adds or removes a listener under this same name
						// changes the list while it is being iterated. The lock is reentrant, so
						// the iterator then throws ConcurrentModificationException.
						listener.onEvent(name, extras);
					}
					if(!listener.isOneShot()) {
						continue;
					}
					// A one-shot listener is removed right after delivery. If it was posted, this
					// happens before its onEvent has run.
					iterator.remove();
				}
			}
		}
	}
}
