package dealer;

import app.cards.Deal;

public abstract class SingleHandSampler extends AbstractHandSampler
{
    public SingleHandSampler(final Deal evaluator)
    {
        super(evaluator, 1);
    }

    /**
     * Every deal scores 0.0, so each sample keeps its single draw.
     */
    @Override
    public final double handValue(final Deal hands)
    {
        // there is only 1 hand sampled per 'hands' dealt
        return 0.0D;
    }
}
