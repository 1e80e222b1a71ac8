package app.ui2;

import android.view.View;

import androidx.fragment.app.a_2;
import androidx.fragment.app.q_2;

import analytics.AnalyticsLogger;
import app.achievements.BidDoubleDialogFragment;
import app.achievements.BidPlusMinusDialogFragment;
import app.achievements.SingleBidDialogFragment;
import bridge.bid.Bid;
import com.briteren.android.cards.calnolin.BaseCalnoLinFragment;
import com.briteren.android.twentynine.R;
import com.briteren.android.twentynine.TwentyNineGameFragment;
import gameplay.Move;
import gameplay.MoveSequence;
import listeners.PendingAction;
import moves.RevealTrumpMove;
import app.engine.GameState;

/**
 * Type dispatch like ClickHandler, with codes 0 to 6 tied to the constructors.
 */
public final class GameOverClickListener implements View.OnClickListener {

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
                // The transaction runs only when E is non-null.
                if (dialog.E != null) {
                    q_2 fm = dialog.E;
                    a_2 transaction1 = new a_2(fm);
                    transaction1.n(dialog);
                    transaction1.c();
                }
                break;
            }
            case 2: {
                BaseCalnoLinFragment f = (BaseCalnoLinFragment) fragment;
                f.onForwardClicked();
                break;
            }
            case 3: {
                BidDoubleDialogFragment dialog = (BidDoubleDialogFragment) fragment;
                Integer id = v.getId();
                // The bid is sent only when both are non-null. The transaction below runs in
                // either case.
                if (dialog.r() != null && dialog.H != null) {
                    final View rootView = dialog.S;
                    rootView.findViewById(R.id.bid_dialog_response_yes).setEnabled(false);
                    rootView.findViewById(R.id.bid_dialog_response_no).setEnabled(false);

                    Bid b;
                    // Any id other than the no button sends DOUBLE.
                    if (id == R.id.bid_dialog_response_no) {
                        b = Bid.PASS;
                    } else {
                        b = Bid.DOUBLE;
                    }
                    ((BidListener) dialog.H).onBidSelected(b);
                }
                q_2 fm = dialog.E;
                a_2 transaction1 = new a_2(fm);
                transaction1.n(dialog);
                transaction1.c();
                break;
            }
            case 4: {
                BidPlusMinusDialogFragment dialog = (BidPlusMinusDialogFragment) fragment;
                Integer id = v.getId();
                // Returns early, so no buttons are disabled and no transaction runs.
                if (dialog.r() == null || dialog.H == null) {
                    return;
                }
                final View rootView = dialog.S;
                // All four buttons are disabled before the listener runs, so a second tap cannot
                // send another bid.
                rootView.findViewById(R.id.bid_dialog_minus_button).setEnabled(false);
                rootView.findViewById(R.id.bid_dialog_plus_button).setEnabled(false);
                rootView.findViewById(R.id.bid_dialog_bid_button).setEnabled(false);
                rootView.findViewById(R.id.bid_dialog_pass_bid).setEnabled(false);

                Bid bid;
                if (id == R.id.bid_dialog_pass_bid) {
                    bid = Bid.PASS;
                } else {
                    // Sends currentBid as it is at the moment of the click.
                    bid = dialog.currentBid;
                }
                ((BidListener) dialog.H).onBidSelected(bid);
                if (dialog.E != null) {
                    q_2 fm = dialog.E;
                    a_2 transaction1 = new a_2(fm);
                    transaction1.n(dialog);
                    transaction1.c();
                }
                break;
            }
            case 5: {
                SingleBidDialogFragment dialog = (SingleBidDialogFragment) fragment;
                Integer id = v.getId();
                if (dialog.r() != null && dialog.H != null) {
                    final View rootView = dialog.S;
                    rootView.findViewById(R.id.bid_dialog_response_yes).setEnabled(false);
                    rootView.findViewById(R.id.bid_dialog_response_no).setEnabled(false);

                    Bid bid;
                    // Any id other than the no button sends SINGLE.
                    if (id == R.id.bid_dialog_response_no) {
                        bid = Bid.PASS;
                    } else {
                        bid = Bid.SINGLE;
                    }
                    ((BidListener) dialog.H).onBidSelected(bid);
                }
                q_2 fm = dialog.E;
                a_2 transaction1 = new a_2(fm);
                transaction1.n(dialog);
                transaction1.c();
                break;
            }
            case 6: {
                TwentyNineGameFragment playFragment = (TwentyNineGameFragment) fragment;
                if (playFragment.canAcceptUserAction()) {
                    AnalyticsLogger.log("TwentyNinePlayFragment", "tf-onRevealTrump");
                    playFragment.beforeUserMove();
                    int player = ((GameState) playFragment.gameState).currentPlayer;
                    Move move = new RevealTrumpMove(player);
                    move.setKind(MoveSequence.Kind.LAST_MOVE);
                    PendingAction pending = playFragment.pendingAction;
                    // a pending move other than revealing the trump is played instead
                    if (pending != null && pending.move != null && !playFragment.ignorePendingAction) {
                        Move pendingMove = pending.move;
                        // This is an exact class match, so a subclass of RevealTrumpMove goes to
                        // applyPendingMove.
                        if (pendingMove.getClass() == RevealTrumpMove.class) {
                            // A pending reveal is replaced by the freshly built move.
                            playFragment.submitMove(move);
                        } else {
                            playFragment.applyPendingMove(pendingMove);
                        }
                    } else {
                        playFragment.submitMove(move);
                    }
                }
                break;
            }
        }
    }
}
