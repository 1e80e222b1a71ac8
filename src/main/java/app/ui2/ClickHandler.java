/*
 * Routes clicks from nine different screens through one OnClickListener: each constructor stores
 * its fragment or layout as an Object with a fixed type code, and onClick switches on that code
 * and casts the object back. The code and the stored object's class must stay paired, since every
 * case casts without checking. The bid dialogs disable their buttons, pass the chosen Bid to the
 * parent fragment as a BidListener and then remove themselves. The other cases dismiss a dialog,
 * change a card selection, copy spinner levels or submit a move.
 */
package app.ui2;

import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import analytics.AnalyticsLogger;
import app.achievements.MinimumBidDialogFragment;
import app.achievements.RedoubleDialogFragment;
import bridge.bid.Bid;
import com.briteren.android.cards.layout.CardView;
import com.briteren.android.cards.layout.HandLayout;
import com.briteren.android.cards.layout.PlayFragment;
import com.briteren.android.twentynine.HandScoreFragment;
import com.briteren.android.twentynine.R;
import com.briteren.android.twentynine.TwentyNineGameFragment;
import dialogs.ComputerLevelsDialogFragment;
import moves.GameMove;
import moves.MoveKind;
import table.CardSelectionListener;
import gamemoves.FinishHandEarlyMove;
import app.engine.GameState;

import java.util.ArrayList;

public final class ClickHandler implements View.OnClickListener {

    /**
     * Type code set by the constructor: 0 game over, 1 play log, 2 hand layout, 3 play fragment, 4
     * computer levels, 5 minimum bid, 6 redouble, 7 hand score, 8 twenty-nine game.
     */
    public final int type;
    public final Object fragment;

    public ClickHandler(GameOverFragment fragement) {
        this.type = 0;
        this.fragment = fragement;
    }

    public ClickHandler(PlayLogFragment fragement) {
        this.type = 1;
        this.fragment = fragement;
    }

    public ClickHandler(RedoubleDialogFragment fragement) {
        this.type = 6;
        this.fragment = fragement;
    }

    public ClickHandler(MinimumBidDialogFragment fragement) {
        this.type = 5;
        this.fragment = fragement;
    }

    public ClickHandler(TwentyNineGameFragment fragement) {
        this.type = 8;
        this.fragment = fragement;
    }

    public ClickHandler(HandScoreFragment fragement) {
        this.type = 7;
        this.fragment = fragement;
    }

    public ClickHandler(PlayFragment fragement) {
        this.type = 3;
        this.fragment = fragement;
    }

    public ClickHandler(HandLayout fragement) {
        this.type = 2;
        this.fragment = fragement;
    }

    public ClickHandler(ComputerLevelsDialogFragment fragement) {
        this.type = 4;
        this.fragment = fragement;
    }

