package com.evsafen.kaohsiungmetro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Plays the system for the launcher and the tests: starts each activity the shown one opens, keeps
 * the back stack, and runs the main looper while background work finishes.
 */
public class AppHost {

    public final Application app = RuntimeEnvironment.getApplication();
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** Intents for other apps (web pages, store) seen while settling. */
    public final List<Intent> outside = new ArrayList<>();

    public Activity launch(Intent intent) {
        ActivityController<? extends Activity> below = stack.peek();
        if (below != null) below.pause();
        ActivityController<? extends Activity> controller;
        try {
            controller = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).create();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (controller.get().isFinishing()) { // finished in onCreate: straight to onDestroy, as on a device
            controller.destroy();
            if (below != null) below.resume();
        } else {
            stack.push(controller.start().postCreate(null).resume().visible().topActivityResumed(true));
            if (below != null) below.stop();
        }
        return settle();
    }

    public Activity launch(Class<? extends Activity> activityClass) {
        return launch(new Intent(app, activityClass));
    }

    /** Runs the looper, starts what was opened and closes what finished, until the screen settles; returns the shown activity. */
    public Activity settle() {
        for (;;) {
            idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                ComponentName component = next.getComponent();
                if (component != null && component.getPackageName().equals(app.getPackageName())) return launch(next);
                outside.add(next);
                continue;
            }
            if (stack.isEmpty() || !stack.peek().get().isFinishing()) return shown();
            stack.pop().pause().stop().destroy();
            if (!stack.isEmpty()) stack.peek().restart().resume();
        }
    }

    /** Leaves the shown activity as the back key does. */
    public Activity back() {
        shown().finish();
        return settle();
    }

    public Activity shown() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** Runs the main looper until nothing has been queued for half a second (at most ~10 s). */
    public static void idle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        looper.idle();
        for (int quiet = 0, i = 0; quiet < 5 && i < 100; i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            quiet = looper.getNextScheduledTaskTime().isZero() ? quiet + 1 : 0;
            looper.idleFor(Duration.ofMillis(100));
        }
    }

    /** The texts of the visible TextViews of the shown activity, top to bottom. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        collect(shown().getWindow().getDecorView(), texts, null);
        return texts;
    }

    /** The first visible TextView of the shown activity whose text contains the given text. */
    public TextView find(String text) {
        List<TextView> views = new ArrayList<>();
        collect(shown().getWindow().getDecorView(), new ArrayList<>(), views);
        for (TextView view : views) {
            if (view.getText().toString().contains(text)) return view;
        }
        throw new AssertionError("no \"" + text + "\" on " + shown().getClass().getSimpleName() + ": " + texts());
    }

    /** Taps the view showing the text (or the nearest clickable parent) and settles. */
    public Activity click(String text) {
        View view = find(text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        return settle();
    }

    private static void collect(View view, List<String> texts, List<TextView> views) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
            if (views != null) views.add((TextView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts, views);
        }
    }
}
