/*
 * Keeps the game options in the shared preferences exposed as preferences, and callers going
 * through getInstance share one instance. On first use the constructor seeds a JSON
 * "customOptions" entry and the "gameType" key. Each enum loader reads one string key, falls back
 * to a default, and writes that default back when the key is missing or unreadable. loadOptions
 * assembles a BiddingGameVariant from these loaders and from boolean keys, and updateGameSettings
 * writes a running game's settings back under the same keys, so the key strings in both places
 * must stay identical for settings to survive a restart. The class also holds static Card-to-image
 * and suit-to-card tables.
 */
package com.briteren.android.twentynine;

import android.content.SharedPreferences;

import app.cards.BidSuit;
import app.cards.Card;

import com.briteren.android.cards.AppPreferences;
import com.briteren.android.cards.layout.CardCode;

import app.engine.Game;
import app.engine.GameOptions;

import com.google.common.collect.ImmutableMap;

import java.util.Map;

import app.bridge.BiddingGameVariant;
import app.bridge.BiddingGameVariant.CancelDealsType;
import app.bridge.BiddingGameVariant.DoubleType;
import app.bridge.BiddingGameVariant.FirstBidderLeaderType;
import app.bridge.BiddingGameVariant.GameType;
import app.bridge.BiddingGameVariant.MinimumBidType;
import app.bridge.BiddingGameVariant.PlayDirection;
import app.bridge.BiddingGameVariant.ShowTrumpType;
import app.bridge.BiddingGameVariant.TrumpRevealType;
import app.bridge.GsonProvider;

import app.ui2.PreferencesEditor;

public class OptionsStore extends AppPreferences {
    /**
     * Created lazily by getInstance and reused afterwards; the constructor is public, so only
     * callers that use getInstance share this instance.
     */
    public static OptionsStore instance;

    /**
     * Gives the card tied to each bid suit: the ten of that suit for the four suits, and the jack
     * of clubs for NOTRUMP.
     */
    public static final Map<BidSuit, Card> tenCardsBySuit =
            ImmutableMap.of(
                    BidSuit.CLUBS, Card.tenOfClubs,
                    BidSuit.DIAMONDS, Card.tenOfDiamonds,
                    BidSuit.HEARTS, Card.tenOfHearts,
                    BidSuit.SPADES, Card.tenOfSpades,
                    BidSuit.NOTRUMP, Card.jackOfClubs);

    /**
     * Every loader and boolean read falls back to this instance, and its game type supplies the
     * list of custom game types the constructor seeds.
     */
    public static final BiddingGameVariant defaultOptions = new BiddingGameVariant(
            BiddingGameVariant.GameType.BASIC);

    /**
     * loadGameOverChoice falls back to defaultGameOverChoice when "showSecondDeal" is absent, and
     * loadBiddingDialogType falls back to defaultBiddingDialogType.
     */
    public static final GameOverChoice defaultGameOverChoice = GameOverChoice.PAUSE;
    public static final BiddingDialogType defaultBiddingDialogType = BiddingDialogType.INCREMENTAL;

    /**
     * Returns the cached instance, constructing it on the first call; that construction may write
     * to preferences, as the constructor shows.
     */
    public static OptionsStore getInstance() {
        if (instance == null) {
            instance = new OptionsStore();
        }
        return instance;
    }

    public OptionsStore() {
        super(1, 1, defaultOptions);

        if (!preferences.contains("customOptions")) {    // no custom options stored yet; build them from the current settings
            // loadOptions runs every enum loader, so on this first run any missing enum keys are
            // also written with their defaults.
            BiddingGameVariant options = loadOptions();
            // Only this loaded variant is marked CUSTOM; it becomes slot 0 of the custom options
            // below.
            options.gameType = BiddingGameVariant.GameType.CUSTOM;

            CustomOptions customOptions = new CustomOptions();
            // Slots follow the order of getCustomGameTypes. Slot 0 stores the user's current
            // settings (flag true), and each later slot i stores a fresh variant of the i-th
            // custom game type (flag false). With three custom types, for example, slot 0 is the
            // current settings and slots 1 and 2 are fresh variants.
            int i = 0;
            for (GameOptions.GameVariant gameType : defaultOptions.gameType.getCustomGameTypes()) {
                BiddingGameVariant customGame = new BiddingGameVariant((BiddingGameVariant.GameType) gameType);
                customOptions.putCustomOption(i,
                        i == 0 ? createCustomOption(options, 0, true) :
                                createCustomOption(customGame, i, false));
                i++;
            }

            // Stored as JSON text under "customOptions"; once that key exists, the check above
            // skips this block on later constructions.
            final String strCustomOptionsJson = GsonProvider.gson().toJson(customOptions);
            preferences.edit().putString("customOptions", strCustomOptionsJson).apply();

            // Writes the variant reported by the loaded options to "gameType" in its own apply,
            // separate from the JSON write.
            BiddingGameVariant.GameType gameType = (BiddingGameVariant.GameType) options.getVariant();
            preferences.edit().putString("gameType", gameType.toString()).apply();
        }
    }

