/*
 * Draws a vertical scroller's content as a waterfall. The band between halfHeight and end -
 * edgeSize is drawn flat. A strip above it is folded through topMatrix and a strip below through
 * bottomMatrix; each matrix comes from a camera rotation of 90 degrees about the X axis. The
 * container draws every band itself and is called with position 0, 1 and 2, and gradient shadows
 * darken both fold lines. configure and onSizeChanged feed updateLayout, which derives the band
 * bounds, the bitmap placement and both fold matrices. onAttach must run first, since
 * onSizeChanged and onDraw read the scroller.
 */
package com.go.util.effect.subscreen;

import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;

import com.go.util.scroll.EdgeEffect;
import com.go.util.scroll.TouchScrollHost;
import com.go.util.scroll.TouchScroller;

public class WaterFallEffector implements EdgeEffect {
    SubScreenContainer container;
    TouchScroller scroller;
    int width;
    int offset;

    int shadowSizeTop;
    int shadowSizeBottom;
    /**
     * Height in pixels of the soft shadow strips beside each fold line; onAttach resets it to five
     * times the scroller density.
     */
    float shadowScale = 8;
    int itemSize = 4;
    int itemCount = 0;
    boolean flag = false;
    int screenHeight;
    int edgeSize;
    int layoutMode;

    int bitmapX, bitmapY;
    int bitmapWidth, bitmapHeight;
    int scrollEnd;
    int start;
    int end;
    Bitmap bitmap;

    Matrix topMatrix = new Matrix();
    Matrix bottomMatrix = new Matrix();
    Rect srcRect = new Rect();
    Rect dstRect = new Rect();

    Paint paint = new Paint();
    int shadowColor;

    LinearGradient topGradient, bottomGradient;
    Matrix gradientMatrix = new Matrix();
    boolean vertical;
    float ratio, secondRatio;

    public WaterFallEffector() {
        shadowColor = 0x40000000;
        topGradient = new LinearGradient(0, 0, 0, 1, 0xFF000000, shadowColor, Shader.TileMode.CLAMP);
        bottomGradient = new LinearGradient(0, 0, 0, 1, shadowColor, 0x00000000, Shader.TileMode.CLAMP);
    }

