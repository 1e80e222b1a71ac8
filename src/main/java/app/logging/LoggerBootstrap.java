/*
 * Builds a single LoggerBootstrap in a static initializer and sets up its context in a fixed
 * order. First it runs q2.a_2 on the context. Then it calls i_2.b, but only when the context's
 * status list is empty. Last it calls the configurator with the shared lock. A k_2 from the first
 * step is reported and setup continues. Any other Throwable is reported and leaves initialized
 * false.
 */
package app.logging;

import a3.k_2;

import cb.e_2;

import java.util.ArrayList;

import k3.i_2;

import q2.b_2;

import r2.c_2;

public class LoggerBootstrap {
    public static LoggerBootstrap instance;
    public static Object lock;
    public boolean initialized = false;
    public e2.c_2 context;
    public final b_2 configurator;

    static {
        LoggerBootstrap bootstrap = new LoggerBootstrap();
        instance = bootstrap;
        lock = new Object();
        try {
            try {
                new q2.a_2(bootstrap.context).a();
            } catch (k_2 e) {
                e_2.b("Failed to auto configure default logger context", e);
            }
            c_2 status = bootstrap.context.p;
            // A null status object counts as no errors; only a non-empty list from d() skips
            // i_2.b.
            boolean hasError = status != null && ((ArrayList) status.d()).size() != 0;
            if (!hasError) {
                i_2.b(bootstrap.context);
            }
            bootstrap.configurator.a(bootstrap.context, lock);
            // Set only after every earlier step has returned, so it is true only when the whole
            // sequence completed without throwing.
            bootstrap.initialized = true;
        } catch (Throwable t) {
            e_2.b("Failed to instantiate [" + e2.c_2.class.getName() + "]", t);
        }
    }

    /**
     * Creates the context and passes it the name "default" before the static block uses it;
     * configurator is b_2.c, shared rather than created per instance.
     */
    public LoggerBootstrap() {
        e2.c_2 newContext = this.context = new e2.c_2();
        this.configurator = b_2.c;
        newContext.e("default");
    }
}
