package com.dalvetor.maidian.common.ui.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A layout whose children (e.g. a background picture) are drawn under a list of stickers. A touch
 * selects the top sticker under the finger; dragging moves it, and the icons on its corners
 * act on it. The outline and icons of the current sticker show
 * while showBorder / showIcons are set (the screens set them). save() writes the whole picture
 * at any size.
 */
public class StickerView extends FrameLayout {
  private static final int NONE = 0;
  private static final int DRAG = 1;
  private static final int ICON = 2;

  public boolean showBorder;
  public boolean showIcons;
  /** A sticker added while this is set is scaled to fit half the view; otherwise it keeps its size. */
  public boolean isScale;

  private final List<Sticker> stickers = new ArrayList<>();
  private final List<BitmapStickerIcon> icons = new ArrayList<>();
  private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Matrix downMatrix = new Matrix();
  private final int touchSlop;
  private Sticker handlingSticker;
  private BitmapStickerIcon currentIcon;
  private boolean locked;
  private boolean constrained;
  private OnStickerOperationListener onStickerOperationListener;
  private int mode = NONE;
  private float downX;
  private float downY;
  private PointF midPoint;
  private float oldDistance;
  private float oldRotation;
  private Sticker lastClicked;
  private long lastClickTime;

  public StickerView(Context context) {
    this(context, null);
  }

