package app.dispatch;

import simulation.EvalContext;

/**
 * Hands the evaluation settings to the Monte Carlo evaluator.
 */
public class EvalEnvironment {
    public final EvalContext evalContext;

    public EvalEnvironment(EvalContext evalContext) {
        this.evalContext = evalContext;
    }
}
