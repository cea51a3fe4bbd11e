/*
 * Tests Dis_SetContent_Activity, which loads a template by id and shows a front preview
 * (Dis_pireve_Fragment) and a back preview (Dis_pireve_oppo_Fragment), each above a list of
 * editable fields. open waits until the asynchronously loaded template has filled the front
 * preview and its list. The helpers find each preview by class, find a row by its label text, and
 * drive the album picker for a row. The tests cover typing into the preview, which side a picked
 * picture goes to and its upload, refused picks and failed uploads, Next handing the filled
 * template to Dis_Edit_Activity, font caching, scaling under a comma locale, keyboard resizing,
 * listener counts and a pick answered before the template arrives.
 */
package com.dalvetor.maidian.main.discount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvetor.maidian.R;
import com.dalvetor.maidian.TestSupport;
import com.dalvetor.maidian.main.discount.opposite.Dis_pireve_oppo_Fragment;
import com.dalvetor.maidian.util.FileUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.server.StandInServer;

/** A template opens with its fields; typing, picking pictures and Next. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Dis_SetContent_ActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private String server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server().baseUrl();
    }

    private Dis_SetContent_Activity open(int templateId, int category, int page) throws Exception {
        Intent intent = new Intent().putExtra("template_id", templateId).putExtra("category_name_id", category).putExtra("page", page);
        final Dis_SetContent_Activity activity = Robolectric.buildActivity(Dis_SetContent_Activity.class, intent).setup().get();
        // The template is fetched asynchronously, so the test polls until the front fragment
        // exists and both its preview root and its field list have children.
        TestSupport.until(() -> front(activity) != null && front(activity).rlRoot1.getChildCount() > 0
                && front(activity).lvList1.getChildCount() > 0);
        return activity;
    }

    /**
     * Returns the first attached front preview, or null while none is attached yet, which the
     * polling in open relies on.
     */
    private static Dis_pireve_Fragment front(Activity activity) {
        for (Object fragment : ((Dis_SetContent_Activity) activity).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof Dis_pireve_Fragment) return (Dis_pireve_Fragment) fragment;
        }
        return null;
    }

    private static Dis_pireve_oppo_Fragment back(Activity activity) {
        for (Object fragment : ((Dis_SetContent_Activity) activity).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof Dis_pireve_oppo_Fragment) return (Dis_pireve_oppo_Fragment) fragment;
        }
        return null;
    }

    /** The list row (of a fragment's field list) showing the field named name. */
    private static View row(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Text rows carry tv_textName and picture rows carry tv_imgName; only rows currently
            // laid out as children are searched.
            TextView label = row.findViewById(R.id.tv_textName) != null ? row.findViewById(R.id.tv_textName)
                    : row.findViewById(R.id.tv_imgName);
            if (name.equals(label.getText().toString())) return row;
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void templateOpensWithItsFieldsAndTypingUpdatesThePreview() throws Exception {
        Dis_SetContent_Activity activity = open(101, 1, 2);
        Dis_pireve_Fragment front = front(activity);
        // Preview children are looked up by numeric view ids set by the fragment; id 2 holds the
        // shop name, and id 3 holds the text that the offer row edits.
        TextView shopName = front.rlRoot1.findViewById(2);
        assertEquals("示例小店", shopName.getText().toString());
        assertEquals(Color.parseColor("#C62828"), shopName.getCurrentTextColor());
        // The font named by the template must have been downloaded into the font cache directory.
        assertTrue("the template's font was fetched", new File(FileUtil.getFontCachePath(), "DejaVuSansMono.ttf").length() > 0);
        // The ll_contronl switch is visible for two-page template 101 and gone for one-page
        // template 105.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_contronl).getVisibility());

        EditText offer = row(front.lvList1, "优惠内容").findViewById(R.id.et_text);
        // Focus comes first: the preview is expected at width 720 while a field has focus, and at
        // 959 once the keyboard has gone.
        offer.requestFocus();
        offer.setText("满200减50");

        assertEquals(720, front.rlRoot1.getLayoutParams().width);
        assertEquals("满200减50", ((TextView) front.rlRoot1.findViewById(3)).getText().toString());
    }

    @Test
    public void pickedPicturesGoToTheSideWhoseFieldWasTappedAndAreUploaded() throws Exception {
        Dis_SetContent_Activity activity = open(101, 1, 2);
        ShadowActivity shadow = shadowOf(activity);
        Dis_pireve_Fragment front = front(activity);
        final Dis_pireve_oppo_Fragment back = back(activity);
        // Item 4 of the front list is the logo field; its value is kept to show the back's pick
        // leaves it alone.
        final Dis_setContent_Bean.DataBean.FieldBean frontLogo = (Dis_setContent_Bean.DataBean.FieldBean) front.lvList1.getAdapter().getItem(4);
        String frontBefore = frontLogo.getDefaultT();

        // tv_fan shows the back side; its list fills later, hence the wait.
        activity.findViewById(R.id.tv_fan).performClick();
        final ListView backList = back.getView().findViewById(R.id.lv_list1);
        TestSupport.until(() -> backList.getChildCount() > 0);
        row(backList, "背面标志").findViewById(R.id.img_setImg).performClick();
        Intent request = shadow.getNextStartedActivityForResult().intent;
        final Dis_setContent_Bean.DataBean.FieldBean backLogo = (Dis_setContent_Bean.DataBean.FieldBean) backList.getAdapter().getItem(2);
        shadow.receiveResult(request, Activity.RESULT_OK, TestSupport.albumResult(TestSupport.png(folder.newFile("logo.png"), 30, 20)));

        // Straight after the result the field holds the local file path; once the upload finishes
        // it is replaced by a file URL on the server.
        assertTrue(backLogo.getDefaultT().endsWith("logo.png"));
        TestSupport.until(() -> backLogo.getDefaultT().startsWith(server + "/files/"));
        assertEquals(frontBefore, frontLogo.getDefaultT());
    }

    @Test
    public void aPickThatIsNoPictureIsRefused() throws Exception {
        Dis_SetContent_Activity activity = open(105, 5, 1);
        Dis_pireve_Fragment front = front(activity);
        Dis_setContent_Bean.DataBean.FieldBean logo = (Dis_setContent_Bean.DataBean.FieldBean) front.lvList1.getAdapter().getItem(4);
        String before = logo.getDefaultT();
        assertEquals(View.GONE, activity.findViewById(R.id.ll_contronl).getVisibility());
        row(front.lvList1, "店铺标志").findViewById(R.id.img_setImg).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;

        // The result points at a file that is no picture (an .mp4), and the field must keep its
        // old value.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, TestSupport.albumResult(folder.newFile("clip.mp4")));

        assertEquals(before, logo.getDefaultT());
    }

    @Test
    public void nextOpensTheStickerEditorWithTheFilledTemplate() throws Exception {
        Dis_SetContent_Activity activity = open(103, 3, 2);
        ((EditText) row(front(activity).lvList1, "店铺名称").findViewById(R.id.et_text)).setText("新名字");
        activity.findViewById(R.id.tv_fan).performClick();
        final ListView backList = back(activity).getView().findViewById(R.id.lv_list1);
        TestSupport.until(() -> backList.getChildCount() > 0);
        ((EditText) row(backList, "使用说明").findViewById(R.id.et_text)).setText("背面的话");

        activity.findViewById(R.id.tv_next).performClick();
        TestSupport.settle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Dis_Edit_Activity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("category_name_id", -1));
        assertEquals(2, next.getIntExtra("page", -1));
        // The handed-over template is parsed with Gson: the front's first text field, the back's
        // pictures and the back's first text field must carry the edits.
        Dis_setContent_Bean bean = new Gson().fromJson(next.getStringExtra("toJson"), Dis_setContent_Bean.class);
        assertEquals("新名字", bean.getData().getText_field().get(0).getDefaultT());
        assertNotEquals(0, bean.getData().getImg_field_back().size());
        assertEquals("背面的话", bean.getData().getText_field_back().get(0).getDefaultT());
    }

    /**
     * Extra previews are added with empty "to_json"; after waiting, both must have built no
     * children in rl_root1.
     */
    @Test
    public void previewsGivenNoTemplateStayEmpty() throws Exception {
        Dis_SetContent_Activity activity = open(105, 5, 1);
        Fragment[] previews = {new Dis_pireve_Fragment(), new Dis_pireve_oppo_Fragment()};
        for (Fragment preview : previews) {
            Bundle arguments = new Bundle();
            arguments.putString("to_json", "");
            preview.setArguments(arguments);
            activity.getSupportFragmentManager().beginTransaction().add(preview, null).commitNow();
        }
        // 700 real milliseconds let delayed work fall due before settle runs the main looper.
        Thread.sleep(700);
        TestSupport.settle();
        for (Fragment preview : previews) {
            assertEquals(0, ((ViewGroup) preview.getView().findViewById(R.id.rl_root1)).getChildCount());
        }
    }

    @Test
    public void aCommaLocaleDrawsThePreviewAtItsScale() throws Exception {
        Locale before = Locale.getDefault();
        // The default locale is JVM-wide, so it is restored in finally.
        Locale.setDefault(Locale.GERMANY);
        try {
            TextView shopName = front(open(101, 1, 2)).rlRoot1.findViewById(2);
            // The expected width is 1807 times 0.45, which is 813.15 and truncates to 813; the
            // same width must result under a locale whose decimal separator is a comma.
            assertEquals((int) (1807 * 0.45), shopName.getLayoutParams().width);
        } finally {
            Locale.setDefault(before);
        }
    }

    /**
     * Fields 1 and 2 of a copy of template 101 get their own font URLs under unique names; opening
     * the copy must cache every font at full length.
     */
    @Test
    public void everyFontTheFieldsNameIsFetched() throws Exception {
        StandInServer stand = TestSupport.server();
        // Round-tripping through a JSON string gives a deep copy, so template 101 in the table
        // stays unchanged.
        JSONObject template = JSON.parseObject(stand.table("templates").get("101").toJSONString());
        byte[] font = TestSupport.fetch(JSON.parseObject(Dis_RuleSettings_ActivityTest.template(stand, 101))
                .getJSONObject("data").getJSONArray("text_field").getJSONObject(0).getString("font"));
        List<File> cached = new ArrayList<>();
        for (int i = 1; i < 3; i++) {
            // nanoTime makes each name unique, so a font cached by an earlier run cannot satisfy
            // the length check.
            String name = "Font" + i + "x" + System.nanoTime() + ".ttf";
            template.getJSONArray("text_field").getJSONObject(i).put("font", stand.putFile("fonts/" + name, font));
            cached.add(new File(FileUtil.getFontCachePath(), name));
        }
        // The copy is stored under a new id, 9101, so other tests still get the original template.
        template.put("id", 9101);
        stand.table("templates").put("9101", template);

        open(9101, 1, 2);

        for (File file : cached) assertEquals(file.getName(), font.length, file.length());
    }

    /** Picks the picture for the named row of the list; answers the row's field. */
    private static Dis_setContent_Bean.DataBean.FieldBean pick(Activity activity, ListView list, String name, File picture) throws Exception {
        row(list, name).findViewById(R.id.img_setImg).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        int position = list.indexOfChild(row(list, name));
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, TestSupport.albumResult(picture));
        TestSupport.settle();
        return (Dis_setContent_Bean.DataBean.FieldBean) list.getAdapter().getItem(position);
    }

    /**
     * Each side is tried twice: once with uploads refused and once with the token route failing
     * with 503. Each time the same toast must show and the field must keep the picked file's local
     * path.
     */
    @Test
    public void failedUploadsAreShownAndThePictureStays() throws Exception {
        StandInServer stand = TestSupport.server();
        Dis_SetContent_Activity activity = open(101, 1, 2);
        activity.findViewById(R.id.tv_fan).performClick();
        final ListView backList = back(activity).getView().findViewById(R.id.lv_list1);
        TestSupport.until(() -> backList.getChildCount() > 0);
        ListView[] lists = {backList, front(activity).lvList1};
        String[] logos = {"背面标志", "店铺标志"};
        for (int side = 0; side < 2; side++) {
            // Side 0 is the back, shown with tv_fan; side 1 is the front, shown again with
            // tv_zheng.
            activity.findViewById(side == 0 ? R.id.tv_fan : R.id.tv_zheng).performClick();
            for (int refused = 0; refused < 2; refused++) {
                File picture = TestSupport.png(folder.newFile(side + "pic" + refused + ".png"), 30, 20);
                ShadowToast.reset();
                Dis_setContent_Bean.DataBean.FieldBean field;
                if (refused == 0) {
                    try (AutoCloseable uploads = TestSupport.refuseUploads()) {
                        field = pick(activity, lists[side], logos[side], picture);
                    }
                } else {
                    // route returns the replaced handler, which the finally block restores.
                    StandInServer.Route tokens = stand.route("/api/create/token", request -> {
                        throw new StandInServer.Refusal(503, "no token");
                    });
                    try {
                        field = pick(activity, lists[side], logos[side], picture);
                    } finally {
                        stand.route("/api/create/token", tokens);
                    }
                }
                assertEquals("图片上传失败!", ShadowToast.getTextOfLatestToast());
                assertEquals(picture.getAbsolutePath(), field.getDefaultT());
            }
        }
    }

    @Test
    public void closingTheKeyboardBringsThePreviewBackToItsSize() throws Exception {
        // With a field focused the preview is 720 wide; after the keyboard is shown and then
        // hidden it must return to 959. The same is checked on the back.
        Dis_SetContent_Activity activity = open(101, 1, 2);
        Dis_pireve_Fragment front = front(activity);
        ((EditText) row(front.lvList1, "优惠内容").findViewById(R.id.et_text)).requestFocus();
        assertEquals(720, front.rlRoot1.getLayoutParams().width);
        front.setKeyboard(true);
        front.setKeyboard(false);
        assertEquals(959, front.rlRoot1.getLayoutParams().width);

        activity.findViewById(R.id.tv_fan).performClick();
        Dis_pireve_oppo_Fragment back = back(activity);
        final ListView backList = back.getView().findViewById(R.id.lv_list1);
        TestSupport.until(() -> backList.getChildCount() > 0);
        View root = back.getView().findViewById(R.id.rl_root1);
        ((EditText) row(backList, "使用说明").findViewById(R.id.et_text)).requestFocus();
        assertEquals(720, root.getLayoutParams().width);
        back.setKeyboard(true);
        back.setKeyboard(false);
        assertEquals(959, root.getLayoutParams().width);
    }

    /** The keyboard watches on the window of the view. */
    private static int keyboardWatches(View view) {
        Object listeners = ReflectionHelpers.getField(view.getViewTreeObserver(), "mOnGlobalLayoutListeners");
        int watches = 0;
        for (Object listener : (List<?>) ReflectionHelpers.callInstanceMethod(listeners, "getArray")) {
            if (listener instanceof OnKeyboardChangeListener) watches++;
        }
        return watches;
    }

    @Test
    public void rowsBoundAgainAddNoKeyboardWatches() throws Exception {
        // Both lists are rebound in turn (front, back, front again), and the number of keyboard
        // listeners on the front's tree must stay the same.
        Dis_SetContent_Activity activity = open(101, 1, 2);
        final ListView front = front(activity).lvList1, back = back(activity).getView().findViewById(R.id.lv_list1);
        TestSupport.until(() -> back.getChildCount() > 0);
        int watches = keyboardWatches(front);
        for (final ListView list : new ListView[]{front, back, front}) {
            final View row = list.getChildAt(0);
            ((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
            // Polls until the first row is a different view object, so the rebinding has taken
            // effect before the next list.
            TestSupport.until(() -> list.getChildAt(0) != row);
        }
        assertEquals(watches, keyboardWatches(front));
    }

    /**
     * The template-detail route is held back until the pick has been delivered, so the result
     * arrives before any template exists; the activity must still load the template afterwards.
     */
    @Test
    public void aPickAnsweredBeforeTheTemplateIsLeft() throws Exception {
        final CountDownLatch picked = new CountDownLatch(1);
        // One-element array so the lambda can call the route it replaces, which route() only
        // returns after the lambda is built.
        final StandInServer.Route[] detail = new StandInServer.Route[1];
        detail[0] = TestSupport.server().route("/coupon/get_template_detail_v2", request -> {
            // Blocks the server's reply for up to 10 seconds until the pick below has been
            // delivered.
            picked.await(10, TimeUnit.SECONDS);
            return detail[0].handle(request);
        });
        try {
            Intent intent = new Intent().putExtra("template_id", 105).putExtra("category_name_id", 5).putExtra("page", 1);
            final Dis_SetContent_Activity activity = Robolectric.buildActivity(Dis_SetContent_Activity.class, intent).setup().get();
            // Delivers the album result straight to onActivityResult with request code 1005,
            // before any template is loaded.
            activity.onActivityResult(1005, Activity.RESULT_OK, TestSupport.albumResult(TestSupport.png(folder.newFile("logo.png"), 30, 20)));
            picked.countDown();
            TestSupport.until(() -> front(activity) != null && front(activity).lvList1.getChildCount() > 0);
        } finally {
            // Puts back the original detail route even if the wait fails.
            TestSupport.server().route("/coupon/get_template_detail_v2", detail[0]);
        }
    }
}
