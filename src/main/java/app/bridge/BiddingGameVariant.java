/*
 * Defines the rule set for a four-player, eight-card bidding game: a reduced deck built once when
 * the class loads, a set of rule switches whose defaults depend on the GameType, and helpers that
 * turn those switches into concrete values such as the minimum bid, the winning score and the next
 * seat. Instances are built from a GameType, which fills in defaults, or copied from another
 * instance; withGameType always starts again from defaults. matches compares end-of-game settings
 * and rules but ignores gameType, while equals and hashCode also include gameType and the
 * base-class state. getName and withComputerLevels both go through the shared JSON codec, so the
 * exposed fields form the serialized form.
 */
package app.bridge;

import app.cards.Card;
import app.cards.Deck;
import app.cards.Rank;
import app.cards.Suit;
import app.engine.Game;
import app.engine.GameOptions;
import bridge.bid.Bid;
import bridge.bid.Contract;
import com.google.common.collect.ImmutableList;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Overall game options
 */
public class BiddingGameVariant extends GameOptions {
    /**
     * Shared Gson instance; getName writes this object with it and withComputerLevels reads one
     * back, so both depend on the same field annotations.
     */
    public static final Gson codec = GsonProvider.gson();
    /**
     * Fixed-order immutable trump lists; any attempt to add or remove entries throws at runtime.
     */
    public static final List<Contract.TrumpChoice> suits = ImmutableList.of(
            Contract.TrumpChoice.CLUBS, Contract.TrumpChoice.DIAMONDS, Contract.TrumpChoice.HEARTS, Contract.TrumpChoice.SPADES
    );
    public static final List<Contract.TrumpChoice> suitsWithNotrump = ImmutableList.of(
            Contract.TrumpChoice.CLUBS, Contract.TrumpChoice.DIAMONDS, Contract.TrumpChoice.HEARTS,
            Contract.TrumpChoice.SPADES, Contract.TrumpChoice.NOTRUMP
    );
    public static final List<Contract.TrumpChoice> suitsWithSeventhCard = ImmutableList.of(
            Contract.TrumpChoice.CLUBS, Contract.TrumpChoice.DIAMONDS, Contract.TrumpChoice.HEARTS,
            Contract.TrumpChoice.SPADES, Contract.TrumpChoice.SEVENTH_CARD
    );
    public static final List<Contract.TrumpChoice> allSuits = ImmutableList.of(
            Contract.TrumpChoice.CLUBS, Contract.TrumpChoice.DIAMONDS, Contract.TrumpChoice.HEARTS,
            Contract.TrumpChoice.SPADES, Contract.TrumpChoice.SEVENTH_CARD, Contract.TrumpChoice.NOTRUMP
    );
    /**
     * Built eagerly at class load and returned by getAlternatives; only STANDARD and BASIC appear,
     * so the CUSTOM types are never offered as alternatives.
     */
    public static final ImmutableList<BiddingGameVariant> predefinedVariants = ImmutableList.of(
            new BiddingGameVariant(GameType.STANDARD),
            new BiddingGameVariant(GameType.BASIC)
    );
    /**
     * Immutable and shared by every instance through getDeck, so callers cannot alter the cards
     * dealt.
     */
    public static final List<Card> deck;
    static {
        // the standard deck without the ranks 8 to 12 of every suit
        ArrayList<Card> deck1 = new ArrayList<>(Deck.getInstance().standardDeck);
        // Covers ranks 8, 9, 10, 11 and 12 inclusive, the upper bound being exclusive, and removes
        // each in every suit except the jokers.
        for (int r = 8; r < 13; r++) {
            Rank rank = Rank.get(r);
            for (Suit suit : Suit.SUITS_WITHOUT_JOKERS) {
                deck1.remove(Card.get(rank, suit));
            }
        }
        deck = ImmutableList.copyOf(deck1);
    }

    /**
     * The no-argument form yields the BASIC defaults.
     */
    public BiddingGameVariant() { this(GameType.BASIC); }

    @Override
    public Collection<Card> getDeck() {
        return deck;
    }

