/*
 * Caches DNS answers per host for ten minutes and falls back to the last good answer when a fresh
 * lookup fails. The cache is a static map behind the static getBetterHostByName, so all callers
 * share it, including the DNS hook in NetworkClientOkImpl. convertUrl returns the first address as
 * text.
 */
package com.nd.android.smartcan.network.dns;

import com.nd.android.smartcan.network.IUrlConverter;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 缓存域名解析结果，解析失败时沿用上次成功的结果
 */
public final class DnsOptimizer implements IUrlConverter {

    /**
     * 600000 ms, which is ten minutes.
     */
    private static final long TTL_MS = 10 * 60 * 1000;

    private static final DnsOptimizer INSTANCE = new DnsOptimizer();

    private static final Map<String, Entry> CACHE = new ConcurrentHashMap<String, Entry>();

    private static final class Entry {
        final InetAddress[] addresses;
        final long time;

        Entry(InetAddress[] addresses, long time) {
            this.addresses = addresses;
            this.time = time;
        }
    }

    private DnsOptimizer() {
    }

    public static DnsOptimizer getInstance() {
        return INSTANCE;
    }

    /**
     * @return host 的地址列表，无法解析时为 null
     */
    public static InetAddress[] getBetterHostByName(String host) {
        if (host == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        Entry entry = CACHE.get(host);
        // Example: a host resolved at minute 0 and asked for at minute 5 is served from the cache
        // with no lookup.
        if (entry != null && now - entry.time < TTL_MS) {
            return entry.addresses;
        }
        try {
            InetAddress[] addresses = InetAddress.getAllByName(host);
            CACHE.put(host, new Entry(addresses, now));
            return addresses;
        } catch (UnknownHostException e) {
            // A failed refresh keeps the old entry and its time, so each later call tries the
            // lookup again; a host that never resolved gives null.
            return entry == null ? null : entry.addresses;
        }
    }

    @Override
    public String convertUrl(String host) {
        InetAddress[] addresses = getBetterHostByName(host);
        if (addresses == null || addresses.length == 0) {
            return host;
        }
        return addresses[0].getHostAddress();
    }
}
