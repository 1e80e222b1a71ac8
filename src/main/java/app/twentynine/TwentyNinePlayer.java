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
import engine.MatchState;

import moves.ClaimAnswerMove;
import moves.ClaimMove;
import moves.GameMove;
import moves.PlayCardMove;
import moves.WaitMove;

import actions.ActionFactory;
import actions.BidMove;
import actions.RevealTrumpMove;
import bridge.bid.Bid;
import bridge.bid.Contract;
import bridge.ai.BidPlanner;
import app.poker.HandValueDistribution;
import players.BasePlayer;
import game.strategy.BaseStrategy;
import convert.StateConverter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import evaluation.BidEvaluator;

/**
 * This step turns a round state into one move for the wrapped AI: a wait, claim, reveal, card, bid
 * or claim answer. It depends on casts of aiPlayer to several player types.
 */
public class TwentyNinePlayer extends BaseStep {

    public final AiPlayer aiPlayer;
    public final ActionFactory actionFactory;

    static {
        LoggerFactory.getLogger(TwentyNinePlayer.class);
    }

    public TwentyNinePlayer(AiPlayer aiPlayer) {
        super(BridgeGame.INSTANCE);
        this.aiPlayer = aiPlayer;
        actionFactory = new ActionFactory();
    }

    @Override
    public GameMove onAuctionEvent(GameState gameState) {
        RoundState roundState = (RoundState) gameState;
        GameMove action = new WaitMove(roundState.playerIndex);
        // Until the current phase is complete, the player only waits.
        if (!roundState.isPhaseComplete()) {
            return action;
        }
        switch (roundState.stateName) {
        case "PLAY_STATE": {
            // A claim is considered only with no pending moves and only once per player to move.
            if (gameState.pendingMoves.size() == 0 && !roundState.hasClaimed.get(roundState.playerToMove)) {
                BasePlayer player = (BasePlayer) aiPlayer;
                BiddingGameVariant game = (BiddingGameVariant) roundState.game;
                boolean claim;
                // alwaysClaim claims without consulting the evaluator.
                if (game.alwaysClaim) {
                    claim = true;
                } else if (!game.claimsEnabled
                        || roundState.getHands().hands.getHand(roundState.playerToMove).count < 2) {
                    claim = false;
                } else {
                    ClaimPosition position = player.toClaimPosition(roundState);
                    claim = player.claimEvaluator.canClaim(position);
                    Logger logger = BasePlayer.logger;
                    if (logger.isDebugEnabled()) {
                        logger.debug("hands: {} playerIndex: {} playerToMove: {} claimable: {}",
                                roundState.getHands().hands, roundState.playerIndex, roundState.playerToMove, claim);
                    }
                }
                if (claim) {
                    return new ClaimMove(roundState.playerIndex);
                }
            }
            boolean isReveal = false;
            if (roundState.trumpReveal != null && roundState.trumpReveal.allowed) {
                BidEvaluator evaluator = (BidEvaluator) ((AbstractAiPlayer) aiPlayer).config;
                PlayState playState = StateConverter.toPlayState(roundState);
                Contract contract = playState.contract;
                double revealGain;
                // The declarer knows the trump, so only the actual contract is evaluated.
                if (contract.getDeclarer() == playState.getCurrentPlayer().intValue()) {
                    revealGain = evaluator.evaluate(playState, contract);
                } else {
                    // Average over all bid suits, weighting each possible trump held by
                    // how many cards of that suit are still unaccounted for.
                    Suit leadSuit = playState.currentTrick.getLeadSuit();
                    CardSet hand = playState.hands.getHand(playState.getCurrentPlayer());
                    CardSet played = playState.playedCards.getHand(playState.getCurrentPlayer());
                    int count = 0;
                    double sum = 0.0;
                    for (BidSuit suit : BidSuit.SUITS_WITH_NOTRUMP) {
                        // Notrump, the lead suit and suits absent from the hand contribute nothing
                        // to the sum.
                        if (!suit.isNotrump() && suit.toCardSuit() != leadSuit && hand.hasSuit(suit.toCardSuit())) {
                            double value = evaluator.evaluate(playState, new Contract(contract.bidder, contract.points,
                                    Contract.TrumpChoice.fromTrumpSuit(suit), contract.doubling, contract.revealed));
                            // Each suit's gain is weighted by the share of its eight cards this
                            // player has not yet played. For example, 3 played gives 5/8 of the
                            // value, and 0 played gives the full value.
                            sum = (8 - played.countSuit(suit.toCardSuit())) / 8.0 * value + sum;
                        }
                        // The count grows for every entry in SUITS_WITH_NOTRUMP, including notrump
                        // and skipped suits, so the sum is always divided by the full list length.
                        count++;
                    }
                    revealGain = sum / count;
                }
                Logger logger = BidEvaluator.logger;
                if (logger.isDebugEnabled()) {
                    logger.debug("{} revealNoRevealDiff: {}", playState.describe(), revealGain);
                }
                // Only a strictly positive gain reveals; a gain of exactly zero plays a card
                // instead.
                isReveal = revealGain > 0.0;
            }
            if (isReveal) {
                action = new RevealTrumpMove(roundState.playerIndex);
            } else {
                StrategyAiPlayer player = (StrategyAiPlayer) aiPlayer;
                AbstractCardPlay cardPlay = StateConverter.toPlayState(roundState);
                Card card = ((BaseStrategy) player.strategy).chooseCard(cardPlay);
                Logger logger = StrategyAiPlayer.logger;
                logger.trace("result: {}", card);
                if (logger.isDebugEnabled()) {
                    logger.debug("test {}: {}", StrategyAiPlayer.class.getSimpleName(),
                            cardPlay.toTestString(card == null ? Card.aceOfSpades : card));
                    // The null check sits inside the debug branch. With debug logging off, a null
                    // card is passed on to PlayCardMove without this exception.
                    if (card == null) {
                        throw new IllegalStateException();
                    }
                }
                action = new PlayCardMove(roundState.playerIndex, card);
            }
            break;
        }
        case "BID_STATE": {
            AbstractAiPlayer player = (AbstractAiPlayer) aiPlayer;
            CardSet hand = null;
            if (roundState.getHands() != null) {
                hand = roundState.getHands().hands.getHand(roundState.playerIndex);
            }
            int dealer = roundState.dealer;
            List<Bid> bids = roundState.bids;
            List<Bid> seatBids = roundState.seatBids;
            List<Integer> teamScores = ((MatchState) roundState.match).teamScores;
            BidPlanner planner = (BidPlanner) player.bidChooser;
            // The auction is rebuilt from the full bid history on every call. The planner fields
            // below are then overwritten, so they describe only the current decision.
            Auction auction = new Auction(planner.game, dealer, null, null, null);
            planner.auction = auction;
            auction.applyBids(bids);
            // The bidder comes from replaying the bids, not from playerIndex.
            planner.bidder = auction.currentPlayer;
            planner.dealer = dealer;
            planner.legalBids = seatBids;
            planner.hand = hand;
            planner.teamScores = teamScores;
            Bid bid;
            switch (auction.phase) {
            case POINT_BID: {
                BiddingGameVariant game = planner.game;
                List<Contract.TrumpChoice> trumps = BidPlanner.playableTrumps(planner.hand,
                        game.allowNotrump
                                ? game.extraTrumpChoices ? BiddingGameVariant.EXTRA_TRUMP_CHOICES_WITH_NOTRUMP
                                        : BiddingGameVariant.TRUMP_CHOICES_WITH_NOTRUMP
                                : game.extraTrumpChoices ? BiddingGameVariant.EXTRA_TRUMP_CHOICES
                                        : BiddingGameVariant.TRUMP_CHOICES);
                HandValueDistribution distribution =
                        (planner.evaluation = planner.new Evaluation(planner.hand, trumps, true)).distribution;
                Bid minimumBid = Bid.findMinimumPointBid(planner.legalBids);
                // Without any point bid among the legal bids, the first legal bid is taken as it
                // stands.
                if (minimumBid == null) {
                    bid = planner.legalBids.get(0);
                } else {
                    Auction current = planner.auction;
                    // Be more demanding when the partnership already holds the highest bid.
                    double threshold = current.highestBidder % 2 == current.currentPlayer % 2
                            ? Math.min(1.0, planner.bidThreshold * 1.3)
                            : planner.bidThreshold;
                    // When PASS is not legal, the minimum bid is made even if the hand falls below
                    // the threshold.
                    if (!(distribution.probabilityAtLeast(minimumBid.getPoints()) > threshold)
                            && planner.legalBids.contains(Bid.PASS)) {
                        bid = Bid.PASS;
                    } else {
                        bid = minimumBid;
                    }
                }
                break;
            }
            case SUIT_CHOICE: {
                List<Contract.TrumpChoice> choices =
                        BidPlanner.playableTrumps(planner.hand, Bid.getTrumpSuitChoices(planner.legalBids));
                // With a single playable trump, the evaluation is skipped.
                bid = Bid.fromTrumpSuitChoice(choices.size() > 1
                        ? planner.new Evaluation(planner.hand, choices, true).bestTrump
                        : choices.get(0));
                break;
            }
            case DOUBLE_CHOICE: {
                int declarerTeam = planner.auction.getDeclarer() % 2;
                // Doubling is forced when the declaring team is exactly one point short of the
                // winning score.
                if (planner.teamScores.get(declarerTeam).intValue() == planner.game.winningScore - 1) {
                    bid = Bid.DOUBLE;
                    break;
                }
                List<Contract.TrumpChoice> trumps = new ArrayList<>();
                trumps.add(Contract.TrumpChoice.fromSuit(
                        ((CardSet.SuitLength) BidPlanner.suitLengths(planner.hand).get(0)).suit));
                if (planner.game.allowNotrump) {
                    trumps.add(Contract.TrumpChoice.NOTRUMP);
                }
                HandValueDistribution distribution =
                        (planner.evaluation = planner.new Evaluation(planner.hand, trumps, false)).distribution;
                int points = planner.auction.currentBid.getPoints();
                // This asks whether the hand can deny the declarer the contract. For example, a
                // maximum of 28 and a current bid of 20 asks for at least 9 points.
                if (distribution.probabilityAtLeast(planner.game.getMaxBid().getPoints() - points + 1)
                        > planner.doubleThreshold) {
                    bid = Bid.DOUBLE;
                } else {
                    bid = Bid.PASS;
                }
                break;
            }
            case REDOUBLE_CHOICE: {
                // Only the declarer may consider a redouble; everyone else passes.
                if (planner.bidder != planner.auction.getDeclarer()) {
                    bid = Bid.PASS;
                    break;
                }
                int declarerTeam = planner.auction.getDeclarer() % 2;
                // The declarer never redoubles once the team is within two points of the winning
                // score.
                if (planner.teamScores.get(declarerTeam).intValue() >= planner.game.winningScore - 2) {
                    bid = Bid.PASS;
                    break;
                }
                // The redouble is judged on the contract's own trump only, not on alternatives.
                List<Contract.TrumpChoice> trumps = Collections.singletonList(planner.auction.trump);
                if ((planner.evaluation = planner.new Evaluation(planner.hand, trumps, true)).distribution
                        .probabilityAtLeast(planner.auction.currentBid.getPoints()) > planner.redoubleThreshold) {
                    bid = Bid.REDOUBLE;
                } else {
                    bid = Bid.PASS;
                }
                break;
            }
            case SINGLE_CHOICE:
                // SINGLE_CHOICE always passes.
                bid = Bid.PASS;
                break;
            default:
                throw new IllegalStateException();
            }
            Logger logger = BidPlanner.logger;
            if (logger.isDebugEnabled()) {
                String test = String.format("doTestBid(\"%s;%s;%s\", \"%s\");", hand.toString(),
                        bids.toString().replace(",", "").replace("]", "").replace("[", "").replace("PASS", "P"),
                        seatBids.toString().replace(",", "").replace("]", "").replace("[", "").replace("PASS", "P"),
                        bid.toString());
                BidPlanner.Evaluation evaluation = planner.evaluation;
                logger.debug("test: {} // {}", test, evaluation == null ? "null" : evaluation.distribution.toString());
            }
            action = new BidMove(roundState.playerIndex, bid);
            break;
        }
        case "CLAIM_STATE": {
            boolean acceptState = true;
            GameMove claimMove = roundState.claimContext.claim;
            BasePlayer player = (BasePlayer) aiPlayer;
            // When claims are always accepted, the evaluator is not consulted.
            if (!((BiddingGameVariant) roundState.game).alwaysAcceptClaims) {
                ClaimPosition position = player.toClaimPosition(roundState);
                acceptState = player.claimEvaluator.acceptClaim(position, claimMove.getPlayerIndex());
                Logger logger = BasePlayer.logger;
                if (logger.isDebugEnabled()) {
                    logger.debug("hands: {} playerIndex: {} playerToMove: {} claimPlayerIndex: {} acceptable: {}",
                            roundState.getHands().hands, roundState.playerIndex, roundState.playerToMove,
                            claimMove.getPlayerIndex(), acceptState);
                }
            }
            action = new ClaimAnswerMove(roundState.playerIndex, acceptState);
            break;
        }
        default:
            break;
        }
        return action;
    }

    @Override
    public String toString() {
        return new StringBuilder().append("TwentyNinePlayer [aiPlayer=").append(aiPlayer).append("]").toString();
    }
}
