/*
 * Dispatches clicks for seven screens through one OnClickListener in the same way as ClickHandler:
 * the constructor fixes a type code next to the stored object, and onClick casts the object back
 * by that code. It handles the game-over main-menu button and closing the last-trick view. It also
 * handles a forward button and three bid dialogs that answer with PASS or a bid through the
 * parent's BidListener. The game fragment's reveal-trump button checks the hint manager first, so
 * that a pending hint for another move is shown instead of played over.
 */
package app.ui2;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import analytics.AnalyticsLogger;
import app.achievements.BidDoubleDialogFragment;
import app.achievements.BidPlusMinusDialogFragment;
import app.achievements.SingleBidDialogFragment;
import bridge.bid.Bid;
import com.briteren.android.cards.calnolin.BaseCalnoLinFragment;
import com.briteren.android.twentynine.R;
import com.briteren.android.twentynine.TwentyNineGameFragment;
import moves.GameMove;
import moves.MoveKind;
import playtable.HintManager;
import gamemoves.RevealTrumpMove;
import app.engine.GameState;

public final class GameOverClickListener implements View.OnClickListener {

    /**
     * Type code: 0 game over, 1 last trick, 2 forward, 3 double dialog, 4 plus/minus bid dialog, 5
     * single bid dialog, 6 reveal trump.
     */
    public final int type;
    public final Object fragment;

    public GameOverClickListener(GameOverFragment fragement) {
        this.type = 0;
        this.fragment = fragement;
    }

    public GameOverClickListener(LastTrickFragment fragement) {
        this.type = 1;
        this.fragment = fragement;
    }

    public GameOverClickListener(BaseCalnoLinFragment fragement) {
        this.type = 2;
        this.fragment = fragement;
    }

    public GameOverClickListener(BidDoubleDialogFragment fragement) {
        this.type = 3;
        this.fragment = fragement;
    }

    public GameOverClickListener(BidPlusMinusDialogFragment fragement) {
        this.type = 4;
        this.fragment = fragement;
    }

    public GameOverClickListener(SingleBidDialogFragment fragement) {
        this.type = 5;
        this.fragment = fragement;
    }

    public GameOverClickListener(TwentyNineGameFragment fragement) {
        this.type = 6;
        this.fragment = fragement;
    }

