/*
 * Lays out a 400 x 300 StickerView with a delete icon at the left-top corner and a zoom icon at
 * the right-bottom, and records every listener callback as a string. It checks that flip and
 * delete icon events change only the current sticker, and that dragging the zoom icon scales a
 * sticker about its centre. Stickers are red 100 x 50 shapes placed with setStickerPositions, and
 * touch() sends single-pointer events through dispatchTouchEvent. The zoom test draws the view,
 * with icons shown, before each round of touches.
 */
package com.dalvetor.maidian.common.ui.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The icon events act on the current sticker. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerViewTest {
    private StickerView view;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        view = new StickerView(RuntimeEnvironment.getApplication());
        // Exact 400 x 300 measure and layout, so touch coordinates are view pixels.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 300);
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
        // Icons are 20 x 20 shapes.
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

    @Test
    public void iconEventsActOnTheCurrentSticker() {
        DrawableSticker first = add(10, 10);
        // The sticker added last is the current one that the icon events act on.
        DrawableSticker current = add(200, 100);

        // The events are given a null MotionEvent and act on the view's current sticker.
        new FlipHorizontallyEvent().onActionUp(view, null);
        assertTrue(current.isFlippedHorizontally());
        new FlipVerticallyEvent().onActionUp(view, null);
        assertTrue(current.isFlippedVertically());
        // Flipping both ways toggles both flags again, clearing the two set above.
        new FlipBothDirectionsEvent().onActionUp(view, null);
        assertFalse(current.isFlippedHorizontally() || current.isFlippedVertically());
        assertFalse(first.isFlippedHorizontally() || first.isFlippedVertically());

        // Delete removes only the current sticker, and none is current afterwards.
        new DeleteIconEvent(view.getContext()).onActionUp(view, null);
        assertEquals(Arrays.asList(first), view.getAllSticker());
        assertNull(view.getCurrentSticker());
        assertTrue(events.containsAll(Arrays.asList("flipped", "deleted")));
    }

    @Test
    public void theZoomIconScalesAboutTheCentreAndTheDeleteIconRemoves() {
        // The box runs from (150, 125) to (250, 175) with its centre at (200, 150), so its
        // right-bottom corner at (250, 175) holds the zoom icon.
        DrawableSticker sticker = add(150, 125);
        view.showIcons = true;
        view.draw(new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)));

        touch(MotionEvent.ACTION_DOWN, 250, 175);
        // Dragging the corner from (250, 175) to (300, 200) doubles its offset from the centre,
        // from (50, 25) to (100, 50). That gives scale 2 with the centre kept at (200, 150).
        touch(MotionEvent.ACTION_MOVE, 300, 200);
        touch(MotionEvent.ACTION_UP, 300, 200);

        assertEquals(2f, sticker.getCurrentScale(), 0.01f);
        assertEquals(200f, sticker.getMappedCenter().x, 0.5f);
        assertEquals(150f, sticker.getMappedCenter().y, 0.5f);
        assertTrue(events.contains("zoomed"));
        view.draw(new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)));
        // The doubled box spans (100, 100) to (300, 200), so its left-top corner at (100, 100) is
        // now the delete icon.
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_UP, 100, 100);
        assertTrue(view.getAllSticker().isEmpty());
    }
}
