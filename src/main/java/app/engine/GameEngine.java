package app.engine;

import app.bridge.GsonProvider;
import app.bridge.RoundScoreHolder;
import app.cards.Card;
import app.cards.CardSet;
import app.cards.Deck;
import app.cards.Deal;
import app.cards.Randomizer;
import app.deal.DealHandler;
import engine.EngineListener;
import engine.GameContext;
import engine.StateHandler;
import engine.StateSnapshot;
import gamestate.DealState;
import gamestate.NewState;
import gamestate.PlayStartState;
import gamestate.ScoreBeginState;
import gamestate.ScoreEndState;
import moves.GameMove;
import app.score.GameScoreHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Random;

public abstract class GameEngine implements GameContext {
  public final StateMachine stateStack = new StateMachine();
  public List<SeatHandler> players = null;
  public final Game config;
  public GameState2 cycle;
  public EngineListener listener;
  public ClaimHistory model;
  public RoundScoreHolder phase;
  public DealHandler round;
  public SavedGame store;
  public GameScoreHandler tally;
  public boolean started;
  /** Whether the last batch of moves took moves back instead of advancing. */
  public boolean rewound;
  /** The state entered last. */
  private StateHandler entered;

  /**
   * Instantiates a new game core instance.
   *
   * @param config the config
   */
  public GameEngine(final Game config) {
    this.config = config;
    // config must be a BaseGame, and a negative version is rejected.
    if (((GameOptions) config).version < 0L)
      throw new UnsupportedOperationException();
  }

  @Override
  public Game config() {
    return config;
  }

  @Override
  public GameState2 getCycle() {
    return cycle;
  }

  @Override
  public RoundScoreHolder getPhase() {
    return phase;
  }

  public abstract GameState2 getNewCycle();

  public abstract RoundScoreHolder getNewPhase();

  public int getSeatCount() {
    return config.getPlayerCount();
  }

  /**
   * Creates the player event for the given seat from the current state.
   *
   * @param player The index of the player
   * @return The player event
   */
  public StateSnapshot createPlayerEvent(final int player) {
    final StateHandler event = stateStack.current();
    final StateSnapshot value = event.createState(player);
    // Seat state is copied only after the game has started; reset calls this through initPlayers
    // while started is false.
    if (started) {
      value.seatState = players.get(player).pending;
    }
    return value;
  }

  /**
   * Gets the hands for the current state.
   */
  public Deal getCurrentHands() {
    Deal value = null;
    final String stateName = getStateName();
    Objects.requireNonNull(stateName);
    switch (stateName) {
    case "PASS2_START_STATE":
    case "PASS2_STATE":
    case "PASS_END_STATE":
    case "PASS_START_STATE":
    case "PASS_STATE":
    case "PASS2_END_STATE":
      throw new NullPointerException();
    case "SCORE_BEGIN_STATE":
    case "HAND_OVER_STATE":
    case "SCORE_END_STATE":
      value = this.round.getHands();
      break;
    case "DEAL_END_STATE":
      value = this.round.getHands();
      break;
    case "PLAY_START_STATE":
    case "PLAY_STATE":
    case "CLAIM_REJECTED_STATE":
    case "PLAY_END_TRICK_STATE":
    case "CLAIM_STATE":
    case "CLAIM_ACCEPTED_STATE":
      // Play states read from the current cycle, which must be an AbstractCardPlay.
      value = ((AbstractCardPlay) getCycle()).hands;
      break;
    // States outside these lists return null.
    default:
      break;
    }
    return value;
  }

  /**
   * Pairs the hands this player may see, with the card counts of all seats, alongside the full
   * current hands.
   */
  public GameState.HandPair buildPlayerView(final int player) {
    final Deal deal = this.getCurrentHands();
    final Deal hands = new Deal(getSeatCount());
    final ArrayList<Integer> sizes = new ArrayList<Integer>();
    for (int seat = 0; seat < this.getSeatCount(); ++seat) {
      if (this.canSee(seat, player)) {
        final CardSet hand = Deck.copyHand(deal.getHand(seat));
        hands.hands.set(seat, hand);
      }
      // The size is recorded for every seat, including hidden ones, so the player still knows how
      // many cards each seat holds.
      sizes.add(Integer.valueOf(deal.getHand(seat).size));
    }
    final OpenHands seatView = new OpenHands(hands, sizes);
    final Deal currentHands = this.getCurrentHands();
    final OpenHands allHands = (currentHands == null) ? null : new OpenHands(currentHands);
    return new GameState.HandPair(seatView, allHands);
  }

