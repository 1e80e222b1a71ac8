/*
 * Picks the card this seat plays in a trick-taking bidding game, in each trick position and for
 * the opening lead. prepare caches the contract and whether trump has been revealed, and
 * currentContract reads that cache to decide whether play counts as trump or notrump. The Suited
 * and Off follow methods branch on who is winning, whether the hand holds the led suit and whether
 * the trick carries rank points. They then pick a specific rank, or hand off to MoveSelector
 * through simpleLead or aggressiveLead. playLead gives each held suit a score built from
 * power-of-two tiers, so a higher tier outweighs any sum of lower ones, and leads from the suit
 * that SuitScore.pickBest returns.
 */
package bridge.play;

import app.bridge.BiddingGameVariant;
import app.bridge.PlayState;
import app.bridge.RoundScorer;
import app.cards.Card;
import app.cards.Deck;
import app.cards.CardSet;
import app.cards.BidSuit;
import app.cards.Suit;
import app.engine.AbstractCardPlay;
import app.engine.Game;
import app.engine.GameState2;
import app.ads.VoidSuitTracker;
import bridge.bid.Contract;
import game.strategy.DealState;
import game.strategy.PlayerStrategy;
import game.strategy.Strategy;
import game.strategy.SuitScore;
import game.strategy.RoundResult;
import org.slf4j.Logger;
import java.util.Arrays;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Each play method reads inherited per-trick state (hand, tableState, leadCard, leadSuit,
 * currentTrick, contract, seat, bidlevel) that must be current when it is called.
 */
public class SuitLeadPlayer extends PlayerStrategy {

	/**
	 * The variant given to the constructor; copy reuses it, so copies share one variant object.
	 */
	public final @NotNull BiddingGameVariant state;

	/**
	 * Contract taken from the PlayState in prepare; currentContract reads its trump suit only
	 * while trump is not revealed and this seat is the bidlevel seat.
	 */
	public Contract contractSource;

	/**
	 * Set in prepare from PlayState.isRevealed(); decides whether currentContract uses the real
	 * contract or an inferred one.
	 */
	public boolean trumpKnown;


	public SuitLeadPlayer(final @NotNull BiddingGameVariant variant) {
		state = variant;
		// Inherited seating flag, set true exactly when the variant is a team game.
		reverseSeating = variant.isTeamGame();
	}


	@NotNull
	@Override
	public Strategy copy() {
		// The new instance starts with contractSource null and trumpKnown false until its own
		// prepare runs.
		return new SuitLeadPlayer(state);
	}

	@NotNull
	@Override
	public Game getGame() {
		// Throws ClassCastException if the context's table is not a BiddingGameVariant.
		return (BiddingGameVariant) context.getTable();
	}

	@Override
	public void prepare(final @NotNull GameState2 gameState, final @NotNull CardSet cards) {
		super.prepare(gameState, cards);
		// The cast assumes the engine passes a PlayState here; any other GameState2 fails with
		// ClassCastException.
		final PlayState state = (PlayState) gameState;
		contractSource = state.contract;
		trumpKnown = state.isRevealed();
	}

	@NotNull
	@Override
	public Card playDefault() {
		// declarerWinning already requires isPartnerWinning, so both branches need partner ahead;
		// the trick size limits them to the third and fourth seats.
		if ((currentTrick.size() == 2 && declarerWinning()) || (currentTrick.size() == 3 && isPartnerWinning())) {
			return aggressiveLead();
		}
		else {
			return simpleLead();
		}
	}

	@NotNull
	@Override
	public Card playThirdSuited() {
		// If partner is winning, play aggressively. If the trick holds rank points, the hand
		// either plays the lowest of the lead card's rank group or leads the contract suit when it
		// has none. With no points, simpleLead is used when the contract suit has a group gap or
		// no card above the five-rank; otherwise it plays the lowest card of the five-rank's
		// group.
		return isPartnerWinning() ? aggressiveLead() :
				(hasBids()
						? (hasSuitCard()
						? (hand.lowestInRankGroup(leadCard) != null ? hand.lowestInRankGroup(leadCard) : simpleLead())
						: leadCardOfSuit(contract.toCardSuit())) :
						(hand.hasGroupGap(contract.toCardSuit(), tableState) ? simpleLead() : ((hasWinnerInSuit(contract.toCardSuit())) ? hand.lowestInRankGroup(Card.get(RoundScorer.fiveRank, contract.toCardSuit())) : simpleLead())));
	}

