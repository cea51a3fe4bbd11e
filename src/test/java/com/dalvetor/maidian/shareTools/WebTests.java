package com.dalvetor.maidian.shareTools;

import com.dalvetor.maidian.TestSupport;

import java.io.File;
import java.util.concurrent.Callable;

/** What DialogActivityTest still calls; delete once it calls TestSupport.until and TestSupport.png. */
public final class WebTests {
    private WebTests() {
    }

    public static void await(Callable<Boolean> condition) throws Exception {
        TestSupport.until(condition);
    }

    public static File picture(File dir, String name) throws Exception {
        return TestSupport.png(new File(dir, name), 40, 30);
    }
}
