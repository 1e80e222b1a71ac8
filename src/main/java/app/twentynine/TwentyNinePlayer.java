/*
 * Chooses the computer player's next move in a trick-taking card game with bidding, given the
 * current round state. onAuctionEvent returns a wait move until the current phase is complete,
 * then branches on the round's state string. In play it may claim at the start of a trick, may
 * reveal trump when a simulation says this gains, and otherwise plays the card its strategy
 * selects. In bidding it loads the wrapped player's shared BidPlanner with the auction, history,
 * hand and scores, then picks a bid for the auction phase. In the claim state it votes on another
 * player's claim.
 */
package app.twentynine;

import app.bridge.Auction;
import app.bridge.BiddingGameVariant;
import app.bridge.BridgeGame;
import app.bridge.PlayState;
import app.bridge.RoundState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.cards.BidSuit;
import app.cards.Card;
import app.cards.CardSet;
import app.cards.Suit;

import app.engine.AbstractCardPlay;
import app.engine.BaseStep;
import engine.ClaimPosition;
import app.engine.GameState;

import moves.VoteMove;
import moves.ClaimMove;
import moves.GameMove;
import moves.PlayCardMove;
import moves.WaitMove;

import gamemoves.BidMove;
import gamemoves.RevealTrumpMove;
import bridge.bid.Bid;
import bridge.bid.Contract;
import bridge.ai.BidPlanner;
import app.poker.HandValueDistribution;
import ai.BasePlayer;
import game.strategy.BaseStrategy;
import convert.StateConverter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import simulation.SimulationDecider;

/**
 * Each call reads fresh data from the round state, but the bidding branch also writes it into the
 * wrapped player's BidPlanner, so that planner's fields reflect the last bid decided.
 */
public class TwentyNinePlayer extends BaseStep {

    /**
     * Cast as needed to BasePlayer, AbstractAiPlayer or SimulationAiPlayer depending on the
     * branch, so the object must be of each type the branches reach.
     */
    public final AiPlayer aiPlayer;

    static {
        LoggerFactory.getLogger(TwentyNinePlayer.class);
    }

    public TwentyNinePlayer(AiPlayer aiPlayer) {
        // The base step is always bound to the shared BridgeGame instance, whatever player is
        // wrapped.
        super(BridgeGame.INSTANCE);
        this.aiPlayer = aiPlayer;
    }

