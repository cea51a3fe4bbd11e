/*
 * Runs the older fill-in screen for template 106 of category 6 on a fixed screen size, so sizes
 * after layout do not change between runs. The first test waits until the template has added five
 * views to the root. It then checks that the shop name fits its box and that Next starts the
 * editor with the template as JSON. The second checks that the root width survives preview focus
 * and the keyboard opening and closing. It then feeds album results to one field and checks three
 * outcomes: refused uploads, a refused token request, and finally a successful upload.
 */
package com.dalvetor.maidian.main.discount.showActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvetor.maidian.R;
import com.dalvetor.maidian.TestSupport;
import com.dalvetor.maidian.main.discount.Dis_Edit_Activity;
import com.dalvetor.maidian.main.discount.Dis_setContent_Bean;
import com.google.gson.Gson;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import standin.server.StandInServer;

/** Started by intent, the older fill-in screen shows the template and goes on to the editor. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Dis_couponSetContent_ActivityTest {
    /**
     * Holds the picture file made for the upload test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void showsTheTemplateAndGoesOnToTheEditor() throws Exception {
        TestSupport.server();
        Intent intent = new Intent().putExtra("template_id", 106).putExtra("category_name_id", 6).putExtra("page", 1);
        Dis_couponSetContent_Activity activity = Robolectric.buildActivity(Dis_couponSetContent_Activity.class, intent).setup().get();
        RelativeLayout root = activity.findViewById(R.id.rl_root);
        // The template arrives off the main thread. The loop therefore alternates advancing the
        // main looper by 20 ms with real 20 ms sleeps, for up to 10 s, until the root has 5
        // children.
        long end = System.currentTimeMillis() + 10000;
        while (root.getChildCount() < 5 && System.currentTimeMillis() < end) {
            shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // Looked up by view id 2 under the root. Its text size in pixels must not exceed the
        // height of its layout box.
        TextView shopName = root.findViewById(2);
        assertEquals("示例小店", shopName.getText().toString());
        assertTrue("the name fits its box", shopName.getTextSize() <= shopName.getLayoutParams().height);

        activity.findViewById(R.id.tv_next).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Dis_Edit_Activity.class.getName(), next.getComponent().getClassName());
        assertEquals(6, next.getIntExtra("category_name_id", -1));
        // The toJson extra carries the template bean, and the test parses it back with Gson.
        Dis_setContent_Bean bean = new Gson().fromJson(next.getStringExtra("toJson"), Dis_setContent_Bean.class);
        assertEquals("长图模板", bean.getData().getName());
    }

    @Test
    public void aPicturePickedForAFieldIsUploadedOrItsFailureShown() throws Exception {
        final String server = TestSupport.server().baseUrl();
        Intent intent = new Intent().putExtra("template_id", 106).putExtra("category_name_id", 6).putExtra("page", 1);
        Dis_couponSetContent_Activity activity = Robolectric.buildActivity(Dis_couponSetContent_Activity.class, intent).setup().get();
        RelativeLayout root = activity.findViewById(R.id.rl_root);
        TestSupport.until(() -> root.getChildCount() == 5);
        int width = root.getLayoutParams().width;
        // Opening and then closing the keyboard while a preview has focus must leave the root
        // width as it was.
        activity.setPreviewFocus(2);
        activity.setKeyboard(true);
        activity.setKeyboard(false);
        assertEquals(width, root.getLayoutParams().width);

        // Read by reflection so that each field's current value can be checked after a pick.
        final List<Dis_setContent_Bean.DataBean.FieldBean> fields = ReflectionHelpers.getField(activity, "fieldBeens");
        File logo = TestSupport.png(folder.newFile("logo.png"), 30, 20);
        // Picks field 1 as the target of the album result passed with request code 1005.
        activity.currentItem = 1;
        try (AutoCloseable refused = TestSupport.refuseUploads()) {
            activity.onActivityResult(1005, Activity.RESULT_OK, TestSupport.albumResult(logo));
            TestSupport.settle();
        }
        assertEquals("图片上传失败!", ShadowToast.getTextOfLatestToast());
        // After a failed upload, the field still holds the local file path.
        assertEquals(logo.getAbsolutePath(), fields.get(1).getDefaultT());
        ShadowToast.reset();
        // The second failure comes from the token endpoint, refused with 503, and it shows the
        // same toast.
        StandInServer.Route token = TestSupport.server().route("/api/create/token", request -> {
            throw new StandInServer.Refusal(503, "busy");
        });
        try {
            activity.onActivityResult(1005, Activity.RESULT_OK, TestSupport.albumResult(logo));
            TestSupport.settle();
        } finally {
            TestSupport.server().route("/api/create/token", token);
        }
        assertEquals("图片上传失败!", ShadowToast.getTextOfLatestToast());

        activity.onActivityResult(1005, Activity.RESULT_OK, TestSupport.albumResult(logo));
        // With uploads and the token route restored, the field's value becomes an address under
        // the server's files path.
        TestSupport.until(() -> fields.get(1).getDefaultT().startsWith(server + "/files/"));
    }
}