    @Override
    public void onClick(View v) {
        switch (type) {
            case 0:
                ((GameOverFragment) fragment).dismissDialog(false);
                break;
            case 1: {
                LastTrickFragment dialog = (LastTrickFragment) fragment;
                // Removal is skipped when getFragmentManager() is null, and no listener is told
                // either way.
                if (dialog.getFragmentManager() != null) {
                    FragmentManager fm = dialog.getParentFragmentManager();
                    FragmentTransaction transaction = fm.beginTransaction();
                    transaction.remove(dialog);
                    transaction.commit();
                }
                break;
            }
            case 2: {
                BaseCalnoLinFragment f = (BaseCalnoLinFragment) fragment;
                // Only passes the click on; the forward step itself belongs to the fragment.
                f.onForwardClicked();
                break;
            }
            case 3: {
                BidDoubleDialogFragment dialog = (BidDoubleDialogFragment) fragment;
                Integer id = v.getId();
                // Without an activity or parent no bid is sent, but the dialog is still removed
                // below.
                if (dialog.getActivity() != null && dialog.getParentFragment() != null) {
                    final View rootView = dialog.getView();
                    rootView.findViewById(R.id.bid_dialog_response_yes).setEnabled(false);
                    rootView.findViewById(R.id.bid_dialog_response_no).setEnabled(false);

                    Bid b;
                    // No sends PASS; any other id sends DOUBLE.
                    if (id == R.id.bid_dialog_response_no) {
                        b = Bid.PASS;
                    } else {
                        b = Bid.DOUBLE;
                    }
                    ((BidListener) dialog.getParentFragment()).onBidSelected(b);
                }
                FragmentManager fm = dialog.getParentFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.remove(dialog);
                transaction.commit();
                break;
            }
            case 4: {
                BidPlusMinusDialogFragment dialog = (BidPlusMinusDialogFragment) fragment;
                Integer id = v.getId();
                // Returns before disabling anything, so without activity or parent the dialog is
                // neither changed nor removed.
                if (dialog.getActivity() == null || dialog.getParentFragment() == null) {
                    return;
                }
                final View rootView = dialog.getView();
                // All four buttons are disabled before the bid is sent, so further taps cannot
                // change or resend it.
                rootView.findViewById(R.id.bid_dialog_minus_button).setEnabled(false);
                rootView.findViewById(R.id.bid_dialog_plus_button).setEnabled(false);
                rootView.findViewById(R.id.bid_dialog_bid_button).setEnabled(false);
                rootView.findViewById(R.id.bid_dialog_pass_bid).setEnabled(false);

                Bid bid;
                // Any id other than pass sends the dialog's currentBid as it stands at the moment
                // of the click.
                if (id == R.id.bid_dialog_pass_bid) {
                    bid = Bid.PASS;
                } else {
                    bid = dialog.currentBid;
                }
                ((BidListener) dialog.getParentFragment()).onBidSelected(bid);
                // Removal is skipped when getFragmentManager() returns null, after the bid has
                // already been sent.
                if (dialog.getFragmentManager() != null) {
                    FragmentManager fm = dialog.getParentFragmentManager();
                    FragmentTransaction transaction = fm.beginTransaction();
                    transaction.remove(dialog);
                    transaction.commit();
                }
                break;
            }
            case 5: {
                SingleBidDialogFragment dialog = (SingleBidDialogFragment) fragment;
                Integer id = v.getId();
                // Same shape as case 3, with SINGLE as the yes answer.
                if (dialog.getActivity() != null && dialog.getParentFragment() != null) {
                    final View rootView = dialog.getView();
                    rootView.findViewById(R.id.bid_dialog_response_yes).setEnabled(false);
                    rootView.findViewById(R.id.bid_dialog_response_no).setEnabled(false);

                    Bid bid;
                    if (id == R.id.bid_dialog_response_no) {
                        bid = Bid.PASS;
                    } else {
                        bid = Bid.SINGLE;
                    }
                    ((BidListener) dialog.getParentFragment()).onBidSelected(bid);
                }
                FragmentManager fm = dialog.getParentFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.remove(dialog);
                transaction.commit();
                break;
            }
            case 6: {
                TwentyNineGameFragment playFragment = (TwentyNineGameFragment) fragment;
                // Ignored unless it is the person's turn; the card selection is cleared before any
                // move or hint.
                if (playFragment.isHumanTurn()) {
                    AnalyticsLogger.log("TwentyNinePlayFragment", "tf-onRevealTrump");
                    playFragment.clearCardSelection();
                    // The reveal is built for playerToMove at the time of the click.
                    int player = playFragment.getGameState().playerToMove;
                    GameMove move = new RevealTrumpMove(player);
                    // The source is set even when the move is then dropped in favour of a hint.
                    move.setSource(MoveKind.Target.LAST_MOVE);
                    HintManager pending = playFragment.hintManager;
                    // a hinted move other than revealing the trump is shown first (onHintRequested)
                    if (pending != null && pending.pendingMove != null && !playFragment.awaitingHint) {
                        GameMove pendingMove = pending.pendingMove;
                        // A pending hint of exactly class RevealTrumpMove matches this click, so
                        // the reveal is played; subclasses do not match.
                        if (pendingMove.getClass() == RevealTrumpMove.class) {
                            playFragment.makeMove(move);
                        } else {
                            playFragment.onHintRequested(pendingMove);
                        }
                    } else {
                        playFragment.makeMove(move);
                    }
                }
                break;
            }
        }
    }
}
