/*
 * Reflective signal task with two modes picked by the constructor. Mode 0 fills the record's first
 * and second values from a two-element list returned by the reflected method. Mode 1 passes a View
 * and display metrics to the reflected method, parses its string into MeasurementValues and
 * appends a ViewSignal to the record. Before every builder write the same step runs: a builder
 * already built is copied via copyOnWrite and marked unbuilt.
 */
package app.ads;

import android.util.DisplayMetrics;
import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

public final class ViewMeasureTask extends ReflectedSignalTask {

	/**
	 * 0 for the context-only constructor, 1 for the View constructor; execute treats any nonzero
	 * value like 1.
	 */
	public final int mode;
	/**
	 * Null or a cached List in mode 0; the target View in mode 1.
	 */
	public Object pendingValue;

	public ViewMeasureTask(SignalEnvironment environment, TaskPermission permission, int taskIndex) {
		super(environment, "", "", permission, taskIndex, 31);
		mode = 0;
		pendingValue = null;
	}

	public ViewMeasureTask(SignalEnvironment environment, TaskPermission permission, int taskIndex, View view) {
		super(environment, "", "", permission, taskIndex, 57);
		mode = 1;
		pendingValue = view;
	}

	@Override
	public final void execute() throws IllegalAccessException, InvocationTargetException {
		switch (this.mode) {
			case 0: {
				MessageBuilder recordBuilder = this.signalBuilder;
				if (recordBuilder.isBuilt) {
					recordBuilder.copyOnWrite();
					recordBuilder.isBuilt = false;
				}
				// Both values are reset to -1 first, so they stay -1 when the reflected call does
				// not yield exactly two elements.
				ClientSignalRecord.setFirstValue((ClientSignalRecord) recordBuilder.instance, -1L);
				recordBuilder = this.signalBuilder;
				if (recordBuilder.isBuilt) {
					recordBuilder.copyOnWrite();
					recordBuilder.isBuilt = false;
				}
				ClientSignalRecord.setSecondValue((ClientSignalRecord) recordBuilder.instance, -1L);
				// The list from the reflected call is cached, so later runs skip the call unless
				// it returned null.
				if ((List) pendingValue == null) {
					pendingValue = (List) reflectedMethod.invoke(null, environment.context);
				}
				List valueList = (List) pendingValue;
				if (valueList != null && valueList.size() == 2) {
					// The two writes happen while holding the builder's lock, so other code
					// locking the same builder sees them as a pair.
					synchronized (this.signalBuilder) {
						MessageBuilder lockedBuilder = this.signalBuilder;
						// Elements are unboxed as Long; any other element type throws
						// ClassCastException.
						long firstValue = (Long) ((List) this.pendingValue).get(0);
						if (lockedBuilder.isBuilt) {
							lockedBuilder.copyOnWrite();
							lockedBuilder.isBuilt = false;
						}
						ClientSignalRecord.setFirstValue((ClientSignalRecord) lockedBuilder.instance, firstValue);
						lockedBuilder = this.signalBuilder;
						long secondValue = (Long) ((List) this.pendingValue).get(1);
						if (lockedBuilder.isBuilt) {
							lockedBuilder.copyOnWrite();
							lockedBuilder.isBuilt = false;
						}
						ClientSignalRecord.setSecondValue((ClientSignalRecord) lockedBuilder.instance, secondValue);
					}
				}
				return;
			}
			default:
				// With a null View mode 1 writes nothing.
				if ((View) this.pendingValue != null) {
					FeatureFlag<Boolean> flag = FeatureFlags.viewMeasurementFlag;
					// The flag value is passed to the reflected method and also decides whether
					// the fourth value is written.
					Boolean isEnabled = AdClientRegistry.instance.flags.get(flag);
					DisplayMetrics metrics = environment.context.getResources().getDisplayMetrics();
					String measureResultStr = (String) reflectedMethod.invoke(null, (View) this.pendingValue, metrics, isEnabled);
					MeasurementValues measure = new MeasurementValues(measureResultStr);
					MessageBuilder measureBuilder = ViewSignal.newBuilder();
					long value = measure.first;
					if (measureBuilder.isBuilt) {
						measureBuilder.copyOnWrite();
						measureBuilder.isBuilt = false;
					}
					ViewSignal.setFirst((ViewSignal) measureBuilder.instance, value);

					value = measure.second;
					if (measureBuilder.isBuilt) {
						measureBuilder.copyOnWrite();
						measureBuilder.isBuilt = false;
					}
					ViewSignal.setSecond((ViewSignal) measureBuilder.instance, value);

					long someValue = measure.third;
					if (measureBuilder.isBuilt) {
						measureBuilder.copyOnWrite();
						measureBuilder.isBuilt = false;
					}
					ViewSignal.setThird((ViewSignal) measureBuilder.instance, someValue);

					// The fourth value is written only when the flag is true; the first three
					// always are.
					if (isEnabled.booleanValue()) {
						someValue = measure.fourth;
						if (measureBuilder.isBuilt) {
							measureBuilder.copyOnWrite();
							measureBuilder.isBuilt = false;
						}
						ViewSignal.setFourth((ViewSignal) measureBuilder.instance, someValue);
					}

					MessageBuilder q = this.signalBuilder;
					// The finished ViewSignal is added to the record rather than kept on its own.
					ViewSignal measureResult = (ViewSignal) measureBuilder.build();
					if (q.isBuilt) {
						q.copyOnWrite();
						q.isBuilt = false;
					}
					ClientSignalRecord.addViewSignal((ClientSignalRecord) q.instance, measureResult);
				}
				break;
		}
	}
}
