/*
 * Displays the end-of-hand summary for one RoundScore passed in the fragment arguments. onCreate
 * unpacks the arguments into the public fields, and onCreateView then builds one of two views: the
 * canceled-deal section, with its title and reason chosen from the contract's annotation, or the
 * score table of needed values, taken values and points per side. In every two-entry list here,
 * index 0 is north-south and index 1 is east-west. The continue button removes the fragment and
 * only then calls onContinue2 on the parent fragment, which must implement HandScoreListener.
 * onResume announces the score board through an accessibility toast.
 */
package com.briteren.android.twentynine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import bridge.bid.Contract;

import app.engine.GameOptions;

import com.google.common.collect.ImmutableList;

import java.util.List;

import app.bridge.BiddingGameVariant;
import app.bridge.RoundScore;
import app.bridge.RoundScorer;

import app.ui2.AccessibilityUtils;
import app.ui2.ClickHandler;

import widget.SimpleClickListener;

/**
 * Shows the score of a finished hand, or the reason why the hand was canceled.
 */
public class HandScoreFragment extends Fragment {

    public static final String TAG = HandScoreFragment.class.getSimpleName();
    /**
     * Template from which options is derived in onCreate. It is a separate BASIC instance from
     * OptionsStore.defaultOptions.
     */
    public static final GameOptions defaultOptions = new BiddingGameVariant(
            BiddingGameVariant.GameType.BASIC);


    /**
     * All five fields are set in onCreate and read in onCreateView, so they hold values only after
     * onCreate has run; each list has two entries, north-south first.
     */
    public BiddingGameVariant options;
    public RoundScore roundScore;
    public List<Integer> points;
    public List<Integer> tricksTaken;
    public Contract roundResult;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments are expected to carry the options string under "ARG_OPTIONS" and a
        // serializable RoundScore under "ARG_ROUND_SCORE".
        Bundle args = getArguments();