  /**
   * Parses a stored key-value store from JSON.
   */
  public SavedGame loadStore(final String s) {
    final SavedGame result = GsonProvider.gson().fromJson(s, SavedGame.class);
    // Ensures extras is never null after loading, so callers need no null check.
    if (result.extras == null) {
      result.extras = new HashMap<>();
    }
    return result;
  }

  public final String getStateName() {
    return stateStack.current().getStateName();
  }

  /**
   * Look up an Integer in the history key-value store.
   *
   * @param type The key
   * @param node not used, a missing key gives null
   * @return Integer The value
   */
  public Integer getHistoryInt(final String type, final Integer node) {
    Integer dealer;
    final SavedGame store = this.store;
    // All store access locks on the store instance that was current when the call began; reset
    // swaps in a new instance.
    synchronized (store) {
      if (store.values.containsKey(type)) {
        final String s = store.values.get(type);
        // Throws NumberFormatException if the stored text is not an integer.
        final Integer k = Integer.valueOf(s);
        dealer = k;
      } else {
        dealer = null;
      }
    }
    return dealer;
  }

  public String getStoredString(final String aKey, final String defaultValue) {
    String dealerName;
    final SavedGame store = this.store;
    synchronized (store) {
      if (store.values.containsKey(aKey)) {
        dealerName = store.values.get(aKey);
      } else {
        dealerName = defaultValue;
      }
    }
    return dealerName;
  }

  /**
   * Look up a Long in the history key-value store.
   *
   * @param aKey The key
   * @return Long The value
   */
  public Long getStoredLong(final String aKey) {
    Long theValue;
    final SavedGame store = this.store;
    synchronized (store) {
      if (store.values.containsKey(aKey)) {
        final String root = store.values.get(aKey);
        final Long amount = Long.valueOf(root);
        theValue = amount;
      } else {
        theValue = null;
      }
    }
    return theValue;
  }

