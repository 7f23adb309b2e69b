package com.tortatix.dfga.sdk.netcheck.ping;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

/**
 * DNS lookup of a domain, timed.
 */
public final class DomainResolver {

    /** "remoteInet": the addresses (null when the lookup failed); "useTime": its time in ms, as text. */
    public static Map<String, Object> resolveDomain(String domain) {
        Map<String, Object> map = new HashMap<String, Object>();
        long start = System.currentTimeMillis();
        InetAddress[] addresses = null;
        try {
            addresses = InetAddress.getAllByName(domain);
        } catch (UnknownHostException e) {
            addresses = null;
        }
        map.put("useTime", String.valueOf(System.currentTimeMillis() - start));
        map.put("remoteInet", addresses);
        return map;
    }
}