    @SerializedName("gameType")
    @Expose public GameType gameType;
    @SerializedName("playDirectionType")
    @Expose public PlayDirection playDirection;
    @SerializedName("pointForLastTrick")
    @Expose public boolean pointForLastTrick;
    @SerializedName("lessThanHalfBidDoublePoints")
    @Expose public boolean lessThanHalfBidDoublePoints;
    @SerializedName("twentyOneOrMoreTwoPoints")
    @Expose public boolean twentyOneOrMoreTwoPoints;
    @SerializedName("undertrumpAllowed")
    @Expose public boolean undertrumpAllowed;
    @SerializedName("lastBidderMustBidWhenPassed")
    @Expose public boolean lastBidderMustBidWhenPassed;
    @SerializedName("bidderTrumpLeadType")
    @Expose public TrumpRevealType bidderTrumpLeadType;
    @SerializedName("minimumBidAllowedType")
    @Expose public MinimumBidType minimumBidType;
    @SerializedName("firstBidderLeaderType")
    @Expose public FirstBidderLeaderType firstBidderLeaderType;
    @SerializedName("notrumpChoiceAllowed")
    @Expose public boolean notrumpChoiceAllowed;
    @SerializedName("seventhCardChoiceAllowed")
    @Expose public boolean seventhCardChoiceAllowed;
    @SerializedName("singleHandAllowed")
    @Expose public boolean singleHandAllowed;
    @SerializedName("doubleType")
    @Expose public DoubleType doubleType;
    @SerializedName("marriageFourPoints")
    @Expose public boolean marriageFourPoints;
    @SerializedName("showTrumpType")
    @Expose public ShowTrumpType showTrumpType;
    @SerializedName("cancelDealsType")
    @Expose public CancelDealsType cancelDealsType;
    
    public BiddingGameVariant(GameType gameType) {
        // The rule fields that follow are shared by every GameType; only the switch below differs
        // per type.
        super(new AiSettings(0.6, 0, 0.6, 0.6), 6, 8);
        this.gameType = gameType;
        version = 1;
        gameOverType = GameOverType.NUMBER_OF_POINTS;
        pointsToGameOver = 6;
        handsToGameOver = 8;
        this.gameType = gameType;
        playDirection = PlayDirection.COUNTER_CLOCKWISE;
        pointForLastTrick = false;
        lessThanHalfBidDoublePoints = false;
        twentyOneOrMoreTwoPoints = false;
        undertrumpAllowed = false;
        lastBidderMustBidWhenPassed = true;
        bidderTrumpLeadType = TrumpRevealType.ANYTIME;
        minimumBidType = MinimumBidType.SIXTEEN;
        firstBidderLeaderType = FirstBidderLeaderType.AFTER_DEALER;
        // A null gameType throws NullPointerException here. BASIC and all three CUSTOM types fall
        // through to the same defaults, so a fresh CUSTOM variant plays exactly like BASIC until
        // its fields are edited.
        switch (gameType) {
            case STANDARD:
                notrumpChoiceAllowed = true;
                seventhCardChoiceAllowed = true;
                singleHandAllowed = true;
                doubleType = DoubleType.DOUBLE_AND_REDOUBLE;
                marriageFourPoints = true;
                showTrumpType = ShowTrumpType.ASK;
                cancelDealsType = CancelDealsType.CANCEL_INVALID_DEALS;
                break;
            case BASIC:
            case CUSTOM_2:
            case CUSTOM_1:
            case CUSTOM:
                notrumpChoiceAllowed = false;
                seventhCardChoiceAllowed = false;
                singleHandAllowed = false;
                doubleType = DoubleType.NONE;
                marriageFourPoints = false;
                showTrumpType = ShowTrumpType.AUTO_SHOW_BEFORE_DISCARD;
                cancelDealsType = CancelDealsType.DISABLED;
                break;
        }
    }

    /**
     * super(other) copies the base settings; every rule field declared here is copied one by one,
     * so a field added later must also be added here or copies will silently keep its default.
     */
    public BiddingGameVariant(BiddingGameVariant other) {
        super(other);
        this.gameType = other.gameType;
        this.playDirection = other.playDirection;
        this.pointForLastTrick = other.pointForLastTrick;
        this.lessThanHalfBidDoublePoints = other.lessThanHalfBidDoublePoints;
        this.twentyOneOrMoreTwoPoints = other.twentyOneOrMoreTwoPoints;
        this.undertrumpAllowed = other.undertrumpAllowed;
        this.bidderTrumpLeadType = other.bidderTrumpLeadType;
        this.minimumBidType = other.minimumBidType;
        this.firstBidderLeaderType = other.firstBidderLeaderType;
        this.cancelDealsType = other.cancelDealsType;
        this.lastBidderMustBidWhenPassed = other.lastBidderMustBidWhenPassed;
        this.notrumpChoiceAllowed = other.notrumpChoiceAllowed;
        this.seventhCardChoiceAllowed = other.seventhCardChoiceAllowed;
        this.singleHandAllowed = other.singleHandAllowed;
        this.doubleType = other.doubleType;
        this.marriageFourPoints = other.marriageFourPoints;
        this.showTrumpType = other.showTrumpType;
    }

