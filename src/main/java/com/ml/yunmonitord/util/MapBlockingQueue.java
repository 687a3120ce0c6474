package com.ml.yunmonitord.util;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A bounded FIFO queue of keyed values: put blocks while it is full, take blocks while it is
 * empty, and get looks a queued value up by its key.
 */
public class MapBlockingQueue<K, V> {

    private final int capacity;
    private final LinkedHashMap<K, V> map = new LinkedHashMap<>();

    public MapBlockingQueue(int capacity) {
        this.capacity = capacity;
    }

    public synchronized void put(K key, V value) throws InterruptedException {
        while (map.size() >= capacity && !map.containsKey(key)) {
            wait();
        }
        map.put(key, value);
        notifyAll();
    }

    public synchronized V take() throws InterruptedException {
        while (map.isEmpty()) {
            wait();
        }
        Iterator<Map.Entry<K, V>> iterator = map.entrySet().iterator();
        V value = iterator.next().getValue();
        iterator.remove();
        notifyAll();
        return value;
    }

    public synchronized V get(Object key) {
        return map.get(key);
    }
}
