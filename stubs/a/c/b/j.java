// Stand-in for the obfuscated kotlin.jvm.internal.Intrinsics (a.c.b.j): hands on to kotlin-stdlib.
package a.c.b;

import kotlin.jvm.internal.Intrinsics;

public final class j {
    private j() {
    }

    /** checkParameterIsNotNull */
    public static void c(Object value, String paramName) {
        Intrinsics.checkParameterIsNotNull(value, paramName);
    }

    /** areEqual */
    public static boolean c(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    /** checkExpressionValueIsNotNull */
    public static void b(Object value, String expression) {
        Intrinsics.checkExpressionValueIsNotNull(value, expression);
    }

    /** throwNpe */
    public static void gs() {
        Intrinsics.throwNpe();
    }
}
