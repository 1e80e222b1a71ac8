/*
 * Exposes a SessionCore through the SessionService interface. Queries and sendCommand run on the
 * caller's thread and return the core's answer directly. cancel, insert, play and prepare instead
 * wrap their arguments in a task object and hand it to the core's executor, so they return before
 * that work runs.
 */
package app.session;

import android.os.Bundle;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import core.DisconnectTask;
import core.SendCommandTask;
import core.SessionCore;
import core.SessionTask;

import service.SessionService;

public final class SessionProxy implements SessionService {
   public final SessionCore core;

   @Override
   public final void cancel(String name) {
      SessionCore core = this.core;
      // Fails fast with a NullPointerException when the core is missing, before anything is
      // queued.
      Objects.requireNonNull(core);
      core.executor.execute(new SessionTask(core, name));
   }

   @Override
   public final int count(String name) {
      return this.core.count(name);
   }

   @Override
   public final List<Bundle> getChildren(String key, String name) {
      return this.core.getChildren(key, name);
   }

   @Override
   public final long getDuration() {
      return this.core.getDuration();
   }

   @Override
   public final String getMediaId() {
      return this.core.getMediaId();
   }

   @Override
   public final Map<String, Object> getStats(String key, String name, boolean includeAll) {
      return this.core.getStats(key, name, includeAll);
   }

   @Override
   public final String getSubtitle() {
      return this.core.getSubtitle();
   }

   @Override
   public final String getTitle() {
      return this.core.getTitle();
   }

   @Override
   public final String getToken() {
      return this.core.getToken();
   }

   @Override
   public final void insert(Bundle bundle) {
      SessionCore core = this.core;
      Objects.requireNonNull(core);
      core.executor.execute(new SessionTask(core, bundle));
   }

   @Override
   public final void play(String key, String name, Bundle extras) {
      SessionCore core = this.core;
      Objects.requireNonNull(core);
      // Unlike sendCommand, play only queues a SendCommandTask, so the command runs later on the
      // executor.
      core.executor.execute(new SendCommandTask(core, key, name, extras));
   }

   @Override
   public final void prepare(String name) {
      SessionCore core = this.core;
      Objects.requireNonNull(core);
      core.executor.execute(new DisconnectTask(core, name));
   }

   @Override
   public final void sendCommand(String key, String name, Bundle extras) {
      // The two true flags and the null last argument are the same for every call through this
      // proxy.
      this.core.sendCommand(key, name, extras, true, true, null);
   }

   public SessionProxy(SessionCore core) {
      this.core = core;
   }
}
