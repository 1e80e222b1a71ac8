/*
 * Stores the app's user settings in the default SharedPreferences and turns them into typed values
 * for the rest of the app. The constructor first reconciles stored data with the current versions.
 * It resets everything when storage is empty or the preferences version differs, clears the saved
 * game when the saved-game version differs, fills in missing entries and migrates the old named
 * animation speed. Most enum settings use one read-or-repair pattern: parse the stored name, and
 * write the default back when it is absent or cannot be parsed. Fractional AI and animation values
 * are stored as integers through scaleToInt and read back through getScaledPreference. Custom rule
 * sets are kept as one JSON map of CustomOption entries keyed by id. A concrete subclass supplies
 * updateGameSettings and must also be an OptionsStore, because resetPreferences casts to it.
 */
package com.briteren.android.cards;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import app.bridge.BiddingGameVariant;
import app.cards.Direction;
import app.engine.Game;
import app.engine.GameOptions;
import app.engine.GameVariants;
import app.ui2.AccessibilityUtils;
import app.ui2.GameApplication;
import app.ui2.PreferencesEditor;

import com.briteren.android.cards.layout.HandLayout;
import com.briteren.android.cards.calnolin.CalnoLinPresenter;
import com.briteren.android.twentynine.OptionsStore;
import com.briteren.android.twentynine.R;

import analytics.AnalyticsLogger;

