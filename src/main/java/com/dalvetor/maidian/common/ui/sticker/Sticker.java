package com.dalvetor.maidian.common.ui.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

/**
 * One item on a StickerView: its content is drawn in its own box (0, 0, getWidth(), getHeight()),
 * placed on the view by its matrix, and mirrored about the box centre when flipped.
 */
public abstract class Sticker {
  private final Matrix matrix = new Matrix();
  private boolean flippedHorizontally;
  private boolean flippedVertically;

  public abstract int getWidth();

  public abstract int getHeight();

  /** Draws the content in the sticker's own box; the matrix and flips are already applied. */
  protected abstract void drawContent(Canvas canvas);

  public void draw(Canvas canvas) {
    canvas.save();
    canvas.concat(matrix);
    canvas.scale(flippedHorizontally ? -1 : 1, flippedVertically ? -1 : 1, getWidth() / 2f, getHeight() / 2f);
    drawContent(canvas);
    canvas.restore();
  }

  public Matrix getMatrix() {
    return matrix;
  }

  public Sticker setMatrix(Matrix matrix) {
    this.matrix.set(matrix);
    return this;
  }

  public boolean isFlippedHorizontally() {
    return flippedHorizontally;
  }

  public Sticker setFlippedHorizontally(boolean flippedHorizontally) {
    this.flippedHorizontally = flippedHorizontally;
    return this;
  }

  public boolean isFlippedVertically() {
    return flippedVertically;
  }

  public Sticker setFlippedVertically(boolean flippedVertically) {
    this.flippedVertically = flippedVertically;
    return this;
  }

  /** The horizontal scale of the matrix (rotation left out). */
  public float getCurrentScale() {
    float[] values = new float[9];
    matrix.getValues(values);
    return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
  }

  /** The width as drawn on the view. */
  public float getCurrentWidth() {
    return getWidth() * getCurrentScale();
  }

  /** The box corners on the view: left-top, right-top, left-bottom, right-bottom (x, y each). */
  public float[] getMappedCorners() {
    float[] points = {0, 0, getWidth(), 0, 0, getHeight(), getWidth(), getHeight()};
    matrix.mapPoints(points);
    return points;
  }

  public PointF getMappedCenter() {
    float[] point = {getWidth() / 2f, getHeight() / 2f};
    matrix.mapPoints(point);
    return new PointF(point[0], point[1]);
  }

  /** Whether the view point (x, y) falls in the sticker's box. */
  public boolean contains(float x, float y) {
    Matrix inverse = new Matrix();
    if (!matrix.invert(inverse)) {
      return false;
    }
    float[] point = {x, y};
    inverse.mapPoints(point);
    return point[0] >= 0 && point[0] <= getWidth() && point[1] >= 0 && point[1] <= getHeight();
  }
}
