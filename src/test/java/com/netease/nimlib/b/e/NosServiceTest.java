/*
 * Runs NosService, obtained from NIMClient, against the server TestSupport starts, reading each
 * asynchronous result through an Outcome callback after TestSupport.settle(). One test uploads a
 * file and downloads it to a new path with a crop thumbnail requested. It then downloads again
 * onto an existing file, which must be left as it is. The other test checks that a missing remote
 * key and a missing local file both fail with code 415.
 */
package com.netease.nimlib.b.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalvetor.maidian.TestSupport;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.nos.NosService;
import com.netease.nimlib.sdk.nos.model.NosThumbParam;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** f is the SDK's NosService: NIMClient hands it out. */
@RunWith(RobolectricTestRunner.class)
public class NosServiceTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Records the last callback as text, so tests compare a single string; heard starts as
     * nothing, which shows when no callback ran, and result is set only on success.
     */
    static class Outcome<T> implements RequestCallback<T> {
        String heard = "nothing";
        T result;

        @Override
        public void onSuccess(T param) {
            heard = "success";
            result = param;
        }

        @Override
        public void onFailed(int code) {
            heard = "failed " + code;
        }

        @Override
        public void onException(Throwable exception) {
            heard = "exception " + exception;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Called for its effect of readying the server; the returned handle is not needed here.
        TestSupport.server();
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void uploadsAFileThenDownloadsItAndSkipsOneThatExists() throws Exception {
        NosService nos = NIMClient.getService(NosService.class);
        File file = folder.newFile("note.txt");
        Files.write(file.toPath(), "stored in NOS".getBytes(StandardCharsets.UTF_8));

        Outcome<String> uploaded = new Outcome<>();
        // The value a successful upload returns is the key later passed to download.
        nos.upload(file, null).setCallback(uploaded);
        TestSupport.settle();
        assertEquals("success", uploaded.heard);
        assertTrue(uploaded.result, uploaded.result.endsWith(".txt"));

        // The in directory does not exist yet, so the download has to create it before the copy
        // can be written.
        File copy = new File(folder.getRoot(), "in/copy.txt");
        NosThumbParam thumb = new NosThumbParam();
        thumb.thumb = NosThumbParam.ThumbType.Crop;
        thumb.width = 64;
        thumb.height = 64;
        Outcome<Void> downloaded = new Outcome<>();
        // Even with a 64 by 64 crop requested, the copy of this text file must hold the exact
        // uploaded text.
        nos.download(uploaded.result, thumb, copy.getPath()).setCallback(downloaded);
        TestSupport.settle();
        assertEquals("success", downloaded.heard);
        assertEquals("stored in NOS", read(copy));

        // The copy is overwritten locally, so a download that rewrote it would bring back the
        // uploaded text; success with kept intact shows the existing file is skipped.
        Files.write(copy.toPath(), "kept".getBytes(StandardCharsets.UTF_8));
        Outcome<Void> skipped = new Outcome<>();
        nos.download(uploaded.result, null, copy.getPath()).setCallback(skipped);
        TestSupport.settle();
        assertEquals("success", skipped.heard);
        assertEquals("kept", read(copy));
    }

    @Test
    public void aMissingFileFailsWith415AndLeavesNothingBehind() throws Exception {
        NosService nos = NIMClient.getService(NosService.class);
        File target = new File(folder.getRoot(), "missing.jpg");
        Outcome<Void> downloaded = new Outcome<>();
        nos.download("nos/no-such-key.jpg", null, target.getPath()).setCallback(downloaded);
        TestSupport.settle();
        // The unknown key is reported as 415, and neither the target nor a .part file is left on
        // disk.
        assertEquals("failed 415", downloaded.heard);
        assertFalse(target.exists());
        assertFalse(new File(target.getPath() + ".part").exists());

        Outcome<String> uploaded = new Outcome<>();
        // Uploading a local file that does not exist fails with the same code.
        nos.upload(new File(folder.getRoot(), "gone.png"), "image").setCallback(uploaded);
        TestSupport.settle();
        assertEquals("failed 415", uploaded.heard);
    }
}