	@NotNull
	@Override
	public Card playFirstSuited() {
		final Suit suit = contract.toCardSuit();
		// With a short contract suit, a cheapest winner that is already at rank level is kept, and
		// the lowest card is played instead.
		if (hand.countInSuit(suit) <= 2) {
			final Card winner = cheapestWinner(hand, suit);
			return hand.isAtRankLevel(winner, tableState) ? hand.lowestInSuit(suit) : winner;
		}
		else {
			// Each group gap pushes the choice one card further along nthHighestOrLowest; for
			// example 2 gaps gives the 3rd card, while 0 or 1 gaps both give the 2nd.
			final int groupGaps = hand.countGroupGaps(suit, tableState);
			if (groupGaps == 0) {
				return hand.nthHighestOrLowest(suit, 2);
			}
			else {
				final Card card = hand.nthHighestOrLowest(suit, groupGaps + 1);
				// The deeper card is played only if it scores rank points; otherwise the lowest
				// card is played.
				return RoundScorer.rankPoints.get(card.getRank()) > 0 ? card : hand.lowestInSuit(suit);
			}
		}
	}

	@Override
	public Card playSecondSuited() {
		if (hasSuitCard()) {
			// When following suit, an aggressive lead is used if partnerWinning holds. When the
			// trick holds points, the hand plays the next card above the lead card if it has one,
			// and uses simpleLead if not.
			return partnerWinning() ? aggressiveLead() : (hasBids() ?
					(hand.hasHigherInSuit(leadCard) ? hand.nextHigherInSuit(leadCard) : simpleLead()) :
					simpleLead());
		}
		if (declarerWinning()) {
			return aggressiveLead();
		}
		final Suit suit = contract.toCardSuit();
		// With three or more contract-suit cards, plays the second-lowest one, read straight from
		// the suit's bit mask.
		if (hand.countInSuit(suit) > 2) {
			int suitBits = hand.bits.maskOf(suit);
			// Guards the scan below, which would never end with fewer than two set bits because
			// shifting an empty mask leaves it at zero.
			if (CardSet.deck.countBits(suitBits) < 2) {
				return null;
			}
			// Position of the second-lowest set bit of the suit.
			int found = 0;
			int shifts = 0;
			while (found < 2) {
				if ((suitBits & 1) == 1) {
					found++;
				}
				suitBits >>= 1;
				shifts++;
			}
			// Example: mask 0b10110 has bits 1, 2 and 4; the scan stops after bit 2 with shifts =
			// 3, so rank index 2 is returned.
			return Card.get(shifts - 1, suit.getIndex());
		}
		// With at most two contract-suit cards, the highest card is played if it beats the
		// five-rank and is not already at rank level; otherwise the lowest.
		return hand.hasHigherInSuit(Card.get(RoundScorer.fiveRank, suit)) ?
				(hand.isAtRankLevel(hand.highestInSuit(suit), tableState)
						? hand.lowestInSuit(suit) : hand.highestInSuit(suit))
				: hand.lowestInSuit(suit);
	}

