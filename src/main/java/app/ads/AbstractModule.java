/*
 * Base for modules that call ModuleBase with 1 and must supply bindings, a component registry and
 * a module config.
 */
package app.ads;

import base.ModuleBase;

public abstract class AbstractModule extends ModuleBase {
    public AbstractModule() {
        super(1);
    }

    public abstract BindingSet getBindings();

    public abstract ComponentRegistry getRegistry();

    public abstract ModuleConfig getConfig();
}
