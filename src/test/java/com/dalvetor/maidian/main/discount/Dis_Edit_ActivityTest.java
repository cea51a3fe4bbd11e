/*
 * Robolectric tests that open Dis_Edit_Activity with template JSON fetched from the test server
 * and check four things: each category gets the right front and back editor fragments, the text
 * and picture tools act only on the side that used them, a template with no template or a quickly
 * destroyed editor does not fail, and Finish uploads each side's image and opens the order page.
 * The helpers follow one path: open builds the intent and runs the lifecycle, sides picks out the
 * editor fragments, stickers waits for their asynchronously loaded stickers, and tap selects one
 * by touch. Several tests swap global state such as the OkHttp dispatcher's executor, the default
 * uncaught-exception handler or a server route, and restore it in a finally block.
 */
package com.dalvetor.maidian.main.discount;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.dalvetor.maidian.R;
import com.dalvetor.maidian.TestSupport;
import com.dalvetor.maidian.common.ui.sticker.DrawableSticker;
import com.dalvetor.maidian.common.ui.sticker.Sticker;
import com.dalvetor.maidian.common.ui.sticker.StickerView;
import com.dalvetor.maidian.common.ui.sticker.TextSticker;
import com.dalvetor.maidian.main.discount.opposite.Dis_formwork_Fragment_long_oppo;
import com.dalvetor.maidian.main.discount.opposite.Dis_formwork_Fragment_other_oppo;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.util.concurrent.Uninterruptibles;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.HttpUrl;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import standin.server.StandInServer;

