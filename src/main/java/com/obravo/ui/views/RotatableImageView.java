/*
 * Draws its bitmap rotated about the bitmap's centre by a set angle. When both a mask and a
 * reflection bitmap are set, it also lays the reflection on top, clipped to the mask rotated by
 * the same angle. The angle comes from the XML attribute or from setAngle, and the view measures
 * itself to its drawable's size.
 */
package com.obravo.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obravo.R;

public class RotatableImageView extends ImageView {

	/**
	 * Degrees, as onDraw converts it with Math.toRadians; setAngle keeps it strictly between -360
	 * and 360.
	 */
	private float mAngle;
	private Bitmap mMask;
	private Bitmap mReflect;

	public Bitmap getMask() {
		return mMask;
	}

	public void setMask(Bitmap mask) {
		this.mMask = mask;
	}

	public Bitmap getReflect() {
		return mReflect;
	}

	public void setReflect(Bitmap reflect) {
		this.mReflect = reflect;
	}

	public RotatableImageView(Context context) {
		super(context);

	}

	public RotatableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadAttributes(context, attrs);
	}

	public RotatableImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadAttributes(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		// The cast requires the drawable to be a BitmapDrawable.
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		Matrix matrix = new Matrix();
		// The pivot uses integer halves, so a 101-pixel width pivots at 50.
		matrix.preRotate(mAngle, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
		double angle = Math.toRadians(mAngle);
		double sina = Math.abs(Math.sin(angle));
		double cosa = Math.abs(Math.cos(angle));
		canvas.drawBitmap(bitmap, matrix, null);

		if (mMask != null && mReflect != null) {
			// Bounding box of the mask rotated by mAngle: a 100x100 mask at 45 degrees gives about
			// 141x141.
			int nWidth = (int) (mMask.getWidth() * cosa + mMask.getHeight() * sina);
			int nHeight = (int) (mMask.getWidth() * sina + mMask.getHeight() * cosa);

			Bitmap rotated = Bitmap.createBitmap(mMask, 0, 0, mMask.getWidth(), mMask.getHeight(),
					matrix, true);

			int width = mMask.getWidth();
			int height = mMask.getHeight();
			// Never smaller than the mask, so the crop offsets below are never negative.
			if (nWidth < mMask.getWidth())
				nWidth = mMask.getWidth();

			if (nHeight < mMask.getHeight())
				nHeight = mMask.getHeight();
			// Narrows the crop when a centred mask-sized window would run past the rotated
			// bitmap's edge, which keeps createBitmap inside its source.
			if ((((nWidth - mMask.getWidth()) / 2) + mMask.getWidth()) > rotated.getWidth())
				width = rotated.getWidth() - ((nWidth - mMask.getWidth()) / 2);

			if ((((nHeight - mMask.getHeight()) / 2) + mMask.getHeight()) > rotated.getHeight())
				height = rotated.getHeight() - ((nHeight - mMask.getHeight()) / 2);

			// Takes a mask-sized window from the centre of the rotated mask: for 100x100 at 45
			// degrees the offset is (141 - 100) / 2 = 20 on each axis.
			rotated = Bitmap.createBitmap(rotated, (nWidth - mMask.getWidth()) / 2, (nHeight - mMask.getHeight()) / 2, width,
					height);

			Bitmap outBitmap = Bitmap.createBitmap(mMask.getWidth(), mMask.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas outCanvas = new Canvas(outBitmap);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			// DST_IN keeps the reflection already drawn only where the rotated mask has alpha,
			// scaled by that alpha.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			outCanvas.drawBitmap(mReflect, 0, 0, null);
			outCanvas.drawBitmap(rotated, 0, 0, paint);
			paint.setXfermode(null);
			// Drawn unrotated at the view's origin, since the rotation is already in the masked
			// shape.
			canvas.drawBitmap(outBitmap, new Matrix(), null);
		}

	}

	/**
	 * Ignores the parent's measure specs and uses the drawable's intrinsic size.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int nWidth = getDrawable().getIntrinsicWidth();
		int nHeight = getDrawable().getIntrinsicHeight();
		setMeasuredDimension(nWidth, nHeight);
	}

	private void loadAttributes(Context context, AttributeSet attrs) {

		TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.RotatableImageView);
		// Reads index 0 of the styleable as an integer, defaulting to 0 degrees.
		mAngle = arr.getInteger(0, 0);

		arr.recycle();
	}

	public float getAngle() {
		return mAngle;
	}

	public void setAngle(float angle) {

		// Java's remainder keeps the sign: 370 becomes 10, and -30 stays -30.
		mAngle = angle % 360;
	}

}