    public enum GameOverChoice {
        PAUSE,
        CONTINUE
    }

    public enum BiddingDialogType {
        INCREMENTAL,
        ANY
    }

    /**
     * Maps each engine Card to the CardCode drawn for it. The joker-suited cards map to the
     * transparent image, and arrow, cardBack and transparent map to their namesakes.
     * ImmutableMap.Builder.build throws on a duplicate key, so each Card may appear only once.
     */
    public static final ImmutableMap<Card, CardCode> cardImages =
            new ImmutableMap.Builder<Card, CardCode>()
                    .put(Card.twoOfClubs, CardCode.sevenOfClubs)
                    .put(Card.threeOfClubs, CardCode.eightOfClubs)
                    .put(Card.fourOfClubs, CardCode.queenOfClubs)
                    .put(Card.fiveOfClubs, CardCode.kingOfClubs)
                    .put(Card.sixOfClubs, CardCode.tenOfClubs)
                    .put(Card.sevenOfClubs, CardCode.aceOfClubs)
                    .put(Card.eightOfClubs, CardCode.nineOfClubs)
                    .put(Card.nineOfClubs, CardCode.jackOfClubs)
                    .put(Card.twoOfDiamonds, CardCode.sevenOfDiamonds)
                    .put(Card.threeOfDiamonds, CardCode.eightOfDiamonds)
                    .put(Card.fourOfDiamonds, CardCode.queenOfDiamonds)
                    .put(Card.fiveOfDiamonds, CardCode.kingOfDiamonds)
                    .put(Card.sixOfDiamonds, CardCode.tenOfDiamonds)
                    .put(Card.sevenOfDiamonds, CardCode.aceOfDiamonds)
                    .put(Card.eightOfDiamonds, CardCode.nineOfDiamonds)
                    .put(Card.nineOfDiamonds, CardCode.jackOfDiamonds)
                    .put(Card.twoOfHearts, CardCode.sevenOfHearts)
                    .put(Card.threeOfHearts, CardCode.eightOfHearts)
                    .put(Card.fourOfHearts, CardCode.queenOfHearts)
                    .put(Card.fiveOfHearts, CardCode.kingOfHearts)
                    .put(Card.sixOfHearts, CardCode.tenOfHearts)
                    .put(Card.sevenOfHearts, CardCode.aceOfHearts)
                    .put(Card.eightOfHearts, CardCode.nineOfHearts)
                    .put(Card.nineOfHearts, CardCode.jackOfHearts)
                    .put(Card.twoOfSpades, CardCode.sevenOfSpades)
                    .put(Card.threeOfSpades, CardCode.eightOfSpades)
                    .put(Card.fourOfSpades, CardCode.queenOfSpades)
                    .put(Card.fiveOfSpades, CardCode.kingOfSpades)
                    .put(Card.sixOfSpades, CardCode.tenOfSpades)
                    .put(Card.sevenOfSpades, CardCode.aceOfSpades)
                    .put(Card.eightOfSpades, CardCode.nineOfSpades)
                    .put(Card.nineOfSpades, CardCode.jackOfSpades)
                    .put(Card.tenOfClubs, CardCode.threeOfClubs)
                    .put(Card.tenOfDiamonds, CardCode.threeOfDiamonds)
                    .put(Card.tenOfHearts, CardCode.threeOfHearts)
                    .put(Card.tenOfSpades, CardCode.threeOfSpades)
                    .put(Card.jackOfClubs, CardCode.redJoker)
                    .put(Card.twoOfJokers, CardCode.transparent)
                    .put(Card.threeOfJokers, CardCode.transparent)
                    .put(Card.fourOfJokers, CardCode.transparent)
                    .put(Card.fiveOfJokers, CardCode.transparent)
                    .put(Card.sixOfJokers, CardCode.transparent)
                    .put(Card.sevenOfJokers, CardCode.transparent)
                    .put(Card.eightOfJokers, CardCode.transparent)
                    .put(Card.nineOfJokers, CardCode.transparent)
                    .put(Card.arrow, CardCode.arrow)
                    .put(Card.cardBack, CardCode.cardBack)
                    .put(Card.transparent, CardCode.transparent)
                    .build();