/** The sticker editor of each category, its tools, and Finish. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Dis_Edit_ActivityTest {
    /**
     * JUnit creates a fresh folder per test and deletes it afterwards; the PNG files handed back
     * as album picks are made here.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Base URL of the shared test server, used to match the uploaded file URLs inside the order
     * link.
     */
    private String server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server().baseUrl();
    }

    /**
     * Passes the template's raw detail JSON as "toJson" with category and page; setup() runs
     * create, start and resume, so the side fragments are attached when this returns.
     */
    private Dis_Edit_Activity open(int templateId, int category, int page) throws Exception {
        Intent intent = new Intent().putExtra("toJson", Dis_RuleSettings_ActivityTest.template(TestSupport.server(), templateId)).putExtra("category_name_id", category).putExtra("page", page);
        return Robolectric.buildActivity(Dis_Edit_Activity.class, intent).setup().get();
    }

    /**
     * Editor sides are told apart from any other fragment only by a "to_json" key in their
     * arguments; the tests take index 0 as the front and index 1 as the back, following the
     * fragment manager's order.
     */
    private static List<Fragment> sides(Dis_Edit_Activity activity) {
        List<Fragment> sides = new ArrayList<>();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments() != null && fragment.getArguments().containsKey("to_json")) {
                sides.add(fragment);
            }
        }
        return sides;
    }

    /** Waits until the side's sticker view holds count stickers, and answers it. */
    private static StickerView stickers(Fragment side, int id, final int count) throws Exception {
        // Stickers are added asynchronously after the view is built, so the count is polled rather
        // than checked once; the view is returned so the caller can keep using it.
        final StickerView view = side.getView().findViewById(id);
        TestSupport.until(() -> view.getAllSticker().size() == count);
        return view;
    }

    /**
     * Sends a down and then an up event at the sticker's mapped centre, so the view's own hit
     * testing selects it as a finger would.
     */
    private static void tap(StickerView view, Sticker sticker) {
        PointF center = sticker.getMappedCenter();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, center.x, center.y, 0);
            view.dispatchTouchEvent(event);
            // MotionEvent.obtain takes events from a pool, so each one is handed back after
            // dispatch.
            event.recycle();
        }
    }

    /**
     * Category 6 with one page gets a single plain editor; categories 3 and 1 with two pages get a
     * front editor and an "_oppo" back editor.
     */
    @Test
    public void eachCategoryGetsItsEditors() throws Exception {
        List<Fragment> long34 = sides(open(103, 3, 2));
        assertTrue(long34.get(0) instanceof Dis_formwork_Fragment_long && long34.get(1) instanceof Dis_formwork_Fragment_long_oppo);
        List<Fragment> plain6 = sides(open(106, 6, 1));
        assertEquals(1, plain6.size());
        assertTrue(plain6.get(0) instanceof Dis_formwork_Fragment);
        List<Fragment> other = sides(open(101, 1, 2));
        assertTrue(other.get(0) instanceof Dis_formwork_Fragment_other);
        // assertSame on the class is stricter than instanceof: a subclass of the back editor would
        // fail here.
        assertSame(Dis_formwork_Fragment_other_oppo.class, other.get(1).getClass());
        // Template 101 gives four stickers on the front and two on the back; waiting for both also
        // proves both sides loaded.
        stickers(other.get(0), R.id.sticker_view2, 4);
        stickers(other.get(1), R.id.sticker_view2, 2);
    }

    @Test
    public void textStickersAreAddedSelectedRecolouredAndEdited() throws Exception {
        Dis_Edit_Activity activity = open(103, 3, 2);
        Fragment front = sides(activity).get(0);
        View page = front.getView();
        StickerView view = stickers(front, R.id.sticker_view3, 4);

        page.findViewById(R.id.tv_addText3).performClick();
        TestSupport.until(() -> view.getAllSticker().size() == 5);
        TextSticker added = (TextSticker) view.getCurrentSticker();
        // A new text sticker carries this default text and becomes the current sticker.
        assertEquals("点击输入编辑的文字", added.getText());
        // Selecting a text sticker swaps the tool row from ll_common to ll_color and turns on the
        // border and the corner icons.
        tap(view, added);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_color).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ll_common).getVisibility());
        assertTrue(view.showBorder && view.showIcons);

        page.findViewById(R.id.color_red).performClick();
        // The colour is read from the sticker's private "paint" field by reflection.
        assertEquals(Color.parseColor("#D0021B"), ((Paint) ReflectionHelpers.getField(added, "paint")).getColor());
        // Lets posted redraws finish before the replace dialog opens.
        TestSupport.settle();

        page.findViewById(R.id.tv_replace).performClick();
        // The replace tool opens an AlertDialog whose custom view is the EditText; its positive
        // button writes the typed text into the same sticker object, which stays current.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText("周末八折");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.settle();
        assertEquals("周末八折", added.getText());
        assertSame(added, view.getCurrentSticker());
    }

    /**
     * Picture tools must change only the side whose button was pressed.
     */
    @Test
    public void picturesAreAddedAndReplacedOnTheSideThatAskedForThem() throws Exception {
        Dis_Edit_Activity activity = open(101, 1, 2);
        ShadowActivity shadow = shadowOf(activity);
        List<Fragment> sides = sides(activity);
        final StickerView front = stickers(sides.get(0), R.id.sticker_view2, 4);
        final StickerView back = stickers(sides.get(1), R.id.sticker_view2, 2);

        // The add-image tool starts an album picker for a result; receiveResult answers it with a
        // 30 by 20 PNG, giving the front five stickers while the back stays at two.
        sides.get(0).getView().findViewById(R.id.tv_addImage1).performClick();
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                TestSupport.albumResult(TestSupport.png(folder.newFile("added.png"), 30, 20)));
        TestSupport.until(() -> front.getAllSticker().size() == 5);
        assertEquals(2, back.getAllSticker().size());

        // The back's logo is its last DrawableSticker, because the loop keeps overwriting logo
        // with each later match.
        Sticker logo = null;
        for (Sticker sticker : back.getAllSticker()) {
            if (sticker instanceof DrawableSticker) logo = sticker;
        }
        final Sticker old = logo;
        Sticker frontCurrent = front.getCurrentSticker();
        // Corners are captured before replacing; entries 6 and 7 are the x and y of the fourth
        // mapped corner point, which the replacement must keep within one pixel.
        float[] box = old.getMappedCorners();
        tap(back, old);
        sides.get(1).getView().findViewById(R.id.iv_replace1).performClick();
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                TestSupport.albumResult(TestSupport.png(folder.newFile("new.png"), 30, 20)));
        // Replacement is asynchronous, so the test waits until the old sticker has left the back's
        // list.
        TestSupport.until(() -> !back.getAllSticker().contains(old));
        Sticker replacement = back.getCurrentSticker();
        assertNotSame(old, replacement);
        assertEquals(box[6], replacement.getMappedCorners()[6], 1f);
        assertEquals(box[7], replacement.getMappedCorners()[7], 1f);
        // The front's selection is untouched by the back's replacement.
        assertTrue(front.getAllSticker().contains(frontCurrent));
    }

    /**
     * Native graphics mode makes the saved side images real rendered bitmaps, so the byte
     * comparisons at the end compare actual picture files.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void finishUploadsEachSideAndOpensTheOrderPageWithThePrice() throws Exception {
        Dis_Edit_Activity activity = open(101, 1, 2);
        List<Fragment> sides = sides(activity);
        stickers(sides.get(0), R.id.sticker_view2, 4);
        stickers(sides.get(1), R.id.sticker_view2, 2);

        // The first call (the front's token) runs only after the second (the back's) has answered.
        Dispatcher dispatcher = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        // The dispatcher belongs to the OkHttpUtils singleton, so its executor is kept here and
        // put back in finally, or later tests would keep using the wrapper.
        ExecutorService calls = dispatcher.executorService();
        final CountDownLatch backAnswered = new CountDownLatch(1);
        // The pool's settings match OkHttp's default (no core threads, unbounded, direct
        // hand-off); execute wraps each call so that the first one waits until the second has run.
        // Responses therefore arrive in reverse order, and the link must still pair each picture
        // with its own side.
        ReflectionHelpers.setField(dispatcher, "executorService", new ThreadPoolExecutor(0, Integer.MAX_VALUE, 1, TimeUnit.SECONDS, new SynchronousQueue<Runnable>()) {
            private int count;

            @Override
            public void execute(Runnable call) {
                final int n = ++count;
                super.execute(() -> {
                    // The wait is capped at 10 seconds, so a missing second call slows the test
                    // instead of hanging it.
                    if (n == 1) Uninterruptibles.awaitUninterruptibly(backAnswered, 10, TimeUnit.SECONDS);
                    call.run();
                    if (n == 2) backAnswered.countDown();
                });
            }
        });
        try {
            // Finish is the back side's tv_next2 button.
            sides.get(1).getView().findViewById(R.id.tv_next2).performClick();
            // Uploads and the token request run on other threads, so the test polls until an
            // activity has been started.
            TestSupport.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        } finally {
            ReflectionHelpers.setField(dispatcher, "executorService", calls);
        }

        String url = shadowOf(activity).getNextStartedActivity().getStringExtra("webUrl");
        // pic1 and pic2 must both be file URLs on the test server, followed by the fixed price and
        // kind; \S+ accepts any generated file name.
        assertTrue(url, url.matches("https://h5\\.coupon\\.example/address/add/\\?pic1=" + server
                + "/files/\\S+&pic2=" + server + "/files/\\S+&price=29\\.90&kinds=1"));
        // The loading overlay must be hidden again once the order page opens.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_loading).getVisibility());
        HttpUrl order = HttpUrl.parse(url);
        // file1 and file2 are the activity's private saved images; the bytes served at each URL
        // must equal that side's file, proving each upload went into its own parameter.
        assertArrayEquals(Files.readAllBytes(((File) ReflectionHelpers.getField(activity, "file1")).toPath()), TestSupport.fetch(order.queryParameter("pic1")));
        assertArrayEquals(Files.readAllBytes(((File) ReflectionHelpers.getField(activity, "file2")).toPath()), TestSupport.fetch(order.queryParameter("pic2")));
    }

    /**
     * Like open, but takes raw JSON, which may be null, and returns the controller so a test can
     * drive the lifecycle further.
     */
    private static ActivityController<Dis_Edit_Activity> edit(String toJson, int category, int page) {
        Intent intent = new Intent().putExtra("toJson", toJson).putExtra("category_name_id", category).putExtra("page", page);
        return Robolectric.buildActivity(Dis_Edit_Activity.class, intent).setup();
    }

    /** Templates of each editor kind (categories 6, 3 and 1): template id, category, page. */
    private static final int[][] KINDS = {{106, 6, 1}, {103, 3, 2}, {101, 1, 2}};

    @Test
    public void picturesWhoseLevelsEndAlikeKeepTheirOwnPlaces() throws Exception {
        for (int[] kind : KINDS) {
            // Each side gets a picture at level 1x, at the top left, before its logo at level x.
            JSONObject template = JSON.parseObject(Dis_RuleSettings_ActivityTest.template(TestSupport.server(), kind[0]));
            for (String side : new String[]{"img_field", "img_field_back"}) {
                JSONArray fields = template.getJSONObject("data").getJSONArray(side);
                if (fields.isEmpty()) continue;
                // Clones the side's last field (its logo), adds 10 to its style_level so the new
                // level ends in the same digit (level 3 becomes 13), moves it to 0,0 and inserts
                // it just before the logo; a side with no fields is skipped.
                JSONObject twin = (JSONObject) fields.getJSONObject(fields.size() - 1).clone();
                twin.put("style_level", 10 + twin.getIntValue("style_level"));
                twin.put("x", 0);
                twin.put("y", 0);
                fields.add(fields.size() - 1, twin);
            }
            // Each kind uses different sticker view ids, so every id is tried and those missing
            // from the layout are skipped.
            for (Fragment side : sides(edit(template.toJSONString(), kind[1], kind[2]).get())) {
                final List<Sticker> pictures = new ArrayList<>();
                for (int id : new int[]{R.id.sticker_view1, R.id.sticker_view2, R.id.sticker_view3}) {
                    final StickerView view = side.getView().findViewById(id);
                    if (view == null) continue;
                    // The list is cleared on every poll so pictures from an earlier attempt are
                    // not counted twice; polling stops when exactly two pictures are present.
                    TestSupport.until(() -> {
                        pictures.clear();
                        for (Sticker sticker : view.getAllSticker()) if (sticker instanceof DrawableSticker) pictures.add(sticker);
                        return pictures.size() == 2;
                    });
                }
                for (Sticker picture : pictures) {
                    // The test treats a two-character id as the twin; only the twin may sit at the
                    // origin, within one pixel, so the two pictures did not land on each other's
                    // places.
                    boolean twin = ((DrawableSticker) picture).getId().length() == 2;
                    assertEquals(twin, picture.getMappedCorners()[0] < 1 && picture.getMappedCorners()[1] < 1);
                }
            }
        }
    }

    /**
     * Each kind of editor is built and torn down at once; any work it scheduled must not throw
     * afterwards. Exceptions on other threads reach the default handler, which is swapped to
     * collect them.
     */
    @Test
    public void editorsLeftAtOnceDoNotCrashWhenTheirTimersFire() throws Exception {
        final List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            for (int[] kind : KINDS) {
                edit(Dis_RuleSettings_ActivityTest.template(TestSupport.server(), kind[0]), kind[1], kind[2]).pause().stop().destroy();
            }
            // Sleeps 700 real milliseconds so delayed tasks fall due, then settle runs whatever
            // they posted to the main looper.
            Thread.sleep(700);
            TestSupport.settle();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // Comparing against an empty list puts any collected exceptions into the failure message.
        assertEquals(Collections.emptyList(), crashes);
    }

    @Test
    public void editorsOpenedWithoutATemplateStillTakeText() throws Exception {
        // Rows line up with KINDS: the add-text button and sticker view ids of categories 6, 3 and
        // 1 in that order.
        int[][] tools = {{R.id.tv_addText, R.id.sticker_view1}, {R.id.tv_addText3, R.id.sticker_view3}, {R.id.tv_addText1, R.id.sticker_view2}};
        for (int k = 0; k < KINDS.length; k++) {
            // Null "toJson" means no template; each side must still add exactly one text sticker.
            for (Fragment side : sides(edit(null, KINDS[k][1], KINDS[k][2]).get())) {
                side.getView().findViewById(tools[k][0]).performClick();
                TestSupport.settle();
                assertEquals(1, ((StickerView) side.getView().findViewById(tools[k][1])).getAllSticker().size());
            }
        }
    }

    /**
     * Category 6 opened with two pages: a picture is added to the front, and Finish is pressed on
     * the second side.
     */
    @Test
    public void aLongPictureOfTwoPagesKeepsAndUploadsBothPages() throws Exception {
        Dis_Edit_Activity activity = open(106, 6, 2);
        ShadowActivity shadow = shadowOf(activity);
        List<Fragment> sides = sides(activity);
        final StickerView front = stickers(sides.get(0), R.id.sticker_view1, 4);
        sides.get(0).getView().findViewById(R.id.tv_addImage).performClick();
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                TestSupport.albumResult(TestSupport.png(folder.newFile("added.png"), 30, 20)));
        TestSupport.until(() -> front.getAllSticker().size() == 5);

        sides.get(1).getView().findViewById(R.id.tv_next1).performClick();
        TestSupport.until(() -> shadowOf(activity).peekNextStartedActivity() != null);

        HttpUrl order = HttpUrl.parse(shadowOf(activity).getNextStartedActivity().getStringExtra("webUrl"));
        File file1 = ReflectionHelpers.getField(activity, "file1"), file2 = ReflectionHelpers.getField(activity, "file2");
        // The two pages must be saved to different files, so the second page does not overwrite
        // the first.
        assertNotEquals(file1, file2);
        assertArrayEquals(Files.readAllBytes(file1.toPath()), TestSupport.fetch(order.queryParameter("pic1")));
        assertArrayEquals(Files.readAllBytes(file2.toPath()), TestSupport.fetch(order.queryParameter("pic2")));
    }

    /**
     * Two kinds of failure are checked in turn: refused uploads, then a token endpoint answering
     * status 500. Both must show the same toast, hide the overlay and start nothing.
     */
    @Test
    public void aRefusedUploadOrTokenIsShownAndOpensNoOrder() throws Exception {
        Dis_Edit_Activity activity = open(106, 6, 1);
        View page = sides(activity).get(0).getView();
        stickers(sides(activity).get(0), R.id.sticker_view1, 4);
        // refuseUploads hands back a closeable that restores uploads when the try block ends.
        try (AutoCloseable refused = TestSupport.refuseUploads()) {
            page.findViewById(R.id.tv_next1).performClick();
            TestSupport.settle();
        }
        assertEquals("上传优惠券失败!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_loading).getVisibility());

        // Clears the first toast so the second assertion can only see the second failure's
        // message.
        ShadowToast.reset();
        // route returns the handler it replaced, which the finally block puts back.
        StandInServer.Route token = TestSupport.server().route("/api/create/token", request -> StandInServer.json("status", 500, "msg", "busy"));
        try {
            page.findViewById(R.id.tv_next1).performClick();
            TestSupport.settle();
        } finally {
            TestSupport.server().route("/api/create/token", token);
        }
        assertEquals("上传优惠券失败!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_loading).getVisibility());
        // Nothing was started by either attempt, because no earlier started activity was consumed.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