  /**
   * Updates the engine for the given state event.
   *
   * @param theTransaction the event to act on
   */
  @Override
  public void handleEvent(final StateHandler theTransaction) {
    if (theTransaction instanceof NewState) {
      final String aValue = getStoredString("SEED_KEY", null);
      final Long preferenceValue = (aValue == null)
          ? Randomizer.getShared().nextLong()
          : Long.parseLong(aValue);
      // Writing the seed back means a later NewState on the same store reuses it.
      putStored("SEED_KEY", Long.toString(preferenceValue));
      final Random random = new Random();
      random.setSeed(preferenceValue);
      final Game config = config();

      // Pick the initial dealer: stored history first, else from the deal sequence id
      Integer dealer = null;
      // A stored deal sequence id is reused. Otherwise a new one is drawn and stored, so the same
      // store replays the same deal.
      final Long seed = hasDealSequence() ? getStoredLong("DEAL_SEQUENCE_ID")
          : Math.abs(Randomizer.getShared().nextLong());
      if (!hasDealSequence()) {
        setDealSequenceId(seed);
      }
      // A stored initial dealer wins, then a stored dealer, and only then one derived from the
      // deal sequence id.
      if (hasKey("HISTORY_KEY_INITIAL_DEALER")) {
        dealer = getHistoryInt("HISTORY_KEY_INITIAL_DEALER", null);
      } else if (hasKey("HISTORY_DEALER_KEY")) {
        dealer = getHistoryInt("HISTORY_DEALER_KEY", null);
      } else {
        final long requireDealSequenceId = requireDealSequenceId();
        // The sign is removed before the modulo because Java's % keeps the dividend's sign, for
        // example -7 % 4 = -3. Id 10 gives dealer 2.
        final long abs = (requireDealSequenceId < 0L) ? (-requireDealSequenceId)
            : requireDealSequenceId;
        dealer = (int) (abs % 4L);
        final Integer theValue = dealer;
        final SavedGame store = this.store;
        synchronized (store) {
          if (theValue == null) {
            store.values.remove("HISTORY_KEY_INITIAL_DEALER");
          } else {
            final String k = Integer.toString(theValue);
            store.values.put("HISTORY_KEY_INITIAL_DEALER", k);
          }
        }
      }
      final Collection<Card> newCards = config.getDeck();
      final int handSize = config.getPlayerCount();
      final Integer offset = this.config.getHandSize();
      final Long sequenceId = seed;
      final int numCards = config.getKittySize();
      final boolean vulnerable = config.isVulnerableDeal();
      // The same sequence id gives the same Randomizer seed, and so the same deal.
      final Randomizer randomizer = sequenceId == null
          ? Randomizer.getShared()
          : new Randomizer(sequenceId.longValue());
      // Without a configured count, every hand must get the same number of cards
      Integer actualOffset = offset;
      // Without a configured count, the cards left after the extra hand must split evenly across
      // the hands. For example, 52 cards with 0 extra and 4 hands gives 13 each. With 3 extra, (52
      // - 3) / 4 = 12, and 12 * 4 + 3 = 51 is not 52, so this throws.
      if (offset == null) {
        int val1 = newCards.size();
        final int newOffset = (val1 - numCards) / handSize;
        val1 = newOffset * handSize + numCards;
        if (val1 != newCards.size()) {
          throw new RuntimeException("CannotDealCardsEvenly");
        }
        actualOffset = Integer.valueOf(newOffset);
      }
      final DealHandler newRound = new DealHandler(newCards, handSize, actualOffset, numCards, dealer,
          vulnerable, randomizer);
      newRound.listener = null;
      newRound.counterClockwise = config.isTeamGame();
      this.round = newRound;
      final SavedGame store = this.store;
      List<List<Card>> previousGames = store.hands;
      // With no stored hands, each claimed Hands entry is flattened into one list. The extra hand
      // at index 4 comes first, then seats 0 to 3.
      if (previousGames == null || previousGames.size() == 0) {
        final List<Deal> hands = new ArrayList<Deal>(store.claimedPlayers);
        final List<List<Card>> foreignHands = new ArrayList<List<Card>>();
        for (final Deal item : hands) {
          final List<Card> bucket = new ArrayList<Card>();
          if (item.size() > 4) {
            for (final Card card : item.getHand(4)) {
              bucket.add(card);
            }
          }
          for (int index = 0; index < 4; ++index) {
            for (final Card card2 : item.getHand(index)) {
              bucket.add(card2);
            }
          }
          foreignHands.add(bucket);
        }
        store.hands = foreignHands;
      }
      // Copies the list so that later changes through the round do not alter store.hands.
      if (store.hands == null) {
        previousGames = new ArrayList<List<Card>>();
      } else {
        previousGames = new ArrayList<List<Card>>(store.hands);
      }
      List<List<Card>> actualNames = previousGames;
      // Falls back to the configured names when no earlier hands exist.
      if (previousGames.size() <= 0) {
        actualNames = this.config.getFixedShuffles();
      }
      this.round.listener = actualNames;
    } else if (theTransaction instanceof DealState) {
      this.cycle = null;
      this.phase = null;
      this.round.reset();
      final ClaimHistory claimHistory = this.model;
      Objects.requireNonNull(claimHistory);
      claimHistory.claimedPlayers = new ArrayList<>();
      // Resets one started flag per seat to false; canSee reads these flags.
      for (int seat = 0; seat < 4; ++seat) {
        ((List) claimHistory.claimedPlayers).add(Boolean.FALSE);
      }
      claimHistory.claimRecords = new ArrayList<>();
    } else if (theTransaction instanceof PlayStartState) {
      this.cycle = getNewCycle();
    } else if (theTransaction instanceof ScoreBeginState) {
      this.phase = getNewPhase();
    } else if (theTransaction instanceof ScoreEndState) {
      final TrickCounts scores = phase.scoreCache;
      tally.history.add(scores);
      final List<Integer> newScores = scores.getScores();
      boolean gameOver = false;
      for (int seat = 0; seat < newScores.size(); ++seat) {
        final int oldTotal = tally.totals.get(seat);
        final int total = newScores.get(seat).intValue() + oldTotal;
        tally.totals.set(seat, total);
        if (tally.config.isTeamGame()) {
          final int pointsToGameOver = tally.config.getPointsToGameOver();
          // Once any seat reaches the limit the game is over
          if (!(total < pointsToGameOver && total > -pointsToGameOver)) {
            gameOver = true;
          }
        }
      }
      // Non-team games end after a fixed number of hands instead.
      if (!tally.config.isTeamGame()
          && tally.history.size() >= tally.config.getHandsToGameOver()) {
        gameOver = true;
      }
      if (gameOver) {
        // Every seat whose total is at least best() is flagged, so tied seats all get the flag.
        final int bestScore = tally.best();

        for (int seat = 0; seat < tally.totals.size(); ++seat) {
          final int total = tally.totals.get(seat);
          final boolean winner = total >= bestScore;
          tally.flags.set(seat, winner);
        }
      }
    }
  }

  public final boolean hasDealSequence() {
    // Returns false while no store is set, so hasKey never locks on a null store.
    final boolean result = (store != null) && hasKey("DEAL_SEQUENCE_ID");

    return result;
  }

  public boolean hasKey(final String aKey) {
    boolean anyWinner;
    final SavedGame store = this.store;
    synchronized (store) {
      anyWinner = store.values.containsKey(aKey);
    }
    return anyWinner;
  }

