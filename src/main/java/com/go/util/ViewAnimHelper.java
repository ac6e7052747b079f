package com.go.util;

import android.view.View;

public class ViewAnimHelper {
    public static float getTranslationX(View view) {
        if (view != null) {
            return com.nineoldandroids.b.a.a_2.a(view).i();
        }
        return 0;
    }

    public static float getTranslationY(View view) {
        if (view != null) {
            return com.nineoldandroids.b.a.a_2.a(view).j();
        } else {
            return 0;
        }
    }

    public static void reset(View view) {
        if (view != null) {
            com.nineoldandroids.b.a.a_2.a_3(view);
        }
    }

    public static void setAlpha(View view, float f) {
        if (view != null) {
            com.nineoldandroids.b.a.a_2.a(view).g(f);
        }
    }

    public static void setRotation(View view, float f) {
        if (view != null) {
            com.nineoldandroids.b.a.a_2.a(view).j(f);
        }
    }

    public static void setScaleX(View view, float f) {
        if (view != null) {
            com.nineoldandroids.b.a.a_2.a(view).h(f);
        }
    }

    public static void setScaleY(View view, float f) {
        if (view != null) {
            com.nineoldandroids.b.a.a_2.a(view).i(f);
        }
    }

    public static void setTranslationX(View view, float f) {
        if (view != null) {
            com.nineoldandroids.b.a.a_2.a(view).b(f);
        }
    }

    public static void setTranslationY(View view, float f) {
        if (view != null) {
            com.nineoldandroids.b.a.a_2.a(view).c(f);
        }
    }

    public static float getAlpha(View view) {
        if (view != null) {
            return com.nineoldandroids.b.a.a_2.a(view).g();
        } else {
            return 1;
        }
    }
}
