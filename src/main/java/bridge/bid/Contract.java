/*
 * Represents a contract as the declaring seat, a level, a trump choice, a double state, a trump
 * card used only for seventh-card contracts, and an annotation, all held in final fields. The
 * nested enums each translate between values and short text codes. toString joins those codes with
 * spaces in the order the string constructor reads them, so a contract survives a round trip
 * through text. The string constructor can leave trumpSuit null when the trump token is "N", which
 * hashCode and toString allow for. The remaining methods derive seat and team indices, the partner
 * seat, card offsets and the BidSuit used in play.
 */
package bridge.bid;

import app.cards.BidSuit;
import app.cards.Card;
import app.cards.Direction;
import app.cards.Suit;
import app.cards.Team;

import com.google.common.collect.ImmutableList;

import com.google.common.base.Splitter;

import java.io.Serializable;
import java.util.List;

/**
 * An immutable data structure representing the result of bidding.
 *
 */
public class Contract implements Serializable {

	/**
	 * Trump codes overlap DoubleState's: "S" means SPADES here but SINGLE there, so within a
	 * contract string the token's position decides which enum parses it.
	 */
	public enum TrumpChoice {
		CLUBS,
		DIAMONDS,
		HEARTS,
		SPADES,
		NOTRUMP,
		SEVENTH_CARD;

		/**
		 * Matching is exact and case-sensitive, so "h" or "nt" throws IllegalArgumentException.
		 */
		public static TrumpChoice fromString(String string) {
			switch (string) {
				case "C":
					return CLUBS;
				case "D":
					return DIAMONDS;
				case "H":
					return HEARTS;
				case "S":
					return SPADES;
				case "NT":
					return NOTRUMP;
				case "7":
					return SEVENTH_CARD;
				default:
					throw new IllegalArgumentException();
			}
		}

		/**
		 * Only the four card suits map; any other Suit value throws IllegalStateException.
		 */
		public static TrumpChoice fromSuit(Suit suit) {
			TrumpChoice result;
			switch (suit) {
				case CLUBS:
					result = CLUBS;
					break;
				case DIAMONDS:
					result = DIAMONDS;
					break;
				case HEARTS:
					result = HEARTS;
					break;
				case SPADES:
					result = SPADES;
					break;
				default:
					throw new IllegalStateException();
			}
			return result;
		}

		/**
		 * NOTRUMP maps, but no BidSuit yields SEVENTH_CARD; other values throw
		 * IllegalStateException.
		 */
		public static TrumpChoice fromTrumpSuit(BidSuit trumpSuit) {
			TrumpChoice result;
			switch (trumpSuit) {
				case CLUBS:
					result = CLUBS;
					break;
				case DIAMONDS:
					result = DIAMONDS;
					break;
				case HEARTS:
					result = HEARTS;
					break;
				case SPADES:
					result = SPADES;
					break;
				case NOTRUMP:
					result = NOTRUMP;
					break;
				default:
					throw new IllegalStateException();
			}
			return result;
		}

		public boolean isNotrump() {
			return this == NOTRUMP;
		}

		public boolean isSeventhCard() {
			return this == TrumpChoice.SEVENTH_CARD;
		}

		public boolean isSuit() {
			return this == SPADES || this == HEARTS || this == DIAMONDS || this == CLUBS;
		}

		@Override
		public String toString() {
			switch (this) {
				case CLUBS:
					return "C";
				case DIAMONDS:
					return "D";
				case HEARTS:
					return "H";
				case SPADES:
					return "S";
				case NOTRUMP:
					return "NT";
				case SEVENTH_CARD:
					return "7";
				default:
					throw new IllegalArgumentException();
			}
		}

		/**
		 * SEVENTH_CARD throws here because its suit depends on the chosen card;
		 * Contract.toTrumpSuit2 resolves it from trumpCard instead.
		 */
		public BidSuit toTrumpSuit() {
			BidSuit result;
			switch (this) {
				case CLUBS:
					result = BidSuit.CLUBS;
					break;
				case DIAMONDS:
					result = BidSuit.DIAMONDS;
					break;
				case HEARTS:
					result = BidSuit.HEARTS;
					break;
				case SPADES:
					result = BidSuit.SPADES;
					break;
				case NOTRUMP:
					result = BidSuit.NOTRUMP;
					break;
				default:
					throw new IllegalStateException();
			}
			return result;
		}

	}

	/**
	 * Besides doubling, this state also carries SET, SINGLE and CANCEL_DEAL, which isSingleHand
	 * and isCancelDeal read.
	 */
	public enum DoubleState {
		NORMAL,
		DOUBLED,
		REDOUBLED,
		SET,
		SINGLE,
		CANCEL_DEAL;

		/**
		 * Accepts exactly the codes toString writes; "N" here is NORMAL, while an "N" in a
		 * contract string's trump position means a null trumpSuit.
		 */
		public static DoubleState fromString(String string) {
			switch (string) {
				case "N":
					return NORMAL;
				case "X":
					return DOUBLED;
				case "XX":
					return REDOUBLED;
				case "SET":
					return SET;
				case "S":
					return SINGLE;
				case "CD":
					return CANCEL_DEAL;
				default:
					throw new IllegalArgumentException();
			}
		}