    /**
     * The choice is stored as a boolean under "showSecondDeal", where true means PAUSE and false
     * means CONTINUE; with the key absent, the default PAUSE yields true.
     */
    public GameOverChoice loadGameOverChoice() {
        final boolean isGameOverChoice = preferences.getBoolean("showSecondDeal",
                isPause(defaultGameOverChoice));
        return isGameOverChoice ? GameOverChoice.PAUSE : GameOverChoice.CONTINUE;
    }

    public final boolean isPause(GameOverChoice g) {
        return g == GameOverChoice.PAUSE;
    }

    /**
     * Every enum loader here follows this read-or-reset pattern. If the key exists, its string
     * goes through valueOf; if the key is absent, the default name is written with apply and the
     * default returned. A stored name that matches no constant, e.g. "FOO", makes valueOf throw,
     * so value keeps the default and the catch overwrites the key with the default name; one bad
     * value is therefore repaired on the next read. A null string or a non-string entry under the
     * key also lands in the catch.
     */
    public final TrumpRevealType loadBidderTrumpLeadType() {
        final Enum defaultValue = defaultOptions.bidderTrumpLeadType;
        final String key = "bidderTrumpLeadType";
        Enum value = defaultValue;
        final String defaultString = defaultValue.toString();
        try {
            Map<String, ?> keys = preferences.getAll();
            if (keys.containsKey(key)) {
                value = TrumpRevealType.valueOf(preferences.getString(key, null));
            } else {
                // key is missing; store the default
                preferences.edit().putString(key, defaultString).apply();
            }
        } catch (Exception e) {
            PreferencesEditor.putPreference(preferences, key, defaultString);
        }
        return (TrumpRevealType) value;
    }

    /**
     * Same pattern as loadBidderTrumpLeadType, but the fallback is defaultBiddingDialogType rather
     * than a field of defaultOptions.
     */
    public BiddingDialogType loadBiddingDialogType() {
        final Enum defaultValue = defaultBiddingDialogType;
        final String key = "biddingDialogType";
        Enum value = defaultValue;
        final String defaultString = defaultValue.toString();
        try {
            Map<String, ?> keys = preferences.getAll();
            if (keys.containsKey(key)) {
                value = BiddingDialogType.valueOf(preferences.getString(key, null));
            } else {
                // key is missing; store the default
                preferences.edit().putString(key, defaultString).apply();
            }
        } catch (Exception e) {
            PreferencesEditor.putPreference(preferences, key, defaultString);
        }
        return (BiddingDialogType) value;
    }

    /**
     * Same read-or-reset pattern under "doubleType", the key updateGameSettings also writes.
     */
    public final DoubleType loadDoubleType() {
        final DoubleType defaultValue = defaultOptions.doubleType;
        final String key = "doubleType";
        DoubleType value = defaultValue;
        final String defaultString = defaultValue.toString();
        try {
            Map<String, ?> keys = preferences.getAll();
            if (keys.containsKey(key)) {
                value = DoubleType.valueOf(preferences.getString(key, null));
            } else {
                // key is missing; store the default
                preferences.edit().putString(key, defaultString).apply();
            }
        } catch (Exception e) {
            PreferencesEditor.putPreference(preferences, key, defaultString);
        }
        return value;
    }

    /**
     * Same read-or-reset pattern under "firstBidderLeaderType", matching the key in
     * updateGameSettings.
     */
    public final FirstBidderLeaderType loadFirstBidderLeaderType() {
        final FirstBidderLeaderType defaultValue = defaultOptions.firstBidderLeaderType;
        final String key = "firstBidderLeaderType";
        FirstBidderLeaderType value = defaultValue;
        final String defaultString = defaultValue.toString();
        try {
            Map<String, ?> keys = preferences.getAll();
            if (keys.containsKey(key)) {
                value = FirstBidderLeaderType.valueOf(preferences.getString(key, null));
            } else {
                // key is missing; store the default
                preferences.edit().putString(key, defaultString).apply();
            }
        } catch (Exception e) {
            PreferencesEditor.putPreference(preferences, key, defaultString);
        }
        return value;
    }

