/*
 * Turns a point in preview coordinates into single-entry camera focus and metering area lists. The
 * constructor records the preview bounds and, when they are non-empty, builds a FocusRectMapper
 * from mirror and rotation. Each request centres a square on the point, clamps it inside the
 * bounds and maps it through that mapper. The returned lists are reused, so each call overwrites
 * the rect in the previously returned list.
 */
package com.lansosdk.box;

import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;

import java.util.ArrayList;
import java.util.List;

public final class FocusAreaHelper {
    private final Rect bounds = new Rect(0, 0, 0, 0);
    private FocusRectMapper coordinateMapper;
    private int width;
    private int height;
    private boolean mirror;
    private int rotation;
    private List focusAreas;
    private List meteringAreas;

    public FocusAreaHelper(int w, int h, boolean mir, int rot) {
        this.width = w;
        this.height = h;
        this.mirror = mir;
        this.rotation = rot;
        Rect rect = toRect(new RectF(0.0F, 0.0F, this.width, this.height));
        if (!this.bounds.equals(rect)) {
            this.bounds.set(rect);
        }

        // A mapper is created only for bounds with positive width and height.
        if (this.bounds.width() > 0 && this.bounds.height() > 0) {
            this.coordinateMapper = new FocusRectMapper(this.mirror, this.rotation, new RectF(this.bounds.left, this.bounds.top, this.bounds.right, this.bounds.bottom));
        }

    }

    /**
     * Centres a size-by-size square on (x, y) and shifts it to stay inside the bounds. Example:
     * bounds 1000x800, size 160, point (980, 50) give left = clamp(900, 0, 840) = 840 and top =
     * clamp(-30, 0, 640) = 0, so the square 840,0 to 1000,160 is mapped.
     */
    private Rect computeArea(int x, int y, int size) {
        int halfSize = size / 2;
        int left = clamp(x - halfSize, this.bounds.left, this.bounds.right - size);
        int top = clamp(y - halfSize, this.bounds.top, this.bounds.bottom - size);
        RectF area = new RectF(left, top, left + size, top + size);
        return toRect(this.coordinateMapper.mapRect(area));
    }

    private static Rect toRect(RectF rectF) {
        Rect rect = new Rect();
        fillRect(rectF, rect);
        return rect;
    }

    private static void fillRect(RectF rectF, Rect rect) {
        rect.left = Math.round(rectF.left);
        rect.top = Math.round(rectF.top);
        rect.right = Math.round(rectF.right);
        rect.bottom = Math.round(rectF.bottom);
    }

    /**
     * max is tested first, so when max is below min (a square larger than the bounds) the result
     * is max.
     */
    private static int clamp(int x, int min, int max) {
        if (x > max) {
            return max;
        } else {
            return x < min ? min : x;
        }
    }

    /**
     * 20% of the shorter side, truncated: 160 for 1000x800. Metering below uses 30%, giving 240.
     */
    private int getFocusSize() {
        return (int) (Math.min(this.bounds.width(), this.bounds.height()) * 0.2F);
    }

    private int getMeteringSize() {
        return (int) (Math.min(this.bounds.width(), this.bounds.height()) * 0.3F);
    }

    public final List getCenterFocusAreas() {
        return this.getFocusAreas(this.width / 2, this.height / 2);
    }

    /**
     * The area's weight stays 1; only its rect is replaced on each call.
     */
    public final List getFocusAreas(int x, int y) {
        if (this.focusAreas == null) {
            this.focusAreas = new ArrayList();
            this.focusAreas.add(new Camera.Area(new Rect(), 1));
        }

        Rect computedRect = this.computeArea(x, y, this.getFocusSize());
        ((Camera.Area) this.focusAreas.get(0)).rect = computedRect;
        return this.focusAreas;
    }

    public final List getCenterMeteringAreas() {
        return this.getMeteringAreas(this.width / 2, this.height / 2);
    }

    public final List getMeteringAreas(int x, int y) {
        if (this.meteringAreas == null) {
            this.meteringAreas = new ArrayList();
            this.meteringAreas.add(new Camera.Area(new Rect(), 1));
        }

        Rect computedRect = this.computeArea(x, y, this.getMeteringSize());
        ((Camera.Area) this.meteringAreas.get(0)).rect = computedRect;
        return this.meteringAreas;
    }
}