	@NotNull
	@Override
	public Card playThirdOff() {
		// The first split is whether the hand holds the led suit, then whether partner is winning.
		// With the suit and partner ahead, it plays the lowest card when the hand's two cards
		// include the nine-rank and its cards plus the missing ranks total 8. Without the suit and
		// partner ahead, an off-trump lead gets the nine-, eight-, six- or seven-rank in that
		// order, and the lowest card if none is held. Other cases try the card just above the lead
		// and fall back to the lowest.
		return hasSuitCard() ?
				(isPartnerWinning() ?
						(followsSuit(leadSuit) ? leadCardOfSuit(contract.toCardSuit()) :
								((hand.countInSuit(leadSuit) + hand
								.countMissingRanks(leadSuit, tableState) == 8 && hand.countInSuit(leadSuit) == 2
								&& hand.hasCard(Card.get(RoundScorer.nineRank, leadSuit))) ?
								(hand.lowestInSuit(leadSuit)) :
								(hand.hasHigherInSuit(Card.get(RoundScorer.fiveRank, leadSuit)) ?
										(hand.highestInSuit(leadSuit))
										: (hand.lowestInSuit(leadSuit))))) :
						(followsSuit(leadSuit) ? (hasBids() ?
								(leadCard.isRankLessThan(RoundScorer.fiveRank) ?
										(hand.hasGroupGap(contract.toCardSuit(), tableState) ?
												(hasWinnerInSuit(contract.toCardSuit()) ? hand
														.lowestInRankGroup(Card.get(RoundScorer.fiveRank, contract.toCardSuit())) : hand.lowestInSuit(leadSuit))
												: hand.fallbackInSuit(leadCard, tableState)
										) : (hand.hasGroupGap(contract.toCardSuit(), tableState) ?
												hand.lowestInRankGroup(leadCard)
												: hand.fallbackInSuit(leadCard, tableState))) : cheapestWinner(hand, leadSuit))
								: hand.lowestInSuit(leadSuit)
						)) : (isPartnerWinning() ?
						(leadSuit == currentContract().toCardSuit() ?
								leadCardOfSuit(leadSuit)
								:
								((hand.containsRank(leadSuit,RoundScorer.nineRank)) ? Card.get(RoundScorer.nineRank,leadSuit) : (
										hand.containsRank(leadSuit,RoundScorer.eightRank)
										? Card.get(RoundScorer.eightRank,leadSuit) : (
												hand.containsRank(leadSuit,RoundScorer.sixRank)
												? Card.get(RoundScorer.sixRank,leadSuit) :
												        (hand.containsRank(leadSuit,RoundScorer.sevenRank)
														? Card.get(RoundScorer.sevenRank,leadSuit) :
												            hand.lowestInSuit(leadSuit)
												)
										)
								))
						) :
						(leadSuit == currentContract().toCardSuit() ?
								(hasBids() ?
										(hand.nextHigherInSuit(leadCard) != null ?
												hand.nextHigherInSuit(leadCard) : hand.lowestInSuit(leadCard.getSuit()))
										:
										leadCardOfSuit(leadSuit)
								)
								:
								hand.nextHigherInSuit(leadCard) != null ? hand.nextHigherInSuit(leadCard) : hand.lowestInSuit(leadCard.getSuit())
						));
	}


	@NotNull
	@Override
	public Card playFirstOff() {
		// Delegates completely to the hand's fallback choice against the lead card.
		return hand.fallbackInSuit(leadCard, tableState);
	}

	@NotNull
	@Override
	public Card playSecondOff() {
		// Holding the led suit with partner ahead gives the cheapest winner when partnerWinning
		// holds, and otherwise the highest card on a group gap, else the lowest. Without the suit
		// and with partner ahead, a group gap gives the highest card. If declarerWinning holds
		// instead, the highest is played only if it ranks above the five-rank.
		return hasSuitCard() ?
				(isPartnerWinning() ?
						(partnerWinning() ? cheapestWinner(hand, leadSuit) :
								(hand.hasGroupGap(leadSuit, tableState) ? hand.highestInSuit(leadSuit) : hand.lowestInSuit(leadSuit)))
						: (followsSuit(leadSuit) ? hand.fallbackInSuit(leadCard, tableState)
						: (hasSuitCard() ? hand.lowestInSuit(leadSuit) : hand.fallbackInSuit(leadCard, tableState)))
				) :
				(isPartnerWinning() ? (hand.countGroupGaps(leadSuit, tableState) >= 1 ? hand
						.highestInSuit(leadSuit) : (declarerWinning() ? (hand.highestInSuit(leadSuit).isRankGreaterThan(RoundScorer.fiveRank)
						? hand.highestInSuit(leadSuit) : hand.lowestInSuit(leadSuit)) : (hand.lowestInSuit(leadSuit))))
						: (hand.fallbackInSuit(leadCard, tableState))
				);
	}


	/**
	 * Same test as declarerWinning plus holding the led suit, so whenever this is true
	 * declarerWinning is true as well.
	 */
	public final boolean partnerWinning() {
		return isPartnerWinning() && hasSuitCard() && hand.isAtRankLevel(leadCard, tableState);
	}

	public final boolean declarerWinning() {
		// True when partner is ahead and the lead card is at rank level for this hand.
		return isPartnerWinning() && hand.isAtRankLevel(leadCard, tableState);
	}


