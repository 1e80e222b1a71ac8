/*
 * Creates a fresh AdState on every get() call, pulling a Clock and a ConfigState from the two
 * injected sources at that moment rather than at construction.
 */
package app.ads;

import state.AdState;
import time.Clock;

public final class AdStateFactory
    implements InstanceFactory<AdState> {

  public final Source<Clock> clockProvider;

  public final Source<ConfigState> stateProvider;

  @Override
  public AdState get() {
    return new AdState(
        clockProvider.get(), stateProvider.get());
  }

  public AdStateFactory(
      Source<Clock> clockProvider,
      Source<ConfigState>
          stateProvider) {
    this.clockProvider = clockProvider;
    this.stateProvider = stateProvider;
  }
}