    /**
     * Starts from a fresh variant of the stored game type and then overwrites each setting from
     * preferences, with each boolean falling back to defaultOptions when its key is absent.
     * Calling this also writes defaults for any missing enum keys, since each enum loader does so.
     */
    public BiddingGameVariant loadOptions() {
        GameType gameType = loadGameType();
        BiddingGameVariant options = new BiddingGameVariant(gameType);

        options.notrumpChoiceAllowed =
                preferences.getBoolean("notrumpChoiceAllowed", defaultOptions.notrumpChoiceAllowed);

        options.seventhCardChoiceAllowed =
                preferences.getBoolean("seventhCardChoiceAllowed", defaultOptions.seventhCardChoiceAllowed);

        options.singleHandAllowed =
                preferences.getBoolean("singleHandAllowed", defaultOptions.singleHandAllowed);

        options.bidderTrumpLeadType = loadBidderTrumpLeadType();

        options.lessThanHalfBidDoublePoints =
                preferences.getBoolean("lessThanHalfBidDoublePoints", defaultOptions.lessThanHalfBidDoublePoints);

        options.twentyOneOrMoreTwoPoints =
                preferences.getBoolean("twentyOneOrMoreTwoPoints", defaultOptions.twentyOneOrMoreTwoPoints);

        options.marriageFourPoints =
                preferences.getBoolean("marriageFourPoints", defaultOptions.marriageFourPoints);

        options.undertrumpAllowed =
                preferences.getBoolean("undertrumpAllowed", defaultOptions.undertrumpAllowed);

        // The stored flag reduces CancelDealsType to two values: true gives CANCEL_INVALID_DEALS
        // and false gives DISABLED. With the key absent, the default comes from
        // defaultOptions.cancelsInvalidDeals().
        options.cancelDealsType = preferences.getBoolean("cancelInvalidDeals",
                defaultOptions.cancelsInvalidDeals()) ? CancelDealsType.CANCEL_INVALID_DEALS :
                CancelDealsType.DISABLED;

        options.lastBidderMustBidWhenPassed =
                preferences.getBoolean("lastBidderMustBidWhenPassed", defaultOptions.lastBidderMustBidWhenPassed);


        options.pointForLastTrick =
                preferences.getBoolean("pointForLastTrick", defaultOptions.pointForLastTrick);

        options.playDirection = loadPlayDirectionType();

        options.showTrumpType = loadShowTrumpType();

        options.firstBidderLeaderType = loadFirstBidderLeaderType();


        options.minimumBidType = loadMinimumBidAllowedType();

        options.doubleType = loadDoubleType();

        // Computer levels, AI settings, the game-over rule, its limits and claiming come from the
        // accessors called here, not from keys read in this method.
        options.setComputerLevels(getPlayerComputerLevels());

        options.computerAi = getComputerSettings();

        options.gameOverType = getGameOverChoice();

        options.pointsToGameOver = getPointsToGameOver();
        options.handsToGameOver = getHandsToGameOver();

        options.computerCanClaim = isComputerCanClaim();
        // Both claim flags default to false when their keys are absent, not to values from
        // defaultOptions.
        options.computerAttemptToClaimOnFirstTrick =
                preferences.getBoolean("computerClaimsOnFirstTrick", false);

        options.computerAlwaysAcceptsClaims =
                preferences.getBoolean("computerAlwaysAcceptsClaims", false);

        return options;
    }

    /**
     * Same read-or-reset pattern for "gameType". This key is also written by the constructor on
     * first run and by updateGameSettings, and its value picks the variant loadOptions constructs.
     */
    public GameType loadGameType() {
        final GameType defaultValue = defaultOptions.gameType;
        final String key = "gameType";
        GameType value = defaultValue;
        final String defaultString = defaultValue.toString();
        try {
            Map<String, ?> keys = preferences.getAll();
            if (keys.containsKey(key)) {
                value = GameType.valueOf(preferences.getString(key, null));
            } else {
                // key is missing; store the default
                preferences.edit().putString(key, defaultString).apply();
            }
        } catch (Exception e) {
            PreferencesEditor.putPreference(preferences, key, defaultString);
        }
        return value;
    }

