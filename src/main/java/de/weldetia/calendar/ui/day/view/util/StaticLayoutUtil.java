/*
 * Builds StaticLayout instances through a thirteen-parameter StaticLayout constructor found by
 * reflection, whose parameters include a text direction, an ellipsized width and an ellipsized
 * line count. initReflection looks up that constructor and the FIRSTSTRONG_LTR direction once.
 * createStaticLayout calls it first, then fills a single shared argument array and invokes the
 * constructor. Both methods are synchronized on the class, so concurrent callers cannot overwrite
 * each other's arguments in that array.
 */
package de.weldetia.calendar.ui.day.view.util;

import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

public class StaticLayoutUtil {

    /**
     * Set after the first lookup whether it succeeded or not, so a failed lookup is never retried.
     */
    private static boolean initialized;

    private static Constructor<StaticLayout> staticLayoutConstructor;
    /**
     * Allocated only after the constructor is found; its slot order must match the parameter types
     * passed to getDeclaredConstructor.
     */
    private static Object[] constructorArgs;
    private static Object firstStrongDirection;

    public static synchronized StaticLayout createStaticLayout(
            CharSequence source,
            int bufstart,
            int bufend,
            TextPaint paint,
            int outerwidth,
            Layout.Alignment align,
            float spacingmult,
            float spacingadd,
            boolean includepad,
            TextUtils.TruncateAt ellipsize,
            int ellipsizedWidth,
            int ellipsisLinesCount) {

        StaticLayout tempStatic = null;
        initReflection();
        try {
            constructorArgs[0] = source;
            constructorArgs[1] = Integer.valueOf(bufstart);
            constructorArgs[2] = Integer.valueOf(bufend);
            constructorArgs[3] = paint;
            constructorArgs[4] = Integer.valueOf(outerwidth);
            constructorArgs[5] = align;
            // Fills the TextDirectionHeuristic slot, so every layout takes its direction from the
            // first strong character, with left-to-right as the fallback.
            constructorArgs[6] = firstStrongDirection;
            constructorArgs[7] = Float.valueOf(spacingmult);
            constructorArgs[8] = Float.valueOf(spacingadd);
            constructorArgs[9] = Boolean.valueOf(includepad);
            constructorArgs[10] = ellipsize;
            constructorArgs[11] = Integer.valueOf(ellipsizedWidth);
            constructorArgs[12] = Integer.valueOf(ellipsisLinesCount);
            tempStatic = staticLayoutConstructor.newInstance(constructorArgs);
        } catch (Exception e) {
            // Any failure surfaces here with the cause's text in the message, including a null
            // constructor or array left by a failed lookup.
            throw new IllegalStateException("Error creating StaticLayout with max lines: " + e);
        }

        return tempStatic;
    }

    public static synchronized void initReflection() {
        if (initialized) {
            return;
        }
        try {
            Class<?> textDirHeuristicLtr;
            // From API 18 the types are referenced directly. On older releases both classes are
            // loaded by name and the static field is read reflectively, where the argument passed
            // to get is ignored.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
                textDirHeuristicLtr = TextDirectionHeuristic.class;
                firstStrongDirection = android.text.TextDirectionHeuristics.FIRSTSTRONG_LTR;
            } else {
                ClassLoader classLoader = StaticLayoutUtil.class.getClassLoader();
                textDirHeuristicLtr = classLoader.loadClass("android.text.TextDirectionHeuristic");
                Class<?> textDirHeuristicImplClass = classLoader.loadClass("android.text.TextDirectionHeuristics");
                Field field = textDirHeuristicImplClass.getField("FIRSTSTRONG_LTR");
                firstStrongDirection = field.get(textDirHeuristicImplClass);
            }
            staticLayoutConstructor = StaticLayout.class.getDeclaredConstructor(new Class[]{
                    CharSequence.class, int.class, int.class, TextPaint.class, int.class, Layout.Alignment.class,
                    textDirHeuristicLtr,
                    Float.TYPE, Float.TYPE, boolean.class,
                    TextUtils.TruncateAt.class, int.class, int.class});
            // Lets newInstance call the constructor regardless of its access modifier.
            staticLayoutConstructor.setAccessible(true);
            constructorArgs = new Object[13];
        } catch (NoSuchMethodException nsme) {
            Log.e("StaticLayoutUtil", "StaticLayout constructor with max lines not found.", nsme);
        } catch (ClassNotFoundException e) {
            Log.e("StaticLayoutUtil", "TextDirectionHeuristic class not found.", e);
        } catch (NoSuchFieldException e) {
            Log.e("StaticLayoutUtil", "TextDirectionHeuristics.FIRSTSTRONG_LTR not found.", e);
        } catch (IllegalAccessException e) {
            Log.e("StaticLayoutUtil", "TextDirectionHeuristics.FIRSTSTRONG_LTR not accessible.", e);
        } finally {
            initialized = true;
        }
    }
}
