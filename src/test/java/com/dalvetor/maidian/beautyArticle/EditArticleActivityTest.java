/*
 * Robolectric tests of EditArticleActivity, the editor for a store's content, reached the way the
 * app reaches it. The store page bridge's createStoreContent or editStoreContent builds the
 * intent. Answers from the album, TextEditActivity and keybordActivity are fed back with
 * receiveResult. setUp seeds a fresh user and a store with an uploaded 40x30 picture, and puts the
 * user's uid in the preferences; seedContent adds a four-row content. Checks read the server's
 * tables and the activity's TotalList. The list and its dialogs post work to the main looper, so
 * most steps end with click's idle or frame's 600 ms run.
 */
package com.dalvetor.maidian.beautyArticle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalvetor.maidian.R;
import com.dalvetor.maidian.TestSupport;
import com.dalvetor.maidian.beautyArticle.bean.CouponBean;
import com.dalvetor.maidian.beautyArticle.bean.CreatBean;
import com.dalvetor.maidian.beautyArticle.bean.DeliveryBean;
import com.dalvetor.maidian.beautyArticle.bean.DescriptBean;
import com.dalvetor.maidian.shareTools.BaseJsOperation;
import com.dalvetor.maidian.shareTools.MDWebActivity;
import com.tk.mediapicker.ui.activity.AlbumActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/**
 * The 3000dp-tall screen lets the list lay out many rows at once. row() depends on this, because
 * it only finds holders that are laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class EditArticleActivityTest {
    private StandInServer server;
    private String storeId;
    private String picture;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        // Fresh ids from the server each test, so users, stores and contents of different tests
        // never collide.
        String uid = server.nextId();
        storeId = server.nextId();
        // The 40x30 PNG is stored on the server under test/<storeId>.png, and the returned URL
        // serves as the store picture and as the picture of seeded rows.
        picture = server.putFile("test/" + storeId + ".png", Files.readAllBytes(TestSupport.png(File.createTempFile("store", ".png"), 40, 30).toPath()));
        server.table("users").put(uid, StandInServer.json("id", uid, "mobile", "13800000000"));
        server.table("shops").put(storeId, StandInServer.json("id", storeId, "uid", uid, "store_name", "小店",
                "store_desc", "好吃的小店", "store_img", picture));
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("uid", uid).commit();
        // AlbumActivity's static FINISH flag is put back to false before each test, since static
        // fields outlive a single activity.
        AlbumActivity.FINISH = false;
    }

    // A new article takes the picked pictures, uploads each and shows one row for each.
    @Test
    public void newArticleUploadsEachPickedPicture() throws Exception {
        File[] files = picked(2);
        EditArticleActivity editor = newArticle(files);
        // One row for each picked picture, in pick order, which the index loop below relies on.
        assertEquals(2, editor.TotalList.size());
        for (int i = 0; i < 2; i++) {
            CreatBean row = (CreatBean) editor.TotalList.get(i).object;
            // Width and height are stored as strings taken from the picture: the 40x30 files give
            // "40" and "30".
            assertEquals("40", row.w);
            assertEquals("30", row.h);
            // Fetching each row's URL from the server and comparing bytes shows the upload kept
            // the file unchanged.
            assertArrayEquals(Files.readAllBytes(files[i].toPath()), TestSupport.fetch(row.url));
        }
        assertEquals(View.GONE, editor.loading_video.getVisibility());
        assertEquals("新商品", editor.tv_article_title.getHint().toString());

        EditArticleActivity single = newArticle(picked(1));
        assertEquals(1, single.TotalList.size());
        assertTrue(TestSupport.fetch(((CreatBean) single.TotalList.get(0).object).url).length > 0);
    }

    // Finish creates the content, and the editor opened on it later shows it again.
    @Test
    public void finishCreatesTheContentThatEditLoadsBack() throws Exception {
        EditArticleActivity editor = newArticle(picked(2));
        editor.tv_article_title.setText("苹果");
        editor.tv_price.setText("12.50");
        click(editor.rl_finish);
        TestSupport.settle();
        // Finish closes the editor once the create request has settled.
        assertTrue(editor.isFinishing());
        assertEquals("abdroid.updata.webview.data",
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        // contentOf also asserts the store has only one content, so this proves finish created a
        // single one.
        JSONObject saved = contentOf(storeId);
        assertEquals("苹果", saved.getString("content_desc"));
        assertEquals("12.50", saved.getString("price"));
        // The first picture row's URL becomes the content's first_img.
        assertEquals(((CreatBean) editor.TotalList.get(0).object).url, saved.getString("first_img"));

        // Reopening in edit mode by the created id shows the title, price and both rows read back
        // from the server.
        EditArticleActivity again = open(saved.getString("id"));
        assertEquals("苹果", again.tv_article_title.getText().toString());
        assertEquals("12.50", again.tv_price.getText().toString());
        assertEquals(2, again.TotalList.size());
        assertEquals(View.GONE, again.loading_video.getVisibility());
    }

    // Save in edit mode updates the same content.
    @Test
    public void saveUpdatesTheEditedContent() throws Exception {
        String id = seedContent();
        EditArticleActivity editor = open(id);
        editor.tv_article_title.setText("新名字");
        click(editor.rl_baocun);
        TestSupport.settle();
        assertEquals("新名字", server.table("contents").get(id).getString("content_desc"));
        // Saving writes the rows back without adding or dropping any: the four seeded rows are
        // still four.
        assertEquals(4, JSON.parseArray(server.table("contents").get(id).getString("content")).size());
    }

    // Preview creates the content and opens its page; the next preview and finish update it.
    @Test
    public void previewCreatesOnceAndOpensThePreviewPage() throws Exception {
        EditArticleActivity editor = newArticle(picked(1));
        click(editor.iv_prview);
        TestSupport.settle();
        // The first preview creates the content; its id and the storeId form the preview page's
        // webUrl.
        JSONObject created = contentOf(storeId);
        Intent page = shadowOf(editor).getNextStartedActivity();
        assertEquals(MDWebActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("webUrl").endsWith("/store/list/?vl=1&contentId=" + created.getString("id") + "&storeId=" + storeId));

        editor.tv_article_title.setText("再次预览");
        click(editor.iv_prview);
        TestSupport.settle();
        // contentOf would fail on a second content for the store, so these checks show the later
        // preview and finish updated the first content rather than creating new ones.
        assertEquals("再次预览", contentOf(storeId).getString("content_desc"));
        editor.tv_article_title.setText("预览后完成");
        click(editor.rl_finish);
        TestSupport.settle();
        assertEquals("预览后完成", contentOf(storeId).getString("content_desc"));
    }

    // Edit mode whose content did not load: finish, save and preview wait for it (no rows to send yet).
    @Test
    public void buttonsWaitForTheContent() throws Exception {
        // This id is never put in the contents table, so edit mode has nothing to load.
        String id = server.nextId();
        EditArticleActivity editor = start(id).get();
        for (View button : new View[]{editor.rl_finish, editor.rl_baocun, editor.iv_prview}) click(button);
        TestSupport.settle();
        assertFalse(editor.isFinishing());
        // No button sent anything: the editor stays open and no content exists under the id.
        assertNull(server.table("contents").get(id));
    }

    // Rows move, and are deleted only after the confirm.
    @Test
    public void rowsMoveAndAreDeletedAfterTheConfirm() throws Exception {
        EditArticleActivity editor = open(seedContent());
        // Seeded order is picture (0), coupon (1), contact (2), goods (3); the coupon's position
        // is followed through the moves.
        Object coupon = editor.TotalList.get(1).object;
        click(row(editor, 1).itemView.findViewById(R.id.iv_up));
        frame();
        assertEquals(coupon, editor.TotalList.get(0).object);
        click(row(editor, 0).itemView.findViewById(R.id.iv_down));
        frame();
        assertEquals(coupon, editor.TotalList.get(1).object);

        click(row(editor, 1).itemView.findViewById(R.id.rl_delect));
        // The positive button leaves all four rows. The delete takes place on the negative button,
        // which cuts the list to three, and the coupon is no longer at index 1.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(4, editor.TotalList.size());
        click(row(editor, 1).itemView.findViewById(R.id.rl_delect));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        frame();
        assertEquals(3, editor.TotalList.size());
        assertFalse(editor.TotalList.get(1).object instanceof CouponBean);
    }

    // Tapping a row's picture picks a new one, uploads it and points the row at it.
    @Test
    public void rowPictureIsReplaced() throws Exception {
        EditArticleActivity editor = open(seedContent());
        click(row(editor, 0).itemView.findViewById(R.id.iv_article));
        ShadowActivity.IntentForResult album = shadowOf(editor).getNextStartedActivityForResult();
        // Row pictures use album request code 4 with the camera offered; the first album of a new
        // article uses 13.
        assertEquals(4, album.requestCode);
        assertTrue(album.intent.getBooleanExtra(AlbumActivity.EXTRA_CAMERA, false));
        shadowOf(editor).receiveResult(album.intent, Activity.RESULT_OK, TestSupport.albumResult(pictures(1, 50, 20)));
        // The row changes only after the new 50x20 picture has uploaded, so the test waits for
        // both the width and the loading view to clear.
        TestSupport.until(() -> "50".equals(((CreatBean) editor.TotalList.get(0).object).w) && editor.loading_video.getVisibility() == View.GONE);
        CreatBean row = (CreatBean) editor.TotalList.get(0).object;
        assertEquals("20", row.h);
        assertFalse(picture.equals(row.url));
        assertTrue(TestSupport.fetch(row.url).length > 0);
    }

    // The paragraph edited in TextEditActivity comes back into its row; back leaves it unchanged.
    @Test
    public void paragraphStyleComesBackIntoItsRow() throws Exception {
        EditArticleActivity editor = open(seedContent());
        click(row(editor, 0).itemView.findViewById(R.id.tv_article));
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(TextEditActivity.class.getName(), started.intent.getComponent().getClassName());

        TextEditActivity back = Robolectric.buildActivity(TextEditActivity.class, started.intent).setup().get();
        click(back.iv_bold);
        // tv_back discards the edit. Its result leaves thickness at the seeded "0" even though
        // bold was tapped.
        click(back.tv_back);
        shadowOf(editor).receiveResult(started.intent, shadowOf(back).getResultCode(), shadowOf(back).getResultIntent());
        assertEquals("0", ((CreatBean) editor.TotalList.get(0).object).para.thickness);

        TextEditActivity text = Robolectric.buildActivity(TextEditActivity.class, started.intent).setup().get();
        text.et_text.setText("新的一段");
        click(text.iv_color);
        click(text.tv_commplet);
        shadowOf(editor).receiveResult(started.intent, shadowOf(text).getResultCode(), shadowOf(text).getResultIntent());
        frame();
        CreatBean.Para para = ((CreatBean) editor.TotalList.get(0).object).para;
        assertEquals("新的一段", para.text);
        // Tapping iv_color once gives this colour, replacing the seeded one.
        assertEquals("576A94", para.color);
        // frame lets the adapter refresh, so the row's own TextView shows the new paragraph too.
        assertEquals("新的一段", ((android.widget.TextView) row(editor, 0).itemView.findViewById(R.id.tv_article)).getText().toString());
    }

    // Coupon, contact and goods rows are added from the footer and edited in their dialogs.
    @Test
    public void footerAddsRowsThatTheirDialogsEdit() throws Exception {
        EditArticleActivity editor = newArticle(picked(1));
        footer(editor, R.id.btn_coupon);
        footer(editor, R.id.btn_deliveryinfo);
        footer(editor, R.id.btn_description);
        // One picture row plus the three footer rows, added in the order coupon (1), contact (2),
        // goods (3).
        assertEquals(4, editor.TotalList.size());
        DeliveryBean contact = (DeliveryBean) editor.TotalList.get(2).object;
        // The contact row is prefilled from the store name, the user's mobile and the store
        // picture seeded in setUp.
        assertEquals("小店", contact.nick);
        assertEquals("13800000000", contact.phone);
        assertEquals(picture, contact.url);

        click(row(editor, 1).itemView.findViewById(R.id.iv_account_edit));
        answer("25");
        assertEquals("25", ((CouponBean) editor.TotalList.get(1).object).money);
        click(row(editor, 2).itemView.findViewById(R.id.tv_wx_edit));
        // The WeChat dialog opens with the row's empty wx, and the goods dialog with "0".
        assertEquals("", dialogText());
        answer("wx_shop");
        assertEquals("wx_shop", contact.wx);
        click(row(editor, 3).itemView.findViewById(R.id.iv_gooddes_edit));
        assertEquals("0", dialogText());
        answer("12");
        // The goods price is stored with two decimals: "12" becomes "12.00".
        assertEquals("12.00", ((DescriptBean) editor.TotalList.get(3).object).desc);

        footer(editor, R.id.article_Image);
        ShadowActivity.IntentForResult album = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(4, album.requestCode);
        shadowOf(editor).receiveResult(album.intent, Activity.RESULT_OK, TestSupport.albumResult(pictures(1, 10, 10)));
        // A picture added from the footer is appended after the four rows once its upload ends.
        TestSupport.until(() -> editor.TotalList.size() == 5 && editor.loading_video.getVisibility() == View.GONE);
        assertEquals("10", ((CreatBean) editor.TotalList.get(4).object).w);
    }

    // The title dialog sets the title, 50 characters at most.
    @Test
    public void titleDialogSetsTheTitle() throws Exception {
        EditArticleActivity editor = open(seedContent());
        click(editor.ll_total_title);
        char[] longTitle = new char[60];
        Arrays.fill(longTitle, '字');
        answer(new String(longTitle));
        // A 60-character answer is cut to 50.
        assertEquals(50, editor.tv_article_title.getText().length());
    }

    // The price keypad's answer is shown with two decimals; cancelling it keeps the price.
    @Test
    public void keypadPriceIsShownWithTwoDecimals() throws Exception {
        EditArticleActivity editor = open(seedContent());
        click(editor.ll_price);
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        // The price row opens the keypad activity with request code 388.
        assertEquals(388, started.requestCode);
        keybordActivity keypad = Robolectric.buildActivity(keybordActivity.class, started.intent).setup().get();
        click(keypad.rl1);
        click(keypad.rl2);
        // The keys rl1, rl2, rl10, rl5 give 12.5, as the shown price proves, so rl10 is the key
        // that adds the decimal point.
        click(keypad.rl10);
        click(keypad.rl5);
        click(keypad.findViewById(R.id.rl_confirm));
        shadowOf(editor).receiveResult(started.intent, shadowOf(keypad).getResultCode(), shadowOf(keypad).getResultIntent());
        assertEquals("12.50", editor.tv_price.getText().toString());
        // A cancelled keypad with no data leaves the price as it was.
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertEquals("12.50", editor.tv_price.getText().toString());
    }

    // Backing out of the first album closes a new article; backing out of a later one keeps it.
    @Test
    public void backingOutOfTheAlbumClosesOnlyAnEmptyNewArticle() throws Exception {
        ActivityController<EditArticleActivity> empty = start(null);
        backOutOfAlbum(empty);
        // With no picture picked, backing out of the first album closes the new article.
        assertTrue(empty.get().isFinishing());

        EditArticleActivity editor = newArticle(picked(1));
        footer(editor, R.id.article_Image);
        // newArticle hands back only the activity, so start's lastController is used to move the
        // same editor through the album.
        backOutOfAlbum(lastController);
        assertFalse(editor.isFinishing());
        assertEquals(1, editor.TotalList.size());
    }

    // --- the program's own ways in: the store page's web bridge, the album's answer ---

    private ActivityController<EditArticleActivity> lastController;

    /** As the store page's client.createStoreContent / client.editStoreContent (contentId given) opens it. */
    private ActivityController<EditArticleActivity> start(String contentId) throws Exception {
        // A bare activity stands as the store page host; the editor intent the bridge starts from
        // it is read back below.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        BaseJsOperation client = new BaseJsOperation(page, page, null, null);
        if (contentId == null) {
            client.createStoreContent(storeId);
        } else {
            client.editStoreContent(storeId, contentId);
        }
        // The editor is built from exactly the intent the bridge started, so its extras are the
        // ones the app would send.
        lastController = Robolectric.buildActivity(EditArticleActivity.class, shadowOf(page).getNextStartedActivity()).setup();
        TestSupport.settle();
        return lastController;
    }

    /** A new article whose album answers with the files. */
    private EditArticleActivity newArticle(File[] files) throws Exception {
        final EditArticleActivity editor = start(null).get();
        ShadowActivity.IntentForResult album = shadowOf(editor).getNextStartedActivityForResult();
        // A new article opens the album at once with request code 13 and prompts with a toast.
        assertEquals(13, album.requestCode);
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
        shadowOf(editor).receiveResult(album.intent, Activity.RESULT_OK, TestSupport.albumResult(files));
        // The adapter is set only after the picked pictures have uploaded, so the helper waits for
        // it before laying out.
        TestSupport.until(() -> editor.articleList.getAdapter() != null);
        frame();
        return editor;
    }

    private EditArticleActivity open(String contentId) throws Exception {
        EditArticleActivity editor = start(contentId).get();
        frame();
        return editor;
    }

    private void backOutOfAlbum(ActivityController<EditArticleActivity> controller) {
        ShadowActivity.IntentForResult album = shadowOf(controller.get()).getNextStartedActivityForResult();
        // The editor is stopped while the album is on top and restarted afterwards, as when the
        // album covers it; the album backs out without any result being delivered.
        controller.pause().stop();
        Robolectric.buildActivity(AlbumActivity.class, album.intent).setup().get().onBackPressed();
        controller.restart().resume();
    }

    private void footer(EditArticleActivity editor, int button) {
        // The footer sits one past the last row, at position TotalList.size(), and is scrolled
        // into view so its holder exists.
        editor.articleList.scrollToPosition(editor.TotalList.size());
        frame();
        View foot = row(editor, editor.TotalList.size()).itemView;
        // iv_add opens the footer's choices; the chosen button is clicked next.
        click(foot.findViewById(R.id.iv_add));
        click(foot.findViewById(button));
        frame();
    }

    private String seedContent() {
        String id = server.nextId();
        JSONArray rows = new JSONArray();
        // cellType 0 to 3 are picture, coupon, contact and goods, matching the row order the tests
        // use.
        rows.add(StandInServer.json("cellType", 0, "object", StandInServer.json("w", "40", "h", "30", "url", picture, "type", 0,
                "para", StandInServer.json("text", "第一段", "color", "DF412C", "align", "1", "slope", "0", "thickness", "0", "size", "2"))));
        rows.add(StandInServer.json("cellType", 1, "object", StandInServer.json("coupon_up", "满100可用", "coupon_down", "", "money", "10")));
        rows.add(StandInServer.json("cellType", 2, "object", StandInServer.json("wx", "", "phone", "13800000000", "nick", "店主",
                "descript", "介绍", "url", picture)));
        rows.add(StandInServer.json("cellType", 3, "object", StandInServer.json("desc_name", "苹果", "desc", "5.00", "url", picture)));
        server.table("contents").put(id, StandInServer.json("id", id, "store_id", storeId, "content", rows.toJSONString(),
                "content_desc", "水果篮", "price", "30.00", "first_img", picture));
        return id;
    }

    private JSONObject contentOf(String store) {
        JSONObject found = null;
        // Returns null when the store has no content. A second one fails the assertion instead of
        // being ignored.
        for (JSONObject row : server.table("contents").values()) {
            if (store.equals(row.getString("store_id"))) {
                assertNull("one content for the store", found);
                found = row;
            }
        }
        return found;
    }

    private File[] picked(int count) throws Exception {
        return pictures(count, 40, 30);
    }

    private static File[] pictures(int count, int width, int height) throws Exception {
        File[] files = new File[count];
        for (int i = 0; i < count; i++) files[i] = TestSupport.png(File.createTempFile("picked", ".png"), width, height);
        return files;
    }

    private static RecyclerView.ViewHolder row(EditArticleActivity editor, int position) {
        RecyclerView.ViewHolder holder = editor.articleList.findViewHolderForAdapterPosition(position);
        // A holder that is not laid out is null; asserting gives a clear message instead of a
        // later NullPointerException.
        assertTrue("row " + position + " is laid out", holder != null);
        return holder;
    }

    private static void answer(String text) {
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText(text);
        // The edit dialogs apply their text on the negative button, as the footer and title tests
        // show.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        frame();
    }

    private static String dialogText() {
        return ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getText().toString();
    }

    static void click(View view) {
        view.performClick();
        // Idling the main looper runs what the click posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs what the screen has scheduled (the adapter's delayed refreshes, layout). */
    static void frame() {
        // 600 ms of main-looper time covers the adapter's delayed refreshes and the layout they
        // trigger.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }
}