    @Override
    public boolean onDraw(Canvas c) {
        int offset = this.offset;
        if (vertical) {
            c.translate(0, offset);
        }

        // Extra scroll range allowed for the folded strips when appending is on; the cast binds to
        // itemSize + 2.5 only, so itemSize 4 and itemCount 3 give (int) 6.5 * 3 = 18.
        int scrollAppendMax = flag ? (int) (itemSize + 2.5) * (itemCount) : 0;
        // Y of the upper fold line once the scroll shift is applied.
        int halfHeight = screenHeight - offset;

        int scrollY = scroller.getScroll();
        // The upper fold is drawn only while content remains above the flat band, or while a
        // bitmap has to fill it.
        if (scrollY > -screenHeight - scrollAppendMax || bitmap != null) {
            c.save();
            c.translate(0, scrollY);
            c.concat(topMatrix);
            // if the top screen translated to overScroll field.
            c.clipRect(0, -shadowSizeTop, width, 0);

            if (bitmap != null) {
                // The bitmap rows used for the fold are the shadowSizeTop rows just above the
                // upper fold line, clamped at the bitmap's top edge.
                int sy = halfHeight - bitmapY;
                srcRect.set(0, Math.max(sy - shadowSizeTop, 0), bitmapWidth, sy);
                dstRect.set(bitmapX, -shadowSizeTop, bitmapWidth + bitmapX, 0);
                c.drawBitmap(bitmap, srcRect, dstRect, null);
            }

            if (scrollY > -screenHeight - scrollAppendMax) {
                // next screen translate to screen area.
                c.translate(0, -scrollY - screenHeight);
                // Position 0 asks the container for the shadowSizeTop rows that end where the flat
                // band starts.
                container.draw(c, screenHeight + scrollY - shadowSizeTop, screenHeight + scrollY, 0);
            }
            c.restore();
        }

        c.save();
        c.translate(0, scrollY);
        // Limits the flat band to the area between the two fold lines.
        c.clipRect(0, halfHeight, width, end - edgeSize);
        if (bitmap != null) {
            c.drawBitmap(bitmap, bitmapX, bitmapY, null);
        }

        int endPos = start + scrollY;
        // Undoes the scroll and offset shift so the container draws in its own coordinates; endPos
        // = start + scrollY is the content row at the lower fold.
        c.translate(0, -offset - scrollY);
        // The current screen translate to screen area.
        container.draw(c, screenHeight + scrollY, endPos, 1);
        c.restore();
        // The lower fold is drawn while content extends to or past endPos, counting the extra
        // append range, or while a bitmap has to fill it.
        if (scrollEnd + scrollAppendMax >= endPos || bitmap != null) {
            c.save();
            c.translate(0, scrollY);
            c.concat(bottomMatrix);
            // The bottom screen translate to the overScroll of top.
            c.clipRect(0, 0, width, shadowSizeBottom);
            if (bitmap != null) {
                int y = end - edgeSize - bitmapY;
                srcRect.set(0, y, bitmapWidth, Math.min(y + shadowSizeBottom, bitmapHeight));
                dstRect.set(bitmapX, 0, bitmapWidth + bitmapX, shadowSizeBottom);
                c.drawBitmap(bitmap, srcRect, dstRect, null);
            }

            if (scrollAppendMax + scrollEnd >= endPos) {
                c.translate(0, -endPos);
                // Position 2 supplies the shadowSizeBottom rows just past the lower fold.
                container.draw(c, endPos, endPos + shadowSizeBottom, 2);
            }
            c.restore();
        }

        // draw shadow
        if (shadowColor != 0) {
            // Moves to the upper fold line. The top gradient is stretched to span -ratio to 0 and
            // fades from opaque black to shadowColor, and CLAMP keeps it opaque up to -halfHeight.
            // The bottom gradient fades out over shadowScale pixels below the line.
            c.translate(0, scrollY + halfHeight);
            paint.setShader(topGradient);
            gradientMatrix.setTranslate(0, -ratio);
            gradientMatrix.preScale(1, ratio);
            topGradient.setLocalMatrix(gradientMatrix);
            c.drawRect(0, -halfHeight, width, 0, paint);

            paint.setShader(bottomGradient);
            gradientMatrix.setScale(1, shadowScale);
            bottomGradient.setLocalMatrix(gradientMatrix);
            c.drawRect(0, 0, width, shadowScale, paint);

            // The net shift is scrollY + halfHeight - screenHeight + start, which in vertical mode
            // equals scrollY + end - edgeSize, the lower fold line; the 180-degree rotations turn
            // both gradients to face the other way.
            c.translate(0, -screenHeight + start);
            paint.setShader(topGradient);
            gradientMatrix.setTranslate(0, secondRatio);
            gradientMatrix.preRotate(180);
            gradientMatrix.preScale(1, secondRatio);
            topGradient.setLocalMatrix(gradientMatrix);
            c.drawRect(0, 0, width, edgeSize, paint);

            paint.setShader(bottomGradient);
            gradientMatrix.setRotate(180);
            gradientMatrix.preScale(1, shadowScale);
            bottomGradient.setLocalMatrix(gradientMatrix);

            c.drawRect(0, -shadowScale, width, 0, paint);
            paint.setShader(null);
        }

        return true;
    }

    @Override
    public void onSizeChanged(int length, int viewport, int mode) {
        layoutMode = mode;
        width = length;
        if (vertical) {
            start = viewport;
        } else {
            end = viewport;
        }
        // Reading the scroll end needs an attached scroller; any layout mode other than 1 throws,
        // after the fields above have already been set.
        scrollEnd = scroller.getScrollEnd();
        if (layoutMode != 1) {
            throw new IllegalArgumentException(
                    "WaterFallEffector only support vertical " + "direction!");
        }
        updateLayout();
    }