    /**
     * Writes in two separate editor batches: first the game-over type and the hand and point
     * limits, with the numbers stored as strings, then the bidding-game settings. The cast below
     * throws ClassCastException unless game is a BiddingGameVariant. Each key in the second batch
     * matches one read by loadOptions or its loaders; for example, playDirection goes under
     * "playDirectionType" and minimumBidType under "minimumBidAllowedType".
     */
    @Override
    public void updateGameSettings(Game game) {
        SharedPreferences.Editor preferencesEditor = preferences.edit();
        preferencesEditor.putString("gameOverChoice", game.getGameOverType().toString());
        preferencesEditor.putString("handsToGameOver", Integer.toString(game.getHandsToGameOver()));
        preferencesEditor.putString("pointsToGameOver", Integer.toString(game.getPointsToGameOver()));
        preferencesEditor.apply();

        BiddingGameVariant square29 = (BiddingGameVariant) game;
        preferencesEditor = preferences.edit();
        preferencesEditor.putString("gameType", square29.gameType.toString());
        preferencesEditor.putBoolean("pointForLastTrick", square29.pointForLastTrick);
        preferencesEditor.putBoolean("notrumpChoiceAllowed", square29.notrumpChoiceAllowed);
        preferencesEditor.putBoolean("seventhCardChoiceAllowed", square29.seventhCardChoiceAllowed);
        preferencesEditor.putBoolean("singleHandAllowed", square29.singleHandAllowed);
        preferencesEditor.putString("bidderTrumpLeadType", square29.bidderTrumpLeadType.toString());
        preferencesEditor.putBoolean("lessThanHalfBidDoublePoints", square29.lessThanHalfBidDoublePoints);
        preferencesEditor.putBoolean("twentyOneOrMoreTwoPoints", square29.twentyOneOrMoreTwoPoints);
        preferencesEditor.putBoolean("marriageFourPoints", square29.marriageFourPoints);
        preferencesEditor.putBoolean("undertrumpAllowed", square29.undertrumpAllowed);
        // Only the boolean cancelsInvalidDeals() is stored, so after a reload this setting becomes
        // either CANCEL_INVALID_DEALS or DISABLED.
        preferencesEditor.putBoolean("cancelInvalidDeals", square29.cancelsInvalidDeals());
        preferencesEditor.putBoolean("lastBidderMustBidWhenPassed", square29.lastBidderMustBidWhenPassed);
        preferencesEditor.putString("playDirectionType", square29.playDirection.toString());
        preferencesEditor.putString("showTrumpType", square29.showTrumpType.toString());
        preferencesEditor.putString("firstBidderLeaderType", square29.firstBidderLeaderType.toString());
        preferencesEditor.putString("minimumBidAllowedType", square29.minimumBidType.toString());
        preferencesEditor.putString("doubleType", square29.doubleType.toString());
        preferencesEditor.apply();
    }

    /**
     * Same read-or-reset pattern. The key "minimumBidAllowedType" differs from the field name
     * minimumBidType, and updateGameSettings uses the same key.
     */
    public final MinimumBidType loadMinimumBidAllowedType() {
        final MinimumBidType defaultValue = defaultOptions.minimumBidType;
        final String key = "minimumBidAllowedType";
        MinimumBidType value = defaultValue;
        final String defaultString = defaultValue.toString();
        try {
            Map<String, ?> keys = preferences.getAll();
            if (keys.containsKey(key)) {
                value = MinimumBidType.valueOf(preferences.getString(key, null));
            } else {
                // key is missing; store the default
                preferences.edit().putString(key, defaultString).apply();
            }
        } catch (Exception e) {
            PreferencesEditor.putPreference(preferences, key, defaultString);
        }
        return value;
    }

    /**
     * Same read-or-reset pattern under "playDirectionType", matching the key in
     * updateGameSettings.
     */
    public final PlayDirection loadPlayDirectionType() {
        final Enum defaultValue = defaultOptions.playDirection;
        final String key = "playDirectionType";
        Enum value = defaultValue;
        final String defaultString = defaultValue.toString();
        try {
            Map<String, ?> keys = preferences.getAll();
            if (keys.containsKey(key)) {
                value = PlayDirection.valueOf(preferences.getString(key, null));
            } else {
                // key is missing; store the default
                preferences.edit().putString(key, defaultString).apply();
            }
        } catch (Exception e) {
            PreferencesEditor.putPreference(preferences, key, defaultString);
        }
        return (PlayDirection) value;
    }

    /**
     * Same read-or-reset pattern under "showTrumpType".
     */
    public final ShowTrumpType loadShowTrumpType() {
        final Enum defaultValue = defaultOptions.showTrumpType;
        final String key = "showTrumpType";
        Enum value = defaultValue;
        final String defaultString = defaultValue.toString();
        try {
            Map<String, ?> keys = preferences.getAll();
            if (keys.containsKey(key)) {
                value = ShowTrumpType.valueOf(preferences.getString(key, null));
            } else {
                // key is missing; store the default
                preferences.edit().putString(key, defaultString).apply();
            }
        } catch (Exception e) {
            PreferencesEditor.putPreference(preferences, key, defaultString);
        }
        return (ShowTrumpType) value;
    }
}