		@Override
        public String toString() {
            switch (this) {
                case NORMAL:
                    return "N";
                case DOUBLED:
                    return "X";
                case REDOUBLED:
                    return "XX";
                case SET:
                    return "SET";
                case SINGLE:
                    return "S";
                case CANCEL_DEAL:
                    return "CD";
                default:
                    throw new IllegalArgumentException();
            }
        }

    }

    /**
     * fromString has no case for NONE's code "N" and throws on it; contract strings omit a NONE
     * annotation, and the string constructor restores NONE from the token count.
     */
    public enum BidAnnotation {

        NONE,

        FIRST_BIDDER_NO_POINT,

        EIGHT_CARDS_NO_POINT,

        FOUR_JACKS_ONE_HAND,

        EIGHT_CARDS_SAME_SUIT,

        DEFENDERS_NO_TRUMP,

        SEVENTH_CARD_DECLARER_NO_POINT_IN_TRUMP,

        PASSED_OUT;

        public static BidAnnotation fromString(String string) {
            switch (string){
                case "FB0P":
                    return FIRST_BIDDER_NO_POINT;
                case "8C0P":
                    return EIGHT_CARDS_NO_POINT;
                case "4J1H":
                    return FOUR_JACKS_ONE_HAND;
                case "8CSS":
                    return EIGHT_CARDS_SAME_SUIT;
                case "D0T":
                    return DEFENDERS_NO_TRUMP;
                case "D70PT":
                    return SEVENTH_CARD_DECLARER_NO_POINT_IN_TRUMP;
                case "PO":
                    return PASSED_OUT;
            }
            throw new IllegalArgumentException();
        }

        @Override
        public String toString() {
            switch (this) {
                case NONE:
                    return "N";
                case FIRST_BIDDER_NO_POINT:
                    return "FB0P";
                case EIGHT_CARDS_NO_POINT:
                    return "8C0P";
                case FOUR_JACKS_ONE_HAND:
                    return "4J1H";
                case EIGHT_CARDS_SAME_SUIT:
                    return "8CSS";
                case DEFENDERS_NO_TRUMP:
                    return "D0T";
                case SEVENTH_CARD_DECLARER_NO_POINT_IN_TRUMP:
                    return "D70PT";
                case PASSED_OUT:
                    return "PO";
                default:
                    throw new IllegalArgumentException();
            }
        }

    }

	/**
	 * Every contract whose trump choice is not SEVENTH_CARD stores this card, so such contracts
	 * compare and hash alike whatever card was passed in.
	 */
	public static final Card DEFAULT_CARD = Card.queenOfJokers;

    public final Direction seat;
    public final int level;
    public final DoubleState doubleState;
    public final TrumpChoice trumpSuit;

    /**
     * If trumpSuit is a seventh-card choice, this attribute stores the chosen card,
     * otherwise this attribute is set to the queenOfJokers default.
     */
    public final Card trumpCard;

    public final BidAnnotation annotation;

    /**
     * Shorthand for a contract whose annotation is NONE.
     */
    public Contract(Direction seat, int level, TrumpChoice trumpSuit, DoubleState doubleState, Card trumpCard) {
        this(seat, level, trumpSuit, doubleState, trumpCard, Contract.BidAnnotation.NONE);
    }

    public Contract(Direction seat, int level, TrumpChoice trumpSuit, DoubleState doubleState, Card trumpCard, Contract.BidAnnotation annotation) {
        this.seat = seat;
        this.level = level;
        this.doubleState = doubleState;
        this.trumpSuit = trumpSuit;
        // The given card is dropped unless the choice is SEVENTH_CARD; for example HEARTS with any
        // card, or a null choice, stores DEFAULT_CARD.
        this.trumpCard = trumpSuit != TrumpChoice.SEVENTH_CARD ? DEFAULT_CARD : trumpCard;
        this.annotation = annotation;
    }

    public Contract(String string) {
		List<String> list = Splitter.on(' ').omitEmptyStrings().trimResults().splitToList(string);

		int l = list.size();
		// Four tokens are seat, level, trump and double state; a fifth and sixth carry the card
		// and annotation. Any other count, such as three tokens, throws IllegalArgumentException.
		if (l != 4 && l != 5 && l != 6)
			throw new IllegalArgumentException();

		this.seat = Direction.fromString(list.get(0));
		// A non-numeric level throws NumberFormatException; the value is not range-checked.
		this.level = Integer.valueOf(list.get(1));
		this.trumpSuit = list.get(2).equals("N") ? null : TrumpChoice.fromString(list.get(2));
		this.doubleState = DoubleState.fromString(list.get(3));

		if (l == 4) {
			this.trumpCard = DEFAULT_CARD;
			this.annotation = BidAnnotation.NONE;
		}
		else {
			// The fifth token is the card for seventh-card contracts and otherwise the annotation, as
			// toString writes them; a seventh-card contract's annotation is the sixth token.
			boolean seventhCard = trumpSuit != null && trumpSuit.isSeventhCard();
			this.trumpCard = seventhCard ? Card.get(list.get(4)) : DEFAULT_CARD;

			if (l == 6) {
				this.annotation = BidAnnotation.fromString(list.get(5));
			} else if (!seventhCard) {
				this.annotation = BidAnnotation.fromString(list.get(4));
			} else {
				this.annotation = BidAnnotation.NONE;
			}
		}
	}