	@NotNull
	@Override
	public Card playLead() {
		// In notrump every held suit, jokers included, is scored. In a trump contract only
		// non-joker suits are scored, and only when more trump still has to be drawn.
		final BidSuit contract = currentContract();
		Suit bestSuit;
		if (contract.isNotrump()) {
			final DealState chooser = new DealState(hand, tableState, voidSuits, seat, bidlevel, true, null, null, false);
			final ArrayList<SuitScore> scores = new ArrayList<>();
			for (final Suit suit : Suit.SUITS_WITH_JOKERS) {
				if (chooser.hand.hasSuit(suit)) {
					double score;
					if (suit == Suit.JOKERS) {
						// Jokers start many tiers below the other suits.
						score = -4.02653184E09;
					}
					else {
						score = 0.0;
					}
					final boolean opponentsHold = chooser.legalMoves.opponentsHold(suit);
					final boolean partnerHolds = chooser.legalMoves.partnerHolds(suit);
					final int missing = chooser.hand.countMissingRanks(suit, chooser.table);
					final int gaps = chooser.hand.countGroupGaps(suit, chooser.table);
					final Card highest = chooser.hand.highestInSuit(suit);
					final int suitBits = chooser.hand.bits.maskOf(suit);
					final Deck layout = CardSet.deck;
					final int length = layout.countBits(suitBits);
					final int cardCount = chooser.hand.size;
					final int holders = chooser.legalMoves.countHolders(suit);
					final int otherHolders = holders - 1;
					final double missingPerHolder;
					// A lone holder has no one to share the missing cards, and this also avoids
					// dividing by zero; for example missing 5 with holders 3 gives 2.5.
					if (holders == 1) {
						missingPerHolder = 0.0;
					}
					else {
						missingPerHolder = (double) missing / otherHolders;
					}
					if (chooser.redoubled) {
						// When redoubled, each group gap adds a full top tier.
						score += (double) (gaps * 268435456L);
					}
					if (gaps >= missing) {
						score += 2.68435456E08;
					}
					final boolean considerVoids = chooser.doubled;
					if (considerVoids && !opponentsHold) {
						score += 1.6777216E07;
					}
					if (considerVoids && !partnerHolds) {
						// A suit partner lacks is kept only if it is longer than one card above
						// its share of the missing cards. Without gaps it must also hold at least
						// two of the top ranks, counted until three ranks absent from the table
						// have been passed.
						if (length > missingPerHolder + 1.0) {
							if (gaps < 1) {
								final int handBits = chooser.hand.bits.maskOf(suit);
								final int tableBits = chooser.table.bits.maskOf(suit);
								int bit = 1 << layout.ranks - 1;
								int topCards = 0;
								int remaining = 3;
								// Own cards among the highest ranks, until three ranks not in the tableState are passed.
								for (; remaining > 0 && bit != 0; bit >>= 1) {
									if ((tableBits & bit) == 0) {
										remaining--;
									}
									if ((handBits & bit) != 0) {
										topCards++;
									}
								}
								if (topCards < 2) {
									score -= 1.6777216E07;
								}
							}
						}
						else {
							score -= 1.6777216E07;
						}
					}
					if (gaps >= missingPerHolder) {
						score += 4.194304E06;
					}
					if (gaps >= cardCount / 2) {
						score += 2.097152E06;
					}
					if (suit == chooser.contractSuit) {
						score += 1.048576E06;
					}
					if (suit == chooser.leadSuit) {
						score -= 1.048576E06;
					}
					final double lengthValue = length;
					if (lengthValue > missingPerHolder) {
						score += 65536.0;
					}
					// Length per missing card is weighted at 4096. This is double division, so
					// missing 0 with a held suit gives positive infinity.
					double total = lengthValue / missing * 4096.0 + score;
					if (chooser.hand.hasRun(suit, 2, 5, chooser.table)) {
						total += 256.0;
					}
					// Gaps and the highest card's rank index act as the final tie-breakers.
					final double finalScore = total + gaps * 16L + highest.getRankIndex() * 1L;
					scores.add(new SuitScore(finalScore, suit));
				}
			}
			bestSuit = SuitScore.pickBest(scores).suit;
			final Logger log = DealState.LOG;
			// Debug output is a ready-made test assertion that reproduces the chosen suit and its
			// inputs.
			if (log.isDebugEnabled()) {
				final Object[] args = new Object[8];
				args[0] = bestSuit.toFullEnumString();
				args[1] = chooser.hand;
				args[2] = chooser.table;
				args[3] = Arrays.deepToString(chooser.legalMoves.voids);
				args[4] = chooser.seat;
				final Object declarer = chooser.bidLevel;
				args[5] = declarer == null ? "" : declarer;
				args[6] = chooser.doubled;
				args[7] = chooser.redoubled;
				log.debug("assertEquals(Suit.{}, getBestSuitToLeadTakeTricksSuitContractTestHelper(\"{};{};{};{};{};{};{};{}\"));",
						args);
			}
		}
		else {
			final Suit contractSuit = contract.toCardSuit();
			bestSuit = contractSuit;
			final int countInSuit = hand.countInSuit(contractSuit);
			final int numberOfCardsMissingInTheSuit = hand.countMissingRanks(contractSuit, tableState);
			// True when we hold more trumps than are still missing, some are missing, and at least
			// one opponent has not yet played trump; example: holding 4 with 3 missing. The
			// contract suit is then led without scoring.
			final boolean noNeedToTakeMoreCardsInTrump = countInSuit > numberOfCardsMissingInTheSuit && numberOfCardsMissingInTheSuit != 0 && (!((AbstractCardPlay) context).suitPlayed[leftseat][contractSuit.getIndex()] || !((AbstractCardPlay) context).suitPlayed[rightseat][contractSuit.getIndex()]);
			if (!noNeedToTakeMoreCardsInTrump) {
				final Suit trump = contract.toCardSuit();
				final boolean pointForLastTrick = ((BiddingGameVariant) context.getTable()).pointForLastTrick;
				final RoundResult chooser = new RoundResult(hand, tableState, voidSuits, trump, seat, bidlevel, true, false, 0, null, pointForLastTrick);
				final boolean hasDeclarer = bidlevel != null;
				// Seats of equal parity are partners, so this is true when we or our partner are
				// bidlevel.
				final boolean declarerOnOurSide = bidlevel != null && seat % 2 == bidlevel.intValue() % 2;
				final boolean trumpOpponentsHold = chooser.legalMoves.opponentsHold(trump);
				final boolean trumpPartnerHolds = chooser.legalMoves.partnerHolds(trump);
				final ArrayList<SuitScore> scores = new ArrayList<>();
				for (final Suit suit : Suit.SUITS_WITHOUT_JOKERS) {
					if (chooser.hand.hasSuit(suit)) {
						// Missing ranks are reduced by a quarter of the tricks count and floored
						// at 0.
						final int missing = Math.max(0, chooser.hand.countMissingRanks(suit, chooser.table) - chooser.tricks / 4);
						final int gaps = chooser.hand.countGroupGaps(suit, chooser.table);
						final int suitBits = chooser.hand.bits.maskOf(suit);
						final Deck layout = CardSet.deck;
						final int length = layout.countBits(suitBits);
						final int holders = chooser.legalMoves.countHolders(suit);
						final int otherHolders = holders - 1;
						final double missingPerHolder;
						if (holders == 1) {
							missingPerHolder = 0.0;
						}
						else {
							missingPerHolder = (double) missing / otherHolders;
						}
						// Every suit starts one top tier below zero, and only the branches below
						// can lift it.
						double score = -2.68435456E08;
						if (suit == chooser.trumpSuit) {
							if (trumpOpponentsHold) {
								// With opponents still holding trump, a redoubled hand with gaps
								// gets the highest score of any branch.
								if (chooser.redoubled && gaps > 0) {
									score = 1.073741824E09;
								}
								else if (gaps <= 0 || gaps < missing) {
									if (hasDeclarer) {
										if (declarerOnOurSide) {
											final int skip = layout.step;
											final int handBits = chooser.hand.bits.maskOf(suit);
											final int tableBits = chooser.table.bits.maskOf(suit);
											final int knownBits = handBits | tableBits;
											int index = layout.ranks - 1;
											int bit = 1 << index;
											int unseen = 0;
											// Ranks not in the tableState above our highest card, then to the end of its group.
											while ((handBits & bit) == 0 && bit != 0) {
												if ((tableBits & bit) == 0) {
													unseen++;
												}
												bit >>= 1;
												index--;
											}
											while (index % skip != 0) {
												bit >>= 1;
												index--;
												if ((knownBits & bit) == 0 && bit != 0) {
													unseen++;
												}
											}
											// On our side's contract the suit is lifted unless the
											// unseen ranks above our top card match the missing
											// ones in the listed ways. With no gaps, 2 missing and
											// 2 holders, it is lifted only if we lack the
											// second-highest unseen rank.
											if ((unseen != 1 || missing != 1) && (otherHolders != 1 || unseen != missing)) {
												if (gaps == 0 && missing == 2 && holders == 2) {
													final int ownBits = chooser.hand.bits.maskOf(suit);
													final int seenBits = chooser.table.bits.maskOf(suit);
													int probe = 1 << CardSet.deck.ranks - 1;
													int found = 0;
													// Second-highest rank not in the tableState.
													while (found < 2) {
														if ((seenBits & probe) == 0) {
															found++;
														}
														if (found < 2) {
															probe >>= 1;
														}
													}
													if ((ownBits & probe) == 0) {
														score = 2.68435456E08;
													}
												}
												else {
													score = 2.68435456E08;
												}
											}
										}
										else if (gaps == length && !trumpPartnerHolds) {
											score = 2.68435456E08;
										}
									}
									else if (gaps != length && gaps < missing && (gaps <= 0 || !(length > missingPerHolder)) && !(length > missingPerHolder + 1.0)) {
										score = 0.0;
									}
									else {
										score = 2.68435456E08;
									}
								}
								else {
									score = 2.68435456E08;
								}
							}
							else if (!trumpPartnerHolds) {
								final int otherCards = chooser.hand.size - length;
								// Neither opponents nor partner hold trump: one trump beside one
								// other card depends on passed; otherwise trump must outnumber the
								// other cards.
								if (otherCards == 1 && length == 1 ? !chooser.passed : length > otherCards) {
									score = 2.68435456E08;
								}
							}
						}
						else {
							// Partner sits two seats away around a four-seat table.
							final int partnerSeat = (chooser.seat + 2) % 4;
							final boolean knownHolder = chooser.doubled && chooser.legalMoves.partnerHolds(suit);
							final VoidSuitTracker voidTable = chooser.legalMoves;
							final boolean secondHasTrump = !voidTable.voids[voidTable.secondOpponent][chooser.trumpSuit.getIndex()];
							final boolean firstHasTrump = !voidTable.voids[voidTable.firstOpponent][chooser.trumpSuit.getIndex()];
							final boolean bothHaveTrump = secondHasTrump && firstHasTrump;
							final boolean bothVoid = voidTable.voids[voidTable.firstOpponent][suit.getIndex()]
									&& voidTable.voids[voidTable.secondOpponent][suit.getIndex()];
							final Boolean trumpOverride = chooser.vulnerable;
							final boolean holdsTrump = trumpOverride == null ? chooser.hand.hasSuit(chooser.trumpSuit) : trumpOverride.booleanValue();
							final Integer declarer = chooser.bid;
							final boolean declarerIsPartner = chooser.doubled && declarer != null && declarer.intValue() == partnerSeat;
							final boolean declarerIsSelf = chooser.doubled && declarer != null && declarer.intValue() == chooser.seat;
							// A suit both opponents are void in, while neither is marked void in
							// trump, gets a penalty.
							if (bothVoid && bothHaveTrump) {
								score = -1.6777216E07;
							}
							else {
								double suitScore;
								if (chooser.redoubled) {
									suitScore = gaps * 536870912L + 0.0;
								}
								else {
									suitScore = 0.0;
								}
								if (!knownHolder && trumpPartnerHolds) {
									if (trumpOpponentsHold) {
										suitScore += 3.3554432E07;
									}
									if (declarerIsPartner) {
										suitScore -= 65536.0;
									}
									else {
										suitScore += 65536.0;
									}
								}
								if (gaps >= missingPerHolder) {
									suitScore += 1.6777216E07;
								}
								if (missing == 0) {
									suitScore += 1.048576E06;
								}
								// A singleton in a hand that holds trump, when we are not the
								// declarer, adds (missingPerHolder − 2) × 4096 if that is
								// positive; for example 3.5 gives 6144.
								score = holdsTrump && length == 1 && !declarerIsSelf ? Math.max(0.0, missingPerHolder - length - 1.0) * 4096.0 + suitScore : suitScore;
							}
						}
						double total = score + gaps * 256L;
						if (chooser.hand.hasRun(suit, 2, 8, chooser.table)) {
							total += 16.0;
						}
						// Suit length breaks any remaining ties.
						scores.add(new SuitScore(total + length * 1L, suit));
					}
				}
				bestSuit = SuitScore.pickBest(scores).suit;
				final Logger log = RoundResult.LOG;
				if (log.isDebugEnabled()) {
					final Object[] args = new Object[10];
					args[0] = bestSuit.toFullEnumString();
					args[1] = chooser.hand;
					args[2] = chooser.table;
					args[3] = Arrays.deepToString(chooser.legalMoves.voids);
					args[4] = chooser.trumpSuit;
					args[5] = chooser.seat;
					final Object declarer = chooser.bid;
					args[6] = declarer == null ? "" : declarer;
					args[7] = chooser.doubled;
					args[8] = chooser.redoubled;
					args[9] = chooser.tricks;
					log.debug("assertEquals(Suit.{}, simulationUtils.getBestSuitToLeadTakeTricksSuitContractTestHelper(\"{};{};{};{};{};{};{};{};{}\"));",
							args);
				}
			}
		}
		// The lead from the chosen suit is its highest card when it has a group gap, otherwise its
		// lowest.
		return hand.hasGroupGap(bestSuit, tableState)
				? hand.highestInSuit(bestSuit)
				: hand.lowestInSuit(bestSuit);
	}

