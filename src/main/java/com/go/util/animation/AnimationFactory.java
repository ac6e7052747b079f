/*
 * Builds enter and exit animations for a view from an integer type code. Both public methods
 * resolve the code first. A value of 0 picks a random type from 1 to animationCount. A value of -1
 * picks a random entry from the array returned by getAppOrder on the settings manager's
 * app-function settings, or uses DefaultValues.APPFUNC_ANIMATION when that chain yields null. Any
 * other value passes straight through. The private ById methods then map the resolved id to an XML
 * animation, a ScaleAnimation or one of this package's animations, with matching enter and exit
 * variants.
 */
package com.go.util.animation;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;

import com.evrotia.ggheart.apps.appfunc.settings.FuncAppSettings;
import com.evrotia.ggheart.data.DataManager2;
import com.evrotia.ggheart.data.info.DefaultValues;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

import java.util.Random;

/**
 * 定义了各种Animation的生成方法
 */
public class AnimationFactory {

    /**
     * 随机选取时可用的动画种类数
     */
    private static int animationCount = 6;

    /**
     * One Random instance is shared by every call, for both enter and exit, and for both the
     * random-type and the settings-array draws.
     */
    private static Random random = new Random();

    /**
     * 创建Enter Animation
     * @param animationType 动画类型
     * @param context 上下文
     * @return 动画对象
     */
    public static Animation createEnterAnimation(int animationType, Context context) {
        if (animationType == 0) {

            // nextInt(6) yields 0 to 5, so after the +1 the type is 1 to 6. Drawing 6 makes
            // createEnterAnimationById return null, so callers must accept a null animation.
            int i = random.nextInt(animationCount);

            animationType = i + 1;

        } else if (animationType == -1) {
            // Each link of the settings chain is null-checked. If any link is missing, or
            // getAppOrder returns null, control falls through to the default id below.
            DataManager2 settingManager = GOLauncherApp.getSettingsManager();
            if (settingManager != null) {
                FuncAppSettings appFuncManager = settingManager.getAppFuncManager();
                if (appFuncManager != null) {
                    // 直接使用app功能表的设置动画效果
                    int[] appfuncAnimations = appFuncManager.getAppOrder();
                    if (appfuncAnimations != null) {
                        // The array must be non-empty, because nextInt(0) throws
                        // IllegalArgumentException. Its elements are used as ids with no range
                        // check, so unknown values end in the ById default.
                        return createEnterAnimationById(appfuncAnimations[random
                                .nextInt(appfuncAnimations.length)], context);
                    }
                }
            }
            return createEnterAnimationById(DefaultValues.APPFUNC_ANIMATION, context);
        }
        // Positive types, and negative types other than -1, go straight to the id switch.
        return createEnterAnimationById(animationType, context);
    }
    
    /**
     * 创建ExitAnimation
     * @param context 上下文
     * @param animationType 动画类型
     * @return 动画对象
     */
    public static Animation createExitAnimation(int animationType, Context context) {
        // Resolves the type exactly as createEnterAnimation does. The random draws are
        // independent, so an enter call and an exit call with 0 need not pick the same effect.
        if (animationType == 0) {
            int i = random.nextInt(animationCount);
            animationType = i + 1;
        } else if (animationType == -1) {
            DataManager2 settingManager = GOLauncherApp.getSettingsManager();
            if (settingManager != null) {
                FuncAppSettings appFuncManager = settingManager.getAppFuncManager();
                if (appFuncManager != null) {
                    // 直接使用app功能表的设置动画效果
                    int[] appfuncAnimations = appFuncManager.getAppOrder();
                    if (appfuncAnimations != null) {
                        return createExitAnimationById(appfuncAnimations[random
                                .nextInt(appfuncAnimations.length)], context);
                    }
                }
            }
            return createExitAnimationById(DefaultValues.APPFUNC_ANIMATION, context);
        }
        return createExitAnimationById(animationType, context);
    }

    /**
     * 根据传入的唯一标识符，生成相应的Animation，如果没有这个标识符，就使用默认的
     * 
     * @param animationId 动画id
     * @param context 上下文
     * @return 动画对象
     */
    private static Animation createEnterAnimationById(final int animationId, final Context context) {
        // Starts as null, so an id that breaks without assigning, such as 6, returns null.
        Animation enterAnimation = null;
        switch (animationId) {
            case 1:
                enterAnimation = AnimationUtils.loadAnimation(context, R.anim.enter_appfunc_1);
                break;
            case 2:
                enterAnimation = AnimationUtils.loadAnimation(context, R.anim.enter_appfunc_2);
                break;
            case 3:
                // Width shrinks from twice its size to normal while height grows from zero. Both
                // scale about the view's centre.
                enterAnimation = new ScaleAnimation(2.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF,
                        0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                enterAnimation.setInterpolator(new ScaleInterpolator());
                enterAnimation.setDuration(575);
                break;
            case 4:
                // The exit method's case 4 passes these same arguments in reversed order.
                enterAnimation = new TranslateAlphaAnimation(-300, 0, 0, 1);
                enterAnimation.setDuration(450);
                break;
            case 5:
                // Rotates about the Y axis from 90 degrees, edge-on, to 0, face-on.
                enterAnimation = new FlipAnimation(90, 0);
                enterAnimation.setDuration(450);
                break;
            case 6:
            	break;
            // Ids outside 1 to 6 load the first XML enter animation.
            default:
                enterAnimation = AnimationUtils.loadAnimation(context, R.anim.enter_appfunc_1);
                break;
        }
        
        return enterAnimation;
    }

    /**
     * 根据传入的唯一标识符，生成相应的Animation，如果没有这个标识符，就使用默认的
     * 
     * @param animationId 动画id
     * @param context 上下文
     * @return 动画对象
     */
    private static Animation createExitAnimationById(final int animationId, final Context context) {
        // Same rule as the enter method: ids that leave this null, such as 6, return null.
        Animation exitAnimation = null;
        switch (animationId) {
            case 1:
                exitAnimation = AnimationUtils.loadAnimation(context, R.anim.exit_appfunc_1);
                break;
            case 2:
                exitAnimation = AnimationUtils.loadAnimation(context, R.anim.exit_appfunc_2);
                break;
            case 3:
                // Mirrors enter case 3: width grows to twice its size and height collapses to
                // zero. Exit durations are 400 ms in every code-built case, shorter than enter's
                // 575 or 450 ms.
                exitAnimation = new ScaleAnimation(1.0f, 2.0f, 1.0f, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                exitAnimation.setInterpolator(new ScaleInterpolator());
                exitAnimation.setDuration(400);
                break;
            case 4:
                exitAnimation = new TranslateAlphaAnimation(0, -300, 1, 0);
                exitAnimation.setDuration(400);
                break;
            case 5:
                // Turns from face-on to -90 degrees, continuing the same direction of turn that
                // enter case 5 used to reach 0.
                exitAnimation = new FlipAnimation(0, -90);
                exitAnimation.setDuration(400);
                break;
            case 6:
            	break;
            default:
                exitAnimation = AnimationUtils.loadAnimation(context, R.anim.exit_appfunc_1);
                break;
        }
        return exitAnimation;
    }
}
