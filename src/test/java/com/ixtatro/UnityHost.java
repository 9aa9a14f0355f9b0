package com.ixtatro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.startup.InitializationProvider;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Does the Unity host's part in tests: an Activity with a view standing for Unity's, the main
 * looper, and the messages UnityPlayer received.
 */
public class UnityHost {
    public final ActivityController<Activity> controller;
    public final Activity activity;
    public final View unityView;

    public UnityHost() {
        // Robolectric creates no content provider by itself: the host's androidx.startup provider
        // starts ProcessLifecycleOwner before the first activity, as in the app.
        Robolectric.setupContentProvider(InitializationProvider.class);
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        unityView = new View(activity);
    }

    /**
     * MideVexProxy's placements, which a game's build fills in.
     */
    @SuppressWarnings("unchecked")
    public static Map<com.midevex.AdFormat, String> mideVexPlacements() throws Exception {
        Field field = MideVexProxy.class.getDeclaredField("placements");
        field.setAccessible(true);
        return (Map<com.midevex.AdFormat, String>) field.get(null);
    }

    /**
     * Unity reaches a private static method, as C# AndroidJavaClass.CallStatic does.
     */
    public static void callStatic(Class<?> cls, String name, Object... args) throws Exception {
        for (Method method : cls.getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                method.setAccessible(true);
                method.invoke(null, args);
                return;
            }
        }
        throw new NoSuchMethodException(name);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * What UnityPlayer.UnitySendMessage received, as "object.method: message", in order.
     */
    public static List<String> messages() {
        return ShadowLog.getLogsForTag("Unity").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /**
     * The messages to IxtaTro's Unity listener, in order.
     */
    public static List<String> ixtaTroEvents() {
        return events("__IXTATRO_EVENT_LISTENER__");
    }

    /**
     * The messages to MideVex's Unity listener, in order.
     */
    public static List<String> mideVexEvents() {
        return events("__MIDEVEX_EVENT_LISTENER__");
    }

    private static List<String> events(String listener) {
        String prefix = listener + ".TriggerEvent: ";
        return messages().stream().filter(m -> m.startsWith(prefix)).map(m -> m.substring(prefix.length())).collect(Collectors.toList());
    }
}