    @Override
    public GameOptions.GameVariant getVariant() {
        return gameType;
    }

    @Override
    public Game withGameType(GameVariant gameType) {
        // Discards every current setting and returns the defaults for the new type; a variant that
        // is not a GameType throws ClassCastException.
        return new BiddingGameVariant((GameType) gameType);
    }
    @Override
    public boolean isTeamGame() {
        // Counter-clockwise play is what marks the game as a team game, and nextSeat relies on
        // this to pick its direction.
        return playDirection == PlayDirection.COUNTER_CLOCKWISE;
    }

    @Override
    public int getHandSize() {
        return 8;
    }

    @Override
    public int getPlayerCount() {
        return 4;
    }

    @Override
    public boolean matches(Object o1) {
        // Throws ClassCastException if the argument is not a GameOptions, and again below if it is
        // not a BiddingGameVariant.
        GameOptions o = ((GameOptions)o1);
        if (
            !(pointsToGameOver == o.pointsToGameOver &&
              handsToGameOver == o.handsToGameOver &&
              gameOverType == o.gameOverType)) {
            return false;
        }
        // Compares every rule field but not gameType, so a CUSTOM variant whose rules equal
        // STANDARD's matches it even though equals returns false.
        BiddingGameVariant o2 = (BiddingGameVariant) o1;
        if (pointForLastTrick != o2.pointForLastTrick) return false;
        if (notrumpChoiceAllowed != o2.notrumpChoiceAllowed) return false;
        if (seventhCardChoiceAllowed != o2.seventhCardChoiceAllowed) return false;
        if (singleHandAllowed != o2.singleHandAllowed) return false;
        if (bidderTrumpLeadType != o2.bidderTrumpLeadType) return false;
        if (lessThanHalfBidDoublePoints != o2.lessThanHalfBidDoublePoints) return false;
        if (twentyOneOrMoreTwoPoints != o2.twentyOneOrMoreTwoPoints) return false;
        if (marriageFourPoints != o2.marriageFourPoints) return false;
        if (undertrumpAllowed != o2.undertrumpAllowed) return false;
        if (lastBidderMustBidWhenPassed != o2.lastBidderMustBidWhenPassed) return false;
        if (playDirection != o2.playDirection) return false;
        if (doubleType != o2.doubleType) return false;
        if (showTrumpType != o2.showTrumpType) return false;
        if (firstBidderLeaderType != o2.firstBidderLeaderType) return false;
        if (cancelDealsType != o2.cancelDealsType) return false;
        if (minimumBidType != o2.minimumBidType) return false;
        return true;
    }

    @Override
    public List<? extends GameOptions> getAlternatives() {
        return predefinedVariants;
    }

    @Override
    public BiddingGameVariant withComputerLevels(String computerLevels) {
        // The argument is parsed as JSON, not as a list of levels; the cast succeeds only when the
        // codec yields a BiddingGameVariant for that JSON.
        return (BiddingGameVariant) codec.fromJson(computerLevels, Game.class);
    }

    public Bid getWinningScore() {
        // Enabling the extra point for the last trick raises the winning score by one, from
        // TWENTY_EIGHT to TWENTY_NINE.
        return pointForLastTrick ? Bid.TWENTY_NINE : Bid.TWENTY_EIGHT;
    }

    public int nextSeat(int currentSeat) {
        // Adding 4 keeps the left side non-negative, because Java's % keeps the sign of the
        // dividend. For example, seat 0 gives (0 - 1 + 4) % 4 = 3, whereas (0 - 1) % 4 would give
        // -1. In the other direction seat 3 wraps to (3 + 1) % 4 = 0.
        if (isTeamGame()) {
            // counter clockwise
            return (currentSeat - 1 + 4) % 4;
        } else {
            return (currentSeat + 1) % 4;
        }
    }

    public Bid getMinimumBid() {
        // Each of the four current constants has its own case; the default is reached only by a
        // constant added without a case here, while a null minimumBidType throws
        // NullPointerException before that.
        switch (minimumBidType) {
            case FOURTEEN:
                return Bid.FOURTEEN;
            case FIFTEEN:
                return Bid.FIFTEEN;
            case SIXTEEN:
                return Bid.SIXTEEN;
            case SEVENTEEN:
                return Bid.SEVENTEEN;
            default:
                throw new IllegalStateException();
        }
    }

