/*
 * Opens the text-edit activity with a CreatBean.Para and a position in its Intent, clicks the
 * style buttons, and checks both the edit field's look and the paragraph handed back. open() fills
 * every field of the paragraph and always sends position 3. done() clicks complete, checks result
 * code 1023 and that 3 comes back under "positoin", then returns the "return" extra. Style values
 * travel as strings, so each step is read back as "0", "1" and so on.
 */
package com.dalvetor.maidian.beautyArticle;

import static com.dalvetor.maidian.beautyArticle.EditArticleActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Gravity;

import com.dalvetor.maidian.TestSupport;
import com.dalvetor.maidian.beautyArticle.bean.CreatBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextEditActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
    }

    /**
     * The first test passes empty strings here, and one click on each style then yields "1". So an
     * empty stored style opens on the first step of every cycle.
     */
    private static TextEditActivity open(String text, String align, String color, String thickness, String slope, String size) {
        CreatBean.Para para = new CreatBean.Para();
        para.text = text;
        para.align = align;
        para.color = color;
        para.thickness = thickness;
        para.slope = slope;
        para.size = size;
        return Robolectric.buildActivity(TextEditActivity.class,
                new Intent().putExtra("content", para).putExtra("tv_position", 3)).setup().get();
    }

    private static CreatBean.Para done(TextEditActivity text) {
        click(text.tv_commplet);
        assertEquals(1023, shadowOf(text).getResultCode());
        // The position must come back unchanged so the caller can find the paragraph it sent.
        assertEquals(3, shadowOf(text).getResultIntent().getIntExtra("positoin", 0));
        return (CreatBean.Para) shadowOf(text).getResultIntent().getSerializableExtra("return");
    }

    // Size, bold, italic, alignment and colour each step on and are handed back with the text.
    @Test
    public void stylesStepOnAndComeBack() {
        TextEditActivity text = open("", "", "", "", "", "");
        text.et_text.setText("一段话");
        click(text.ll_size);
        click(text.iv_bold);
        click(text.iv_slop);
        click(text.iv_ali);
        // Colour is clicked twice; the two steps from the starting colour land on "576A94".
        click(text.iv_color);
        click(text.iv_color);
        // Dividing the pixel size by scaledDensity gives sp, so one size step means 20sp.
        assertEquals(20f, text.et_text.getTextSize() / text.getResources().getDisplayMetrics().scaledDensity, 0.01f);
        assertTrue(text.et_text.getPaint().isFakeBoldText());
        // Italic is drawn as a paint skew of -0.25 rather than a typeface.
        assertEquals(-0.25f, text.et_text.getPaint().getTextSkewX(), 0.001f);
        // The mask drops the vertical part of the gravity before comparing.
        assertEquals(Gravity.CENTER_HORIZONTAL, text.et_text.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        CreatBean.Para para = done(text);
        assertEquals("一段话", para.text);
        assertEquals("1", para.size);
        assertEquals("1", para.thickness);
        assertEquals("1", para.slope);
        assertEquals("1", para.align);
        assertEquals("576A94", para.color);
    }

    // A stored paragraph opens with its style, and each cycle wraps round to its first value.
    @Test
    public void storedStyleIsRestoredAndCyclesWrap() {
        // Stored align "2" opens right-aligned and "FFFFFF" opens as opaque white. One click then
        // wraps every value to its first step: size 2 to 0, bold and italic 1 to 0, align 2 to 0,
        // and colour FFFFFF to 222222.
        TextEditActivity text = open("旧的", "2", "FFFFFF", "1", "1", "2");
        assertEquals(Gravity.RIGHT, text.et_text.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertEquals(0xFFFFFFFF, text.et_text.getCurrentTextColor());
        click(text.ll_size);
        click(text.iv_bold);
        click(text.iv_slop);
        click(text.iv_ali);
        click(text.iv_color);
        CreatBean.Para para = done(text);
        assertEquals("旧的", para.text);
        assertEquals("0", para.size);
        assertEquals("0", para.thickness);
        assertEquals("0", para.slope);
        assertEquals("0", para.align);
        assertEquals("222222", para.color);
    }

    // Back hands nothing back.
    @Test
    public void backHandsNothingBack() {
        TextEditActivity text = open("旧的", "0", "DF412C", "0", "0", "0");
        text.et_text.setText("改了");
        click(text.iv_color);
        // Back finishes the activity without setting any result intent, even after the text and
        // colour were changed.
        click(text.tv_back);
        assertTrue(text.isFinishing());
        assertNull(shadowOf(text).getResultIntent());
    }
}
