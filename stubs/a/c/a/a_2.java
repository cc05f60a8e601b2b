// Stand-in for the obfuscated kotlin.jvm.functions.Function0 (a.c.a.a_2): the Kotlin `() -> R` type itself.
package a.c.a;

import kotlin.jvm.functions.Function0;

public interface a_2<R> extends Function0<R> {
}