    @Override
    public void onClick(View v) {
        switch (type) {
            case 0:
                ((GameOverFragment) fragment).dismissDialog(true);
                break;
            case 1: {
                PlayLogFragment dialog = (PlayLogFragment) fragment;
                FragmentManager fm = dialog.getParentFragmentManager();
                FragmentTransaction transaction1 = fm.beginTransaction();
                // The log dialog is removed from its parent's fragment manager, and no listener is
                // notified.
                transaction1.remove(dialog);
                transaction1.commit();
                break;
            }
            case 2: {
                HandLayout layout = (HandLayout) fragment;
                // The cast requires this listener to be attached only to CardView children of the
                // layout.
                CardView cardView = (CardView) v;
                HandLayout.logger.debug("clicked on {}", cardView.getCard());
                // A limit of zero or below leaves the selection unchanged, yet the listener below
                // is still told.
                int limit = layout.selectionLimit;
                if (limit == 1) {
                    // single selection: only the clicked card stays selected
                    layout.setSelectedCards(new ArrayList<>());
                    cardView.setCardSelected(true);
                } else if (limit > 0) {
                    // A larger limit makes the click a toggle: a selected card is deselected and
                    // any other card is selected while fewer than limit cards are selected.
                    boolean selected = layout.getSelectedCards().contains(cardView.getCard());
                    // With limit 3 and three cards selected, clicking a fourth card does nothing,
                    // while clicking one of the three deselects it.
                    if (selected || layout.getSelectedCards().size() < limit) {
                        cardView.setCardSelected(!selected);
                    }
                }
                CardSelectionListener listener = layout.selectionListener;
                if (listener != null) {
                    // The listener gets the selection after the change, read back from the layout.
                    listener.onSelectionChanged(layout.getSelectedCards());
                }
                break;
            }
            case 3: {
                ((PlayFragment) fragment).trickTimeoutTask.run();
                break;
            }
            case 4: {
                ComputerLevelsDialogFragment dialog = (ComputerLevelsDialogFragment) fragment;
                CheckBox c = dialog.dialogView.findViewById(R.id.custom_level_dialog_same_level_check_box);
                // Checked copies the first spinner's level to all five; unchecked copies the fifth
                // spinner's level to all five, so in both cases the five spinners end equal.
                final boolean enabled = c.isChecked();
                if (enabled) {
                    int p = dialog.getLevelSpinner(0).getSelectedItemPosition();
                    for (int i = 0; i < 5; i++) {
                        dialog.getLevelSpinner(i).setSelection(p);
                    }
                } else {
                    int p = dialog.getLevelSpinner(4).getSelectedItemPosition();
                    for (int i = 0; i < 5; i++) {
                        dialog.getLevelSpinner(i).setSelection(p);
                    }
                }
                dialog.setSameLevel(enabled);
                break;
            }
            case 5: {
                MinimumBidDialogFragment dialog = (MinimumBidDialogFragment) fragment;
                Integer id = v.getId();
                // Returns before any button is disabled, so without an activity or parent fragment nothing changes
                // and the transaction below is skipped.
                if (dialog.getActivity() == null || dialog.getParentFragment() == null) {
                    return;
                }
                final View rootView = dialog.getView();
                // Both buttons are disabled before the bid is sent; disabled views receive no
                // clicks, so a second tap cannot send another bid.
                rootView.findViewById(R.id.bid_dialog_minimum_bid).setEnabled(false);
                rootView.findViewById(R.id.bid_dialog_pass_bid).setEnabled(false);

                Bid bid;
                // Any id other than the pass button sends the dialog's minimumBid.
                if (id == R.id.bid_dialog_pass_bid) {
                    bid = Bid.PASS;
                } else {
                    bid = dialog.minimumBid;
                }
                ((BidListener) dialog.getParentFragment()).onBidSelected(bid);
                // Removal goes through the parent fragment manager and is skipped when
                // getFragmentManager() returns null.
                if (dialog.getFragmentManager() != null) {
                    FragmentManager fm = dialog.getParentFragmentManager();
                    FragmentTransaction transaction1 = fm.beginTransaction();
                    transaction1.remove(dialog);
                    transaction1.commit();
                }
                break;
            }
            case 6: {
                RedoubleDialogFragment dialog = (RedoubleDialogFragment) fragment;
                Integer id = v.getId();
                // Unlike case 5, a missing activity or parent only skips the bid; the dialog is
                // still removed below.
                if (dialog.getActivity() != null && dialog.getParentFragment() != null) {
                    final View rootView = dialog.getView();
                    rootView.findViewById(R.id.bid_dialog_response_yes).setEnabled(false);
                    rootView.findViewById(R.id.bid_dialog_response_no).setEnabled(false);

                    Bid bid;
                    // The no button sends PASS; any other id, such as yes, sends REDOUBLE.
                    if (id == R.id.bid_dialog_response_no) {
                        bid = Bid.PASS;
                    } else {
                        bid = Bid.REDOUBLE;
                    }
                    ((BidListener) dialog.getParentFragment()).onBidSelected(bid);
                }
                FragmentManager fm = dialog.getParentFragmentManager();
                FragmentTransaction transaction1 = fm.beginTransaction();
                transaction1.remove(dialog);
                transaction1.commit();
                break;
            }
            case 7: {
                HandScoreFragment dialog = (HandScoreFragment) fragment;
                // When there is no activity or parent fragment, onReview is not called.
                if (dialog.getActivity() == null || dialog.getParentFragment() == null) {
                    return;
                }
                ((HandScoreFragment.HandScoreListener)dialog.getParentFragment()).onReview();
                break;
            }
            case 8: {
                TwentyNineGameFragment playFragment = (TwentyNineGameFragment) fragment;
                // Taps are ignored while it is not the person's turn.
                if (playFragment.isHumanTurn()) {
                    AnalyticsLogger.log("TwentyNinePlayFragment", "tf-onFinishHandEarly");
                    // the card selection is cleared before the move is built and submitted for
                    // currentPlayer.
                    playFragment.clearCardSelection();
                    // The move is built for playerToMove, read from the game state at the moment
                    // of the click.
                    int player = playFragment.getGameState().playerToMove;
                    GameMove move = new FinishHandEarlyMove(player);
                    // The source is set on the move before makeMove receives it.
                    move.setSource(MoveKind.Target.LAST_MOVE);
                    playFragment.makeMove(move);
                }
                break;
            }
        }
    }
}
