package dynamite;

import java.security.SecureRandom;

public final class ThreadLocalSeed extends ThreadLocal {
    public final int variant;

    public ThreadLocalSeed(int variant) {
        super();
        this.variant = variant;
    }

    @Override
    public final Object initialValue() {
        // Variant 0 gives each thread its own boxed zero. Any other variant gives each thread its
        // own SecureRandom.
        switch (variant) {
            case 0: {
                return 0L;
            }
            default: {
                SecureRandom random = new SecureRandom();
                // Draw once so the generator seeds itself before it is handed out.
                random.nextLong();
                return random;
            }
        }
    }
}
