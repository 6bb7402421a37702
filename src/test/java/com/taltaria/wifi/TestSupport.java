package com.taltaria.wifi;

import com.google.android.gms.ads.AdsStandIn;
import com.google.android.ump.ConsentStandIn;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.List;

/** Robolectric keeps the app's static state from test to test: each test starts it anew. */
final class TestSupport {
    private TestSupport() {
    }

    static void resetAds() throws Exception {
        AdsStandIn.reset();
        ConsentStandIn.reset();
        // Static List fields are emptied in place, which works even when they are final; other
        // non-final fields become false, 0L or null by type.
        for (Field field : AdsManager.class.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) continue;
            field.setAccessible(true);
            if (field.getType() == List.class) {
                ((List<?>) field.get(null)).clear();
            } else if (!Modifier.isFinal(field.getModifiers())) {
                field.set(null, field.getType() == boolean.class ? false
                        : field.getType() == long.class ? (Object) 0L : null);
            }
        }
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws Exception {
        // A Class owner means a static field read with a null receiver; otherwise the field is
        // looked up on the object's own class.
        Field field = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner instanceof Class ? null : owner);
    }

    static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    static int requests(String adUnitId) {
        // Counts recorded loads for this id, e.g. requests [a, b, a] gives 2 for a.
        return Collections.frequency(AdsStandIn.requests, adUnitId);
    }
}