	@NotNull
	public final BidSuit currentContract() {
		final BidSuit contract;
		if (trumpKnown) {
			contract = this.contract;
		}
		else {
			contract =
					(seat == bidlevel.intValue() ? contractSource.toTrumpSuit2() : BidSuit.NOTRUMP);
		}
		return contract;
	}

	@NotNull
	public final Card simpleLead() {
		// Mode 0 of MoveSelector; aggressiveLead is identical except it passes mode 1.
		return new MoveSelector(hand, tableState, currentContract(), 0).selectMove();
	}

	@Nullable
	public final Card leadCardOfSuit(final Suit suit) {
		// Looks for the lowest card of the five-rank's group in this suit, and uses the suit's
		// lowest card if there is none or it is already at rank level.
		final Card card = hand.lowestInRankGroup(
				Card.get(RoundScorer.fiveRank, suit)
		);
		return card == null || hand.isAtRankLevel(card, tableState) ? hand.lowestInSuit(suit) : card;
	}

	public final boolean hasWinnerInSuit(final Suit suit) {
		// True when the hand holds any card above the five-rank in this suit.
		return hand.hasHigherInSuit(Card.get(RoundScorer.fiveRank, suit));
	}

	public final boolean hasBids() {
		// True when the cards already in the trick carry any rank points.
		return RoundScorer.sumRankPoints(currentTrick.getCards()) > 0;
	}