import com.google.common.collect.ImmutableMap;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AppPreferences {

    /**
     * Stored by name under the bidding hints key; reset writes WHEN_ASKED.
     */
    public enum BiddingHintsType {
        WHEN_ASKED, WHEN_DIFFERENT, ALWAYS
    }

    /**
     * Its name is written under the auto-finish play key by both the constructor and
     * resetPreferences; no getter here reads it back.
     */
    public enum DismissTrickType {
        TAP_TO_DISMISS_TRICK, AUTO_DISMISS_TRICK
    }

    public enum ScreenOrientation {
        UNSPECIFIED, PORTRAIT, LANDSCAPE
    }

    public enum PlayHintsType {
        WHEN_ASKED, WHEN_DIFFERENT, ALWAYS
    }

    public enum SelectCardMethod {
        DRAG_FINGER, TAP_TRICK
    }

    public enum TrumpLocation {
        LEFT, RIGHT
    }

    public enum SortDirection {
        AUTOMATIC, AUTOMATIC_LEFT, ASCENDING, DESCENDING
    }

    public enum HighlightChoice {
        YES, NO
    }

    public enum AutoPlayChoice {
        AUTO_PLAY_DISABLED, AUTO_PLAY_SINGLE_CARD, AUTO_PLAY_LAST_CARD_OF_HAND
    }

    public enum AdConsent {
        PERSONALIZED, NON_PERSONALIZED, NOT_NEEDED
    }

    public enum ViewHandsType {
        DEFAULT, SHOW_ALL
    }

    /**
     * Stored by constant name, so renaming a constant makes any saved value unparseable and
     * getWindowBackground falls back to GREEN_900.
     */
    public enum WindowBackground {
        GREEN_900, TEAL_900, LIGHT_GREEN_900, LIME_900, BLUE_GREEN,
        LIGHT_BLUE, BLUE_GRAY, BROWN, DARK_BROWN, LIGHT_RED, GREEN_TEXTURE, CUSTOM
    }

    /**
     * Only INTERSTITIAL, INTERSTITIAL_WITH_AUDIO and REMOVE_ADS ever reach callers, because
     * getAdChoice rewrites the other three.
     */
    public enum AdChoice {
        BANNER, INTERSTITIAL, INTERSTITIAL_WITH_AUDIO, REWARDED_VIDEO, REWARDED_VIDEO_ALWAYS_SHOW, REMOVE_ADS
    }

    /**
     * Also the value getAdChoice substitutes and persists when BANNER or either rewarded-video
     * choice is stored.
     */
    public static final AdChoice DEFAULT_AD_CHOICE = AdChoice.INTERSTITIAL_WITH_AUDIO;
    public static final ViewHandsType DEFAULT_VIEW_HANDS_TYPE = ViewHandsType.DEFAULT;
    public static final DismissTrickType DEFAULT_DISMISS_TRICK_TYPE = DismissTrickType.TAP_TO_DISMISS_TRICK;
    public static final AdConsent DEFAULT_AD_CONSENT = AdConsent.NOT_NEEDED;
    public static final BiddingHintsType DEFAULT_BIDDING_HINTS_TYPE = BiddingHintsType.WHEN_ASKED;
    public static final PlayHintsType DEFAULT_PLAY_HINTS_TYPE = PlayHintsType.WHEN_ASKED;
    public static final SelectCardMethod DEFAULT_SELECT_CARD_METHOD = SelectCardMethod.DRAG_FINGER;
    public static final WindowBackground DEFAULT_WINDOW_BACKGROUND = WindowBackground.GREEN_900;
    public static final CalnoLinPresenter.MovementType DEFAULT_PLAY_REVIEW_MOVEMENT_TYPE = CalnoLinPresenter.MovementType.BY_TRICK;
    public static final HighlightChoice DEFAULT_HIGHLIGHT_PLAYABLE_CARDS = HighlightChoice.YES;
    public static final SortDirection DEFAULT_SORT_DIRECTION = SortDirection.ASCENDING;
    /**
     * Used as the key for the -1 code in SCREEN_ORIENTATION_CODES, so it must stay distinct from
     * PORTRAIT and LANDSCAPE, or ImmutableMap.of throws on the duplicate key while the class
     * initializes.
     */
    public static final ScreenOrientation DEFAULT_SCREEN_ORIENTATION = ScreenOrientation.UNSPECIFIED;
    public static final TrumpLocation DEFAULT_TRUMP_LOCATION = TrumpLocation.RIGHT;
    public static final AutoPlayChoice DEFAULT_AUTO_PLAY_CHOICE = AutoPlayChoice.AUTO_PLAY_DISABLED;

    public static final ImmutableMap<ScreenOrientation, Integer> SCREEN_ORIENTATION_CODES;

    static {
        // Activity orientation code for each screen orientation choice
        Integer unspecifiedCode = -1;
        ScreenOrientation portrait = ScreenOrientation.PORTRAIT;
        Integer portraitCode = 7;
        ScreenOrientation landscape = ScreenOrientation.LANDSCAPE;
        Integer landscapeCode = 6;
        // The keys are the default (UNSPECIFIED), PORTRAIT and LANDSCAPE, so each of the three
        // enum constants has exactly one code and a lookup never returns null for a non-null
        // choice.
        SCREEN_ORIENTATION_CODES = ImmutableMap.of(DEFAULT_SCREEN_ORIENTATION, unspecifiedCode,
                portrait, portraitCode, landscape, landscapeCode);
    }

    public Game currentGame;
    /**
     * Source of the fallback values for game-over rules, AI settings and custom game types, and
     * the settings passed to updateGameSettings on reset.
     */
    public final Game gameSettings;
    /**
     * Field initializers run before the constructor body, so context and preferences are already
     * set when the constructor reads storage; GameApplication must already have an app context at
     * that point.
     */
    public final Context context = GameApplication.getAppContext();
    public final SharedPreferences preferences =
            PreferenceManager.getDefaultSharedPreferences(context);
    /**
     * Compared against the stored KEY_SAVED_GAME_VERSION; a mismatch discards the saved game but
     * keeps the other settings.
     */
    public final int savedGameVersion;

    /**
     * Compared against the stored KEY_PREFERENCES_VERSION; a mismatch wipes all settings through
     * resetPreferences.
     */
    public final int preferencesVersion;

    /**
     * Runs before any subclass constructor body, and resetPreferences calls the abstract
     * updateGameSettings from here. Fields that a subclass assigns in its own constructor are
     * therefore still unset during that call.
     */
    public AppPreferences(int preferencesVersion, int savedGameVersion, Game gameSettings) {
        this.preferencesVersion = preferencesVersion;
        this.savedGameVersion = savedGameVersion;
        this.gameSettings = gameSettings;

        // A first launch has no entries, so reset writes every default plus both version numbers.
        if (preferences.getAll().size() == 0) {
            resetPreferences();
        }
        // apply() updates the in-memory map at once, so after a reset just above this reads the
        // new version and does not reset a second time.
        int version = preferences.getInt(KEY_PREFERENCES_VERSION, 0);
        if (version != preferencesVersion) {
            resetPreferences();
        }
        // A fresh reset has already written savedGameVersion, so this branch only fires when a
        // kept preferences file carries an older saved-game version.
        if (savedGameVersion != preferences.getInt(KEY_SAVED_GAME_VERSION, 0)) {
            AnalyticsLogger.log(TAG, "saved game version has changed, clearing saved games");
            clearSavedGame(SAVED_GAME_NAME);
            // Recording the new version makes the saved game be cleared only once per version
            // change.
            preferences.edit().putInt(KEY_SAVED_GAME_VERSION, savedGameVersion)
                        .apply();
        }
        // The play computation time key serves as a marker: if it is absent, all four AI values
        // are written from the game's computerAi.
        if (!preferences.contains(KEY_PREFERENCES_COMPUTER_LEVEL_ANALYSIS)) {
            saveComputerSettings(((GameOptions) gameSettings).computerAi);
        }
        // Fills the auto-finish entry for stores written before that key existed, without touching
        // other settings.
        if (!preferences.contains(PREFERENCES_AUTO_FINISH_PLAY_TYPE)) {
            preferences.edit().putString(PREFERENCES_AUTO_FINISH_PLAY_TYPE,
                    DEFAULT_DISMISS_TRICK_TYPE.toString()).apply();
        }
        // Migrate the old named animation speed to the numeric setting
        if (preferences.contains(PREFERENCES_ANIMATION_SPEED)) {
            // The key is present here, so the "normal" fallback only applies if the stored value
            // is null.
            String animationSpeed = preferences.getString(PREFERENCES_ANIMATION_SPEED, "normal");
            double doubleAnimationSpeed;
            // Old names map to the numeric scale, where a higher value means faster animation. Any
            // unknown name is treated as "normal".
            switch (animationSpeed) {
                case "slow":
                    doubleAnimationSpeed = 0.0;
                    break;
                case "fast":
                    doubleAnimationSpeed = 0.9;
                    break;
                case "normal":
                default: {
                    doubleAnimationSpeed = 0.4;
                }
            }
            // With width 10 the results are slow 0.0 → 1, normal 0.4 → 5 and fast 0.9 → 10, which
            // getAnimationSpeedValue turns back into 0.0, 0.4 and 0.9.
            int intAnimationSpeed = scaleToInt(doubleAnimationSpeed, 10);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(KEY_PREFERENCES_ANIMATION_SPEED_VALUE, intAnimationSpeed);
            // Removing the old key in the same edit makes this migration run only once.
            editor.remove(PREFERENCES_ANIMATION_SPEED);
            editor.apply();
        }
    }

    /**
     * Read-modify-write of the whole JSON map: loads every stored option (or the in-memory
     * defaults if nothing is stored), replaces the entry with the same id, and writes the complete
     * map back.
     */
    public void saveCustomOption(CustomOption customOption) {
        final SharedPreferences preferences =
                PreferenceManager.getDefaultSharedPreferences(GameApplication.getAppContext());

        CustomOptions customOptions = getCustomOptions();
        customOptions.putCustomOption(customOption.id, customOption);
        PreferencesEditor.putPreference(preferences, KEY_PREFERENCES_CUSTOM_OPTIONS,
                GameApplication.playerProfile.toJson(customOptions));
    }

    /**
     * Each fraction is stored as (int)(v * 10) + 1. For example, 0.45 becomes 5, and
     * getComputerSettings reads that back as 0.4, so only tenths survive a round trip.
     */
    public void saveComputerSettings(GameOptions.AiSettings aiSettings) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(KEY_PREFERENCES_COMPUTER_LEVEL_BIDDING_AGGRESSIVENESS,
                scaleToInt(aiSettings.biddingAggressiveness, 10));
        editor.putInt(KEY_PREFERENCES_COMPUTER_LEVEL_BIDDING_COMPUTATION_TIME,
                scaleToInt(aiSettings.biddingComputationTime, 10));
        editor.putInt(KEY_PREFERENCES_COMPUTER_LEVEL_ANALYSIS,
                scaleToInt(aiSettings.playComputationTime, 10));
        editor.putInt(KEY_PREFERENCES_COMPUTER_LEVEL_PLAY_RANDOMNESS,
                scaleToInt(aiSettings.playRandomness, 10));
        editor.apply();
    }

    /**
     * Goes through getViewHandsType, so a missing or invalid stored value is repaired as a side
     * effect.
     */
    public boolean isShowAllHands() {
        return getViewHandsType() == ViewHandsType.SHOW_ALL;
    }

    public boolean isShowUndoMenuItem() {
        return preferences.getBoolean(KEY_PREFERENCES_SHOW_UNDO_MENUITEM, true);
    }

    public boolean isShowHintMenuItem() {
        return preferences.getBoolean(KEY_PREFERENCES_SHOW_HINT_MENUITEM, true);
    }

    public boolean isShowHandOver() {
        return preferences.getBoolean(KEY_PREFERENCES_SHOW_HAND_OVER, true);
    }

    public boolean isCalnoLinShowAllHands() {
        return preferences.getBoolean(KEY_PREFERENCES_PLAY_REVIEW_SHOW_ALL_HANDS, true);
    }

    public boolean isComputerCanClaim() {
        return preferences.getBoolean(KEY_PREFERENCES_COMPUTER_CAN_CLAIM, true);
    }

    public boolean isAlwaysAcceptClaims() {
        return preferences.getBoolean(KEY_PREFERENCES_ALWAYS_ACCEPT_CLAIMS, false);
    }

    /**
     * Goes through getAdChoice, which may also rewrite a retired ad choice in storage.
     */
    public boolean isAdsRemoved() {
        return getAdChoice() == AdChoice.REMOVE_ADS;
    }

    /**
     * Reflects the device's current configuration, not the stored ScreenOrientation choice.
     */
    public boolean isLandscape() {
        return GameApplication.getAppContext()
                .getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public boolean isImmersiveMode() {
        return preferences.getBoolean(KEY_PREFERENCES_IMMERSIVE_MODE, true);
    }

    /**
     * True only when the key holds a non-null string. Keys stored as int or boolean are not
     * treated as string entries.
     */
    public boolean hasPreference(String key) {
        SharedPreferences preferences =
                PreferenceManager.getDefaultSharedPreferences(GameApplication.getAppContext());
        return preferences.getString(key, null) != null;
    }

    /**
     * Read-or-repair pattern shared by the enum getters below. If the key exists, its stored name
     * is parsed with valueOf. If it is absent, the default name is written. If reading or parsing
     * throws (an unknown name, a null or a non-string entry), the default is written back. In
     * every failing case value is still the default, because valueOf throws before the assignment.
     */
    public WindowBackground getWindowBackground() {
        WindowBackground value = DEFAULT_WINDOW_BACKGROUND;
        String defaultValue = value.toString();
        try {
            if (preferences.getAll().containsKey(KEY_PREFERENCES_WINDOW_BACKGROUND)) {
                value = WindowBackground.valueOf(preferences.getString(KEY_PREFERENCES_WINDOW_BACKGROUND, null));
            }
            else {
                // Writing the default on first read means later reads take the parse branch and
                // the settings screen sees an explicit value.
                preferences.edit().putString(KEY_PREFERENCES_WINDOW_BACKGROUND, defaultValue).apply();
            }
        } catch (Exception ex) {
            // Overwrites the bad entry so the parse does not fail again on the next read.
            PreferencesEditor.putPreference(preferences, KEY_PREFERENCES_WINDOW_BACKGROUND, defaultValue);
        }
        return value;
    }

    /**
     * Same read-or-repair pattern as getWindowBackground, plus a second step. BANNER,
     * REWARDED_VIDEO and REWARDED_VIDEO_ALWAYS_SHOW are replaced by INTERSTITIAL_WITH_AUDIO, and
     * that replacement is saved.
     */
    public AdChoice getAdChoice() {
        AdChoice value = DEFAULT_AD_CHOICE;
        String defaultValue = value.toString();
        try {
            if (preferences.getAll().containsKey(KEY_PREFERENCES_AD_CHOICE)) {
                value = AdChoice.valueOf(preferences.getString(KEY_PREFERENCES_AD_CHOICE, null));
            }
            else {
                preferences.edit().putString(KEY_PREFERENCES_AD_CHOICE, defaultValue).apply();
            }
        } catch (Exception ex) {
            PreferencesEditor.putPreference(preferences, KEY_PREFERENCES_AD_CHOICE, defaultValue);
        }
        // The replacement is persisted, so a stored "BANNER" is rewritten once and then read as
        // INTERSTITIAL_WITH_AUDIO.
        if (value == AdChoice.BANNER
                || value == AdChoice.REWARDED_VIDEO
                || value == AdChoice.REWARDED_VIDEO_ALWAYS_SHOW) {
            value = AdChoice.INTERSTITIAL_WITH_AUDIO;
            preferences.edit().putString(KEY_PREFERENCES_AD_CHOICE, value.toString()).apply();
        }
        return value;
    }

    /**
     * Same read-or-repair pattern; absent or unreadable consent becomes NOT_NEEDED and is saved.
     */
    public AdConsent getAdConsent() {
        AdConsent value = DEFAULT_AD_CONSENT;
        String defaultValue = value.toString();
        try {
            if (preferences.getAll().containsKey(KEY_PREFERENCES_AD_CONSENT)) {
                value = AdConsent.valueOf(preferences.getString(KEY_PREFERENCES_AD_CONSENT, null));
            }
            else {
                preferences.edit().putString(KEY_PREFERENCES_AD_CONSENT, defaultValue).apply();
            }
        } catch (Exception ex) {
            PreferencesEditor.putPreference(preferences, KEY_PREFERENCES_AD_CONSENT, defaultValue);
        }
        return value;
    }

    /**
     * Same read-or-repair pattern; isShowAllHands depends on it, and final keeps subclasses from
     * changing it.
     */
    public final ViewHandsType getViewHandsType() {
        ViewHandsType value = DEFAULT_VIEW_HANDS_TYPE;
        String defaultValue = value.toString();
        try {
            if (preferences.getAll().containsKey(KEY_PREFERENCES_VIEW_HANDS_TYPE)) {
                value = ViewHandsType.valueOf(preferences.getString(KEY_PREFERENCES_VIEW_HANDS_TYPE, null));
            }
            else {
                preferences.edit().putString(KEY_PREFERENCES_VIEW_HANDS_TYPE, defaultValue).apply();
            }
        } catch (Exception ex) {
            PreferencesEditor.putPreference(preferences, KEY_PREFERENCES_VIEW_HANDS_TYPE, defaultValue);
        }
        return value;
    }

    public final boolean isSoundEffectsEnabled() {
        return preferences.getBoolean(KEY_PREFERENCES_SOUND_EFFECTS, true);
    }

    public final boolean isCustomDealSequence() {
        return preferences.getBoolean(KEY_PREFERENCES_CUSTOM_DEAL_SEQUENCE, false);
    }

    /**
     * Same read-or-repair pattern with ASCENDING as the fallback.
     */
    public SortDirection getSortDirection() {
        SortDirection value = DEFAULT_SORT_DIRECTION;
        String defaultValue = value.toString();
        try {
            if (preferences.getAll().containsKey(KEY_PREFERENCES_SORT_DIRECTION)) {
                value = SortDirection.valueOf(preferences.getString(KEY_PREFERENCES_SORT_DIRECTION, null));
            }
            else {
                preferences.edit().putString(KEY_PREFERENCES_SORT_DIRECTION, defaultValue).apply();
            }
        } catch (Exception ex) {
            PreferencesEditor.putPreference(preferences, KEY_PREFERENCES_SORT_DIRECTION, defaultValue);
        }
        return value;
    }

    /**
     * Same read-or-repair pattern with RIGHT as the fallback.
     */
    public TrumpLocation getTrumpLocation() {
        TrumpLocation value = DEFAULT_TRUMP_LOCATION;
        String defaultValue = value.toString();
        try {
            if (preferences.getAll().containsKey(KEY_PREFERENCES_TRUMP_LOCATION)) {
                value = TrumpLocation.valueOf(preferences.getString(KEY_PREFERENCES_TRUMP_LOCATION, null));
            }
            else {
                preferences.edit().putString(KEY_PREFERENCES_TRUMP_LOCATION, defaultValue).apply();
            }
        } catch (Exception ex) {
            PreferencesEditor.putPreference(preferences, KEY_PREFERENCES_TRUMP_LOCATION, defaultValue);
        }
        return value;
    }

    /**
     * Same read-or-repair pattern; auto play stays disabled unless a valid other name is stored.
     */
    public AutoPlayChoice getAutoPlayChoice() {
        AutoPlayChoice value = DEFAULT_AUTO_PLAY_CHOICE;
        String defaultValue = value.toString();
        try {
            if (preferences.getAll().containsKey(KEY_PREFERENCES_AUTO_PLAY_CHOICE)) {
                value = AutoPlayChoice.valueOf(preferences.getString(KEY_PREFERENCES_AUTO_PLAY_CHOICE, null));
            }
            else {
                preferences.edit().putString(KEY_PREFERENCES_AUTO_PLAY_CHOICE, defaultValue).apply();
            }
        } catch (Exception ex) {
            PreferencesEditor.putPreference(preferences, KEY_PREFERENCES_AUTO_PLAY_CHOICE, defaultValue);
        }
        return value;
    }

    /**
     * Same read-or-repair pattern; YES is the fallback.
     */
    public HighlightChoice getHighlightPlayableCards() {
        HighlightChoice value = DEFAULT_HIGHLIGHT_PLAYABLE_CARDS;
        String defaultValue = value.toString();
        try {
            if (preferences.getAll().containsKey(KEY_PREFERENCES_HIGHLIGHT_PLAYABLE_CARDS)) {
                value = HighlightChoice.valueOf(preferences.getString(KEY_PREFERENCES_HIGHLIGHT_PLAYABLE_CARDS, null));
            }
            else {
                preferences.edit().putString(KEY_PREFERENCES_HIGHLIGHT_PLAYABLE_CARDS, defaultValue).apply();
            }
        } catch (Exception ex) {
            PreferencesEditor.putPreference(preferences, KEY_PREFERENCES_HIGHLIGHT_PLAYABLE_CARDS, defaultValue);
        }
        return value;
    }

    /**
     * Same read-or-repair pattern for the play review movement type, falling back to BY_TRICK.
     */
    public CalnoLinPresenter.MovementType getCalnoLinMovementType() {
        CalnoLinPresenter.MovementType value = DEFAULT_PLAY_REVIEW_MOVEMENT_TYPE;
        String defaultValue = value.toString();
        try {
            if (preferences.getAll().containsKey(KEY_PREFERENCES_PLAY_REVIEW_MOVEMENT_TYPE)) {
                value = CalnoLinPresenter.MovementType.valueOf(preferences.getString(KEY_PREFERENCES_PLAY_REVIEW_MOVEMENT_TYPE, null));
            }
            else {
                preferences.edit().putString(KEY_PREFERENCES_PLAY_REVIEW_MOVEMENT_TYPE, defaultValue).apply();
            }
        } catch (Exception ex) {
            PreferencesEditor.putPreference(preferences, KEY_PREFERENCES_PLAY_REVIEW_MOVEMENT_TYPE, defaultValue);
        }
        return value;
    }

    /**
     * Same read-or-repair pattern with WHEN_ASKED as the fallback.
     */
    public BiddingHintsType getBiddingHintsType() {
        BiddingHintsType value = DEFAULT_BIDDING_HINTS_TYPE;
        String defaultValue = value.toString();
        try {
            if (preferences.getAll().containsKey(KEY_PREFERENCES_BIDDING_HINTS_TYPE)) {
                value = BiddingHintsType.valueOf(preferences.getString(KEY_PREFERENCES_BIDDING_HINTS_TYPE, null));
            }
            else {
                preferences.edit().putString(KEY_PREFERENCES_BIDDING_HINTS_TYPE, defaultValue).apply();
            }
        } catch (Exception ex) {
            PreferencesEditor.putPreference(preferences, KEY_PREFERENCES_BIDDING_HINTS_TYPE, defaultValue);
        }
        return value;
    }

    /**
     * Same read-or-repair pattern with WHEN_ASKED as the fallback.
     */
    public PlayHintsType getPlayHintsType() {
        PlayHintsType value = DEFAULT_PLAY_HINTS_TYPE;
        String defaultValue = value.toString();
        try {
            if (preferences.getAll().containsKey(KEY_PREFERENCES_PLAY_HINTS_TYPE)) {
                value = PlayHintsType.valueOf(preferences.getString(KEY_PREFERENCES_PLAY_HINTS_TYPE, null));
            }
            else {
                preferences.edit().putString(KEY_PREFERENCES_PLAY_HINTS_TYPE, defaultValue).apply();
            }
        } catch (Exception ex) {
            PreferencesEditor.putPreference(preferences, KEY_PREFERENCES_PLAY_HINTS_TYPE, defaultValue);
        }
        return value;
    }

    /**
     * Same read-or-repair pattern with DRAG_FINGER as the fallback.
     */
    public final SelectCardMethod getSelectCardMethod() {
        SelectCardMethod value = DEFAULT_SELECT_CARD_METHOD;
        String defaultValue = value.toString();
        try {
            if (preferences.getAll().containsKey(KEY_PREFERENCES_SELECT_CARD_METHOD)) {
                value = SelectCardMethod.valueOf(preferences.getString(KEY_PREFERENCES_SELECT_CARD_METHOD, null));
            }
            else {
                preferences.edit().putString(KEY_PREFERENCES_SELECT_CARD_METHOD, defaultValue).apply();
            }
        } catch (Exception ex) {
            PreferencesEditor.putPreference(preferences, KEY_PREFERENCES_SELECT_CARD_METHOD, defaultValue);
        }
        return value;
    }

    /**
     * Stored as a string, as reset writes "0". A stored value that is not a number makes
     * Integer.valueOf throw NumberFormatException.
     */
    public int getDeckChoice() {
        return Integer.valueOf(preferences.getString(KEY_PREFERENCES_DECK_CHOICE, "0"));
    }

    /**
     * Stored as a string. When absent, the game's own limit is converted to a string and parsed
     * back, so the result matches gameSettings.
     */
    public final int getPointsToGameOver() {
        return Integer.parseInt(preferences.getString(
                KEY_PREFERENCES_POINTS_TO_GAME_OVER,
                Integer.toString(gameSettings.getPointsToGameOver())));
    }

    /**
     * Same string storage as getPointsToGameOver, falling back to the game's hand limit.
     */
    public final int getHandsToGameOver() {
        return Integer.parseInt(preferences.getString(
                KEY_PREFERENCES_HANDS_TO_GAME_OVER,
                Integer.toString(gameSettings.getHandsToGameOver())));
    }

    /**
     * Stored integers 1..10 map to 0.0..0.9 via (n - 1) / 10. Absent means 0.4, the same as a
     * stored 5.
     */
    public double getAnimationSpeedValue() {
        return getScaledPreference(KEY_PREFERENCES_ANIMATION_SPEED_VALUE, 1, 10, 0.4);
    }

    /**
     * The slowest delay is 1.5 times delayPlay. For example, delayPlay 400 and delayMin 100 give
     * delayMax 600, so the result runs from 100 at top speed through about 400 at the default
     * speed to 600 at the slowest.
     */
    public final int computeAnimationDelay(int delayPlay, int delayMin) {
        int delayMax = delayPlay * 3 / 2;
        return (int) interpolateSpeed(delayMin, delayPlay, delayMax);
    }

    // Maps the animation speed onto a piecewise linear scale from delayMin over delayPlay to delayMax
    public final long interpolateSpeed(long delayMin, long delayPlay, long delayMax) {
        // v1 is the normalised slowness: speed 0.9 gives 0, speed 0.4 gives 5/9 and speed 0.0
        // gives 1.
        double v = 0.9;
        double v1 = (v - getAnimationSpeedValue()) / v;
        double y;
        // The break point 5/9 is exactly where the default speed 0.4 lands. The first segment runs
        // from delayMin up to delayPlay, and the second from delayPlay up to delayMax.
        if (v1 < 5.0 / 9) {
            y = delayMin + (delayPlay - delayMin) * (v1 / (5.0 / 9));
        }
        else {
            // At v1 = 1 (speed 0.0) this yields delayMax. Floating-point rounding near 5/9 can
            // send the default speed here, but the result still equals delayPlay to within a
            // fraction that the long cast drops.
            y = delayPlay + (delayMax - delayPlay) * ((v1 - 5.0 / 9) / (4.0 / 9));
        }
        return (long) y;
    }

    /**
     * Same read-or-repair pattern, but the fallback comes from gameSettings rather than a
     * constant, so it follows the game's own default.
     */
    public GameOptions.GameOverType getGameOverChoice() {
        GameOptions.GameOverType value = gameSettings.getGameOverType();
        String defaultValue = value.toString();
        try {
            if (preferences.getAll().containsKey(KEY_PREFERENCES_GAME_OVER_CHOICE)) {
                value = GameOptions.GameOverType.valueOf(preferences.getString(KEY_PREFERENCES_GAME_OVER_CHOICE, null));
            }
            else {
                preferences.edit().putString(KEY_PREFERENCES_GAME_OVER_CHOICE, defaultValue).apply();
            }
        } catch (Exception ex) {
            PreferencesEditor.putPreference(preferences, KEY_PREFERENCES_GAME_OVER_CHOICE, defaultValue);
        }
        return value;
    }

    /**
     * Non-null custom game types are also what getCustomOptions iterates to build its default
     * entries.
     */
    public boolean hasCustomGameTypes() {
        return gameSettings.getVariant().getCustomGameTypes() != null;
    }

    /**
     * Comma-separated list; the default and the value reset writes both have four entries of 3.
     */
    public String getPlayerComputerLevels(){
        return preferences.getString(KEY_PREFERENCES_PLAYER_COMPUTER_LEVELS, "3,3,3,3");
    }

    /**
     * The stored value is read and repaired as usual. In landscape, SINGLE_LEVEL_STRETCHED is
     * always returned whatever is stored.
     */
    public HandLayout.DisplayType getHandDisplay() {
        HandLayout.DisplayType value = HandLayout.DisplayType.SINGLE_LEVEL_STRETCHED;
        String defaultValue = value.toString();
        try {
            if (preferences.getAll().containsKey(KEY_PREFERENCES_HAND_DISPLAY)) {
                value = HandLayout.DisplayType.valueOf(preferences.getString(KEY_PREFERENCES_HAND_DISPLAY, null));
            }
            else {
                preferences.edit().putString(KEY_PREFERENCES_HAND_DISPLAY, defaultValue).apply();
            }
        } catch (Exception ex) {
            PreferencesEditor.putPreference(preferences, KEY_PREFERENCES_HAND_DISPLAY, defaultValue);
        }

        return isLandscape() ? HandLayout.DisplayType.SINGLE_LEVEL_STRETCHED : value;
    }

    /**
     * Same read-or-repair pattern. Callers can look up the result in SCREEN_ORIENTATION_CODES,
     * which has an entry for every value.
     */
    public ScreenOrientation getScreenOrientation() {
        ScreenOrientation value = DEFAULT_SCREEN_ORIENTATION;
        String defaultValue = value.toString();
        try {
            if (preferences.getAll().containsKey(KEY_PREFERENCES_SCREEN_ORIENTATION)) {
                value = ScreenOrientation.valueOf(preferences.getString(KEY_PREFERENCES_SCREEN_ORIENTATION, null));
            }
            else {
                preferences.edit().putString(KEY_PREFERENCES_SCREEN_ORIENTATION, defaultValue).apply();
            }
        } catch (Exception ex) {
            PreferencesEditor.putPreference(preferences, KEY_PREFERENCES_SCREEN_ORIENTATION, defaultValue);
        }
        return value;
    }

    /**
     * When no value is stored, click-to-dismiss defaults to on exactly when touch exploration is
     * active. resetPreferences writes the same default.
     */
    public boolean isClickToDismissTrick() {
        return preferences.getBoolean(KEY_PREFERENCES_CLICK_TO_DISMISS_TRICK, AccessibilityUtils.isTouchExplorationActive(GameApplication.getAppContext()));
    }

    /**
     * Always yields four entries for directions 0..3. An index missing from getPlayerNames becomes
     * a null element.
     */
    public List<String> getPlayerNameList() {
        Map<Direction, String> playerNames = getPlayerNames();
        List<String> playerNameList = new ArrayList<>();
        for (int i = 0; i < 4; ++i) {
            Direction direction = Direction.get(i);
            String name = playerNames.get(direction);
            playerNameList.add(name);
        }
        return playerNameList;
    }

    public String getPlayerName(Direction dir) {
        return getPlayerNames().get(dir);
    }

    /**
     * The default string resource decides how many names exist: one entry per colon-separated
     * default. Stored entries fill positions in order, and missing ones come from the default. For
     * example, a stored "Ann:Bob" with four defaults gives Ann, Bob and the third and fourth
     * default names. Stored entries beyond the default count are ignored.
     */
    public Map<Direction, String> getPlayerNames() {
        String defaultNames = context.getString(R.string.preference_player_names_default);
        String names = preferences.getString(KEY_PREFERENCES_PLAYER_NAMES, defaultNames);
        String[] nameArray = names.split(":");
        String[] defaultNameArray = defaultNames.split(":");
        Map<Direction, String> mapNames = new HashMap<>();
        for (int i = 0; i < defaultNameArray.length; ++i) {
            String name = i < nameArray.length ? nameArray[i] : defaultNameArray[i];
            mapNames.put(Direction.get(i), name);
        }
        return mapNames;
    }

    /**
     * Does nothing unless the settings report isUnique. Otherwise it records the first variant of
     * gameSettings (not of the argument) as the game type, sets it on the passed game, and saves
     * that game as custom option 0, replacing any existing entry 0. The passed game must be both a
     * GameOptions and a BiddingGameVariant for the casts to succeed.
     */
    public final void saveGameSettings(Game settings) {
        Game game = settings;
        if (!((GameOptions) game).isUnique()) {
            return;
        }

        GameOptions.GameVariant gameType = getGameType();
        preferences.edit().putString(KEY_PREFERENCES_GAME_TYPE,
                gameType.toString()).apply();
        ((BiddingGameVariant)game).gameType = (BiddingGameVariant.GameType) gameType;

        CustomOption customOption = createCustomOption(game, 0, true);
        saveCustomOption(customOption);
    }

    /**
     * Taken from gameSettings via GameVariants.firstOf, so it depends only on the settings given
     * at construction.
     */
    public final GameOptions.GameVariant getGameType() {
        return GameVariants.firstOf(gameSettings.getVariant());
    }

    /**
     * Reverses saveComputerSettings: each stored integer n becomes (n - 1) / 10. An absent key
     * falls back to the matching value in gameSettings.getAi().
     */
    public GameOptions.AiSettings getComputerSettings() {
        return new GameOptions.AiSettings(
                getScaledPreference(KEY_PREFERENCES_COMPUTER_LEVEL_ANALYSIS, 1,
                        10, gameSettings.getAi().playComputationTime),
                getScaledPreference(KEY_PREFERENCES_COMPUTER_LEVEL_PLAY_RANDOMNESS,  1,
                        10, gameSettings.getAi().playRandomness),
                getScaledPreference(KEY_PREFERENCES_COMPUTER_LEVEL_BIDDING_COMPUTATION_TIME,  1,
                        10, gameSettings.getAi().biddingComputationTime),
                getScaledPreference(KEY_PREFERENCES_COMPUTER_LEVEL_BIDDING_AGGRESSIVENESS,  1,
                        10, gameSettings.getAi().biddingAggressiveness));
    }

    /**
     * Hands null to PreferencesEditor under the given name. The constructor uses this with
     * "gameJson" when the saved-game version changes.
     */
    public void clearSavedGame(@SuppressWarnings("SameParameterValue") String savedGameName) {
        AnalyticsLogger.log(TAG, "clearing saved game:  " + savedGameName);
        PreferencesEditor.putPreference(preferences, savedGameName, null);
    }

    /**
     * Without stored JSON, it builds one option per custom game type with ids 0, 1, 2 and so on.
     * Only id 0 is marked default. This map is returned without being written; it reaches storage
     * only when saveCustomOption saves it. Stored JSON is read back through
     * playerProfile.fromJson.
     */
    public CustomOptions getCustomOptions() {
        final SharedPreferences preferences =
                PreferenceManager.getDefaultSharedPreferences(GameApplication.getAppContext());

        String customOptions = preferences.getString(KEY_PREFERENCES_CUSTOM_OPTIONS, null);
        if (customOptions == null) {
            CustomOptions defaultCustomOptions = new CustomOptions();
            int defaultId = 0;
            for (GameOptions.GameVariant gameVariant : gameSettings.getVariant().getCustomGameTypes()) {
                defaultCustomOptions.putCustomOption(defaultId, createCustomOption(
                        gameSettings.withGameType(gameVariant), defaultId, defaultId == 0));
                ++defaultId;
            }
            return defaultCustomOptions;
        }

        return GameApplication.playerProfile.fromJson(customOptions,
                CustomOptions.class);
    }

    /**
     * Inverse of scaleToInt for delta 1 and maxValue 10: a stored 5 gives (5 - 1) / 10 = 0.4. The
     * -1 fallback is never used, because contains is checked first.
     */
    public final double getScaledPreference(String preferenceName, int delta, int maxValue,
                                    double defaultValue) {
        if (preferences.contains(preferenceName)) {
            return (preferences.getInt(preferenceName, -1) - delta) / ((double) maxValue);

        }
        else {
            return defaultValue;
        }
    }

    /**
     * The stored integer is an index into ANIMATION_DURATIONS_MS. Only 0..5 are valid; any other
     * index throws ArrayIndexOutOfBoundsException.
     */
    public final long getAnimationDuration(String preferenceName, long defaultValue) {
        if (preferences.contains(preferenceName)) {
            return ANIMATION_DURATIONS_MS[preferences.getInt(preferenceName, 0)];
        }
        return defaultValue;
    }

    /**
     * Called from resetPreferences, and so possibly from the constructor before the subclass
     * constructor has run.
     */
    public abstract void updateGameSettings(Game gameSettings);

    /**
     * Truncates toward zero and then adds 1, so 0.0 maps to 1 and 0.9 maps to 10. Positive
     * fractions below the next tenth round down, for example 0.39 → 4.
     */
    public final int scaleToInt(double v, int width) {
        return (int)(v * width) + 1;
    }

    /**
     * Wipes every entry, including the saved game and custom options, then rewrites both version
     * numbers so the constructor's checks pass. It then writes defaults for each stored setting,
     * the AI values and the subclass's own settings.
     */
    public final void resetPreferences() {
        AnalyticsLogger.log(TAG, "resetting preferences");

        SharedPreferences.Editor editor = preferences.edit();
        // clear() removes every key, including any the subclass owns; those are restored by
        // updateGameSettings and the last block below.
        editor.clear();
        editor.putInt(KEY_PREFERENCES_VERSION, preferencesVersion);
        editor.putInt(KEY_SAVED_GAME_VERSION, savedGameVersion);
        editor.apply();

        editor = preferences.edit();
        editor.putString(KEY_PREFERENCES_HAND_DISPLAY,
                HandLayout.DisplayType.SINGLE_LEVEL_STRETCHED.toString());
        editor.putString(KEY_PREFERENCES_SCREEN_ORIENTATION, DEFAULT_SCREEN_ORIENTATION.toString());
        editor.putString(KEY_PREFERENCES_AD_CHOICE, DEFAULT_AD_CHOICE.toString());
        editor.putString(KEY_PREFERENCES_VIEW_HANDS_TYPE, DEFAULT_VIEW_HANDS_TYPE.toString());
        editor.putString(KEY_PREFERENCES_AD_CONSENT, DEFAULT_AD_CONSENT.toString());
        editor.putString(KEY_PREFERENCES_PLAYER_COMPUTER_LEVELS, "3,3,3,3");

        // 0.4 is stored as 5, the value getAnimationSpeedValue reads back as 0.4.
        editor.putInt(KEY_PREFERENCES_ANIMATION_SPEED_VALUE, scaleToInt(0.4, 10));

        editor.putString(KEY_PREFERENCES_BIDDING_HINTS_TYPE, DEFAULT_BIDDING_HINTS_TYPE.toString());
        editor.putBoolean(KEY_PREFERENCES_CLICK_TO_DISMISS_TRICK, AccessibilityUtils.isTouchExplorationActive(GameApplication.getAppContext()));
        editor.putBoolean(KEY_PREFERENCES_COMPUTER_CAN_ALWAYS_CLAIM, false);
        editor.putBoolean(KEY_PREFERENCES_COMPUTER_CAN_CLAIM, true);
        editor.putBoolean(KEY_PREFERENCES_COMPUTER_CAN_CLAIM_FIRST_TRICK, false);
        editor.putString(KEY_PREFERENCES_DECK_CHOICE, "0");
        editor.putBoolean(KEY_PREFERENCES_IMMERSIVE_MODE, true);
        editor.putBoolean(KEY_PREFERENCES_ALWAYS_ACCEPT_CLAIMS, false);
        editor.putString(KEY_PREFERENCES_PLAY_HINTS_TYPE, DEFAULT_PLAY_HINTS_TYPE.toString());
        editor.putString(KEY_PREFERENCES_SELECT_CARD_METHOD, DEFAULT_SELECT_CARD_METHOD.toString());
        editor.putString(KEY_PREFERENCES_WINDOW_BACKGROUND, DEFAULT_WINDOW_BACKGROUND.toString());
        editor.putString(KEY_PREFERENCES_PLAY_REVIEW_MOVEMENT_TYPE,
                DEFAULT_PLAY_REVIEW_MOVEMENT_TYPE.toString());
        editor.putBoolean(KEY_PREFERENCES_PLAY_REVIEW_SHOW_ALL_HANDS, true);
        editor.putBoolean(KEY_PREFERENCES_SHOW_HINT_MENUITEM, true);
        editor.putBoolean(KEY_PREFERENCES_SHOW_HAND_OVER, true);
        editor.putBoolean(KEY_PREFERENCES_SHOW_UNDO_MENUITEM, true);
        editor.putString(KEY_PREFERENCES_HIGHLIGHT_PLAYABLE_CARDS,
                DEFAULT_HIGHLIGHT_PLAYABLE_CARDS.toString());
        editor.putString(KEY_PREFERENCES_SORT_DIRECTION, DEFAULT_SORT_DIRECTION.toString());
        editor.putBoolean(KEY_PREFERENCES_SOUND_EFFECTS, true);
        editor.putBoolean(KEY_PREFERENCES_CUSTOM_DEAL_SEQUENCE, false);
        editor.putString(KEY_PREFERENCES_TRUMP_LOCATION, DEFAULT_TRUMP_LOCATION.toString());
        editor.putString(KEY_PREFERENCES_AUTO_PLAY_CHOICE, DEFAULT_AUTO_PLAY_CHOICE.toString());

        editor.putString(PREFERENCES_AUTO_FINISH_PLAY_TYPE, DEFAULT_DISMISS_TRICK_TYPE.toString());

        editor.putString(KEY_PREFERENCES_PLAYER_NAMES, context.getString(R.string.preference_player_names_default));

        editor.apply();

        // AI values come from gameSettings.getAi(), while the constructor's missing-key path uses
        // computerAi.
        saveComputerSettings(gameSettings.getAi());
        updateGameSettings(gameSettings);

        // The cast requires the concrete subclass to be an OptionsStore, or this throws
        // ClassCastException.
        editor = preferences.edit();
        editor.putBoolean(KEY_PREFERENCES_SHOW_SECOND_DEAL,
                ((OptionsStore) this).isPause(OptionsStore.defaultGameOverChoice));
        editor.putString(KEY_PREFERENCES_BIDDING_DIALOG_TYPE, OptionsStore.defaultBiddingDialogType.toString());
        editor.apply();
    }

    /**
     * Id 0 gets the default display name; any other id is formatted into the numbered display name
     * resource. isDefault is passed through unchanged.
     */
    public final CustomOption createCustomOption(Game game, int id, boolean isDefault) {
        String displayName;
        if (id == 0) {
            displayName
                    = GameApplication.getAppContext().getString(R.string.main_default_custom_options_display_name);
        }
        else {
            displayName = GameApplication.getAppContext().getString(R.string.main_custom_options_display_name, id);
        }
        CustomOption customOption =
                new CustomOption(id, displayName, game, isDefault);
        return customOption;
    }

    private static final String TAG = "AppPreferences";
    private static final String SAVED_GAME_NAME = "gameJson";
    private static final String KEY_PREFERENCES_PLAYER_COMPUTER_LEVELS = "playerComputerLevels";
    private static final String KEY_PREFERENCES_AD_CONSENT = "adConsent";
    private static final String KEY_PREFERENCES_AD_CHOICE = "adChoice";
    private static final String KEY_PREFERENCES_VIEW_HANDS_TYPE = "viewHandsType";
    private static final String KEY_PREFERENCES_AUTO_PLAY_CHOICE = "autoPlayChoice";
    private static final String KEY_PREFERENCES_SORT_DIRECTION = "sortDirectionChoice";
    private static final String KEY_PREFERENCES_TRUMP_LOCATION = "trumpLocationChoice";
    /**
     * Indexed by the stored integer in getAnimationDuration, so the stored value must stay within
     * 0..5.
     */
    public static final long[] ANIMATION_DURATIONS_MS
            = {0L, 250L, 500L, 1000L, 2000L, 4000L};
    private static final String KEY_PREFERENCES_ANIMATION_SPEED_VALUE = "animationSpeedValue";
    /**
     * Key names are persisted strings: changing one orphans the stored value and the getters fall
     * back to defaults.
     */
    private static final String KEY_PREFERENCES_VERSION = "KEY_PREFERENCES_VERSION";
    private static final String KEY_SAVED_GAME_VERSION = "KEY_SAVED_GAME_VERSION";
    protected static final String KEY_PREFERENCES_GAME_TYPE = "gameType";
    private static final String KEY_PREFERENCES_GAME_OVER_CHOICE = "gameOverChoice";
    /**
     * Also the marker the constructor checks to decide whether AI settings have ever been saved.
     */
    private static final String KEY_PREFERENCES_COMPUTER_LEVEL_ANALYSIS = "playComputationTime";
    /**
     * Legacy key; the constructor converts it to the numeric speed and removes it.
     */
    private static final String PREFERENCES_ANIMATION_SPEED = "animationSpeed";
    private static final String KEY_PREFERENCES_POINTS_TO_GAME_OVER = "pointsToGameOver";
    private static final String KEY_PREFERENCES_HANDS_TO_GAME_OVER = "handsToGameOver";
    protected static final String KEY_PREFERENCES_BIDDING_DIALOG_TYPE = "biddingDialogType";
    private static final String KEY_PREFERENCES_HAND_DISPLAY = "handDisplay";
    private static final String KEY_PREFERENCES_SCREEN_ORIENTATION = "screenOrientation";
    private static final String PREFERENCES_AUTO_FINISH_PLAY_TYPE = "autoFinishPlayType";
    private static final String KEY_PREFERENCES_IMMERSIVE_MODE = "immersiveMode";
    private static final String KEY_PREFERENCES_SHOW_SECOND_DEAL = "showSecondDeal";
    private static final String KEY_PREFERENCES_PLAYER_NAMES = "playerNames";
    private static final String KEY_PREFERENCES_WINDOW_BACKGROUND = "windowBackground";
    private static final String KEY_PREFERENCES_CLICK_TO_DISMISS_TRICK = "clickToDismissTrick";
    private static final String KEY_PREFERENCES_COMPUTER_CAN_CLAIM = "computerCanClaim";
    private static final String KEY_PREFERENCES_ALWAYS_ACCEPT_CLAIMS = "alwaysAcceptClaims";
    private static final String KEY_PREFERENCES_COMPUTER_CAN_ALWAYS_CLAIM = "computerAlwaysAcceptsClaims";
    private static final String KEY_PREFERENCES_COMPUTER_CAN_CLAIM_FIRST_TRICK = "computerClaimsOnFirstTrick";
    private static final String KEY_PREFERENCES_DECK_CHOICE = "deckChoice";
    private static final String KEY_PREFERENCES_SELECT_CARD_METHOD = "selectCardMethod";
    private static final String KEY_PREFERENCES_HIGHLIGHT_PLAYABLE_CARDS = "highlightPlayableCards";
    private static final String KEY_PREFERENCES_PLAY_HINTS_TYPE = "playHintsType";
    private static final String KEY_PREFERENCES_PLAY_REVIEW_MOVEMENT_TYPE = "calnoLinMovementType";
    private static final String KEY_PREFERENCES_PLAY_REVIEW_SHOW_ALL_HANDS = "calnoLinShowAllHands";
    private static final String KEY_PREFERENCES_SHOW_HINT_MENUITEM = "showHintMenuItem";
    private static final String KEY_PREFERENCES_SHOW_HAND_OVER = "showHandOver";
    private static final String KEY_PREFERENCES_SHOW_UNDO_MENUITEM = "showUndoMenuItem";
    private static final String KEY_PREFERENCES_CUSTOM_OPTIONS = "customOptions";
    private static final String KEY_PREFERENCES_COMPUTER_LEVEL_PLAY_RANDOMNESS = "playRandomness";
    private static final String KEY_PREFERENCES_COMPUTER_LEVEL_BIDDING_COMPUTATION_TIME = "biddingComputationTime";
    private static final String KEY_PREFERENCES_COMPUTER_LEVEL_BIDDING_AGGRESSIVENESS = "biddingAggressiveness";
    private static final String KEY_PREFERENCES_SOUND_EFFECTS = "soundEffects";
    private static final String KEY_PREFERENCES_BIDDING_HINTS_TYPE = "biddingHintsType";
    private static final String KEY_PREFERENCES_CUSTOM_DEAL_SEQUENCE = "customDealSequence";

    /**
     * The JSON form of every custom rule set, read and written as a whole by getCustomOptions and
     * saveCustomOption.
     */
    public static class CustomOptions {
        /**
         * The serialized field name must stay exactly as written, or maps already stored under it
         * are not read back.
         */
        @Expose
        @SerializedName("customRuleOptionss")
        public final Map<Integer, CustomOption> customOptions = new HashMap<>();

        public CustomOption getCustomOption(int id) {
            return customOptions.get(id);
        }

        /**
         * Replaces any option with the same id and returns the previous one, or null if the id was
         * new.
         */
        public CustomOption putCustomOption(int id, CustomOption customOption) {
            CustomOption customOption1 = customOptions.put(id, customOption);
            return customOption1;
        }
    }

    /**
     * One named rule set. Its Game is serialized along with it, so the Game's exposed fields
     * decide what survives the JSON round trip.
     */
    public static class CustomOption
    {
        @Expose
        public final boolean isDefault;
        @Expose
        public final int id;
        @Expose
        public final String displayName;
        @Expose
        public final Game game;

        public CustomOption(int id, String displayName, Game game, boolean isDefault) {
            this.isDefault = isDefault;
            this.id = id;
            this.displayName = displayName;
            this.game = game;
        }
    }
}
