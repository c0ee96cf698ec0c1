/*
 * Maps a rect in preview coordinates to the camera driver's focus-area space, -1000..1000 on both
 * axes, undoing the preview's mirror and display rotation.
 */
package com.lansosdk.box;

import android.graphics.Matrix;
import android.graphics.RectF;

final class FocusRectMapper {
	private final Matrix previewToCamera = new Matrix();

	FocusRectMapper(boolean mirror, int rotation, RectF previewRect) {
		Matrix cameraToPreview = new Matrix();
		cameraToPreview.setScale(mirror ? -1 : 1, 1);
		cameraToPreview.postRotate(rotation);
		cameraToPreview.postScale(previewRect.width() / 2000f, previewRect.height() / 2000f);
		cameraToPreview.postTranslate(previewRect.centerX(), previewRect.centerY());
		cameraToPreview.invert(previewToCamera);
	}

	RectF mapRect(RectF rect) {
		RectF out = new RectF();
		previewToCamera.mapRect(out, rect);
		return out;
	}
}
