/*
 * The callbacks a MainActivity receives when a type is chosen or the choice is cancelled.
 */
package app.ui2;

import com.briteren.android.cards.MainActivity;

public interface CardGameListener {
    void onItemSelected2(MainActivity activity, String type);

    void onCancelled(MainActivity activity);
}
