/*
 * Wraps a delegate for every type whose raw class is assignable to hierarchyType, and returns null
 * for any other type. The wrapper's a method calls the delegate's a and throws an x_2, naming both
 * classes, when the result is non-null but not an instance of the requested raw class. Its b
 * method passes straight through to the delegate.
 */
package app.typecheck;

import n8.a0_2;
import n8.b0_2;
import n8.j_2;
import n8.x_2;

/**
 * Applies a delegate adapter to every type assignable to a given type, and checks that each value
 * read is an instance of the requested type.
 */
public class TypeCheckingFactory implements b0_2 {
    @SuppressWarnings("rawtypes")
    public final Class hierarchyType;
    public final a0_2 delegate;

    public TypeCheckingFactory(
            @SuppressWarnings("rawtypes") Class hierarchyType,
            a0_2 delegate
    ) {
        this.hierarchyType = hierarchyType;
        this.delegate  = delegate;
    }

    @Override
    public <T2> a0_2<T2> a(j_2 serializer, t8.a_2<T2> type) {
        Class<? super T2> rawType = type.a;
        if (!hierarchyType.isAssignableFrom(rawType)) {
            return null;
        }
        return (a0_2<T2>) new a0_2<Object>() {
            @Override
            public Object a(u8.a_2 in) {
                Object stuff = TypeCheckingFactory.this.delegate.a(in);
                // A null result passes unchecked, because only non-null values are tested with
                // isInstance.
                if (stuff != null && !rawType.isInstance(stuff)) {
                    throw new x_2(
                        "Expected a " +
                        rawType.getName() +
                        " but was " +
                        stuff.getClass().getName()
                    );
                }
                return stuff;
            }

            @Override
            public void b(u8.c_2 out, Object value) {
                TypeCheckingFactory.this.delegate.b(out, value);
            }
        };
    }

    @Override
    public String toString() {
        return "Factory[typeHierarchy=" + hierarchyType.getName() + ",adapter=" + delegate + "]";
    }
}