    /**
     * @return the 0-based index of the seat number associated with this contract
     */
    public int getSeatIndex() {
        return seat.ordinal();
    }

    /**
     * @return the team associated with this contract.
     */
    public Team getTeam() {
        return Team.getTeam(seat);
    }

    /**
     * @return the 0-based index of the team associated with this contract
     */
    public int getTeamIndex() {
        // Seat ordinals alternate between teams: 0 and 2 give team index 0, while 1 and 3 give 1.
        return seat.ordinal() % 2;
    }

	/**
	 * @return the 0-based seat number of the partner of the player wrapped by this
	 * 			object if this contract object designates a single-hand contract, or null
	 * 			otherwise
	 */
	public Integer getPartnerSeat() {
		// Example: seat index 3 gives (3 + 2) % 4 = 1; contracts that are not single-hand get null
		// rather than a seat.
		if (isSingleHand())
			return (getSeatIndex() + 2) % 4;
		else
			return null;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;

		if (!(obj instanceof Contract))
			return false;

		Contract contract = (Contract)obj;
		// Compares the same six fields that hashCode combines, so equal contracts hash alike.
		if (level != contract.level)
			return false;
		if (seat != contract.seat)
			return false;
		if (doubleState != contract.doubleState)
			return false;
		if (trumpSuit != contract.trumpSuit)
			return false;
		if (trumpCard != contract.trumpCard)
			return false;
		if (annotation != contract.annotation)
			return false;
		return true;
	}

	/**
	 * Contracts that are not single-hand get (0, 0); a single-hand contract gets 8 in the first
	 * slot for a north-south team and in the second slot otherwise.
	 */
	public List<Integer> getCardOffsets() {
		if (!isSingleHand()) {
			return ImmutableList.of(0, 0);
		} else {
			Team team = getTeam();
			if (team.isNorthSouth())
				return ImmutableList.of(8, 0);
			else
				return ImmutableList.of(0, 8);
		}
	}

	/**
	 * @return true if this object represents a contract that cancels the deal, otherwise
	 *			false
	 */
	public boolean isCancelDeal() {
		return doubleState == DoubleState.CANCEL_DEAL;
	}

	/**
	 * @return notrump for a single-hand contract, the suit of the trump card for a
	 * 			seventh-card contract, otherwise the trump suit (or notrump) of the
	 * 			contract
	 */
	public BidSuit toTrumpSuit2() {
		BidSuit result;
		// The single-hand check comes first, so trumpSuit is not consulted for such contracts,
		// whatever choice it holds.
		if (isSingleHand())
			result = BidSuit.NOTRUMP;
		else {
			switch (trumpSuit) {
				case CLUBS:
					result = BidSuit.CLUBS;
					break;
				case DIAMONDS:
					result = BidSuit.DIAMONDS;
					break;
				case HEARTS:
					result = BidSuit.HEARTS;
					break;
				case SPADES:
					result = BidSuit.SPADES;
					break;
				case NOTRUMP:
					result = BidSuit.NOTRUMP;
					break;
				case SEVENTH_CARD:
					// A seventh-card contract takes its suit from trumpCard, so a heart as trump
					// card gives the BidSuit for hearts.
					result = BidSuit.fromSuit(trumpCard.getSuit());
					break;
				default:
					throw new IllegalArgumentException();
			}
		}
		return result;
	}

	@Override
	public int hashCode() {
		int result = seat.hashCode();
		result = 31 * result + level;
		result = 31 * result + doubleState.hashCode();
		// A null trumpSuit, which the string constructor can produce, contributes 0 instead of
		// failing.
		result = 31 * result + (trumpSuit == null ? 0 : trumpSuit.hashCode());
		result = 31 * result + trumpCard.hashCode();
		result = 31 * result + annotation.hashCode();
		return result;
	}

	/**
	 * Single-hand play is recorded in doubleState, not in trumpSuit.
	 */
	public boolean isSingleHand() {
		return doubleState == DoubleState.SINGLE;
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append(seat.toString());
		buf.append(" ");
		buf.append(level);
		buf.append(" ");
		buf.append(trumpSuit == null ? "N" : trumpSuit.toString());
		buf.append(" ");
		buf.append(doubleState.toString());

		// The card appears only for SEVENTH_CARD and the annotation only when it is not NONE,
		// giving the four-to-six token layout the string constructor expects; a seventh-card
		// contract with an annotation prints six tokens.
		if (trumpSuit == TrumpChoice.SEVENTH_CARD) {
			buf.append(" ");
			buf.append(trumpCard);
		}
		if (annotation != BidAnnotation.NONE) {
			buf.append(" ");
			buf.append(annotation.toString());
		}

		return buf.toString();
	}


}
