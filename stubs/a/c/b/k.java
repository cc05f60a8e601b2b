// Stand-in for the obfuscated kotlin.jvm.internal.Lambda (a.c.b.k): a real Kotlin lambda base class.
package a.c.b;

import kotlin.jvm.internal.Lambda;

public abstract class k<R> extends Lambda<R> {
    public k(int arity) {
        super(arity);
    }
}
