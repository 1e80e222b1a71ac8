/*
 * Message type holding two ImmutableBytes fields plus a bit field recording which were set. A
 * static default instance is registered at class load and is used to create builders, and
 * dispatchMethod answers the numbered operations of the LiteMessageBase machinery.
 */
package app.ads;

public final class SignalsMessage extends LiteMessageBase<SignalsMessage, SignalsMessageBuilder> implements MessageLike {
	private static final SignalsMessage DEFAULT_INSTANCE;
	/**
	 * Bit value 1 marks primaryBytes as set and 2 marks secondaryBytes; setting both gives 3.
	 */
	private int bitField;
	private ImmutableBytes primaryBytes;
	private ImmutableBytes secondaryBytes;
	/**
	 * Stays 2 until a fall-through dispatch call stores 1 or 0.
	 */
	private byte memoizedInitialized = 2;

	static {
		SignalsMessage message = new SignalsMessage();
		DEFAULT_INSTANCE = message;
		LiteMessageBase.registerDefaultInstance(SignalsMessage.class, message);
	}

	public SignalsMessage() {
		// Both fields start as ImmutableBytes.EMPTY, so they are never null.
		primaryBytes = secondaryBytes = ImmutableBytes.EMPTY;
	}

	public static SignalsMessageBuilder newBuilder() {
		return (SignalsMessageBuilder) DEFAULT_INSTANCE.createBuilder();
	}

	// Operation codes are one-based; any code not handled below stores the initialization state.
	@Override
	public final Object dispatchMethod(int methodToInvoke, Object input, Object extra) {
		final int method = methodToInvoke - 1;
		switch (method) {
			case 0: {
				return memoizedInitialized;
			}
			case 2: {
				Object[] raw = new Object[]{"", "", ""};
				return new MessageSchemaInfo(SignalsMessage.DEFAULT_INSTANCE, "", raw);
			}
			case 3: {
				return new SignalsMessage();
			}
			case 4: {
				return new SignalsMessageBuilder(null);
			}
			case 5: {
				return DEFAULT_INSTANCE;
			}
		}

		// Reached for code 2 and for codes outside 1 to 6: a non-null input stores 1, a null input
		// stores 0, and null is returned.
		boolean result = true;
		if (input == null) {
			result = false;
		}

		memoizedInitialized = (byte) (result ? 1 : 0);
		return null;
	}

	public static SignalsMessage getDefaultInstance() {
		return DEFAULT_INSTANCE;
	}

	/**
	 * Static setters change the given message in place and set its bit.
	 */
	public static void setPrimaryBytes(SignalsMessage message, ImmutableBytes value) {
		message.bitField |= 1;
		message.primaryBytes = value;
	}

	public static void setSecondaryBytes(SignalsMessage message, ImmutableBytes value) {
		message.bitField |= 2;
		message.secondaryBytes = value;
	}
}
