/*
 * Draws a movable, resizable crop outline over an image view and turns screen touches and drags
 * into changes of a crop rectangle held in image coordinates. setup must run first: it copies the
 * image-to-screen matrix and image bounds, keeps the caller's crop RectF, and loads the handle
 * drawables. getEdgeAt classifies a touch, resizeEdge turns a screen drag into moveBy or growBy,
 * and both of those clamp cropRect to the image, recompute drawRect and invalidate the view. draw
 * reads drawRect, focused, mode and circle to shade outside the crop and draw the outline and
 * handles.
 */
package com.nd.sdp.star.util.simplecropimage;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.nd.sdp.star.R;

// This class is used to display a highlighted cropping rectangle
// overlayed with the image. There are two coordinate spaces in use.  One is
// image, another is screen.  getDisplayRect() uses imageMatrix to map from image
// space to screen space.
class CropHighlight {

	/** The View displaying the image we're cropping. */
	View mView;

	Rect drawRect; // the rectangle in screen space
	RectF cropRect; // the rectangle in image space
	Matrix imageMatrix; // the matrix to map from image space to screen
								// space
	boolean hidden;
	/**
	 * When false, draw only strokes drawRect in black, with no shading or handles.
	 */
	boolean focused;

	/**
	 * Image-space bounds that moveBy and growBy keep cropRect inside.
	 */
	private RectF imageRect; // rectangle of the displayed image

	/**
	 * Width over height of cropRect at setup; growBy uses it to tie dy to dx when the aspect ratio
	 * is kept.
	 */
	private float initialAspectRatio;
	private final Paint focusShade = new Paint();
	private final Paint unfocusedShade = new Paint();
	private final Paint outlinePaint = new Paint();

	private Drawable indicator;
	private Drawable sideHandle;
	private Drawable edgeHandle;

	/**
	 * Fields other than mView stay null until setup runs, so drawing or hit-testing before setup
	 * throws NullPointerException.
	 */
	public CropHighlight(View ctx) {
		mView = ctx;

	}

	/**
	 * sideHandle is drawn on the left and right edges, edgeHandle on the top and bottom, and
	 * indicator only in circle mode.
	 */
	private void loadDrawables() {
		Resources resources = mView.getResources();
		sideHandle = resources.getDrawable(R.drawable.camera_crop_width);
		edgeHandle = resources.getDrawable(R.drawable.camera_crop_height);
		indicator = resources.getDrawable(R.drawable.indicator_autocrop);
	}

	/**
	 * Only Grow changes drawing, by adding the resize handles or the indicator.
	 */
	enum CropMode {
		None, Move, Grow
	};

	private CropMode mode = CropMode.None;

	private boolean maintainAspectRatio = false;
	private boolean circle = false;

	public boolean isFocused() {
		return focused;
	}

