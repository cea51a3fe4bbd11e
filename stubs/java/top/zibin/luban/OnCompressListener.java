/*
 * Stand-in for Luban's compression listener (top.zibin.luban), which no registry serves. Every
 * call arrives on the main thread.
 */
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