        // Feeds computeTargetScore when the view is built, so it must be set before onCreateView runs.
        options = ((BiddingGameVariant) defaultOptions).withComputerLevels(args.getString("ARG_OPTIONS"));
        roundScore = (RoundScore) args.getSerializable("ARG_ROUND_SCORE");
        points = roundScore.scores;
        roundResult = roundScore.contract;
        // For a single-hand contract the taken column shows teamTotals, otherwise pointScores;
        // both lists are indexed by side the same way, so an east-west declarer reads entry 1 of
        // whichever list was chosen.
        tricksTaken = roundResult.isSingleHand() ? roundScore.teamTotals : roundScore.pointScores;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.hand_score_prompt, container, false);

        // Removes itself first and notifies afterwards, which is the order HandScoreListener
        // documents for onContinue2.
        v.findViewById(R.id.hand_over_continue_button).setOnClickListener(new SimpleClickListener() {
            @Override
            public void onClicked(View v) {
                // remove this fragment
                FragmentManager fragmentManager = HandScoreFragment.this.getParentFragmentManager();
                androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(HandScoreFragment.this);
                transaction.commit();
                // Notification is skipped when getActivity() or the parent fragment is null. The parent must implement
                // HandScoreListener, or the cast throws ClassCastException.
                if (HandScoreFragment.this.getActivity() != null) {
                    Fragment fragment = HandScoreFragment.this.getParentFragment();
                    if (fragment != null) {
                        ((HandScoreFragment.HandScoreListener) fragment).onContinue2();
                    }
                }
            }
        });

        // ClickHandler receives this fragment; the button is hidden again below for canceled
        // deals.
        v.findViewById(R.id.hand_over_play_review_button).setOnClickListener(new ClickHandler(this));

        // A canceled deal has no score to show, so the details table and the review button are
        // hidden and the canceled section is shown in their place.
        if (roundResult.isCancelDeal()) {
            // the round was canceled
            View scoreBoard = v.findViewById(R.id.hand_score_details);
            scoreBoard.setVisibility(View.GONE);
            v.findViewById(R.id.hand_score_hand_canceled_section).setVisibility(View.VISIBLE);
            v.findViewById(R.id.hand_over_play_review_button).setVisibility(View.GONE);

            // update title and reason
            if (roundResult.isCancelDeal()) {
                TextView canceledTitle = v.findViewById(R.id.hand_score_hand_canceled_title);
                // A passed-out deal gets its own title; every other cancel reason shares the
                // generic canceled title.
                canceledTitle.setText(roundResult.annotation == Contract.BidAnnotation.PASSED_OUT ? R.string.generic_passed_out : R.string.hand_score_hand_canceled_title);

                int reasonStringId;
                // Maps each cancel annotation to its explanation string; an annotation not listed
                // here throws IllegalStateException, so a new cancel reason needs its own case
                // before it can be shown.
                switch (roundResult.annotation) {
                    case FIRST_BIDDER_NO_POINT:
                        reasonStringId = R.string.hand_score_hand_canceled_summary_first_bidder_no_point;
                        break;
                    case EIGHT_CARDS_NO_POINT:
                        reasonStringId = R.string.hand_score_hand_canceled_summary_eight_cards_no_point;
                        break;
                    case FOUR_JACKS_ONE_HAND:
                        reasonStringId = R.string.hand_score_hand_canceled_summary_all_four_jacks_in_one_hand;
                        break;
                    case EIGHT_CARDS_SAME_SUIT:
                        reasonStringId = R.string.hand_score_hand_canceled_summary_eight_cards_of_the_same_suit;
                        break;
                    case DEFENDERS_NO_TRUMP:
                        reasonStringId = R.string.hand_score_hand_canceled_summary_defenders_no_trump;
                        break;
                    case SEVENTH_CARD_DECLARER_NO_POINT_IN_TRUMP:
                        reasonStringId = R.string.hand_score_hand_canceled_summary_seventh_card_no_point_in_trump;
                        break;
                    case PASSED_OUT:
                        reasonStringId = R.string.hand_score_hand_canceled_summary_passed_out;
                        break;
                    default:
                        throw new IllegalStateException();
                }
                TextView canceledReason = v.findViewById(R.id.hand_score_hand_canceled_reason);
                canceledReason.setText(reasonStringId);
            }
        } else {
            List<Integer> tricksNeeded;

            v.findViewById(R.id.hand_score_details).setVisibility(View.VISIBLE);
            v.findViewById(R.id.hand_score_hand_canceled_section).setVisibility(View.GONE);
            v.findViewById(R.id.hand_over_play_review_button).setVisibility(View.VISIBLE);


            // Single-hand contracts take the needed value per side from getCardOffsets; otherwise
            // the target score sits in the declaring team's slot and the other slot is 0, e.g. a
            // north-south team with target 18 gives [18, 0].
            if (roundResult.isSingleHand()) {
                tricksNeeded = roundResult.getCardOffsets();
            } else {
                int targetScore = RoundScorer.computeTargetScore(options, roundResult, roundScore.marriagePlayerIndex);
                boolean isNorthSouth = roundResult.getTeam().isNorthSouth();

                tricksNeeded = isNorthSouth ? ImmutableList.of(targetScore, 0) : ImmutableList.of(0, targetScore);
            }

            int totalScore;
            int totalTricks;
            // Only the declaring seat's side decides made or set, using that side's points and
            // taken count.
            if (roundResult.seat.isNorthSouth()) {
                totalScore = points.get(0);
                totalTricks = tricksTaken.get(0);
            } else {
                totalScore = points.get(1);
                totalTricks = tricksTaken.get(1);
            }

            TextView success = v.findViewById(R.id.hand_score_prompt_success_failure);
            TextView slam = v.findViewById(R.id.hand_score_prompt_slam);

            // A positive score means made, and a taken count of exactly 10 shows the slam view in
            // place of the made text; a score of 0 or below shows set and hides the slam view.
            if (totalScore > 0) {    // if the team made their target
                success.setVisibility(View.VISIBLE);
                success.setText(R.string.hand_score_prompt_contract_made);
                if (totalTricks == 10) {
                    slam.setVisibility(View.VISIBLE);
                    success.setVisibility(View.GONE);
                } else {
                    slam.setVisibility(View.GONE);
                }
            } else {
                slam.setVisibility(View.GONE);
                success.setVisibility(View.VISIBLE);
                success.setText(R.string.hand_score_prompt_contract_set);
            }

            // The column title follows the same single-hand test that chose tricksTaken in
            // onCreate, so the title matches the values shown.
            int titleStringId = roundResult.isSingleHand()
                    ? R.string.generic_tricks
                    : R.string.generic_points;

            TextView handScoreTitle = v.findViewById(R.id.hand_score_prompt_points_or_tricks_title);
            handScoreTitle.setText(titleStringId);

            // Needed values appear only for the declaring seat's side; the other side's cell is
            // blanked.
            if (roundResult.seat.isNorthSouth()) {
                TextView northSouthValue = v.findViewById(R.id.hand_score_prompt_north_south_tricks_needed);
                northSouthValue.setText(Integer.toString(tricksNeeded.get(0)));

                TextView eastWestValue = v.findViewById(R.id.hand_score_prompt_east_west_tricks_needed);
                eastWestValue.setText("");
            } else {
                TextView northSouthValue = v.findViewById(R.id.hand_score_prompt_north_south_tricks_needed);
                northSouthValue.setText("");

                TextView eastWestValue = v.findViewById(R.id.hand_score_prompt_east_west_tricks_needed);
                eastWestValue.setText(Integer.toString(tricksNeeded.get(1)));
            }


            // Taken values are likewise shown for the declaring side only, while both points cells
            // below are always filled.
            TextView northSouthTricks = v.findViewById(R.id.hand_score_prompt_north_south_tricks_taken);
            northSouthTricks.setText(roundResult.seat.isNorthSouth() ? Integer.toString(tricksTaken.get(0)) : "");

            TextView eastWestTricks = v.findViewById(R.id.hand_score_prompt_east_west_tricks_taken);
            eastWestTricks.setText(roundResult.seat.isNorthSouth() ? "" : Integer.toString(tricksTaken.get(1)));

            TextView northSouthScore = v.findViewById(R.id.hand_score_prompt_north_south_points);
            northSouthScore.setText(Integer.toString(points.get(0)));

            TextView eastWestScore = v.findViewById(R.id.hand_score_prompt_east_west_points);
            eastWestScore.setText(Integer.toString(points.get(1)));

        }
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // getView is non-null here because onCreateView returned a view. The content description
        // of hand_over_score is cast to String and passed as the toast text to
        // showToastIfAccessible.
        View scoreBrdView = getView().findViewById(R.id.hand_over_score);
        AccessibilityUtils.showToastIfAccessible(getActivity(), (String) scoreBrdView.getContentDescription());
    }

    /**
     * The parent fragment must implement this. onContinue2 is called only after this fragment has
     * been removed.
     */
    public interface HandScoreListener {
        void onReview();

        void onContinue2();
    }
}