    public boolean cancelsInvalidDeals() {
        return cancelDealsType == CancelDealsType.CANCEL_INVALID_DEALS;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BiddingGameVariant)) return false;
        // Unlike matches, this includes the base-class state and gameType, and it must use the
        // same fields as hashCode to keep the two consistent.
        if (!super.equals(o)) return false;
        BiddingGameVariant that = (BiddingGameVariant) o;
        if (pointForLastTrick != that.pointForLastTrick) return false;
        if (notrumpChoiceAllowed != that.notrumpChoiceAllowed) return false;
        if (seventhCardChoiceAllowed != that.seventhCardChoiceAllowed) return false;
        if (singleHandAllowed != that.singleHandAllowed) return false;
        if (bidderTrumpLeadType != that.bidderTrumpLeadType) return false;
        if (lessThanHalfBidDoublePoints != that.lessThanHalfBidDoublePoints) return false;
        if (twentyOneOrMoreTwoPoints != that.twentyOneOrMoreTwoPoints) return false;
        if (marriageFourPoints != that.marriageFourPoints) return false;
        if (undertrumpAllowed != that.undertrumpAllowed) return false;
        if (lastBidderMustBidWhenPassed != that.lastBidderMustBidWhenPassed) return false;
        if (gameType != that.gameType) return false;
        if (playDirection != that.playDirection) return false;
        if (doubleType != that.doubleType) return false;
        if (showTrumpType != that.showTrumpType) return false;
        if (firstBidderLeaderType != that.firstBidderLeaderType) return false;
        if (cancelDealsType != that.cancelDealsType) return false;
        return minimumBidType == that.minimumBidType;
    }

    @Override
    public final String getName() {
        // Because the name is the full JSON form, any change to an exposed field changes the name;
        // the method is final so subclasses cannot break that link.
        return codec.toJson(this);
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, combined with the usual multiplier of 31; every enum
        // field must be non-null here or this throws NullPointerException.
        int result = super.hashCode();
        result = 31 * result + gameType.hashCode();
        result = 31 * result + playDirection.hashCode();
        result = 31 * result + (pointForLastTrick ? 1 : 0);
        result = 31 * result + (notrumpChoiceAllowed ? 1 : 0);
        result = 31 * result + (seventhCardChoiceAllowed ? 1 : 0);
        result = 31 * result + (singleHandAllowed ? 1 : 0);
        result = 31 * result + doubleType.hashCode();
        result = 31 * result + bidderTrumpLeadType.hashCode();
        result = 31 * result + (lessThanHalfBidDoublePoints ? 1 : 0);
        result = 31 * result + (twentyOneOrMoreTwoPoints ? 1 : 0);
        result = 31 * result + (marriageFourPoints ? 1 : 0);
        result = 31 * result + showTrumpType.hashCode();
        result = 31 * result + (undertrumpAllowed ? 1 : 0);
        result = 31 * result + (lastBidderMustBidWhenPassed ? 1 : 0);
        result = 31 * result + firstBidderLeaderType.hashCode();
        result = 31 * result + cancelDealsType.hashCode();
        result = 31 * result + minimumBidType.hashCode();
        return result;
    }

    public enum GameType implements GameVariant {
        STANDARD, BASIC, CUSTOM, CUSTOM_1, CUSTOM_2;

        @Override
        public List<GameVariant> getCustomGameTypes() {
            // Returns the same three CUSTOM constants whichever constant it is called on, as a new
            // fixed-size list each time, so add and remove throw.
            return Arrays.asList(
                    CUSTOM,
                    CUSTOM_1,
                    CUSTOM_2);
        }
    }
    public enum PlayDirection {
        COUNTER_CLOCKWISE, CLOCKWISE
    }
    public enum TrumpRevealType {
        ANYTIME, NOT_UNTIL_REVEALED
    }
    public enum FirstBidderLeaderType {
        DEALER, AFTER_DEALER
    }
    public enum DoubleType {
        NONE, DOUBLE, DOUBLE_AND_REDOUBLE
    }
    public enum ShowTrumpType {
        AUTO_SHOW_BEFORE_DISCARD, AUTO_SHOW_AFTER_DISCARD, ASK
    }
    public enum MinimumBidType {
        FOURTEEN, FIFTEEN, SIXTEEN, SEVENTEEN
    }
    public enum CancelDealsType {
        DISABLED, CANCEL_INVALID_DEALS
    }
}
