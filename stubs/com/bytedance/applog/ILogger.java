// Stand-in for ByteDance AppLog's ILogger: where the analytics SDK sends its own log lines.
package com.bytedance.applog;

public interface ILogger {

    void log(String msg, Throwable throwable);
}