    private void updateLayout() {
        if (vertical) {
            // The lower fold sits edgeSize past start - offset; in the other branch start is
            // derived from end instead.
            end = start - offset + edgeSize;
        } else {
            start = end + offset - edgeSize;
        }
        if (bitmap != null) {
            bitmapWidth = bitmap.getWidth();
            bitmapHeight = bitmap.getHeight();
            bitmapX = (width - bitmapWidth) / 2;
            // Centres the bitmap horizontally in the width and vertically within 0 to end.
            bitmapY = (end - bitmapHeight) / 2;
        }

        float halfWidth = width * 0.5f;
        ratio = shadowSizeTop / (shadowSizeTop + 576.0f);
        int halfHeight = screenHeight - offset;
        // The second bound caps ratio * finalDistance at 90% of halfHeight. For example, width 480
        // and shadowSizeTop 64 give ratio 64 / 640 = 0.1 and finalDistance min(0.839 * 240, ...) ≈
        // 201, so the top gradient spans about 20 pixels.
        float finalDistance = Math.min((float) Math.tan(Math.toRadians(40)) * halfWidth, halfHeight
                * 0.9f / ratio);
        ratio *= finalDistance;
        Camera camera = new Camera();
        camera.save();
        // The camera works about the origin, so the shift by -halfWidth here and back by halfWidth
        // afterwards centres the perspective horizontally on the view.
        camera.translate(-halfWidth, -finalDistance, 0.0f);
        camera.rotateX(90);
        camera.getMatrix(topMatrix);
        topMatrix.postTranslate(halfWidth, halfHeight - finalDistance);
        camera.restore();

        secondRatio = shadowSizeBottom / (shadowSizeBottom + 576.0f);
        // Same scheme for the lower fold, with a 45-degree bound and 90% of edgeSize as the cap on
        // secondRatio.
        finalDistance = Math.min((float) Math.tan(Math.toRadians(45)) * halfWidth, edgeSize * 0.9f
                / secondRatio);
        secondRatio *= finalDistance;
        camera.save();
        camera.translate(-halfWidth, finalDistance, 0.0f);
        camera.rotateX(-90);
        camera.getMatrix(bottomMatrix);
        // The lower fold matrix is anchored at end - edgeSize, where the flat band's clip ends.
        bottomMatrix.postTranslate(halfWidth, finalDistance + (end - edgeSize));
        camera.restore();
    }

    public void setShadowAlpha(int alpha) {
        // Takes a whole ARGB colour; a zero alpha byte clears it to 0, which makes onDraw skip the
        // shadow pass.
        shadowColor = alpha;
        if (shadowColor >>> 24 == 0) {
            shadowColor = 0;
        }
    }

    public void configure(int offset, int viewSize, int viewPort, boolean vertical,
            int shadowSizeTop, int itemSize, int itemCount, boolean scrollAppendEnable) {
        this.offset = offset;
        this.screenHeight = viewSize;
        this.edgeSize = viewPort;
        this.vertical = vertical;
        // Both sizes are held at least 1, so the folded strips are never empty.
        this.shadowSizeTop = Math.max(1, shadowSizeTop);
        this.shadowSizeBottom = Math.max(1, shadowSizeTop);
        this.itemSize = itemSize;
        this.itemCount = itemCount;
        this.flag = scrollAppendEnable;
        // Also rerun on every size change, since the layout depends on width, start and end as
        // well.
        updateLayout();

    }

    @Override
    public void onAttach(TouchScroller host, TouchScrollHost container) {
        assert (host != null);
        // Only a container that also implements SubScreenContainer can draw the folded bands, so
        // anything else is rejected.
        boolean cond = container != null && container instanceof SubScreenContainer;
        if (!cond) {
            throw new IllegalArgumentException(
                    "container is not an instance of SubScreenEffector.SubScreenContainer");
        }
        this.container = (SubScreenContainer) container;
        // Orientation is read again only when a different scroller is attached.
        if (scroller != host) {
            scroller = host;
            layoutMode = scroller.getOrientation();
        }
        shadowScale = scroller.getDensity() * 5;
    }

    @Override
    public void onDetach() {
        scroller = null;
        container = null;
    }

}