	@NotNull
	public final Card aggressiveLead() {
		return new MoveSelector(hand, tableState, currentContract(), 1).selectMove();
	}

	@NotNull
	public static Card cheapestWinner(final @NotNull CardSet hand, final @NotNull Suit suit) {
		final int sixRankIndex = RoundScorer.sixRank.getIndex();
		final int nineRankIndex = RoundScorer.nineRank.getIndex();
		if (hand.containsRank(suit, RoundScorer.eightRank)) {
			return Card.get(RoundScorer.eightRank, suit);
		}

		Card singleton = null;

		final Deck layout = CardSet.deck;
		final int skip = layout.step;
		final int suiltBits = hand.bits.maskOf(suit);
		if (suiltBits != 0) {
			// Last bit index below the first multiple of skip that is not below the six rank's index minus one.
			final int bitIndex = (sixRankIndex - 1 + skip) / skip * skip - 1;
			// Keep only the suit's bits above bitIndex.
			final int lowestBit = layout.tables.fullMask << bitIndex + 1 & suiltBits;
			// For example, with a six-rank index of 5 and a step of 4, bitIndex is (4 + 4) / 4 × 4
			// − 1 = 7, so only bits 8 and up stay in the mask.
			if (lowestBit != 0) {
				final int lowestIndex = layout.lowestBitIndex(lowestBit);
				if (lowestIndex < nineRankIndex) {
					singleton = Card.get(lowestIndex, suit.getIndex());
				}
			}
		}

		return singleton == null ? hand.lowestInSuit(suit) : singleton;
	}
}