  /**
   * Callers must check hasDealSequence first, or this throws IllegalStateException.
   */
  public long requireDealSequenceId() {
    if (!hasDealSequence()) {
      throw new IllegalStateException();
    }
    final long id = getStoredLong("DEAL_SEQUENCE_ID");
    return id;
  }

  /**
   * Reset the state of the core.
   */
  public void reset() {
    Long dealSequenceId = null;
    // The deal sequence id is read before the store is replaced, then written into the new store,
    // so it survives a reset.
    if (hasDealSequence())
      dealSequenceId = getStoredLong("DEAL_SEQUENCE_ID");
    final Game game = config();
    store = new SavedGame(game);
    listener = new EngineListener(this);
    round = null;
    cycle = null;
    model = null;
    tally = null;
    phase = null;
    started = false;
    stateStack.name = "INIT_STATE";
    entered = null;

    players = new ArrayList<SeatHandler>();

    // Creates four seat handlers before initPlayers runs, so getSeatCount must not exceed 4.
    for (int pIndex = 0; pIndex < 4; ++pIndex) {
      final SeatHandler player = new SeatHandler(this);
      players.add(player);
    }
    initPlayers();

    if (dealSequenceId != null) {
      setDealSequenceId(dealSequenceId);
    }
  }

  public boolean canSee(final int seat, final int player) {
    final String state = getStateName();
    // A player sees their own seat and any seat whose started flag is set. Every seat is shown
    // once a claim is accepted and during scoring. model must already be set.
    return (seat == player) || (Boolean) ((List) model.claimedPlayers).get(seat)
        || state.equals("CLAIM_ACCEPTED_STATE") || state.equals("SCORE_BEGIN_STATE")
        || state.equals("SCORE_END_STATE");
  }

  /**
   * Passes a move to the current state.
   *
   * @param aMove the move to send
   */
  public void sendEvent(final GameMove aMove) {
    stateStack.current().handleMove(aMove);
  }

  public void putStored(final String aKey, final String aValue) {
    final SavedGame store = this.store;
    synchronized (store) {
      store.values.put(aKey, aValue);
    }
  }

  /**
   * Stores the id of the dealing sequence; fails if one is already set.
   *
   * @param value The new id
   */
  public void setDealSequenceId(final long value) {
    // Refuses to overwrite an id, so a new id can only go into a store that has none.
    if (hasKey("DEAL_SEQUENCE_ID")) {
      throw new IllegalStateException();
    }
    final Long boxed = value;
    final SavedGame store = this.store;
    synchronized (store) {
      if (boxed == null) {
        store.values.remove("DEAL_SEQUENCE_ID");
      } else {
        final String k = Long.toString(boxed.longValue());
        store.values.put("DEAL_SEQUENCE_ID", k);
      }
    }
  }

  /**
   * Hands each seat its player event.
   */
  public final void initPlayers() {

    for (int player = 0; player < getSeatCount(); ++player) {
      final StateSnapshot event = createPlayerEvent(player);
      players.get(player).onPlayerEvent(event);
    }
  }

  /**
   * Enters the state chosen by the last batch of moves, if it changed, and sets up its data. The
   * first call enters INIT_STATE.
   */
  public void advance() {
    final StateHandler state = stateStack.current();
    if (state != entered) {
      if (entered != null) {
        entered.exit();
      }
      entered = state;
      started = true;
      state.enter();
    }
  }

  /** Starts the game again from its first state; the store keeps its deal sequence id. */
  public void resetState() {
    reset();
    advance();
  }

  /** Makes a move again while the history is replayed. */
  public void replayMove(final GameMove move) {
    sendEvent(move);
  }

  /**
   * Starts again from a saved game and replays its moves, so the game resumes where it was saved.
   */
  public void restore(final String json) {
    final SavedGame saved = loadStore(json);
    final List<GameMove> moves = saved.moves;
    saved.moves = new ArrayList<>();
    reset();
    store = saved;
    advance();
    for (int i = 0; i <= moves.size(); i++) {
      // The deals skipped after i moves are skipped again there, as the undo replay does.
      if (saved.dealMarkers.containsKey(i)) EngineListener.applyDealCount(this, saved.markerAt(i));
      if (i == moves.size()) break;
      replayMove(moves.get(i));
      // Each step of four moves brings the seats' views up to date, as the table's seats were.
      if (i % 4 == 3) initPlayers();
    }
  }

  public GameState.HandPair getTally(final int seat) {
    return buildPlayerView(seat);
  }

  public static class SeatHandler extends BaseStep {

    public SeatHandler(final GameContext root) {
      super(root);
    }

    @Override
    public GameMove onAuctionEvent(final GameState aEvent) {
      // This handler never answers an auction event with a move.
      return null;
    }
  }
}
