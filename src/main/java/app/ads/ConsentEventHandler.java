/*
 * Applies a consent map. It pulls out the gad_idless entry, stores it and may delete the offline
 * upload database when the flags allow, then copies the remaining entries into a Bundle. That
 * Bundle is dispatched as setConsent only when forwarding is enabled.
 */
package app.ads;

import android.content.Context;
import android.os.Bundle;

import common.SettingsStore;
import core.Services;

import java.util.Map;

public final class ConsentEventHandler implements SignalMapHandler {
    /**
     * Read when the handler is constructed, so Services must already be initialised.
     */
    public final SettingsStore settingsStore = Services.instance.settingsHolder.getSettings();
    public final Context context;

    public ConsentEventHandler(Context context) {
        this.context = context;
    }

    @Override
    public final void handleConsent(Map<String, String> consentMap) {
        if (consentMap.isEmpty()) {
            return;
        }

        String nraConsent = consentMap.get("gad_idless");
        if (nraConsent != null) {
            // parseBoolean gives true only for "true", ignoring case; any other value counts as
            // false.
            boolean idless = Boolean.parseBoolean(nraConsent);
            // Removes the key from the caller's map so it is not forwarded with the rest.
            consentMap.remove("gad_idless");
            Flag<Boolean> flag = Flags.IDLESS_CONSENT;
            if (FlagRegistry.instance.values.get(flag).booleanValue()) {
                settingsStore.setIdless(idless);
                Flag<Boolean> offlineFlag = Flags.DELETE_OFFLINE_UPLOADS;
                // The database is deleted only when both flags are on and idless is true.
                if (FlagRegistry.instance.values.get(offlineFlag).booleanValue() && idless) {
                    context.deleteDatabase("OfflineUpload.db");
                }
            }
        }

        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : consentMap.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        Flag<Boolean> logFlag = Flags.FORWARD_CONSENT;
        if (FlagRegistry.instance.values.get(logFlag).booleanValue()) {
            Services.instance.consentDispatcher.dispatch("setConsent", new ConsentBundleTask(bundle));
        }
    }
}