	public void setFocused(boolean focused) {
		this.focused = focused;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	protected void draw(Canvas canvas) {
		if (hidden) {
			return;
		}
		Path path = new Path();
		if (!isFocused()) {
			outlinePaint.setColor(0xFF000000);
			canvas.drawRect(drawRect, outlinePaint);
		} else {
			Rect viewDrawingRect = new Rect();
			mView.getDrawingRect(viewDrawingRect);
			// A DIFFERENCE clip removes the circle, so the full-view fill shades only outside it.
			// restore drops the clip before the outline is stroked. The radius comes from the
			// width alone.
			if (circle) {
				// init
				canvas.save();
				float width = drawRect.width();
				float height = drawRect.height();

				// construct a path
				path.addCircle(drawRect.left + width / 2F, drawRect.top
						+ height / 2F, width / 2F, Path.Direction.CW);
				outlinePaint.setColor(0xFFEF04D6);

				// clip outside of path to simulate crop highlight
				canvas.clipPath(path, Region.Op.DIFFERENCE);
				canvas.drawRect(viewDrawingRect, isFocused() ? focusShade
						: unfocusedShade);
				canvas.restore();
			} else {
				// The top and bottom bands span the full width and the side bands fill only
				// between them, so the corners are not shaded twice with the half-transparent
				// paint. Bands of zero size, where the crop touches the view edge, are skipped.
				Rect topRect = new Rect(viewDrawingRect.left,
						viewDrawingRect.top, viewDrawingRect.right,
						drawRect.top);
				if (topRect.width() > 0 && topRect.height() > 0)
					canvas.drawRect(topRect, isFocused() ? focusShade
							: unfocusedShade);
				Rect bottomRect = new Rect(viewDrawingRect.left,
						drawRect.bottom, viewDrawingRect.right,
						viewDrawingRect.bottom);
				if (bottomRect.width() > 0 && bottomRect.height() > 0)
					canvas.drawRect(bottomRect, isFocused() ? focusShade
							: unfocusedShade);
				Rect leftRect = new Rect(viewDrawingRect.left, topRect.bottom,
						drawRect.left, bottomRect.top);
				if (leftRect.width() > 0 && leftRect.height() > 0)
					canvas.drawRect(leftRect, isFocused() ? focusShade
							: unfocusedShade);
				Rect rightRect = new Rect(drawRect.right, topRect.bottom,
						viewDrawingRect.right, bottomRect.top);
				if (rightRect.width() > 0 && rightRect.height() > 0) {
					canvas.drawRect(rightRect, isFocused() ? focusShade
							: unfocusedShade);
				}
				path.addRect(new RectF(drawRect), Path.Direction.CW);
				outlinePaint.setColor(0xFFFF8A00);
			}
			canvas.drawPath(path, outlinePaint);

			if (mode == CropMode.Grow) {
				if (circle) {
					int width = indicator.getIntrinsicWidth();
					int height = indicator.getIntrinsicHeight();

					// Radius times cos 45 degrees puts the indicator at the circle's upper-right
					// diagonal. For example, width 200 gives radius 100 and offset round(70.7) =
					// 71, so the indicator centre sits 71 px right of and 71 px above the centre.
					int offset = (int) Math.round(drawRect.width() / 2.0 * Math
							.cos(Math.PI / 4D));
					int left = drawRect.left + (drawRect.width() / 2) + offset
							- width / 2;
					int top = drawRect.top + (drawRect.height() / 2) - offset
							- height / 2;

					indicator.setBounds(left, top, left
							+ indicator.getIntrinsicWidth(), top
							+ indicator.getIntrinsicHeight());
					indicator.draw(canvas);
				} else {
					// show draw handle(line)
					int left = drawRect.left + 1;
					int right = drawRect.right + 1;
					int top = drawRect.top + 4;
					int bottom = drawRect.bottom + 3;

					// Half sizes let the bounds centre each drawable on an edge midpoint: xMiddle
					// for the top and bottom handles, yMiddle for the side handles.
					int widthWidth = sideHandle.getIntrinsicWidth() / 2;
					int widthHeight = sideHandle.getIntrinsicHeight() / 2;
					int heightHeight = edgeHandle.getIntrinsicHeight() / 2;
					int heightWidth = edgeHandle.getIntrinsicWidth() / 2;

					int xMiddle = drawRect.left
							+ ((drawRect.right - drawRect.left)) / 2;
					int yMiddle = drawRect.top
							+ ((drawRect.bottom - drawRect.top)) / 2;

					sideHandle.setBounds(left - widthWidth, yMiddle
							- widthHeight, left + widthWidth, yMiddle
							+ widthHeight);
					sideHandle.draw(canvas);
					sideHandle.setBounds(right - widthWidth, yMiddle
							- widthHeight, right + widthWidth, yMiddle
							+ widthHeight);
					sideHandle.draw(canvas);
					edgeHandle.setBounds(xMiddle - heightWidth, top
							- heightHeight, xMiddle + heightWidth, top
							+ heightHeight);
					edgeHandle.draw(canvas);
					edgeHandle.setBounds(xMiddle - heightWidth, bottom
							- heightHeight, xMiddle + heightWidth, bottom
							+ heightHeight);
					edgeHandle.draw(canvas);

				}
			}

		}
	}

	/**
	 * Invalidates only on a real change, since draw shows handles only in Grow.
	 */
	public void setMode(CropMode mode) {
		if (mode != this.mode) {
			this.mode = mode;
			mView.invalidate();
		}
	}

	/**
	 * Returns 1 for no hit, 32 for move, or bits 2, 4, 8 and 16 for the left, right, top and
	 * bottom edges. In rectangle mode the bits OR onto the starting 1, so with r =
	 * (100,100,300,300) the point (105,200) gives 3, the point (105,105) gives 11, the point
	 * (200,200) gives 32 and the point (50,50) gives 1. In circle mode a single edge bit is
	 * returned without the 1.
	 */
	public int getEdgeAt(float x, float y) {
		final int mMotionEdge = 1;
		final int MOVE = 32;
		final int GROW_LEFT_EDGE = 1 << 1;
		final int GROW_RIGHT_EDGE = 1 << 2;
		final int GROW_TOP_EDGE = 1 << 3;
		final int GROW_BOTTOM_EDGE = 1 << 4;

		int retval = mMotionEdge;

		Rect r = getDisplayRect();
		// Touch tolerance in screen pixels around each edge.
		int cropEdgePixel = 20;

		if (circle) {
			float distX = x - r.centerX();
			float distY = y - r.centerY();
			int distanceFromCenter = (int) Math
					.sqrt(distX * distX + distY * distY);
			int radius = drawRect.width() / 2;
			int delta = distanceFromCenter - radius;

			// A hit within 20 px of the circle picks the edge on the dominant axis. For example,
			// with centre (200,200) and radius 100, the touch (200,105) gives distance 95, delta
			// -5 and distY < 0, so the result is top (8).
			if (Math.abs(delta) <= cropEdgePixel) {
				if (Math.abs(distY) > Math.abs(distX)) {
					if (distY < 0) {
						retval = GROW_TOP_EDGE;
					} else {
						retval = GROW_BOTTOM_EDGE;
					}
				} else {
					if (distX < 0) {
						retval = GROW_LEFT_EDGE;
					} else {
						retval = GROW_RIGHT_EDGE;
					}
				}
			} else if (distanceFromCenter < radius) {
				retval = MOVE;
			} else {
				retval = mMotionEdge;
			}
		} else {

			// verticalCheck makes sure the y is within the crop bounds.
			boolean verticalCheck = (y >= r.top - cropEdgePixel)
					&& (y < r.bottom + cropEdgePixel);

			// horizCheck makes sure the x is within the crop bounds.
			boolean horizCheck = (x >= r.left - cropEdgePixel)
					&& (x < r.right + cropEdgePixel);

			// The mMotionEdge is a bitmask containing
			// some subset of the four edges the user has grabbed.

			if ((Math.abs(r.left - x) < cropEdgePixel) && verticalCheck) {
				retval |= GROW_LEFT_EDGE;
			}

			if ((Math.abs(r.right - x) < cropEdgePixel) && verticalCheck) {
				retval |= GROW_RIGHT_EDGE;
			}

			if ((Math.abs(r.top - y) < cropEdgePixel) && horizCheck) {
				retval |= GROW_TOP_EDGE;
			}

			if ((Math.abs(r.bottom - y) < cropEdgePixel) && horizCheck) {
				retval |= GROW_BOTTOM_EDGE;
			}

			// Check for the movement mode (where the user grabs the middle of
			// the cropping
			// rectangle and attempts to reposition it).
			if (retval == mMotionEdge && r.contains((int) x, (int) y)) {
				retval = MOVE;
			}
		}

		return retval;
	}

	// Handles motion (dx, dy) in screen space.
	// The "edge" parameter specifies which edges the user is dragging.
	void resizeEdge(int edge, float dx, float dy, int iScreenWidth) {
		// Called with a code from getEdgeAt; 1 does nothing.
		Rect r = getDisplayRect();
		final int MOVE = 32;
		if (edge == 1) {
			// nothing
		} else if (edge == MOVE) {
			// Convert to image space before sending to moveBy()
			moveBy(dx * (cropRect.width() / r.width()), dy
					* (cropRect.height() / r.height()));
		} else {
			// Returns without change for any positive dx or dy, whichever edge is dragged, once
			// the displayed rect is at least iScreenWidth wide.
			if (r.width() >= iScreenWidth && (dx > 0 || dy > 0))
				return;

			// Axes whose edge bits are absent lose their delta, so dragging only a side edge never
			// changes the height by itself.
			if ((edge & (1 << 3 | 1 << 4)) == 0) {
				dy = 0;
			}

			if ((edge & (1 << 1 | 1 << 2)) == 0) {
				dx = 0;
			}

			// Convert to image space before sending to growBy()
			float xDelta = dx * (cropRect.width() / r.width());
			float yDelta = dy * (cropRect.height() / r.height());
			// growBy widens both sides symmetrically, so drags on the left and top edges flip
			// sign. For example, dragging the left edge by -10 px at 2x scale gives xDelta -20 and
			// growth +20 on each side.
			growBy((((edge & (1 << 1)) != 0) ? -1 : 1) * xDelta,
					(((edge & (1 << 3)) != 0) ? -1 : 1) * yDelta);
		}
	}

	// Moves the cropping rectangle by (dx, dy) in image space.
	void moveBy(float dx, float dy) {
		// The old screen rect is copied before the move so that the union with the new one
		// repaints both positions; the -10 inset also covers the stroke.
		Rect invalRect = new Rect(drawRect);

		cropRect.offset(dx, dy);

		// Put the cropping rectangle inside image rectangle.
		cropRect.offset(Math.max(0, imageRect.left - cropRect.left), Math.max(
				0, imageRect.top - cropRect.top));

		cropRect.offset(Math.min(0, imageRect.right - cropRect.right), Math
				.min(0, imageRect.bottom - cropRect.bottom));

		drawRect = getDisplayRect();
		invalRect.union(drawRect);
		invalRect.inset(-10, -10);
		mView.invalidate(invalRect);
	}

	// Grows the cropping rectangle by (dx, dy) in image space.
	void growBy(float dx, float dy) {
		// With the ratio kept, dx wins when both are set. For example, ratio 2 and dx 10 give dy
		// 5.
		if (maintainAspectRatio) {
			if (dx != 0) {
				dy = dx / initialAspectRatio;
			} else if (dy != 0) {
				dx = dy * initialAspectRatio;
			}
		}

		// Don't let the cropping rectangle grow too fast.
		// Grow at most half of the difference between the image rectangle and
		// the cropping rectangle.
		RectF r = new RectF(cropRect);
		// inset grows both sides, so the cap is half the spare width. For example, image 400, crop
		// 300 and dx 80 would give 460, so dx becomes 50 and the width becomes 400.
		if (dx > 0F && r.width() + 2 * dx > imageRect.width()) {
			float adjustment;
			if (maintainAspectRatio) {
				adjustment = (imageRect.width() - r.width()) / 2.0F;
			} else {
				adjustment = (imageRect.width() - r.width()) / 2.0F;
			}
			dx = adjustment;
			if (maintainAspectRatio) {
				dy = dx / initialAspectRatio;
			}
		}
		if (dy > 0F && r.height() + 2 * dy > imageRect.height()) {
			float adjustment;
			if (maintainAspectRatio) {
				adjustment = (imageRect.height() - r.height()) / 2.0F;
			} else {
				adjustment = (imageRect.height() - r.height()) / 2.0F;
			}
			dy = adjustment;
			if (maintainAspectRatio) {
				dx = dy * initialAspectRatio;
			}
		}

		// Negative insets grow by dx on each side, and negative deltas shrink.
		r.inset(-dx, -dy);

		// Don't let the cropping rectangle shrink too fast.
		final float widthCap = 25F;
		// A minimum size of 25 image units is kept; with the ratio kept, the minimum height is 25
		// divided by the ratio.
		if (r.width() < widthCap) {
			r.inset(-(widthCap - r.width()) / 2F, 0F);
		}

		final float heightCap = maintainAspectRatio ? (widthCap / initialAspectRatio)
				: widthCap;

		if (r.height() < heightCap) {
			r.inset(0F, -(heightCap - r.height()) / 2F);
		}

		// Put the cropping rectangle inside the image rectangle.
		if (r.left < imageRect.left) {
			r.offset(imageRect.left - r.left, 0F);
		} else if (r.right > imageRect.right) {
			r.offset(-(r.right - imageRect.right), 0F);
		}
		if (r.top < imageRect.top) {
			r.offset(0F, imageRect.top - r.top);
		} else if (r.bottom > imageRect.bottom) {
			r.offset(0F, -(r.bottom - imageRect.bottom));
		}

		// cropRect is the RectF passed to setup, so the caller's object sees every move and
		// resize.
		cropRect.set(r);
		drawRect = getDisplayRect();
		mView.invalidate();
	}

	// Returns the cropping rectangle in image space.
	public Rect getCropRect() {
		// Casting truncates each coordinate toward zero.
		return new Rect((int) cropRect.left, (int) cropRect.top,
				(int) cropRect.right, (int) cropRect.bottom);
	}

	// Maps the cropping rectangle from image space to screen space.
	private Rect getDisplayRect() {
		RectF r = new RectF(cropRect.left, cropRect.top, cropRect.right,
				cropRect.bottom);
		// mapRect gives the bounding box of the mapped rectangle, and each side is then rounded to
		// the nearest pixel.
		imageMatrix.mapRect(r);
		return new Rect(Math.round(r.left), Math.round(r.top), Math
				.round(r.right), Math.round(r.bottom));
	}

	// Caller should force redraw.
	public void updateDrawRect() {
		// imageMatrix is the copy made in setup, so this reflects cropRect changes but not later
		// changes to the caller's matrix.
		drawRect = getDisplayRect();
	}

	public void setup(Matrix m, Rect imageRect, RectF cropRect, boolean circle,
			boolean maintainAspectRatio) {
		// A circle always keeps its aspect ratio.
		maintainAspectRatio = circle ? true : maintainAspectRatio;

		imageMatrix = new Matrix(m);
		this.cropRect = cropRect;
		this.imageRect = new RectF(imageRect);
		this.maintainAspectRatio = maintainAspectRatio;
		this.circle = circle;
		// A crop with zero height makes the ratio infinite or NaN.
		initialAspectRatio = this.cropRect.width() / this.cropRect.height();
		drawRect = getDisplayRect();
		// Both shades are the same half-transparent grey, so focus does not change the shading
		// colour.
		focusShade.setARGB(125, 50, 50, 50);
		unfocusedShade.setARGB(125, 50, 50, 50);

		outlinePaint.setStrokeWidth(3F);
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setAntiAlias(true);

		// Every setup resets the mode to None, so handles appear only after setMode(Grow).
		mode = CropMode.None;
		loadDrawables();
	}
}
