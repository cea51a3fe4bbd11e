package com.dalvetor.maidian.common.ui.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** J49 and the sticker view's rules: icon events, touch selection, drag, zoom, replace, text fitting, save. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerViewTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StickerView view;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        view = new StickerView(RuntimeEnvironment.getApplication());
        ImageView background = new ImageView(view.getContext());
        background.setImageDrawable(new ColorDrawable(Color.BLUE));
        background.setScaleType(ImageView.ScaleType.FIT_XY);
        view.addView(background);
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 300);
        view.setConstrained(true);
        view.setIcons(Arrays.asList(icon(BitmapStickerIcon.LEFT_TOP, new DeleteIconEvent(view.getContext())),
                icon(BitmapStickerIcon.RIGHT_BOTTOM, new ZoomIconEvent())));
        view.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            public void onStickerAdded(Sticker s) { events.add("added"); }
            public void onStickerClicked(Sticker s) { events.add("clicked"); }
            public void onStickerDeleted(Sticker s) { events.add("deleted"); }
            public void onStickerDragFinished(Sticker s) { events.add("dragged"); }
            public void onStickerTouchedDown(Sticker s) { events.add("down"); }
            public void onStickerZoomFinished(Sticker s) { events.add("zoomed"); }
            public void onStickerFlipped(Sticker s) { events.add("flipped"); }
            public void onStickerDoubleTapped(Sticker s) { events.add("double"); }
        });
    }

    private static BitmapStickerIcon icon(int position, StickerIconEvent event) {
        ShapeDrawable shape = new ShapeDrawable();
        shape.setIntrinsicWidth(20);
        shape.setIntrinsicHeight(20);
        BitmapStickerIcon icon = new BitmapStickerIcon(shape, position);
        icon.setIconEvent(event);
        return icon;
    }

    /** A red 100 x 50 picture sticker with its box at (x, y). */
    private DrawableSticker add(float x, float y) {
        ShapeDrawable red = new ShapeDrawable();
        red.getPaint().setColor(Color.RED);
        red.setIntrinsicWidth(100);
        red.setIntrinsicHeight(50);
        DrawableSticker sticker = new DrawableSticker(red);
        view.addSticker(sticker);
        view.setStickerPositions(sticker, x, y);
        return sticker;
    }

    private void touch(int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static float[] corners(Sticker sticker) {
        return sticker.getMappedCorners();
    }

    @Test
    public void iconEventsActOnTheCurrentSticker() {
        DrawableSticker first = add(10, 10);
        DrawableSticker current = add(200, 100);

        new FlipHorizontallyEvent().onActionUp(view, null);
        assertTrue(current.isFlippedHorizontally());
        new FlipVerticallyEvent().onActionUp(view, null);
        assertTrue(current.isFlippedVertically());
        new FlipBothDirectionsEvent().onActionUp(view, null);
        assertFalse(current.isFlippedHorizontally() || current.isFlippedVertically());
        assertFalse(first.isFlippedHorizontally() || first.isFlippedVertically());

        new DeleteIconEvent(view.getContext()).onActionUp(view, null);
        assertEquals(Arrays.asList(first), view.getAllSticker());
        assertNull(view.getCurrentSticker());
        assertTrue(events.containsAll(Arrays.asList("flipped", "deleted")));
    }

    @Test
    public void theZoomIconScalesAboutTheCentreAndTheDeleteIconRemoves() {
        DrawableSticker sticker = add(150, 125);
        view.showIcons = true;
        view.draw(new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)));

        touch(MotionEvent.ACTION_DOWN, 250, 175);
        touch(MotionEvent.ACTION_MOVE, 300, 200);
        touch(MotionEvent.ACTION_UP, 300, 200);

        assertEquals(2f, sticker.getCurrentScale(), 0.01f);
        assertEquals(200f, sticker.getMappedCenter().x, 0.5f);
        assertEquals(150f, sticker.getMappedCenter().y, 0.5f);
        assertTrue(events.contains("zoomed"));
        view.draw(new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)));
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_UP, 100, 100);
        assertTrue(view.getAllSticker().isEmpty());
    }

    @Test
    public void aTouchSelectsTheTopStickerAndADragMovesItInsideTheView() {
        DrawableSticker below = add(100, 100);
        DrawableSticker top = add(150, 120);

        touch(MotionEvent.ACTION_DOWN, 120, 110);
        touch(MotionEvent.ACTION_UP, 120, 110);
        assertSame(below, view.getCurrentSticker());
        assertEquals(Arrays.asList("added", "added", "down", "clicked"), events);

        touch(MotionEvent.ACTION_DOWN, 160, 130);
        touch(MotionEvent.ACTION_MOVE, 560, 130);
        touch(MotionEvent.ACTION_UP, 560, 130);
        assertSame(top, view.getCurrentSticker());
        assertEquals(400f, top.getMappedCenter().x, 0.5f);
        assertEquals("dragged", events.get(events.size() - 1));

        MotionEvent miss = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 290, 0);
        assertFalse(view.onTouchEvent(miss));
        assertNull(view.getCurrentSticker());
    }

    @Test
    public void aReplacementTakesTheBoxOfTheStickerItReplaces() {
        DrawableSticker old = add(50, 60);
        old.getMatrix().postRotate(30, 100, 85);
        ShapeDrawable small = new ShapeDrawable();
        small.setIntrinsicWidth(20);
        small.setIntrinsicHeight(40);
        DrawableSticker replacement = new DrawableSticker(small);

        assertTrue(view.replace(replacement));

        assertSame(replacement, view.getAllSticker().get(0));
        float[] expected = corners(old);
        float[] actual = corners(replacement);
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], actual[i], 0.01f);
        }
    }

    @Test
    public void textIsFittedToItsBoxUnlessAnExactOrKeptSizeIsAsked() {
        TextSticker text = new TextSticker(view.getContext(), 200, 40);
        text.setText("一段很长的文字会换很多行一段很长的文字会换很多行一段很长的文字会换很多行");
        text.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        text.setMaxTextSize(60);
        text.resizeText();
        float fitted = text.getTextSizes();
        assertTrue(fitted < 60);

        text.isScale = true;
        text.myTextsize = 50;
        text.resizeText();
        assertEquals(50f, text.getTextSizes(), 0f);

        text.isScale = false;
        text.isflus = true;
        text.resizeText();
        assertEquals(50f, text.getTextSizes(), 0f);

        TextSticker free = new TextSticker(view.getContext());
        free.setText("点击输入编辑的文字");
        free.setMaxTextSize(13);
        free.resizeText();
        assertEquals(13f, free.getTextSizes(), 0.01f);
        free.setText("点击输入编辑的文字点击输入编辑的文字");
        int width = free.getWidth();
        free.resizeText();
        assertTrue(free.getWidth() > 1.5 * width);
    }

    @Test
    public void saveWritesThePictureAtTheGivenSizeWithoutOutlineOrIcons() throws Exception {
        add(200, 150);
        view.showBorder = true;
        view.showIcons = true;
        File file = new File(folder.getRoot(), "out/side.png");

        assertTrue(view.save(file, 800, 600));

        Bitmap saved;
        try (FileInputStream in = new FileInputStream(file)) {
            saved = BitmapFactory.decodeStream(in);
        }
        assertEquals(800, saved.getWidth());
        assertEquals(600, saved.getHeight());
        assertEquals(Color.BLUE, saved.getPixel(10, 10));
        assertEquals(Color.RED, saved.getPixel(500, 350));
        assertEquals(Color.RED, saved.getPixel(401, 301));
        assertTrue(view.showBorder && view.showIcons);
    }
}
