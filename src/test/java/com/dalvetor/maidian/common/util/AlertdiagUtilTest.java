/*
 * Drives AlertdiagUtil's text form under Robolectric. Each test fills a TextView, opens the form
 * on it with a type or a length limit, types into the form's EditText and presses a button. It
 * then checks what was written back and whether the listener was told. In this form the negative
 * button confirms and the positive button cancels.
 */
package com.dalvetor.maidian.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AlertdiagUtilTest {
    private Activity activity;
    private TextView field;
    private TextView completed;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        field = new TextView(activity);
        // Reset before each test, so a null after a press means the listener was not called.
        completed = null;
        // The listener is set on a fresh instance, yet the static showAlertdiag calls below reach
        // it, as the first test's assertSame shows.
        new AlertdiagUtil().setOnAlertDiagListener(new AlertdiagUtil.OnAlertDiagListener() {
            @Override
            public void onCompleted(TextView tv) {
                completed = tv;
            }
        });
    }

    private EditText input() {
        // The form's custom view is its EditText, and getLatestAlertDialog gives the dialog
        // created last, so this reads the form opened most recently.
        return (EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
    }

    private void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Idling the main looper runs whatever the click posted before the test asserts on it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The form writes the confirmed text into the TextView and tells the listener.
    @Test
    public void confirmWritesTheTextAndTellsTheListener() {
        field.setText("旧");
        AlertdiagUtil.showAlertdiag(activity, field, "标题");
        assertEquals("旧", input().getText().toString());
        input().setText("新的文字");
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("新的文字", field.getText().toString());
        assertSame(field, completed);
    }

    @Test
    public void cancelChangesNothing() {
        field.setText("旧");
        AlertdiagUtil.showAlertdiag(activity, field, "标题", 3);
        input().setText("99");
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("旧", field.getText().toString());
        assertNull(completed);
    }

    // Type 1 (price) opens the whole number and writes two decimals, "0.00" when emptied.
    @Test
    public void priceFormWritesTwoDecimals() {
        field.setText("12.75");
        // Traced: "12.75" opens as "12", and typing "123456" comes back as "1234.00", so only four
        // digits are kept before the two decimals are added.
        AlertdiagUtil.showAlertdiag(activity, field, "价格", 1);
        assertEquals("12", input().getText().toString());
        input().setText("123456");
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("1234.00", field.getText().toString());
        AlertdiagUtil.showAlertdiag(activity, field, "价格", 1);
        input().setText("");
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("0.00", field.getText().toString());
    }

    // Type 7 opens empty; the length form keeps the old text on a blank answer unless blanks are allowed.
    @Test
    public void emptyStartAndBlankAnswers() {
        field.setText("旧");
        AlertdiagUtil.showAlertdiag(activity, field, "微信", 7);
        assertEquals("", input().getText().toString());
        // The type 7 form is left open; this length form becomes the latest dialog, so input() and
        // press() now act on it.
        AlertdiagUtil.showAlertdiag(activity, field, "名字", 10, false);
        input().setText("   ");
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("旧", field.getText().toString());
        // A blank answer with blanks refused still counts as a confirm: the listener is told even
        // though the text stays.
        assertSame(field, completed);
        AlertdiagUtil.showAlertdiag(activity, field, "名字", 10, true);
        input().setText("   ");
        press(AlertDialog.BUTTON_NEGATIVE);
        // With blanks allowed, three spaces are written as an empty string, so the answer is
        // trimmed before it is stored.
        assertEquals("", field.getText().toString());
    }
}
