/*
 * Lazily builds one shared five-thread ThreadPoolProxy; synchronized stops two threads from each
 * creating one.
 */
package com.brireren.sdk.thread;

public class ThreadPoolProxyFactory {

    private static ThreadPoolProxy normalThreadPoolProxy;

    public static synchronized ThreadPoolProxy getNormalThreadPoolProxy() {
        if (normalThreadPoolProxy == null) {
            normalThreadPoolProxy = new ThreadPoolProxy(5);
        }
        return normalThreadPoolProxy;
    }
}