  public StickerView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    borderPaint.setColor(Color.parseColor("#FFAE15"));
    borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
  }

  public void setIcons(List<BitmapStickerIcon> icons) {
    this.icons.clear();
    this.icons.addAll(icons);
    invalidate();
  }

  public void setLocked(boolean locked) {
    this.locked = locked;
  }

  /** When constrained, a dragged sticker keeps its centre inside the view. */
  public void setConstrained(boolean constrained) {
    this.constrained = constrained;
  }

  public void setOnStickerOperationListener(OnStickerOperationListener listener) {
    onStickerOperationListener = listener;
  }

  /** Whether the outline and the icons both show. */
  public boolean getShow() {
    return showBorder && showIcons;
  }

  public Sticker getCurrentSticker() {
    return handlingSticker;
  }

  public List<Sticker> getAllSticker() {
    return stickers;
  }

  /** Adds the sticker in the middle of the view (scaled when isScale is set) and makes it current. */
  public StickerView addSticker(Sticker sticker) {
    Matrix matrix = new Matrix();
    float width = sticker.getWidth();
    float height = sticker.getHeight();
    if (isScale && getWidth() > 0 && getHeight() > 0) {
      float scale = Math.min(getWidth() / (2 * width), getHeight() / (2 * height));
      matrix.postScale(scale, scale);
      width *= scale;
      height *= scale;
    }
    matrix.postTranslate((getWidth() - width) / 2, (getHeight() - height) / 2);
    sticker.setMatrix(matrix);
    stickers.add(sticker);
    handlingSticker = sticker;
    if (onStickerOperationListener != null) {
      onStickerOperationListener.onStickerAdded(sticker);
    }
    invalidate();
    return this;
  }

  /** Moves the sticker so that its box starts at the view point (x, y); scale and angle stay. */
  public void setStickerPositions(Sticker sticker, float x, float y) {
    float[] values = new float[9];
    sticker.getMatrix().getValues(values);
    values[Matrix.MTRANS_X] = x;
    values[Matrix.MTRANS_Y] = y;
    sticker.getMatrix().setValues(values);
    invalidate();
  }

  public boolean replace(Sticker sticker) {
    return replace(sticker, true);
  }

  /**
   * Puts the sticker in the place of the current one. With needStayState it covers the same box
   * (place, size, angle, flips); otherwise it is centred at its own size. Handing in the current
   * sticker itself redraws it (after its text changed).
   */
  public boolean replace(Sticker sticker, boolean needStayState) {
    int index = stickers.indexOf(handlingSticker);
    if (index < 0) {
      return false;
    }
    if (sticker != handlingSticker) {
      Matrix matrix = new Matrix();
      if (needStayState) {
        matrix.set(handlingSticker.getMatrix());
        matrix.preScale(handlingSticker.getWidth() / (float) sticker.getWidth(),
            handlingSticker.getHeight() / (float) sticker.getHeight());
        sticker.setFlippedHorizontally(handlingSticker.isFlippedHorizontally());
        sticker.setFlippedVertically(handlingSticker.isFlippedVertically());
      } else {
        matrix.postTranslate((getWidth() - sticker.getWidth()) / 2f, (getHeight() - sticker.getHeight()) / 2f);
      }
      sticker.setMatrix(matrix);
      stickers.set(index, sticker);
      handlingSticker = sticker;
    }
    invalidate();
    return true;
  }

  void removeCurrentSticker() {
    Sticker sticker = handlingSticker;
    if (sticker != null && stickers.remove(sticker)) {
      handlingSticker = null;
      if (onStickerOperationListener != null) {
        onStickerOperationListener.onStickerDeleted(sticker);
      }
      invalidate();
    }
  }

  /** direction: bit 1 mirrors horizontally, bit 2 vertically. */
  void flipCurrentSticker(int direction) {
    Sticker sticker = handlingSticker;
    if (sticker == null) {
      return;
    }
    if ((direction & 1) != 0) {
      sticker.setFlippedHorizontally(!sticker.isFlippedHorizontally());
    }
    if ((direction & 2) != 0) {
      sticker.setFlippedVertically(!sticker.isFlippedVertically());
    }
    if (onStickerOperationListener != null) {
      onStickerOperationListener.onStickerFlipped(sticker);
    }
    invalidate();
  }

  /** Scales and turns the current sticker about its centre, from the state it had at the touch down. */
  void zoomAndRotateCurrentSticker(MotionEvent event) {
    if (handlingSticker == null || oldDistance == 0) {
      return;
    }
    float x = event.getX() - midPoint.x;
    float y = event.getY() - midPoint.y;
    float scale = (float) Math.hypot(x, y) / oldDistance;
    Matrix matrix = new Matrix(downMatrix);
    matrix.postScale(scale, scale, midPoint.x, midPoint.y);
    matrix.postRotate(angle(x, y) - oldRotation, midPoint.x, midPoint.y);
    handlingSticker.setMatrix(matrix);
    invalidate();
  }

  void zoomFinished() {
    if (handlingSticker != null && onStickerOperationListener != null) {
      onStickerOperationListener.onStickerZoomFinished(handlingSticker);
    }
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    super.dispatchDraw(canvas);
    for (Sticker sticker : stickers) {
      sticker.draw(canvas);
    }
    if (handlingSticker == null || !stickers.contains(handlingSticker)) {
      return;
    }
    float[] c = handlingSticker.getMappedCorners();
    if (showBorder) {
      canvas.drawLine(c[0], c[1], c[2], c[3], borderPaint);
      canvas.drawLine(c[2], c[3], c[6], c[7], borderPaint);
      canvas.drawLine(c[6], c[7], c[4], c[5], borderPaint);
      canvas.drawLine(c[4], c[5], c[0], c[1], borderPaint);
    }
    if (showIcons) {
      for (BitmapStickerIcon icon : icons) {
        int corner = icon.getPosition() & 3;
        icon.draw(canvas, c[2 * corner], c[2 * corner + 1]);
      }
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (locked) {
      return super.onTouchEvent(event);
    }
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        return onTouchDown(event);
      case MotionEvent.ACTION_MOVE:
        onTouchMove(event);
        break;
      case MotionEvent.ACTION_UP:
        onTouchUp(event);
        break;
      case MotionEvent.ACTION_CANCEL:
        mode = NONE;
        break;
      default:
        break;
    }
    return true;
  }

  /** Finds what is under the finger: an icon of the current sticker first, then the top sticker. */
  private boolean onTouchDown(MotionEvent event) {
    downX = event.getX();
    downY = event.getY();
    mode = DRAG;
    currentIcon = null;
    if (showIcons && handlingSticker != null) {
      for (BitmapStickerIcon icon : icons) {
        if (icon.contains(downX, downY)) {
          currentIcon = icon;
        }
      }
    }
    if (currentIcon != null) {
      mode = ICON;
      midPoint = handlingSticker.getMappedCenter();
      oldDistance = (float) Math.hypot(downX - midPoint.x, downY - midPoint.y);
      oldRotation = angle(downX - midPoint.x, downY - midPoint.y);
      downMatrix.set(handlingSticker.getMatrix());
      currentIcon.onActionDown(this, event);
      return true;
    }
    handlingSticker = null;
    for (int i = stickers.size() - 1; i >= 0 && handlingSticker == null; i--) {
      if (stickers.get(i).contains(downX, downY)) {
        handlingSticker = stickers.get(i);
      }
    }
    invalidate();
    if (handlingSticker == null) {
      mode = NONE;
      return false;
    }
    downMatrix.set(handlingSticker.getMatrix());
    if (onStickerOperationListener != null) {
      onStickerOperationListener.onStickerTouchedDown(handlingSticker);
    }
    return true;
  }

  private void onTouchMove(MotionEvent event) {
    if (mode == ICON && currentIcon != null) {
      currentIcon.onActionMove(this, event);
    } else if (mode == DRAG && handlingSticker != null) {
      Matrix matrix = new Matrix(downMatrix);
      matrix.postTranslate(event.getX() - downX, event.getY() - downY);
      handlingSticker.setMatrix(matrix);
      if (constrained) {
        PointF center = handlingSticker.getMappedCenter();
        float dx = center.x < 0 ? -center.x : center.x > getWidth() ? getWidth() - center.x : 0;
        float dy = center.y < 0 ? -center.y : center.y > getHeight() ? getHeight() - center.y : 0;
        handlingSticker.getMatrix().postTranslate(dx, dy);
      }
      invalidate();
    }
  }

  private void onTouchUp(MotionEvent event) {
    if (mode == ICON && currentIcon != null) {
      currentIcon.onActionUp(this, event);
    } else if (mode == DRAG && handlingSticker != null && onStickerOperationListener != null) {
      if (Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop) {
        onStickerOperationListener.onStickerClicked(handlingSticker);
        long now = SystemClock.uptimeMillis();
        if (lastClicked == handlingSticker && now - lastClickTime < ViewConfiguration.getDoubleTapTimeout()) {
          onStickerOperationListener.onStickerDoubleTapped(handlingSticker);
        }
        lastClicked = handlingSticker;
        lastClickTime = now;
      } else {
        onStickerOperationListener.onStickerDragFinished(handlingSticker);
      }
    }
    mode = NONE;
    currentIcon = null;
    invalidate();
  }

  private static float angle(float x, float y) {
    return (float) Math.toDegrees(Math.atan2(y, x));
  }

  /**
   * Writes the picture (children and stickers, without outline and icons) as a PNG of
   * width x height, the view scaled to fill it. Answers whether the file was written.
   */
  public boolean save(File file, int width, int height) {
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    if (getWidth() > 0 && getHeight() > 0) {
      canvas.scale(width / (float) getWidth(), height / (float) getHeight());
    }
    boolean border = showBorder;
    boolean iconsShown = showIcons;
    showBorder = false;
    showIcons = false;
    draw(canvas);
    showBorder = border;
    showIcons = iconsShown;
    try {
      file.getParentFile().mkdirs();
      OutputStream out = new FileOutputStream(file);
      try {
        return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      } finally {
        out.close();
      }
    } catch (IOException e) {
      Log.e("StickerView", "save: " + file, e);
      return false;
    }
  }

  /** What happens to the stickers, for the screen to follow. */
  public interface OnStickerOperationListener {
    void onStickerAdded(@NonNull Sticker sticker);

    void onStickerClicked(@NonNull Sticker sticker);

    void onStickerDeleted(@NonNull Sticker sticker);

    void onStickerDragFinished(@NonNull Sticker sticker);

    void onStickerTouchedDown(@NonNull Sticker sticker);

    void onStickerZoomFinished(@NonNull Sticker sticker);

    void onStickerFlipped(@NonNull Sticker sticker);

    void onStickerDoubleTapped(@NonNull Sticker sticker);
  }
}