    @Override
    public GameMove onAuctionEvent(GameState gameState) {
        RoundState roundState = (RoundState) gameState;
        // Wait is the default result: it is returned while the phase is incomplete and for any
        // state the switch does not handle.
        GameMove action = new WaitMove(roundState.stateIndex);
        if (!roundState.isPhaseComplete()) {
            return action;
        }
        switch (roundState.state) {
        case "PLAY_STATE": {
            // A claim is considered only when no card has been played to the current trick and the
            // player to move has not already claimed.
            if (gameState.currentTrick.size() == 0 && !roundState.hasClaimed.get(roundState.playerToMove)) {
                BasePlayer player = (BasePlayer) aiPlayer;
                BiddingGameVariant game = (BiddingGameVariant) roundState.options;
                boolean claim;
                // computerAttemptToClaimOnFirstTrick claims without consulting the evaluator.
                if (game.computerAttemptToClaimOnFirstTrick) {
                    claim = true;
                } else if (!game.computerCanClaim
                        || roundState.getOpenHands().hands.getHand(roundState.playerToMove).size < 2) {
                    claim = false;
                } else {
                    ClaimPosition position = player.toClaimPosition(roundState);
                    claim = player.claimEvaluator.canClaim(position);
                    Logger logger = BasePlayer.logger;
                    if (logger.isDebugEnabled()) {
                        logger.debug("hands: {} playerIndex: {} playerToMove: {} claimable: {}",
                                roundState.getOpenHands().hands, roundState.stateIndex, roundState.playerToMove, claim);
                    }
                }
                if (claim) {
                    return new ClaimMove(roundState.stateIndex);
                }
            }
            boolean isReveal = false;
            // Trump reveal is weighed only while an automatic reveal is pending; otherwise the
            // branch goes straight to card selection.
            if (roundState.bidInfo != null && roundState.bidInfo.autoRevealPending) {
                SimulationDecider evaluator = (SimulationDecider) ((AbstractAiPlayer) aiPlayer).config;
                PlayState playState = StateConverter.toPlayState(roundState);
                Contract contract = playState.contract;
                double revealGain;
                // When the player to move holds the contract seat, the gain is the simulation
                // value of the actual contract alone.
                if (contract.getSeatIndex() == playState.getPlayerToMoveOrNull().intValue()) {
                    revealGain = evaluator.evaluate(playState, contract);
                } else {
                    // Average over all bid suits, weighting each possible trump held by
                    // how many cards of that suit are still unaccounted for.
                    Suit leadSuit = playState.currentTrick.getTrumpSuit();
                    CardSet hand = playState.hands.getHand(playState.getPlayerToMoveOrNull());
                    CardSet dealt = playState.dealtHands.getHand(playState.getPlayerToMoveOrNull());
                    int count = 0;
                    double sum = 0.0;
                    for (BidSuit suit : BidSuit.SUITS_WITH_NOTRUMP) {
                        // Notrump, the suit from getTrumpSuit on the current trick, and suits
                        // missing from the current hand add nothing to the sum.
                        if (!suit.isNotrump() && suit.toCardSuit() != leadSuit && hand.hasSuit(suit.toCardSuit())) {
                            double value = evaluator.evaluate(playState, new Contract(contract.seat, contract.level,
                                    Contract.TrumpChoice.fromTrumpSuit(suit), contract.doubleState, contract.trumpCard));
                            // Each suit's gain is weighted by the share of its eight cards not
                            // dealt to this player. For example, 3 dealt gives 5/8 of the value,
                            // and 1 dealt gives 7/8.
                            sum = (8 - dealt.countInSuit(suit.toCardSuit())) / 8.0 * value + sum;
                        }
                        // The counter rises for every entry of SUITS_WITH_NOTRUMP, including the
                        // skipped ones, so the divisor below is that list's size.
                        count++;
                    }
                    revealGain = sum / count;
                }
                Logger logger = SimulationDecider.logger;
                if (logger.isDebugEnabled()) {
                    logger.debug("{} revealNoRevealDiff: {}", playState.serialize(), revealGain);
                }
                // A gain of exactly zero plays a card rather than revealing.
                isReveal = revealGain > 0.0;
            }
            if (isReveal) {
                action = new RevealTrumpMove(roundState.stateIndex);
            } else {
                SimulationAiPlayer player = (SimulationAiPlayer) aiPlayer;
                AbstractCardPlay cardPlay = StateConverter.toPlayState(roundState);
                // The strategy works on a play-state copy built from the round state, not on the
                // round state itself.
                Card card = ((BaseStrategy) player.player).selectCard(cardPlay);
                Logger logger = SimulationAiPlayer.logger;
                logger.trace("result: {}", card);
                if (logger.isDebugEnabled()) {
                    logger.debug("test {}: {}", SimulationAiPlayer.class.getSimpleName(),
                            cardPlay.toTestCall(card == null ? Card.aceOfSpades : card));
                    if (card == null) {
                        throw new IllegalStateException();
                    }
                }
                action = new PlayCardMove(roundState.stateIndex, card);
            }
            break;
        }
        case "BID_STATE": {
            AbstractAiPlayer player = (AbstractAiPlayer) aiPlayer;
            CardSet hand = null;
            if (roundState.getOpenHands() != null) {
                hand = roundState.getOpenHands().hands.getHand(roundState.stateIndex);
            }
            int dealer = roundState.dealerIndex;
            List<Bid> bids = roundState.playerHands;
            List<Bid> seatBids = roundState.trickCards;
            List<Integer> teamScores = roundState.totalScores.totals;
            BidPlanner planner = (BidPlanner) player.bidder;
            // A new auction is built on each call from the recorded bids, and the planner fields
            // set below must be in place before the phase switch, since TrumpSuitChooser and the
            // phase branches read deal, bidHistory, auction and suitRankings from the planner.
            Auction auction = new Auction(planner.game, dealer, null, null, null);
            planner.auction = auction;
            auction.addBids(bids);
            planner.round = auction.currentSeat;
            planner.seat = dealer;
            planner.bidHistory = seatBids;
            planner.deal = hand;
            planner.suitRankings = teamScores;
            Bid bid;
            switch (auction.phase) {
            case POINT_BID: {
                BiddingGameVariant game = planner.game;
                // The nested choice gives allSuits when notrump and seventh-card choices are both
                // allowed, suitsWithNotrump for notrump only, suitsWithSeventhCard for seventh
                // card only, and plain suits otherwise.
                List<Contract.TrumpChoice> trumps = BidPlanner.availableContracts(planner.deal,
                        game.notrumpChoiceAllowed
                                ? game.seventhCardChoiceAllowed ? BiddingGameVariant.allSuits
                                        : BiddingGameVariant.suitsWithNotrump
                                : game.seventhCardChoiceAllowed ? BiddingGameVariant.suitsWithSeventhCard
                                        : BiddingGameVariant.suits);
                // Storing the chooser in planner.trumpChooser lets the debug log below print its
                // best result.
                HandValueDistribution distribution =
                        (planner.trumpChooser = planner.new TrumpSuitChooser(planner.deal, trumps, true)).bestResult;
                Bid minimumBid = Bid.findMinimumPointBid(planner.bidHistory);
                if (minimumBid == null) {
                    // With no minimum point bid found, the first entry of the bid history is
                    // returned as the bid.
                    bid = planner.bidHistory.get(0);
                } else {
                    Auction current = planner.auction;
                    // Be more demanding when the partnership already holds the highest bid.
                    double threshold = current.contractSeat % 2 == current.currentSeat % 2
                            ? Math.min(1.0, planner.successPercentile * 1.3)
                            : planner.successPercentile;
                    // The hand's chance of reaching the minimum bid's points must beat the
                    // threshold. For example, a success percentile of 0.6 gives 0.78 for a
                    // partnership already holding the bid, while 0.8 gives min(1.0, 1.04) = 1.0,
                    // which no fraction can exceed, so that side passes whenever PASS is in the
                    // history. If PASS is not in the history, the minimum bid is made regardless.
                    if (!(distribution.fractionAtLeast(minimumBid.getPoints()) > threshold)
                            && planner.bidHistory.contains(Bid.PASS)) {
                        bid = Bid.PASS;
                    } else {
                        bid = minimumBid;
                    }
                }
                break;
            }
            case SUIT_CHOICE: {
                List<Contract.TrumpChoice> choices =
                        BidPlanner.availableContracts(planner.deal, Bid.getTrumpSuitChoices(planner.bidHistory));
                // A single available choice is taken directly without building a chooser, so
                // planner.trumpChooser keeps whatever an earlier call stored.
                bid = Bid.fromTrumpSuitChoice(choices.size() > 1
                        ? planner.new TrumpSuitChooser(planner.deal, choices, true).trumpSuit
                        : choices.get(0));
                break;
            }
            case DOUBLE_CHOICE: {
                int declarerTeam = planner.auction.requireContractSeat() % 2;
                // If the declaring team's score is exactly one below pointsToGameOver, this player
                // doubles at once without evaluating the hand.
                if (planner.suitRankings.get(declarerTeam).intValue() == planner.game.pointsToGameOver - 1) {
                    bid = Bid.DOUBLE;
                    break;
                }
                List<Contract.TrumpChoice> trumps = new ArrayList<>();
                // The defender's hand is judged only with its first listed suit from suitLengths
                // as trump, plus notrump when allowed.
                trumps.add(Contract.TrumpChoice.fromSuit(
                        BidPlanner.suitLengths(planner.deal).get(0).suit));
                if (planner.game.notrumpChoiceAllowed) {
                    trumps.add(Contract.TrumpChoice.NOTRUMP);
                }
                HandValueDistribution distribution =
                        (planner.trumpChooser = planner.new TrumpSuitChooser(planner.deal, trumps, false)).bestResult;
                int points = planner.auction.highestBid.getPoints();
                // The hand must be likely to reach the points that defeat the bid: the winning
                // score minus the bid plus one. For example, a winning score of 29 and a bid of 18
                // require at least 12 points.
                if (distribution.fractionAtLeast(planner.game.getWinningScore().getPoints() - points + 1)
                        > planner.optimisticFactor) {
                    bid = Bid.DOUBLE;
                } else {
                    bid = Bid.PASS;
                }
                break;
            }
            case REDOUBLE_CHOICE: {
                // Only the contract seat considers redoubling; every other seat passes here.
                if (planner.round != planner.auction.requireContractSeat()) {
                    bid = Bid.PASS;
                    break;
                }
                int declarerTeam = planner.auction.requireContractSeat() % 2;
                // A declaring team within two points of pointsToGameOver always passes instead of
                // redoubling.
                if (planner.suitRankings.get(declarerTeam).intValue() >= planner.game.pointsToGameOver - 2) {
                    bid = Bid.PASS;
                    break;
                }
                // Redouble strength is measured with the auction's chosen trump only, against the
                // bid's own points and the pessimistic factor.
                List<Contract.TrumpChoice> trumps = Collections.singletonList(planner.auction.trumpSuit);
                if ((planner.trumpChooser = planner.new TrumpSuitChooser(planner.deal, trumps, true)).bestResult
                        .fractionAtLeast(planner.auction.highestBid.getPoints()) > planner.pessimisticFactor) {
                    bid = Bid.REDOUBLE;
                } else {
                    bid = Bid.PASS;
                }
                break;
            }
            case SINGLE_CHOICE:
                bid = Bid.PASS;
                break;
            default:
                // Any auction phase not listed above is rejected with an exception.
                throw new IllegalStateException();
            }
            Logger logger = BidPlanner.LOG;
            if (logger.isDebugEnabled()) {
                // The logged test call joins the hand and both bid lists, with brackets and commas
                // removed and PASS shortened to P. If the bids print as [PASS, 16], the text
                // becomes P 16.
                String test = String.format("doTestBid(\"%s;%s;%s\", \"%s\");", String.valueOf(hand),
                        bids.toString().replace(",", "").replace("]", "").replace("[", "").replace("PASS", "P"),
                        seatBids.toString().replace(",", "").replace("]", "").replace("[", "").replace("PASS", "P"),
                        bid.toString());
                BidPlanner.TrumpSuitChooser evaluation = planner.trumpChooser;
                logger.debug("test: {} // {}", test, evaluation == null ? "null" : evaluation.bestResult.toString());
            }
            // The bid is returned as a move tagged with this state's index, like every other move
            // built here.
            action = new BidMove(roundState.stateIndex, bid);
            break;
        }
        case "CLAIM_STATE": {
            boolean acceptState = true;
            GameMove claimMove = roundState.claimHands.claimMove;
            BasePlayer player = (BasePlayer) aiPlayer;
            // When the variant makes the computer always accept claims, the vote is yes and the
            // claim evaluator is skipped.
            if (!((BiddingGameVariant) roundState.options).computerAlwaysAcceptsClaims) {
                ClaimPosition position = player.toClaimPosition(roundState);
                // The evaluator receives the claimer's index from the pending claim move, so that
                // move must be present in claimHands.
                acceptState = player.claimEvaluator.acceptClaim(position, claimMove.getPlayerIndex());
                Logger logger = BasePlayer.logger;
                if (logger.isDebugEnabled()) {
                    logger.debug("hands: {} playerIndex: {} playerToMove: {} claimPlayerIndex: {} acceptable: {}",
                            roundState.getOpenHands().hands, roundState.stateIndex, roundState.playerToMove,
                            claimMove.getPlayerIndex(), acceptState);
                }
            }
            action = new VoteMove(roundState.stateIndex, acceptState);
            break;
        }
        default:
            break;
        }
        return action;
    }

    @Override
    public String toString() {
        // The text embeds the wrapped player's own toString output.
        return new StringBuilder().append("TwentyNinePlayer [aiPlayer=").append(aiPlayer).append("]").toString();
    }
}
